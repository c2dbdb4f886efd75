/*
 * Builds the settings page that credits contributors and offers actions about the app.
 * onCreateView inflates the layout and caches its views in fields. It then fills five credit rows,
 * each with an avatar fetched by Glide, a name and a description, and shows the installed version
 * from getVersion. The rate, contact, share, changelog, license and version taps each start an
 * activity, a chooser or a dialog through the fragment's context. All wiring happens once per view
 * creation, and the avatar callbacks write into view fields assigned earlier in that same call.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.Changelog;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.marcoscg.licenser.Library;
import com.marcoscg.licenser.License;
import com.marcoscg.licenser.LicenserDialog;

/**
 * Holds only view references and one shared set of Glide options. Each is assigned in
 * onCreateView, so none may be read before that call.
 */
public class AboutFragment extends Fragment {

    /**
     * Action rows; each gets its click listener in onCreateView.
     */
    private TextView rate;
    private TextView contact;
    private TextView changelog;
    private TextView license;
    private TextView share;
    /**
     * Shows "Version " followed by the versionName from getVersion; tapping it calls
     * SettingsUtils.showInstalledAppDetails.
     */
    private TextView version;
    /**
     * Options shared by all five avatar loads: a placeholder while loading, a warning icon on
     * failure, automatic disk caching and a center-crop transform.
     */
    RequestOptions imgRendering;

    // Devs
    private TextView devOne;
    private TextView devTwo;
    private TextView devThree;
    private TextView devFour;
    private TextView devFive;
    /**
     * Description text for each credit row, paired by number with the name fields above.
     */
    private TextView devOneDesc;
    private TextView devTwoDesc;
    private TextView devThreeDesc;
    private TextView devFourDesc;
    private TextView devFiveDesc;

    /**
     * Avatar holders are plain Views, because the loaded image is applied as their background
     * rather than through an ImageView.
     */
    private View devOneAvatar;
    private View devTwoAvatar;
    private View devThreeAvatar;
    private View devFourAvatar;
    private View devFiveAvatar;

    public AboutFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the instance number in the arguments bundle, which the framework keeps when it
     * recreates the fragment; a constructor argument would not survive recreation.
     */
    public static AboutFragment newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", instance);
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view to
        // container itself; attaching here as well would add the view twice and fail.
        View rootView = inflater.inflate(R.layout.settings_about_page, container, false);

        // Every lookup must find its id for the setText and listener calls below to work, so the
        // layout has to define all of these ids.
        rate = rootView.findViewById(R.id.dev_rate);
        contact = rootView.findViewById(R.id.dev_contact);
        changelog = rootView.findViewById(R.id.dev_changelog);
        license = rootView.findViewById(R.id.dev_license);
        share = rootView.findViewById(R.id.dev_share);
        version = rootView.findViewById(R.id.dev_version);

        // Devs
        devOneAvatar = rootView.findViewById(R.id.dev_one_avatar);
        devOne = rootView.findViewById(R.id.dev_one_name);
        devOneDesc = rootView.findViewById(R.id.dev_one_desc);

        devTwoAvatar = rootView.findViewById(R.id.dev_two_avatar);
        devTwo = rootView.findViewById(R.id.dev_two_name);
        devTwoDesc = rootView.findViewById(R.id.dev_two_desc);

        devThreeAvatar = rootView.findViewById(R.id.dev_three_avatar);
        devThree = rootView.findViewById(R.id.dev_three_name);
        devThreeDesc = rootView.findViewById(R.id.dev_three_desc);

        devFourAvatar = rootView.findViewById(R.id.dev_four_avatar);
        devFour = rootView.findViewById(R.id.dev_four_name);
        devFourDesc = rootView.findViewById(R.id.dev_four_desc);

        devFiveAvatar = rootView.findViewById(R.id.dev_five_avatar);
        devFive = rootView.findViewById(R.id.dev_five_name);
        devFiveDesc = rootView.findViewById(R.id.dev_five_desc);

        // Built once, before any load, because every avatar request below applies this same
        // object.
        imgRendering = new RequestOptions()
                .placeholder(R.drawable.app_background)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.ic_warning)
                .transform(new CenterCrop());

        // Loads the first avatar while a thumbnail request at 30% of the size runs alongside, so a
        // smaller version can appear first. Glide.with(this) binds the request to this fragment's
        // lifecycle, so Glide pauses or clears it as the fragment stops or is destroyed. The
        // result goes to a SimpleTarget rather than to a view, so only onResourceReady changes the
        // avatar.
        Glide.with(this)
                .load("https://avatars.example/dev_one/photo.jpg")
                .thumbnail(0.3f)
                .apply(imgRendering)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Replaces the avatar's background with the decoded image when it arrives,
                        // which can be well after onCreateView has returned.
                        devOneAvatar.setBackground(resource);
                    }
                });

        // Name and description are set at once and do not wait for the avatar load to finish.
        devOne.setText("Alex Morgan");
        devOneDesc.setText("Designed & Created the Sapphyx Launcher " +
                "playstore/og launcher icon. Adaptive icon inspired by " +
                "playstore icon.");

        // Same load pattern as the first avatar, differing only in URL and target view; the
        // remaining three loads repeat it.
        Glide.with(this)
                .load("https://avatars.example/dev_two/photo.jpg")
                .thumbnail(0.3f)
                .apply(imgRendering)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        devTwoAvatar.setBackground(resource);
                    }
                });
        devTwo.setText("Sam R");
        devTwoDesc.setText("Long time supporter, tester, debugger " +
                "analysis and group moderator.");

        Glide.with(this)
                .load("https://avatars.example/dev_three/photo.jpg")
                .thumbnail(0.3f)
                .apply(imgRendering)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        devThreeAvatar.setBackground(resource);
                    }
                });
        devThree.setText("Jordan Lee");
        devThreeDesc.setText("Graphic Designer, Created the Sapphyx Launcher wallpaper " +
                "found in Drywall app.");

        Glide.with(this)
                .load("https://avatars.example/dev_four/photo.jpg")
                .thumbnail(0.3f)
                .apply(imgRendering)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        devFourAvatar.setBackground(resource);
                    }
                });
        devFour.setText("Casey Brooks");
        devFourDesc.setText("Pear Launcher Developer, Collaborative Project Developer(Fixing my mistakes)");

        Glide.with(this)
                .load("https://avatars.example/dev_five/photo.jpg")
                .thumbnail(0.3f)
                .apply(imgRendering)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        devFiveAvatar.setBackground(resource);
                    }
                });
        devFive.setText("Taylor Quinn");
        devFiveDesc.setText("Website and HTML writer, Created the Sapphyx Launcher Changelog HTML page.");

        // getVersion throws when the package lookup fails. The exception is only logged, so the
        // version view keeps whatever text the layout gave it.
        try {
            version.setText("Version " + getVersion());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current context and the launcher's fixed package name to
                // SettingsUtils.
                SettingsUtils.showInstalledAppDetails(getContext(), "com.norbenor.launcher.sapphyx");
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store listing URL as a VIEW intent wrapped in a chooser. If no app
                    // can take it, the ActivityNotFoundException is caught and a short toast is
                    // shown instead of a crash.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.norbenor.launcher.sapphyx"));
                    getContext().startActivity(Intent.createChooser(intent, "Open Using"));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), "There are no applications installed for this action.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with the MIME type message/rfc822 limits the chooser to apps that
                // declare email handling. EXTRA_EMAIL is passed as a String array even for one
                // recipient, because receivers read that extra as an array.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                        "support@launcher.example"
                });
                intent.putExtra(Intent.EXTRA_SUBJECT, "Sapphyx Support");
                intent.putExtra(Intent.EXTRA_TEXT, "Hello Chris, I am contacting you from Sapphyx Launcher ragarding...");
                try {
                    // Started from the fragment itself rather than through getContext(). The catch
                    // turns a missing email app into a toast.
                    startActivity(Intent.createChooser(intent, "Send Support Email..."));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), "There are no email clients installed.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the store link as plain text through a chooser so the user picks the
                // target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String storeLink = "https://play.google.com/store/apps/details?id=com.norbenor.launcher.sapphyx";
                shareIntent.putExtra(Intent.EXTRA_TEXT, storeLink);
                getContext().startActivity(Intent.createChooser(shareIntent, "Share Sapphyx Launcher by"));
            }
        });

        changelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicit intent naming the Changelog activity class directly, so no other app
                // can answer it.
                Intent changelogIntent = new Intent(getContext(), Changelog.class);
                startActivity(changelogIntent);
            }
        });

        license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the license dialog in one fluent chain. Each setLibrary call adds one
                // entry, made of a name, a link and a license type, under the custom notice title.
                // The positive button uses the platform's OK string.
                new LicenserDialog(getContext())
                        .setTitle("Licenses")
                        .setCustomNoticeTitle("Notices for the following:")
                        .setLibrary(new Library("Android Support Libraries", "https://developer.android.com/topic/libraries/support-library/index.html", License.APACHE))
                        .setLibrary(new Library("Licenser", "https://github.com/marcoscgdev/Licenser", License.MIT))
                        .setLibrary(new Library("Floating Tuturial", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("RSS Parser", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Glide", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Color Picker", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Material Edit Text", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Material Seekbar Preference", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("OKHTTP", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("JSOUP", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("ImapePicker", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("CircleImageView", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("CalendarView", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Permissme", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("DiscreteSeekbar", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Floating Action Button", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Github Core", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Sensey", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("ShapeOfView", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("MulitiColorPicker", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("NumberPicker", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("InkPage Indicator", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Material EditTextField", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Material Popup Menu", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Switchbar", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Mzip-Android", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("PinLockView", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("Downloadable Font List", "https://github.com/", License.APACHE))
                        .setLibrary(new Library("CameraView", "https://github.com/", License.APACHE))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });

        return rootView;
    }

    /**
     * Looks up the fixed launcher package with flags 0, so only the basic PackageInfo fields are
     * filled, and returns its versionName. It throws NameNotFoundException when that package is
     * not installed, and the caller catches it. A null versionName would be concatenated as the
     * text "null".
     */
    private String getVersion() throws PackageManager.NameNotFoundException {
        PackageManager manager = getContext().getPackageManager();
        PackageInfo info = manager.getPackageInfo(
                "com.norbenor.launcher.sapphyx", 0
        );
        return info.versionName;
    }

}
