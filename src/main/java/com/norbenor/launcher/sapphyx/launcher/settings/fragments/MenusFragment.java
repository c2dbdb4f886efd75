/*
 * Menus settings fragment whose layout holds a row picker bound to the "menu_action_rows" setting
 * in SettingsProvider. The picker starts at the stored value (default 2), allows only 1 or 2, and
 * saves each change immediately. The pref_card view is revealed through AnimationHelper with 300.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.utils.AnimationHelper;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Settings Menu Item for Menus
 */
public class MenusFragment extends Fragment {

    CardView prefCard;
    NumberPicker rowPicker;
    /**
     * Holds only the value read when the view is created; it is not updated when the picker
     * changes.
     */
    int rowCount;

    public static MenusFragment newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", instance);
        MenusFragment fragment = new MenusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MenusFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate your fragment
        View rootView = inflater.inflate(R.layout.settings_menus_layout, container, false);
        prefCard = rootView.findViewById(R.id.pref_card);
        rowPicker = rootView.findViewById(R.id.rowPicker);

        rowCount = SettingsProvider.get(getContext()).getInt("menu_action_rows", 2);
        // The stored value is set before the 1 to 2 range is applied.
        rowPicker.setValue(rowCount);
        rowPicker.setMinValue(1);
        rowPicker.setMaxValue(2);
        rowPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // There is no save button, so apply() persists each picker change on its own,
                // writing asynchronously.
                SettingsProvider.get(getContext()).edit().putInt("menu_action_rows", newVal).apply();
            }
        });

        AnimationHelper.quickViewReveal(prefCard, 300);
        return rootView;
    }
}
