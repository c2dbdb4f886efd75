/*
 * Lets the user pick four launcher colors from an image. A Base64 string stored under
 * "adaptive_injector" is decoded into the color picker's palette, and four draggable selectors on
 * that palette each feed one swatch view and one stored color key: primary, secondary, accent and
 * text. Each swatch starts from its stored color, falling back to an app color resource. Three
 * seek bars write an alpha value for primary, secondary and accent and fold it into the matching
 * stored color. Because the picker and the seek bars write the same color keys, whichever acts
 * last decides the stored int.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.AccountUtils;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.skydoves.multicolorpicker.ColorEnvelope;
import com.skydoves.multicolorpicker.MultiColorPickerView;
import com.skydoves.multicolorpicker.listeners.ColorListener;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class AdaptiveExtractionColorsActivity extends AppCompatActivity {

    /**
     * Shows the decoded palette image and hosts the four selectors; where a selector sits on the
     * image decides the color its listener receives.
     */
    MultiColorPickerView injectorColorPicker;

    /**
     * Handles for the four selectors, each loaded on its own from ic_extraction_circle; they are
     * fields so each listener can retint its own selector after a pick.
     */
    Drawable selectorDrawableOne;
    Drawable selectorDrawableTwo;
    Drawable selectorDrawableThree;
    Drawable selectorDrawableFour;
    /**
     * Swatch views that show the current primary, secondary, accent and text colors, in that
     * order.
     */
    private View adtOne;
    private View adtTwo;
    private View adtThree;
    private View adtFour;
    /**
     * Alpha controls exist for the primary, secondary and accent colors only; the text color has
     * no seek bar here.
     */
    private DiscreteSeekBar alphaOne;
    private DiscreteSeekBar alphaTwo;
    private DiscreteSeekBar alphaThree;
    /**
     * Fallback handed to getString when "adaptive_injector" has no stored value.
     */
    private String image;
    /**
     * Holds the alpha read back from settings by whichever seek bar moved last; each listener
     * overwrites it before using it.
     */
    private int alpha;
    private Button done;

    // contrast checker
    private boolean isDark(int color) {
        // Relative luminance runs from 0 to 1 and is not linear in the channel values, so this cut
        // is stricter than it looks: black (0.0) and even mid grey 0x808080 (about 0.22) count as
        // dark, while white (1.0) does not.
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_adaptive_extraction);

        injectorColorPicker = findViewById(R.id.multiColorPickerView);

        adtOne = findViewById(R.id.adaptive_color_one);
        adtTwo = findViewById(R.id.adaptive_color_two);
        adtThree = findViewById(R.id.adaptive_color_three);
        adtFour = findViewById(R.id.adaptive_color_four);

        alphaOne = findViewById(R.id.adaptive_primary_alpha);
        alphaTwo = findViewById(R.id.adaptive_secondary_alpha);
        alphaThree = findViewById(R.id.adaptive_accent_alpha);

        done = findViewById(R.id.done_button);
        // Nothing needs saving on exit, because every pick and every seek bar move is written to
        // settings as it happens.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        selectorDrawableOne = ContextCompat.getDrawable(this, R.drawable.ic_extraction_circle);
        selectorDrawableTwo = ContextCompat.getDrawable(this, R.drawable.ic_extraction_circle);
        selectorDrawableThree = ContextCompat.getDrawable(this, R.drawable.ic_extraction_circle);
        selectorDrawableFour = ContextCompat.getDrawable(this, R.drawable.ic_extraction_circle);

        // Each swatch shows its stored color before any selector moves; a missing key falls back
        // to a color resource, for example textColorPrimaryInverse for the text swatch.
        adtOne.setBackgroundColor(SettingsProvider.get(this)
                .getInt("adaptive_color_primary", ContextCompat.getColor(this, R.color.colorPrimary)));
        adtTwo.setBackgroundColor(SettingsProvider.get(this)
                .getInt("adaptive_color_secondary", ContextCompat.getColor(this, R.color.colorPrimaryDark)));
        adtThree.setBackgroundColor(SettingsProvider.get(this)
                .getInt("adaptive_color_accent", ContextCompat.getColor(this, R.color.colorAccent)));
        adtFour.setBackgroundColor(SettingsProvider.get(this)
                .getInt("adaptive_color_text", ContextCompat.getColor(this,
                        R.color.textColorPrimaryInverse)));

        // Decoding the stored string or building the bitmap can throw a RuntimeException; catching
        // it lets onCreate go on, so the selectors and seek bars below are still set up.
        try {
            // get the base 64 string
            BitmapDrawable drawable = new BitmapDrawable(getResources(),
                    AccountUtils.decodeBase64(SettingsProvider.get(this).getString("adaptive_injector", image)));
            injectorColorPicker.setPaletteDrawable(drawable);

        } catch (RuntimeException ex) {
            Log.e("Image Result", "Couldn't properly read the image data");
        }

        // Runs each time this selector picks a color: it paints its swatch, retints the selector
        // by brightness and stores the color. The whole int is replaced, including any alpha the
        // seek bar folded in earlier.
        injectorColorPicker.addSelector(selectorDrawableOne, new ColorListener() {
            @Override public void onColorSelected(ColorEnvelope colorEnvelope) {
                // change view colors
                int color = colorEnvelope.getColor();
                adtOne.setBackgroundColor(color);
                // Dark picks tint the selector with colorPrimary and light picks with
                // textColorPrimaryInverse, so the tint follows the brightness of the picked color.
                if (isDark(color)) {
                    selectorDrawableOne.setTint(ContextCompat
                            .getColor(AdaptiveExtractionColorsActivity.this,
                                    R.color.colorPrimary));
                    // mutate() gives this drawable its own state, apart from the other selectors
                    // loaded from the same resource, so later tints stay on this selector only.
                    selectorDrawableOne.mutate();
                } else {
                    selectorDrawableOne
                            .setTint(ContextCompat
                                    .getColor(AdaptiveExtractionColorsActivity.this,
                                            R.color.textColorPrimaryInverse));
                    selectorDrawableOne.mutate();
                }
                // put the values into shared prefs
                SettingsProvider.get(AdaptiveExtractionColorsActivity.this).edit()
                        .putInt("adaptive_color_primary", color)
                        .apply();
            }
        });

        // Same flow as the first selector, but it writes adaptive_color_secondary and paints the
        // second swatch.
        injectorColorPicker.addSelector(selectorDrawableTwo, new ColorListener() {
            @Override public void onColorSelected(ColorEnvelope colorEnvelope) {
                // change view colors
                int color = colorEnvelope.getColor();
                adtTwo.setBackgroundColor(color);
                if (isDark(color)) {
                    selectorDrawableTwo.setTint(ContextCompat
                            .getColor(AdaptiveExtractionColorsActivity.this,
                                    R.color.colorPrimary));
                    selectorDrawableTwo.mutate();
                } else {
                    selectorDrawableTwo
                            .setTint(ContextCompat
                                    .getColor(AdaptiveExtractionColorsActivity.this,
                                            R.color.textColorPrimaryInverse));
                    selectorDrawableTwo.mutate();
                }
                // put the values into shared prefs
                SettingsProvider.get(AdaptiveExtractionColorsActivity.this).edit()
                        .putInt("adaptive_color_secondary", color)
                        .apply();
            }
        });

        // Same flow as the first selector, but it writes adaptive_color_accent and paints the
        // third swatch.
        injectorColorPicker.addSelector(selectorDrawableThree, new ColorListener() {
            @Override public void onColorSelected(ColorEnvelope colorEnvelope) {
                // change view colors
                int color = colorEnvelope.getColor();
                adtThree.setBackgroundColor(color);
                if (isDark(color)) {
                    selectorDrawableThree.setTint(ContextCompat
                            .getColor(AdaptiveExtractionColorsActivity.this,
                                    R.color.colorPrimary));
                    selectorDrawableThree.mutate();
                } else {
                    selectorDrawableThree
                            .setTint(ContextCompat
                                    .getColor(AdaptiveExtractionColorsActivity.this,
                                            R.color.textColorPrimaryInverse));
                    selectorDrawableThree.mutate();
                }
                // put the values into shared prefs
                SettingsProvider.get(AdaptiveExtractionColorsActivity.this).edit()
                        .putInt("adaptive_color_accent", color)
                        .apply();
            }
        });

        // Same flow as the first selector, but it writes adaptive_color_text and paints the fourth
        // swatch; no alpha control touches this color.
        injectorColorPicker.addSelector(selectorDrawableFour, new ColorListener() {
            @Override public void onColorSelected(ColorEnvelope colorEnvelope) {
                // change view colors
                int color = colorEnvelope.getColor();
                adtFour.setBackgroundColor(color);
                if (isDark(color)) {
                    selectorDrawableFour.setTint(ContextCompat
                            .getColor(AdaptiveExtractionColorsActivity.this,
                                    R.color.colorPrimary));
                    selectorDrawableFour.mutate();
                } else {
                    selectorDrawableFour
                            .setTint(ContextCompat
                                    .getColor(AdaptiveExtractionColorsActivity.this,
                                            R.color.textColorPrimaryInverse));
                    selectorDrawableFour.mutate();
                }
                // put the values into shared prefs
                SettingsProvider.get(AdaptiveExtractionColorsActivity.this).edit()
                        .putInt("adaptive_color_text", color)
                        .apply();
            }
        });

        // The saved progress is restored before the listener is attached, so opening the screen
        // does not fire onProgressChanged and rewrite the stored color.
        alphaOne.setProgress(SettingsProvider.get(this)
                .getInt("adaptive_primary_alpha", 0));
        alphaOne.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value,
                    boolean fromUser) {
                // The raw alpha is saved under its own key first and then read straight back into
                // alpha, so the value applied below is the one just stored.
                SettingsProvider.get(AdaptiveExtractionColorsActivity.this).edit()
                        .putInt("adaptive_primary_alpha", value)
                        .apply();
                alpha = SettingsProvider.get(AdaptiveExtractionColorsActivity.this)
                        .getInt("adaptive_primary_alpha", 0);
                // setAlphaComponent replaces only the top byte and throws for values outside 0 to
                // 255, so the seek bar's range must stay inside that; for example, stored
                // 0xFF3F51B5 with value 128 gives 0x803F51B5.
                int color = ColorUtils.setAlphaComponent(SettingsProvider.get(AdaptiveExtractionColorsActivity.this)
                        .getInt("adaptive_color_primary", ContextCompat.getColor(
                                AdaptiveExtractionColorsActivity.this, R.color.colorPrimary)), alpha);
                // The result overwrites adaptive_color_primary itself, so the color and its alpha
                // live in one int, and the swatch below shows exactly what was stored.
                SettingsProvider.get(AdaptiveExtractionColorsActivity.this).edit()
                        .putInt("adaptive_color_primary", color)
                        .apply();
                adtOne.setBackgroundColor(color);
            }

            // Touch start and stop need no handling, since the color is stored on every progress
            // change.
            @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // Same steps as the primary seek bar, using adaptive_secondary_alpha and
        // adaptive_color_secondary, with colorPrimaryDark as the fallback color.
        alphaTwo.setProgress(SettingsProvider.get(this)
                .getInt("adaptive_secondary_alpha", 0));
        alphaTwo.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value,
                    boolean fromUser) {
                SettingsProvider.get(AdaptiveExtractionColorsActivity.this).edit()
                        .putInt("adaptive_secondary_alpha", value)
                        .apply();
                alpha = SettingsProvider.get(AdaptiveExtractionColorsActivity.this)
                        .getInt("adaptive_secondary_alpha", 0);
                int color = ColorUtils.setAlphaComponent(SettingsProvider.get(AdaptiveExtractionColorsActivity.this)
                        .getInt("adaptive_color_secondary", ContextCompat.getColor(
                                AdaptiveExtractionColorsActivity.this, R.color.colorPrimaryDark)), alpha);
                SettingsProvider.get(AdaptiveExtractionColorsActivity.this).edit()
                        .putInt("adaptive_color_secondary", color)
                        .apply();
                adtTwo.setBackgroundColor(color);
            }

            @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // Same steps as the primary seek bar, using adaptive_accent_alpha and
        // adaptive_color_accent, with colorAccent as the fallback color.
        alphaThree.setProgress(SettingsProvider.get(this)
                .getInt("adaptive_accent_alpha", 0));
        alphaThree.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value,
                    boolean fromUser) {
                SettingsProvider.get(AdaptiveExtractionColorsActivity.this).edit()
                        .putInt("adaptive_accent_alpha", value)
                        .apply();
                alpha = SettingsProvider.get(AdaptiveExtractionColorsActivity.this)
                        .getInt("adaptive_accent_alpha", 0);
                int color = ColorUtils.setAlphaComponent(SettingsProvider.get(AdaptiveExtractionColorsActivity.this)
                        .getInt("adaptive_color_accent", ContextCompat.getColor(
                                AdaptiveExtractionColorsActivity.this, R.color.colorAccent)), alpha);
                SettingsProvider.get(AdaptiveExtractionColorsActivity.this).edit()
                        .putInt("adaptive_color_accent", color)
                        .apply();
                adtThree.setBackgroundColor(color);
            }

            @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
    }
}
