/*
 * Lazily builds a single GlideRequests for the whole process, bound to the application context.
 * Its lifecycle starts every listener at once and never stops it, and its tree has no children.
 * Every later call returns that same instance, and synchronized keeps two threads from building it
 * twice.
 */
package com.norbenor.launcher.sapphyx.launcher.settings;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Entry point for GlideRequests. Requests run for the life of the application, like Glide's own
 * manager for an application context.
 */
public final class GlideApp {

    private static GlideRequests applicationRequests;

    private GlideApp() {
    }

    @NonNull
    public static synchronized GlideRequests with(@NonNull Context context) {
        if (applicationRequests == null) {
            Lifecycle lifecycle = new Lifecycle() {
                @Override
                public void addListener(@NonNull LifecycleListener listener) {
                    // Each listener is started as soon as it is added and never stopped, so
                    // requests keep running whichever screen made them.
                    listener.onStart();
                }

                @Override
                public void removeListener(@NonNull LifecycleListener listener) {
                }
            };
            RequestManagerTreeNode treeNode = new RequestManagerTreeNode() {
                @NonNull
                @Override
                public Set<RequestManager> getDescendants() {
                    // No child managers, so pausing or resuming through this tree reaches nothing
                    // else.
                    return Collections.emptySet();
                }
            };
            // The context is used only on the first call, and later calls ignore their argument.
            // Taking the application context keeps no activity alive through the static field.
            Context appContext = context.getApplicationContext();
            applicationRequests = new GlideRequests(Glide.get(appContext), lifecycle, treeNode, appContext);
        }
        return applicationRequests;
    }
}
