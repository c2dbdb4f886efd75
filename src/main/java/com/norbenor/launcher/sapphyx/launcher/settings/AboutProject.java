/*
 * Shows an about screen built entirely in onCreate. It has a toolbar whose up arrow finishes the
 * activity, a FancyAboutPage header with a developer's name, description, links and the installed
 * version name, and five contributor rows of name, role and avatar. Glide fetches each avatar from
 * a URL with the shared imgRendering options and sets it into its CircularImageView when ready.
 * Rows two and four also have frames that open a store page through an app chooser, and getVersion
 * supplies the header subtitle.
 */
package com.norbenor.launcher.sapphyx.launcher.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norbenor.launcher.sapphyx.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.shashank.sony.fancyaboutpagelib.FancyAboutPage;

public class AboutProject extends AppCompatActivity {

    private TextView devTwo;
    private TextView devThree;
    private TextView devFour;
    private TextView devFive;
    private TextView devSix;
    private CircularImageView devTwoAvatar;
    private CircularImageView devThreeAvatar;
    private CircularImageView devFourAvatar;
    private CircularImageView devFiveAvatar;
    private CircularImageView devSixAvatar;
    private TextView devTwoDesc;
    private TextView devThreeDesc;
    private TextView devFourDesc;
    private TextView devFiveDesc;
    private TextView devSixDesc;
    String appVersion;
    /**
     * Built once in onCreate and applied to all five avatar requests, so a change here affects
     * every avatar.
     */
    private RequestOptions imgRendering;
    private FrameLayout devTwoFrame;
    private FrameLayout devFourFrame;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.settings_about_project);
        Toolbar toolbar = findViewById(R.id.toolbar);
        devTwo = findViewById(R.id.dev_two_name);
        devTwoDesc = findViewById(R.id.dev_two_desc);
        devTwoAvatar = findViewById(R.id.dev_two_avatar);
        devTwoFrame = findViewById(R.id.dev_two_frame);
        devThree = findViewById(R.id.dev_three_name);
        devThreeDesc = findViewById(R.id.dev_three_desc);
        devThreeAvatar = findViewById(R.id.dev_three_avatar);
        devFour = findViewById(R.id.dev_four_name);
        devFourDesc = findViewById(R.id.dev_four_desc);
        devFourAvatar = findViewById(R.id.dev_four_avatar);
        devFourFrame = findViewById(R.id.dev_four_frame);
        devFive =  findViewById(R.id.dev_five_name);
        devFiveDesc =  findViewById(R.id.dev_five_desc);
        devFiveAvatar =  findViewById(R.id.dev_five_avatar);
        devSix =  findViewById(R.id.dev_six_name);
        devSixDesc = findViewById(R.id.dev_six_desc);
        devSixAvatar =  findViewById(R.id.dev_six_avatar);

        setSupportActionBar(toolbar);

        // The action bar returned here is the toolbar installed just above, so these three calls
        // must follow setSupportActionBar.
        getSupportActionBar().setTitle("About Project");

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imgRendering = new RequestOptions();
        // Sets a placeholder, an error drawable for failed loads, automatic disk caching and a
        // center-crop transform for the avatar requests.
        imgRendering
                .placeholder(R.drawable.app_background)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.ic_warning)
                .transform(new CenterCrop());

        // The up arrow enabled above is handled here by finishing this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.colorPrimaryDark));

        // If the package lookup fails, the exception is only printed and appVersion stays null;
        // that null is then passed to setVersionNameAsAppSubTitle.
        try {
            appVersion = getVersion();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Header card from the FancyAboutPage library: a cover image, a developer name and
        // description, the app icon, name, version subtitle and description text, and four contact
        // links.
        FancyAboutPage fancyAboutPage = findViewById(R.id.fancyaboutpage);
        fancyAboutPage.setCover(R.drawable.dev_backdrop);
        fancyAboutPage.setName("Casey Morgan");
        fancyAboutPage.setDescription("A freelance android developer that seeks innovation and originality");
        fancyAboutPage.setAppIcon(R.mipmap.ic_launcher);
        fancyAboutPage.setAppName("Sapphyx Launcher");
        fancyAboutPage.setVersionNameAsAppSubTitle(appVersion);
        fancyAboutPage.setAppDescription("A next generation android launcher.\n\n" +
                "Fully customizable, Unpredictable, Satisfying, and Built by design.\n\n" +
                "Sapphyx strives to offer you all the launcher core features everyone's talking about plus some.\n\n" +
                "It is not the Pixel Experience you expected");
        fancyAboutPage.addEmailLink("developer@mail.example");
        fancyAboutPage.addFacebookLink("https://www.facebook.com/exampledeveloper/");
        fancyAboutPage.addTwitterLink("https://twitter.com/exampledeveloper");
        fancyAboutPage.addGitHubLink("https://github.com/exampledeveloper");

        devTwo.setText("Alex Turner");
        devTwoDesc.setText("Designed & Created Sapphyx Launcher icon");
        // thumbnail(0.3f) also loads a copy at 30 percent of full size, so onResourceReady can run
        // first with the thumbnail and again with the full image, each time replacing the avatar
        // drawable.
        Glide.with(this)
                .load("https://avatars.example/dev_two/photo.jpg")
                .thumbnail(0.3f)
                .apply(imgRendering)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The view field is read when the load finishes, so findViewById must have
                        // assigned it before this request started.
                        devTwoAvatar.setImageDrawable(resource);

                    }
                });
        // Only rows two and four register a click. createChooser makes the user pick an app to
        // open the store link on every tap instead of using a default.
        devTwoFrame.setOnClickListener(view -> {
            Intent intent=new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
            String title="View Using";
            startActivity(Intent.createChooser(intent, title));
        });

        // Follows the same pattern as row two but has no frame or click handler, so this row is
        // display only.
        devThree.setText("Sam R");
        devThreeDesc.setText("Group Project Moderator and Debugging Analysis");
        Glide.with(this)
                .load("https://avatars.example/dev_three/photo.jpg")
                .thumbnail(0.3f)
                .apply(imgRendering)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        devThreeAvatar.setImageDrawable(resource);

                    }
                });

        // Rows are filled in the order two, three, six, four, five; each block touches only its
        // own views, so this order does not change the result.
        devSix.setText("Chris Lane");
        devSixDesc.setText("Graphically Designed Sapphyx project wallpaper");
        Glide.with(this)
                .load("https://avatars.example/dev_six/photo.jpg")
                .thumbnail(0.3f)
                .apply(imgRendering)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        devSixAvatar.setImageDrawable(resource);

                    }
                });

        devFour.setText("Jordan Reed (Pear Launcher Dev)");
        devFourDesc.setText("Project Collaborative Developer");
        Glide.with(this)
                .load("https://avatars.example/dev_four/photo.jpg")
                .thumbnail(0.3f)
                .apply(imgRendering)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        devFourAvatar.setImageDrawable(resource);

                    }
                });
        // Same chooser behaviour as row two, with a different store page.
        devFourFrame.setOnClickListener(view -> {
            Intent intent=new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/developer?id=Jordan+Reed"));
            String title="View Using";
            startActivity(Intent.createChooser(intent, title));
        });

        // The last row also loads its avatar without a click handler.
        devFive.setText("Taylor Brooks");
        devFiveDesc.setText("Created Sapphyx changelog web html viewer");
        Glide.with(this)
                .load("https://avatars.example/dev_five/photo.jpg")
                .thumbnail(0.3f)
                .apply(imgRendering)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        devFiveAvatar.setImageDrawable(resource);

                    }
                });

    }

    /**
     * Asks the PackageManager for the package named here with no extra flags and returns its
     * versionName. If that package is missing, NameNotFoundException is raised, and onCreate
     * catches it.
     */
    private String getVersion() throws PackageManager.NameNotFoundException {
        return getPackageManager().getPackageInfo("com.norbenor.launcher.sapphyx", 0).versionName;
    }
}
