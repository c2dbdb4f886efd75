/*
 * Hosts a framework preference hierarchy inside a support-library fragment. onCreate builds a
 * PreferenceManager through its non-public constructor. Callers then add a screen from XML, which
 * the manager inflates and records. The screen is bound to the fragment's ListView once both the
 * screen and the view exist, whichever comes later. Stop and destroy are forwarded to the manager,
 * and every reflective call turns a failure into an IllegalStateException.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A support Fragment that shows an android.preference screen in a ListView, as the framework
 * PreferenceFragment does for framework fragments. The PreferenceManager calls it needs are not
 * public, so they are reached by reflection.
 */
public class PreferenceFragmentCompat extends Fragment {

    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager mPreferenceManager;
    private PreferenceScreen mPreferenceScreen;
    private ListView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> c = PreferenceManager.class
                    .getDeclaredConstructor(Activity.class, int.class);
            c.setAccessible(true);
            // The manager is tied to the hosting activity and must exist before any screen is
            // added, so it is built here; a missing constructor fails at once rather than later.
            mPreferenceManager = c.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mList = new ListView(getActivity());
        mList.setId(android.R.id.list);
        return mList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds screens that were added before the view existed; setPreferenceScreen binds those
        // added afterwards.
        bindPreferences();
    }

    @Override
    public void onStop() {
        super.onStop();
        callManager("dispatchActivityStop", new Class[0]);
    }

    @Override
    public void onDestroyView() {
        // Dropping the list makes bindPreferences do nothing until a new view is created.
        mList = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callManager("dispatchActivityDestroy", new Class[0]);
    }

    public PreferenceManager getPreferenceManager() {
        return mPreferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        return mPreferenceScreen;
    }

    public void setPreferenceScreen(PreferenceScreen screen) {
        // The manager's setPreferences returns a Boolean telling whether the screen changed. The
        // list is rebound only then, so setting the same screen twice binds it once.
        Object changed = callManager("setPreferences", new Class[]{PreferenceScreen.class}, screen);
        mPreferenceScreen = screen;
        if (Boolean.TRUE.equals(changed)) {
            bindPreferences();
        }
    }

    public void addPreferencesFromResource(int preferencesResId) {
        // Passing the current screen lets the inflated items merge into it, so repeated calls add
        // to one screen rather than replacing it.
        setPreferenceScreen((PreferenceScreen) callManager("inflateFromResource",
                new Class[]{Context.class, int.class, PreferenceScreen.class},
                getActivity(), preferencesResId, mPreferenceScreen));
    }

    public Preference findPreference(CharSequence key) {
        return mPreferenceScreen == null ? null : mPreferenceScreen.findPreference(key);
    }

    private void bindPreferences() {
        if (mList != null && mPreferenceScreen != null) {
            mPreferenceScreen.bind(mList);
        }
    }

    private Object callManager(String name, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod needs the exact parameter types, so each caller passes them
            // alongside the arguments. Lookup, access and invocation failures, including
            // exceptions thrown by the method itself, all surface as IllegalStateException.
            Method m = PreferenceManager.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(mPreferenceManager, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
