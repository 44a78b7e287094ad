// Stand-in for the autoimageslider library, which no registry serves: only what the app calls.
package com.smarteist.autoimageslider;

/**
 * How the slider changes from one page to the next.
 */
public enum SliderAnimations {
    /**
     * Only SIMPLETRANSFORMATION exists here; the library's enum has many more.
     */
    SIMPLETRANSFORMATION
}
