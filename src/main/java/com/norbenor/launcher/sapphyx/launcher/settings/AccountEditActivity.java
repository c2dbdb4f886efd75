/*
 * Lets the user edit a launcher profile (header image, avatar, full name, nickname and age),
 * reading each from the settings store at start and writing it back as soon as it changes.
 * onCreate binds the views, tints a letter badge with a random palette colour, attaches the picker
 * and text listeners, and then fills the fields from stored values, which runs the text listeners
 * once. Picked images are shrunk and stored as Base64 text through AccountUtils. The shared flag
 * SettingsInterfaceActivity.prefChanged is cleared on entry. It is raised by image saves and by
 * any preference change after the listener is registered at the end of onCreate.
 */
package com.norbenor.launcher.sapphyx.launcher.settings;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.utils.BitmapUtils;
import com.norbenor.launcher.sapphyx.launcher.utils.DialogHelper;
import com.nj.imagepicker.ImagePicker;
import com.nj.imagepicker.listener.ImageResultListener;
import com.nj.imagepicker.result.ImageResult;
import com.nj.imagepicker.utils.DialogConfiguration;

import java.util.Random;

public class AccountEditActivity extends AppCompatActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    String header,avatar;
    ImageButton headerButton,avatarButton;
    /**
     * Hold the last picked image and its downsized copy; the header and avatar callbacks share
     * them, so each pick overwrites what the previous one left.
     */
    private Bitmap originalBitmap, scaledBitmap;
    private ImageView profileHeader,profileAvatar;
    private EditText fullName,nickName;
    private TextView age;
    private TextView fullNameLetter,fullNameText,nickNameText,title;
    /**
     * First character of the full name, or the zero character when the field is empty; it is shown
     * in the badge and stored as profile_letter.
     */
    private char firstLetter;
    /**
     * The badge background resource and the tinted wrapper built from it in onCreate.
     */
    private Drawable letterBubble, mutatedLetterBubble;
    FloatingActionButton avatarHelp;
    NumberPicker mPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_account_edit_material);
        // Cleared on every entry so that only changes made on this screen raise it again.
        SettingsInterfaceActivity.prefChanged=false;

        fullNameText = findViewById(R.id.full_name_text);
        fullNameLetter = findViewById(R.id.full_name_letter);
        nickNameText = findViewById(R.id.nick_name_text);
        age = findViewById(R.id.age_text);
        avatarHelp = findViewById(R.id.avatar_help);

        profileHeader = findViewById(R.id.profile_header);
        profileAvatar = findViewById(R.id.profile_avatar);
        headerButton = findViewById(R.id.header_image_button);
        avatarButton = findViewById(R.id.avatar_image_button);
        fullName = findViewById(R.id.user_name);
        nickName = findViewById(R.id.nick_name);
        title = findViewById(R.id.title);
        mPicker = findViewById(R.id.age_picker);

        //random avatar backgrounds
        int[] mColors = getResources().getIntArray(R.array.cardColors);
        // Picks a uniformly random entry of the cardColors array, so the badge colour can differ
        // on each visit; an empty array would make nextInt throw.
        Random rand = new Random();
        int randIndex = rand.nextInt(mColors.length);
        int color = mColors[randIndex];
        letterBubble = ContextCompat.getDrawable(getApplicationContext(), R.drawable.card_count_circle);
        // Wrapping and then mutating gives this drawable its own state, so the tint does not
        // change other users of the same resource.
        mutatedLetterBubble = DrawableCompat.wrap(letterBubble);
        mutatedLetterBubble.mutate();
        DrawableCompat.setTint(mutatedLetterBubble,color);
        mutatedLetterBubble.invalidateSelf();
        // Shows the stored letter, or A when none has been saved yet; loading the name further
        // down replaces it through the name watcher.
        fullNameLetter.setText(SettingsProvider.get(getApplicationContext()).getString("profile_letter","A"));
        fullNameLetter.setBackground(mutatedLetterBubble);

        // Chooses a text colour that contrasts with the random tint, as judged by
        // ColorProvider.isDark.
        if(ColorProvider.isDark(color)){
            fullNameLetter.setTextColor(getColor(R.color.colorPrimary));
        } else {
            fullNameLetter.setTextColor(getColor(R.color.textColorPrimaryInverse));
        }

        headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConfiguration dialogConfiguration = new DialogConfiguration()
                        .setTitle("Choose")
                        .setOptionOrientation(0);
                ImagePicker.build(dialogConfiguration,new ImageResultListener() {
                    @Override
                    public void onImageResult(ImageResult result) {
                        originalBitmap = result.getBitmap();
                        //Scaled the bitmap
                        int width = originalBitmap.getWidth();
                        int height = originalBitmap.getHeight();
                        // Limits the stored width to 480 pixels and keeps the aspect ratio; for a
                        // 1920 by 1080 pick, scaledHeight = 1080 * 480 / 1920 = 270, while
                        // narrower images are stored as picked, and the false argument turns off
                        // filtering.
                        if(width > 480){
                            int scaledHeight = height * 480 / width;
                            scaledBitmap = Bitmap.createScaledBitmap(originalBitmap,480,scaledHeight,false);
                        } else {
                            scaledBitmap = originalBitmap;
                        }
                        try {
                            // The view gets the full-size image, while only the scaled copy is
                            // written to settings.
                            profileHeader.setImageBitmap(result.getBitmap());
                            SettingsProvider.get(getApplicationContext()).edit().putString("profile_header", AccountUtils
                                    .encodeTobase64(scaledBitmap)).apply();
                            SettingsInterfaceActivity.prefChanged=true;
                            }catch (Exception e){
                            Log.e("Header Result","Couldn't properly set the image data");
                            }
                    }
                }).show(getSupportFragmentManager());
            }
        });

        try{
            // Restores the saved header; if the stored text is missing or not valid Base64 the
            // decode throws before setImageBitmap runs, so the view keeps its layout image.
            profileHeader.setImageBitmap(AccountUtils
                    .decodeBase64(SettingsProvider.get(getApplicationContext()).getString("profile_header",header)));
            } catch (RuntimeException e){
            Log.e("Header Result","Couldn't properly read the image data");
        }

        avatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConfiguration dialogConfiguration = new DialogConfiguration()
                        .setTitle("Choose")
                        .setOptionOrientation(0);
                ImagePicker.build(dialogConfiguration,new ImageResultListener() {
                    @Override
                    public void onImageResult(ImageResult result) {
                        originalBitmap = result.getBitmap();
                        //Scaled the bitmap
                        int width = originalBitmap.getWidth();
                        int height = originalBitmap.getHeight();
                        // Same scaling as the header but capped at 280 pixels wide; a 1000 by 1000
                        // pick becomes 280 by 280.
                        if(width > 280){
                            int scaledHeight = height * 280 / width;
                            scaledBitmap = Bitmap.createScaledBitmap(originalBitmap,280,scaledHeight,false);
                        } else {
                            scaledBitmap = originalBitmap;
                        }
                        try {
                            profileAvatar.setImageBitmap(result.getBitmap());
                            SettingsProvider.get(getApplicationContext()).edit().putString("profile_avatar", AccountUtils
                                    .encodeTobase64(scaledBitmap)).apply();
                            SettingsInterfaceActivity.prefChanged=true;
                            }catch (Exception e){
                            Log.e("Avatar Result","Couldn't properly set the image data");
                        }
                    }
                }).show(getSupportFragmentManager());
            }
        });

        try {
            profileAvatar.setImageBitmap(AccountUtils
                    .decodeBase64(SettingsProvider.get(getApplicationContext()).getString("profile_avatar",avatar)));
        } catch (RuntimeException e){
            Log.e("Avatar Result","Couldn't properly read the image data");
        }

        fullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // apply updates the in-memory value at once, so the read just after it returns the
                // text just typed, even an empty one, and the Full Name default does not appear
                // here.
                SettingsProvider.get(getApplicationContext()).edit().putString("profile_name", fullName.getText()
                        .toString()).apply();
                fullNameText.setText(SettingsProvider.get(getApplicationContext()).getString("profile_name",
                        "Full Name"));
                try{
                    // On an empty field charAt(0) throws, and the letter falls back to the zero
                    // character, which is then shown and stored like any other.
                    firstLetter = fullName.getText().charAt(0);
                    System.out.print(firstLetter);
                }catch (IndexOutOfBoundsException e){
                    firstLetter = (char)0;
                }
                fullNameLetter.setText(String.valueOf(firstLetter));
                SettingsProvider.get(getApplicationContext()).edit().putString("profile_letter", String.valueOf(firstLetter))
                        .apply();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Repeats the same save-and-refresh steps once the edit has been applied to the
                // Editable.
                SettingsProvider.get(getApplicationContext()).edit().putString("profile_name", fullName.getText()
                        .toString()).apply();
                fullNameText.setText(SettingsProvider.get(getApplicationContext()).getString("profile_name",
                        "Full Name"));
                try{
                    firstLetter = fullName.getText().charAt(0);
                    System.out.print(firstLetter);
                }catch (IndexOutOfBoundsException e){
                    firstLetter = (char)0;
                }
                fullNameLetter.setText(String.valueOf(firstLetter));
                SettingsProvider.get(getApplicationContext()).edit().putString("profile_letter", String.valueOf(firstLetter))
                        .apply();
            }
        });
        // Setting the stored name fires the watcher above, which rewrites profile_name and
        // recomputes the badge letter from the loaded text.
        fullName.setText(SettingsProvider.get(getApplicationContext()).getString("profile_name",""));
        // Shows Full Name only when no name has ever been stored.
        fullNameText.setText(SettingsProvider.get(getApplicationContext()).getString("profile_name",
                "Full Name"));

        nickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the name watcher, without a badge letter.
                SettingsProvider.get(getApplicationContext()).edit().putString("profile_nickname", nickName.getText()
                        .toString()).apply();
                nickNameText.setText(SettingsProvider.get(getApplicationContext()).getString("profile_nickname",
                        "Nick Name"));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                SettingsProvider.get(getApplicationContext()).edit().putString("profile_nickname", nickName.getText()
                        .toString()).apply();
                nickNameText.setText(SettingsProvider.get(getApplicationContext()).getString("profile_nickname",
                        "Nick Name"));
            }
        });
        // As with the name, loading the nickname fires its watcher once.
        nickName.setText(SettingsProvider.get(getApplicationContext()).getString("profile_nickname",""));
        nickNameText.setText(SettingsProvider.get(getApplicationContext()).getString("profile_nickname",
                        "Nick Name"));

        avatarHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogHelper().showMessageDialog(AccountEditActivity.this,
                        getResources().getString(R.string.account_info_desc));
            }
        });
        // The stored age defaults to 0 when absent; the label below shows that stored number as it
        // is, while the picker is limited to 16 through 100.
        int mAge = SettingsProvider.get(this).getInt("profile_age",0);
        mPicker.setMaxValue(100);
        mPicker.setMinValue(16);
        mPicker.setValue(mAge);
        // Each move of the picker stores the new value and updates the label at once.
        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                SettingsProvider.get(AccountEditActivity.this).edit().putInt("profile_age",newVal).apply();
                age.setText(String.valueOf(newVal));
            }
        });
        try {
            age.setText(String.valueOf(mAge));
        } catch (Exception e){
            age.setText("");
            Log.e("Profile Age","Data couln't be read");
        }

        try{
            // Decodes the stored header again to choose text colours readable over it:
            // colorPrimary when BitmapUtils.isDark reports a dark image, and black otherwise or
            // when decoding throws.
            Bitmap bitmap = AccountUtils
                    .decodeBase64(SettingsProvider.get(getApplicationContext()).getString("profile_header", header));
            if(BitmapUtils.isDark(bitmap)){
                fullNameText.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                nickNameText.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                age.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                title.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
            } else {
                fullNameText.setTextColor(ContextCompat.getColor(this,R.color.black));
                nickNameText.setTextColor(ContextCompat.getColor(this,R.color.black));
                age.setTextColor(ContextCompat.getColor(this,R.color.black));
                title.setTextColor(ContextCompat.getColor(this,R.color.black));
            }
        } catch (RuntimeException e){
            fullNameText.setTextColor(ContextCompat.getColor(this,R.color.black));
            nickNameText.setTextColor(ContextCompat.getColor(this,R.color.black));
            age.setTextColor(ContextCompat.getColor(this,R.color.black));
            title.setTextColor(ContextCompat.getColor(this,R.color.black));
        }
        // Registered only after the fields are filled, so the writes made by the setText calls
        // above happen before this listener is attached.
        SettingsProvider.get(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener registered in onCreate so the store stops calling into this
        // activity once it is destroyed.
        SettingsProvider.get(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Any key written while registered raises the flag, including the name, nickname and age
        // writes made while editing.
        SettingsInterfaceActivity.prefChanged=true;
    }
}
