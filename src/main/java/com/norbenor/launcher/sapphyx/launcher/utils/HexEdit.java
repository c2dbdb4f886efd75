/*
 * Parses a hex colour field as the user types and pushes each complete value into a shared
 * ObservableColor. The watcher acts on every text change, and partial input is ignored, so the
 * colour only moves when a full 6- or 8-digit value is present.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an ObservableColor in step with a hex field: "RRGGBB" (opaque) or "AARRGGBB", with or
 * without a leading '#'. Text of any other length or with other characters leaves the colour as
 * it was.
 */
public class HexEdit {

    public static void setUpListeners(final EditText hexEdit, final ObservableColor observableColor) {
        hexEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Surrounding spaces and one leading '#' are dropped, so " #ff8800 " becomes
                // "ff8800".
                String hex = s.toString().trim();
                if (hex.startsWith("#")) hex = hex.substring(1);
                // The length and character checks keep Color.parseColor, which throws on text it
                // cannot parse, from ever seeing bad input. For example, "80ff0000" passes and
                // gives red with alpha 0x80, while "fff" is ignored.
                if ((hex.length() == 6 || hex.length() == 8) && hex.matches("[0-9a-fA-F]+")) {
                    observableColor.updateColor(Color.parseColor("#" + hex));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
