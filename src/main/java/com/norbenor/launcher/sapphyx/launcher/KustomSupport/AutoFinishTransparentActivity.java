/*
 * Starts an activity that closes itself in its own onCreate, so launching it is its only effect.
 * start() runs it in a new task with no transition animation, so any context can call it and
 * nothing visible plays.
 */
package com.norbenor.launcher.sapphyx.launcher.KustomSupport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A see-through activity that finishes as soon as it is created. Starting it from the launcher
 * clears the system's delay on starting activities after Home was pressed.
 */
public class AutoFinishTransparentActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AutoFinishTransparentActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing inside onCreate ends the activity before it draws anything.
        finish();
    }
}
