/*
 * Lets the user choose the home screen text color, saved as an int under the modifier key, along
 * with a readable label under modifierValue. The dialog builds a tabbed pager. Chroma is always a
 * tab, and an Adaptive tab is placed before it only when the scheme_toggler preference is true.
 * Adaptive offers three swatches derived from the stored adaptive_color_text color and saves one
 * when tapped. Chroma edits red, green, blue and alpha with seek bars and saves on every change.
 * Both tabs share the static keys and the static defaultColor, which the dialog assigns before its
 * tabs are built.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.themes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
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

public class HomescreenTextColorDialog extends DialogFragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Preference key for the chosen text color as an ARGB int; both tabs write it, and Chroma also
     * reads it to seed its bars and preview.
     */
    public static String modifier = "workspace_text_color";
    /**
     * Preference key for a display label of the choice, such as "Primary Adaptive" or "Custom
     * #FF8000"; it is written by the Adaptive tap handlers and by Chroma's alpha bar, not by the
     * red, green or blue bars.
     */
    public static String modifierValue = "workspace_text_value";

    /**
     * Static so the nested static fragments can read it. It is filled from colorPrimary in
     * onCreateView before the pager adapter exists, and Chroma uses it as the fallback when
     * nothing is stored and as the reset value.
     */
    private static int defaultColor;

    /**
     * Builds a plain Dialog with no title bar and a transparent window background, so only the
     * inflated layout's own background is drawn.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adaptive_color_tab_preference, container, false);
        SharedPreferences preferences = SettingsProvider.get(getContext());
        // When true, the Adaptive tab is offered ahead of Chroma; when false or unset, the pager
        // holds Chroma alone.
        boolean schemeType = preferences.getBoolean("scheme_toggler", false);

        defaultColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.masterViewPager);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Fades each page by its distance from the centre. Position 0 gives alpha 1,
                // position 0.5 or -0.5 gives 0.5, and a page a full width away at 1 or -1 gives 0.
                page.setAlpha(Math.abs(Math.abs(position) - 1));
            }
        });

        // The child fragment manager is used because the tab fragments live inside this dialog
        // fragment; tabs appear in the order they are added.
        AdaptiveColorFragmentAdapter adapter = new AdaptiveColorFragmentAdapter(getChildFragmentManager());
        if (schemeType) {
            adapter.addFragment("Adaptive", new Adaptive());
        }
        adapter.addFragment("Chroma", new Chroma());
        viewPager.setAdapter(adapter);
        // Fills the tab strip from the adapter and keeps tab selection and pager swipes in step.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * Shows three swatches derived from one base color and saves the tapped swatch's color and
     * label as the text color.
     */
    @SuppressLint("ValidFragment")
    public static class Adaptive extends Fragment {

        private int primaryColor;
        private View primaryColorView;

        private int secondaryColor;
        private View secondaryColorView;

        private int accentColor;
        private int darkTextColor;
        private View accentColorView;

        private int lightTextColor;


        private TextView priTitle, secTitle, accTitle;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_adaptive_preference, container, false);
            primaryColorView = view.findViewById(R.id.colorViewPrimary);
            secondaryColorView = view.findViewById(R.id.colorViewSecondary);
            accentColorView = view.findViewById(R.id.colorViewAccent);

            priTitle = view.findViewById(R.id.primaryTitle);
            secTitle = view.findViewById(R.id.secondaryTitle);
            accTitle = view.findViewById(R.id.accentTitle);

            // The base is read from adaptive_color_text, not from the modifier key, so tapping a
            // swatch does not change which swatches are offered next time.
            primaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_text", ContextCompat.getColor(getContext(), R.color.colorPrimary));

            /**
             * Simply call {@link ColorProvider#getDarkerShadeColor(int)} and {@link ColorProvider#getLighterShadeColor(int)}
             * to retrieve the recommended shaded colors from the pure color, {@code primaryColor}
             */
            darkTextColor = ColorProvider.getDarkerShadeColor(primaryColor);
            // Secondary and accent hold the same values as the dark and light shades; the separate
            // fields only name each swatch's role.
            secondaryColor = darkTextColor;
            lightTextColor = ColorProvider.getLighterShadeColor(primaryColor);
            accentColor = lightTextColor;

            // For inverting the text colors on a use case base, check whether the text should be a light text or a dark text, respective to the shaded colors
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

            // Each swatch shows exactly the int that its click handler saves.
            primaryColorView.setBackgroundColor(primaryColor);
            secondaryColorView.setBackgroundColor(secondaryColor);
            accentColorView.setBackgroundColor(accentColor);

            primaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Color and label go through two separate edits, each applied asynchronously.
                    // The saved value is read from the field when the click happens, not when the
                    // listener is created.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, primaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Primary Adaptive").apply();
                    Toast.makeText(getContext(), "Primary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });

            secondaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, secondaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Secondary Adaptive").apply();
                    Toast.makeText(getContext(), "Secondary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });

            accentColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, accentColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Accent Adaptive").apply();
                    Toast.makeText(getContext(), "Accent Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });

            return view;
        }
    }

    /**
     * Edits the text color channel by channel with four seek bars. Every bar movement updates the
     * preview, the hex on the copy button and the stored color at once.
     */
    @SuppressLint("ValidFragment")
    public static class Chroma extends Fragment {

        private DiscreteSeekBar redBar;
        private DiscreteSeekBar greenBar;
        private DiscreteSeekBar blueBar;
        private DiscreteSeekBar alphaBar;
        private View colorView;
        private Button resetDefault, copyValue;
        /**
         * Last value of each channel, kept in fields so a change on one bar rebuilds the color
         * with the other channels unchanged.
         */
        private int red,blue,green;
        /**
         * userColor holds the color last built by a red, green or blue bar; alphaColor holds the
         * alpha bar's result, which is the chosen alpha applied to opaque red, green and blue.
         */
        private int userColor, alphaColor;
        /**
         * Six hex digits for red, green and blue with a leading #; alpha is dropped by the
         * 0xFFFFFF mask.
         */
        private String currentColorHex;
        private TextView redTextValue, blueTextValue, greenTextValue, alphaTextValue;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_chroma_preference, container, false);
            // red, green and blue are still 0 here; they and the bars are set from the stored
            // color below.
            userColor = Color.rgb(red,green,blue);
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

            // The preview, the bars and the red, green and blue fields all start from the stored
            // color.
            int currentColor = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            colorView.setBackgroundColor(currentColor);
            // Example: a stored 0x80FF8000 becomes "#FF8000".
            currentColorHex = String.format("#%06X", (0xFFFFFF & currentColor));
            red = Color.red(currentColor);
            green = Color.green(currentColor);
            blue = Color.blue(currentColor);
            // The bars are seeded before any listener is attached, so seeding cannot write the
            // stored color back or relabel it.
            redBar.setProgress(red);
            greenBar.setProgress(green);
            blueBar.setProgress(blue);
            alphaBar.setProgress(Color.alpha(currentColor));

            redBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    red = value;
                    // Example: with the alpha bar at 200 and red 10, green 20, blue 30, the result
                    // is 0xC80A141E, shown as "#0A141E".
                    userColor = Color.argb(alphaBar.getProgress(),red,green,blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    // The copy button text is the copy_rgb_value string followed by the new hex,
                    // so the button always shows what a tap would copy.
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    redTextValue.setText(String.valueOf(value));
                    // Keeps the alpha set with the alpha bar. modifierValue is not touched here and
                    // keeps its last label.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                // Only the progress callback acts; start and stop of a drag need no handling
                // because every intermediate value is already saved.
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });

            greenBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    green = value;
                    // Same steps as the red handler, but for green; alpha still comes from the
                    // alpha bar's current progress.
                    userColor = Color.argb(alphaBar.getProgress(),red,green,blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    greenTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });

            blueBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    blue = value;
                    // Only the blue field changes here; red and green come from their fields as
                    // last set.
                    userColor = Color.argb(alphaBar.getProgress(),red,green,blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    blueTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });

            alphaBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    // Rebuilds opaque red, green and blue from the fields, then replaces the
                    // alpha, so the result does not depend on the alpha in userColor.
                    // ColorUtils.setAlphaComponent rejects values outside 0 to 255.
                    userColor = Color.rgb(red,green,blue);
                    alphaColor = ColorUtils.setAlphaComponent(userColor,value);
                    colorView.setBackgroundColor(alphaColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & alphaColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    alphaTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    // Unlike the color bars, this bar also rewrites the label. Example: red 255,
                    // green 128, blue 0 at alpha 128 stores 0x80FF8000 with the label "Custom
                    // #FF8000".
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Custom " + currentColorHex).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });

            copyValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the hex from the last preview update, or the stored color's hex if no
                    // bar has moved; the clip is given no label.
                    ClipData clip = ClipData.newPlainText(null, currentColorHex);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied " + currentColorHex, Toast.LENGTH_SHORT).show();
                }
            });

            resetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes defaultColor to the modifier key and repaints the preview; the label
                    // under modifierValue stays as it was.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });

            return view;
        }
    }
}
