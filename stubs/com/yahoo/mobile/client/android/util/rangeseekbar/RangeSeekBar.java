// Stand-in for RangeSeekBar (com.yahoo), which no registry serves: a bar with two thumbs over a range
// of whole numbers; dragging the nearer thumb changes the selection and calls the listener.
package com.yahoo.mobile.client.android.util.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the track and both thumbs as plain shapes in fixed colours, instead of the library's thumb
 * images. A touch down picks the nearer thumb, and a tie goes to the minimum thumb.
 */
public class RangeSeekBar<T extends Number> extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int absoluteMin = 0, absoluteMax = 100, selectedMin = 0, selectedMax = 100;
    private boolean notifyWhileDragging;
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both ends are cut to int, and the listener always gets Integer values, whatever T is, while
     * the library keeps the number type it is given. For example, 2.7 and 2.9 become 2 and 3.
     */
    public void setRangeValues(T min, T max) {
        absoluteMin = min.intValue();
        absoluteMax = Math.max(absoluteMin + 1, max.intValue());
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notify) {
        notifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private int valueAt(float x) {
        float share = Math.max(0, Math.min(1, x / Math.max(1, getWidth())));
        return Math.round(absoluteMin + share * (absoluteMax - absoluteMin));
    }

    private float xOf(int value) {
        return getWidth() * (value - absoluteMin) / (float) (absoluteMax - absoluteMin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingMin = Math.abs(value - selectedMin) <= Math.abs(value - selectedMax);
        }
        if (draggingMin) selectedMin = Math.min(value, selectedMax);
        else selectedMax = Math.max(value, selectedMin);
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP || notifyWhileDragging) notifyListener();
        return true;
    }

    @SuppressWarnings("unchecked")
    private void notifyListener() {
        if (listener != null) listener.onRangeSeekBarValuesChanged(this, (T) Integer.valueOf(selectedMin), (T) Integer.valueOf(selectedMax));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 3);
        paint.setColor(0xFF9E9E9E);
        canvas.drawLine(0, y, getWidth(), y, paint);
        paint.setColor(0xFFE50914);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, y / 2, paint);
        canvas.drawCircle(xOf(selectedMax), y, y / 2, paint);
    }

    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
