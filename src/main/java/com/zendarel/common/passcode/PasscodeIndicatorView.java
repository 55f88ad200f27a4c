/*
 * Draws a row of circles that shows how many passcode digits have been entered. The first progress
 * slots are drawn opaque and the rest faint. Item size and gap come from styled attributes and
 * fall back to 12dp each. The view measures itself to fit the row exactly. setProgress redraws and
 * setPasscodeLength relays out, each only when the value really changes.
 */
package com.zendarel.common.passcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PasscodeIndicatorView extends View {
    private float itemSize;
    private float itemGap;
    /**
     * Four slots until setPasscodeLength changes it.
     */
    private int passcodeLength = 4;
    private int progress;

    private Paint paint;

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs   Attributes
     */
    public PasscodeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PasscodeIndicatorView, 0, 0);
            itemSize = a.getDimension(StyleableIds.PasscodeIndicatorView_itemSize, -1);
            // getDimension returns the -1 default when the attribute is absent, so a missing or
            // negative value takes the 12dp fallback.
            if (itemSize < 0) {
                itemSize = (int) defaultDimension();
            }
            itemGap = a.getDimension(StyleableIds.PasscodeIndicatorView_itemGap, -1);
            if (itemGap < 0) {
                itemGap = (int) defaultDimension();
            }
            a.recycle();
        } else {
            itemSize = (int) defaultDimension();
            itemGap = (int) defaultDimension();
            // In edit mode, two filled slots out of four are previewed.
            progress = 2;
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    /**
     * Gets default dimension.
     *
     * @return Default dimension
     */
    private float defaultDimension() {
        // Converts 12dp to pixels by display density; callers truncate it, so density 2.625 gives
        // 31.5, stored as 31.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, this.getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and requests the row's exact size, rounded up.
        setMeasuredDimension((int) (Math.ceil(getDrawWidth())), (int) (Math.ceil(getDrawHeight())));
    }

    /**
     * Gets draw width.
     *
     * @return Draw width
     */
    private float getDrawWidth() {
        // Four 24px items with 24px gaps give 4*24 + 3*24 = 168px.
        return passcodeLength * itemSize + (passcodeLength - 1) * itemGap;
    }

    /**
     * Gets draw height.
     *
     * @return Draw height
     */
    private float getDrawHeight() {
        return itemSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Nothing is drawn until layout has given the view a size.
        if (width <= 0 || height <= 0) {
            return;
        }

        float centerY = height * 0.5f;
        // Centers the row, splitting any extra width evenly on both sides.
        float offset = (width - getDrawWidth()) * 0.5f;
        float centerX = offset + itemSize * 0.5f;
        float cellDistance = itemSize + itemGap;

        float radius = 0.5f * itemSize;

        paint.setAlpha(255);
        // Opaque circles mark entered digits; then alpha 64 circles fill the remaining slots.
        for (int i = 0; i < progress; i++) {
            float cX = i * cellDistance + centerX;
            canvas.drawCircle(cX, centerY, radius, paint);
        }

        paint.setAlpha(64);
        for (int i = progress; i < passcodeLength; i++) {
            float cX = (i) * cellDistance + centerX;
            canvas.drawCircle(cX, centerY, radius, paint);
        }
    }

    /**
     * Sets progress.
     *
     * @param progress Progress
     */
    public void setProgress(int progress) {
        // Progress does not affect size, so only a redraw is needed, and equal values skip it.
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    /**
     * Gets progress.
     *
     * @return Progress
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Sets passcode length.
     *
     * @param length Passcode length
     */
    public void setPasscodeLength(int length) {
        // Length changes the measured width, so a relayout is requested rather than just a redraw.
        if (this.passcodeLength != length) {
            this.passcodeLength = length;
            requestLayout();
        }
    }

    /**
     * Gets passcode length.
     *
     * @return Passcode length
     */
    public int getPasscodeLength() {
        return passcodeLength;
    }
}
