/*
 * Draws a translucent tinted layer over its children with a clear rectangular window, so the
 * children show at full strength only inside the window. The layer is a bitmap the size of the
 * view, built lazily in dispatchDraw after the children are drawn. Each layout pass drops it, so
 * the next draw rebuilds it at the current size.
 */
package br.com.callaria.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import br.com.callaria.R;

/**
 * Simple View to centralize a rectangle on the screen that could
 * be clear if needed to display just the view behind the rectangle using dispatchDraw.
 *
 */
public class RectangleOverlayView extends RelativeLayout {


    private Rect bounds;
    private Bitmap overlayBitmap;

    public RectangleOverlayView(Context context) {
        super(context);
    }

    public RectangleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RectangleOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Needs a non-zero width and height, because createBitmap rejects zero sizes. The SRC_OUT
     * rectangle drawn with a transparent paint clears the pixels it covers rather than painting
     * over them.
     */
    protected void createOverlay() {
        overlayBitmap = Bitmap.createBitmap(getWidth(),
                getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlayBitmap);
        RectF rectangle = new RectF(0, 0, getWidth(), getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.camera_overlay));
        paint.setAlpha(77);
        overlayCanvas.drawRect(rectangle, paint);
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        float cx = getWidth() / 2;
        float cy = getHeight() / 2;
        // The default window is the middle half of the view: a 1080 by 1920 view gives Rect(270,
        // 480, 810, 1440). Once set, the bounds are kept across later layouts.
        if (bounds == null) {
            bounds = new Rect(getWidth() / 4, getHeight() / 4, Math.round(getWidth() * 0.75f), Math.round(getHeight() * 0.75f));
        }
        overlayCanvas.drawRect(bounds, paint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (overlayBitmap == null) {
            createOverlay();
        }
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // In case the size of the layout changed, recalculate the bitmap:
        // just set it to null and it will be created in #dispatchDraw()
        overlayBitmap = null;
    }

    /**
     * The new rectangle is used the next time the bitmap is built, which happens after the next
     * layout, not on the next draw alone.
     */
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

}
