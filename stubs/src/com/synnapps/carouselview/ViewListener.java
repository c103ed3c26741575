package com.synnapps.carouselview;

import android.view.View;

/**
 * Stand-in (stubs/) for the carousel library: makes the view of one page.
 */
public interface ViewListener {
    View setViewForPosition(int position);
}
