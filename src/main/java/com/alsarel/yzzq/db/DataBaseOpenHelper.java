/*
 * ORMLite helper for the app's SQLite file yzzq.db at schema version 1, which holds a single table
 * mapped from ApiResponseEntity. Both creation and upgrade create that table, and getCacheDao
 * hands out one shared DAO for it.
 */
package com.alsarel.yzzq.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.raontie.util.Logger;
import com.alsarel.yzzq.api.ApiResponseEntity;

import java.sql.SQLException;

public class DataBaseOpenHelper extends OrmLiteSqliteOpenHelper {
	
	private static final String DATABASE_NAME = "yzzq.db";
	private static final int DATABASE_VERSION = 1;
	private Dao<ApiResponseEntity, Integer> cacheDao = null;
	
	public DataBaseOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connSource) {
		try {
			TableUtils.createTable(connectionSource, ApiResponseEntity.class);
		} catch (SQLException e) {
			Logger.e(getClass().getName(), "Can't create database");
			// onCreate cannot throw a checked exception, so the failure is logged and then
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connSource,
			int oldVersion, int newVersion) {
		// There are no migration steps: an upgrade runs the same table creation as a fresh
		// install.
		onCreate(db, connSource);
	}
	
	public Dao<ApiResponseEntity, Integer> getCacheDao() throws SQLException {
		// The DAO is fetched on the first call and reused on every later call.
		if(null == cacheDao) {
			cacheDao = getDao(ApiResponseEntity.class);
		}
		return cacheDao;
	}

}
