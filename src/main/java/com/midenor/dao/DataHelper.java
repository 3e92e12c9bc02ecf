/*
 * Opens the app's SQLite file through ORMLite and keeps a single table for NetdiskMsg. The table
 * is created on first open and rebuilt on any version change.
 */
package com.midenor.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.midenor.netdisk.model.NetdiskMsg;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's ORMLite database: the received netdisk messages (table tb_msg).
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "welvirix_orm.db";
	/**
	 * Raising this number makes onUpgrade run, which drops and recreates the table, so every
	 * stored message is lost.
	 */
	private static final int DATABASE_VERSION = 1;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, NetdiskMsg.class);
		} catch (SQLException e) {
			// The override cannot declare SQLException, so it is wrapped, and a failure surfaces
			// as an unchecked exception when the database is opened.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Passing true tells ORMLite to ignore errors while dropping, so a missing table does
			// not stop the rebuild.
			TableUtils.dropTable(connectionSource, NetdiskMsg.class, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}
}
