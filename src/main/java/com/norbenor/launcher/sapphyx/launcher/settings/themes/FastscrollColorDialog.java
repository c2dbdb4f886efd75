/*
 * Lets the user pick the fast-scroll handle colour in a borderless dialog whose pages sit in a
 * tabbed ViewPager. The dialog's onCreateView reads the "scheme_toggler" setting to decide whether
 * to add the Adaptive page, always adds Chroma, and stores the theme's primary colour in the
 * static defaultColor for Chroma to read. Both pages write into the same settings store: the int
 * under modifier is the colour itself and the string under modifierValue is a label for it. Every
 * change is saved the moment it is made, so there is no confirm step and closing the dialog keeps
 * the last value written.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.themes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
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

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Tabbed dialog for choosing the fast-scroll handle colour (Adaptive when scheme_toggler is on, and Chroma).
 */
public class FastscrollColorDialog extends DialogFragment {

    /**
     * Settings key that holds the chosen handle colour as an ARGB int; both pages write it.
     */
    public static String modifier = "fast_handler_color";
    /**
     * Settings key for the text label of the choice, such as "Accent Adaptive" or "Custom
     * #FF8800".
     */
    public static String modifierValue = "fast_handler_color_value";
    /**
     * Static so the nested Chroma fragment can read it. The dialog's onCreateView sets it before
     * the adapter builds the pages, and it serves as Chroma's fallback when nothing is stored and
     * as the value its reset button writes.
     */
    private static int defaultColor;
    ViewPager viewPager;

    TabLayout tabLayout;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with no title bar and a transparent window background, so only the
        // inflated tab layout is drawn, with its own shape and background.
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.adaptive_color_tab_preference, container, false);

        // Off by default: without this setting the Adaptive page is never added and Chroma is the
        // only tab.
        boolean showAdaptiveStatus = SettingsProvider.get(getContext()).getBoolean("scheme_toggler", false);

        // This must run before the pages are created, because Chroma reads this static when it
        // builds its view.
        defaultColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.masterViewPager);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades each page by its distance from the centre. Position 0 gives alpha 1, a
                // page half scrolled away (0.5 or -0.5) gives 0.5, and a page fully to one side (1
                // or -1) gives 0.
                final float alpha = Math.abs(Math.abs(position) - 1);
                page.setAlpha(alpha);
            }
        });

        // The child fragment manager makes the pages belong to this dialog, so they are removed
        // with it.
        AdaptiveColorFragmentAdapter adapter = new AdaptiveColorFragmentAdapter(getChildFragmentManager());

        // Tabs follow insertion order, so when Adaptive is shown it is the first tab.
        if (showAdaptiveStatus) {
            adapter.addFragment("Adaptive", new Adaptive());
        }

        adapter.addFragment("Chroma", new Chroma());

        viewPager.setAdapter(adapter);
        // This is called after setAdapter so the tabs take their titles from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * Shows three swatches for the stored adaptive primary, secondary and accent colours. Tapping
     * a swatch copies that colour into the handle setting and labels it.
     */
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

            // Each adaptive colour falls back to the theme primary when it has never been stored,
            // so in that case all three swatches look alike.
            primaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_primary", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            secondaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_secondary", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            accentColor = SettingsProvider.get(getContext()).getInt("adaptive_color_accent", ContextCompat.getColor(getContext(), R.color.colorPrimary));

            // Each title's colour depends on whether ColorProvider.isDark judges its swatch dark:
            // colorPrimary when it does, textColorPrimaryInverse when it does not.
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

            // The handlers store the colour read when this view was built, not a fresh read. Each
            // one writes the colour and its label in two separate apply() calls.
            primaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

    /**
     * Lets the user mix the handle colour with red, green, blue and alpha seek bars. It has a
     * preview swatch, a button that copies the hex value to the clipboard, and a reset button.
     */
    @SuppressLint("ValidFragment")
    public static class Chroma extends Fragment {
        /**
         * Working copies of the channels. Each colour bar's listener replaces its own channel and
         * then rebuilds the colour from all of them.
         */
        private int red, green, blue;
        private int alphaColor;
        /**
         * Last colour built by a red, green or blue bar; the alpha bar's listener writes
         * alphaColor instead.
         */
        private int userColor;
        private View colorView;
        private Button resetDefault, copyValue;
        private DiscreteSeekBar redBar, greenBar, blueBar, alphaBar;
        /**
         * Always six hex digits, "#RRGGBB", taken from the low 24 bits, so the alpha channel never
         * shows here. This is the text the copy button puts on the clipboard.
         */
        private String currentColorHex;
        private TextView redTextValue, blueTextValue, greenTextValue, alphaTextValue;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_chroma_preference, container, false);
            userColor = Color.rgb(red, green, blue);
            redBar = view.findViewById(R.id.manual_red_code);
            greenBar = view.findViewById(R.id.manual_green_code);
            blueBar = view.findViewById(R.id.manual_blue_code);
            alphaBar = view.findViewById(R.id.manual_alpha_code);
            resetDefault = view.findViewById(R.id.reset);
            copyValue = view.findViewById(R.id.copy_value);

            redTextValue = view.findViewById(R.id.red_text);
            blueTextValue = view.findViewById(R.id.blue_text);
            greenTextValue = view.findViewById(R.id.green_text);
            alphaTextValue = view.findViewById(R.id.alpha_text);

            colorView = view.findViewById(R.id.colorView);

            // Starts from the stored handle colour, or defaultColor when none is stored, and
            // spreads it over the swatch, the hex text and all four bars.
            int saved = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            colorView.setBackgroundColor(saved);
            // Example: a saved 0x80FF8800 masks to 0xFF8800 and formats as "#FF8800". Short values
            // are zero-padded, so 0x0000FF gives "#0000FF".
            currentColorHex = String.format("#%06X", (0xFFFFFF & saved));
            red = Color.red(saved);
            green = Color.green(saved);
            blue = Color.blue(saved);
            // The listeners are registered only below, so setting the progress here to load the
            // saved colour triggers no callback and writes nothing.
            redBar.setProgress(red);
            greenBar.setProgress(green);
            blueBar.setProgress(blue);
            alphaBar.setProgress(Color.alpha(saved));

            redBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    red = value;
                    // The colour keeps whatever alpha the alpha bar shows. For example, alpha 128
                    // with red 255, green 136 and blue 0 gives 0x80FF8800.
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    redTextValue.setText(String.valueOf(value));
                    // The colour is saved on every step of a drag, not only when the drag ends;
                    // the tracking start and stop callbacks do nothing.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });
            // Same steps as the red bar, for the green channel.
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
            // Same steps as the red bar, for the blue channel.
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
                    // Rebuilds the colour as opaque from the stored channels, then replaces its
                    // top byte with the bar value, so red, green and blue stay as they were.
                    userColor = Color.rgb(red, green, blue);
                    alphaColor = ColorUtils.setAlphaComponent(userColor, value);
                    colorView.setBackgroundColor(alphaColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & alphaColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    alphaTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    // Of the four bars, only this one writes the "Custom" label. The label uses
                    // the hex without alpha, so any alpha value over orange gives "Custom
                    // #FF8800".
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
                    // Copies currentColorHex as plain text with no label, so the clipboard gets
                    // the same hex value that the button text last showed.
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, currentColorHex);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied " + currentColorHex, Toast.LENGTH_SHORT).show();
                }
            });

            resetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes defaultColor, the theme primary captured by the dialog, and repaints
                    // the swatch with it.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });

            return view;
        }
    }

}
