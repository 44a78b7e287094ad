// Stand-in for the carouselview library, which no registry serves: only what the app calls.
package io.github.vejei.carouselview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal row of its adapter's pages, one page at a time snapped to the middle. In PREVIEW
 * mode the neighbouring pages show previewOffset pixels (less half the item margin) at each side,
 * drawn smaller by up to previewScaleFactor (SCALE style). Sizes are in pixels.
 */
public class CarouselView extends FrameLayout {

    public enum Mode {
        PREVIEW
    }

    public enum PreviewSideBySideStyle {
        SCALE
    }

    private final RecyclerView recyclerView;
    private int itemMargin;
    private int previewOffset;
    private float previewScaleFactor;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                scalePages();
            }
        });
        recyclerView.addItemDecoration(new PageDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                scalePages();
            }
        });
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * PREVIEW, the one mode there is, is what the carousel always does.
     */
    public void setMode(Mode mode) {
    }

    /**
     * SCALE, the one style there is, is what the carousel always does.
     */
    public void setSideBySideStyle(PreviewSideBySideStyle style) {
    }

    public void setPreviewScaleFactor(float factor) {
        previewScaleFactor = factor;
        scalePages();
    }

    public void setPreviewOffset(int offset) {
        previewOffset = offset;
        recyclerView.setPadding(offset, 0, offset, 0);
        recyclerView.invalidateItemDecorations();
    }

    public void setItemMargin(int margin) {
        itemMargin = margin;
        recyclerView.invalidateItemDecorations();
    }

    public void setAdapter(CarouselAdapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each page is drawn at full size in the middle and smaller the further it is from there.
     */
    private void scalePages() {
        float middle = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View page = recyclerView.getChildAt(i);
            if (page.getWidth() == 0) {
                continue;
            }
            float distance = Math.abs((page.getLeft() + page.getRight()) / 2f - middle) / page.getWidth();
            float scale = 1 - previewScaleFactor * Math.min(1f, distance);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

    /**
     * Sizes each page to the carousel's width less the preview offsets and the item margin, and
     * puts half the margin at each side of it.
     */
    private class PageDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int width = parent.getLayoutManager().getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() - itemMargin;
            if (width > 0) {
                view.getLayoutParams().width = width;
            }
            outRect.left = itemMargin / 2;
            outRect.right = itemMargin / 2;
        }
    }
}
