/*
 * Lets the user draw a gesture, tie it to a launchable app, and store both. An "id" extra that is
 * absent or -1 means a new sketch; otherwise onCreate loads that sketch's action text from
 * SketchDataBase and its first gesture from the gestures file. chooseAction only fills in action,
 * packageName and className. saveSketch checks that a stroke and an action exist, writes the
 * database row first to get or keep the id, then stores the gesture and a thumbnail under that id
 * and finishes with RESULT_OK.
 */
package com.norbenor.launcher.sapphyx.launcher.sketches;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.ArrayAdapterWithIcon;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws a sketch (a gesture) and picks the app it opens. Saving stores the gesture under its id in
 * the gestures file, its thumbnail as <id>.png and its action in SketchDataBase. Started with an
 * "id" extra it edits that sketch.
 */
public class DrawSketch extends AppCompatActivity {

    private GestureOverlayView overlay;
    private TextView actionText;
    /**
     * Folder on external storage that holds the shared gestures file and one PNG thumbnail per
     * sketch id.
     */
    private String appPath;
    /**
     * Stays -1 while the sketch is new; saveSketch replaces it with the database row id.
     */
    private int id;
    private String action;
    /**
     * When editing, these stay null until an app is chosen again; saveSketch relies on that to
     * skip the database update.
     */
    private String packageName;
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sketch_draw);

        appPath = Environment.getExternalStorageDirectory() + "/Sapphyx/Sketches/";
        overlay = findViewById(R.id.sketch_overlay);
        actionText = findViewById(R.id.sketch_action);
        id = getIntent().getIntExtra("id", -1);

        if (id != -1) {
            SketchDataBase dbh = new SketchDataBase(this);
            action = dbh.getActionOption(id);
            dbh.close();
            actionText.setText(action);
            GestureLibrary gestureLib = GestureLibraries.fromFile(new File(appPath, "gestures"));
            // Loading can fail, for example when the file does not exist yet, or the library can
            // lack this id. Only the first gesture stored under the id is shown.
            if (gestureLib.load() && gestureLib.getGestures(String.valueOf(id)) != null) {
                overlay.setGesture(gestureLib.getGestures(String.valueOf(id)).get(0));
            }
        }

        findViewById(R.id.sketch_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false clears the strokes without the fade-out animation.
                overlay.clear(false);
            }
        });
        findViewById(R.id.sketch_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAction();
            }
        });
        findViewById(R.id.sketch_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSketch();
            }
        });
    }

    /**
     * Lists every activity that has a launcher entry, sorted by display label. names, icons and
     * apps share one index, so the dialog's which picks the label and the component from the same
     * position.
     */
    private void chooseAction() {
        final PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        final List<String> names = new ArrayList<>();
        List<Bitmap> icons = new ArrayList<>();
        for (ResolveInfo app : apps) {
            names.add(app.loadLabel(pm).toString());
            // Every app's icon is loaded and converted before the dialog appears, so building the
            // list costs one icon load per app.
            icons.add(SettingsUtils.convertDrawableToBitmap(app.loadIcon(pm)));
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.sketch_choose_action)
                .setAdapter(new ArrayAdapterWithIcon(this, names, icons), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action = names.get(which);
                        packageName = apps.get(which).activityInfo.packageName;
                        className = apps.get(which).activityInfo.name;
                        actionText.setText(action);
                    }
                })
                .show();
    }

    /**
     * Order matters here: the row is written first so a new sketch gets the id that names both its
     * gesture entry and its thumbnail file.
     */
    private void saveSketch() {
        Gesture gesture = overlay.getGesture();
        if (gesture == null || gesture.getStrokesCount() == 0) {
            Toast.makeText(this, R.string.sketch_draw_first, Toast.LENGTH_SHORT).show();
            return;
        }
        if (action == null || action.isEmpty()) {
            Toast.makeText(this, R.string.sketch_choose_action, Toast.LENGTH_SHORT).show();
            return;
        }

        SketchDataBase dbh = new SketchDataBase(this);
        if (id == -1) {
            id = dbh.addGesture(action, packageName, className);
        } else if (packageName != null) {
            dbh.updateGesture(id, action, packageName, className);
        }
        dbh.close();

        new File(appPath).mkdirs();
        GestureLibrary gestureLib = GestureLibraries.fromFile(new File(appPath, "gestures"));
        gestureLib.load();
        // addGesture appends to the list stored under a name, so the old entry is removed first.
        // Otherwise an edited sketch would keep its old strokes as entry 0, which onCreate loads.
        gestureLib.removeEntry(String.valueOf(id));
        gestureLib.addGesture(String.valueOf(id), gesture);
        gestureLib.save();

        // The thumbnail is 128 by 128 pixels with a 12 pixel inset, drawn in the accent colour. It
        // is written as PNG, which is lossless, so the quality value 100 has no effect.
        Bitmap thumbnail = gesture.toBitmap(128, 128, 12, ContextCompat.getColor(this, R.color.colorAccent));
        try {
            FileOutputStream out = new FileOutputStream(new File(appPath, id + ".png"));
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setResult(RESULT_OK);
        finish();
    }
}
