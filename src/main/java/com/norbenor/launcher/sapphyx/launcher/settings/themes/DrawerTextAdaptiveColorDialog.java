/*
 * Lets the user pick the app drawer's text color and saves the choice to shared settings. It
 * stores the color int under modifier, a readable label under modifierValue, and an automatic-mode
 * flag under "drawer_text_auto". onCreateView builds a tabbed ViewPager. It shows an Adaptive tab
 * only when "scheme_toggler" is true, and always a Chroma tab. Adaptive offers swatches derived
 * from a stored base color, plus an automatic swatch chosen by how dark the drawer background is.
 * Chroma offers RGB and alpha sliders that save on every change. The static defaultColor is set by
 * the dialog's onCreateView before the adapter exists, and Chroma reads it later.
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

public class DrawerTextAdaptiveColorDialog extends DialogFragment {

    /**
     * Settings key holding the chosen text color int. Chroma reads it for its starting color, and
     * every colored swatch, slider and reset writes it. The automatic swatch writes the literal
     * "drawer_text_color", which matches this field's initial value, so changing one without the
     * other splits the stored color across two keys.
     */
    public static String modifier = "drawer_text_color";
    /**
     * Settings key for a readable label of the current choice, such as "Automatic", "Primary
     * Adaptive" or "Custom #336699". In the shown code it is written by the automatic and colored
     * swatches and by the alpha bar.
     */
    public static String modifierValue = "drawer_text_color_value";

    /**
     * Static so the nested Chroma class can reach it without an outer instance. It keeps whatever
     * value the last dialog onCreateView assigned.
     */
    private static int defaultColor;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with its title removed and a transparent window background, so only the
        // inflated layout's own drawing is visible.
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.adaptive_color_tab_preference, container, false);
        // When "scheme_toggler" is unset it reads as false, and the pager then holds just the
        // Chroma tab.
        boolean adaptive = SettingsProvider.get(getContext()).getBoolean("scheme_toggler", false);
        // Assigned here, before the adapter is created at the end of this method, so Chroma's
        // onCreateView, which runs later, sees the resolved color for its fallback and reset.
        defaultColor = ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse);
        tabLayout = v.findViewById(R.id.tabLayout);
        viewPager = v.findViewById(R.id.masterViewPager);
        // The alpha works out as |abs(position) − 1|. A centered page (position 0) gets 1, a page
        // halfway out (±0.5) gets 0.5, and a page one full width away (±1) gets 0.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fade pages out as they move away from the center
                page.setAlpha(Math.abs(Math.abs(position) - 1));
            }
        });
        // The child fragment manager ties the tab fragments to this dialog rather than to the
        // hosting activity.
        AdaptiveColorFragmentAdapter adapter = new AdaptiveColorFragmentAdapter(getChildFragmentManager());
        // Adaptive is added first, so when present it is the leftmost tab and Chroma moves to the
        // second position.
        if (adaptive) {
            adapter.addFragment("Adaptive", new Adaptive());
        }
        adapter.addFragment("Chroma", new Chroma());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        return v;
    }

    @SuppressLint("ValidFragment")
    public static class Adaptive extends Fragment {

        private TextView priTitle, secTitle, accTitle, defTitle;
        private int primaryColor, darkTextColor, lightTextColor, secondaryColor, accentColor;
        private int drawerTextColor, drawerBkgColor;
        private View primaryColorView, secondaryColorView, accentColorView, colorViewDefault;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_adaptive_drawer_text_preference, container, false);

            primaryColorView = v.findViewById(R.id.colorViewPrimary);
            secondaryColorView = v.findViewById(R.id.colorViewSecondary);
            accentColorView = v.findViewById(R.id.colorViewAccent);
            colorViewDefault = v.findViewById(R.id.colorViewDefault);
            priTitle = v.findViewById(R.id.primaryTitle);
            secTitle = v.findViewById(R.id.secondaryTitle);
            accTitle = v.findViewById(R.id.accentTitle);
            defTitle = v.findViewById(R.id.defaultTitle);

            // The base color comes from "adaptive_color_text". When that key is missing, the app's
            // colorPrimary is used instead.
            primaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_text", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            darkTextColor = ColorProvider.getDarkerShadeColor(primaryColor);
            lightTextColor = ColorProvider.getLighterShadeColor(primaryColor);
            // Secondary is the darker shade and accent the lighter shade that ColorProvider
            // derives from the base color.
            secondaryColor = darkTextColor;
            accentColor = lightTextColor;
            drawerBkgColor = SettingsProvider.get(getContext()).getInt("drawer_color_bkg", ContextCompat.getColor(getContext(), R.color.transparent_white));

            // This is the automatic rule: a dark drawer background gets colorPrimary text, and any
            // other background gets textColorPrimaryInverse. The click handler below applies the
            // same rule, so both branches must change together.
            if (ColorProvider.isDark(drawerBkgColor)) {
                drawerTextColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            } else {
                drawerTextColor = ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse);
            }

            // Each swatch's title picks whichever of the two theme colors contrasts with that
            // swatch, decided by ColorProvider.isDark. The same test is repeated below for the
            // secondary and accent titles.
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

            // The automatic swatch previews with roles swapped: its fill is the automatic text
            // color, and its title is drawn in the drawer background color.
            defTitle.setTextColor(drawerBkgColor);
            colorViewDefault.setBackgroundColor(drawerTextColor);
            primaryColorView.setBackgroundColor(primaryColor);
            secondaryColorView.setBackgroundColor(secondaryColor);
            accentColorView.setBackgroundColor(accentColor);

            colorViewDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at each click, so it sees another swatch that has since switched auto
                    // off.
                    boolean automaticTextColor = SettingsProvider.get(getContext()).getBoolean("drawer_text_auto", true);
                    // Settings are written only when automatic mode was off. If it was already on,
                    // nothing is stored, but the toast still shows. The color is chosen from
                    // drawerBkgColor as read when this view was created.
                    if (!automaticTextColor) {
                        SettingsProvider.get(getContext()).edit().putBoolean("drawer_text_auto", true).apply();
                        SettingsProvider.get(getContext()).edit().putString(modifierValue, "Automatic").apply();
                        if (ColorProvider.isDark(drawerBkgColor)) {
                            SettingsProvider.get(getContext()).edit().putInt("drawer_text_color", ContextCompat.getColor(getContext(), R.color.colorPrimary)).apply();
                        } else {
                            SettingsProvider.get(getContext()).edit().putInt("drawer_text_color", ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse)).apply();
                        }
                    }
                    Toast.makeText(getContext(), "Auto Applied", Toast.LENGTH_SHORT).show();
                }
            });

            // Saves the base color, its label, and the automatic flag as false. These are three
            // separate edits, each applied on its own rather than in one commit.
            primaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, primaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Primary Adaptive").apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("drawer_text_auto", false).apply();
                    Toast.makeText(getContext(), "Primary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });
            // Same steps as the primary swatch, using the darker shade.
            secondaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, secondaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Secondary Adaptive").apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("drawer_text_auto", false).apply();
                    Toast.makeText(getContext(), "Secondary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });
            // Same steps as the primary swatch, using the lighter shade.
            accentColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, accentColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Accent Adaptive").apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("drawer_text_auto", false).apply();
                    Toast.makeText(getContext(), "Accent Adaptive Applied", Toast.LENGTH_SHORT).show();

                }
            });

            return v;
        }
    }

    @SuppressLint("ValidFragment")
    public static class Chroma extends Fragment {

        /**
         * Always in "#RRGGBB" form: the 0xFFFFFF mask drops alpha, so 0x80336699 formats as
         * "#336699". It is what the copy button puts on the clipboard.
         */
        private String currentColorHex;
        /**
         * red, green and blue mirror their bars and are updated by each bar's listener. alphaColor
         * is set only by the alpha bar.
         */
        private int red, green, blue, alphaColor;
        private int userColor;
        private View colorView;
        private Button resetDefault, copyValue;
        private TextView redTextValue, blueTextValue, greenTextValue, alphaTextValue;
        private DiscreteSeekBar redBar, greenBar, blueBar, alphaBar;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_chroma_preference, container, false);

            // The channel fields are still 0 here, so this is opaque black; they and the bars are
            // set from the stored color below, before the listeners are attached.
            userColor = Color.rgb(red, green, blue);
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

            // The starting color is whatever is stored under modifier. When nothing is stored yet,
            // it falls back to defaultColor.
            int curColor = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            colorView.setBackgroundColor(curColor);
            currentColorHex = String.format("#%06X", (0xFFFFFF & curColor));
            red = Color.red(curColor);
            green = Color.green(curColor);
            blue = Color.blue(curColor);
            // The bars are positioned before any listener is attached, so setting up the view
            // stores nothing and leaves the automatic flag untouched.
            redBar.setProgress(red);
            greenBar.setProgress(green);
            blueBar.setProgress(blue);
            alphaBar.setProgress(Color.alpha(curColor));
            redBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    red = value;
                    // Built from the alpha bar's live progress together with the three channel
                    // fields. Because the other channels come from fields rather than from their
                    // bars, those fields must stay in step with the bars.
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    redTextValue.setText(String.valueOf(value));
                    // Every progress tick is saved at once and turns automatic text color off.
                    // The alpha comes from the alpha bar, so moving a red, green or blue bar
                    // keeps it.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("drawer_text_auto", false).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });
            // Mirrors the red bar's listener, with the new value going into the blue channel.
            blueBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    blue = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    blueTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("drawer_text_auto", false).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });
            // Mirrors the red bar's listener, with the new value going into the green channel.
            greenBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    green = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    greenTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("drawer_text_auto", false).apply();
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
                    // Rebuilds an opaque color from the current channel fields, then replaces its
                    // alpha with the bar's value. Unlike the channel bars, this listener also
                    // writes a "Custom #RRGGBB" label.
                    userColor = Color.rgb(red, green, blue);
                    // setAlphaComponent takes alpha in 0..255. For rgb(51, 102, 153) = 0xFF336699
                    // and value = 128, the stored color is 0x80336699.
                    alphaColor = ColorUtils.setAlphaComponent(userColor, value);
                    colorView.setBackgroundColor(alphaColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & alphaColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    alphaTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Custom " + currentColorHex).apply();
                    SettingsProvider.get(getContext()).edit().putBoolean("drawer_text_auto", false).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });
            // Copies the RGB-only hex with no alpha. Before any bar moves, this is the stored
            // color's hex formatted at setup.
            copyValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip is given a null label; only the hex text matters.
                    ClipData clip = ClipData.newPlainText(null, currentColorHex);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied " + currentColorHex, Toast.LENGTH_SHORT).show();
                }
            });
            resetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores defaultColor and repaints the preview. It does not move the bars,
                    // change the hex, touch "drawer_text_auto" or write a label. The next bar
                    // movement therefore saves a color built from the bars' old positions.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });
            return v;
        }
    }
}
