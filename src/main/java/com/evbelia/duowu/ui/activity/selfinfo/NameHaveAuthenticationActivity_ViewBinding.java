/*
 * Binds three views of NameHaveAuthenticationActivity into the activity's fields through
 * Butterknife: the navigation bar and the name and ID number text views. It clears them again on
 * unbind. Utils.findRequiredViewAsType fails when a view id is missing or has another type.
 * unbind() may run only once; a second call throws IllegalStateException because the target is
 * already cleared.
 */
package com.evbelia.duowu.ui.activity.selfinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.batman.ui.widget.UINavigationView;
import com.evbelia.duowu.R;

public class NameHaveAuthenticationActivity_ViewBinding implements Unbinder {
  private NameHaveAuthenticationActivity target;

  public NameHaveAuthenticationActivity_ViewBinding(NameHaveAuthenticationActivity target) {
    // With no root given, views are looked up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public NameHaveAuthenticationActivity_ViewBinding(NameHaveAuthenticationActivity target,
      View source) {
    this.target = target;

    target.mUinv = Utils.findRequiredViewAsType(source, R.id.uinv, "field 'mUinv'", UINavigationView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", TextView.class);
    target.mEtIdNumber = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'mEtIdNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    NameHaveAuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUinv = null;
    target.mEtName = null;
    target.mEtIdNumber = null;
  }
}
