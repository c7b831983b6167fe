/*
 * Result entity that ORMLite persists, holding a cached path.
 */
package com.alsarel.yzzq.api;

import com.j256.ormlite.field.DatabaseField;
import com.raontie.frame.controller.BaseEntity;

/**
 * 返回结果实体
 *
 */
public class ApiResponseEntity extends BaseEntity {
    /**
     * ORMLite assigns this id on insert.
     */
    @DatabaseField(generatedId = true)
    private int _cacheId;
    @DatabaseField
    private String cachePath;
}
