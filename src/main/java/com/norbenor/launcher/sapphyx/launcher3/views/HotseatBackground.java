/*
 * Builds the dock background from stored settings while the view is constructed. The color, fade,
 * direction, side padding and corner radius settings are combined into one GradientDrawable that
 * becomes this frame's background. A full-size child view is then inserted at index 0. The shown
 * code reads these settings only during construction, so a changed setting shows only in a newly
 * created instance.
 */
package com.norbenor.launcher.sapphyx.launcher3.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

public class HotseatBackground extends FrameLayout {
    public HotseatBackground(Context context) {
        this(context, null);
    }

    public HotseatBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    int dockColor;
    int secondaryColor;
    int index;

    Orientation drawableState;
    /**
     * Corner radii are read from settings once. Field initializers run after the superclass
     * constructor and before the constructor body, so getContext() is already usable here.
     */
    private int leftTopRadius = SettingsProvider.get(getContext()).getInt("hotseat_topleft_float", 0);
    private int rightTopRadius = SettingsProvider.get(getContext()).getInt("hotseat_topright_float", 0);
    private int leftBottomRadius = SettingsProvider.get(getContext()).getInt("hotseat_bottomleft_float", 0);
    private int rightBottomRadius = SettingsProvider.get(getContext()).getInt("hotseat_bottomright_float", 0);
    private float leftTopFloat = leftTopRadius;
    private float rightTopFloat = rightTopRadius;
    private float leftBottomFloat = leftBottomRadius;
    private float rightBottomFloat = rightBottomRadius;
    /**
     * Holds eight values, an x and a y radius for each corner, in GradientDrawable order:
     * top-left, top-right, bottom-right, bottom-left. A setting of 16 for the top-left corner
     * fills the first two slots with 16 pixels. This initializer reads the float fields above it,
     * so they must stay declared first.
     */
    final float[] radii = {leftTopFloat, leftTopFloat, rightTopFloat, rightTopFloat, rightBottomFloat, rightBottomFloat,
            leftBottomFloat, leftBottomFloat};

    View background = findViewById(R.id.hotseat_background);

    public HotseatBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The fallback color is the primary color at alpha 180 of 255, about 70 percent opaque.
        int defaultDockColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(),
                R.color.colorPrimary), 180);
        dockColor = SettingsProvider.get(getContext()).getInt("hotseat_background_color", defaultDockColor);
        if (SettingsProvider.getBoolean(getContext(), "hotseat_p_background", true)) {

            // With dock_alpha_gradient on, the dock color fades to transparent. With it off, both
            // gradient stops are the same color, so the fill is solid.
            if (SettingsProvider.get(getContext()).getBoolean("dock_alpha_gradient", true)) {
                secondaryColor = ContextCompat.getColor(getContext(), R.color.transparent);
            } else {
                secondaryColor = dockColor;
            }
            final int[] colors = {dockColor, secondaryColor};

            // apply drawable resource
            background.setBackgroundResource(R.drawable.hotseat_background_drawable);

            // set padding
            int padding = SettingsProvider.get(getContext()).getInt("dock_width_spacing", 0);

            // apply gradient
            if (SettingsProvider.get(getContext()).getBoolean("alpha_direction", false)) {
                // When alpha_direction is true, the gradient starts with dockColor at the top and
                // runs downward; when false, it starts at the bottom.
                drawableState = Orientation.TOP_BOTTOM;
            } else {
                drawableState = Orientation.BOTTOM_TOP;
            }

            // set drawable to layout
            GradientDrawable drawable = new GradientDrawable(drawableState, colors);
            drawable.setGradientRadius(42);
            // The dock_width_spacing value insets the frame's children on the left and right only;
            // top and bottom padding stay 0.
            setPadding(padding, 0, padding, 0);
            drawable.setCornerRadii(radii);

            // now setup view to apply background
            background = new View(context);
            background.setId(0);
            // The gradient is set on this frame itself, not on the child view created above.
            setBackground(drawable);
            background.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            // Index 0 makes the full-size child the first child drawn, placing it behind any
            // children added later.
            addView(background,0);

        }
    }
}
