/*
 * Lets the user pick four adaptive colors (primary, secondary, accent and text) from colors
 * derived from the current wallpaper, and stores each pick in the shared settings. onCreate reads
 * the wallpaper bitmap once, derives the candidate colors through ColorProvider, and paints four
 * swatches from the stored picks, falling back to the derived colors while nothing is stored. Each
 * of the four tap targets opens its own dialog. In that dialog, tapping a candidate or moving the
 * alpha slider writes straight to a settings key, so the change is stored before any button is
 * pressed. The done button deletes that key so a default shows again, while the apply button keeps
 * the stored value and repaints the swatch. Every dialog listener captures the final colors
 * computed in onCreate, so those colors never change while the activity lives.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.florent37.shapeofview.ShapeOfView;
import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.tumblr.permissme.PermissMe;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * One activity drives all four pickers, and the fields below are shared by every dialog it opens,
 * so opening one dialog overwrites what an earlier dialog left in them.
 */
public class AdaptiveColorsActivity extends AppCompatActivity {


    /* Adaptive Color Samples */
    private View buttonPreviewOne;
    /**
     * Like buttonPreviewOne above, these point at the candidate swatches of whichever dialog was
     * opened last, because each dialog reassigns them when it opens. buttonPreviewThree stays
     * unset until the secondary, accent or text dialog is opened.
     */
    private View buttonPreviewTwo;
    private View buttonPreviewThree;

    /**
     * Written only by the secondary, accent and text sliders; the primary slider uses its progress
     * value directly and never touches this field.
     */
    private int alpha;

    /**
     * Swatches on the main screen in the order primary, secondary, accent, text; each dialog
     * repaints only its own swatch, and only when closed through its done or apply button.
     */
    private View adtOne;
    private View adtTwo;
    private View adtThree;
    private View adtFour;

    /**
     * Tap targets; each opens the dialog for the swatch with the same number.
     */
    ShapeOfView previewOne;
    ShapeOfView previewTwo;
    ShapeOfView previewThree;
    ShapeOfView previewFour;

    /**
     * Only closes the activity. Nothing needs saving on exit, because every pick is already
     * written to the settings at the moment it is made.
     */
    FloatingActionButton fab;

    /**
     * Shown by showSuccess whenever the apply button of any of the four dialogs is pressed.
     */
    String successMessage = "Adaptive Color Applied";

    private void showSuccess() {
        Toast.makeText(this, successMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the whole screen in one pass. Wallpaper colors are extracted here once and captured
     * as finals by every listener, so if the wallpaper changes while the screen is open, this
     * screen keeps using the old colors until the activity is created again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_adaptive_picker);

        // Read and write storage permissions are requested before the wallpaper is read below. The
        // request answers later, so until read access is granted the built-in wallpaper is read.
        PermissMe.with(this)
                .setRequiredPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .verifyPermissions();

        previewOne = findViewById(R.id.adaptive_frame_one);
        previewTwo = findViewById(R.id.adaptive_frame_two);
        previewThree = findViewById(R.id.adaptive_frame_three);
        previewFour = findViewById(R.id.adaptive_frame_four);

        adtOne = findViewById(R.id.adaptive_color_one);
        adtTwo = findViewById(R.id.adaptive_color_two);
        adtThree = findViewById(R.id.adaptive_color_three);
        adtFour = findViewById(R.id.adaptive_color_four);

        fab = findViewById(R.id.done_fab);

        WallpaperManager wm = WallpaperManager.getInstance(this);
        // Without the read permission, the colors come from the system's built-in wallpaper rather
        // than the one the user has set.
        BitmapDrawable bd = (BitmapDrawable) (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ? wm.getDrawable() : wm.getBuiltInDrawable());
        Bitmap bitmap = bd.getBitmap();

        // Eight colors come from the one bitmap. Primary offers the dominant and the first vibrant
        // color, secondary the three vibrant ones, accent the three muted ones, and text offers
        // this text color plus two resource colors.
        final int PrimaryColor = ColorProvider.getDominantColor(bitmap);
        final int SecondaryColor = ColorProvider.getVibrantColor(bitmap);
        final int SecondaryColorTwo = ColorProvider.getVibrantSecondaryColor(bitmap);
        final int SecondaryColorThree = ColorProvider.getVibrantAccentColor(bitmap);
        final int Accent = ColorProvider.getMutedColor(bitmap);
        final int AccentTwo = ColorProvider.getMutedSecondaryColor(bitmap);
        final int AccentThree = ColorProvider.getMutedAccentColor(bitmap);
        final int TextColor = ColorProvider.getTextColor(bitmap);

        // A stored pick wins over the derived color, which is used only while the key is absent,
        // for example right after a done button removed it. These four values are read once and
        // later seed each dialog's preview, so reopening a dialog in the same session shows the
        // value from creation time, not the latest pick.
        final int colorOne = SettingsProvider.get(this).getInt("adaptive_color_primary", PrimaryColor);
        final int colorTwo = SettingsProvider.get(this).getInt("adaptive_color_secondary", SecondaryColor);
        final int colorThree = SettingsProvider.get(this).getInt("adaptive_color_accent", Accent);
        final int colorFour = SettingsProvider.get(this).getInt("adaptive_color_text", TextColor);

        // Paints the main swatches before any dialog exists, so they show stored picks from
        // earlier sessions straight away.
        adtOne.setBackgroundColor(colorOne);
        adtTwo.setBackgroundColor(colorTwo);
        adtThree.setBackgroundColor(colorThree);
        adtFour.setBackgroundColor(colorFour);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The button takes the derived dominant color, not the stored primary pick, so it does not
        // follow what the user picks here.
        fab.setBackgroundColor(PrimaryColor);

        // Opens the primary picker. Every tap builds a fresh dialog, so views, listeners and the
        // slider position are set up again from settings each time.
        previewOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final SharedPreferences prefs = SettingsProvider.get(AdaptiveColorsActivity.this);
                final Dialog dialog = new Dialog(AdaptiveColorsActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background means only the layout's own views are drawn,
                // without the dialog's default background behind them.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Back closes the dialog without repainting the main swatch, but any pick already
                // made stays stored.
                dialog.setCancelable(true);

                dialog.setContentView(R.layout.dialog_adaptive_primary);

                // Set dialog title
                TextView textView = dialog.findViewById(R.id.text_title_dialog);
                textView.setText("Select Primary Adaptive");

                final View preview = dialog.findViewById(R.id.adaptive_preview_color);
                preview.setBackgroundColor(colorOne);

                // Only two candidates are offered for primary, so buttonPreviewThree is left
                // untouched here.
                buttonPreviewOne = dialog.findViewById(R.id.adaptive_color_one);
                buttonPreviewTwo = dialog.findViewById(R.id.adaptive_color_two);

                buttonPreviewOne.setBackgroundColor(PrimaryColor);
                buttonPreviewTwo.setBackgroundColor(SecondaryColor);

                final ShapeOfView clickTwo = dialog.findViewById(R.id.adaptive_click_two);
                final ShapeOfView clickOne = dialog.findViewById(R.id.adaptive_click_one);

                // A candidate equal to 0, which is fully transparent black in ARGB, is hidden
                // rather than offered. It still gets painted and wired below, but it cannot be
                // tapped while gone.
                if(PrimaryColor == 0) {
                    clickOne.setVisibility(View.GONE);
                }
                if(SecondaryColor == 0) {
                    clickTwo.setVisibility(View.GONE);
                }

                clickOne.setBackgroundColor(PrimaryColor);
                clickOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.setBackgroundColor(PrimaryColor);
                        // apply() updates the in-memory settings at once and writes to disk later,
                        // so the slider callback below reads this pick back immediately.
                        prefs.edit().putInt("adaptive_color_primary", PrimaryColor).apply();
                    }
                });
                clickTwo.setBackgroundColor(SecondaryColor);
                clickTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.setBackgroundColor(SecondaryColor);
                        // This second candidate also writes the primary key, so both candidates
                        // compete for one setting and the last tap wins.
                        prefs.edit().putInt("adaptive_color_primary", SecondaryColor).apply();
                    }
                });

                // All four dialog layouts give their slider this same id; what differs between
                // dialogs is the settings key the listener writes.
                DiscreteSeekBar discrete = dialog.findViewById(R.id.adaptive_primary_alpha);
                discrete.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                    @Override
                    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                        // Stores the raw alpha first, then reads the current primary pick,
                        // replaces its top byte and writes the result back. Because alpha is
                        // replaced rather than multiplied, repeated moves never compound. For
                        // example, stored 0xFF3366CC with progress 128 becomes 0x803366CC, and a
                        // later move to 255 gives 0xFF3366CC again.
                        prefs.edit().putInt("adaptive_primary_alpha", progress).apply();
                        int color = prefs.getInt("adaptive_color_primary", PrimaryColor);
                        // setAlphaComponent keeps red, green and blue and swaps only the alpha
                        // byte. A later candidate tap stores that candidate with its own alpha,
                        // dropping the slider's alpha from the color until the slider moves again.
                        int testColor = ColorUtils.setAlphaComponent(color, progress);
                        prefs.edit().putInt("adaptive_color_primary", testColor).apply();
                        preview.setBackgroundColor(testColor);
                    }

                    @Override
                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) { }
                    @Override
                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) { }
                });

                // Restores the slider to the last stored primary alpha, or 255 (opaque) when none
                // is stored. The listener is attached before this line so the preview follows
                // every later move.
                discrete.setProgress(prefs.getInt("adaptive_primary_alpha", 255));

                // Done discards the primary pick. Removing the key makes the read below fall back
                // to the derived dominant color, which the swatch then shows. The alpha key is
                // kept, so the slider reopens at its last position.
                Button btn = dialog.findViewById(R.id.btn_done);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefs.edit().remove("adaptive_color_primary").apply();
                        adtOne.setBackgroundColor(SettingsProvider.get(AdaptiveColorsActivity.this).getInt("adaptive_color_primary", PrimaryColor));
                        dialog.dismiss();

                    }
                });

                // Apply writes nothing itself, since the pick and its alpha were stored as they
                // were made. It only confirms with a toast and repaints the swatch from settings.
                Button btnApply = dialog.findViewById(R.id.btn_apply);
                btnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSuccess();
                        adtOne.setBackgroundColor(SettingsProvider.get(AdaptiveColorsActivity.this).getInt("adaptive_color_primary", PrimaryColor));
                        dialog.dismiss();

                    }
                });

                dialog.show();
            }
        });

        // Secondary picker. It follows the primary flow, but offers the three vibrant candidates
        // and uses the keys adaptive_color_secondary and adaptive_secondary_alpha.
        previewTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences prefs = SettingsProvider.get(AdaptiveColorsActivity.this);
                final Dialog dialog = new Dialog(AdaptiveColorsActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                // The secondary layout has three candidate slots, which the text dialog below also
                // relies on.
                dialog.setContentView(R.layout.dialog_adaptive_secondary);

                // Set dialog title
                TextView textView = dialog.findViewById(R.id.text_title_dialog);
                textView.setText("Select Secondary Adaptive");

                final View preview = dialog.findViewById(R.id.adaptive_preview_color);
                preview.setBackgroundColor(colorTwo);

                buttonPreviewOne = dialog.findViewById(R.id.adaptive_color_one);
                buttonPreviewTwo = dialog.findViewById(R.id.adaptive_color_two);
                buttonPreviewThree = dialog.findViewById(R.id.adaptive_color_three);

                buttonPreviewOne.setBackgroundColor(SecondaryColor);
                buttonPreviewTwo.setBackgroundColor(SecondaryColorTwo);
                buttonPreviewThree.setBackgroundColor(SecondaryColorThree);

                final ShapeOfView clickOne = dialog.findViewById(R.id.adaptive_click_one);
                final ShapeOfView clickTwo = dialog.findViewById(R.id.adaptive_click_two);
                final ShapeOfView clickThree = dialog.findViewById(R.id.adaptive_click_three);

                // As in the primary dialog, any vibrant candidate equal to 0 is hidden, so fewer
                // than three slots can be shown.
                if(SecondaryColor == 0) {
                    clickOne.setVisibility(View.GONE);
                }
                if(SecondaryColorTwo == 0) {
                    clickTwo.setVisibility(View.GONE);
                }
                if(SecondaryColorThree == 0) {
                    clickThree.setVisibility(View.GONE);
                }

                clickOne.setBackgroundColor(SecondaryColor);
                clickOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.setBackgroundColor(SecondaryColor);
                        prefs.edit().putInt("adaptive_color_secondary", SecondaryColor).apply();
                    }
                });
                clickTwo.setBackgroundColor(SecondaryColorTwo);
                clickTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.setBackgroundColor(SecondaryColorTwo);
                        prefs.edit().putInt("adaptive_color_secondary", SecondaryColorTwo).apply();
                    }
                });

                clickThree.setBackgroundColor(SecondaryColorThree);
                clickThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.setBackgroundColor(SecondaryColorThree);
                        prefs.edit().putInt("adaptive_color_secondary", SecondaryColorThree).apply();
                    }
                });

                DiscreteSeekBar discrete = dialog.findViewById(R.id.adaptive_primary_alpha);
                discrete.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                    @Override
                    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                        // Writes the alpha, then reads it back into the shared alpha field. With
                        // apply() the read returns the value just written, so alpha equals
                        // progress here, for example 200 gives a color with top byte 0xC8.
                        prefs.edit().putInt("adaptive_secondary_alpha", progress).apply();
                        alpha = prefs.getInt("adaptive_secondary_alpha", 255);
                        int color = prefs.getInt("adaptive_color_secondary", SecondaryColor);
                        int testColor = ColorUtils.setAlphaComponent(color, alpha);
                        prefs.edit().putInt("adaptive_color_secondary", testColor).apply();
                        preview.setBackgroundColor(testColor);
                    }

                    @Override
                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) { }
                    @Override
                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) { }
                });

                // With no stored secondary alpha, the slider starts at 255, like the primary
                // dialog's.
                discrete.setProgress(prefs.getInt("adaptive_secondary_alpha", 255));

                // Removing the secondary key makes the swatch fall back to the first vibrant color
                // derived in onCreate.
                Button btn = dialog.findViewById(R.id.btn_done);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefs.edit().remove("adaptive_color_secondary").apply();
                        adtTwo.setBackgroundColor(SettingsProvider.get(AdaptiveColorsActivity.this).getInt("adaptive_color_secondary", SecondaryColor));
                        dialog.dismiss();

                    }
                });

                // Repaints from the stored secondary pick, which already carries any slider alpha.
                Button btnApply = dialog.findViewById(R.id.btn_apply);
                btnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSuccess();
                        adtTwo.setBackgroundColor(SettingsProvider.get(AdaptiveColorsActivity.this).getInt("adaptive_color_secondary", SecondaryColor));
                        dialog.dismiss();

                    }
                });

                dialog.show();
            }
        });

        // Accent picker. It uses the same flow with the three muted candidates and the keys
        // adaptive_color_accent and adaptive_accent_alpha.
        previewThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences prefs = SettingsProvider.get(AdaptiveColorsActivity.this);
                final Dialog dialog = new Dialog(AdaptiveColorsActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                dialog.setContentView(R.layout.dialog_adaptive_accent);


                // Set dialog title
                TextView textView = dialog.findViewById(R.id.text_title_dialog);
                textView.setText("Select Accent Adaptive");

                final View preview = dialog.findViewById(R.id.adaptive_preview_color);
                preview.setBackgroundColor(colorThree);

                buttonPreviewOne = dialog.findViewById(R.id.adaptive_color_one);
                buttonPreviewTwo = dialog.findViewById(R.id.adaptive_color_two);
                buttonPreviewThree = dialog.findViewById(R.id.adaptive_color_three);

                buttonPreviewOne.setBackgroundColor(Accent);
                buttonPreviewTwo.setBackgroundColor(AccentTwo);
                buttonPreviewThree.setBackgroundColor(AccentThree);

                final ShapeOfView clickThree = dialog.findViewById(R.id.adaptive_click_three);
                final ShapeOfView clickTwo = dialog.findViewById(R.id.adaptive_click_two);
                final ShapeOfView clickOne = dialog.findViewById(R.id.adaptive_click_one);

                // Muted candidates equal to 0 are hidden the same way, so the accent dialog can
                // show one, two or three choices.
                if(Accent == 0) {
                    clickOne.setVisibility(View.GONE);
                }
                if(AccentTwo == 0) {
                    clickTwo.setVisibility(View.GONE);
                }
                if(AccentThree == 0) {
                    clickThree.setVisibility(View.GONE);
                }

                clickOne.setBackgroundColor(Accent);
                clickOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.setBackgroundColor(Accent);
                        prefs.edit().putInt("adaptive_color_accent", Accent).apply();
                    }
                });
                clickTwo.setBackgroundColor(AccentTwo);
                clickTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.setBackgroundColor(AccentTwo);
                        prefs.edit().putInt("adaptive_color_accent", AccentTwo).apply();
                    }
                });
                clickThree.setBackgroundColor(AccentThree);
                clickThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.setBackgroundColor(AccentThree);
                        prefs.edit().putInt("adaptive_color_accent", AccentThree).apply();
                    }
                });
                DiscreteSeekBar discrete = dialog.findViewById(R.id.adaptive_primary_alpha);
                discrete.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                    @Override
                    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                        // Alpha goes through the shared field as in the secondary slider. The
                        // stored accent color then takes this alpha, keeping its red, green and
                        // blue bytes.
                        prefs.edit().putInt("adaptive_accent_alpha", progress).apply();
                        alpha = prefs.getInt("adaptive_accent_alpha", 255);
                        int color = prefs.getInt("adaptive_color_accent", Accent);
                        int testColor = ColorUtils.setAlphaComponent(color, alpha);
                        prefs.edit().putInt("adaptive_color_accent", testColor).apply();
                        preview.setBackgroundColor(testColor);
                    }

                    @Override
                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) { }
                    @Override
                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) { }
                });

                // With no stored accent alpha, the slider starts at 255, the same as the
                // secondary dialog.
                discrete.setProgress(prefs.getInt("adaptive_accent_alpha", 255));

                // Removing the accent key makes the swatch fall back to the first muted color
                // derived in onCreate.
                Button btn = dialog.findViewById(R.id.btn_done);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefs.edit().remove("adaptive_color_accent").apply();
                        adtThree.setBackgroundColor(SettingsProvider.get(AdaptiveColorsActivity.this).getInt("adaptive_color_accent", Accent));
                        dialog.dismiss();

                    }
                });

                // Confirms and repaints the accent swatch from settings; the value was already
                // stored by the candidate taps and the slider.
                Button btnApply = dialog.findViewById(R.id.btn_apply);
                btnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSuccess();
                        adtThree.setBackgroundColor(SettingsProvider.get(AdaptiveColorsActivity.this).getInt("adaptive_color_accent", Accent));
                        dialog.dismiss();

                    }
                });

                dialog.show();
            }
        });

        // Text color picker. It reuses the secondary layout for its three slots and stores to
        // adaptive_color_text and adaptive_text_alpha.
        previewFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences prefs = SettingsProvider.get(AdaptiveColorsActivity.this);
                final Dialog dialog = new Dialog(AdaptiveColorsActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                dialog.setContentView(R.layout.dialog_adaptive_secondary);

                TextView textView = dialog.findViewById(R.id.text_title_dialog);
                textView.setText("Select Text Color Adaptive");

                final View preview = dialog.findViewById(R.id.adaptive_preview_color);
                preview.setBackgroundColor(colorFour);

                buttonPreviewOne = dialog.findViewById(R.id.adaptive_color_one);
                buttonPreviewTwo = dialog.findViewById(R.id.adaptive_color_two);
                buttonPreviewThree = dialog.findViewById(R.id.adaptive_color_three);

                // Only the first candidate comes from the wallpaper; the other two are fixed app
                // resource colors. No candidate here is hidden when it equals 0, unlike in the
                // other dialogs.
                buttonPreviewOne.setBackgroundColor(TextColor);
                buttonPreviewTwo.setBackgroundColor(ContextCompat.getColor(AdaptiveColorsActivity.this, R.color.colorPrimary));
                buttonPreviewThree.setBackgroundColor(ContextCompat.getColor(AdaptiveColorsActivity.this, R.color.textColorPrimaryInverse));

                final ShapeOfView clickOne = dialog.findViewById(R.id.adaptive_click_one);

                clickOne.setBackgroundColor(TextColor);
                clickOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.setBackgroundColor(TextColor);
                        prefs.edit().putInt("adaptive_color_text", TextColor).apply();
                    }
                });

                final ShapeOfView clickTwo = dialog.findViewById(R.id.adaptive_click_two);
                clickTwo.setBackgroundColor(ContextCompat.getColor(AdaptiveColorsActivity.this, R.color.colorPrimary));
                clickTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.setBackgroundColor(ContextCompat.getColor(AdaptiveColorsActivity.this, R.color.colorPrimary));
                        // The resource color is looked up again on each tap rather than kept from
                        // when the dialog opened.
                        prefs.edit().putInt("adaptive_color_text", ContextCompat.getColor(AdaptiveColorsActivity.this, R.color.colorPrimary)).apply();
                    }
                });

                final ShapeOfView clickThree = dialog.findViewById(R.id.adaptive_click_three);
                clickThree.setBackgroundColor(ContextCompat.getColor(AdaptiveColorsActivity.this, R.color.textColorPrimaryInverse));
                clickThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview.setBackgroundColor(ContextCompat.getColor(AdaptiveColorsActivity.this, R.color.textColorPrimaryInverse));
                        prefs.edit().putInt("adaptive_color_text", ContextCompat.getColor(AdaptiveColorsActivity.this, R.color.textColorPrimaryInverse)).apply();
                    }
                });

                // Same alpha handling as the other sliders. A tap on one of the resource
                // candidates stores it without the slider's alpha until the slider moves again.
                DiscreteSeekBar discrete = dialog.findViewById(R.id.adaptive_primary_alpha);
                discrete.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                    @Override
                    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                        prefs.edit().putInt("adaptive_text_alpha", progress).apply();
                        alpha = prefs.getInt("adaptive_text_alpha", 255);
                        int color = prefs.getInt("adaptive_color_text", TextColor);
                        int testColor = ColorUtils.setAlphaComponent(color, alpha);
                        prefs.edit().putInt("adaptive_color_text", testColor).apply();
                        preview.setBackgroundColor(testColor);
                    }

                    @Override
                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) { }
                    @Override
                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) { }
                });

                // With no stored text alpha, the slider starts at 255.
                discrete.setProgress(prefs.getInt("adaptive_text_alpha", 255));

                // Done discards the text pick by removing its key; the text alpha key stays, so
                // the slider reopens where it was left.
                Button btn = dialog.findViewById(R.id.btn_done);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefs.edit().remove("adaptive_color_text").apply();
                        adtFour.setBackgroundColor(SettingsProvider.get(AdaptiveColorsActivity.this).getInt("adaptive_color_text", ContextCompat.getColor(AdaptiveColorsActivity.this, R.color.colorPrimary)));
                        dialog.dismiss();

                    }
                });

                // Repaints the text swatch from the stored pick, or from the derived text color
                // when no pick is stored.
                Button btnApply = dialog.findViewById(R.id.btn_apply);
                btnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSuccess();
                        adtFour.setBackgroundColor(SettingsProvider.get(AdaptiveColorsActivity.this).getInt("adaptive_color_text", TextColor));
                        dialog.dismiss();

                    }
                });

                dialog.show();
            }
        });
    }
}
