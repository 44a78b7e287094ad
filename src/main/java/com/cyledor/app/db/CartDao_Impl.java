/*
 * Maps cart items to and from the SQLite table tbl_cart through Room, for the CartDao interface.
 * Each write method runs inside its own database transaction, and each fixed write statement is
 * compiled once and reused through acquire and release. Reads either run at once on the calling
 * thread and return plain values, or they return LiveData. The LiveData reads run again on the
 * database query executor whenever tbl_cart changes. Every row is read column by column into a
 * CartPojo, with isSelected stored as 0 or 1 and discountedPrice read as a float.
 */
package com.cyledor.app.db;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyledor.app.model.cart.CartPojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class CartDao_Impl implements CartDao {
  /**
   * The database used by every statement, transaction and invalidation observer in this class;
   * each adapter and shared statement below is bound to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole CartPojo with INSERT OR REPLACE; used only by insertCartItems.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCartPojo;

  /**
   * Overwrites every column of the row whose id matches the given CartPojo; used only by
   * updateCartItem.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCartPojo;

  /**
   * Each SharedSQLiteStatement field holds one fixed write query. Callers must release a statement
   * they acquire, so the next caller can reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCartItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCartItemQty;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCheckedItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllSelected;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCartItems;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDiscountedPrice;

  /**
   * Only builds the adapters and shared statements around the database here; the SQL text of each
   * is handed over through createQuery when the statement is needed.
   */
  public CartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCartPojo = new EntityInsertionAdapter<CartPojo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE swaps out any existing row that clashes on a unique key instead of
        // failing. nullif turns an id of 0 into NULL, so an item that has not been saved yet (id
        // 0) is inserted without an explicit id rather than with the literal key 0.
        return "INSERT OR REPLACE INTO `tbl_cart`(`id`,`name`,`unitPrice`,`quantity`,`qtyAvailable`,`size`,`color`,`productId`,`slug`,`sku`,`isSelected`,`image`,`originalPrice`,`discountedPrice`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartPojo value) {
        // Placeholder indexes start at 1 and follow the column order in the INSERT text, so adding
        // or moving a column means renumbering every bind after it.
        stmt.bindLong(1, value.getId());
        // Object columns bind SQL NULL when the getter returns null, because bindString cannot
        // take null; primitive columns are always bound directly.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUnitPrice() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUnitPrice());
        }
        stmt.bindLong(4, value.getQuantity());
        stmt.bindLong(5, value.getQtyAvailable());
        if (value.getSize() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSize());
        }
        if (value.getColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getColor());
        }
        stmt.bindLong(8, value.getProductId());
        if (value.getSlug() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSlug());
        }
        if (value.getSku() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSku());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers below treat any nonzero value as true.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        if (value.getImage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImage());
        }
        // originalPrice is stored as an integer and discountedPrice as a floating value; a float
        // is widened to double for binding, so it keeps its float precision.
        stmt.bindLong(13, value.getOriginalPrice());
        stmt.bindDouble(14, value.getDiscountedPrice());
      }
    };
    this.__updateAdapterOfCartPojo = new EntityDeletionOrUpdateAdapter<CartPojo>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT rolls back this one statement if it breaks a constraint, and the error
        // propagates to the caller.
        return "UPDATE OR ABORT `tbl_cart` SET `id` = ?,`name` = ?,`unitPrice` = ?,`quantity` = ?,`qtyAvailable` = ?,`size` = ?,`color` = ?,`productId` = ?,`slug` = ?,`sku` = ?,`isSelected` = ?,`image` = ?,`originalPrice` = ?,`discountedPrice` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartPojo value) {
        // Positions 1 to 14 are the SET values in column order; position 15 is the WHERE id, so
        // the same id is bound twice and the row keeps its key.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUnitPrice() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUnitPrice());
        }
        stmt.bindLong(4, value.getQuantity());
        stmt.bindLong(5, value.getQtyAvailable());
        if (value.getSize() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSize());
        }
        if (value.getColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getColor());
        }
        stmt.bindLong(8, value.getProductId());
        if (value.getSlug() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSlug());
        }
        if (value.getSku() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSku());
        }
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        if (value.getImage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImage());
        }
        stmt.bindLong(13, value.getOriginalPrice());
        stmt.bindDouble(14, value.getDiscountedPrice());
        // A CartPojo whose id matches no row updates nothing, and no error is raised.
        stmt.bindLong(15, value.getId());
      }
    };
    // Deletes a single row by id; a missing id simply changes no rows.
    this.__preparedStmtOfDeleteCartItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from tbl_cart where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCartItemQty = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // First placeholder is the new quantity, second is the row id; updateCartItemQty binds
        // them in that order.
        final String _query = "update tbl_cart set quantity = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCheckedItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update tbl_cart set isSelected = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllSelected = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so one call sets the flag on every row of the cart.
        final String _query = "update tbl_cart set isSelected = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCartItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the cart in one statement.
        final String _query = "delete from tbl_cart";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDiscountedPrice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // First placeholder is the new discountedPrice, second is the row id.
        final String _query = "update tbl_cart set discountedPrice =? where id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertCartItems(final CartPojo cartPojo) {
    // If insert throws, setTransactionSuccessful is never reached, so endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCartPojo.insert(cartPojo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCartItem(final CartPojo cartPojo) {
    __db.beginTransaction();
    try {
      // handle binds the CartPojo to the UPDATE above and runs it; the number of changed rows it
      // reports is ignored here.
      __updateAdapterOfCartPojo.handle(cartPojo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCartItem(final int cartID) {
    // The statement is acquired before the transaction starts and released after it ends, in
    // finally, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCartItem.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, cartID);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCartItem.release(_stmt);
    }
  }

  @Override
  public void updateCartItemQty(final int qty, final int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCartItemQty.acquire();
    __db.beginTransaction();
    try {
      // Bind order matters: quantity goes to placeholder 1 and id to placeholder 2. For example,
      // updateCartItemQty(3, 7) runs update tbl_cart set quantity = 3 where id = 7.
      _stmt.bindLong(1, qty);
      _stmt.bindLong(2, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCartItemQty.release(_stmt);
    }
  }

  @Override
  public void updateCheckedItem(final int id, final boolean check) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCheckedItem.acquire();
    __db.beginTransaction();
    try {
      final int _tmp;
      // Note the parameter order differs from updateCartItemQty: id comes first here.
      // updateCheckedItem(7, true) binds 1, then 7, giving update tbl_cart set isSelected = 1
      // where id = 7.
      _tmp = check ? 1 : 0;
      _stmt.bindLong(1, _tmp);
      _stmt.bindLong(2, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCheckedItem.release(_stmt);
    }
  }

  @Override
  public void updateAllSelected(final boolean checkAll) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllSelected.acquire();
    __db.beginTransaction();
    try {
      final int _tmp;
      // updateAllSelected(false) binds 0, clearing the flag on every row; true sets it to 1 on
      // every row.
      _tmp = checkAll ? 1 : 0;
      _stmt.bindLong(1, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllSelected.release(_stmt);
    }
  }

  @Override
  public void deleteAllCartItems() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCartItems.acquire();
    __db.beginTransaction();
    try {
      // There are no parameters to bind; the same reusable statement runs as it is.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCartItems.release(_stmt);
    }
  }

  @Override
  public void updateDiscountedPrice(final float discount, final int cartId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDiscountedPrice.acquire();
    __db.beginTransaction();
    try {
      // The float discount is bound as a double; cartId picks the row, and an unknown id changes
      // nothing.
      _stmt.bindDouble(1, discount);
      _stmt.bindLong(2, cartId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDiscountedPrice.release(_stmt);
    }
  }

  @Override
  public LiveData<List<CartPojo>> selectCartItems() {
    // select * returns every column, and the column indexes are looked up by name below, so the
    // column order of the table does not matter to this reader.
    final String _sql = "select * from tbl_cart";
    // The query is acquired once and kept for the life of the LiveData, because compute may run it
    // many times; it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database query executor, not on the caller's thread, the first time the
    // LiveData becomes active and again after each invalidate.
    return new ComputableLiveData<List<CartPojo>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<CartPojo> compute() {
        // The observer is created lazily on the first compute and then reused, so later runs do
        // not register a second observer.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_cart") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to tbl_cart marks the value stale; invalidate makes compute run again
              // and post a fresh list.
              invalidate();
            }
          };
          // Registered as a weak observer, so the tracker does not keep this LiveData alive on its
          // own.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow fails at once if a column is missing from the result, instead of
          // reading a wrong index later.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfUnitPrice = _cursor.getColumnIndexOrThrow("unitPrice");
          final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
          final int _cursorIndexOfQtyAvailable = _cursor.getColumnIndexOrThrow("qtyAvailable");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
          final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
          final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
          final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
          final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
          final int _cursorIndexOfOriginalPrice = _cursor.getColumnIndexOrThrow("originalPrice");
          final int _cursorIndexOfDiscountedPrice = _cursor.getColumnIndexOrThrow("discountedPrice");
          // The list is sized to the row count up front; an empty table yields an empty list,
          // never null.
          final List<CartPojo> _result = new ArrayList<CartPojo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CartPojo _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUnitPrice;
            _tmpUnitPrice = _cursor.getString(_cursorIndexOfUnitPrice);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final int _tmpQtyAvailable;
            _tmpQtyAvailable = _cursor.getInt(_cursorIndexOfQtyAvailable);
            final String _tmpSize;
            _tmpSize = _cursor.getString(_cursorIndexOfSize);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final String _tmpSlug;
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final boolean _tmpIsSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
            // Any nonzero stored value reads as true, so only 0 is false.
            _tmpIsSelected = _tmp != 0;
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpOriginalPrice;
            _tmpOriginalPrice = _cursor.getInt(_cursorIndexOfOriginalPrice);
            final float _tmpDiscountedPrice;
            _tmpDiscountedPrice = _cursor.getFloat(_cursorIndexOfDiscountedPrice);
            _item = new CartPojo(_tmpId,_tmpName,_tmpUnitPrice,_tmpQuantity,_tmpQtyAvailable,_tmpSize,_tmpColor,_tmpProductId,_tmpSlug,_tmpImage,_tmpSku,_tmpIsSelected,_tmpOriginalPrice,_tmpDiscountedPrice);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query itself must survive for the next recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is returned to Room's pool only when this LiveData object is garbage
        // collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<CartPojo> getCartItems() {
    // Runs the query on the calling thread and returns a snapshot list that does not update when
    // the table changes.
    final String _sql = "select * from tbl_cart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUnitPrice = _cursor.getColumnIndexOrThrow("unitPrice");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
      final int _cursorIndexOfQtyAvailable = _cursor.getColumnIndexOrThrow("qtyAvailable");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfOriginalPrice = _cursor.getColumnIndexOrThrow("originalPrice");
      final int _cursorIndexOfDiscountedPrice = _cursor.getColumnIndexOrThrow("discountedPrice");
      // An empty table gives an empty list rather than null.
      final List<CartPojo> _result = new ArrayList<CartPojo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CartPojo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUnitPrice;
        _tmpUnitPrice = _cursor.getString(_cursorIndexOfUnitPrice);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        final int _tmpQtyAvailable;
        _tmpQtyAvailable = _cursor.getInt(_cursorIndexOfQtyAvailable);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final int _tmpProductId;
        _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        final String _tmpSlug;
        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final int _tmpOriginalPrice;
        _tmpOriginalPrice = _cursor.getInt(_cursorIndexOfOriginalPrice);
        final float _tmpDiscountedPrice;
        _tmpDiscountedPrice = _cursor.getFloat(_cursorIndexOfDiscountedPrice);
        _item = new CartPojo(_tmpId,_tmpName,_tmpUnitPrice,_tmpQuantity,_tmpQtyAvailable,_tmpSize,_tmpColor,_tmpProductId,_tmpSlug,_tmpImage,_tmpSku,_tmpIsSelected,_tmpOriginalPrice,_tmpDiscountedPrice);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the one-shot query are freed in finally, so they are released even if
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<CartPojo> getProductById(final int product_id) {
    // Matches on productId, not on the row id, so several rows for different colors or sizes can
    // match.
    final String _sql = "select * from tbl_cart where productId = ?";
    // The argument is bound once, before the LiveData exists, so every recompute queries the same
    // product_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, product_id);
    return new ComputableLiveData<CartPojo>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected CartPojo compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_cart") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfUnitPrice = _cursor.getColumnIndexOrThrow("unitPrice");
          final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
          final int _cursorIndexOfQtyAvailable = _cursor.getColumnIndexOrThrow("qtyAvailable");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
          final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
          final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
          final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
          final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
          final int _cursorIndexOfOriginalPrice = _cursor.getColumnIndexOrThrow("originalPrice");
          final int _cursorIndexOfDiscountedPrice = _cursor.getColumnIndexOrThrow("discountedPrice");
          final CartPojo _result;
          // Only the first matching row is read; when several rows share the productId, which one
          // comes first is not fixed by the query.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUnitPrice;
            _tmpUnitPrice = _cursor.getString(_cursorIndexOfUnitPrice);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final int _tmpQtyAvailable;
            _tmpQtyAvailable = _cursor.getInt(_cursorIndexOfQtyAvailable);
            final String _tmpSize;
            _tmpSize = _cursor.getString(_cursorIndexOfSize);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final String _tmpSlug;
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final boolean _tmpIsSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp != 0;
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpOriginalPrice;
            _tmpOriginalPrice = _cursor.getInt(_cursorIndexOfOriginalPrice);
            final float _tmpDiscountedPrice;
            _tmpDiscountedPrice = _cursor.getFloat(_cursorIndexOfDiscountedPrice);
            _result = new CartPojo(_tmpId,_tmpName,_tmpUnitPrice,_tmpQuantity,_tmpQtyAvailable,_tmpSize,_tmpColor,_tmpProductId,_tmpSlug,_tmpImage,_tmpSku,_tmpIsSelected,_tmpOriginalPrice,_tmpDiscountedPrice);
          } else {
            // With no matching row the LiveData value becomes null, so observers must handle a
            // missing item.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<CartPojo> getFinalCartItems(final boolean checkedStatus) {
    // The boolean is compared against the stored 0 or 1, so true matches rows stored as 1 and
    // false matches rows stored as 0.
    final String _sql = "select * from tbl_cart where isSelected=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // getFinalCartItems(true) binds 1 and returns only the selected rows; false binds 0 and
    // returns the unselected ones.
    _tmp = checkedStatus ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUnitPrice = _cursor.getColumnIndexOrThrow("unitPrice");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
      final int _cursorIndexOfQtyAvailable = _cursor.getColumnIndexOrThrow("qtyAvailable");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfOriginalPrice = _cursor.getColumnIndexOrThrow("originalPrice");
      final int _cursorIndexOfDiscountedPrice = _cursor.getColumnIndexOrThrow("discountedPrice");
      final List<CartPojo> _result = new ArrayList<CartPojo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CartPojo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUnitPrice;
        _tmpUnitPrice = _cursor.getString(_cursorIndexOfUnitPrice);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        final int _tmpQtyAvailable;
        _tmpQtyAvailable = _cursor.getInt(_cursorIndexOfQtyAvailable);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final int _tmpProductId;
        _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        final String _tmpSlug;
        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        final boolean _tmpIsSelected;
        // Named _tmp_1 because _tmp already holds the bound argument in the enclosing scope.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final int _tmpOriginalPrice;
        _tmpOriginalPrice = _cursor.getInt(_cursorIndexOfOriginalPrice);
        final float _tmpDiscountedPrice;
        _tmpDiscountedPrice = _cursor.getFloat(_cursorIndexOfDiscountedPrice);
        _item = new CartPojo(_tmpId,_tmpName,_tmpUnitPrice,_tmpQuantity,_tmpQtyAvailable,_tmpSize,_tmpColor,_tmpProductId,_tmpSlug,_tmpImage,_tmpSku,_tmpIsSelected,_tmpOriginalPrice,_tmpDiscountedPrice);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int returnCartCount() {
    // Runs synchronously and reads the single count value from column 0.
    final String _sql = "select count(*) from tbl_cart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The count query returns one row even when the table is empty, so 0 comes from the count
      // itself; the else branch only covers a result with no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> returnCheckedCartCount(final boolean checkedStatus) {
    // Counts rows whose isSelected equals the bound 0 or 1, and recomputes on every change to
    // tbl_cart.
    final String _sql = "select count(*) from tbl_cart where isSelected=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = checkedStatus ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return new ComputableLiveData<Integer>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Integer compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_cart") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // A count column is never NULL, but the reader still maps NULL or a missing row to a
          // null Integer, so observers should not unbox it without a check.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public CartPojo returnCurrentCartItem(final int productId, final String color, final String size) {
    // Finds one cart row by productId, color and size together.
    final String _sql = "select * from tbl_cart where productId=? and color=? and size=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    _argIndex = 2;
    // A null color or size binds SQL NULL, and since = NULL is never true in SQL, such a call
    // matches no row and returns null.
    if (color == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, color);
    }
    _argIndex = 3;
    if (size == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, size);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUnitPrice = _cursor.getColumnIndexOrThrow("unitPrice");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
      final int _cursorIndexOfQtyAvailable = _cursor.getColumnIndexOrThrow("qtyAvailable");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfOriginalPrice = _cursor.getColumnIndexOrThrow("originalPrice");
      final int _cursorIndexOfDiscountedPrice = _cursor.getColumnIndexOrThrow("discountedPrice");
      final CartPojo _result;
      // Only the first match is read; with no match the method returns null, not an empty item.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUnitPrice;
        _tmpUnitPrice = _cursor.getString(_cursorIndexOfUnitPrice);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        final int _tmpQtyAvailable;
        _tmpQtyAvailable = _cursor.getInt(_cursorIndexOfQtyAvailable);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final int _tmpProductId;
        _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        final String _tmpSlug;
        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final int _tmpOriginalPrice;
        _tmpOriginalPrice = _cursor.getInt(_cursorIndexOfOriginalPrice);
        final float _tmpDiscountedPrice;
        _tmpDiscountedPrice = _cursor.getFloat(_cursorIndexOfDiscountedPrice);
        _result = new CartPojo(_tmpId,_tmpName,_tmpUnitPrice,_tmpQuantity,_tmpQtyAvailable,_tmpSize,_tmpColor,_tmpProductId,_tmpSlug,_tmpImage,_tmpSku,_tmpIsSelected,_tmpOriginalPrice,_tmpDiscountedPrice);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released right after use because, unlike the LiveData readers, nothing runs
      // it again.
      _statement.release();
    }
  }
}
