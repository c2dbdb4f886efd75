/*
 * Backs up launcher settings into one zip in the external storage folder Sapphyx/Data, and
 * restores them from it. A backup serializes the preference map, can copy launcher.db and a JPEG
 * of the current wallpaper next to it, zips all three under the backupName preference, then
 * deletes the loose files. A restore unzips the archive named by restoreName and rebuilds the
 * preferences from the serialized map. It can then copy the database back and set the wallpaper.
 * All state is in static fields that each path fills early and its later helpers read, so calls
 * must not overlap.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.backupNrestore;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DataBaseUtilites {
    /**
     * Each name is looked up in the app's databases directory and copied to Sapphyx/Data as
     * <name>_<db>, for example <backupName>_launcher.db.
     */
    private static final String[] DATABASES = {"launcher.db"};

    /**
     * Only these class names may be resolved while the preferences backup is read back. Any other
     * class makes resolveClass throw InvalidClassException, which the restore handles as a failed
     * load. Number must be listed because the stream also describes the superclass of Integer,
     * Long and Float.
     */
    static final Set<String> PREF_CLASSES = new HashSet<String>(Arrays.asList(
            "java.util.HashMap",
            "java.util.HashSet",
            "java.lang.String",
            "java.lang.Number",
            "java.lang.Boolean",
            "java.lang.Integer",
            "java.lang.Long",
            "java.lang.Float"));

    private static FileChannel src;
    private static FileChannel dst;

    /**
     * The toast message shown at the end of a restore. Nothing resets it between runs, so a path
     * that doesn't assign it shows whatever the last writer left.
     */
    private static String success;

    /**
     * Each helper rebuilds the paths it needs from backupName or restoreName rather than relying
     * on values left by another step.
     */
    private static String backupName, restoreName, prefDes, dbDes, wallpaperDes, tempDes, zipDes;

    private static ObjectOutputStream output = null;
    private static ObjectInputStream input = null;

    private static Drawable wallpaperDrawable;
    /**
     * Created only in saveSharedPreferencesToFile and reused by unzipRestoredFiles, so a restore
     * needs a backup to have run earlier in the same process.
     */
    private static ZipArchive zipArchive;


    private static boolean includeDB;
    private static boolean includeWallpaper;
    private static WallpaperManager wallpaperManager;


    /**
     * Serializes the preference map to dst, then copies the database and wallpaper, zips the files
     * and removes the raw copies. The zip step only picks up the prefs file at
     * Sapphyx/Data/<backupName>_backup.prefs, so dst must be that path for the archive to hold the
     * preferences.
     */
    public static void saveSharedPreferencesToFile(File dst, Context prefContext) throws IOException {

        backupName = SettingsProvider.get(prefContext).getString("backupName", "");

        wallpaperManager = WallpaperManager.getInstance(prefContext);
        zipArchive = new ZipArchive();

        try {
            File exportDir = dst.getParentFile();

            // The directories and an empty file are created only when the parent is missing; once
            // the directory exists, FileOutputStream creates the file itself.
            if (!exportDir.exists()) {
                dst.getParentFile().mkdirs();
                dst.createNewFile();
            }

            output = new ObjectOutputStream(new FileOutputStream(dst));
            // getAll's map is written as one object, and its value types must appear in
            // PREF_CLASSES for a restore to read it back.
            output.writeObject(SettingsProvider.get(prefContext).getAll());

        } catch (Exception e) {
            Log.e("PreferencesOutput", "Shared Preferences output was null");
            // The rethrow skips the database, wallpaper, zip and clean-up steps, while the finally
            // block still closes the stream.
            throw e;
        } finally {
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (Exception ex) {
                Log.e("LoadPreferences", "Shared Preferences couldn't be loaded successfully");
            }
        }

        // Both flags default to true and are read after the write, so the saved file holds the
        // same values that decide what this backup contains.
        includeDB = SettingsProvider.get(prefContext).getBoolean("includeDB", true);
        includeWallpaper = SettingsProvider.get(prefContext).getBoolean("includeWallpaper", true);


        if (includeDB) backupDatabases();
        if (includeWallpaper) backupWallpaper();

        // Runs after both copies so that every raw file exists when it is handed to the archive.
        zipThisShitUp();

        // Deleting a file that was never written, such as the wallpaper when includeWallpaper is
        // false, just returns false.
        deleteBackupRawFiles();
    }

    /**
     * The return values of delete are ignored, so a file that can't be removed stays beside the
     * zip without any notice.
     */
    private static void deleteBackupRawFiles() {
        Log.d("Cleaning Up", "Deleting raw backup files");

        prefDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" + backupName + "_backup.prefs";
        dbDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" + backupName + "_launcher.db";
        wallpaperDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" + backupName + "_wallpaper.jpg";

        File prefFile = new File(prefDes);
        File dbFile = new File(dbDes);
        File wallpaperFile = new File(wallpaperDes);

        prefFile.delete();
        dbFile.delete();
        wallpaperFile.delete();
    }

    /**
     * Gives the library the wallpaper, database and prefs paths in that order, each with the same
     * archive path Sapphyx/Data/<backupName>.zip.
     */
    private static void zipThisShitUp() {
        Log.d("Zipping Backup", "Zipping up data");
        prefDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" + backupName + "_backup.prefs";
        dbDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" + backupName + "_launcher.db";
        wallpaperDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" + backupName + "_wallpaper.jpg";
        zipDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" + backupName + ".zip";

        zipArchive.zip(wallpaperDes, zipDes, "");
        zipArchive.zip(dbDes, zipDes, "");
        zipArchive.zip(prefDes, zipDes, "");
    }

    /**
     * A wallpaper drawable that isn't a BitmapDrawable makes the cast throw ClassCastException,
     * which leaves the whole backup before the zip step.
     */
    private static void backupWallpaper() {
        wallpaperDrawable = wallpaperManager.getDrawable();
        Bitmap wallpaper = ((BitmapDrawable) wallpaperDrawable).getBitmap();
        saveImage(wallpaper);
    }

    /**
     * Copies each database only when the export folder is writable and the live file exists;
     * otherwise nothing is copied and no error is raised. Any exception is wrapped in one
     * IOException.
     */
    private static void backupDatabases() throws IOException {
        try {
            File sd = new File(Environment.getExternalStorageDirectory()
                    + "/Sapphyx/Data/");
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                for (String currentDB : DATABASES) {
                    // Combined with the data directory, for example /data, this gives
                    // /data/data/com.norbenor.launcher.sapphyx/databases/launcher.db, because File
                    // collapses the doubled slashes.
                    String currentDBPath = "//data//com.norbenor.launcher.sapphyx//databases//" + currentDB;
                    File currentDB_file = new File(data, currentDBPath);
                    File backupDB = new File(sd, backupName + "_" + currentDB);
                    if (!currentDB_file.exists()) continue;

                    FileChannel src = new FileInputStream(currentDB_file).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
        } catch (Exception e) {
            throw new IOException("Launcher database backup failed", e);
        }
    }

    /**
     * Expands <restoreName>.zip into Sapphyx/Data and restores from the extracted prefs file. That
     * load in turn imports the database and the wallpaper.
     */
    public static void unzipRestoredFiles(Context prefContext) {
        Log.d("UnZipping Restore", "Zipping up data");

        restoreName = SettingsProvider.get(prefContext).getString("restoreName", "");

        prefDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" + restoreName + "_backup.prefs";
        tempDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/";
        zipDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" + restoreName + ".zip";

        zipArchive.unzip(zipDes, tempDes, "");
        loadSharedPreferencesFromFile(new File(prefDes), prefContext);
        // Deletion comes last because importDatabase and importWallpaperBackup read the extracted
        // files during the load above.
        deleteRestoreRawFiles();
    }

    private static void deleteRestoreRawFiles() {
        Log.d("Cleaning Up", "Deleting raw backup files");

        prefDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" + restoreName + "_backup.prefs";
        dbDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" + restoreName + "_launcher.db";
        wallpaperDes = Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" + restoreName + "_wallpaper.jpg";

        File prefFile = new File(prefDes);
        File dbFile = new File(dbDes);
        File wallpaperFile = new File(wallpaperDes);

        prefFile.delete();
        dbFile.delete();
        wallpaperFile.delete();
    }

    /**
     * Replaces all current preferences with the map in src. On failure it shows a toast and
     * returns before touching the database or wallpaper. On success it reads includeDB and
     * includeWallpaper from the restored preferences, so the backup's own choices decide what else
     * is restored.
     */
    private static void loadSharedPreferencesFromFile(File src, Context prefContext) {
        try {
            File parentDir = src.getParentFile();

            if (!parentDir.exists()) {
                src.getParentFile().mkdirs();
                src.createNewFile();
            }

            // Every class descriptor in the stream passes this filter before its class is loaded,
            // so an unlisted type fails before any object of it is built.
            input = new ObjectInputStream(new FileInputStream(src)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!PREF_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in preferences backup");
                    }
                    return super.resolveClass(desc);
                }
            };
            SharedPreferences.Editor prefEditor = SettingsProvider.get(prefContext).edit();
            // On apply, the editor performs clear before the puts whatever order they were called
            // in, so keys missing from the backup are removed. If readObject fails, apply is never
            // reached and the current preferences are unchanged.
            prefEditor.clear();

            @SuppressWarnings({"unchecked"})
            Map<String, ?> entries = (Map<String, Object>) input.readObject();
            for (Map.Entry<String, ?> entry : entries.entrySet()) {
                Object v = entry.getValue();
                String key = entry.getKey();

                // Only these five types are restored, so a Set value such as a HashSet matches no
                // branch and its key stays cleared.
                if (v instanceof Boolean)
                    prefEditor.putBoolean(key, (Boolean) v);
                else if (v instanceof Float)
                    prefEditor.putFloat(key, (Float) v);
                else if (v instanceof Integer)
                    prefEditor.putInt(key, (Integer) v);
                else if (v instanceof Long)
                    prefEditor.putLong(key, (Long) v);
                else if (v instanceof String)
                    prefEditor.putString(key, (String) v);
            }
            prefEditor.apply();

        } catch (Exception ex) {
            // Any failure gives this "not found" toast, including a rejected class or a corrupt
            // stream.
            Toast.makeText(prefContext, restoreName + " was not found", Toast.LENGTH_SHORT).show();
            Log.e("LoadPreferences", "Shared Preferences couldn't be loaded successfully");
            return;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception ex) {
                Log.e("PreferencesInput", "Shared Preferences Input not available");
            }
        }

        includeDB = SettingsProvider.get(prefContext).getBoolean("includeDB", true);
        includeWallpaper = SettingsProvider.get(prefContext).getBoolean("includeWallpaper", true);

        // When includeDB is true, importDatabase sets success instead. If the export folder isn't
        // writable, that method leaves success at its earlier value.
        if (includeDB)
            importDatabase(prefContext);
        else
            success = "Partial Restore Complete";

        if (includeWallpaper)
            importWallpaperBackup(prefContext);

        Toast.makeText(prefContext, success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes <restoreName>_wallpaper.jpg with default options and sets it as the system
     * wallpaper; an IOException from setBitmap is only printed.
     */
    private static void importWallpaperBackup(Context context) {

        File sd = new File(Environment.getExternalStorageDirectory() + "/Sapphyx/Data/");
        File wallpaperSrc = new File(sd, restoreName + "_wallpaper.jpg");

        BitmapFactory.Options bfo = new BitmapFactory.Options();
        Bitmap importedWallpaper = BitmapFactory.decodeFile(wallpaperSrc.getAbsolutePath(), bfo);

        try {
            wallpaperManager = WallpaperManager.getInstance(context);
            wallpaperManager.setBitmap(importedWallpaper);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each backup database over the live database path with a FileChannel transfer and sets
     * success to "Data Restore Complete". Any failure in the loop sets it to "Data Restore Failed"
     * instead.
     */
    private static void importDatabase(Context importContext) {
        try {
            File sd = new File(Environment.getExternalStorageDirectory()
                    + "/Sapphyx/Data/");
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                for (String currentDB : DATABASES) {
                    Log.d("Launcher DataBase", "Reading launcher db");

                    String currentDBPath = "//data//com.norbenor.launcher.sapphyx//databases//" + currentDB;
                    File dbFile = new File(data, currentDBPath);
                    File backupFile = new File(sd, restoreName + "_" + currentDB);

                    Log.d("Launcher DataBase", "Prepping " + currentDB);
                    try {
                        // If the backup file is missing, this open throws and reaches the outer
                        // catch while the live database is still in place.
                        src = new FileInputStream(backupFile).getChannel();
                    } catch (Exception ex) {
                        Log.d("Launcher DataBase", "Couldn't read src table...");
                        throw ex;
                    }
                    // Delete current tables once the backup is open
                    Log.d("Flushing DataBase", "Deleting " + currentDB);
                    // deleteDatabase also removes the database's journal files, so no stale
                    // journal sits next to the file copied in below.
                    importContext.deleteDatabase(currentDB);
                    try {
                        dst = new FileOutputStream(dbFile).getChannel();
                    } catch (Exception ex) {
                        Log.d("Launcher DataBase", "Couldn't read dst table...");
                        throw ex;
                    }

                    Log.d("Importing DataBase", restoreName + "_"
                            + currentDB);
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    success = "Data Restore Complete";
                }
            }
        } catch (Exception e) {
            Log.e("Launcher DataBase", "Database restore failed", e);
            success = "Data Restore Failed";
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to Sapphyx/Data/<backupName>_wallpaper.jpg,
     * removing any older file first. Write failures are only printed.
     */
    private static void saveImage(Bitmap finalBitmap) {

        File output = new File(Environment.getExternalStorageDirectory()
                + "/Sapphyx/Data/");

        try {
            File exportDir = output.getParentFile();

            if (!exportDir.exists()) {
                output.getParentFile().mkdirs();
                output.createNewFile();
            }
        } catch (Exception e) {
            Log.e("WallpaperOutput", "Output was null");
        }

        File file = new File(output, backupName + "_wallpaper.jpg");

        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        success = "Full Restore Complete";


    }

}
