/*
 * Lists preference entries as rows of an icon beside a checkable label, with the entry at a given
 * index shown as checked. The icons come from a parallel array indexed by the same position as the
 * labels.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.norbenor.launcher.sapphyx.R;

public class ImageArrayAdapter extends ArrayAdapter<CharSequence> {

    private int index = 0;
    /**
     * Must hold an icon for every entry position, or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    private Drawable[] mEntryIcons = null;

    public ImageArrayAdapter(Context context, int resource, CharSequence[] objects,
                             Drawable[] entryIcons, int index) {
        super(context, resource, objects);
        this.index = index;
        mEntryIcons = entryIcons;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused. The context must be
        // an Activity for this cast.
        LayoutInflater inflater =  ((Activity)getContext()).getLayoutInflater();
        View row = inflater.inflate(R.layout.preference_list_image, parent, false);
        ImageView iv = row.findViewById(R.id.image);
        iv.setImageDrawable(mEntryIcons[position]);
        CheckedTextView textView = row.findViewById(R.id.check);
        textView.setText(getItem(position));
        // An index outside the entries, such as -1, leaves every row unchecked.
        if (position == index) {
            textView.setChecked(true);
        }
        return row;
    }
}
