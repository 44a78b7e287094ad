/*
 * Sits between the view models and CartDao. It gets the shared database when it is built and
 * caches its DAO. After that, each method is a single DAO call, with the checked-flag argument
 * fixed to true for the checkout queries.
 */
package com.cyledor.app.db;

import androidx.lifecycle.LiveData;

import com.cyledor.app.model.cart.CartPojo;
import com.cyledor.app.utils.MyApplication;

import java.util.List;

public class DBRepository {

    private final KtmDB database;

    private final CartDao cartDao;

    public DBRepository() {

        // Uses the app-wide context from MyApplication, so the repository can be built without a
        // Context. getDatabase returns the shared instance, so many repositories do not open many
        // databases.
        database = KtmDB.getDatabase(MyApplication.getAppContext());
        cartDao = database.cartDao();
    }

    public LiveData<List<CartPojo>> getCartItems() {
        return cartDao.selectCartItems();
    }

    public List<CartPojo> getCartData() {
        return cartDao.getCartItems();
    }

    public void insertCartItem(CartPojo cartPojo) {
        cartDao.insertCartItems(cartPojo);
    }

    public void deleteCartItem(int cartId) {
        cartDao.deleteCartItem(cartId);
    }

    /**
     * Takes (cartId, qty) but the DAO wants (qty, uid), so the arguments are swapped back here.
     * Keep both signatures in sync if either changes.
     */
    public void updateQuantity(int cartId, int qty) {
        cartDao.updateCartItemQty(qty, cartId);
    }

    public LiveData<CartPojo> getProductById(int productId) {
        return cartDao.getProductById(productId);
    }

    public void updateCartItem(CartPojo cartItem) {
        cartDao.updateCartItem(cartItem);
    }

    public void updateCheckedItem(int id, boolean value) {
        cartDao.updateCheckedItem(id, value);
    }

    public void updateAllSelected(boolean b) {
        cartDao.updateAllSelected(b);
    }

    public void deleteAllCartItems() {
        cartDao.deleteAllCartItems();
    }

    /**
     * The flag is fixed to true, so this returns the selected rows and not the whole cart.
     */
    public List<CartPojo> getFinalCartItems() {
        return cartDao.getFinalCartItems(true);
    }

    public int getCartCount() {
        return cartDao.returnCartCount();
    }

    /**
     * The same fixed true flag as getFinalCartItems. The LiveData updates whenever tbl_cart
     * changes.
     */
    public LiveData<Integer> getCheckedCartCount() {
        return cartDao.returnCheckedCartCount(true);
    }

    public CartPojo getCurrentCartItem(int productId, String productColor, String productSize) {
        return cartDao.returnCurrentCartItem(productId, productColor, productSize);
    }

    public void updateDiscountedPrice(float totalPrice, int id) {
        cartDao.updateDiscountedPrice(totalPrice, id);
    }
}
