/*
 * Keeps a bitmap snapshot of a view and shows it on the drag layer at that view's on-screen
 * position and scale. get returns one instance per drag layer, cached in the layer's tag. copy
 * redraws the snapshot into a reused bitmap and re-adds the view, and removeFromParent takes it
 * off the layer again.
 */
package com.norbenor.launcher.sapphyx.launcher3.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher3.Launcher;
import com.norbenor.launcher.sapphyx.launcher3.dragndrop.DragLayer;

/**
 * Snapshot of a view, shown on top of the drag layer.
 */
public class PreviewImageView extends ImageView {

    private final DragLayer mParent;

    private final Rect mTempRect = new Rect();

    private Bitmap mBitmap;

    private Canvas mCanvas;

    public PreviewImageView(DragLayer parent) {
        super(parent.getContext());
        mParent = parent;
    }

    public void copy(View original) {
        int width = original.getMeasuredWidth();
        int height = original.getMeasuredHeight();
        // The bitmap and canvas are rebuilt only when the measured size changes, so the original
        // must already be measured; createBitmap rejects a zero width or height.
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }

        DragLayer.LayoutParams lp;
        if (getLayoutParams() instanceof DragLayer.LayoutParams) {
            lp = (DragLayer.LayoutParams) getLayoutParams();
        } else {
            lp = new DragLayer.LayoutParams(width, height);
        }

        // Fills mTempRect with the view's bounds in drag-layer coordinates and returns its overall
        // scale. A 200 by 100 view at scale 0.5 gets layout 100 by 50.
        float scale = mParent.getDescendantRectRelativeToSelf(original, mTempRect);
        lp.customPosition = true;
        lp.x = mTempRect.left;
        lp.y = mTempRect.top;
        lp.width = (int) (scale * width);
        lp.height = (int) (scale * height);
        // A reused bitmap still holds the previous snapshot, so it is cleared before drawing.
        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        original.draw(mCanvas);

        setImageBitmap(mBitmap);

        // Removing first lets the view be added again with fresh layout params, since addView
        // throws if the child already has a parent.
        removeFromParent();
        mParent.addView(this, lp);
    }

    public void removeFromParent() {
        if (mParent.indexOfChild(this) != -1) {
            mParent.removeView(PreviewImageView.this);
        }
    }

    /**
     * Get or create a bitmap view for the context.
     */
    public static PreviewImageView get(Context context) {
        Launcher launcher = Launcher.getLauncher(context);
        DragLayer parent = launcher.getDragLayer();
        // The tag holds one snapshot view per drag layer, created on first use.
        PreviewImageView previewImageView = (PreviewImageView) parent.getTag(R.id.preview_image_id);
        if (previewImageView == null) {
            previewImageView = new PreviewImageView(parent);
            parent.setTag(R.id.preview_image_id, previewImageView);
        }
        return previewImageView;
    }
}
