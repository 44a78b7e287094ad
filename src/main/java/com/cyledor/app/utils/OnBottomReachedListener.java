/*
 * Declares one callback method that receives an int argument, activeSize.
 */
package com.cyledor.app.utils;

public interface OnBottomReachedListener {
    void onBottomReached(final int activeSize);
}
