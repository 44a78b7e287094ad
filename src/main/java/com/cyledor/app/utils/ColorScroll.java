/*
 * Custom ScrollView that shows colour swatches, up to a limit, in a single horizontal row aligned
 * to the end. The constructor reads swatch size, limit and spacing from styled attributes and adds
 * one LinearLayout child. setColors and setSizeColors each clear that row and rebuild it from a
 * list of colour codes; they differ only in the item type they read.
 */
package com.cyledor.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cyledor.app.R;
import com.cyledor.app.model.dashboard.featured.FeaturedCodesItem;
import com.cyledor.app.model.dashboard.product.CodesItem;

import java.util.List;

public class ColorScroll extends ScrollView {

    private float width;
    private float height;
    private int limit;
    private int spacing;
    private LinearLayout linearLayout;

    public ColorScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorScroll);
        // Styleable indexes used: 0 is spacing, 1 is height, 2 is width and 3 is limit. Width and
        // height default to 20, and limit and spacing default to 3.
        width = a.getDimension(2, 20);
        height = a.getDimension(1, 20);
        limit = a.getInt(3, 3);
        spacing = a.getInt(0, 3);

        a.recycle();

        setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.END);
        addView(linearLayout);
    }

    public void setColors(List<CodesItem> colors) {
        linearLayout.removeAllViews();
        // Only the first min(size, limit) items are examined; for example, 5 colours with a limit
        // of 3 look at 3 items, and an empty list leaves the row empty.
        int end = colors.size() < limit ? colors.size() : limit;

        for (int i = 0; i < end; i++) {
            CodesItem color = colors.get(i);

            View view = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    getPixel(width, getContext()),
                    getPixel(height, getContext())
            );

            // Spacing is used directly as a right margin in pixels and does not pass through
            // getPixel.
            params.setMargins(0, 0, spacing, 0);
            view.setLayoutParams(params);

            // Codes containing "rgba" are skipped before adding the view, because Color.parseColor
            // does not accept that form. Skipped items still count toward the limit, so fewer
            // swatches than end can appear.
            if (color.getCode().contains("rgba")) {
                continue;
            }

            view.setBackgroundColor(Color.parseColor(color.getCode()));
            linearLayout.addView(view);
        }
    }

    /**
     * Works like setColors but reads FeaturedCodesItem lists, with the same limit and rgba skip.
     */
    public void setSizeColors(List<FeaturedCodesItem> colors) {
        linearLayout.removeAllViews();
        int end = colors.size() < limit ? colors.size() : limit;

        for (int i = 0; i < end; i++) {
            FeaturedCodesItem color = colors.get(i);

            View view = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    getPixel(width, getContext()),
                    getPixel(height, getContext())
            );

            params.setMargins(0, 0, spacing, 0);
            view.setLayoutParams(params);

            if (color.getCode().contains("rgba")) {
                continue;
            }

            view.setBackgroundColor(Color.parseColor(color.getCode()));
            linearLayout.addView(view);
        }
    }

    private int getPixel(float dim, Context context) {
        // Scales by display density and rounds to the nearest pixel: 20 at density 2.0 gives 40 +
        // 0.5 = 40.5, which truncates to 40.
        return (int) ((dim * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
