/*
 * Lists categories as text rows and shows a more icon on those that have children. A tap is
 * reported to its CategoriesInterface with the title, the slug, and whether the category has
 * children. updateList replaces the list reference and redraws every row; the owner may also edit
 * the same list and then call it again.
 */
package com.cyledor.app.presentation.ui.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.dashboard.category.main.CategoriesItem;

import java.util.List;

public class CategoriesListAdapter extends RecyclerView.Adapter<CategoriesListAdapter.ViewHolder> {
    private List<CategoriesItem> categoriesItemList;
    private CategoriesInterface categoriesInterface;

    public CategoriesListAdapter(
            List<CategoriesItem> categoriesItemList, CategoriesInterface categoriesInterface
    ) {
        this.categoriesItemList = categoriesItemList;
        this.categoriesInterface = categoriesInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(categoriesItemList.get(position));
    }

    @Override
    public int getItemCount() {
        return categoriesItemList != null ? categoriesItemList.size() : 0;
    }

    /**
     * Swaps the backing list and redraws all rows. Passing in the list the adapter already holds
     * simply refreshes it.
     */
    public void updateList(List<CategoriesItem> categoriesItemList) {
        this.categoriesItemList = categoriesItemList;
        notifyDataSetChanged();

    }

    public interface CategoriesInterface {
        void onClick(String title, String slug, boolean hasChildren);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView title;
        private ImageView more;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtTitle);
            more = itemView.findViewById(R.id.iv_more);
            // The listener is set once per holder and looks up the item at tap time through
            // getAdapterPosition, so a recycled holder reports the category it currently shows.
            itemView.setOnClickListener((v) -> {
                CategoriesItem categoriesItem = categoriesItemList.get(getAdapterPosition());
                if (categoriesInterface != null) {
                    // hasChildren uses the same child-count-above-zero test that bind uses for the
                    // more icon, so the icon and the drill-down always agree.
                    categoriesInterface.onClick(categoriesItem.getTitle(), categoriesItem.getSlug(), categoriesItem.getChild() > 0);
                }
            });

        }

        public void bind(CategoriesItem categoriesItem) {
            title.setText(categoriesItem.getTitle());
            if (categoriesItem.getChild() > 0) {
                more.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }
        }
    }
}
