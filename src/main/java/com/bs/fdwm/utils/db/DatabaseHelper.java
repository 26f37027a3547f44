/*
 * Opens the greenDAO database through the generated dev helper. Its upgrade step is overridden
 * with an empty body, so nothing runs here when the schema version changes.
 */
package com.bs.fdwm.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bs.fdwm.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DatabaseHelper extends DaoMaster.DevOpenHelper{
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

    }
}
