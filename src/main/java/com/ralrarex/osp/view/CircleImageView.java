/*
 * Draws the usual ImageView content with the canvas clipped to a circle, then strokes the ring on
 * top. The clip path is rebuilt in every onDraw from the current size, so a resize needs no extra
 * step, and the setters only store a value and call invalidate.
 */
package com.ralrarex.osp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image inside the largest circle that fits the view, with a ring of
 * the border colour and width around it. The default border is white and 0 px wide (none).
 */
public class CircleImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws so onDraw allocates no new path each frame.
     */
    private final Path clipPath = new Path();
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Ring width in pixels.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;

        clipPath.reset();
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // save and restore confine the clip to the image, leaving the canvas as it was for the
        // ring and any later drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();

        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its circle, so the radius is pulled in by half the width to
            // keep the ring inside the view: in a 100 px view with width 4, the circle of radius
            // 48 paints from 46 to 50.
            canvas.drawCircle(centerX, centerY, radius - borderWidth / 2f, borderPaint);
        }
    }
}
