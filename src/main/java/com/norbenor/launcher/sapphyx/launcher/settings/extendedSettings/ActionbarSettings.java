/*
 * Runs the launcher's action bar settings screen: a live preview of the bar over the wallpaper,
 * plus switches and checkboxes that each store one boolean key through SettingsProvider. All setup
 * happens in onCreate. It reads the stored bar color and derives an icon tint, binds the views,
 * requests storage permissions, and shows or hides each preview icon from its key. It then loads
 * the backdrop and, for each control, restores its checked state before attaching a listener. Each
 * listener writes the new value, shows or hides the matching preview icon where one exists, and
 * sets prefChanged to true.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.BaseSettingsRegistryActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.tumblr.permissme.PermissMe;

public class ActionbarSettings extends BaseSettingsRegistryActivity{


    /**
     * Preview icons, each tied to one stored key: profile to actionbar_avatar, apps to
     * actionbar_swift_start, search to actionbar_goo, mic to hotseat_voice_search, actions to
     * actionbar_swift_end, menu to actionbar_menu.
     */
    ImageView profileID;
    ImageView appsID;
    ImageView searchID;
    ImageView micID;
    ImageView actionsID;
    ImageView menuID;

    /**
     * Each control stores exactly one key. enableSwitch, enableColoredIcons, toggleTheme and both
     * checkboxes only write their keys and have no icon in the preview to update.
     */
    private Switch toggleSwiftApps;
    private Switch toggleSwiftDash;
    private Switch toggleGoo;
    private Switch toggleVoice;
    private Switch toggleMenu;
    private Switch toggleSwiftAvatar;
    private Switch enableSwitch;
    private Switch enableColoredIcons;
    private Switch toggleTheme;
    private CheckBox enablePlaystore;
    private CheckBox enableLauncherSettings;

    /**
     * swiftBarColor is the stored bar color painted behind the preview; actionColor is the tint
     * derived from it for contrast.
     */
    private int swiftBarColor;
    private int actionColor;

    /**
     * Shows the wallpaper behind the preview so the bar is seen as it would sit on the home
     * screen.
     */
    ImageView backdrop;

    private FrameLayout actionbarBkg;

    FloatingActionButton fab;



   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.settings_actionbar);

       // The bar color falls back to colorPrimary when hotseat_search_background_color has never
       // been written, so a first run previews the primary color.
       int defaultColor = ContextCompat.getColor(this, R.color.colorPrimary);
       swiftBarColor = SettingsProvider.get(this).getInt("hotseat_search_background_color", defaultColor);


       // The tint is picked against the bar's brightness: a bar that ColorProvider.isDark reports
       // as dark gets colorPrimary icons, and any other bar gets textColorPrimaryInverse icons.
       if(ColorProvider.isDark(swiftBarColor)){
           actionColor = ContextCompat.getColor(this, R.color.colorPrimary);
       } else {
           actionColor = ContextCompat.getColor(this, R.color.textColorPrimaryInverse);
       }

       // Every view must be bound here before the preview and listener code below touches it; an
       // id missing from settings_actionbar would leave a null field and fail at first use.
       fab = findViewById(R.id.done_fab);

       actionbarBkg = findViewById(R.id.actionbarColor);

       profileID = findViewById(R.id.profile_id);
       appsID = findViewById(R.id.apps_id);
       searchID = findViewById(R.id.search_id);
       micID = findViewById(R.id.assist_id);
       actionsID = findViewById(R.id.actions_id);
       menuID = findViewById(R.id.menu_id);

       toggleSwiftApps = findViewById(R.id.toggleSA);
       toggleSwiftDash = findViewById(R.id.toggleSD);
       toggleGoo = findViewById(R.id.toggleGoo);
       toggleVoice = findViewById(R.id.toggleVoice);
       toggleMenu = findViewById(R.id.toggleMenu);
       toggleSwiftAvatar = findViewById(R.id.toggleSAV);
       toggleTheme = findViewById(R.id.toggleTheme);
       enableSwitch = findViewById(R.id.switch_bar);
       enablePlaystore = findViewById(R.id.enableStore);
       enableLauncherSettings = findViewById(R.id.enableLSettings);

       backdrop = findViewById(R.id.backdrop);

       enableColoredIcons = findViewById(R.id.searchbar_goo_color);

       // Asks for both storage permissions; the wallpaper read further down checks only
       // READ_EXTERNAL_STORAGE.
       PermissMe.with(this)
               .setRequiredPermissions(
                       Manifest.permission.WRITE_EXTERNAL_STORAGE,
                       Manifest.permission.READ_EXTERNAL_STORAGE)
               .verifyPermissions();

       /* =======================================
        * Show only the enabled icons in the action bar preview
        * =======================================
        * */

       boolean viewAvatar = SettingsProvider.get(this)
               .getBoolean("actionbar_avatar", false);

       // These defaults are the same ones used when the switches are restored below, so preview
       // and switch agree when a key is absent. On a first run only the search and menu icons are
       // visible.
       boolean viewSwiftApps = SettingsProvider.get(this)
               .getBoolean("actionbar_swift_start", false);

       boolean viewGoo = SettingsProvider.get(this)
               .getBoolean("actionbar_goo",true);

       boolean viewDashboard = SettingsProvider.get(this)
               .getBoolean("actionbar_swift_end", false);

       boolean viewAssistant = SettingsProvider.get(this)
               .getBoolean("hotseat_voice_search", false);

       boolean viewMenu = SettingsProvider.get(this)
               .getBoolean("actionbar_menu", true);

       // GONE rather than INVISIBLE, so a hidden icon takes no space and the preview shows the
       // remaining icons the way the bar would lay them out.
       if (viewAvatar == true){
           profileID.setVisibility(View.VISIBLE);
       } else {
           profileID.setVisibility(View.GONE);
       }

       // Only the apps, actions and menu icons receive actionColor. SRC_IN keeps each icon's shape
       // (its alpha) and replaces its colors with the tint.
       if (viewSwiftApps){
          appsID.setVisibility(View.VISIBLE);
           appsID.setColorFilter(actionColor, PorterDuff.Mode.SRC_IN);
       } else {
           appsID.setVisibility(View.GONE);
       }

       if (viewGoo){
           searchID.setVisibility(View.VISIBLE);
       } else {
           searchID.setVisibility(View.GONE);
       }

       if (viewDashboard){
           actionsID.setVisibility(View.VISIBLE);
           actionsID.setColorFilter(actionColor, PorterDuff.Mode.SRC_IN);
       } else {
           actionsID.setVisibility(View.GONE);
       }

       if (viewAssistant){
           micID.setVisibility(View.VISIBLE);
       } else {
           micID.setVisibility(View.GONE);
       }

       if (viewMenu){
           menuID.setVisibility(View.VISIBLE);
           menuID.setColorFilter(actionColor, PorterDuff.Mode.SRC_IN);
       } else {
           menuID.setVisibility(View.GONE);
       }

       // Reading the wallpaper can require storage read permission, which is why the permissions
       // are requested above. The preview sits on top of the user's own wallpaper, or on the
       // built-in one until the request has granted read access.
       WallpaperManager wm = WallpaperManager.getInstance(ActionbarSettings.this);
       // The permission is checked once, at creation; nothing later in this class sets the
       // backdrop again.
       Drawable wallpaperDrawable = ContextCompat.checkSelfPermission(this,
               Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
               ? wm.getDrawable() : wm.getBuiltInDrawable();
       backdrop.setImageDrawable(wallpaperDrawable);


       // Kept in a local because inside the anonymous listeners below `this` refers to the
       // listener, not the activity.
       final AppCompatActivity activity = this;

       fab.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Both paths end in finish. Every change was already stored by its listener the
               // moment it was made, so closing needs no save step.
               if(prefChanged){
                   activity.finish();
               }
               activity.finish();
           }
       });


       // The preview strip takes the stored bar color directly, matching the value the tint above
       // was derived from.
       actionbarBkg.setBackgroundColor(swiftBarColor);

       // Restored before the listener is attached, so setting the initial state neither writes the
       // key back nor sets prefChanged.
       enableSwitch.setChecked(SettingsProvider.get(this).
               getBoolean("hide_hotseat_qsb", false));

       enableSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

               // Calling setChecked with the state the button already has does not fire this
               // listener again, because CompoundButton only notifies on an actual change; this is
               // why the calls below cause no loop.
               if (isChecked) {
                   // Stores hide_hotseat_qsb; this preview has no element that reflects it, so
                   // only the key and prefChanged change.
                   SettingsProvider.get(activity).edit()
                           .putBoolean("hide_hotseat_qsb", true)
                           .apply();

                   enableSwitch.setChecked(true);
                   prefChanged = true;

               } else {

                   SettingsProvider.get(activity).edit()
                           .putBoolean("hide_hotseat_qsb", false)
                           .apply();

                   enableSwitch.setChecked(false);
                   prefChanged = true;

               }
           }
       });


       // searchbar_goo_color defaults to true, so colored search icons are on until the user turns
       // them off.
       enableColoredIcons.setChecked(SettingsProvider.get(this).
               getBoolean("searchbar_goo_color", true));

       enableColoredIcons.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

               if (isChecked) {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("searchbar_goo_color", true)
                           .apply();

                   enableColoredIcons.setChecked(true);
                   prefChanged = true;

               } else {

                   SettingsProvider.get(activity).edit()
                           .putBoolean("searchbar_goo_color", false)
                           .apply();

                   enableColoredIcons.setChecked(false);
                   prefChanged = true;

               }
           }
       });




       // Same key and default as viewSwiftApps above, so the switch matches the apps icon shown in
       // the preview.
       toggleSwiftApps.setChecked(SettingsProvider.get(this).
               getBoolean("actionbar_swift_start", false));


       toggleSwiftApps.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

               // Writes actionbar_swift_start and shows or hides the apps icon to match. Only
               // visibility changes here; the tint is applied solely during setup above.
               if (isChecked) {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("actionbar_swift_start", true)
                           .apply();

                   toggleSwiftApps.setChecked(true);
                   appsID.setVisibility(View.VISIBLE);
                   prefChanged = true;

               } else {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("actionbar_swift_start", false)
                           .apply();

                   toggleSwiftApps.setChecked(false);
                   appsID.setVisibility(View.GONE);
                   prefChanged = true;

               }
           }
       });


       // Same key and default as viewDashboard, which controls the actions icon.
       toggleSwiftDash.setChecked(SettingsProvider.get(this).
               getBoolean("actionbar_swift_end", false));


       toggleSwiftDash.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

               // Writes actionbar_swift_end, then sets the actions icon's visibility to follow the
               // new value.
               if (isChecked) {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("actionbar_swift_end", true)
                           .apply();

                   toggleSwiftDash.setChecked(true);
                   prefChanged = true;
                   actionsID.setVisibility(View.VISIBLE);

               } else {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("actionbar_swift_end", false)
                           .apply();

                   toggleSwiftDash.setChecked(false);
                   prefChanged = true;
                   actionsID.setVisibility(View.GONE);

               }
           }
       });


       // Defaults to true, as viewGoo does, so the search icon and this switch both start on when
       // the key is absent.
       toggleGoo.setChecked(SettingsProvider.get(this).
               getBoolean("actionbar_goo",true));


       toggleGoo.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

               // Writes actionbar_goo and shows or hides the search icon.
               if (isChecked) {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("actionbar_goo", true)
                           .apply();

                   toggleGoo.setChecked(true);
                   prefChanged = true;
                   searchID.setVisibility(View.VISIBLE);

               } else {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("actionbar_goo", false)
                           .apply();

                   toggleGoo.setChecked(false);
                   prefChanged = true;
                   searchID.setVisibility(View.GONE);

               }
           }
       });


       // Mirrors hotseat_voice_search, the same key that decides whether the assistant (mic) icon
       // shows.
       toggleVoice.setChecked(SettingsProvider.get(this).
               getBoolean("hotseat_voice_search", false));


       toggleVoice.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

               // Writes hotseat_voice_search and toggles the mic icon with it.
               if (isChecked) {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("hotseat_voice_search", true)
                           .apply();

                   toggleVoice.setChecked(true);
                   prefChanged = true;
                   micID.setVisibility(View.VISIBLE);

               } else {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("hotseat_voice_search", false)
                           .apply();

                   toggleVoice.setChecked(false);
                   prefChanged = true;
                   micID.setVisibility(View.GONE);

               }
           }
       });

       // Defaults to false, matching viewAvatar, so the profile icon starts hidden.
       toggleSwiftAvatar.setChecked(SettingsProvider.get(this).
               getBoolean("actionbar_avatar", false));


       toggleSwiftAvatar.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

               // Writes actionbar_avatar and shows or hides the profile icon.
               if (isChecked) {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("actionbar_avatar", true)
                           .apply();

                   toggleSwiftAvatar.setChecked(true);
                   prefChanged = true;
                   profileID.setVisibility(View.VISIBLE);

               } else {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("actionbar_avatar", false)
                           .apply();

                   toggleSwiftAvatar.setChecked(false);
                   prefChanged = true;
                   profileID.setVisibility(View.GONE);

               }
           }
       });

       // Defaults to true, matching viewMenu, so the menu icon and this switch start on.
       toggleMenu.setChecked(SettingsProvider.get(this).
               getBoolean("actionbar_menu", true));


       toggleMenu.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

               // Writes actionbar_menu and shows or hides the menu icon.
               if (isChecked) {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("actionbar_menu", true)
                           .apply();

                   toggleMenu.setChecked(true);
                   prefChanged = true;
                   menuID.setVisibility(View.VISIBLE);

               } else {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("actionbar_menu", false)
                           .apply();

                   toggleMenu.setChecked(false);
                   prefChanged = true;
                   menuID.setVisibility(View.GONE);

               }
           }
       });


       // action_menu_theme defaults to true; the preview does not reflect it, so only the stored
       // key changes.
       toggleTheme.setChecked(SettingsProvider.get(this).
               getBoolean("action_menu_theme", true));

       toggleTheme.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

               // Stores the theme choice and marks prefChanged; nothing in the preview is redrawn.
               if (isChecked) {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("action_menu_theme", true)
                           .apply();

                   toggleTheme.setChecked(true);
                   prefChanged = true;

               } else {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("action_menu_theme", false)
                           .apply();

                   toggleTheme.setChecked(false);
                   prefChanged = true;

               }
           }
       });



       // The two checkboxes both default to true, so both entries are enabled until the user
       // clears them.
       enablePlaystore.setChecked(SettingsProvider.get(this).
               getBoolean("action_menu_playstore", true));

       // CheckBox.OnCheckedChangeListener is the CompoundButton listener type, so this follows the
       // same write-then-mark pattern as the switches.
       enablePlaystore.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

               // Writes action_menu_playstore; it has no preview icon to update.
               if (isChecked) {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("action_menu_playstore", true)
                           .apply();

                   enablePlaystore.setChecked(true);
                   prefChanged = true;

               } else {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("action_menu_playstore", false)
                           .apply();

                   enablePlaystore.setChecked(false);
                   prefChanged = true;

               }
           }
       });

       // Restored before its listener is attached, like every control above, to avoid a write
       // during setup.
       enableLauncherSettings.setChecked(SettingsProvider.get(this).
               getBoolean("action_menu_lsettings", true));

       enableLauncherSettings.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

               // Writes action_menu_lsettings and marks prefChanged; the preview is unaffected.
               if (isChecked) {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("action_menu_lsettings", true)
                           .apply();

                   enableLauncherSettings.setChecked(true);
                   prefChanged = true;

               } else {
                   SettingsProvider.get(activity).edit()
                           .putBoolean("action_menu_lsettings", false)
                           .apply();

                   enableLauncherSettings.setChecked(false);
                   prefChanged = true;

               }
           }
       });

   }


    /**
     * Passes straight to the superclass. The done button reaches this override, so any work that
     * must run when the screen closes belongs here.
     */
    @Override
    public void finish() {
        super.finish();
    }

}
