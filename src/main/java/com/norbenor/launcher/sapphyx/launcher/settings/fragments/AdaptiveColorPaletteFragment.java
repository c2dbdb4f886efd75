/*
 * Builds the settings page for the adaptive color palette. onCreateView reads the wallpaper and
 * derives four default colors from it through ColorProvider. Those defaults are the fallbacks when
 * the stored primary, secondary, accent and text colors are read from SettingsProvider. Each
 * resulting color fills a swatch and is printed as a hex code in a title, whose text color is
 * picked by luminance. A scheme switch appears only when onyxInstalled or premiumInstalled passes.
 * It persists "scheme_toggler" and swaps between an info text and a row of buttons that open the
 * color activities or a download prompt.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.gocalsd.switchbar.SwitchBar;
import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.AdaptiveColorsActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.AdaptiveExtractionColorsActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.tumblr.permissme.PermissMe;

import java.util.Objects;

public class AdaptiveColorPaletteFragment extends Fragment {

    /**
     * The four swatch views, in the order primary, secondary, accent and text; each gets its color
     * as a background.
     */
    View palOne;
    View palTwo;
    View palThree;
    View palFour;
    /**
     * Shown in turn with actionsFrame: this info text when schemes are off, the actions row when
     * they are on.
     */
    private TextView colorSchemeInfo;
    private Button wallpaperButton;
    private Button extractionButton;
    private Button palsButton;
    /**
     * Package-private toggle; its saved state and its listener are both set in onCreateView.
     */
    SwitchBar schemeSwitch;
    private LinearLayout actionsFrame;
    private TextView primaryTitle;
    private TextView secondaryTitle;
    private TextView accentTitle;
    private TextView textTitle;

    public AdaptiveColorPaletteFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the instance number in the arguments bundle so the value survives fragment
     * recreation.
     */
    public static AdaptiveColorPaletteFragment newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", instance);
        AdaptiveColorPaletteFragment fragment = new AdaptiveColorPaletteFragment();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A color counts as dark when its relative luminance, on ColorUtils' 0 to 1 scale, is below
     * 0.5. Luminance is not linear in the channel value: mid grey 0x808080 comes out near 0.22, so
     * it counts as dark, while pure white is 1.0 and counts as light.
     */
    private boolean isDark(int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        View rootView = inflater.inflate(R.layout.settings_palette_layout, container, false);

        palOne = rootView.findViewById(R.id.palette_one);
        palTwo = rootView.findViewById(R.id.palette_two);
        palThree = rootView.findViewById(R.id.palette_three);
        palFour = rootView.findViewById(R.id.palette_four);
        colorSchemeInfo = rootView.findViewById(R.id.info_color_schemes);
        actionsFrame = rootView.findViewById(R.id.actions_holder);
        wallpaperButton = rootView.findViewById(R.id.wallpaper_button);
        extractionButton = rootView.findViewById(R.id.extraction_button);
        palsButton = rootView.findViewById(R.id.pals_button);

        primaryTitle = rootView.findViewById(R.id.primary_color_title);
        secondaryTitle = rootView.findViewById(R.id.secondary_color_title);
        accentTitle = rootView.findViewById(R.id.accent_color_title);
        textTitle = rootView.findViewById(R.id.text_color_title);

        // Opens the wallpaper-based color activity by explicit class; no result is read back here.
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent activity = new Intent(getContext(), AdaptiveColorsActivity.class);
                startActivity(activity);
            }
        });

        extractionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent activity = new Intent(getContext(), AdaptiveExtractionColorsActivity.class);
                startActivity(activity);
            }
        });
        // Builds a dialog describing an external palette app. It has a Download button that opens
        // that app's store listing with ACTION_VIEW, and a Dismiss button that only closes the
        // dialog.
        palsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(AdaptiveColorPaletteFragment.this.getContext()).create();
                // requireNonNull makes a fragment with no context fail right here with a
                // NullPointerException.
                dialog.setTitle(Objects.requireNonNull(AdaptiveColorPaletteFragment.this.getContext()).getString(R.string.pals_info_title));
                dialog.setMessage(getContext().getString(R.string.pals_info_info));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Download", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.jahirfiquitiva.pals"));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Dismiss", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // The wallpaper read below needs storage access on some platform versions, so this request
        // is issued first. It answers later, so until read access is granted the built-in
        // wallpaper is read.
        PermissMe.with(this)
                .setRequiredPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
                .verifyPermissions();

        // Reads the current wallpaper only if read access is already granted at this moment;
        // otherwise it reads the built-in default. The cast to BitmapDrawable is what makes
        // getBitmap available below.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.getContext());
        BitmapDrawable wallpaperDrawable = (BitmapDrawable) (ContextCompat.checkSelfPermission(getContext(),
                READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ? wallpaperManager.getDrawable() : wallpaperManager.getBuiltInDrawable());

        Bitmap wallpaper = wallpaperDrawable.getBitmap();

        // All four defaults come from the same bitmap. They are computed on every view creation,
        // even when all four colors are stored, because they are the getInt fallbacks below.
        final int defaultDominantColor = ColorProvider.getDominantColor(wallpaper);
        final int defaultVibrantColor = ColorProvider.getVibrantColor(wallpaper);
        final int defaultMutedColor = ColorProvider.getMutedColor(wallpaper);
        final int defaultTextColor = ColorProvider.getTextColor(wallpaper);

        // Primary, Secondary, Accent, Text

        int initialPrimary = SettingsProvider.get(AdaptiveColorPaletteFragment.this.getContext())
                .getInt("adaptive_color_primary", defaultDominantColor);

        // Each key falls back to its matching wallpaper color: secondary to vibrant, accent to
        // muted, and text to the text color.
        int initialSecondary = SettingsProvider.get(AdaptiveColorPaletteFragment.this.getContext())
                .getInt("adaptive_color_secondary", defaultVibrantColor);

        int initialAccent = SettingsProvider.get(AdaptiveColorPaletteFragment.this.getContext())
                .getInt("adaptive_color_accent", defaultMutedColor);
        int initialText = SettingsProvider.get(AdaptiveColorPaletteFragment.this.getContext())
                .getInt("adaptive_color_text", defaultTextColor);

        // Masking with 0xFFFFFF drops the alpha byte, and %06X pads the result to six upper-case
        // hex digits. For example, 0xFF3366CC becomes #3366CC and 0xFF00000A becomes #00000A, so
        // transparency never shows in the title.
        String hexPrimary = String.format("#%06X", (0xFFFFFF & initialPrimary));
        String hexSecondary = String.format("#%06X", (0xFFFFFF & initialSecondary));
        String hexAccent = String.format("#%06X", (0xFFFFFF & initialAccent));

        String hexText = String.format("#%06X", (0xFFFFFF & initialText));

        primaryTitle.setText(hexPrimary);
        secondaryTitle.setText(hexSecondary);
        accentTitle.setText(hexAccent);
        textTitle.setText(hexText);

        // Pick a readable title color for each swatch
        if (isDark(initialPrimary)) {
            // A dark swatch gets colorPrimary title text and a light one gets
            // textColorPrimaryInverse. The same test repeats for the other three titles.
            primaryTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            primaryTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
        }

        if (isDark(initialSecondary)) {
            secondaryTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            secondaryTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
        }

        if (isDark(initialAccent)) {
            accentTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            accentTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
        }

        if (isDark(initialText)) {
            textTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            textTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
        }

        //Set background color
        palOne.setBackgroundColor(initialPrimary);
        palTwo.setBackgroundColor(initialSecondary);
        palThree.setBackgroundColor(initialAccent);
        palFour.setBackgroundColor(initialText);

        //Theme scheme toggle switch
        schemeSwitch = rootView.findViewById(R.id.scheme_switch);
        // Both passing branches show the switch, so the order of the two checks does not change
        // the outcome.
        if(SettingsUtils.onyxInstalled(getContext())){
            schemeSwitch.show();
        }else if(SettingsUtils.premiumInstalled(getContext())){
            schemeSwitch.show();
        }else{
            schemeSwitch.hide();
        }
        // Defaults to false, so schemes stay off until turned on. The visibility below is matched
        // to the saved state before the listener is attached.
        boolean schemesOn = SettingsProvider.get(AdaptiveColorPaletteFragment.this.getContext())
                .getBoolean("scheme_toggler", false);
        schemeSwitch.setSwitchbarOnBackground(R.color.colorPrimary);
        schemeSwitch.setSwitchbarOffBackground(R.color.colorPrimaryDark);
        schemeSwitch.setOnMessage("Color Schemes On");
        schemeSwitch.setOffMessage("Color Schemes Off");
        // setChecked runs before addOnSwitchChangeListener, so restoring the saved state here
        // cannot trigger the listener or write back to settings.
        schemeSwitch.setChecked(schemesOn);
        if (schemesOn) {
            colorSchemeInfo.setVisibility(View.GONE);
            actionsFrame.setVisibility(View.VISIBLE);
        }else{
            colorSchemeInfo.setVisibility(View.VISIBLE);
            actionsFrame.setVisibility(View.GONE);
        }

        // On each toggle the visibility swap runs first, then the new state is written with
        // apply(), which saves asynchronously. The next view creation reads that key again to
        // restore both the switch and the visibility.
        schemeSwitch.addOnSwitchChangeListener(new SwitchBar.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(Switch switchView, boolean isChecked) {
                if (isChecked) {
                    colorSchemeInfo.setVisibility(View.GONE);
                    actionsFrame.setVisibility(View.VISIBLE);
                    SettingsProvider.get(AdaptiveColorPaletteFragment.this.getContext()).edit()
                            .putBoolean("scheme_toggler", true).apply();

                } else {
                    colorSchemeInfo.setVisibility(View.VISIBLE);
                    actionsFrame.setVisibility(View.GONE);
                    SettingsProvider.get(AdaptiveColorPaletteFragment.this.getContext()).edit()
                            .putBoolean("scheme_toggler", false).apply();
                }
            }
        });


        return rootView;
    }

}
