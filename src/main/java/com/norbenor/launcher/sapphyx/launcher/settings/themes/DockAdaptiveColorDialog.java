/*
 * Shows a dialog with a tabbed pager of color pickers for one stored color. Each tab writes the
 * picked color straight to the SettingsProvider store under the key held in modifier, and some
 * paths also write a text label under modifierValue. The outer fragment builds the pager and picks
 * its tabs from two boolean settings and from SettingsUtils.palsInstalled. The nested fragments
 * Adaptive, Chroma and Custom each own one tab. The static defaultColor is set in the outer
 * onCreateView and read by Chroma and Custom as the fallback and reset color, so the outer view
 * must be created before those tabs read it. Colors are saved on each tap, slider move or text
 * change, not when the dialog closes.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.themes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.AdaptiveColorFragmentAdapter;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher.utils.HexEdit;
import com.norbenor.launcher.sapphyx.launcher.utils.ObservableColor;
import com.norbenor.launcher.sapphyx.launcher3.views.SmoothCheckBox;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class DockAdaptiveColorDialog extends DialogFragment {

    /**
     * Preference key for the color int that every tab writes. It is read back as the starting
     * color by Custom and Chroma.
     */
    public static String modifier = "hotseat_background_color";
    /**
     * Preference key for the text label that goes with the color, for example "Primary Adaptive",
     * "Pals #336699" or "Custom #336699".
     */
    public static String modifierValue = "dock_adaptive_value";
    /**
     * Holds colorPrimary with its alpha forced to 180. It is static and is filled only in the
     * outer onCreateView, where the nested tabs pick it up.
     */
    private static int defaultColor;
    ViewPager viewPager;

    TabLayout tabLayout;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        // Drops the title bar and clears the window background, so only the inflated layout is
        // drawn and not the platform dialog frame's backdrop.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Passes false for attaching because the DialogFragment puts the returned view into the
        // dialog itself.
        View view = inflater.inflate(R.layout.adaptive_color_tab_preference, container, false);

        // Decides whether the Adaptive tab is added at all. When this flag is false, the tabs
        // start at Chroma.
        boolean showAdaptiveStatus = SettingsProvider.get(getContext()).getBoolean("scheme_toggler", false);

        // 180 out of 255 is about 70% opacity. This value becomes the fallback and reset color for
        // the Chroma and Custom tabs.
        defaultColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.colorPrimary), 180);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.masterViewPager);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades pages by their distance from the centre. At position 0 the alpha is |0-1|
                // = 1, fully shown. At ±0.5 it is 0.5, and at ±1 it is 0.
                final float alpha = Math.abs(Math.abs(position) - 1);
                page.setAlpha(alpha);
            }
        });

        AdaptiveColorFragmentAdapter adapter = new AdaptiveColorFragmentAdapter(getChildFragmentManager());

        // Tab order is Adaptive (optional), then Chroma, then at most one of Pals or Custom. The
        // Pals and Custom tabs both use the Custom fragment class.
        if (showAdaptiveStatus) {
            adapter.addFragment("Adaptive", new Adaptive());
        }

        adapter.addFragment("Chroma", new Chroma());
        // The Pals check wins. force_custom_colors is only consulted when palsInstalled returns
        // false, and if both are false no hex tab is added.
        if (SettingsUtils.palsInstalled(getContext())) {
            adapter.addFragment("Pals", new Custom());
        } else if (SettingsProvider.get(getContext()).getBoolean("force_custom_colors", false)) {
            adapter.addFragment("Custom", new Custom());
        }

        viewPager.setAdapter(adapter);
        // Builds one tab per adapter page, labelled by the adapter's page titles. It must run
        // after setAdapter so the pages exist.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    @SuppressLint("ValidFragment")
    public static class Adaptive extends Fragment {

        private View primaryColorView, secondaryColorView, accentColorView;
        private int primaryColor, secondaryColor, accentColor;
        private TextView priTitle, secTitle, accTitle;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_adaptive_preference, container, false);
            primaryColorView = view.findViewById(R.id.colorViewPrimary);
            secondaryColorView = view.findViewById(R.id.colorViewSecondary);
            accentColorView = view.findViewById(R.id.colorViewAccent);

            priTitle = view.findViewById(R.id.primaryTitle);
            secTitle = view.findViewById(R.id.secondaryTitle);
            accTitle = view.findViewById(R.id.accentTitle);

            // Get Adaptive Colors here
            primaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_primary", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // All three colors fall back to colorPrimary when their key is absent, so with nothing
            // stored the three swatches look the same.
            secondaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_secondary", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            accentColor = SettingsProvider.get(getContext()).getInt("adaptive_color_accent", ContextCompat.getColor(getContext(), R.color.colorPrimary));

            // Chooses each title's text color from the swatch behind it. When ColorProvider.isDark
            // returns true the title uses colorPrimary, otherwise textColorPrimaryInverse.
            if (ColorProvider.isDark(primaryColor)) {
                priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
            }

            if (ColorProvider.isDark(secondaryColor)) {
                secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
            }

            if (ColorProvider.isDark(accentColor)) {
                accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
            }

            primaryColorView.setBackgroundColor(primaryColor);
            secondaryColorView.setBackgroundColor(secondaryColor);
            accentColorView.setBackgroundColor(accentColor);

            primaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the value read when the view was created, not a fresh read. The color
                    // and label go through two separate edit/apply calls.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, primaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Primary Adaptive").apply();
                    Toast.makeText(getContext(), "Primary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });

            secondaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, secondaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Secondary Adaptive").apply();
                    Toast.makeText(getContext(), "Secondary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });
            accentColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, accentColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Accent Adaptive").apply();
                    Toast.makeText(getContext(), "Accent Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });

            return view;
        }
    }

    @SuppressLint("ValidFragment")
    public static class Custom extends Fragment {

        /**
         * Shared with HexEdit, which is tied to inputColor below. The text watcher reads this
         * object's color after each text change instead of parsing the text itself.
         */
        private final ObservableColor observableColor = new ObservableColor(0);
        private MaterialEditText inputColor;
        /**
         * Alpha slider. Its result is saved but is not fed back into generatedColor or
         * observableColor.
         */
        private DiscreteSeekBar alphaValue;
        private View colorView;
        private Button clearValues, pasteClipboard;
        private TextView alphaPreview, hexPreview;
        /**
         * generatedColor starts at the stored color and only changes when the hex text changes.
         */
        private int generatedColor, alphaColor;
        private SmoothCheckBox alphaCheck;
        // Matches the check box, which starts checked
        private Boolean addAlphaValue = true;


        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_custom_preference, container, false);
            colorView = view.findViewById(R.id.colorView);

            inputColor = view.findViewById(R.id.custom_hex_input);
            alphaValue = view.findViewById(R.id.custom_alpha_input);
            alphaPreview = view.findViewById(R.id.alpha_preview);
            hexPreview = view.findViewById(R.id.hex_preview);
            clearValues = view.findViewById(R.id.cancle);
            alphaCheck = view.findViewById(R.id.check_transparent);
            pasteClipboard = view.findViewById(R.id.paste_data);

            // Saved Color
            int saved = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            generatedColor = saved;
            observableColor.updateColor(saved);
            // The mask keeps only the low 24 bits, so alpha is dropped from the preview. For
            // example, 0xB4336699 becomes "#336699".
            String savedHex = String.format("#%06X", (0xFFFFFF & saved));

            hexPreview.setText(savedHex);
            colorView.setBackgroundColor(saved);

            // Done before this fragment's own watcher is added at the next addTextChangedListener.
            // Any text watcher that HexEdit registers on inputColor therefore runs ahead of it.
            HexEdit.setUpListeners(inputColor, observableColor);
            // Checked before the listener is attached, so this initial check does not write "FF"
            // into the field.
            alphaCheck.setChecked(true, true);
            alphaCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    // Both branches replace the whole field text. This fires the text watcher,
                    // which then saves whatever color observableColor now holds.
                    if (isChecked) {
                        addAlphaValue = true;
                        inputColor.setText("FF");
                    } else {
                        inputColor.setText("");
                        addAlphaValue = false;
                    }
                }
            });
            inputColor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Shows the raw typed text, without a leading '#', unlike the masked form set
                    // at start-up.
                    hexPreview.setText(inputColor.getText().toString());
                    // More than 8 characters (longer than AARRGGBB) stops the field taking focus
                    // until the text is shortened, and that text is neither applied nor saved.
                    if (inputColor.length() > 8) {
                        inputColor.setFocusable(false);
                    } else {
                        // Each edit of eight characters or fewer saves the color at once. This
                        // path writes no label under modifierValue; only the alpha bar does.
                        generatedColor = observableColor.getColor();
                        colorView.setBackgroundColor(generatedColor);
                        inputColor.setMetHintTextColor(generatedColor);
                        inputColor.setPrimaryColor(generatedColor);
                        SettingsProvider.get(getContext()).edit().putInt(modifier, generatedColor).apply();
                        alphaValue.setScrubberColor(generatedColor);
                        alphaValue.setTrackColor(generatedColor);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    hexPreview.setText(inputColor.getText().toString());
                    if (inputColor.length() > 8) {
                        inputColor.setFocusable(false);
                    } else {
                        inputColor.setFocusableInTouchMode(true);
                        generatedColor = observableColor.getColor();
                        colorView.setBackgroundColor(generatedColor);
                        inputColor.setMetHintTextColor(generatedColor);
                        inputColor.setPrimaryColor(generatedColor);
                        SettingsProvider.get(getContext()).edit().putInt(modifier, generatedColor).apply();
                        alphaValue.setScrubberColor(generatedColor);
                        alphaValue.setTrackColor(generatedColor);
                    }
                }
            });

            alphaValue.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    // Shows the raw bar value next to the bar.
                    alphaPreview.setText(String.valueOf(value));
                    // The alpha bar works on the last color taken from the hex input; with value
                    // 128 on 0xFF336699 the result is 0x80336699. Before any text is entered
                    // generatedColor is the stored color.
                    alphaColor = ColorUtils.setAlphaComponent(generatedColor, value);
                    colorView.setBackgroundColor(alphaColor);
                    // A later text edit overwrites this with the hex color and its own alpha,
                    // because alphaColor is not stored anywhere the watcher reads.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    String tempColorHex = String.format("#%06X", (0xFFFFFF & alphaColor));
                    // The label drops alpha. With alpha 128 on 0xFF336699 the saved int is
                    // 0x80336699 and the label is "Pals #336699".
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Pals " + tempColorHex).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });
            pasteClipboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a plain-text primary clip is used. With no clip, or a clip of another
                    // type, nothing happens and no toast is shown.
                    String pasteData;
                    try {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                            // Removes every '#' and then prepends "FF" when the check box is on.
                            // Pasting "#336699" gives "FF336699", eight characters, which is
                            // applied. Pasting "80336699" gives "FF80336699", ten characters,
                            // which hits the over-eight lock and is not saved.
                            pasteData = item.getText().toString().replace("#", "");
                            if (addAlphaValue) {
                                inputColor.setText("FF" + pasteData);
                            } else {
                                inputColor.setText(pasteData);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Paste Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            clearValues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing fires the text watcher, which saves observableColor's color. The
                    // put of defaultColor must come after this so that it is the value left
                    // stored.
                    inputColor.getText().clear();
                    inputColor.clearFocus();
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    // Only the swatch is reset. hexPreview is reset by the watcher to the empty
                    // text.
                    colorView.setBackgroundColor(defaultColor);
                }
            });

            return view;
        }
    }

    @SuppressLint("ValidFragment")
    public static class Chroma extends Fragment {
        /**
         * Mirror the three RGB bars. They are read by every bar listener to rebuild the color.
         */
        private int red, green, blue;
        private int alphaColor;
        private int userColor;
        private View colorView;
        private Button resetDefault, copyValue;
        private DiscreteSeekBar redBar, greenBar, blueBar, alphaBar;
        /**
         * #RRGGBB form of the last shown color, without alpha. It is what the copy button puts on
         * the clipboard.
         */
        private String currentColorHex;
        private TextView redTextValue, blueTextValue, greenTextValue, alphaTextValue;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_chroma_preference, container, false);
            // red, green and blue are still 0 here; they and the bars are set from the saved
            // color below, before the listeners are attached.
            userColor = Color.rgb(red, green, blue);
            redBar = view.findViewById(R.id.manual_red_code);
            greenBar = view.findViewById(R.id.manual_green_code);
            blueBar = view.findViewById(R.id.manual_blue_code);
            alphaBar = view.findViewById(R.id.manual_alpha_code);
            resetDefault = view.findViewById(R.id.reset);
            copyValue = view.findViewById(R.id.copy_value);

            // Textual Values
            redTextValue = view.findViewById(R.id.red_text);
            blueTextValue = view.findViewById(R.id.blue_text);
            greenTextValue = view.findViewById(R.id.green_text);
            alphaTextValue = view.findViewById(R.id.alpha_text);

            colorView = view.findViewById(R.id.colorView);

            // Falls back to defaultColor when nothing is stored under modifier.
            int saved = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            colorView.setBackgroundColor(saved);
            currentColorHex = String.format("#%06X", (0xFFFFFF & saved));
            red = Color.red(saved);
            green = Color.green(saved);
            blue = Color.blue(saved);
            // Progress is set before any listener is attached, so loading the saved color does not
            // save it again.
            redBar.setProgress(red);
            greenBar.setProgress(green);
            blueBar.setProgress(blue);
            alphaBar.setProgress(Color.alpha(saved));

            redBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    red = value;
                    // The alpha comes from alphaBar, so moving an RGB bar keeps the alpha chosen
                    // there.
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    redTextValue.setText(String.valueOf(value));
                    // The RGB bars save only the color int. The "Custom" label is written only by
                    // the alpha bar.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });
            greenBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    green = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    greenTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });
            blueBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    blue = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    blueTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });
            alphaBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    // Starts from opaque RGB and applies the bar value. With red 51, green 102,
                    // blue 153 and value 128 the result is 0x80336699, and the hex text is
                    // "#336699".
                    userColor = Color.rgb(red, green, blue);
                    alphaColor = ColorUtils.setAlphaComponent(userColor, value);
                    colorView.setBackgroundColor(alphaColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & alphaColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    alphaTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    // The label carries no alpha, matching currentColorHex.
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Custom " + currentColorHex).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });

            copyValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies currentColorHex, which lacks alpha. Until a bar moves it holds the
                    // saved color's hex from start-up.
                    ClipData clip = ClipData.newPlainText(null, currentColorHex);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied " + currentColorHex, Toast.LENGTH_SHORT).show();
                }
            });

            resetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores and shows defaultColor but leaves the bars, red, green, blue and
                    // currentColorHex as they were. The next bar move therefore saves a color
                    // built from the old bar positions.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });

            return view;
        }
    }

}
