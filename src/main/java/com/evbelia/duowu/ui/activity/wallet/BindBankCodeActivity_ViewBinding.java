/*
 * Binds the activity's ll_phone field to its LinearLayout, taking views from the window's decor
 * view unless a source view is given. unbind clears that field, and a second unbind throws
 * IllegalStateException because target is set to null first.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbelia.duowu.R;

public class BindBankCodeActivity_ViewBinding implements Unbinder {
  private BindBankCodeActivity target;

  public BindBankCodeActivity_ViewBinding(BindBankCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindBankCodeActivity_ViewBinding(BindBankCodeActivity target, View source) {
    this.target = target;

    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BindBankCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_phone = null;
  }
}
