package com.synnapps.carouselview;

/**
 * Stand-in (stubs/) for the carousel library: a tap on a page.
 */
public interface ImageClickListener {
    void onClick(int position);
}
