/*
 * Lists coupons with title, slug, a validity range and a code, plus a Picasso thumbnail fitted to
 * its view. The context and list are passed in and kept final, and rows read that list by
 * position. Tapping a row's code copies that coupon's code to the system clipboard and confirms
 * with a toast.
 */
package com.cyledor.app.presentation.ui.coupons;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.coupons.CouponsItem;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Uses the raw adapter type, so onBindViewHolder receives a plain ViewHolder and must cast it.
 */
public class CouponsAdapter extends RecyclerView.Adapter {

    private final List<CouponsItem> datas;
    private final Context context;

    public CouponsAdapter(Context context, List<CouponsItem> data) {
        datas = data;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_coupon_item, parent, false);
        return new CouponHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CouponHolder.
        CouponHolder couponHolder = (CouponHolder) holder;
        CouponsItem couponsItem = datas.get(position);
        couponHolder.couponName.setText(couponsItem.getTitle());
        couponHolder.couponDesc.setText(couponsItem.getSlug());
        // Each date loses its first five characters and has every dash turned into a slash, so a
        // value shaped AAAA-BB-CC shows as BB/CC; a value shorter than five characters makes
        // substring throw.
        couponHolder.validity.setText(couponsItem.getStartDate().substring(5).replace("-","/") + " - " + couponsItem.getEndDate().substring(5).replace("-","/"));
        couponHolder.code.setText(couponsItem.getCode());

        // Coupon thumbnails follow the same slug, thumbs folder and thumb_ prefix pattern, under a
        // coupons path.
        String image = "https://www.shop.example/storage/coupons/" + couponsItem.getSlug() + "/thumbs/thumb_" + couponsItem.getImage();
        // fit() scales the image to the ImageView's measured size, so Picasso waits until the view
        // has been laid out.
        Picasso.get().load(image).fit().into(couponHolder.imgCoupon);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class CouponHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView imgCoupon;
        private AppCompatTextView couponName, couponDesc, validity, code;

        public CouponHolder(@NonNull View itemView) {
            super(itemView);

            imgCoupon = itemView.findViewById(R.id.imgCoupon);
            couponName = itemView.findViewById(R.id.couponName);
            couponDesc = itemView.findViewById(R.id.couponDesc);
            validity = itemView.findViewById(R.id.validity);
            code = itemView.findViewById(R.id.code);

            // Attached once per holder, the listener reads the position at click time, so a
            // recycled holder copies the code of the coupon it currently shows.
            code.setOnClickListener(v -> {
                int position = getAdapterPosition();
                String couponCode = datas.get(position).getCode();
                ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("code", couponCode);
                manager.setPrimaryClip(clipData);
                Toast.makeText(context, "Code copied.", Toast.LENGTH_SHORT).show();
            });


        }
    }
}
