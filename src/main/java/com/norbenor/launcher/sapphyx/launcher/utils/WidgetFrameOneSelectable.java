/*
 * Fragment that shows one app widget in a frame and lets the user replace it by tapping the frame.
 * A tap runs the system picker, then the provider's configuration activity if it has one, and
 * finally places the widget and saves its provider. Each new view reloads the saved provider and
 * binds it to a fresh widget id, asking the user for bind consent when needed. The host, manager
 * and root view are set in onCreateView, and every widget step after it relies on them.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

import java.util.List;

/**
 * Hosts one app widget. Its provider is persisted under "widget_one_package" and
 * "widget_one_class", and it is rebound each time the view is created.
 */
public class WidgetFrameOneSelectable extends Fragment {

    /**
     * Inflated view holding the widget area. It is read again whenever a widget is placed or
     * removed.
     */
    private View rootView;

    private AppWidgetManager mAppWidgetManager;
    private AppWidgetHost mAppWidgetHost;

    /**
     * Allocated widget ids are scoped to this host id. Another host in the app reusing 1339 would
     * share and could delete them.
     */
    private final int WIDGET_HOST_ID = 1339;

    /**
     * Request codes differ so onActivityResult can tell the pick, configure and bind flows apart.
     */
    private final int REQUEST_PICK_APPWIDGET = 1340;
    private final int REQUEST_CREATE_APPWIDGET = 1341;
    private final int REQUEST_BIND_APPWIDGET = 1342;

    public static WidgetFrameOneSelectable newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", instance);
        WidgetFrameOneSelectable fragment = new WidgetFrameOneSelectable();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAppWidgetManager = AppWidgetManager.getInstance(getContext());
        // A new host is made for each created view, always under the same fixed host id.
        mAppWidgetHost = new AppWidgetHost(getContext(), WIDGET_HOST_ID);
        // Listening starts before any host view is created, so provider updates reach the views.
        mAppWidgetHost.startListening();
        rootView = inflater.inflate(R.layout.fragment_widget_frame, container, false);
        // A tap on the frame lets the user pick the widget it hosts.
        rootView.findViewById(R.id.widget_area).setOnClickListener(v -> selectWidget());
        // Loaded once the frame is laid out, so the widget is told the frame's size.
        rootView.post(this::loadWidget);
        return rootView;
    }

    /**
     * The shown widget's id is given back, as the next view binds a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The area holds at most one child because placeWidget clears it first. When the area is
        // empty, getChildAt returns null and nothing is deleted.
        View shown = ((FrameLayout) rootView.findViewById(R.id.widget_area)).getChildAt(0);
        if (shown instanceof AppWidgetHostView) {
            mAppWidgetHost.deleteAppWidgetId(((AppWidgetHostView) shown).getAppWidgetId());
        }
    }

    /**
     * Restores the saved provider, binds a new id to it, and places its view. If binding needs
     * user consent, it defers to onActivityResult instead.
     */
    private void loadWidget() {
        AppWidgetProviderInfo appWidgetInfo = null;
        ComponentName widgetComp = getWidget();
        Log.d("Widget creation", "Loaded from db: " + widgetComp.getClassName() + " - " + widgetComp.getPackageName());
        // Both names are absent only when no widget was ever saved.
        if (widgetComp.getPackageName().isEmpty() && widgetComp.getClassName().isEmpty()) {
            Log.d("Widget creation", "DB was empty");
            return;
        } else {
            Log.d("Widget creation", "DB was not empty");
        }

        // This first loop only logs every installed provider and changes nothing.
        List<AppWidgetProviderInfo> providers = mAppWidgetManager.getInstalledProviders();
        for (AppWidgetProviderInfo info : providers) {
            Log.d("AD3", info.provider.getPackageName() + " / " + info.provider.getClassName());
        }
        // Both class and package must match; the first match wins.
        for (AppWidgetProviderInfo info : providers) {
            if (info.provider.getClassName().equals(widgetComp.getClassName())) {
                if (info.provider.getPackageName().equals(widgetComp.getPackageName())) {
                    appWidgetInfo = info;
                    break;
                }
            }
        }
        // The saved provider is no longer installed. Nothing is shown, and the saved names are
        // kept.
        if (appWidgetInfo == null) {
            Log.d("Widget creation", "app info was null");
            return;
        }

        // Every load allocates a fresh id from this host.
        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        // The id was allocated just above, so a refused bind leaves it waiting for the consent
        // dialog's result. A cancelled dialog frees the id in onActivityResult when the result
        // carries it.
        boolean allowedToBind = mAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, widgetComp);
        // Silent binding works only with prior consent or bind permission. Otherwise the system
        // dialog returns REQUEST_BIND_APPWIDGET, which goes to createWidget.
        if (!allowedToBind) {
            // Ask the user for permission to bind the widget
            Log.d("Widget creation", "asking for permission");
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            Bundle args = new Bundle();
            args.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            args.putParcelable(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, widgetComp);
            args.putParcelable(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, null);
            args.putParcelable(AppWidgetManager.ACTION_APPWIDGET_BIND, widgetComp);
            args.putParcelable(AppWidgetManager.ACTION_APPWIDGET_ENABLED, widgetComp);
            intent.putExtras(args);
            startActivityForResult(intent, REQUEST_BIND_APPWIDGET);
            return;
        } else {
            Log.d("Widget creation", "Allowed to bind");
        }
        Log.d("Widget creation", "creating widget");

        // The options bundle starts empty; the sizes computed below are sent through it.
        Bundle widgetOptions = new Bundle();
        // updateAppWidgetSize takes dp, so pixels are divided by density. For example, 1080 px at
        // density 3.0 becomes 360 dp.
        float scale = getResources().getDisplayMetrics().density;
        int width = (int)(rootView.getMeasuredWidth() / scale);
        int height = (int)(rootView.getMeasuredHeight() / scale);
        int minHeight = (int)(rootView.getMinimumHeight() / scale);
        // The minimum sizes come from the root view's own minimums, which are 0 unless set on the
        // view or its background, giving a minimum of 0 dp.
        int minWidth = (int)(rootView.getMinimumWidth() / scale);

        // This path builds the view with the activity's base context; createWidgetFromId uses the
        // fragment's context.
        AppWidgetHostView appWidgetHostView = mAppWidgetHost.createView(getActivity().getBaseContext(), appWidgetId, appWidgetInfo);
        appWidgetHostView.setAppWidget(appWidgetId, appWidgetInfo);
        // Argument order is min width, min height, max width, max height.
        appWidgetHostView.updateAppWidgetSize(widgetOptions, minWidth, minHeight, width, height);


        placeWidget(appWidgetHostView);

    }

    /**
     * Clears the area first so exactly one widget view is shown.
     */
    private void placeWidget(AppWidgetHostView hostView) {
        FrameLayout widgetArea = rootView.findViewById(R.id.widget_area);
        // If clearing or adding throws, the add is tried once more, and a second failure
        // propagates to the caller.
        try {
            widgetArea.removeAllViews();
            widgetArea.addView(hostView);
        } catch (Exception e) {
            Log.e("Widget Frame", "Problems refreshing widget space");
            widgetArea.addView(hostView);
        }
    }

    /**
     * Allocates a new id and hands it to the system picker, which binds the chosen provider to
     * that id and returns it in the result extras.
     */
    private void selectWidget() {
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetHost.allocateAppWidgetId());
        startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result goes on. A pick moves to configuration, while configure and
        // bind results both end in createWidget, which reads the id from the returned extras.
        if (resultCode == Activity.RESULT_OK ) {
            if (requestCode == REQUEST_PICK_APPWIDGET) {
                configureWidget(data);
            } else if (requestCode == REQUEST_CREATE_APPWIDGET) {
                createWidget(data);
            } else if (requestCode == REQUEST_BIND_APPWIDGET) {
                createWidget(data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
            // -1 marks a missing id. A cancelled flow deletes the allocated id so it does not stay
            // reserved.
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }

    /**
     * If the provider declares a configuration activity, it runs first, and its result arrives as
     * REQUEST_CREATE_APPWIDGET.
     */
    private void configureWidget(Intent data) {
        Bundle extras = data.getExtras();
        // The picked provider's info decides whether a configure step is needed.
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        // A provider with a configuration activity gets it started with the id. The widget is
        // created only when that activity returns RESULT_OK.
        if (appWidgetInfo.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidgetInfo.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
        } else {
            // Without configuration, the pick result already carries the id, so it is handed
            // straight on.
            createWidget(data);
        }
    }

    private void createWidget(Intent data) {
        Bundle extras = data.getExtras();
        // The id is read from whichever result arrived: pick, configure or bind.
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        createWidgetFromId(appWidgetId);
    }


    /**
     * Saving the provider lets the next loadWidget restore it.
     */
    private void createWidgetFromId(int appWidgetId) {
        AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);

        // The view is placed at once, without the size options that loadWidget sends.
        AppWidgetHostView hostView = mAppWidgetHost.createView(getContext(), appWidgetId, appWidgetInfo);
        hostView.setAppWidget(appWidgetId, appWidgetInfo);
        placeWidget(hostView);

        // The provider is saved only after the view is placed, so a failure above leaves the
        // earlier choice saved.
        setWidget(appWidgetInfo.provider.getPackageName(), appWidgetInfo.provider.getClassName());
    }

    /**
     * The shown widget does not change here; the stored names take effect on the next loadWidget.
     */
    public void setWidget(String packageName, String className) {
        SharedPreferences.Editor editor = SettingsProvider.get(getContext()).edit()
                .putString("widget_one_package", packageName)
                .putString("widget_one_class", className);
        // apply updates the stored values without waiting for the disk write.
        editor.apply();
    }


    /**
     * Never returns null. With nothing saved, both names are blank.
     */
    public ComponentName getWidget() {
        String packageName = SettingsProvider.getString(getContext(), "widget_one_package", "");
        String className = SettingsProvider.getString(getContext(), "widget_one_class", "");

        return new ComponentName(packageName,className);
    }
}
