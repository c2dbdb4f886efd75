/*
 * Backs up and restores the launcher's shared preferences, with the launcher database optionally
 * included. Saving serializes the whole preferences map as one Java object to a file, then copies
 * each database to a "<backupName>_<db>" file under Sapphyx on external storage. Loading reads the
 * map back, rewrites every supported entry, and then copies "<restoreName>_<db>" files over the
 * live databases. Both directions read the "includeDB" flag (default true) after the preference
 * step, and the stream fields are shared static state reused across calls.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.backupNrestore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.tfb.fbtoast.FBToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Map;

public class DataUtils {

    private static final String TAG = "IOUtils";

    /**
     * Database file names copied in both directions; each is paired with a backup or restore name
     * prefix.
     */
    private static final String[] DATABASES = {"launcher.db"};
    private static ObjectOutputStream output = null;
    private static ObjectInputStream input = null;

    @SuppressWarnings({"unchecked"})
    public static void loadSharedPreferencesFromFile(final File file, Context context) {
        // The name is read before the preferences are replaced, because the restore clears them.
        // It is later used both in the error toast and to find the database backups.
        String restoreName = SettingsProvider.get(context).getString("restoreName", "");
        try {
            // When the directory is missing, an empty file is created, so the stream constructor
            // fails on it and the catch reports the name as not found.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            final InputStream inputStream = new FileInputStream(file);
            // Only class names listed in DataBaseUtilites.PREF_CLASSES are resolved. Any other
            // class throws InvalidClassException, which ends in the catch below without touching
            // the preferences.
            input = new ObjectInputStream(inputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!DataBaseUtilites.PREF_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in preferences backup");
                    }
                    return super.resolveClass(desc);
                }
            };
            SharedPreferences.Editor prefEdit = SettingsProvider.get(context).edit();
            // The clear is staged on the same editor as the new values and only takes effect at
            // apply(). If reading fails first, the existing preferences stay unchanged.
            prefEdit.clear();

            final Map<String, Object> entries = (Map<String, Object>) input.readObject();
            for (Map.Entry<String, Object> entry : entries.entrySet()) {
                Object v = entry.getValue();
                String key = entry.getKey();

                // Only Boolean, Float, Integer, Long and String values are restored; entries of
                // any other type are dropped.
                if (v instanceof Boolean) prefEdit.putBoolean(key, ((Boolean) v));
                else if (v instanceof Float) prefEdit.putFloat(key, ((Float) v));
                else if (v instanceof Integer) prefEdit.putInt(key, ((Integer) v));
                else if (v instanceof Long) prefEdit.putLong(key, ((Long) v));
                else if (v instanceof String) prefEdit.putString(key, ((String) v));
            }

            prefEdit.apply();
            // "restoreName" is removed on both success and failure, so a stale name never carries
            // into the next restore.
            SettingsProvider.get(context).edit().remove("restoreName").apply();

            FBToast.successToast(context, "Restore was successful", Toast.LENGTH_SHORT);

        } catch (final Exception ex) {
            SettingsProvider.get(context).edit().remove("restoreName").apply();
            FBToast.errorToast(context, restoreName + " was not found", Toast.LENGTH_SHORT);
            Log.e("LoadPreferences", "Shared Preferences couldn't be loaded successfully");
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception ex) {
                Log.e("PreferencesInput", "Shared Preferences Input not available");
            }
        }

        // This runs after the restore, so "includeDB" comes from the restored preferences, and the
        // databases are restored even when the preference step failed.
        if (SettingsProvider.get(context).getBoolean("includeDB", true)) {
            restoreDatabases(context, restoreName);
        }
    }

    /**
     * Any write failure is logged and rethrown, so the database backup below runs only after the
     * preferences file was written.
     */
    public static void saveSharedPreferencesToFile(final File dst, Context context) throws IOException {
        try {
            if (!dst.getParentFile().exists()) {
                dst.getParentFile().mkdirs();
                dst.createNewFile();
            }
            final OutputStream outputStream = new FileOutputStream(dst);
            output = new ObjectOutputStream(outputStream);

            // The getAll() map is written as a single object; loadSharedPreferencesFromFile
            // expects exactly this shape.
            output.writeObject(SettingsProvider.get(context).getAll());
        } catch (final Exception ex) {
            Log.e("PreferencesOutput", "Shared Preferences output was null");
            throw ex;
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

        if (SettingsProvider.get(context).getBoolean("includeDB", true)) {
            backupDatabases(context);
        }
    }

    private static void backupDatabases(Context context) throws IOException {
        // If the Sapphyx folder is missing or not writable, canWrite() is false and the backup is
        // skipped without any error.
        final File sd = new File(Environment.getExternalStorageDirectory() + "/Sapphyx/");
        final File data = Environment.getDataDirectory();
        if (sd.canWrite()) {
            for (String db : DATABASES) {
                String currentDBPath = "//data//com.norbenor.launcher.sapphyx//databases//" + db;
                // The prefix comes from "backupName" (default "Sapphyx"); for example, launcher.db
                // becomes Sapphyx_launcher.db in the Sapphyx folder.
                String backupName = SettingsProvider.get(context).getString("backupName", "Sapphyx");
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupName + "_" + db);
                Log.v(TAG, "DB Source: " + currentDB.getPath() + "\nDestination: " + backupDB.getPath());
                if (currentDB.exists()) {
                    try {
                        FileInputStream fi = new FileInputStream(currentDB);
                        FileChannel src = fi.getChannel();
                        FileOutputStream fo = new FileOutputStream(backupDB);
                        FileChannel dst = fo.getChannel();
                        // Copies the whole source channel in one transfer from position 0. Any
                        // failure is wrapped in an IOException and stops the remaining databases.
                        dst.transferFrom(src, 0, src.size());
                        src.close();
                        dst.close();
                    } catch (Exception e) {
                        Log.e(TAG, "logging error", e);
                        throw new IOException("Launcher database backup failed", e);
                    }
                }
            }
        }
    }

    private static void restoreDatabases(Context context, String restoreName) {
        final File sd = new File(Environment.getExternalStorageDirectory() + "/Sapphyx/");
        final File data = Environment.getDataDirectory();
        if (sd.canWrite()) {
            for (String db : DATABASES) {
                String currentDBPath = "//data//com.norbenor.launcher.sapphyx//databases//" + db;
                // The expected file is "<restoreName>_<db>", the same naming the backup uses. A
                // database with no matching file is left untouched.
                File backupDB = new File(sd, restoreName + "_" + db);
                File currentDB = new File(data, currentDBPath);
                Log.v(TAG, "DB Source: " + backupDB.getPath()+ "\nDestination: " + currentDB.getPath());
                if (backupDB.exists()) {
                    // The context is asked to delete the database named by this path before the
                    // backup bytes are copied over the live file.
                    context.deleteDatabase(currentDBPath);
                    try {
                        FileChannel src = new FileInputStream(backupDB).getChannel();
                        FileChannel dst = new FileOutputStream(currentDB).getChannel();
                        dst.transferFrom(src, 0, src.size());
                        src.close();
                        dst.close();
                    } catch (Exception e) {
                        Log.e(TAG, "logging error", e);
                        FBToast.errorToast(context, "Data Restore Failed", Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }
}
