/*
 * Stand-in for InsLoadingView (com.qintong.library), a view no registry here serves: an ImageView that
 * shows its image inside a turning ring while it is shown, as a loading state.
 */
package com.qintong.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class InsLoadingView extends AppCompatImageView {

    private final Paint mRing = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mStart;

    public InsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRing.setStyle(Paint.Style.STROKE);
        mRing.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mRing.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mRing.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mBounds, mStart, 270, false, mRing);
        mStart = (mStart + 6) % 360;
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
