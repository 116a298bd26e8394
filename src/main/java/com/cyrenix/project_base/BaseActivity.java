/*
 * Base Activity that runs a fixed setup sequence in onCreate and gives subclasses helpers for
 * loading, toasts and the keyboard. onCreate registers the screen with AppManager and tints the
 * status bar. It then sets the layout from initLayoutId, builds the loading dialog and locks the
 * orientation, and only after that calls initTitle and initView. Because of this order, subclasses
 * can look up views and use the dialog inside initView. A touch-down outside the focused EditText
 * hides the keyboard. All resources pass through the font-scale wrapper, and onDestroy removes the
 * screen from AppManager.
 */
package com.cyrenix.project_base;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrenix.project_base.permission.AndPermission;
import com.cyrenix.project_base.utils.LoaddingDialog;
import com.cyrenix.project_base.utils.LogUtils;
import com.cyrenix.project_base.utils.ScreenUtils;
import com.cyrenix.project_base.utils.SystemBarTintManager;
import com.cyrenix.project_base.utils.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created in init(), so any loading call made before onCreate reaches init would find it null.
     */
    private LoaddingDialog loaddingDialog;

    public String param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("BaseActivity", getLocalClassName());
        AppManager.getAppManager().addActivity(this);
        //set status bar color
        setStatusBarColor();

        // A return value of 0 skips setContentView, which lets a subclass set its content some
        // other way.
        int layout = initLayoutId();
        if (layout != 0) {
            setContentView(layout);
        }
        // Must come before initView so the dialog exists and the orientation is already requested
        // when subclass code runs.
        init();
        initTitle();
        initView();
    }

    protected void setStatusBarColor(){
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.changStatusIconCollor(this, false);
        // From KitKat up to, but not including, Lollipop, the status bar is coloured through a
        // tint view from a resource. On Lollipop and later the window's status bar colour is set
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_title_bg);
        }else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.parseColor("#1d1d35"));
        }
    }

    private void init() {
        loaddingDialog = new LoaddingDialog(this);
        loaddingDialog.setCancelable(false);
        // This lookup goes through the getResources override below, so it reads the font-scaled
        // Resources.
        boolean isPortrait = getResources().getBoolean(R.bool.portrait_only);
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void showTip(final String msg) {
        // Posted to the UI thread so a background thread can call it. The int overload below shows
        // the toast directly, without posting.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showMessage(msg);

            }
        });
    }

    public void showTip(int resId) {
        ToastUtils.showMessage(resId);
    }

    ////////////////////////////// 自定义加载框 ///////////////////////////////////

    public void showLoading() {

        // Posted so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loaddingDialog.defaultShow();
            }
        });

    }

    /**
     * Only changes the dialog's tip text. It does not call defaultShow.
     */
    public void showLoading(String tip) {
        loaddingDialog.setTip(tip);
    }

    public void dismissLoading() {
        loaddingDialog.dismiss();
    }

    protected void initTitle() {
    }

    ////////////////////////////// 权限管理 start ///////////////////////////////////

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    ///////////////////////////// 权限管理 end /////////////////////////////////////////

    ///////////////////////////// 软件盘管理 star /////////////////////////////////////////

    /**
     * 点击输入框以外的区域时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN. The event is always passed on to super, so the tap is still
        // handled normally after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isShouldHideKeyboard returns false for a null view, so v is non-null whenever
            // hideKeyboard runs.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For
            // example, with an EditText at left 100 and width 200 (right 300), a touch at x = 300
            // fails x < 300 and hides the keyboard.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 请求打开软件盘
     */
    public void showSoftInput(EditText editText) {
        // The field is made focusable and given focus first, because the input method only shows
        // for a view that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    ///////////////////////////// 软件盘管理 end /////////////////////////////////////////

    @Override
    protected void onDestroy() {
        // Removes the screen from AppManager before the framework's teardown runs.
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    /**
     * Every screen's text follows the scale chosen on the font-size screen.
     */
    @Override
    public Resources getResources() {
        // Wraps every lookup, including the R.bool read in init.
        return ScreenUtils.applyFontScale(super.getResources());
    }

    /**
     * Layout resource that onCreate inflates; return 0 to skip inflation.
     */
    public abstract int initLayoutId();

    /**
     * Called last in onCreate, after the layout, the dialog and initTitle are ready.
     */
    public abstract void initView();

}
