/*
 * Builds the quick panel screen: it inflates swift_panel, applies the stored panel and text
 * colors, shows the profile avatar, header and nickname with fallbacks, and shows either the
 * header frame or the gesture frame. The action tiles sit in a two-row horizontal grid backed by
 * an ActionItemAdapter over this fragment's list, filled in the adapter's position order.
 * onCreateView creates a UIUpdater that refreshes the clock and battery titles; onResume starts it
 * and onPause stops it. Because the updater field is static, each new view replaces the one that
 * resume and pause control.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.end;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.AccountUtils;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.utils.BitmapUtils;
import com.norbenor.launcher.sapphyx.launcher3.Utilities;
import com.norbenor.launcher.sapphyx.launcher3.allapps.AllAppsContainerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class QuickPanel extends Fragment {

    /**
     * The number goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static QuickPanel newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", instance);
        QuickPanel fragment = new QuickPanel();
        fragment.setArguments(args);
        return fragment;
    }

    TextView quick_nickName, action_text;
    RecyclerView miniBar;
    CircleImageView swiftAvatar;
    RelativeLayout quick_frame;
    FrameLayout headerFrame,gestureFrame;
    ImageView swiftHeader;
    /**
     * batteryStatus and clockAlarm are written by each updater tick and read when the tile list is
     * rebuilt.
     */
    String avatar,batteryStatus,clockAlarm;
    GridLayoutManager mLayoutManager;
    Context context;
    /**
     * One field for all instances: the last onCreateView to run wins, and any instance's onResume
     * or onPause acts on that updater.
     */
    public static UIUpdater mUIUpdater;
    /**
     * Declared as List but always an ArrayList, which lets onCreateView cast it for the adapter;
     * the adapter keeps this same object.
     */
    private List<ActionItems> actionList = new ArrayList<>();
    private ActionItemAdapter mAdapter;
    private boolean headerOverGesture;

    @Override
    public void onResume() {
        super.onResume();
        // startUpdates runs the first tick at once, so the clock and battery titles are current as
        // soon as the panel resumes.
        mUIUpdater.startUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        mUIUpdater.stopUpdates();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.swift_panel, container, false);
        quick_frame = view.findViewById(R.id.quick_panel);
        quick_nickName = view.findViewById(R.id.panel_user_nm);
        miniBar = view.findViewById(R.id.miniBar);
        swiftHeader = view.findViewById(R.id.swift_dash_header);
        swiftAvatar = view.findViewById(R.id.swift_dash_avatar);
        action_text = view.findViewById(R.id.action_text);
        headerFrame = view.findViewById(R.id.user_info_frame);
        gestureFrame = view.findViewById(R.id.user_gesture_frame);
        headerOverGesture = SettingsProvider.get(getContext()).getBoolean("swift_header_layout", true);

        if(headerOverGesture) {
            headerFrame.setVisibility(View.VISIBLE);
            gestureFrame.setVisibility(View.GONE);
        } else {
            headerFrame.setVisibility(View.GONE);
            gestureFrame.setVisibility(View.VISIBLE);
        }

        // Only creates the updater; no tick runs until onResume, by which time mAdapter and the
        // filled list below exist, which the tick needs.
        syncHardwareData();

        quick_frame.setBackgroundColor(SettingsProvider.get(getContext()).getInt("swift_panel_color", ContextCompat.getColor(getContext(), R.color.white)));
        action_text.setTextColor(SettingsProvider.get(getContext()).getInt("swift_panel_text_color", ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse)));
        
        try {
            // Any failure to read or decode the stored image falls back to the app icon.
            swiftAvatar.setImageBitmap(AccountUtils.decodeBase64(SettingsProvider.get(getContext()).getString("profile_avatar", avatar)));
        } catch(Exception e) { 
            swiftAvatar.setImageResource(R.mipmap.ic_launcher);
        }

        try {
            swiftHeader.setImageBitmap(AccountUtils.decodeBase64(SettingsProvider.get(getContext()).getString("profile_header", avatar)));
        } catch (Exception e) {
            swiftHeader.setImageResource(R.drawable.settings_header_placeholder);
        }

        try {
            // An unset nickname gives empty text; the fallback name appears only if reading the
            // preference throws.
            quick_nickName.setText(SettingsProvider.get(getContext()).getString("profile_nickname",""));
        } catch (Exception e) {
            quick_nickName.setText("Sapphyx User");
        }

        try {
            // Colors the nickname against the header: colorPrimary when BitmapUtils.isDark reports
            // the image dark, black otherwise or when decoding throws.
            if (BitmapUtils.isDark(AccountUtils.decodeBase64(SettingsProvider.get(getContext()).getString("profile_header", avatar)))) {
                quick_nickName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                quick_nickName.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        } catch (RuntimeException e) {
            quick_nickName.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }

        mAdapter = new ActionItemAdapter((ArrayList<ActionItems>) actionList, getContext());

        // Two rows scrolling sideways: items fill column by column, so with eight tiles Wifi sits
        // above Bluetooth, Clock above Display, and so on across four columns.
        mLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        miniBar.setLayoutManager(mLayoutManager);
        miniBar.setItemAnimator(new DefaultItemAnimator());
        miniBar.setAdapter(mAdapter);

        // Hides the bar only; the adapter and list are still set up, so the updater keeps
        // refreshing them.
        if (SettingsProvider.get(getContext()).getBoolean("show_swift_actions", true)) {
            miniBar.setVisibility(View.VISIBLE);
        } else {
            miniBar.setVisibility(View.GONE);
        }

        prepareActionData(view);

        return view;
    }

    private void syncHardwareData() {
        mUIUpdater = new UIUpdater(
                new Runnable() {
                    @Override
                    public void run() {
                        batteryStatus = String.valueOf(Utilities.getBatteryLevel(getContext()));
                        clockAlarm = Utilities.nextAlarm(context);
                        // Caps the battery text at three characters, so a string such as "100.0"
                        // becomes "100" while "87" stays as is.
                        int endIndex = batteryStatus.length() < 3
                                ? batteryStatus.length() : 3;
                        batteryStatus = batteryStatus.substring(0, endIndex);
                        // Indexes by the adapter's position constants, so the list must hold at
                        // least six items before the first tick; prepareActionData fills eight
                        // before onResume.
                        actionList.get(ActionItemAdapter.CLOCK).setAction(clockAlarm);
                        actionList.get(ActionItemAdapter.BATTERY).setAction(batteryStatus);
                        // The static adapter on AllAppsContainerView is refreshed too and must be
                        // non-null whenever a tick runs.
                        AllAppsContainerView.mSwiftActionsAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                    }
                }
        );
    }

    /**
     * The order here is the click mapping in ActionItemAdapter. The clock and battery titles start
     * as whatever clockAlarm and batteryStatus hold, which is null until the first updater tick.
     * A recreated view starts the list over, so it never holds more than these eight.
     */
    private void prepareActionData(View view) {
        actionList.clear();
        ActionItems actionItems = new ActionItems(view, "Wifi", R.drawable.ic_wifi);
        actionList.add(actionItems);
        actionItems = new ActionItems(getView(), "Bluetooth", R.drawable.ic_bluetooth_connected);
        actionList.add(actionItems);
        actionItems = new ActionItems(getView(), clockAlarm, R.drawable.ic_access_time);
        actionList.add(actionItems);
        actionItems = new ActionItems(getView(), "Display", R.drawable.ic_brightness);
        actionList.add(actionItems);
        actionItems = new ActionItems(getView(), "Volume", R.drawable.ic_volume);
        actionList.add(actionItems);
        actionItems = new ActionItems(getView(), batteryStatus, R.drawable.ic_battery);
        actionList.add(actionItems);
        actionItems = new ActionItems(getView(), "Cellular", R.drawable.ic_network);
        actionList.add(actionItems);
        // The custom tile's title comes from settings, "Action" when none is stored.
        actionItems = new ActionItems(getView(), SettingsProvider.get(getContext()).getString("custom_action_one_title", "Action"), R.drawable.ic_settings_two);
        actionList.add(actionItems);
        mAdapter.notifyDataSetChanged();
    }
}
