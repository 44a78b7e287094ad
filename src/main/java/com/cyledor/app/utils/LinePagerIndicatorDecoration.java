/*
 * Reserves a strip 16 dp high under each item through getItemOffsets, then in onDrawOver draws one
 * 16 dp line per adapter item, 4 dp apart, centred across the width in the middle of that strip.
 * The line at the position activePage picks is drawn in the darker colour. Every size is scaled by
 * display density, so the lines look the same across screens, and activePage casts the layout
 * manager, so a LinearLayoutManager is required.
 */
package com.cyledor.app.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a short line for each page of a horizontal, page-snapping RecyclerView in a strip under
 * its items, the line of the page in view darker than the others.
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private static final int ACTIVE_COLOR = Color.parseColor("#FF212121");
    private static final int INACTIVE_COLOR = Color.parseColor("#FFBDBDBD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicatorDecoration() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets this bottom inset, so the list's own height includes the strip that
        // onDrawOver paints into.
        outRect.bottom = stripHeight(parent);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (itemCount == 0) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;
        float lineLength = 16 * density;
        float gap = 4 * density;
        // At density 2 with 3 items, 32 px lines and 8 px gaps give 3 × 32 + 2 × 8 = 112 px, so
        // drawing starts at (width − 112) / 2.
        float totalLength = lineLength * itemCount + gap * (itemCount - 1);
        float x = (parent.getWidth() - totalLength) / 2f;
        float y = parent.getHeight() - stripHeight(parent) / 2f;
        int active = activePage(parent);
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == active ? ACTIVE_COLOR : INACTIVE_COLOR);
            canvas.drawLine(x, y, x + lineLength, y, paint);
            x += lineLength + gap;
        }
    }

    private int stripHeight(RecyclerView parent) {
        return (int) (16 * parent.getResources().getDisplayMetrics().density);
    }

    /**
     * The first page in view, or the one after it once less than half of it is left in view.
     */
    private int activePage(RecyclerView parent) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(first);
        // With a width of 1080, a first item whose right edge is at 500, left of 540, passes the
        // highlight to the next position.
        if (firstView != null && firstView.getRight() < parent.getWidth() / 2) {
            return first + 1;
        }
        return first;
    }
}
