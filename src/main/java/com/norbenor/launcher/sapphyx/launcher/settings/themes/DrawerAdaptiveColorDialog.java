/*
 * Builds a tabbed dialog where the user picks the app drawer background colour and writes the
 * choice to settings. The outer fragment creates a borderless dialog with a clear window, computes
 * the shared fallback colour, and fills a ViewPager with child fragments whose tabs depend on two
 * stored flags and on SettingsUtils.palsInstalled. Each child writes to the same two keys held in
 * modifier and modifierValue: an int colour and a text label. Adaptive offers fixed swatches,
 * Custom parses typed or pasted hex through HexEdit and ObservableColor, and Chroma assembles a
 * colour from four seek bars. The outer onCreateView has to run before Custom or Chroma read
 * defaultColor, since it is the only place that assigns that static field.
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

public class DrawerAdaptiveColorDialog extends DialogFragment {

    /**
     * Fallback colour for Custom and Chroma when no colour is stored, and the value their reset
     * buttons write. It is static and assigned only in the outer onCreateView, so it reads 0 until
     * that has run.
     */
    private static int defaultColor;
    /**
     * Preference key for the chosen colour as an int; every child fragment writes it.
     */
    public static String modifier = "drawer_color_bkg";
    /**
     * Preference key for a text label of the choice. It is written only by Adaptive's swatches and
     * by the alpha bars of Custom and Chroma; the colour bars and hex entry change the colour
     * without changing the label.
     */
    public static String modifierValue = "drawer_bkg_value";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // No title and a transparent window background, so only the inflated layout's own background
      // shows around the tabs.
      Dialog dialog =  new Dialog(getContext());
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      return dialog;
    }

    ViewPager viewPager;
    TabLayout tabLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.adaptive_color_tab_preference, container, false);
        // Decides whether the Adaptive tab is added; it is read once each time the view is
        // created.
        final boolean adaptiveCheckbox = SettingsProvider.get(getContext()).getBoolean("scheme_toggler", false);
        //Set default colors
        defaultColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.colorPrimary), 180);

        tabLayout = v.findViewById(R.id.tabLayout);
        viewPager = v.findViewById(R.id.masterViewPager);
        // Fades pages by distance from centre: alpha = | |position| - 1 |. The centred page (0)
        // gets 1, a page half swiped (±0.5) gets 0.5, and a page one full width away (±1) gets 0.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float normalizedposition = Math.abs(Math.abs(position) - 1);
                page.setAlpha(normalizedposition);
            }
        });

        // Tab order follows the addFragment calls: optional Adaptive, then Chroma, then at most
        // one of Pals or Custom. Both of those last tabs use the Custom fragment; palsInstalled
        // takes priority, and force_custom_colors is checked only when it returns false.
        AdaptiveColorFragmentAdapter masterFragmentAdapter = new AdaptiveColorFragmentAdapter(getChildFragmentManager());
        if(adaptiveCheckbox) {
            masterFragmentAdapter.addFragment("Adaptive", new Adaptive());
        }
        masterFragmentAdapter.addFragment("Chroma", new Chroma());
        if(SettingsUtils.palsInstalled(getContext())) {
            masterFragmentAdapter.addFragment("Pals", new Custom());

        }else if (SettingsProvider.get(getContext()).getBoolean("force_custom_colors", false)) {
            masterFragmentAdapter.addFragment("Custom", new Custom());
        }
        viewPager.setAdapter(masterFragmentAdapter);
        // Called after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        return v;
    }

    /**
     * Shows the three stored adaptive colours plus light and dark defaults as tappable swatches.
     * Tapping one writes its colour under modifier and a fixed label under modifierValue, then
     * shows a toast.
     */
    @SuppressLint("ValidFragment")
    public static class Adaptive extends Fragment {

        /**
         * defaultColor here is this fragment's own field and hides the outer static defaultColor;
         * it holds the transparent white resource, not the shared fallback.
         */
        private int defaultColor,primaryColor, secondaryColor, accentColor, defaultDarkColor;
        private View defaultView, defaultDarkView, primaryColorView, secondaryColorView, accentColorView;
        private TextView priTitle,secTitle,accTitle,defTitle,defDarkTitle;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_adaptive_drawer_preference , container,false);
            //Assign Preview colors to select views
            primaryColorView = v.findViewById(R.id.colorViewPrimary);
            secondaryColorView = v.findViewById(R.id.colorViewSecondary);
            accentColorView = v.findViewById(R.id.colorViewAccent);
            defaultView = v.findViewById(R.id.colorViewDefault);
            defaultDarkView = v.findViewById(R.id.colorViewDefaultDark);

            priTitle = v.findViewById(R.id.primaryTitle);
            secTitle = v.findViewById(R.id.secondaryTitle);
            accTitle = v.findViewById(R.id.accentTitle);
            defTitle = v.findViewById(R.id.defaultTitle);
            defDarkTitle = v.findViewById(R.id.defaultDarkTitle);

            // Each adaptive colour falls back to colorPrimary when nothing is stored under its
            // key. The values are read once here, so a swatch tap writes the colour loaded when
            // the view was created.
            primaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_primary", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            secondaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_secondary", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            accentColor = SettingsProvider.get (getContext()).getInt("adaptive_color_accent", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            defaultColor = getContext().getColor(R.color.transparent_white);
            defaultDarkColor = getContext().getColor(R.color.transparent_black);

            //Set Primary Hint color based on color value
            if (ColorProvider.isDark (primaryColor)) priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            else priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
            //Set Secondary Hint color based on color value
            if (ColorProvider.isDark (secondaryColor)) secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            else secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
            // Same contrast rule for the accent title: a dark colour gets colorPrimary text, any
            // other gets textColorPrimaryInverse.
            if (ColorProvider.isDark (accentColor)) accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            else accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));

            primaryColorView.setBackgroundColor(primaryColor);
            secondaryColorView.setBackgroundColor(secondaryColor);
            accentColorView.setBackgroundColor(accentColor);

            // The colour and label go through two separate edit() calls, each applied on its own,
            // so every tap stores them as two writes rather than one.
            defaultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes this fragment's transparent white, not the outer static fallback
                    // colour.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue,"Default Light").apply();
                    Toast.makeText(getContext(),"Primary Adaptive Applied",Toast.LENGTH_SHORT).show();
                }
            });

            defaultDarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes this fragment's transparent black resource colour.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultDarkColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue,"Dark Default").apply();
                    Toast.makeText(getContext(),"Primary Adaptive Applied",Toast.LENGTH_SHORT).show();
                }
            });

            primaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, primaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue,"Primary Adaptive").apply();
                    Toast.makeText(getContext(),"Primary Adaptive Applied",Toast.LENGTH_SHORT).show();
                }
            });

            secondaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier,secondaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue,"Secondary Adaptive").apply();
                    Toast.makeText(getContext(),"Secondary Adaptive Applied",Toast.LENGTH_SHORT).show();
                }
            });

            accentColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, accentColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue,"Accent Adaptive").apply();
                    Toast.makeText(getContext(),"Accent Adaptive Applied",Toast.LENGTH_SHORT).show();
                }
            });

            return v;
        }

    }

    /**
     * Lets the user type or paste a hex colour and adjust its alpha. Text in inputColor drives
     * observableColor through HexEdit; each accepted text change copies that colour into
     * generatedColor, stores it and recolours the preview, and the alpha bar stores generatedColor
     * with its alpha replaced.
     */
    @SuppressLint("ValidFragment")
    public static class Custom extends Fragment {

        /**
         * When true, pasted text is prefixed with FF so a six digit RGB value becomes an opaque
         * eight digit AARRGGBB string.
         */
        private Boolean addAlphaValue = true;
        private TextView hexPreview, alphaPreview;
        private View colorView;
        private DiscreteSeekBar alphaValue;
        private MaterialEditText inputColor;
        private SmoothCheckBox alphaCheck;
        private Button clearValues, pasteClipboard;
        /**
         * Holds the stored color until the HexEdit listeners update it. generatedColor copies it
         * on each text change.
         */
        private final ObservableColor observableColor = new ObservableColor(0);
        /**
         * alphaColor is the last colour built by the alpha bar; generatedColor is the last colour
         * taken from observableColor and is the base the alpha bar works on.
         */
        private int alphaColor, generatedColor;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_custom_preference , container,false);

            colorView = v.findViewById(R.id.colorView);
            inputColor = v.findViewById(R.id.custom_hex_input);
            alphaValue = v.findViewById(R.id.custom_alpha_input);
            alphaPreview = v.findViewById(R.id.alpha_preview);
            hexPreview = v.findViewById(R.id.hex_preview);
            clearValues = v.findViewById(R.id.cancle);
            alphaCheck = v.findViewById(R.id.check_transparent);
            pasteClipboard = v.findViewById(R.id.paste_data);
            // Set up default color
            final int color = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            generatedColor = color;
            observableColor.updateColor(color);
            String hex = String.format("#%06X", 0xFFFFFF & color);
            hexPreview.setText(hex);
            colorView.setBackgroundColor(color);

            // Set up EditText to listen to text changes and update ObservableColor
            HexEdit.setUpListeners(inputColor, observableColor);

            //Enforce Adding a Base Alpha of 255 fully opaque
            alphaCheck.setChecked(true,true);
            // The box is checked above before this listener is attached, so the initial check does
            // not write FF into the field. Later toggles replace the whole text: checking sets it
            // to FF, unchecking empties it, and either change runs the text watchers below.
            alphaCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener () {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    if(isChecked) {
                        addAlphaValue = true;
                        inputColor.setText("FF");
                    }else{
                        inputColor.setText("");
                        addAlphaValue = false;
                    }
                }
            });

            // onTextChanged and afterTextChanged do the same update, so each edit recolours the
            // views and writes the colour to settings twice. hexPreview shows the raw text,
            // without the # that the initial value had.
            inputColor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    hexPreview.setText(inputColor.getText().toString());
                    int hexaLength = inputColor.length();

                    // Eight characters is AARRGGBB. Longer text is not applied to the colour, and
                    // the field stops taking focus until the text is shortened.
                    if(hexaLength > 8) {
                        inputColor.setFocusable(false);
                    }else {
                        // Update color and text of preview fields
                        // ObservableColor triggers an update whenever text changes in the EditText
                        generatedColor = observableColor.getColor();

                        colorView.setBackgroundColor(generatedColor);
                        inputColor.setMetHintTextColor(generatedColor);
                        inputColor.setPrimaryColor(generatedColor);
                        // Only the int colour is stored here; the label under modifierValue is
                        // left as it was.
                        SettingsProvider.get(getContext()).edit().putInt(modifier, generatedColor).apply();
                        alphaValue.setScrubberColor(generatedColor);
                        alphaValue.setTrackColor(generatedColor);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    hexPreview.setText(inputColor.getText().toString());
                    int hexaLength = inputColor.length();

                    if(hexaLength > 8) {
                        inputColor.setFocusable(false);
                    }else {
                        // Makes the field focusable again once the text is eight characters or
                        // fewer, undoing setFocusable(false) from the branch above.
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
                public void onProgressChanged(DiscreteSeekBar seekBar, int alphaProgress, boolean fromUser) {
                    alphaPreview.setText(String.valueOf(alphaProgress));
                    // Progress is used directly as the alpha byte, and setAlphaComponent throws
                    // for values outside 0 to 255, so the bar's range must stay within that.
                    // Example: generatedColor 0xFF336699 and progress 128 give 0x80336699, stored
                    // as the colour, with the label "Pals #336699" because the hex drops alpha.
                    alphaColor = ColorUtils.setAlphaComponent(generatedColor, alphaProgress);
                    colorView.setBackgroundColor(alphaColor);
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    String hexRgb = String.format("#%06X", 0xFFFFFF & alphaColor);
                    SettingsProvider.get(getContext()).edit().putString(modifierValue,"Pals "+hexRgb).apply();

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
                public void onClick(View v) {
                    // Any failure while reading the clip is caught and reported by toast. This
                    // covers an empty clip or a non-text item.
                    try {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if((clipboard.hasPrimaryClip()) &&
                                (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {

                            // Only the first clip item is used, and every # is removed from it.
                            // Example: clip "#1A2B3C" with the box checked becomes FF1A2B3C, eight
                            // characters, which the watchers apply; unchecked, it becomes 1A2B3C.
                            String previousClip = clipboard.getPrimaryClip().getItemAt(0).getText().toString().replace("#", "");
                            if(addAlphaValue) {
                                inputColor.setText("FF"+previousClip);
                            }else {
                                inputColor.setText(previousClip);
                            }
                        }
                    }catch (Exception e) {
                        Toast.makeText(getContext(),"Paste Not Available", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            clearValues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires the watchers, which store generatedColor taken from
                    // observableColor; the putInt of defaultColor comes after, so the fallback is
                    // what remains stored.
                    inputColor.getText().clear();
                    inputColor.clearFocus();
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });
            return v;


        }

    }

    /**
     * Builds a colour from red, green, blue and alpha seek bars. Every change is stored under
     * modifier and updates a preview, the number labels and a copy button that carries the colour
     * as #RRGGBB.
     */
    @SuppressLint("ValidFragment")
    public static class Chroma extends Fragment {

        /**
         * red, green and blue are loaded from the stored colour, and the bars set to it, so the
         * first bar move builds from the colour shown in the preview.
         */
        private int red, green, blue, alphaColor, userColor;
        private DiscreteSeekBar redBar, greenBar, blueBar, alphaBar;
        private View colorView;
        private Button resetDefault, copyValue;
        private TextView redTextValue, blueTextValue, greenTextValue, alphaTextValue;
        /**
         * Last colour shown, as #RRGGBB without alpha; the copy button copies this value.
         */
        private String currentColorHex;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_chroma_preference , container,false);
            // Set up default color
            userColor = Color.rgb(red,green,blue);
            redBar = v.findViewById(R.id.manual_red_code);
            greenBar = v.findViewById(R.id.manual_green_code);
            blueBar = v.findViewById(R.id.manual_blue_code);
            alphaBar = v.findViewById(R.id.manual_alpha_code);
            resetDefault = v.findViewById(R.id.reset);
            copyValue = v.findViewById(R.id.copy_value);
            redTextValue = v.findViewById(R.id.red_text);
            blueTextValue = v.findViewById(R.id.blue_text);
            greenTextValue = v.findViewById(R.id.green_text);
            alphaTextValue = v.findViewById(R.id.alpha_text);

            colorView = v.findViewById(R.id.colorView);
            // The bars are set here before their listeners are attached below, so loading the
            // stored colour does not write it back or fill the number labels.
            int color = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            colorView.setBackgroundColor(color);
            currentColorHex = String.format("#%06X", (0xFFFFFF & color));
            red = Color.red(color);
            green = Color.green(color);
            blue = Color.blue(color);
            redBar.setProgress(red);
            greenBar.setProgress(green);
            blueBar.setProgress(blue);
            alphaBar.setProgress(Color.alpha(color));

            redBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int redColor, boolean fromUser) {
                    // Only the red field changes; green and blue keep their last values, so the
                    // colour combines all the bars. Example: alpha 200 with 255, 128, 0 gives
                    // 0xC8FF8000 and the hex #FF8000.
                    red = redColor;
                    // The alpha comes from the alpha bar, so moving a colour bar keeps the alpha
                    // set there.
                    userColor = Color.argb(alphaBar.getProgress(),red,green,blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & userColor);
                    // The button label is the resource string followed by the hex; the code sets
                    // it only when a bar moves.
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value)+currentColorHex);
                    redTextValue.setText(String.valueOf(redColor));
                    // The colour bars store only the int colour; the label under modifierValue
                    // changes only from the alpha bar.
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
                public void onProgressChanged(DiscreteSeekBar seekBar, int greenColor, boolean fromUser) {
                    green = greenColor;
                    // Same steps as the red bar, with green replaced.
                    userColor = Color.argb(alphaBar.getProgress(),red,green,blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value)+currentColorHex);
                    greenTextValue.setText(String.valueOf(greenColor));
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
                public void onProgressChanged(DiscreteSeekBar seekBar, int blueColor, boolean fromUser) {
                    blue = blueColor;
                    userColor = Color.argb(alphaBar.getProgress(),red,green,blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value)+currentColorHex);
                    blueTextValue.setText(String.valueOf(blueColor));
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
                public void onProgressChanged(DiscreteSeekBar seekBar, int alphaProgress, boolean fromUser) {
                    // Rebuilds opaque RGB from the three channel fields and then sets the alpha,
                    // so the result matches what the colour bars would build with this alpha.
                    userColor = Color.rgb(red,green,blue);
                    alphaColor = ColorUtils.setAlphaComponent(userColor, alphaProgress);
                    colorView.setBackgroundColor(alphaColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & alphaColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value)+currentColorHex);
                    alphaTextValue.setText(String.valueOf(alphaProgress));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    // The label uses the alpha-free hex, for example "Custom #FF8000".
                    SettingsProvider.get(getContext()).edit().putString(modifierValue,"Custom "+currentColorHex).apply();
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
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied text is "#RRGGBB" without alpha.
                    ClipData clip = ClipData.newPlainText(null, currentColorHex);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),"Copied " + currentColorHex, Toast.LENGTH_SHORT).show();

                }
            });

            resetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the stored colour and the preview change here; the bars, number labels
                    // and currentColorHex keep their values, so the next bar move builds from
                    // those instead of the fallback.
                    SettingsProvider.get(getContext()).edit().putInt(modifier,  defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });

            return v;
        }

    }

}
