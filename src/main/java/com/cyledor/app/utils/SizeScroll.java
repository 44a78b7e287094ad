/*
 * Custom ScrollView that shows size labels, up to a limit, as bordered boxes in one horizontal row
 * aligned to the end. The constructor reads dimensions, limit, spacing, padding and border colour
 * from styled attributes. It builds one white GradientDrawable with a 1 px stroke in that colour.
 * setSizes clears the row and, for each label, adds a RelativeLayout that wraps a centred,
 * upper-case TextView.
 */
package com.cyledor.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyledor.app.R;

import java.util.List;

public class SizeScroll extends ScrollView {

    private float width;
    private float height;
    private int spacing;
    private LinearLayout linearLayout;

    private int limit;
    private int color;
    private int padding;

    private GradientDrawable border;

    public SizeScroll(Context context,AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SizeScroll);
        // Attribute indexes: 0 is color, 1 is height, 2 is width, 3 is limit, 4 is padding and 5
        // is spacing. They must match the order in R.styleable.SizeScroll.
        // getDimension already gives pixels; the 20 dp defaults are converted the same way.
        width = a.getDimension(2, getPixel(20, context));
        height = a.getDimension(1, getPixel(20, context));
        limit = a.getInt(3, 3);
        spacing = a.getInt(5, 3);
        padding = a.getInt(4, 4);
        // The border colour falls back to the app's blue colour resource when the attribute is
        // unset.
        color = a.getColor(0,getResources().getColor(R.color.blue));

        a.recycle();

        // This single drawable becomes the background of every box, so any change to it shows on
        // all boxes at once.
        border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(1, color);

        setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.END);
        addView(linearLayout);
    }

    public void setSizes(List<String> sizes) {
        linearLayout.removeAllViews();
        // At most limit labels are shown; for example, 5 sizes with a limit of 3 show the first 3.
        int end = sizes.size() < limit ? sizes.size() : limit;

        for (int i = 0; i < end; i++) {
            String size = sizes.get(i);

            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            // Width and height are already in pixels, so they are only rounded here; 40.6 becomes
            // 41.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    Math.round(width),
                    Math.round(height)
            );

            // Spacing and padding are raw pixel values and are not scaled by density.
            params.setMargins(0, 0, spacing, 0);
            relativeLayout.setLayoutParams(params);

            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ));

            textView.setAllCaps(true);
            textView.setText(size);
            // With a single argument, the size is in scaled pixels, so it follows the user's font
            // scale.
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            relativeLayout.addView(textView);

            relativeLayout.setBackground(border);
            linearLayout.addView(relativeLayout);
        }
    }

    /**
     * Called only in the constructor, to turn the 20 dp defaults into pixels.
     */
    private int getPixel(float dim, Context context) {
        return (int) ((dim * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
