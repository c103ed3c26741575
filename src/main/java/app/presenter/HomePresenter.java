/*
 * Single hook that hands a presenter its view and host activity.
 */
package app.presenter;

import android.app.Activity;

public interface HomePresenter {
    void attach(Object view, Activity activity);
}
