/*
 * Builds the swift pane settings screen by inflating one layout, reading each control's starting
 * state from the preferences returned by SettingsProvider, and wiring each control to write its
 * key back as soon as the user changes it. Nearly all of the work happens in onCreateView. There,
 * local final values (the preferences, one shared editor, a snapshot of the app list and the
 * adaptive colors) are captured by anonymous listeners that keep running after the method returns.
 * The fragment also registers itself as a preference listener, so each write made by its own
 * controls raises the activity's static prefChanged flag, which onCreateView clears first. Some
 * views are set once at creation and again inside the matching listener, such as the category
 * count and the preview titles, so both copies of that logic must be changed together.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.gocalsd.switchbar.SwitchBar;
import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.WidgetsPagerAdapter;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.ArrayAdapterWithIcon;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher.utils.AnimationHelper;
import com.norbenor.launcher.sapphyx.launcher3.AllAppsList;
import com.norbenor.launcher.sapphyx.launcher3.AppInfo;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_one.CategoryOneHiddenAppsActivity;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.TabThree.CategoryThreeHiddenAppsActivity;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_two.CategoryTwoHiddenAppsActivity;
import com.norbenor.launcher.sapphyx.launcher3.views.SmoothCheckBox;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * View references are kept as fields so the listeners created in onCreateView can still reach them
 * after it returns. Apart from the factory, onSharedPreferenceChanged is the only other entry
 * point.
 */
public class InteractionFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Bundle key under which newInstance stores the position it is given.
     */
    private static final String ARGS_INSTANCE = "com.norbenor.launcher.sapphyx.argsInstance";
    LinearLayout settingsHolder;
    ViewPager pager;
    NumberPicker tabPicker;
    LinearLayout tabTitleHolder;
    private TextView tabTitleOne, tabTitleTwo, tabTitleThree, actionSummary, appTitleOne, appTitleTwo, swiftActionHeader;
    private MaterialEditText titleOne, titleTwo, titleThree, customAction;
    private SwitchBar switchBar;
    Button tabOneButton, tabTwoButton, tabThreeButton, actionButton, colorPrimary, colorSecondary,colorDefault;
    Button textColorDefault, textColorPrimary;
    Switch headerToggle, swiftActionstoggle;
    LinearLayout swiftActionFrame;
    /**
     * Replaced with a new menu each time the menu button is pressed.
     */
    private PopupMenu popup;
    ImageButton menuButton;
    /**
     * Component of the app last picked in the action dialog. Both are reset to null before each
     * lookup and stay null when no title matches.
     */
    private String packageName, className;

    public InteractionFragment() {
        // Required empty public constructor
    }

    /**
     * Puts position into a new Bundle under ARGS_INSTANCE and attaches it as the fragment's
     * arguments, which the framework keeps when the fragment is recreated.
     */
    public static InteractionFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(ARGS_INSTANCE, position);
        InteractionFragment fragment = new InteractionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.settings_swift_layout, container, false);
        // Cleared before the listener is registered below, so from here on the flag only reflects
        // changes made while this screen is alive.
        SettingsInterfaceActivity.prefChanged = false;

        final SharedPreferences prefs = SettingsProvider.get(getContext());
        // With this registration, each write from this screen's own controls also calls
        // onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // One editor shared by most of the listeners below. Each of them calls apply right after
        // its put or remove, so no edit is left pending for another listener to commit by
        // accident.
        final SharedPreferences.Editor prefsEdit = prefs.edit();
        AllAppsList.load(getContext());
        // A copy taken right after loading, so the action dialog lists the apps as they were when
        // this view was created. The package lookup inside the dialog reads AllAppsList.data
        // directly instead.
        final List<AppInfo> apps = new ArrayList<>(AllAppsList.data);
        final boolean schemeToggler = SettingsProvider.get(getContext()).getBoolean("scheme_toggler", false);

        // Page controls
        pager = rootView.findViewById(R.id.pager);
        // Each view is looked up from rootView once here, and the listeners created later refer to
        // these fields.
        menuButton = rootView.findViewById(R.id.menu_button);
        switchBar = rootView.findViewById(R.id.switch_bar);
        settingsHolder = rootView.findViewById(R.id.interaction_holder);
        tabPicker = rootView.findViewById(R.id.qa_tab_picker);
        tabTitleHolder = rootView.findViewById(R.id.tab_title_holder);
        tabTitleOne = rootView.findViewById(R.id.tab_title_one);
        tabTitleTwo = rootView.findViewById(R.id.tab_title_two);
        tabTitleThree = rootView.findViewById(R.id.tab_title_three);
        titleOne = rootView.findViewById(R.id.tab_title_one_edit);
        titleTwo = rootView.findViewById(R.id.tab_title_two_edit);
        titleThree = rootView.findViewById(R.id.tab_title_three_edit);
        tabOneButton = rootView.findViewById(R.id.button_one);
        tabTwoButton = rootView.findViewById(R.id.button_two);
        tabThreeButton = rootView.findViewById(R.id.button_three);
        actionButton = rootView.findViewById(R.id.button_one_four);
        toggleQA_paging = rootView.findViewById(R.id.qa_checker_paging);
        toggleQA_lining = rootView.findViewById(R.id.qa_checker_lining);
        toggleQA_menu_titles = rootView.findViewById(R.id.qa_checker_menu_titles);
        toggleQA_sorting = rootView.findViewById(R.id.qa_checker_sorting);
        toggleQA_list = rootView.findViewById(R.id.qa_checker_listview);
        customAction = rootView.findViewById(R.id.swift_custom_action_edit);
        actionSummary = rootView.findViewById(R.id.action_summary);
        appTitleOne = rootView.findViewById(R.id.dummy_drawer_app_name);
        appTitleTwo = rootView.findViewById(R.id.dummy_drawer_app_name_two);
        colorDefault = rootView.findViewById(R.id.color_button_default);
        colorPrimary = rootView.findViewById(R.id.color_button_primary);
        colorSecondary = rootView.findViewById(R.id.color_button_secondary);
        textColorDefault = rootView.findViewById(R.id.color_button_text_default);
        textColorPrimary = rootView.findViewById(R.id.color_button_text_primary);
        swiftActionFrame = rootView.findViewById(R.id.custom_action_frame);
        swiftActionHeader = rootView.findViewById(R.id.custom_action_header);
        swiftActionstoggle = rootView.findViewById(R.id.enable_swift_actions);
        headerToggle = rootView.findViewById(R.id.header_over_gesture);

        // User interface colors
        if (SettingsUtils.premiumInstalled(getContext())) {
            colorPrimary.setVisibility(View.VISIBLE);
            colorSecondary.setVisibility(View.VISIBLE);
            textColorPrimary.setVisibility(View.VISIBLE);
        } else if (SettingsUtils.onyxInstalled(getContext())) {
            colorPrimary.setVisibility(View.VISIBLE);
            colorSecondary.setVisibility(View.VISIBLE);
            textColorPrimary.setVisibility(View.VISIBLE);
        } else {
            colorPrimary.setVisibility(View.GONE);
            colorSecondary.setVisibility(View.GONE);
            textColorPrimary.setVisibility(View.GONE);
        }

        if (schemeToggler) {
            colorPrimary.setVisibility(View.VISIBLE);
            colorSecondary.setVisibility(View.VISIBLE);
            textColorPrimary.setVisibility(View.VISIBLE);
        } else {
            colorPrimary.setVisibility(View.GONE);
            colorSecondary.setVisibility(View.GONE);
            textColorPrimary.setVisibility(View.GONE);
        }

        // Defaults to true, so the custom action header, frame and field are shown until the user
        // turns them off.
        boolean showSwiftActions = SettingsProvider.get(getContext()).getBoolean("show_swift_actions", true);

        // The switch is set before its listener is attached further down, so restoring the saved
        // state does not fire the listener and rewrite the same value.
        swiftActionstoggle.setChecked(showSwiftActions);
        if (showSwiftActions) {
            swiftActionHeader.setVisibility(View.VISIBLE);
            swiftActionFrame.setVisibility(View.VISIBLE);
            customAction.setVisibility(View.VISIBLE);
        } else {
            swiftActionHeader.setVisibility(View.GONE);
            swiftActionFrame.setVisibility(View.GONE);
            customAction.setVisibility(View.GONE);
        }

        // Same pattern: the saved value, true by default, is applied before the listener exists,
        // so only taps by the user write swift_header_layout.
        headerToggle.setChecked(prefs.getBoolean("swift_header_layout", true));
        headerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton bt, boolean state) {
                if (state) {  // checked.
                    prefsEdit.putBoolean("swift_header_layout", true).apply();
                } else {  //unchecked.
                    prefsEdit.putBoolean("swift_header_layout", false).apply();
                }
            }
        });

        // Keeps the header, frame and edit field visibility matching the stored flag, repeating
        // the mapping used above for the starting value.
        swiftActionstoggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton bt, boolean state) {
                if (state) {  // checked.
                    prefsEdit.putBoolean("show_swift_actions", true).apply();
                    swiftActionHeader.setVisibility(View.VISIBLE);
                    swiftActionFrame.setVisibility(View.VISIBLE);
                    customAction.setVisibility(View.VISIBLE);
                } else {  //unchecked.
                    prefsEdit.putBoolean("show_swift_actions", false).apply();
                    swiftActionHeader.setVisibility(View.GONE);
                    swiftActionFrame.setVisibility(View.GONE);
                    customAction.setVisibility(View.GONE);
                }
            }
        });

        // The default swatch shows the same white resource it saves, so the color on the button is
        // the color written to swift_panel_color.
        colorDefault.setBackgroundColor(getResources().getColor(R.color.white));
        colorDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The color is resolved from the context at click time rather than captured when
                // the view is built.
                prefsEdit.putInt("swift_panel_color", ContextCompat.getColor(getContext(), R.color.white)).apply();
                Toast.makeText(getContext(), "Background Color Applied", Toast.LENGTH_SHORT).show();
            }
        });

        // Works like the white swatch, but saves to the separate text color key.
        textColorDefault.setBackgroundColor(getResources().getColor(R.color.textColorPrimaryInverse));
        textColorDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEdit.putInt("swift_panel_text_color", ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse)).apply();
                Toast.makeText(getContext(), "Text Color Applied", Toast.LENGTH_SHORT).show();
            }
        });

        // Declared final so the click listeners can capture them. They are read once, so a later
        // change to the adaptive colors only shows up after this view is created again.
        final int colorValuePrimary,colorValueSecondary,colorValueText;

        // Define primary and darker color
        colorValuePrimary = prefs.getInt("adaptive_color_primary", ContextCompat.getColor(getContext(), R.color.colorPrimary));
        colorValueSecondary = prefs.getInt("adaptive_color_secondary", ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        colorValueText = prefs.getInt("adaptive_color_text", ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));

        textColorPrimary.setBackgroundColor(colorValueText);
        textColorPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEdit.putInt("swift_panel_text_color", colorValueText).apply();
                Toast.makeText(getContext(), "Text Color Applied", Toast.LENGTH_SHORT).show();
            }
        });
        // The primary and secondary swatches both write swift_panel_color, so whichever was
        // pressed last is the one that stays saved.
        colorPrimary.setBackgroundColor(colorValuePrimary);
        colorPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEdit.putInt("swift_panel_color", colorValuePrimary).apply();
                Toast.makeText(getContext(), "Background Color Applied", Toast.LENGTH_SHORT).show();
            }
        });
        colorSecondary.setBackgroundColor(colorValueSecondary);
        colorSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEdit.putInt("swift_panel_color", colorValueSecondary).apply();
                Toast.makeText(getContext(), "Background Color Applied", Toast.LENGTH_SHORT).show();
            }
        });

        // Uses the same default names as the preview tab labels further down, so buttons and
        // labels agree before any title is ever typed.
        tabOneButton.setText(prefs.getString("qa_cat_one", "All Apps"));
        tabTwoButton.setText(prefs.getString("qa_cat_two", "Work Apps"));
        tabThreeButton.setText(prefs.getString("qa_cat_three", "Google Apps"));

        tabOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts CategoryOneHiddenAppsActivity from the fragment's context. The other two
                // buttons do the same with their own activity classes.
                Intent intent = new Intent(getContext(), CategoryOneHiddenAppsActivity.class);
                getContext().startActivity(intent);
            }
        });

        tabTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CategoryTwoHiddenAppsActivity.class);
                getContext().startActivity(intent);
            }
        });

        tabThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CategoryThreeHiddenAppsActivity.class);
                getContext().startActivity(intent);
            }
        });

        // The button title comes from custom_action_one_title, the same key that the customAction
        // field writes on each edit.
        actionButton.setText(prefs.getString("custom_action_one_title", "Action"));
        // MyAction holds display text rather than a component. It is either the nothing string or
        // the summary prompt followed by the app title, and it is shown exactly as stored.
        final String action = prefs.getString("MyAction", "None");
        actionSummary.setText(action);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // items and bitmaps are parallel lists. Index 0 is the nothing entry with the
                // launcher icon, and app n of the snapshot sits at index n + 1, so the which index
                // from the dialog picks from both. Example: a snapshot of Calc and Mail gives
                // items nothing, Calc, Mail, and which 2 means Mail.
                final List<String> items = new ArrayList<>();
                final List<Bitmap> bitmaps = new ArrayList<>();
                items.add(getString(R.string.nothing));
                bitmaps.add(SettingsUtils.convertDrawableToBitmap(ContextCompat.getDrawable(getContext(), R.mipmap.ic_launcher)));
                for (AppInfo info : apps) {
                    items.add(info.title.toString());
                    bitmaps.add(info.iconBitmap);
                }

                ArrayAdapterWithIcon mAdapter = new ArrayAdapterWithIcon(getContext(), items, bitmaps);

                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.alert_choose_app))
                        .setAdapter(mAdapter, new DialogInterface.OnClickListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // If the user selects the nothing
                                // option, then we pass null values
                                if (items.get(which).equals(getString(R.string.nothing))) {
                                    // The nothing entry is recognised by comparing its text, not
                                    // its index. Choosing it resets the summary to the bare prompt
                                    // and passes null title, package and class to
                                    // setActionOneValue.
                                    actionSummary.setText(getString(R.string.choose_action_summary));
                                    prefsEdit.putString("MyAction", getString(R.string.nothing)).apply();
                                    SettingsUtils.setActionOneValue(getContext(), null, null, null);
                                } else {
                                    actionSummary.setText(getString(R.string.choose_action_summary) + ": " + items.get(which));
                                    // Reset first, so a component from an earlier pick cannot
                                    // carry over when no title matches below.
                                    packageName = null;
                                    className = null;
                                    // Get the package and class
                                    for (AppInfo app : AllAppsList.data) {
                                        // Titles are compared ignoring case, and the loop does not
                                        // stop at the first match. So if two apps are titled Mail
                                        // and mail, the component of whichever comes later in
                                        // AllAppsList.data is kept.
                                        if (items.get(which).equalsIgnoreCase(app.title.toString())) {
                                            packageName = app.componentName.getPackageName();
                                            className = app.componentName.getClassName();
                                        }
                                    }
                                    // Example: picking Mail stores the prompt, a colon and Mail
                                    // under MyAction, then passes Mail with its package and class
                                    // to setActionOneValue, or null for both if no title matched.
                                    prefsEdit.putString("MyAction", getString(R.string.choose_action_summary) + ": " + items.get(which)).apply();
                                    SettingsUtils.setActionOneValue(getContext(), items.get(which), packageName, className);
                                }
                            }
                        }).show();
            }
        });

        // Each keystroke saves the whole field text under custom_action_one_title and copies it
        // onto the action button; onTextChanged and afterTextChanged both do this.
        customAction.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int end, int count) {
                prefsEdit.putString("custom_action_one_title", customAction.getText().toString()).apply();
                actionButton.setText(charSequence);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int end, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                prefsEdit.putString("custom_action_one_title", customAction.getText().toString()).apply();
                actionButton.setText(editable);
            }
        });

        // Selected items
        toggleQA_paging.setChecked(prefs.getBoolean("qa_paging", false), true);
        // The checkbox listeners are attached only after these restores, so loading the saved
        // states does not write them back.
        toggleQA_lining.setChecked(prefs.getBoolean("qa_lining", false), true);

        // Apps layout
        boolean appsLayout = prefs.getBoolean("swift_apps_layout", true);
        // All three keys default to true when they are missing.
        boolean appsSorting = prefs.getBoolean("swift_apps_sorting", true);
        boolean appsMenuTitles = prefs.getBoolean("swift_apps_menu_titles", true);

        // swift_apps_layout decides which preview title is visible: true shows appTitleOne, false
        // shows appTitleTwo. The list checkbox listener repeats this mapping, so the two must stay
        // in step.
        if (appsLayout) {
            appTitleOne.setVisibility(View.VISIBLE);
            appTitleTwo.setVisibility(View.GONE);
        } else {
            appTitleOne.setVisibility(View.GONE);
            appTitleTwo.setVisibility(View.VISIBLE);
        }
        toggleQA_sorting.setChecked(appsSorting, true);
        // toggleQA_list mirrors swift_apps_layout, the same key that picked the preview title just
        // above.
        toggleQA_list.setChecked(appsLayout, true);
        toggleQA_menu_titles.setChecked(appsMenuTitles, true);

        // Hidden Apps drawer menu items
        toggleQA_menu_titles.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox bt, boolean state) {
                if (state) {  // checked.
                    prefsEdit.putBoolean("swift_apps_menu_titles", true).apply();
                } else {  //unchecked.
                    prefsEdit.putBoolean("swift_apps_menu_titles", false).apply();
                }
            }
        });

        // Hidden apps drawer sorting items
        toggleQA_sorting.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox bt, boolean state) {
                if (state) {  // checked.
                    prefsEdit.putBoolean("swift_apps_sorting", true).apply();
                } else {  //unchecked.
                    prefsEdit.putBoolean("swift_apps_sorting", false).apply();
                }
            }
        });

        // Hidden apps drawer layout
        toggleQA_list.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox bt, boolean state) {
                if (state) {  // checked.
                    // Unlike the other checkboxes, this one also switches the preview titles,
                    // keeping them matched to the value it saves.
                    prefsEdit.putBoolean("swift_apps_layout", true).apply();
                    appTitleOne.setVisibility(View.VISIBLE);
                    appTitleTwo.setVisibility(View.GONE);
                } else {  //unchecked.
                    prefsEdit.putBoolean("swift_apps_layout", false).apply();
                    appTitleOne.setVisibility(View.GONE);
                    appTitleTwo.setVisibility(View.VISIBLE);
                }
            }
        });

        // Hidden apps drawer paging
        toggleQA_paging.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox bt, boolean state) {
                if (state) {  // checked.
                    // These two listeners write through a new editor from prefs.edit() rather than
                    // the shared prefsEdit; both commit to the same preferences.
                    prefs.edit().putBoolean("qa_paging", true).apply();
                } else {  //unchecked.
                    prefs.edit().putBoolean("qa_paging", false).apply();
                }
            }
        });

        // Hidden apps drawer lining
        toggleQA_lining.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox bt, boolean state) {
                if (state) {  // checked.
                    prefs.edit().putBoolean("qa_lining", true).apply();
                } else {  //unchecked.
                    prefs.edit().putBoolean("qa_lining", false).apply();
                }
            }
        });

        // The preview tab labels use the same keys and defaults as the category buttons, and the
        // title fields below update both as the user types.
        tabTitleOne.setText(prefs.getString("qa_cat_one", "All Apps"));
        tabTitleTwo.setText(prefs.getString("qa_cat_two", "Work Apps"));
        tabTitleThree.setText(prefs.getString("qa_cat_three", "Google Apps"));

        // The adapter uses this fragment's child manager, so its pages go with this view.
        adapter = new WidgetsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // Number of categories, defaulting to 1. The picker bounds set below limit later choices
        // to the range 1 through 3.
        final int categories = prefs.getInt("quick_apps_categories", 1);

        tabPicker.setValue(categories);
        tabPicker.setMinValue(1);
        tabPicker.setMaxValue(3);

        // Example: a stored 2 fails the first test and enters the second branch, which shows the
        // label holder, title fields one and two, and buttons one and two. A value above 3 matches
        // no branch and leaves the layout's own visibility. The first branch leaves the individual
        // tab labels alone, because their holder is hidden.
        if (categories <= 1) {
            tabTitleHolder.setVisibility(View.GONE);
            titleOne.setVisibility(View.GONE);
            titleTwo.setVisibility(View.GONE);
            titleThree.setVisibility(View.GONE);
            tabOneButton.setVisibility(View.VISIBLE);
            tabTwoButton.setVisibility(View.GONE);
            tabThreeButton.setVisibility(View.GONE);
        } else if (categories <= 2) {
            tabTitleHolder.setVisibility(View.VISIBLE);
            tabTitleTwo.setVisibility(View.VISIBLE);
            tabTitleThree.setVisibility(View.GONE);
            titleOne.setVisibility(View.VISIBLE);
            titleTwo.setVisibility(View.VISIBLE);
            titleThree.setVisibility(View.GONE);
            tabOneButton.setVisibility(View.VISIBLE);
            tabTwoButton.setVisibility(View.VISIBLE);
            tabThreeButton.setVisibility(View.GONE);
        } else if (categories <= 3) {
            tabTitleHolder.setVisibility(View.VISIBLE);
            tabTitleTwo.setVisibility(View.VISIBLE);
            tabTitleThree.setVisibility(View.VISIBLE);
            titleOne.setVisibility(View.VISIBLE);
            titleTwo.setVisibility(View.VISIBLE);
            titleThree.setVisibility(View.VISIBLE);
            tabOneButton.setVisibility(View.VISIBLE);
            tabTwoButton.setVisibility(View.VISIBLE);
            tabThreeButton.setVisibility(View.VISIBLE);
        }

        // Saves the new count at once and reapplies the same three-way visibility as the startup
        // block above; any change to one block has to be copied to the other.
        tabPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                SettingsProvider.get(getContext()).edit().putInt("quick_apps_categories", newVal).apply();

                if (newVal <= 1) {
                    tabTitleHolder.setVisibility(View.GONE);
                    titleOne.setVisibility(View.GONE);
                    titleTwo.setVisibility(View.GONE);
                    titleThree.setVisibility(View.GONE);
                    tabOneButton.setVisibility(View.VISIBLE);
                    tabTwoButton.setVisibility(View.GONE);
                    tabThreeButton.setVisibility(View.GONE);
                } else if (newVal <= 2) {
                    tabTitleHolder.setVisibility(View.VISIBLE);
                    tabTitleTwo.setVisibility(View.VISIBLE);
                    tabTitleThree.setVisibility(View.GONE);
                    titleOne.setVisibility(View.VISIBLE);
                    titleTwo.setVisibility(View.VISIBLE);
                    titleThree.setVisibility(View.GONE);
                    tabOneButton.setVisibility(View.VISIBLE);
                    tabTwoButton.setVisibility(View.VISIBLE);
                    tabThreeButton.setVisibility(View.GONE);
                } else if (newVal <= 3) {
                    tabTitleHolder.setVisibility(View.VISIBLE);
                    tabTitleTwo.setVisibility(View.VISIBLE);
                    tabTitleThree.setVisibility(View.VISIBLE);
                    titleOne.setVisibility(View.VISIBLE);
                    titleTwo.setVisibility(View.VISIBLE);
                    titleThree.setVisibility(View.VISIBLE);
                    tabOneButton.setVisibility(View.VISIBLE);
                    tabTwoButton.setVisibility(View.VISIBLE);
                    tabThreeButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // The bar's messages and colors are set before its saved state is restored. The listener
        // is added last, so restoring lock_swift_pane (false by default) does not write it back.
        switchBar.show();
        switchBar.setOnMessage("Edge Lock On");
        switchBar.setOffMessage("Edge Lock Off");
        switchBar.setSwitchbarOnBackground(R.color.colorPrimary);
        switchBar.setSwitchbarOffBackground(R.color.colorPrimaryDark);
        switchBar.setChecked(SettingsProvider.get(getContext()).getBoolean("lock_swift_pane", false));
        switchBar.addOnSwitchChangeListener(new SwitchBar.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(Switch switchView, boolean isChecked) {
                // Stores the new lock state and updates the bar's label to match it.
                if (isChecked) {
                    SettingsProvider.get(getContext()).edit().putBoolean("lock_swift_pane", true).apply();
                    switchBar.setTextViewLabel(true);
                } else {
                    SettingsProvider.get(getContext()).edit().putBoolean("lock_swift_pane", false).apply();
                    switchBar.setTextViewLabel(false);
                }
            }
        });

        // Typing in a title field renames the preview tab label and the category button, and saves
        // the full text under that category's key, so all three stay equal. The other two fields
        // below follow the same pattern with qa_cat_two and qa_cat_three.
        titleOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int end, int count) {
                tabTitleOne.setText(charSequence);
                tabOneButton.setText(charSequence);
                SettingsProvider.get(getContext()).edit().putString("qa_cat_one", titleOne.getText().toString()).apply();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int end, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                tabTitleOne.setText(editable);
                tabOneButton.setText(editable);
                SettingsProvider.get(getContext()).edit().putString("qa_cat_one", titleOne.getText().toString()).apply();
            }
        });

        titleTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int end, int count) {
                tabTitleTwo.setText(charSequence);
                tabTwoButton.setText(charSequence);
                SettingsProvider.get(getContext()).edit().putString("qa_cat_two", titleTwo.getText().toString()).apply();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int end, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tabTitleTwo.setText(editable);
                tabTwoButton.setText(editable);
                SettingsProvider.get(getContext()).edit().putString("qa_cat_two", titleTwo.getText().toString()).apply();
            }
        });

        titleThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int end, int count) {
                tabTitleThree.setText(charSequence);
                tabThreeButton.setText(charSequence);
                SettingsProvider.get(getContext()).edit().putString("qa_cat_three", titleThree.getText().toString()).apply();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int end, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tabTitleThree.setText(editable);
                tabThreeButton.setText(editable);
                SettingsProvider.get(getContext()).edit().putString("qa_cat_three", titleThree.getText().toString()).apply();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextThemeWrapper wrapperLight = new ContextThemeWrapper(getContext(), R.style.LauncherPopupMenuLight);
                ContextThemeWrapper wrapperDark = new ContextThemeWrapper(getContext(), R.style.LauncherPopupMenuDark);

                // A new popup is built on each press, using the light theme wrapper and the
                // dash_widget_menu resource.
                popup = new PopupMenu(wrapperLight, menuButton);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.dash_widget_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Removes both widget one keys in a single edit, applies them
                            // together, then shows the success toast.
                            case R.id.reset_widget_one:
                                prefsEdit.remove("widget_one_package");
                                prefsEdit.remove("widget_one_class");
                                prefsEdit.apply();
                                showSuccess();
                                return true;
                        }
                        // Any other item is also reported as handled, without doing anything.
                        return true;
                    }
                });
                popup.show();
            }
        });

        // Runs the reveal helper on the settings holder, with 300L as its argument, before handing
        // the view back.
        AnimationHelper.quickViewReveal(settingsHolder, 300L);
        return rootView;
    }

    /**
     * Pager adapter, assigned in onCreateView and set on pager there.
     */
    WidgetsPagerAdapter adapter;
    /**
     * Text shown by showSuccess after the widget reset.
     */
    String successMessage = "Widget data cleared!";

    /**
     * Shows successMessage as a short toast; only the widget reset menu item calls it.
     */
    private void showSuccess() {
        Toast.makeText(getContext(), successMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checkboxes for the swift apps options. They are assigned in onCreateView and captured by
     * their change listeners there.
     */
    SmoothCheckBox toggleQA_paging, toggleQA_lining, toggleQA_list, toggleQA_menu_titles, toggleQA_sorting;

    /**
     * Runs for each key written to these preferences while the listener is registered, including
     * writes made by this screen. It ignores which key changed and only raises the activity's
     * flag.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        SettingsInterfaceActivity.prefChanged = true;
    }
}
