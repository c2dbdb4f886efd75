/*
 * Lets the user choose the colour of the swift action bar's actions, in a titleless dialog with a
 * transparent background that holds a tabbed pager. Both pages save to shared preferences at once,
 * with no confirm step. They use the static keys modifier (the colour int) and modifierValue (a
 * text label), plus the "swift_actionbar_auto" flag. The Adaptive page is added only when
 * "scheme_toggler" is true. It offers an automatic choice, the stored adaptive colour, and a
 * darker and a lighter shade of it. The Chroma page builds a colour from four seek bars and reads
 * defaultColor, which the outer onCreateView assigns before the pages are created.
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

public class SwiftActionBarActionsColorDialog extends DialogFragment {

    /**
     * Shows four swatches: the action colour that auto mode works out from the stored hotseat
     * search background, the stored adaptive colour, and a darker and a lighter shade of it. Each
     * swatch saves on tap and shows a toast.
     */
    @SuppressLint("ValidFragment")
    public static class Adaptive extends Fragment {
        /**
         * Read from "hotseat_search_background_color"; it only sets the default swatch's colour
         * and tints the default title.
         */
        private int actionbarBkgColor;
        /**
         * Shown on the default swatch but never saved; tapping that swatch only turns auto on.
         */
        private int actionbarActionColor;
        private TextView defTitle, priTitle, secTitle, accTitle;
        /**
         * secondaryColor and accentColor copy the darker and lighter shades, and they are the
         * values saved when those swatches are tapped.
         */
        private int primaryColor, secondaryColor, accentColor;
        private int darkTextColor, lightTextColor;
        private View primaryColorView;
        private View secondaryColorView;
        private View accentColorView;
        private View colorViewDefault;

        @Override
        public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_adaptive_drawer_text_preference, container, false);
            primaryColorView = view.findViewById(R.id.colorViewPrimary);
            secondaryColorView = view.findViewById(R.id.colorViewSecondary);
            accentColorView = view.findViewById(R.id.colorViewAccent);
            colorViewDefault = view.findViewById(R.id.colorViewDefault);

            priTitle = view.findViewById(R.id.primaryTitle);
            secTitle = view.findViewById(R.id.secondaryTitle);
            accTitle = view.findViewById(R.id.accentTitle);
            defTitle = view.findViewById(R.id.defaultTitle);

            // Falls back to the colorPrimary resource when no adaptive colour has been stored yet.
            primaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_text", ContextCompat.getColor(getContext(), R.color.colorPrimary));

            // Both shades are derived each time the view is built, so they follow whatever
            // adaptive colour is stored at that moment.
            darkTextColor = ColorProvider.getDarkerShadeColor(primaryColor);
            lightTextColor = ColorProvider.getLighterShadeColor(primaryColor);

            secondaryColor = darkTextColor;
            accentColor = lightTextColor;
            actionbarBkgColor = SettingsProvider.get(getContext()).getInt("hotseat_search_background_color", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // A dark background gets colorPrimary for its actions and a light one gets
            // textColorPrimaryInverse, so the previewed action colour contrasts with the bar.
            if (ColorProvider.isDark(actionbarBkgColor))
                actionbarActionColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            else
                actionbarActionColor = ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse);

            // The same dark or light test tints each title so it stays readable on its own swatch;
            // the next two blocks repeat it for the shades.
            if (ColorProvider.isDark(primaryColor))
                priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            else
                priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));

            if (ColorProvider.isDark(secondaryColor))
                secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            else
                secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));

            if (ColorProvider.isDark(accentColor))
                accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            else
                accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));

            // The pairing is reversed here: the title takes the background colour and the swatch
            // takes the action colour, so the swatch itself shows what auto mode would pick.
            defTitle.setTextColor(actionbarBkgColor);
            colorViewDefault.setBackgroundColor(actionbarActionColor);
            primaryColorView.setBackgroundColor(primaryColor);
            secondaryColorView.setBackgroundColor(secondaryColor);
            accentColorView.setBackgroundColor(accentColor);

            colorViewDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at each click, so a swatch tapped earlier in this view that turned
                    // auto off is seen here.
                    boolean automaticTextColor = SettingsProvider.get(getContext()).getBoolean("swift_actionbar_auto", true);
                    // Writes only when auto is off, then resets the label to "Automatic". The
                    // toast shows either way.
                    if (!automaticTextColor) {
                        SettingsProvider.get(getContext()).edit().putBoolean("swift_actionbar_auto", true).apply();
                        SettingsProvider.get(getContext()).edit().putString(SwiftActionBarActionsColorDialog.modifierValue, "Automatic").apply();
                    }

                    Toast.makeText(getContext(), "Auto Applied", Toast.LENGTH_SHORT).show();
                }
            });

            // Each adaptive swatch writes three keys in turn: the colour int, a label for it, and
            // auto off. Each edit().apply() commits on its own.
            primaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the value computed when the view was built; the adaptive colour is not
                    // read again at tap time.
                    SettingsProvider.get(getContext()).edit().putInt(SwiftActionBarActionsColorDialog.modifier, primaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(SwiftActionBarActionsColorDialog.modifierValue, "Primary Adaptive").apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("swift_actionbar_auto", false).apply();
                    Toast.makeText(getContext(), "Primary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });
            secondaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(SwiftActionBarActionsColorDialog.modifier, secondaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(SwiftActionBarActionsColorDialog.modifierValue, "Secondary Adaptive").apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("swift_actionbar_auto", false).apply();
                    Toast.makeText(getContext(), "Secondary Adaptive Applied", Toast.LENGTH_SHORT).show();

                }
            });
            accentColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(SwiftActionBarActionsColorDialog.modifier, accentColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(SwiftActionBarActionsColorDialog.modifierValue, "Accent Adaptive").apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("swift_actionbar_auto", false).apply();
                    Toast.makeText(getContext(), "Accent Adaptive Applied", Toast.LENGTH_SHORT).show();

                }
            });
            return view;
        }
    }

    /**
     * Builds a colour from red, green, blue and alpha seek bars and shows it in a preview. Every
     * bar move saves the colour under modifier and turns auto off.
     */
    @SuppressLint("ValidFragment")
    public static class Chroma extends Fragment {

        private DiscreteSeekBar redBar, greenBar, blueBar, alphaBar;
        private TextView redTextValue, blueTextValue, greenTextValue, alphaTextValue;
        private int red, green, blue;
        /**
         * Holds the colour the RGB listeners save. The alpha listener overwrites it with the
         * opaque RGB before it applies the alpha.
         */
        private int userColor;
        private View colorView;
        private Button resetDefault, copyValue;
        /**
         * The stored colour's hex until a bar has moved; that is what the copy button copies.
         */
        private String currentColorHex;

        /**
         * The colour the alpha listener saves: the current RGB channels with the new alpha byte.
         */
        private int alphaColor;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_chroma_preference, container, false);

            // red, green and blue are still 0 here, so this is opaque black; they and the bars
            // are set from the stored colour below.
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

            // The preview and the bars both start from the stored colour.
            int storedColor = SettingsProvider.get(getContext()).getInt(
                    SwiftActionBarActionsColorDialog.modifier, defaultColor);

            // Falls back to defaultColor, which is set from textColorPrimaryInverse when the outer
            // view is built.
            colorView.setBackgroundColor(storedColor);
            // The mask drops the alpha byte, so the text always has six digits; 0x80FF8000 gives
            // "#FF8000".
            currentColorHex = String.format("#%06X", (0xFFFFFF & storedColor));
            // The channel fields must hold the stored colour, because each listener combines its
            // own new value with the other two fields. Left at 0, the first move would bring in
            // black.
            red = Color.red(storedColor);
            green = Color.green(storedColor);
            blue = Color.blue(storedColor);
            redBar.setProgress(red);
            greenBar.setProgress(green);
            blueBar.setProgress(blue);
            // Alpha is restored too, since the RGB listeners read it straight from this bar, not
            // from a field.
            alphaBar.setProgress(Color.alpha(storedColor));

            redBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    // Only this channel's field changes; green and blue keep the values last set
                    // by their bars or taken from the stored colour.
                    red = value;
                    // The alpha comes from the alpha bar, so moving an RGB bar keeps it.
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    // For example, Color.argb(255, 255, 128, 0) is 0xFFFF8000, which formats as
                    // "#FF8000".
                    currentColorHex = String.format("#%06X", 0xFFFFFF & userColor);
                    // The button label shows the hex that a click will copy.
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    redTextValue.setText(String.valueOf(value));
                    // Only the colour and the auto flag are written here; the label under
                    // modifierValue keeps its previous text.
                    SettingsProvider.get(getContext()).edit().putInt(SwiftActionBarActionsColorDialog.modifier, userColor).apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("swift_actionbar_auto", false).apply();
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
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    // Same steps as the red listener, for the green channel.
                    green = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    greenTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(SwiftActionBarActionsColorDialog.modifier, userColor).apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("swift_actionbar_auto", false).apply();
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
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    // Same steps as the red listener, for the blue channel.
                    blue = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    blueTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(SwiftActionBarActionsColorDialog.modifier, userColor).apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("swift_actionbar_auto", false).apply();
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
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    // Rebuilt opaque from the three channel fields, then the bar's value replaces
                    // the alpha byte. With red 255, green 128, blue 0 and value 128, alphaColor is
                    // 0x80FF8000.
                    userColor = Color.rgb(red, green, blue);
                    alphaColor = ColorUtils.setAlphaComponent(userColor, value);
                    colorView.setBackgroundColor(alphaColor);
                    // The hex still holds only RGB, so the copied text and the "Custom" label
                    // carry no alpha.
                    currentColorHex = String.format("#%06X", 0xFFFFFF & alphaColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    alphaTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(SwiftActionBarActionsColorDialog.modifier, alphaColor).apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("swift_actionbar_auto", false).apply();
                    // Of the four bars, only this listener also stores a "Custom" label with the
                    // hex.
                    SettingsProvider.get(getContext()).edit().putString(SwiftActionBarActionsColorDialog.modifierValue, "Custom " + currentColorHex).apply();

                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });

            // Copies whatever hex was last computed, which is the stored colour's until a bar has
            // moved. The clip is given no label.
            copyValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, currentColorHex);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied " + currentColorHex, Toast.LENGTH_SHORT).show();
                }
            });

            // Writes defaultColor and repaints the preview. The bars, channel fields, copy text,
            // label and auto flag all keep their values.
            resetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsProvider.get(getContext()).edit().
                            putInt(SwiftActionBarActionsColorDialog.modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });
            return view;
        }
    }

    /**
     * Preference keys shared by both pages: modifier holds the colour int and modifierValue the
     * text label for it.
     */
    public static String modifier = "swift_actionbar_color";
    public static String modifierValue = "swift_actionbar_color_value";
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A plain Dialog with no title bar. The transparent window background leaves only the
        // inflated layout's own background visible. The title feature must be requested before any
        // content is set.
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;

    }

    /**
     * Static so the nested Chroma page can read it without a reference to this dialog.
     */
    private static int defaultColor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.adaptive_color_tab_preference, container, false);

        // When this is false, the Adaptive tab is never added and Chroma is the only page.
        final boolean showAdaptiveColor = SettingsProvider.get(getContext()).getBoolean("scheme_toggler", false);

        // Must be assigned before the adapter creates the Chroma page, which uses it as its
        // fallback and reset colour.
        defaultColor = ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse);

        tabLayout = view.findViewById(R.id.tabLayout);

        viewPager = view.findViewById(R.id.masterViewPager);
        // Fade pages as they scroll away from the center
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is 0 for the centred page and -1 or 1 one page away. Between those,
                // alpha is 1 at 0, 0.5 at 0.5 away and 0 at a full page away.
                page.setAlpha(Math.abs(Math.abs(position) - 1));
            }
        });

        // Uses the child fragment manager because the pages are fragments nested inside this
        // dialog fragment.
        AdaptiveColorFragmentAdapter adapter = new AdaptiveColorFragmentAdapter(getChildFragmentManager());

        // Added before Chroma, so when present it is the first tab.
        if(showAdaptiveColor) adapter.addFragment("Adaptive", new Adaptive());

        adapter.addFragment("Chroma", new Chroma());

        viewPager.setAdapter(adapter);

        // Called after setAdapter so the tabs are built from the titles the adapter was given.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }
}
