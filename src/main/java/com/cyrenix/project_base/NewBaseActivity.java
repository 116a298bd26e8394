/*
 * Base Activity that supports ButterKnife binding and a default back button, in addition to the
 * usual setup. When getLayoutId is non-zero, onCreate sets the content, binds views and wires the
 * back button. It then builds the loading dialog, locks the orientation, tints the status bar, and
 * finally calls initViews and loadData. getLayoutId, initViews and loadData are not defined in
 * this class, so subclasses supply them. ImageViews registered through addImageView have their
 * drawables detached in onDestroy. All resources pass through the font-scale wrapper.
 */
package com.cyrenix.project_base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.batman.ui.widget.UINavigationView;
import com.cyrenix.project_base.utils.LoaddingDialog;
import com.cyrenix.project_base.utils.LogUtils;
import com.cyrenix.project_base.utils.ScreenUtils;
import com.cyrenix.project_base.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public abstract class NewBaseActivity extends AppCompatActivity implements BaseViewInterface {

    /**
     * Evaluated per instance, so it holds the subclass's simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Activity mContext;
    /**
     * Set to null by releaseImageView in onDestroy, so it can only take views before then.
     */
    protected List<ImageView> imageViews = new ArrayList<>();

    public static final int REQUEST_CODE_UNKNOWN_APP = 991;

    //设置默认头，返回按钮
    protected void setDefaultBack(){
        // Screens whose layout lacks R.id.uinv get no back button. On screens that have it, a
        // click calls onBackPressed.
        UINavigationView uinv = findViewById(R.id.uinv);
        if(uinv != null) {
            uinv.setNavigationBack(R.drawable.icon_back_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
    private LoaddingDialog loaddingDialog;

    private void init(){
        loaddingDialog = new LoaddingDialog(this);
        loaddingDialog.setCancelable(false);
        boolean isPortrait = getResources().getBoolean(R.bool.portrait_only);
        if(isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    ////////////////////////////// 自定义加载框 ///////////////////////////////////

    public void showLoading() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loaddingDialog.defaultShow();
            }
        });

    }

    public void showLoading(String tip) {
        loaddingDialog.setTip(tip);
    }

    public void dismissLoading() {
        loaddingDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("BaseActivity", getLocalClassName());
        AppManager.getAppManager().addActivity(this);
        // A return value of 0 skips content, binding and the back button. ButterKnife.bind must
        // come after setContentView so the views it binds exist.
        if(getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
            setDefaultBack();
        }
        init();
        setStatusBarColor();
        mContext = this;
        initViews();
        // savedInstanceState is null on first creation and holds saved state after a restore.
        loadData(savedInstanceState);
    }

    protected void setStatusBarColor(){
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.changStatusIconCollor(this, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_title_bg);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.parseColor("#1d1d35"));
        }
    }

    @Override
    protected void onDestroy() {
        // Runs super first, then releases images, then removes the screen from AppManager.
        super.onDestroy();
        releaseImageView();
        AppManager.getAppManager().finishActivity(this);
    }

    protected void addImageView(ImageView imageView){
        if (imageView != null)
            imageViews.add(imageView);
    }

    private void releaseImageView() {
        // With nothing registered, the loop is skipped and the list is only cleared and dropped.
        if (imageViews == null || imageViews.size() <= 0) {
            imageViews.clear();
            imageViews = null;
            return;
        }
        for (ImageView imageView : imageViews) {
            Drawable drawable = imageView.getDrawable();
            // Clearing the callback stops the drawable from keeping a reference back to the view.
            // Image and background are then cleared as well.
            if (drawable != null)
                drawable.setCallback(null);
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
        }
        imageViews.clear();
        imageViews = null;
    }

    protected void showKeyboard(boolean isShow){
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(isShow){
            // With no focused view, the keyboard is toggled with SHOW_FORCED. Otherwise it is
            // shown for the focused view. Hiding happens only when some view has focus.
            if( this.getCurrentFocus() == null ){
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }else{
                imm.showSoftInput(this.getCurrentFocus(), 0);
            }
        }else{
            if (this.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Every screen's text follows the scale chosen on the font-size screen.
     */
    @Override
    public Resources getResources() {
        // Wraps every lookup, including the R.bool read in init.
        return ScreenUtils.applyFontScale(super.getResources());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
