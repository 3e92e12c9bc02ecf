package com.welvirix.loginsqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The accounts used on this phone: table login, a name and its password. */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising VERSION runs onUpgrade, which changes nothing, so a schema change needs code there.
     */
    private static final int VERSION = 1;

    public DBHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or uniqueness, so the same name can be stored more than once.
        db.execSQL("CREATE TABLE IF NOT EXISTS login (name TEXT, pwd TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
