/*
 * Draws a 12-spoke spinner around the view's center, shading each spoke between light and dark
 * gray by its offset from currentFrame, so the shade pattern steps round once per frame. Each
 * onDraw posts animationRunnable 80ms later, which advances currentFrame and invalidates, causing
 * the next draw. onDetachedFromWindow removes the pending callback. onSizeChanged derives the
 * radius, center and stroke from the measured size, and onDraw relies on them.
 */
package com.lorvovex.android.sdk.foundation.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvovex.android.sdk.mix.util.DisplayUtils;

public class LoadingView extends View {
    public Paint paint;
    public float radius = 0, dotLength = 0;
    public float strokeWidth = 2;
    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    public int fromColor = Color.parseColor("#CCCCCC"),
            toColor = Color.parseColor("#333333");
    public int spokeCount = 12;
    /**
     * This is 30 degrees per spoke.
     */
    public float angleStep = 360.0f / spokeCount;
    public int currentFrame = 0;
    public float centerX = 0, centerY = 0;
    public Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            currentFrame++;
            invalidate();
        }
    };

    public LoadingView(Context context) {
        super(context);
        initPaint();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The 2dp start value becomes pixels here, and onSizeChanged later replaces it with a
        // size-scaled stroke.
        strokeWidth = DisplayUtils.dp2px(getContext(), strokeWidth);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(animationRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = spokeCount - 1; i >= 0; i--) {
            // For frame 0, spoke i=11 gets (11 % 12 + 1) / 12 = 1.0, which is toColor, and i=0
            // gets 1/12, close to fromColor. Each frame shifts this by one spoke. Math.abs keeps
            // the modulo non-negative if the sum goes negative.
            int frameN = Math.abs(currentFrame + i);
            float percent = (frameN % spokeCount + 1) * 1.0f / spokeCount;
            int color = (int) colorEvaluator.evaluate(percent, fromColor, toColor);
            paint.setColor(color);
            // Each spoke runs outward along +x with round dots at both ends. For example, width 90
            // gives radius 45 and dotLength 18, so the spoke spans 18 to 33px from the center.
            float startX = centerX + dotLength;
            float endX = startX + (radius / 3);
            canvas.drawLine(startX, centerY, endX, centerY, paint);
            canvas.drawCircle(startX, centerY, strokeWidth / 2, paint);
            canvas.drawCircle(endX, centerY, strokeWidth / 2, paint);
            // Twelve 30-degree rotations make a full turn, so the canvas ends each draw at its
            // starting orientation.
            canvas.rotate(angleStep, centerX, centerY);
        }
        // Every draw schedules the next frame, about 12 frames a second, for as long as the view
        // keeps drawing.
        postDelayed(animationRunnable, 80);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius comes from the width alone, while the center uses both dimensions.
        radius = getMeasuredWidth() / 2.0f;
        dotLength = radius / 2.5f;
        centerX = getMeasuredWidth() / 2.0f;
        centerY = getMeasuredHeight() / 2.0f;
        // The 2dp stroke scales with width against a 30dp reference, so a 60dp-wide view gets
        // twice the stroke. It is worked out afresh on each size change.
        strokeWidth = DisplayUtils.dp2px(getContext(), 2) * getMeasuredWidth() * 1.0f / DisplayUtils.dp2px(getContext(), 30.0f);
        paint.setStrokeWidth(strokeWidth);
    }
}
