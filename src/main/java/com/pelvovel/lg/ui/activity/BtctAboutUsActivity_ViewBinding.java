/*
 * Connects the Btct_iv_left view to BtctAboutUsActivity.onClick, and detaches it again in unbind.
 * unbind can run only once, because target is cleared on the first call.
 */
package com.pelvovel.lg.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvovel.lg.R;

public class BtctAboutUsActivity_ViewBinding implements Unbinder {
  public BtctAboutUsActivity target;

  public View clickView;

  public BtctAboutUsActivity_ViewBinding(final BtctAboutUsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such view, and the message names the handler it was meant for.
    view = Utils.findRequiredView(source, R.id.Btct_iv_left, "method 'onClick'");
    clickView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap does not
    // call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
