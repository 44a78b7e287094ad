/*
 * Lets UI code reach the cart table without holding a database reference. Each call goes to a
 * DBRepository, which forwards it to CartDao. The LiveData getters give observable results. The
 * list, count and single-item getters return one-time results straight away.
 */
package com.cyledor.app.db;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.cyledor.app.model.cart.CartPojo;

import java.util.List;

/**
 * Thin pass-through to DBRepository. No calls are moved off the calling thread, so the
 * non-LiveData methods run on the thread that calls them.
 */
public class CartViewModel extends AndroidViewModel{

    private final DBRepository repository;

    public CartViewModel(@NonNull Application application) {
        super(application);
        // Each view model builds its own repository, but every repository gets the one KtmDB
        // instance. All view models therefore read and write the same cart table.
        repository = new DBRepository();
    }

    public void insertCartItem(CartPojo cartPojo) {
        repository.insertCartItem(cartPojo);
    }

    public LiveData<List<CartPojo>> getCartItems() {
        return repository.getCartItems();
    }

    public List<CartPojo> getCartData() {
        return repository.getCartData();
    }

    /**
     * Returns only the rows selected for checkout, because the repository queries with the checked
     * flag set to true.
     */
    public List<CartPojo> getFinalItems() {
        return repository.getFinalCartItems();
    }

    public void deleteCartItem(int cartId) {
        repository.deleteCartItem(cartId);
    }

    /**
     * This method takes quantity first, but the repository takes the id first. The arguments are
     * swapped on purpose here. For example, qty 3 for cart row 7 becomes updateQuantity(7, 3), and
     * then DAO updateCartItemQty(3, 7).
     */
    public void updateCartQty(int qty, int cartId) {
        repository.updateQuantity(cartId, qty);
    }

    public LiveData<CartPojo> getProductById(int productId) {
        return repository.getProductById(productId);
    }

    public void updateCartItem(CartPojo cartItem) {
        repository.updateCartItem(cartItem);
    }

    public void updateCheckedItem(int id, boolean value) {
        repository.updateCheckedItem(id, value);
    }

    public void updateAllSelected(boolean b) {
        repository.updateAllSelected(b);
    }

    public void deleteAllCartItems() {
        repository.deleteAllCartItems();
    }

    /**
     * This is a synchronous count, so it runs on the caller's thread. KtmDB allows queries on the
     * main thread, so a call from the UI still works.
     */
    public int getCartCount() {
        return repository.getCartCount();
    }

    public LiveData<Integer> getCheckedCartCount() {
        return repository.getCheckedCartCount();
    }

    /**
     * Finds a row by product id, color and size. Adding the same product in a different color or
     * size can therefore give a separate cart line.
     */
    public CartPojo getCurrentItem(int productId, String productColor, String productSize) {
        return repository.getCurrentCartItem(productId, productColor, productSize);
    }

    public void updateDiscountedPrice(float totalPrice, int id) {
        repository.updateDiscountedPrice(totalPrice, id);
    }
}
