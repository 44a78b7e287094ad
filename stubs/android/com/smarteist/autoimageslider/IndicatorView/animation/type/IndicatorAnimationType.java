// Stand-in for the autoimageslider library, which no registry serves: only what the app calls.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * How the slider's page indicator moves between pages.
 */
public enum IndicatorAnimationType {
    /**
     * Only WORM exists here; the library's enum has several more kinds.
     */
    WORM
}
