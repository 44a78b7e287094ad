// Stand-in for the carouselview library, which no registry serves: only what the app calls.
package io.github.vejei.carouselview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and binds a CarouselView's pages; the carousel lays them out in a RecyclerView.
 */
public abstract class CarouselAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @NonNull
    public abstract VH onCreatePageViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindPageViewHolder(@NonNull VH holder, int position);

    public abstract int getPageCount();

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreatePageViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        onBindPageViewHolder(holder, position);
    }

    @Override
    public final int getItemCount() {
        return getPageCount();
    }
}
