/*
 * Shows a list preference's choices in its dialog through an icon-capable adapter. The adapter
 * gets the entry labels, any icons given through setEntryIcons and the position of the stored
 * value, all before the stock dialog setup runs.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.ImageArrayAdapter;

public class ImageListPreference extends ListPreference {
	private Drawable[] mEntryIcons = null;

	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEntryIcons(Drawable[] icons) {
		mEntryIcons = icons;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		String key = getKey();
		// When nothing is stored under this key, "1" is looked up instead. findIndexOfValue yields
		// -1 if no entry value matches.
		String defValue = "1";

		SharedPreferences prefs = getSharedPreferences();
		String persistedString = prefs.getString(key, defValue);

		int index = findIndexOfValue(persistedString);

		CharSequence[] entries = getEntries();
		ArrayAdapter adapter = new ImageArrayAdapter(getContext(), R.layout.preference_list_image, entries, mEntryIcons, index);
		
		builder.setAdapter(adapter, this);
		
		super.onPrepareDialogBuilder(builder);
	}
}
