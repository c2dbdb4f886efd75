/*
 * Keeps one SQLite row per sketch, holding the label shown for it and the package and class of the
 * app it opens. The row id is the key the drawing screen uses for the gesture entry and the
 * thumbnail file, so every method is addressed by that id. Each method opens the database through
 * the helper; callers create an instance, make their calls and close it.
 */
package com.norbenor.launcher.sapphyx.launcher.sketches;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The action of each sketch, by the sketch id that names its gesture: the text shown for it and
 * the app it opens.
 */
public class SketchDataBase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sketches.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "sketches";

    public SketchDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so a new sketch never
        // gets an id that was used before.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "action_option TEXT, package_name TEXT, class_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored action; nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores a new sketch's action and returns the id its gesture is saved under.
     */
    public int addGesture(String action, String packageName, String className) {
        // insert returns the new row id as a long, or -1 on failure; the cast to int assumes the
        // id fits.
        return (int) getWritableDatabase().insert(TABLE, null, values(action, packageName, className));
    }

    public void updateGesture(int id, String action, String packageName, String className) {
        // If no row has this id, nothing changes and nothing is inserted.
        getWritableDatabase().update(TABLE, values(action, packageName, className), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * The action text of a sketch, or "" when it has none.
     */
    public String getActionOption(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"action_option"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public void deleteGesture(int id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Shared by insert and update, so both always write all three columns, nulls included.
     */
    private static ContentValues values(String action, String packageName, String className) {
        ContentValues values = new ContentValues();
        values.put("action_option", action);
        values.put("package_name", packageName);
        values.put("class_name", className);
        return values;
    }
}
