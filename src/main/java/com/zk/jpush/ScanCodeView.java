/*
 * Draws a barcode viewfinder: four translucent rectangles cover everything outside `frameRect`,
 * and a stroked outline marks the frame itself. `setFrameRect` stores the rectangle and requests a
 * redraw. Until a rectangle is set, `onDraw` draws nothing but the base `View`.
 */
package com.zk.jpush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码取景框：框外半透明遮罩，框上画边线。
 */
public class ScanCodeView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF frameRect;

    public ScanCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Mask colour is black at partial alpha, so the camera image stays visible beneath it.
        maskPaint.setColor(Color.parseColor("#99000000"));
        framePaint.setColor(Color.parseColor("#EE6911"));
        framePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp converted to pixels, so it is 6 px at density 2.0 and 9 px at density
        // 3.0.
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setFrameRect(RectF frameRect) {
        this.frameRect = frameRect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameRect == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The top and bottom bands span the full width. The left and right strips lie only between
        // `frameRect.top` and `frameRect.bottom`, so the four bands tile the view without overlap
        // and leave the frame clear.
        canvas.drawRect(0, 0, width, frameRect.top, maskPaint);
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, maskPaint);
        canvas.drawRect(frameRect.right, frameRect.top, width, frameRect.bottom, maskPaint);
        canvas.drawRect(0, frameRect.bottom, width, height, maskPaint);
        // A `STROKE`-style paint centres the line on the rectangle's edges, so half of it lies
        // over the mask.
        canvas.drawRect(frameRect, framePaint);
    }
}
