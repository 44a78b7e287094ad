/*
 * Creates, opens, checks and clears tbl_cart, the single table of KtmDB, and lazily creates its
 * DAO. createOpenHelper wraps a RoomOpenHelper delegate for schema version 5. On a fresh database
 * it runs createAllTables and then the registered onCreate callbacks. On every open it stores the
 * database, starts the invalidation tracker and runs the onOpen callbacks. validateMigration
 * compares the table against the expected column list. The invalidation tracker watches tbl_cart,
 * so LiveData queries from the DAO update when the cart changes.
 */
package com.cyledor.app.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class KtmDB_Impl extends KtmDB {
  private volatile CartDao _cartDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 5 is the schema version. Opening a database stored at another version triggers migration,
    // which KtmDB configures as destructive.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_cart` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `unitPrice` TEXT, `quantity` INTEGER NOT NULL, `qtyAvailable` INTEGER NOT NULL, `size` TEXT, `color` TEXT, `productId` INTEGER NOT NULL, `slug` TEXT, `sku` TEXT, `isSelected` INTEGER NOT NULL, `image` TEXT, `originalPrice` INTEGER NOT NULL, `discountedPrice` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in Room's master table. On later opens, RoomOpenHelper
        // compares it with the hash passed below to detect a schema that no longer matches.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"278c6374ffa9b44ca8fdbc4facf42bdb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only tbl_cart is dropped. This is what a destructive fallback runs before it calls
        // createAllTables again.
        _db.execSQL("DROP TABLE IF EXISTS `tbl_cart`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored and the tracker set up before the callbacks run. Otherwise
        // LiveData queries would not see invalidations.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each column's entry records its SQL type, whether it is NOT NULL, and its primary-key
        // position. Only id is part of the key, at position 1.
        final HashMap<String, TableInfo.Column> _columnsTblCart = new HashMap<String, TableInfo.Column>(14);
        _columnsTblCart.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTblCart.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTblCart.put("unitPrice", new TableInfo.Column("unitPrice", "TEXT", false, 0));
        _columnsTblCart.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0));
        _columnsTblCart.put("qtyAvailable", new TableInfo.Column("qtyAvailable", "INTEGER", true, 0));
        _columnsTblCart.put("size", new TableInfo.Column("size", "TEXT", false, 0));
        _columnsTblCart.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsTblCart.put("productId", new TableInfo.Column("productId", "INTEGER", true, 0));
        _columnsTblCart.put("slug", new TableInfo.Column("slug", "TEXT", false, 0));
        _columnsTblCart.put("sku", new TableInfo.Column("sku", "TEXT", false, 0));
        _columnsTblCart.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0));
        _columnsTblCart.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsTblCart.put("originalPrice", new TableInfo.Column("originalPrice", "INTEGER", true, 0));
        _columnsTblCart.put("discountedPrice", new TableInfo.Column("discountedPrice", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblCart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblCart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblCart = new TableInfo("tbl_cart", _columnsTblCart, _foreignKeysTblCart, _indicesTblCart);
        final TableInfo _existingTblCart = TableInfo.read(_db, "tbl_cart");
        // The table read from disk must match the expected schema exactly, including columns,
        // foreign keys and indices. If it does not, opening fails.
        if (! _infoTblCart.equals(_existingTblCart)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_cart(com.cyledor.app.model.cart.CartPojo).\n"
                  + " Expected:\n" + _infoTblCart + "\n"
                  + " Found:\n" + _existingTblCart);
        }
      }
    }, "278c6374ffa9b44ca8fdbc4facf42bdb", "031cbdda711422cb4c514181a71de514");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only this table is tracked, so any write to tbl_cart notifies the observers.
    return new InvalidationTracker(this, "tbl_cart");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deletes every cart row inside one transaction, so either all rows go or none do.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tbl_cart`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the WAL before VACUUM, so the removed data is written back and the file can
      // shrink. VACUUM runs only when no outer transaction is open, because it cannot run inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CartDao cartDao() {
    // The volatile field lets this fast path skip locking once the DAO exists. The check inside
    // the lock ensures only one CartDao_Impl is ever created.
    if (_cartDao != null) {
      return _cartDao;
    } else {
      synchronized(this) {
        if(_cartDao == null) {
          _cartDao = new CartDao_Impl(this);
        }
        return _cartDao;
      }
    }
  }
}
