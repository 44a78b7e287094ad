/*
 * Declares the cart table operations: live and one-shot reads, inserts, updates of quantity,
 * selection and discounted price, and deletes. KtmDB_Impl builds the implementation, CartDao_Impl,
 * and DBRepository is its only caller here.
 */
package com.cyledor.app.db;

import androidx.lifecycle.LiveData;

import com.cyledor.app.model.cart.CartPojo;

import java.util.List;

public interface CartDao {

    LiveData<List<CartPojo>> selectCartItems();

    List<CartPojo> getCartItems();

    void insertCartItems(CartPojo cartPojo);

    void deleteCartItem(int id);

    void updateCartItemQty(int qty, int uid);

    LiveData<CartPojo> getProductById(int id);

    void updateCartItem(CartPojo cartPojo);

    void updateCheckedItem(int uid, boolean value);

    void updateAllSelected(boolean b);

    void deleteAllCartItems();

    /**
     * DBRepository always passes true, so only rows whose checked flag matches true come back.
     */
    List<CartPojo> getFinalCartItems(boolean checked);

    int returnCartCount();

    /**
     * The result is LiveData, so observers get a new count whenever the table changes.
     */
    LiveData<Integer> returnCheckedCartCount(boolean checked);

    CartPojo returnCurrentCartItem(int productId, String productColor, String size);

    void updateDiscountedPrice(float discountPrice, int id);
}
