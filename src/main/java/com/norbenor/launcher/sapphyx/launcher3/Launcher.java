package com.norbenor.launcher.sapphyx.launcher3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.dragndrop.DragLayer;

/**
 * The home screen: a drawer layout whose start and end drawers hold the side panes, and in the
 * middle the drag layer with the workspace (context page, then the home page) over the hotseat.
 */
public class Launcher extends AppCompatActivity {

    private static final String TAG = "Launcher";

    private static DrawerLayout sLauncherDrawer;

    private DragLayer mDragLayer;
    private Workspace mWorkspace;
    private Hotseat mHotseat;

    public interface CustomContentCallbacks {
        void onShow(boolean fromResume);

        void onHide();

        void onScrollProgressChanged(float progress);

        boolean isScrollingAllowed();
    }

    public static Launcher getLauncher(Context context) {
        if (context instanceof Launcher) {
            return (Launcher) context;
        }
        return (Launcher) ((ContextWrapper) context).getBaseContext();
    }

    public static DrawerLayout getLauncherDrawer() {
        return sLauncherDrawer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsProvider.getInstance(this);
        setContentView(R.layout.launcher);
        sLauncherDrawer = findViewById(R.id.drawer_layout);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public Hotseat getHotseat() {
        return mHotseat;
    }

    public void addToCustomContentPage(View customContent, CustomContentCallbacks callbacks, String description) {
        customContent.setContentDescription(description);
        mWorkspace.addCustomContentPage(customContent, callbacks);
    }

    public boolean startActivitySafely(View v, Intent intent, ItemInfo item) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch " + intent, e);
            return false;
        }
    }
}
