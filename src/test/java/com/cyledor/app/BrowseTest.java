/*
 * Robolectric tests drive the dashboard, its bottom-navigation tabs, the listing screens, search
 * and product details through real activities, and check what the shop's answers make them show.
 * Each test starts from AppTestSupport.freshApp() and builds activities with Robolectric. It waits
 * with waitUntil for lists and images filled from the network, because those answers arrive on
 * other threads rather than on the paused main looper. Helpers count adapter items, page a list by
 * scrolling to its last loaded row, and check that rows scrolled into view still bind their own
 * titles. Failures come from AppTestSupport.stub or from an unreachable default proxy, and each is
 * set back in a finally block; PdfViewShadow records what PDFView.fromStream is given.
 */
package com.cyledor.app;

import static com.cyledor.app.AppTestSupport.newEmail;
import static com.cyledor.app.AppTestSupport.next;
import static com.cyledor.app.AppTestSupport.prefs;
import static com.cyledor.app.AppTestSupport.signIn;
import static com.cyledor.app.AppTestSupport.started;
import static com.cyledor.app.AppTestSupport.tap;
import static com.cyledor.app.AppTestSupport.text;
import static com.cyledor.app.AppTestSupport.toast;
import static com.cyledor.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.db.CartViewModel;
import com.cyledor.app.model.cart.CartPojo;
import com.cyledor.app.model.login.SpecialCard;
import com.cyledor.app.model.offers.Products;
import com.cyledor.app.model.search.SearchProducts;
import com.cyledor.app.presentation.DashboardActivity;
import com.cyledor.app.presentation.ProductDetailsActivity;
import com.cyledor.app.presentation.cart.BillingAndShippingActivity;
import com.cyledor.app.presentation.ui.auth.LoginActivity;
import com.cyledor.app.presentation.ui.campaign.CampaignFragment;
import com.cyledor.app.presentation.ui.categories.CategoriesFragment;
import com.cyledor.app.presentation.ui.categories.CategoriesItemActivity;
import com.cyledor.app.presentation.ui.featured.FeaturedActivity;
import com.cyledor.app.presentation.ui.home.HomeFragment;
import com.cyledor.app.presentation.ui.home.himheritems.HimHerActivity;
import com.cyledor.app.presentation.ui.search.SearchActivity;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;
import com.cyledor.app.utils.KTMCtyPdfReader;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J14-J21: the dashboard, its tabs and the browsing screens, against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * The application Robolectric creates for each test; CartViewModel and the explicit intents
     * take it as their context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the state freshApp sets up rather than
        // from what an earlier test signed in, stubbed or stored.
        AppTestSupport.freshApp();
    }

    /** Lets posted work and a layout pass run. */
    private static void settle() {
        // Advances the main looper's clock by 100 ms and runs every message due within it. A
        // scroll or adapter change only lays out rows once that queue has run, so every read of
        // row views follows a settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * A list with no adapter yet counts as empty, so waitUntil can poll it before the screen has
     * attached one.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls to the last row as each page comes in; the list ends up holding every page, once. */
    private static void pages(RecyclerView list, int... sizes) {
        // For sizes 10 and 16 it waits for at least 10 items, scrolls to position 9 to ask for
        // more, waits for at least 16, then scrolls to 15. The final check needs exactly 16, so a
        // page appended twice (26) fails.
        for (int size : sizes) {
            waitUntil(() -> count(list) >= size);
            settle();
            list.scrollToPosition(size - 1);
            settle();
        }
        assertEquals(sizes[sizes.length - 1], count(list));
    }

    /** Scrolls down row by row and back up as a user does: every row shown holds its own item's title. */
    private static void rowsShowTheirItems(RecyclerView list, List<String> titles) {
        int n = titles.size();
        for (int step = 0; step < 2 * n; step++) {
            // Positions run 0..n-1 and then back n-1..0. For n = 3 that gives 0, 1, 2, 2, 1, 0, so
            // recycled rows are rebound while scrolling down and again while scrolling up.
            list.scrollToPosition(step < n ? step : 2 * n - 1 - step);
            settle();
            // Only rows laid out at this point are checked; getChildAdapterPosition maps each one
            // back to its index in titles.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                assertEquals(titles.get(list.getChildAdapterPosition(row)), text(row, R.id.txtProductName));
            }
        }
    }

    /** Types a search into a screen's search box and presses Done. */
    private static SearchActivity search(Activity from, String text) {
        EditText box = from.findViewById(R.id.imgSearch);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Pressing Done has to start SearchActivity with the typed text as its "searchText" extra;
        // next fails if no such activity was started.
        SearchActivity search = next(from, SearchActivity.class);
        assertEquals(text, search.getIntent().getStringExtra("searchText"));
        return search;
    }

    private static ProductDetailsActivity product(String slug) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("ProductSlug", slug);
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // The size row is filled from the product's answer, so a child in layoutSizes means the
        // details have loaded.
        waitUntil(() -> ((ViewGroup) details.findViewById(R.id.layoutSizes)).getChildCount() > 0);
        return details;
    }

    @Test
    public void dashboardTabsBadgePopUpProfileRefreshAndNoUpdate() {
        signIn("asha@shop.example", "asha12345");
        SharedPrefs prefs = prefs();
        // Card flag 0 and an empty card are stored first. The wait below can then only pass once
        // the dashboard has refreshed the profile and stored flag 1 together with the user's real
        // card.
        prefs.isDiscountCardHolder(0);
        prefs.saveSpecialCard(new SpecialCard("", "", "", "", "", "", 0, "", 0));
        CartViewModel cart = new CartViewModel(app);
        // Two entries of one product that differ only by size count as two cart items, which the
        // badge has to show as 2.
        for (String size : new String[]{"S", "M"}) {
            cart.insertCartItem(new CartPojo(0, "Oxford Cotton Shirt", "3300", 1, 3, size, "#000000", 1,
                    "oxford-cotton-shirt", "oxford-cotton-shirt.jpg", "CY-001", false, 3500, 0f));
        }
        // isInitial asks for the start-up behaviour. The pop-up dialog is expected only with it;
        // the home test checks that no dialog shows without it.
        Intent intent = new Intent(app, DashboardActivity.class).putExtra("isInitial", true);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();

        waitUntil(() -> prefs.getDiscountCardHolder() == 1 && ShadowDialog.getLatestDialog() != null);
        assertEquals("Asha Shrestha", prefs.getSpecialCard().getName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.imgPopUp));
        BottomNavigationView nav = dashboard.findViewById(R.id.nav_view);
        assertEquals(2, nav.getBadge(R.id.navigation_cart).getNumber());
        assertTrue(nav.getBadge(R.id.navigation_cart).isVisible());

        // Each tab is paired by index with the fragment class the nav host has to show once that
        // tab is selected.
        int[] tabs = {R.id.navigation_categories, R.id.navigation_campaign, R.id.navigation_home};
        Class<?>[] fragments = {CategoriesFragment.class, CampaignFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            settle();
            assertEquals(fragments[i], dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getClass());
        }
        nav.setSelectedItemId(R.id.navigation_cart);
        settle();
        started(dashboard, BillingAndShippingActivity.class);
        // The cart tab only opens the cart: the shown tab stays marked, and the cart opens again.
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        // A second selection has to open the checkout again, which shows that the first selection
        // did not become the current tab.
        nav.setSelectedItemId(R.id.navigation_cart);
        settle();
        started(dashboard, BillingAndShippingActivity.class);
        // No Play Store here: the update check answers no update, so no update flow is started.
        assertNull(shadowOf(dashboard).getLastIntentSenderRequest());
    }

    @Test
    public void homeShowsSlidersBannersCoversFeaturedAndMoreProducts() {
        // Built without extras, so this is not an initial start.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewGroup slider = dashboard.findViewById(R.id.imageSlider);
        ViewGroup banners = dashboard.findViewById(R.id.imageBanner);
        ImageView him = dashboard.findViewById(R.id.imgHim);
        ImageView her = dashboard.findViewById(R.id.imgHer);
        // The featured list is reached as the first child of the cv_featured container rather than
        // through an id of its own.
        RecyclerView featured = (RecyclerView) ((ViewGroup) dashboard.findViewById(R.id.cv_featured)).getChildAt(0);
        RecyclerView products = dashboard.findViewById(R.id.productsLists);
        // Slider, banners, both covers and both lists load separately, so the test waits for all
        // of them together; 10 featured and 10 products are each a first page.
        waitUntil(() -> slider.getChildCount() > 0 && banners.getChildCount() > 0 && him.getDrawable() != null
                && her.getDrawable() != null && count(featured) == 10 && count(products) == 10);
        assertNull(ShadowDialog.getLatestDialog()); // no pop-up but on an initial start
        assertFalse(((BottomNavigationView) dashboard.findViewById(R.id.nav_view)).getBadge(R.id.navigation_cart).isVisible());

        NestedScrollView scroll = dashboard.findViewById(R.id.nestedScrollView);
        settle();
        // Scrolling the NestedScrollView by its content's full height reaches the end of the
        // product list, which loads a second page of 10 (20 in all).
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitUntil(() -> count(products) == 20);

        search(dashboard, "jeans");
        tap(dashboard, R.id.imgCart);
        started(dashboard, BillingAndShippingActivity.class);
        tap(dashboard, R.id.imgUser);
        // No one is signed in here, so the user icon leads to LoginActivity with goBack set.
        assertTrue(next(dashboard, LoginActivity.class).getIntent().getBooleanExtra("goBack", false));

        // No answer for a cover image: the home screen tells it.
        AppTestSupport.stub("drop?path=dashboard/for-her-image");
        // The stub goes back to "drop" in finally, so a failed toast check does not leave the
        // cover-image path cut for the steps that follow.
        try {
            Robolectric.buildActivity(DashboardActivity.class).setup();
            toast("Please check your Internet Connection");
        } finally {
            AppTestSupport.stub("drop");
        }
    }

    @Test
    public void forHimAndForHerListTheirProductsPageByPage() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        tap(dashboard, R.id.rl_him);
        HimHerActivity him = next(dashboard, HimHerActivity.class);
        assertEquals("For him", text(him.getWindow().getDecorView(), R.id.txtTitle));
        // The for-him list has 16 products, as pages of 10 and 6; the for-her list below has 13,
        // as 10 and 3.
        pages(him.findViewById(R.id.productsLists), 10, 16);
        tap(dashboard, R.id.rl_her);
        pages(next(dashboard, HimHerActivity.class).findViewById(R.id.productsLists), 10, 13);
    }

    /** The last row bound twice (scrolled up and back down) before the next page is in; that page is to be added once. */
    private static void bindLastRowTwice(RecyclerView list) {
        // Binding the last row is what asks for the next page. A holder created apart from the
        // list is bound to that position twice, so two requests go out before either has answered.
        RecyclerView.Adapter adapter = list.getAdapter();
        int last = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(last));
        adapter.bindViewHolder(row, last);
        adapter.bindViewHolder(row, last);
        // The wait uses wall-clock time because the answers come on other threads, which a paused
        // main looper does not hold back.
        long later = System.currentTimeMillis() + 1000; // time for a second answer to come
        waitUntil(() -> System.currentTimeMillis() > later);
    }

    @Test
    public void featuredShowAllPagesAndSearches() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        tap(dashboard, R.id.txtShowAll);
        FeaturedActivity featured = next(dashboard, FeaturedActivity.class);
        RecyclerView list = featured.findViewById(R.id.productsLists);
        waitUntil(() -> count(list) == 10);
        bindLastRowTwice(list);
        // After the double bind, pages(list, 12) requires exactly 12, so the second answer must
        // not append its page again.
        pages(list, 12);
        search(featured, "dress");
    }

    @Test
    public void categoriesTabLeadsToACategorysProductsPageByPage() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_categories);
        settle();
        RecyclerView categories = dashboard.findViewById(R.id.rv_category_list);
        // The category list first shows 3 rows. A click on the first changes it to 4 rows with
        // "Shirts" on top, and a click on that row opens the category's products.
        waitUntil(() -> count(categories) == 3);
        settle();
        categories.getChildAt(0).performClick();
        waitUntil(() -> count(categories) == 4);
        settle();
        assertEquals("Shirts", text(categories.getChildAt(0), R.id.txtTitle));
        categories.getChildAt(0).performClick();
        CategoriesItemActivity shirts = next(dashboard, CategoriesItemActivity.class);
        assertEquals("SHIRTS", text(shirts.getWindow().getDecorView(), R.id.txtTitle));
        RecyclerView products = shirts.findViewById(R.id.productsLists);
        pages(products, 4);
        // A click on a product row's itemParent opens the details screen with that product's slug.
        products.getChildAt(0).findViewById(R.id.itemParent).performClick();
        assertEquals("oxford-cotton-shirt", next(shirts, ProductDetailsActivity.class).getIntent().getStringExtra("ProductSlug"));

        // A category with sub-categories (as a notification opens it) lists their products, paged.
        Intent men = new Intent(app, CategoriesItemActivity.class).putExtra("slug", "men");
        // This category holds 14 products, as pages of 10 and 4. A second screen for the same
        // category then repeats the double-bind check on that paging.
        pages(Robolectric.buildActivity(CategoriesItemActivity.class, men).setup().get().findViewById(R.id.productsLists), 10, 14);
        RecyclerView list = Robolectric.buildActivity(CategoriesItemActivity.class, men).setup().get().findViewById(R.id.productsLists);
        waitUntil(() -> count(list) == 10);
        bindLastRowTwice(list);
        pages(list, 14);
    }

    @Test
    public void campaignTabPagesTheOffersAndTellsWhenTheCollectionIsHidden() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        BottomNavigationView nav = dashboard.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_campaign);
        settle();
        RecyclerView offers = dashboard.findViewById(R.id.recyclerOffers);
        // The offers list holds 11 products, as pages of 10 and 1.
        pages(offers, 10, 11);
        List<String> titles = new ArrayList<>();
        // Pages come straight from the Repository: the first request uses an empty URL, and each
        // later one uses getNextPageUrl until it is null. This collects the titles in list order.
        for (String url = ""; url != null; ) {
            Products page = Repository.getInstance().getOffers(url).blockingFirst().getData().getCollection().getProducts();
            page.getData().forEach(item -> titles.add(item.getTitle()));
            url = page.getNextPageUrl();
        }
        rowsShowTheirItems(offers, titles);
        ImageView banner = dashboard.findViewById(R.id.imgOffer);
        // The banner and the first row's image load separately from the list, so the test waits
        // for both.
        waitUntil(() -> banner.getDrawable() != null
                && ((ImageView) offers.getChildAt(0).findViewById(R.id.imgProduct)).getDrawable() != null);

        // The tab is left and entered again so the offers load again under the new stub. The list
        // is then looked up again after that reload, and it has to be empty while noOffersText
        // shows.
        AppTestSupport.stub("offers?display=0");
        try {
            nav.setSelectedItemId(R.id.navigation_home);
            nav.setSelectedItemId(R.id.navigation_campaign);
            settle();
            View empty = dashboard.findViewById(R.id.noOffersText);
            waitUntil(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(0, count(dashboard.findViewById(R.id.recyclerOffers)));
        } finally {
            AppTestSupport.stub("offers?display=1");
        }

        // With no network the tab says so and its spinner goes.
        nav.setSelectedItemId(R.id.navigation_categories);
        settle();
        waitUntil(() -> count(dashboard.findViewById(R.id.rv_category_list)) == 3);
        ProxySelector direct = ProxySelector.getDefault();
        // Every connection that asks the default ProxySelector is sent to loopback port 1, so the
        // request fails as if there were no network. The earlier selector is restored in finally.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            nav.setSelectedItemId(R.id.navigation_campaign);
            settle();
            View progress = dashboard.findViewById(R.id.layoutProgress);
            waitUntil(() -> progress.getVisibility() == View.GONE);
            toast("Please check your Internet Connection");
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    public void searchShowsEveryPageOfResultsInTheirRows() {
        List<String> titles = new ArrayList<>();
        for (String url = ""; url != null; ) {
            SearchProducts page = Repository.getInstance().fetchSearchedDatas("cy", url).blockingFirst().getData().getSearchProducts();
            page.getData().forEach(item -> titles.add(item.getTitle()));
            url = page.getNextPageUrl();
        }
        // 28 results, so the list has to page at 10, 20 and 28.
        assertEquals(28, titles.size());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        SearchActivity search = search(dashboard, "cy");
        RecyclerView list = search.findViewById(R.id.searchListView);
        pages(list, 10, 20, 28);
        rowsShowTheirItems(list, titles);
        // The expected slug comes from the row's title, lower-cased with spaces turned into
        // dashes; for example "Flat Leather Sandals" gives "flat-leather-sandals".
        View last = list.getChildAt(list.getChildCount() - 1);
        last.findViewById(R.id.itemParent).performClick();
        assertEquals(titles.get(list.getChildAdapterPosition(last)).toLowerCase().replace(' ', '-'),
                next(search, ProductDetailsActivity.class).getIntent().getStringExtra("ProductSlug"));

        SearchActivity two = search(dashboard, "leather sandals");
        RecyclerView found = two.findViewById(R.id.searchListView);
        waitUntil(() -> count(found) > 0);
        // The count can rise before the row is laid out, so the test settles before it reads the
        // row's text.
        settle();
        assertEquals(1, count(found));
        assertEquals("Flat Leather Sandals", text(found.getChildAt(0), R.id.txtProductName));

        SearchActivity none = search(dashboard, "zzz");
        waitUntil(() -> none.findViewById(R.id.noItemsText).getVisibility() == View.VISIBLE);
        // A query with a percent sign has to reach the search and end in the empty state rather
        // than in an error.
        SearchActivity percent = search(dashboard, "100% cotton");
        waitUntil(() -> percent.findViewById(R.id.noItemsText).getVisibility() == View.VISIBLE);

        // A server error page is told as a failed request, and the spinner goes.
        AppTestSupport.stub("fail?path=search-products/cy");
        SearchActivity failed = search(dashboard, "cy");
        waitUntil(() -> failed.findViewById(R.id.layoutProgress).getVisibility() == View.GONE);
        toast("Please check your Internet Connection");
    }

    @Test
    public void productDetailsPicksAVariantWithinStockAndFillsTheCart() throws Exception {
        String email = newEmail();
        // blockingFirst waits for the registration answer, so the new account exists before signIn
        // uses it.
        Repository.getInstance().register("Browse Tester", email, "browse12345", "browse12345", "", "").blockingFirst();
        signIn(email, "browse12345");
        AppTestSupport.stub("fail?path=product/oxford-cotton-shirt");
        // This first open meets the failing stub and has to toast. The open through product(...)
        // below is then expected to load in full.
        Robolectric.buildActivity(ProductDetailsActivity.class, new Intent(app, ProductDetailsActivity.class)
                .putExtra("ProductSlug", "oxford-cotton-shirt")).setup();
        toast("Please check your Internet Connection");
        ProductDetailsActivity details = product("oxford-cotton-shirt");
        assertEquals("Oxford Cotton Shirt", text(details.getWindow().getDecorView(), R.id.txtProductName));
        ViewGroup colours = details.findViewById(R.id.layoutColors);
        ViewGroup sizes = details.findViewById(R.id.layoutSizes);
        assertEquals(2, colours.getChildCount());
        assertEquals(4, sizes.getChildCount());
        TextView quantity = details.findViewById(R.id.txtQuantity);

        sizes.getChildAt(1).findViewById(R.id.txtSize).performClick(); // M: 2 in stock
        // Quantity starts at 1. The first plus makes 2, the stock of M, and the further taps stay
        // at 2 and toast.
        for (int i = 0; i < 3; i++) {
            details.onPlusClicked(null);
        }
        assertEquals("Max items in stock selected", ShadowToast.getTextOfLatestToast());
        assertEquals("2", quantity.getText().toString());
        details.onMinusClicked(null);
        assertEquals("1", quantity.getText().toString());
        details.addToCart(null);
        assertEquals("Item added to cart.", ShadowToast.getTextOfLatestToast());

        sizes.getChildAt(2).findViewById(R.id.txtSize).performClick(); // L: 5 in stock
        details.onPlusClicked(null);
        // L with quantity 2: the first add stores 2 and the second makes 4 ("Cart Updated."). A
        // third would make 6, which is more than the 5 in stock, so it is refused.
        details.addToCart(null);
        details.addToCart(null);
        assertEquals("Cart Updated.", ShadowToast.getTextOfLatestToast());
        details.addToCart(null);
        assertEquals("Max quantity selected.", ShadowToast.getTextOfLatestToast());

        colours.getChildAt(1).findViewById(R.id.imgColor).performClick(); // olive
        sizes.getChildAt(0).findViewById(R.id.txtSize).performClick(); // S: none in stock
        details.addToCart(null);
        assertEquals("Item out of stock.", ShadowToast.getTextOfLatestToast());

        CartViewModel cart = new CartViewModel(app);
        // Only black M (1) and black L (4) are in the cart; the olive S was out of stock and was
        // refused.
        assertEquals(2, cart.getCartData().size());
        assertEquals(4, cart.getCurrentItem(1, "#000000", "L").getQuantity());
        assertEquals(1, cart.getCurrentItem(1, "#000000", "M").getQuantity());

        sizes.getChildAt(2).findViewById(R.id.txtSize).performClick(); // olive L: 8 in stock
        // buyNow adds the picked olive L with quantity 1 and opens the checkout.
        details.buyNow(null);
        started(details, BillingAndShippingActivity.class);
        assertEquals(1, cart.getCurrentItem(1, "#556B2F", "L").getQuantity());

        details.addToFavourites(null);
        toast("Oxford Cotton Shirt added to your wishlist.");
        AppTestSupport.stub("drop?path=add-to-wishlist");
        try {
            // The second wishlist call meets the dropped path. It has to toast and hide the
            // spinner, and finally puts the stub back.
            details.addToFavourites(null);
            toast("Please check your Internet Connection");
            assertEquals(View.GONE, details.findViewById(R.id.layoutProgress).getVisibility());
        } finally {
            AppTestSupport.stub("drop");
        }

        // A colour with fewer sizes than the one picked before starts at its first size.
        ProductDetailsActivity linen = product("linen-summer-shirt");
        ViewGroup linenSizes = linen.findViewById(R.id.layoutSizes);
        linenSizes.getChildAt(3).findViewById(R.id.txtSize).performClick(); // pink XL
        ((ViewGroup) linen.findViewById(R.id.layoutColors)).getChildAt(2).findViewById(R.id.imgColor).performClick(); // blue: M, L
        // After switching to a colour that has only M and L, the tick sits on the first size, M,
        // instead of the XL picked before.
        assertEquals(View.VISIBLE, linenSizes.getChildAt(0).findViewById(R.id.imgTick).getVisibility());
        linen.addToCart(null);
        assertEquals(1, cart.getCurrentItem(2, "#1E88E5", "M").getQuantity());

        // A product the shop doesn't have: add to cart and favourites do nothing.
        Intent missing = new Intent(app, ProductDetailsActivity.class).putExtra("ProductSlug", "no-such-shirt");
        ProductDetailsActivity gone = Robolectric.buildActivity(ProductDetailsActivity.class, missing).setup().get();
        waitUntil(() -> gone.findViewById(R.id.layoutProgress).getVisibility() == View.GONE);
        gone.addToCart(null);
        gone.addToFavourites(null);
        // Four entries: black M, black L, olive L and blue linen M. Nothing was added for the
        // missing product.
        assertEquals(4, cart.getCartData().size());
    }

    @Test
    @Config(shadows = PdfViewShadow.class, instrumentedPackages = "com.github.barteksc.pdfviewer")
    public void productDetailsSharesTheLinkShowsTheSizeChartAndSendsGuestsToLogin() throws Exception {
        // No sign-in in this test, so adding to the cart sends the guest to LoginActivity with
        // goBack set.
        ProductDetailsActivity details = product("oxford-cotton-shirt");
        details.addToCart(null);
        assertTrue(next(details, LoginActivity.class).getIntent().getBooleanExtra("goBack", false));

        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        details.shareFb(null);
        // The share starts an activity whose METHOD_ARGS bundle has a "params" bundle holding the
        // product thumbnail's link.
        Bundle share = shadowOf(details).getNextStartedActivity().getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals("https://www.shop.example/storage/products/oxford-cotton-shirt/thumbs/thumb_oxford-cotton-shirt.jpg",
                share.getBundle("params").getString("link"));

        details.sizeCharts(null);
        KTMCtyPdfReader reader = next(details, KTMCtyPdfReader.class);
        String link = reader.getIntent().getStringExtra("size_chart");
        assertEquals("https://www.shop.example/storage/size_charts/mens-tops.pdf", link);
        // The chart is loaded apart from the main looper, so the test waits until the shadow has
        // recorded the bytes.
        waitUntil(() -> PdfViewShadow.handed != null);
        byte[] pdf = PdfViewShadow.handed;
        // The bytes the view received have to equal those fetched straight from the chart's
        // address.
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(in.readAllBytes(), pdf);
        }

        // The same chart at a plain HTTP address.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        plain.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            exchange.close();
        });
        plain.start();
        try {
            // Cleared so that the wait below can only pass on this second load.
            PdfViewShadow.handed = null;
            Robolectric.buildActivity(KTMCtyPdfReader.class, new Intent(app, KTMCtyPdfReader.class)
                    .putExtra("size_chart", link.replace("https:", "http:"))).setup();
            waitUntil(() -> PdfViewShadow.handed != null);
            assertArrayEquals(pdf, PdfViewShadow.handed);
        } finally {
            plain.stop(0);
        }
    }

    /** The PDF view's native renderer can't load on the JVM: this keeps what the app hands the view, then lets it go on. */
    @Implements(PDFView.class)
    public static class PdfViewShadow extends ShadowViewGroup {
        /**
         * Static, so the test can read what the shadow recorded; it holds the bytes of the last
         * stream given to any PDFView.
         */
        static byte[] handed;
        @RealObject
        private PDFView real;

        @Implementation
        protected PDFView.Configurator fromStream(InputStream stream) throws IOException {
            // Reading all bytes uses up the stream, so a new ByteArrayInputStream over the same
            // bytes is passed on.
            handed = stream.readAllBytes();
            // reflector with a @Direct method calls PDFView's own fromStream instead of this
            // shadow again, so the view goes on with the configurator it normally returns.
            return reflector(PdfViewDirect.class, real).fromStream(new ByteArrayInputStream(handed));
        }

        @ForType(PDFView.class)
        interface PdfViewDirect {
            @Direct
            PDFView.Configurator fromStream(InputStream stream);
        }
    }
}
