package com.zendarel.common.passcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 4x3 key grid drawn from one bitmap cut into the same grid. Rows 0-2 hold 1-9. Row 3 holds 0 in
 * the middle, plus optional left and right keys.
 */
public class PasscodeKeypadView extends View {
    private float keySize;
    private float keyGap;
    private final int extraKeys;

    private Bitmap keypadBitmap;
    private Rect srcRect;
    private RectF dstRect;
    private Paint paint;

    private int pressedKey = -1;

    private KeyTapListener keyTapListener;

    public PasscodeKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PasscodeKeypadView, 0, 0);
            keySize = a.getDimension(StyleableIds.PasscodeKeypadView_keySize, 0);
            keyGap = a.getDimension(StyleableIds.PasscodeKeypadView_keyGap, 0);
            // Bit flags: bit 0 adds the left key and bit 1 the right, so 3 shows both.
            extraKeys = a.getInteger(StyleableIds.PasscodeKeypadView_extraKeys, 0);
            a.recycle();
        } else {
            keySize = (int) dpToPx(72);
            keyGap = (int) dpToPx(24);
            // Preview uses 72dp keys with 24dp gaps and only the left key.
            extraKeys = 1;
        }

        this.keypadBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.keypad);
        this.srcRect = new Rect();
        this.dstRect = new RectF();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Gets DP to px.
     *
     * @param dp DP
     * @return Value in px
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, this.getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: keySize 72px and keyGap 24px give 3*72 + 2*24 = 264 wide and 4*72 + 3*24 = 360
        // tall.
        setMeasuredDimension((int) (Math.ceil(getDrawWidth())), (int) (Math.ceil(getDrawHeight())));
    }

    /**
     * Gets draw width.
     *
     * @return Draw width
     */
    private float getDrawWidth() {
        return 3 * keySize + 2 * keyGap;
    }

    /**
     * Gets draw height.
     *
     * @return Draw height
     */
    private float getDrawHeight() {
        return 4 * keySize + 3 * keyGap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (width <= 0 || height <= 0) {
            return;
        }

        // Tile side in bitmap pixels, also used as tile height. Tiles must be square and the
        // bitmap at least four tiles tall.
        int sz = keypadBitmap.getWidth() / 3;
        float offsetX = (width - getDrawWidth()) * 0.5f;
        float offsetY = (height - getDrawHeight()) * 0.5f;
        float cellSize = keySize + keyGap;

        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                drawKey(r, c, canvas, offsetX, offsetY, cellSize, sz);
            }
        }

        // The middle bottom key is always drawn. The corner keys are drawn only when their flag is
        // set.
        drawKey(3, 1, canvas, offsetX, offsetY, cellSize, sz);

        if (hasLeftKey()) {
            drawKey(3, 0, canvas, offsetX, offsetY, cellSize, sz);
        }

        if (hasRightKey()) {
            drawKey(3, 2, canvas, offsetX, offsetY, cellSize, sz);
        }
    }

    /**
     * Draws key
     *
     * @param r          Row index in key grid
     * @param c          Column index in key grid
     * @param canvas     A canvas
     * @param offsetX    X-axis offset of drawable keys
     * @param offsetY    Y-axis offset of drawable keys
     * @param cellSize   Distance between two adjacent key centers
     * @param bitmapSize Size of the bitmap resource
     */
    private void drawKey(int r,
                         int c,
                         Canvas canvas,
                         float offsetX,
                         float offsetY,
                         float cellSize,
                         int bitmapSize) {
        // The same two rects are refilled on every call, so drawing allocates nothing.
        srcRect.set(c * bitmapSize, r * bitmapSize, (c + 1) * bitmapSize, (r + 1) * bitmapSize);
        dstRect.set(
                c * cellSize + offsetX,
                r * cellSize + offsetY,
                c * cellSize + offsetX + keySize,
                r * cellSize + offsetY + keySize);
        canvas.drawBitmap(keypadBitmap,
                srcRect,
                dstRect,
                paint);
    }

    /**
     * Gets whether this key pat has left key.
     *
     * @return Returns {@code true} if this key pad has left key
     */
    private boolean hasLeftKey() {
        return (extraKeys & 0b01) != 0;
    }

    /**
     * Gets whether this key pat has right key.
     *
     * @return Returns {@code true} if this key pad has right key
     */
    private boolean hasRightKey() {
        return (extraKeys & 0b10) != 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        if (isEnabled()) {
            result = true;

            // A tap fires only when the finger goes down and up on the same key. Sliding off
            // cancels it for the rest of the gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressedKey = keyIndexAt(event);
                    if (pressedKey == -1) {
                        // Returning false on a down outside every key stops the rest of this
                        // gesture from arriving.
                        result = false;
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (pressedKey >= 0) {
                        if (pressedKey != keyIndexAt(event)) {
                            pressedKey = -1;
                        }
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    if (pressedKey >= 0) {
                        if (pressedKey == keyIndexAt(event)) {
                            if (keyTapListener != null) {
                                // r*3+c indexes this string: 0-8 are 1-9, 9 is 'l', 10 is '0', 11
                                // is 'r'. For example, row 3, column 1 gives index 10, which is
                                // '0'.
                                char key = "123456789l0r".charAt(pressedKey);
                                keyTapListener.onKeyTap(key);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    pressedKey = -1;
                    break;
            }
        }

        return result;
    }

    /**
     * Gets key index.
     *
     * @param event A touch event
     * @return Key index. -1 is returned if the touch event does not work on keys.
     */
    private int keyIndexAt(MotionEvent event) {
        int index = -1;

        int width = getWidth();
        int height = getHeight();

        // Same centring as onDraw, so hit areas line up with the drawn keys.
        float offsetX = (width - getDrawWidth()) * 0.5f;
        float offsetY = (height - getDrawHeight()) * 0.5f;
        float cx = event.getX();
        float cy = event.getY();

        if (cx < offsetX) {
            return index;
        }

        float distance = keySize + keyGap;
        float fc = (cx - offsetX) / distance;
        int c = (int) fc;

        // A fractional part above keySize/(keySize+keyGap) falls in a gap. With 72 and 24 the
        // limit is 0.75, so 170px gives 1.77 and lands in a gap.
        if (fc - c > keySize / (keySize + keyGap)) {
            return index;
        }

        if (cy < offsetY) {
            return index;
        }

        float fr = (cy - offsetY) / distance;
        int r = (int) fr;

        if (fr - r > keySize / (keySize + keyGap)) {
            return index;
        }

        if (r == 3 && c == 0 && !hasLeftKey()) {
            return index;
        }

        if (r == 3 && c == 2 && !hasRightKey()) {
            return index;
        }

        return r * 3 + c;
    }

    /**
     * Sets on key tap listener.
     *
     * @param l On key tap listener. null means no listener.
     */
    public void setOnKeyTapListener(KeyTapListener l) {
        // Replaces any earlier listener.
        keyTapListener = l;
    }


}
