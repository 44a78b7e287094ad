/*
 * Loads a paged list of campaign offer products and shows them in a two-column grid under a banner
 * image. onViewCreated starts the first fetch and wires up the adapter, whose bottom-reached event
 * asks for the next page. Each page's products are appended to one list that the adapter shares.
 * nextPageUrl serves as both cursor and lock: fetchOffers clears it before each request, and the
 * response either advances it or puts it back. Tapping a product opens the details screen for its
 * slug.
 */
package com.cyledor.app.presentation.ui.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.offers.DataItem;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.utils.OnBottomReachedListener;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class CampaignFragment extends Fragment {
    private LinearLayoutCompat layoutProgress;
    private Disposable request;
    private RecyclerView recyclerOffers;
    private CampaignAdapter adapter;
    /**
     * This is the backing list handed to CampaignAdapter. Pages are appended here and never
     * cleared, so the grid grows one page at a time.
     */
    private ArrayList<DataItem> productsLists;
    /**
     * An empty string asks for the first page; null while a page is loading, or, taken from the
     * response, when no further page exists.
     */
    private String nextPageUrl = "";
    private AppCompatImageView imgOffer;
    private AppCompatTextView noOffersText;

    public CampaignFragment() {

    }

    public static Fragment newInstance() {
        return new CampaignFragment();
    }

    @Override
    public View onCreateView(
            @NotNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_campaigns, container, false);
    }


    @Override
    public void onViewCreated(
            @NonNull View view, Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        recyclerOffers = view.findViewById(R.id.recyclerOffers);
        recyclerOffers.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        imgOffer = view.findViewById(R.id.imgOffer);
        noOffersText = view.findViewById(R.id.noOffersText);
        productsLists = new ArrayList<>();
        layoutProgress = view.findViewById(R.id.layoutProgress);
        fetchOffers(nextPageUrl);
        // The adapter holds productsLists itself, so the addAll in fetchOffers followed by
        // notifyDataSetChanged is what puts each new page on screen.
        adapter = new CampaignAdapter(productsLists, new CampaignAdapter.CampaignCallback() {
            @Override
            public void onProductSelected(DataItem item, boolean isCart) {
                navigateToProductDetails(item);
            }
        });
        recyclerOffers.setAdapter(adapter);
        adapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                // A null next-page URL stops paging, also while a page is still loading.
                if (nextPageUrl != null) {
                    fetchOffers(nextPageUrl);
                }
            }
        });
    }

    private void fetchOffers(final String url) {
        // Clearing the cursor first makes any bottom-reached event during this request do nothing,
        // so one page is never requested twice at the same time.
        nextPageUrl = null;
        layoutProgress.setVisibility(View.VISIBLE);
        request = Repository
                .getInstance()
                .getOffers(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(offerResponse -> {
                    layoutProgress.setVisibility(View.GONE);
                    // When display is zero, no banner or products are taken from the response. The
                    // no-offers text appears, and the same URL is put back so a later bottom event
                    // can ask for it again.
                    if (offerResponse.getData().getCollection().getDisplay() != 0) {
                        Picasso.get()
                                .load(ApiConfig.OFFER_IMAGE_URL + offerResponse.getData().getCollection().getImage())
                                .fit()
                                .into(imgOffer);
                        // The cursor moves to the page the response names. Once it is null, later
                        // bottom events stop fetching.
                        nextPageUrl = offerResponse.getData().getCollection().getProducts().getNextPageUrl();
                        productsLists.addAll(offerResponse.getData().getCollection().getProducts().getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        nextPageUrl = url;
                        noOffersText.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    // The page is asked for again when the bottom is reached again.
                    nextPageUrl = url;
                    Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the latest request is held in this field, so this disposes that one, keeping its
        // callbacks from running after the view is gone.
        request.dispose();
    }

    private void navigateToProductDetails(DataItem item) {
        Intent intent = new Intent(requireActivity(), ProductDetailsActivity.class);
        // Only the slug is passed, under the ProductSlug key.
        intent.putExtra("ProductSlug", item.getSlug());
        requireActivity().startActivity(intent);

    }

}
