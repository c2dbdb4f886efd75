/*
 * Base of the dock search bar: on attach it applies the stored background tint and mic visibility,
 * then lets the subclass set its bottom margin, and at measure time the subclass picks the bar's
 * width. The bar is the click listener both for itself and for the mic view; this class acts only
 * on the mic, starting a voice command and falling back to noGoogleAppSearch when no activity
 * takes it.
 */
package com.norbenor.launcher.sapphyx.launcher3.qsb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.Launcher;

/**
 * The search bar of the dock: a click on the bar or on its mic icon starts a search. Its colour
 * and mic come from the action bar settings, its width and bottom margin from the subclass.
 */
public abstract class SwiftAbstractQsbLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Looked up once from the context given to the constructor.
     */
    protected final Launcher mActivity;
    /**
     * Null until loadAndGetPreferences first runs on attach.
     */
    protected View mMicIconView;

    public SwiftAbstractQsbLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = Launcher.getLauncher(context);
        setOnClickListener(this);
    }

    /**
     * Called when no activity handles the voice command intent.
     */
    protected abstract void noGoogleAppSearch();

    /**
     * Receives the width the parent offers and returns the width the bar is measured to, exactly.
     */
    protected abstract int getWidth(int widthSpecSize);

    protected abstract void loadBottomMargin();

    /**
     * Needs a TextView with the id qsb_hint in the current layout.
     */
    protected void setHintTextColor(int color) {
        ((TextView) findViewById(R.id.qsb_hint)).setHintTextColor(color);
    }

    /** Applies the bar colour and the mic setting to the current content. */
    protected void loadAndGetPreferences() {
        // Falls back to colorPrimary when no colour is stored; the mic stays GONE unless
        // hotseat_voice_search is set, and the content must contain mic_icon.
        setBackgroundTintList(ColorStateList.valueOf(SettingsProvider.get(getContext()).getInt(
                "hotseat_search_background_color", ContextCompat.getColor(getContext(), R.color.colorPrimary))));
        mMicIconView = findViewById(R.id.mic_icon);
        mMicIconView.setOnClickListener(this);
        mMicIconView.setVisibility(SettingsProvider.get(getContext())
                .getBoolean("hotseat_voice_search", false) ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mMicIconView) {
            try {
                // NEW_TASK is added because the view's context need not be an activity, and
                // starting an activity from another context needs a new task.
                getContext().startActivity(new Intent(Intent.ACTION_VOICE_COMMAND)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                noGoogleAppSearch();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Settings are read on every attach, so a changed colour or mic setting shows once the bar
        // is attached again; the margin is set after them.
        loadAndGetPreferences();
        loadBottomMargin();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(getWidth(MeasureSpec.getSize(widthMeasureSpec)),
                MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
