package com.alsarel.yzzq.api.demo;

import com.raontie.frame.controller.BaseEntity;

/**
 * Reply class of the demo register request; its data is not read.
 */
public class BB extends BaseEntity {

}
