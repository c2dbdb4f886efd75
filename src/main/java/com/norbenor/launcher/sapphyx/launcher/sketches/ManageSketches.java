/*
 * Lists the sketches saved in a gesture file on external storage as preferences, and lets the user
 * edit or delete each one from a long-press menu. Each rebuild reloads the file, pairs each entry
 * with a thumbnail image and an action string from SketchDataBase, and fills two arrays indexed by
 * list position. The arrays, the gesture library and the database helper are shared between the
 * rebuild, the menu handler and the delete path. Delete must keep the gesture file, the database,
 * the id array and the shown list in step.
 */
package com.norbenor.launcher.sapphyx.launcher.sketches;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public class ManageSketches extends PreferenceActivity {
	private String appPath;
	private String appDirectory;
	/**
	 * Entry i is the preference shown at list position i, so a context-menu position indexes it
	 * directly.
	 */
	Preference layoutGestures[] = new Preference[10000];
	/**
	 * Parallel to layoutGestures: holds the numeric gesture id for each list position.
	 */
	Integer id[] = new Integer[10000];
	int layoutIndex = 0;
	GestureLibrary gestureLib;
	SketchDataBase dbh;
	PreferenceScreen targetCategory;
	/**
	 * Set while the list shows only the placeholder, so the next rebuild with real sketches knows
	 * to register the context menu again.
	 */
	boolean unreg = false;
	/**
	 * The storage permission is asked for once each time the screen opens, not on every resume.
	 */
	boolean permissionAsked = false;
	private static final int PERMISSIONS_REQUEST_WRITE = 1;

	/**
	 * The helper is created and closed here only to open it once; initSketches makes its own
	 * instance on each rebuild.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.sketch_drawn_list);
		targetCategory = (PreferenceScreen) findPreference("sketch_gestures");
		initSketches();
		dbh = new SketchDataBase(this);
		try {
			dbh.close();
		} catch (Exception e) {
		}
		registerForContextMenu(getListView());
	}

	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.add(Menu.NONE, 1, Menu.NONE, "Edit");
		menu.add(Menu.NONE, 2, Menu.NONE, "Delete");
		menu.add(Menu.NONE, 3, Menu.NONE, "Cancel");
	}

	private void initSketches() {

		if (!permissionAsked && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissionAsked = true;

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				// Denied before: no rationale is shown, the request is made again.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE);

			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE);
			}
		}

		// The gestures file and each sketch's PNG thumbnail sit side by side in this folder.
		appPath = Environment.getExternalStorageDirectory() + "/Sapphyx/Sketches/";
		appDirectory = "/gestures";

		File sketchDir = new File(appPath);
		if (!sketchDir.exists()) {
			sketchDir.mkdirs();
		}

		// Create gestures
		File gestures = new File(appPath + appDirectory);
		if (!gestures.exists()) {
			// Create gestures file
			try {
				// A failure here is only logged; load and iteration below may then yield no
				// entries, and a thrown exception returns before the list is cleared.
				gestures.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Reloaded on every rebuild, as DrawSketch may have changed the file meanwhile.
		gestureLib = GestureLibraries.fromFile(gestures);
		gestureLib.load();

		Iterator<?> it;
		try {
			it = gestureLib.getGestureEntries().iterator();
		} catch (Exception e) {
			return;
		}

		// Positions restart at zero because the whole list is rebuilt, not appended to.
		layoutIndex = 0;

		targetCategory.removeAll();

		dbh = new SketchDataBase(this);

		while (it.hasNext()) {
			String gesture = it.next().toString();

			Bitmap bmp;
			// A thumbnail named after the gesture id is used if present; otherwise the settings
			// icon is clipped to a circle, and left unclipped if clipping throws.
			if (new File(appPath + gesture + ".png").exists()) {
				bmp = BitmapFactory.decodeFile(appPath + gesture + ".png");
			} else {
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_setting);
				try {
					bmp = BitmapUtils.getBitmapClippedCircle(bmp);
				} catch (Exception e) {
				}
			}
			String option = dbh.getActionOption(Integer.parseInt(gesture));
			String name = "Sketch " + layoutIndex;

			// An empty action string means the sketch has no stored action, so its database row is
			// removed and it is not listed; its gesture entry stays in the file.
			if (Objects.equals(option, "")) {
				dbh.deleteGesture(Integer.parseInt(gesture));
				continue;
			}

			layoutGestures[layoutIndex] = new Preference(this);
			layoutGestures[layoutIndex]
					.setIcon(new BitmapDrawable(getResources(), bmp));
			layoutGestures[layoutIndex].setTitle(name);
			layoutGestures[layoutIndex].setSummary(option);

			// Entry names are parsed as integers here and above, so a non-numeric name would
			// throw.
			id[layoutIndex] = Integer.parseInt(gesture);

			targetCategory.addPreference(layoutGestures[layoutIndex]);
			layoutIndex++;
		}

		try {
			dbh.close();
		} catch (Exception e) {
		}

		// With nothing listed, a non-actionable placeholder is shown and long-press is turned off
		// so edit or delete can't reach an empty id slot.
		if (layoutIndex == 0) {
			layoutGestures[layoutIndex] = new Preference(this);

			layoutGestures[layoutIndex].setTitle(R.string.no_sketches_title);
			layoutGestures[layoutIndex].setSummary(R.string.no_sketches_details);

			targetCategory.addPreference(layoutGestures[layoutIndex]);
			unregisterForContextMenu(getListView());
			unreg = true;
		} else {
			if (unreg) {
				registerForContextMenu(getListView());
			}
		}
	}

	public void onResume() {
		super.onResume();
		initSketches();
	}

	/**
	 * Kept in a field so the dialog's click listener can read the position after this method
	 * returns.
	 */
	private AdapterView.AdapterContextMenuInfo info;

	public boolean onContextItemSelected(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();

		// Item 3 (Cancel) falls through and only closes the menu.
		switch (itemId) {
			case 1:
				this.editGesture(info.position);
				break;
			case 2:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Confirmation");
				builder.setMessage("Do you really want to delete this ?");
				builder.setPositiveButton("Yes",
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								deleteGesture(info.position);
							}
						}).setNegativeButton("No", null);

				builder.show();
				break;
		}
		return true;
	}

	/**
	 * DrawSketch gets the gesture id, not the list position, under the key "id"; the list is
	 * rebuilt on return through onResume.
	 */
	private void editGesture(int position) {
		Intent mainIntent = new Intent(this, DrawSketch.class);

		Bundle bundle = new Bundle();

		Log.d("INFO.POSITION", id[position] + "");

		bundle.putInt("id", id[position]);
		mainIntent.putExtras(bundle);
		startActivityForResult(mainIntent, 0);
	}

	/**
	 * The entry is removed from the file and database before the arrays are shifted; if any step
	 * throws, the rest are skipped, yet the preference is still removed below.
	 */
	private void deleteGesture(int position) {
		try {
			gestureLib.removeEntry(id[position] + "");
			gestureLib.save();
			dbh.deleteGesture(id[position]);
			resortFrom(position);
			dbh.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		targetCategory.removePreference(targetCategory.getPreference(position));
	}

	/**
	 * Shifts ids left to fill the gap. Example: id [7, 9, 4] with layoutIndex 3, deleting position
	 * 1 gives [7, 4, ...] and layoutIndex 2.
	 */
	private void resortFrom(int position) {
		System.arraycopy(id, position + 1, id, position, id.length - 1 - position);

		layoutIndex--;

		// When the last remaining sketch is deleted, the placeholder replaces it, as in
		// initSketches.
		if (position == 0 && layoutIndex == 0) {
			layoutGestures[layoutIndex] = new Preference(this);

			layoutGestures[layoutIndex].setTitle(R.string.no_sketches_title);
			layoutGestures[layoutIndex].setSummary(R.string.no_sketches_details);

			targetCategory.addPreference(layoutGestures[layoutIndex]);
			unregisterForContextMenu(getListView());
			unreg = true;
		}
	}
}
