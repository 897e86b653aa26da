// Stand-in for CrystalRangeSeekbar (com.crystal.crystalrangeseekbar, not served here): a bar with two thumbs
// that a touch drags between the min_value and max_value given in the layout (0 and 100 when not given).
// The start-value setters only store; apply() moves the thumbs to them. Values are whole numbers.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private final float minValue;
    private final float maxValue;
    private float minStartValue;
    private float maxStartValue;
    private float selectedMin;
    private float selectedMax;
    private int draggedThumb = NO_THUMB;
    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackHeight;
    private final int trackColor = Color.LTGRAY;
    private final int rangeColor;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub reads only the min_value and max_value layout attributes. The library's other
        // layout attributes, such as its colours, steps and gap, are ignored here; the track is
        // drawn light grey and the range in the theme's accent colour.
        minValue = floatAttribute(context, attrs, "min_value", 0);
        maxValue = Math.max(minValue, floatAttribute(context, attrs, "max_value", 100));
        minStartValue = minValue;
        maxStartValue = maxValue;
        selectedMin = minValue;
        selectedMax = maxValue;
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        trackHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        TypedValue accent = new TypedValue();
        rangeColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : Color.rgb(0x21, 0x96, 0xF3);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(trackHeight);
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public void apply() {
        float min = clamp(minStartValue);
        select(min, Math.max(min, clamp(maxStartValue)));
    }

    public Number getSelectedMinValue() {
        return Math.round(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return Math.round(selectedMax);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        onRangeSeekbarChangeListener = listener;
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setColor(trackColor);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        paint.setColor(rangeColor);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(xOf(selectedMax), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(value - selectedMin);
                float toMax = Math.abs(value - selectedMax);
                draggedThumb = toMin < toMax || (toMin == toMax && value < selectedMin) ? MIN_THUMB : MAX_THUMB;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveDraggedThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveDraggedThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedThumb = NO_THUMB;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The pressed thumb follows the touch, up to the other thumb. */
    private void moveDraggedThumb(float value) {
        if (draggedThumb == MIN_THUMB) {
            select(Math.min(value, selectedMax), selectedMax);
        } else if (draggedThumb == MAX_THUMB) {
            select(selectedMin, Math.max(value, selectedMin));
        }
    }

    private void select(float min, float max) {
        if (min == selectedMin && max == selectedMax) {
            return;
        }
        selectedMin = min;
        selectedMax = max;
        invalidate();
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return Math.max(trackLeft(), getWidth() - getPaddingRight() - thumbRadius);
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        return trackLeft() + (span == 0 ? 0 : (value - minValue) / span * (trackRight() - trackLeft()));
    }

    private float valueAt(float x) {
        float width = trackRight() - trackLeft();
        return clamp(minValue + (width == 0 ? 0 : (x - trackLeft()) / width * (maxValue - minValue)));
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    /** Reads a float attribute of the app's namespace by name; the app declares the attribute in its values. */
    private static float floatAttribute(Context context, AttributeSet attrs, String name, float defaultValue) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || id == 0) {
            return defaultValue;
        }
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return values.getFloat(0, defaultValue);
        } finally {
            values.recycle();
        }
    }
}
