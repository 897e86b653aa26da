/*
 * Draws the image through a circular clip. On every pass, onDraw rebuilds the circle from the
 * current size and padding, clips the canvas to it, lets the image view draw, and then restores
 * the canvas.
 */
package com.bravonia.halapro.UI.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose content is drawn clipped to the largest circle centred in its padded area.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path circlePath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The path field is reused across draws, so it is reset first. For example, a 100x60 view
        // with padding 10 on each side gives an 80x40 area, centre (50,30) and radius 20.
        circlePath.reset();
        circlePath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving before the base draw and restoring after it keeps the clip from affecting
        // anything drawn on this canvas later.
        int saveCount = canvas.save();
        canvas.clipPath(circlePath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
