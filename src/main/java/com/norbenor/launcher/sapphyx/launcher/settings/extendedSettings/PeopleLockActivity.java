/*
 * Settings screen for "People Lock", backed by the shared settings store. It reads four keys:
 * "people_lock", "people_pin", "people_pin_length" and "folder_security". Each view listener
 * writes its change straight back with apply(). The pin length picker caps the pin field. Every
 * edit to the pin field is mirrored into the pin label and saved as "people_pin". The master
 * switch shows or hides the five dependent controls and stores the enabled flag. The switch is
 * visible only when one of the two SettingsUtils install checks passes.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.gocalsd.switchbar.SwitchBar;
import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.BaseSettingsRegistryActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.shawnlin.numberpicker.NumberPicker;

public class PeopleLockActivity extends BaseSettingsRegistryActivity {

    SwitchBar peopleSwitch;
    Switch folderSwitch;
    TextView peoplePin;
    TextView securityTitle;
    NumberPicker pinLengthPicker;
    MaterialEditText pinEdit;
    TextView lengthTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_people_lock);

        lengthTitle = findViewById(R.id.pin_length_title);
        securityTitle = findViewById(R.id.include_title);
        peopleSwitch = findViewById(R.id.people_switch_toggle);
        folderSwitch = findViewById(R.id.include_folders);
        peoplePin = findViewById(R.id.people_pin);
        pinEdit = findViewById(R.id.pin_edit);
        pinLengthPicker = findViewById(R.id.pin_length);

        // All three stored values are read once, before any listener is attached. Their defaults
        // are 4, false and false when a key has never been written.
        final int pinLength = SettingsProvider.get(this).getInt("people_pin_length", 4);

        final boolean peopleLockEnabled = SettingsProvider.get(this).getBoolean("people_lock", false);

        final boolean folderSecurityEnabled = SettingsProvider.get(this).getBoolean("folder_security", false);

        pinLengthPicker.setValue(pinLength);
        pinLengthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // This stores picker.getValue(), which here matches newVal. The pin field's limit
                // is then changed to match, so switching from 4 to 6 allows a six-digit pin.
                SettingsProvider.get(PeopleLockActivity.this).edit().putInt("people_pin_length", picker.getValue()).apply();
                pinEdit.setMaxCharacters(picker.getValue());
            }
        });

        // A numeric class with the password variation gives a digit keypad and hides the typed
        // characters.
        pinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // This re-reads the stored length, which is the same value as pinLength above, so the
        // field's limit matches the picker from the start.
        pinEdit.setMaxCharacters(SettingsProvider.get(this).getInt("people_pin_length", 4));
        pinEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged and afterTextChanged both copy the current text into the label and
                // "people_pin", so the stored pin follows every keystroke. A cleared field stores
                // an empty string.
                peoplePin.setText(pinEdit.getText().toString());
                SettingsProvider.get(PeopleLockActivity.this).edit().putString("people_pin", pinEdit.getText().toString()).apply();
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                peoplePin.setText(pinEdit.getText().toString());
                SettingsProvider.get(PeopleLockActivity.this).edit().putString("people_pin", pinEdit.getText().toString()).apply();
            }

        });
        // "0000" is only what the label shows when no pin has ever been saved; it is not written
        // back to settings.
        final String savedPin = SettingsProvider.get(this).getString("people_pin", "0000");

        peoplePin.setText(savedPin);

        // The switch is shown if either install check returns true, checked in this order;
        // otherwise it is hidden.
        if (SettingsUtils.onyxInstalled(this)) {
            peopleSwitch.show();
        } else if (SettingsUtils.premiumInstalled(this)) {
            peopleSwitch.show();
        } else {
            peopleSwitch.hide();
        }


        peopleSwitch.setSwitchbarOnBackground(R.color.colorPrimary);
        peopleSwitch.setSwitchbarOffBackground(R.color.colorPrimaryDark);
        peopleSwitch.setOnMessage("People Lock On");
        peopleSwitch.setOffMessage("People Lock Off");
        // The switch listener is attached further down, so this initial setChecked cannot reach
        // it. The dependent views' visibility is therefore set by hand here from the stored flag.
        peopleSwitch.setChecked(peopleLockEnabled);
        if (peopleLockEnabled){
            lengthTitle.setVisibility(View.VISIBLE);
            pinLengthPicker.setVisibility(View.VISIBLE);
            securityTitle.setVisibility(View.VISIBLE);
            folderSwitch.setVisibility(View.VISIBLE);
            pinEdit.setVisibility(View.VISIBLE);
        } else {
            lengthTitle.setVisibility(View.GONE);
            pinLengthPicker.setVisibility(View.GONE);
            securityTitle.setVisibility(View.GONE);
            folderSwitch.setVisibility(View.GONE);
            pinEdit.setVisibility(View.GONE);
        }

        // As with the master switch, the stored state is applied before the listener exists, so
        // restoring it writes nothing back.
        folderSwitch.setChecked(folderSecurityEnabled);
        folderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Both branches store the new checked state under "folder_security".
                if (isChecked) {
                    SettingsProvider.get(PeopleLockActivity.this).edit().putBoolean("folder_security", true).apply();
                } else {
                    SettingsProvider.get(PeopleLockActivity.this).edit().putBoolean("folder_security", false).apply();
                }
            }
        });



        peopleSwitch.addOnSwitchChangeListener(new SwitchBar.OnSwitchChangeListener() {

            @Override
            public void onSwitchChanged(Switch switchView, boolean isChecked) {
                // This toggles the same five views as the startup block above. It also persists
                // "people_lock", so the next launch restores the same layout.
                if (isChecked){
                    pinLengthPicker.setVisibility(View.VISIBLE);
                    lengthTitle.setVisibility(View.VISIBLE);
                    pinEdit.setVisibility(View.VISIBLE);
                    securityTitle.setVisibility(View.VISIBLE);
                    folderSwitch.setVisibility(View.VISIBLE);
                    SettingsProvider.get(PeopleLockActivity.this).edit().putBoolean("people_lock", true).apply();
                } else {
                    pinLengthPicker.setVisibility(View.GONE);
                    lengthTitle.setVisibility(View.GONE);
                    pinEdit.setVisibility(View.GONE);
                    securityTitle.setVisibility(View.GONE);
                    folderSwitch.setVisibility(View.GONE);
                    SettingsProvider.get(PeopleLockActivity.this).edit().putBoolean("people_lock", false).apply();
                }
            }
        });

    }

    /**
     * This only delegates to the default finish and adds no behaviour.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
