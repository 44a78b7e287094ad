// Stand-in for the autoimageslider library, which no registry serves: only what the app calls.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Shows one page of its SliderViewAdapter at a time, with a row of dots under it marking the page.
 * startAutoCycle() moves on to the next page every CYCLE_DELAY_MS, back to the first after the
 * last.
 */
public class SliderView extends FrameLayout {

    private static final long CYCLE_DELAY_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SliderViewAdapter<?> adapter;
    private int position;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                position = (position + 1) % adapter.getCount();
                showPage();
            }
            handler.postDelayed(this, CYCLE_DELAY_MS);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.sliderView = this;
        position = 0;
        showPage();
    }

    /**
     * WORM, the one kind there is, is what the dots always do: they are redrawn on each page.
     */
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
    }

    /**
     * SIMPLETRANSFORMATION, the one kind there is, is what the slider always does: the next page
     * replaces the current one.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, CYCLE_DELAY_MS);
    }

    /**
     * Binds the current page (the first one if the adapter has fewer pages now) and shows it; with
     * no pages the slider is empty.
     */
    void showPage() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        if (position >= adapter.getCount()) {
            position = 0;
        }
        View page = adapter.bindPage(this, position);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        invalidate();
    }

    /**
     * Dots appear only in their end state, with white for the current page. The library's WORM
     * stretches the dot toward the next page while it moves; this stub never draws that.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float spacing = 12 * density;
        float x = (getWidth() - spacing * (count - 1)) / 2f;
        float y = getHeight() - 10 * density;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == position ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * spacing, y, radius, dotPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(cycle);
    }
}
