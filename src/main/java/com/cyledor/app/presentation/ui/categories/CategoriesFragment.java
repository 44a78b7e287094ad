/*
 * Lets the user drill down a category tree within a single list. The root list comes from
 * getCategories. Tapping a category with children loads them through getCategoriesChildren, using
 * a path built from every slug chosen so far, which is kept in urlsStack; tapping a leaf opens
 * CategoriesItemActivity instead. Both cancel buttons go back up one level by rebuilding the path
 * from the stack, and at the root they hand control to DashboardActivity's home. isRoot and
 * urlsStack together track the current level, and both fetches replace the contents of the one
 * list the adapter shares.
 */
package com.cyledor.app.presentation.ui.categories;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.cyledor.app.R;
import com.cyledor.app.model.dashboard.category.main.CategoriesItem;
import com.cyledor.app.presentation.DashboardActivity;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A simple {@link Fragment} subclass.
 */
public class CategoriesFragment extends Fragment implements CategoriesListAdapter.CategoriesInterface {

    private RecyclerView categoriesList;
    private List<CategoriesItem> categoriesItemList;
    private CategoriesListAdapter categoriesAdapter;
    private Disposable disposable;
    private Repository repository;
    private AppCompatImageView cancelTop;
    private AppCompatImageView cancelBottom;
    /**
     * Holds the slugs from the root down to the level on screen, oldest first. Iterating a Stack
     * runs from bottom to top, so joining it gives the path in order.
     */
    private Stack<String> urlsStack;

    private LinearLayoutCompat layoutProgress;
    /**
     * True while the root list is shown. onClick clears it on any tap, leaf or not, and only
     * popAndRefresh sets it back.
     */
    private boolean isRoot = true;

    public CategoriesFragment() {

    }

    public static CategoriesFragment newInstance() {
        return new CategoriesFragment();
    }

    @Override
    public void onCreate(
            @Nullable Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            @NonNull @NotNull LayoutInflater inflater, ViewGroup
            container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_categories, container, false);
    }

    @Override
    public void onViewCreated(
            @NonNull @NotNull View view,
            @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        repository = Repository.getInstance();
        layoutProgress = view.findViewById(R.id.layoutProgress);
        urlsStack = new Stack<>();
        categoriesItemList = new ArrayList<>();
        categoriesList = view.findViewById(R.id.rv_category_list);
        cancelTop = view.findViewById(R.id.imgCancel);
        cancelBottom = view.findViewById(R.id.imgCancel2);
        cancelTop.setOnClickListener(view1 -> {
            popAndRefresh();
        });
        cancelBottom.setOnClickListener(view1 -> {
            popAndRefresh();
        });
        categoriesList.setLayoutManager(new LinearLayoutManager(requireContext()));
        categoriesAdapter = new CategoriesListAdapter(categoriesItemList, this);
        categoriesList.setAdapter(categoriesAdapter);
        fetchCategories();
    }

    /**
     * Goes up one level. With urlsStack [men, shoes], it pops shoes and fetches /men. With one
     * slug left, it pops that slug and reloads the root. At the root, it asks the host activity to
     * go home.
     */
    private void popAndRefresh() {
        // check if it is in the root or not if it is in the root then go to home page
        if (!isRoot) {
            if (urlsStack.size() > 1) {
                urlsStack.pop();
                StringBuilder stringBuilder = new StringBuilder();
                for (String url : urlsStack) {
                    stringBuilder.append("/").append(url);
                }
                String path = stringBuilder.toString();
                fetchCategoriesChildren(path);
            } else {
                // The stack can be empty while isRoot is false, for example after tapping a leaf
                // at the root, which pushes nothing. In that case the root is simply reloaded.
                if (!urlsStack.isEmpty()) {
                    urlsStack.pop();
                }
                fetchCategories();
                isRoot = true;
            }
        } else {
            ((DashboardActivity) getActivity()).onHomeClicked();
        }
    }

    private void fetchCategories() {
        layoutProgress.setVisibility(View.VISIBLE);
        disposable = repository
                .getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            layoutProgress.setVisibility(View.GONE);
                            if (response.getStatus() == ApiConfig.OK) {
                                // categoriesItemList is the same list the adapter holds, so
                                // clearing and refilling it changes the adapter's data, and
                                // updateList then redraws.
                                categoriesItemList.clear();
                                categoriesItemList.addAll(response.getData().getCategories());
                                categoriesAdapter.updateList(categoriesItemList);
                            } else {
                                // A non-OK status leaves the current list on screen and shows the
                                // server's message.
                                Toast.makeText(FacebookSdk.getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }, error -> {

                            Toast.makeText(requireContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            layoutProgress.setVisibility(View.GONE);
                        });
    }

    private void fetchCategoriesChildren(String url) {
        layoutProgress.setVisibility(View.VISIBLE);
        disposable = repository
                .getCategoriesChildren(url)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> {
                    Toast.makeText(FacebookSdk.getApplicationContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                })
                .subscribe(
                        response -> {
                            layoutProgress.setVisibility(View.GONE);
                            if (response.getStatus() == ApiConfig.OK) {
                                categoriesItemList.clear();
                                categoriesItemList.addAll(response.getData().getCategories());
                                categoriesAdapter.updateList(categoriesItemList);
                            } else {
                                Toast.makeText(FacebookSdk.getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }, error -> {
                            Toast.makeText(requireContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            layoutProgress.setVisibility(View.GONE);
                        }
                );
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent fetch is held here, so this disposes that one.
        disposable.dispose();
    }

    @Override
    public void onClick(String title, String slug, boolean hasChildren) {
        isRoot = false;

        if (hasChildren) {
            // At the root the path is just the tapped slug, such as /men. Deeper down it is the
            // stacked path plus the slug: [men, shoes] and boots give /men/shoes/boots.
            if (urlsStack.size() <= 0) {
                String currentUrl = "/" + slug;
                fetchCategoriesChildren(currentUrl);
                // The slug is pushed before the response arrives and stays even if the fetch
                // fails, so the next back step pops it.
                urlsStack.push(slug);
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (String url : urlsStack) {
                    stringBuilder.append("/").append(url);
                }
                String path = stringBuilder.toString();
                String latest = "/" + slug;
                String currentUrl = path + latest;
                fetchCategoriesChildren(currentUrl);
                urlsStack.push(slug);
            }
        } else {
            Intent intent = new Intent(requireActivity(), CategoriesItemActivity.class);
            // A leaf category opens the product list with its slug and an upper-cased title, which
            // that screen puts in its header.
            String categorytitle = title.toUpperCase();
            intent.putExtra("slug", slug);
            intent.putExtra("title", categorytitle);
            startActivity(intent);

        }
    }
}
