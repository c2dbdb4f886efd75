/*
 * Uses the platform's select_dialog_item row for each name and puts the bitmap at the same index
 * on the left of its text. The icon is scaled to a 40dp square with a 12dp gap. images must be at
 * least as long as items.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Dialog list rows of a name with its icon on the left.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

    private final List<Bitmap> images;

    public ArrayAdapterWithIcon(Context context, List<String> items, List<Bitmap> images) {
        super(context, android.R.layout.select_dialog_item, items);
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        // Converts dp to pixels: at density 2.0 the icon is 80 px and the gap below is 24 px.
        int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
        // A new drawable is built on every call, including for recycled views, so each row always
        // shows its own bitmap.
        Drawable icon = new BitmapDrawable(getContext().getResources(), images.get(position));
        // setCompoundDrawables draws with the drawable's bounds as set, so without this the icon
        // would have no size.
        icon.setBounds(0, 0, size, size);
        textView.setCompoundDrawables(icon, null, null, null);
        textView.setCompoundDrawablePadding((int) (12 * getContext().getResources().getDisplayMetrics().density));
        return view;
    }
}
