/*
 * Connects NameAuthenticationActivity's annotated fields to views in its layout and wires the
 * submit button's click to onViewClicked. The one-argument constructor binds against the
 * activity's decor view. unbind then nulls every bound field and detaches the click listener, and
 * it can be called only once.
 */
package com.evbelia.duowu.ui.activity.selfinfo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.batman.ui.widget.UINavigationView;
import com.evbelia.duowu.R;
import com.evbelia.duowu.witget.MyUIClearEditText;

public class NameAuthenticationActivity_ViewBinding implements Unbinder {
  private NameAuthenticationActivity target;

  private View mBtnPayView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set when
   * this runs.
   */
  public NameAuthenticationActivity_ViewBinding(NameAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NameAuthenticationActivity_ViewBinding(final NameAuthenticationActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.mUinv = Utils.findRequiredViewAsType(source, R.id.uinv, "field 'mUinv'", UINavigationView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", MyUIClearEditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", MyUIClearEditText.class);
    target.mEtIdNumber = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'mEtIdNumber'", MyUIClearEditText.class);
    // The view is found once, cast for the field, and kept in mBtnPayView so that unbind can
    // remove its listener.
    View view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.btn_pay, "field 'mBtn'", Button.class);
    mBtnPayView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, which limits duplicate submissions
    // through onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.llNumber = Utils.findRequiredViewAsType(source, R.id.ll_number, "field 'llNumber'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NameAuthenticationActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUinv = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtIdNumber = null;
    target.mBtn = null;
    target.llName = null;
    target.llPhone = null;
    target.llNumber = null;

    // Removes the listener so the button no longer holds a reference to this binding or the
    // activity.
    mBtnPayView.setOnClickListener(null);
    mBtnPayView = null;
  }
}
