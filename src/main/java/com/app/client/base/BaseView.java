/*
 * Callbacks a view implements to show error, loading and empty states.
 */
package com.app.client.base;

public interface BaseView {
    void showError();

    void showLoading();

    void showEmpty();
}
