// Stand-in for the autoimageslider library, which no registry serves: only what the app calls.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and binds the pages a SliderView shows. One view holder is made and bound again for
 * whichever page is shown.
 */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    private VH holder;
    SliderView sliderView;

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract int getCount();

    /**
     * Tells the slider showing this adapter to show its pages again.
     */
    public void notifyDataSetChanged() {
        if (sliderView != null) {
            sliderView.showPage();
        }
    }

    View bindPage(ViewGroup parent, int position) {
        if (holder == null) {
            holder = onCreateViewHolder(parent);
        }
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
