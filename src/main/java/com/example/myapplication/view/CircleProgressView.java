/*
 * A TextView that draws a full-circle track, then an arc sweeping maxValue percent of the circle,
 * then its own text on top. setMaxValue stores the value, sets the text and requests a redraw;
 * onDraw reads the value each time.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.myapplication.R;

/**
 * 圆形进度条：外圈按分数（满分100）画出弧形，中间显示分数文字。
 */
public class CircleProgressView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxValue;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.exam_progress_stroke));
    }

    /**
     * 设置分数：弧长为 分数/100 圈，中间显示 "分数分"。
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setText(getContext().getString(R.string.exam_score_format, maxValue));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the stroke inside the view instead of clipped
        // at its edges.
        float half = paint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(getResources().getColor(R.color.exam_progress_track));
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.exam_progress_bar));
        // Starts at -90, the top, and runs clockwise: 75 gives a 270 degree sweep.
        canvas.drawArc(rect, -90, 360f * maxValue / 100, false, paint);
        super.onDraw(canvas);
    }
}
