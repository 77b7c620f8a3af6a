package com.jalvono.wa.copywriting.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.jalvono.wa.copywriting.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the app's screens. Subclasses supply the layout through getLayoutId and do their setup
 * in init, which runs only after the layout is set and ButterKnife fields are bound.
 */
public abstract class BaseActivity extends QMUIActivity {
    protected BaseActivity activity;
    protected Context context;
    private QMUITipDialog progressDialog;
    private QMUITipDialog tipDialog;

    /**
     * Runs from the delayed callback posted by the tip methods. onDestroy sets tipDialog to null,
     * so the null check covers a timer that fires after the activity is gone.
     */
    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    protected abstract int getLayoutId();

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected abstract void init();

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * EventBus rejects a second registration of the same subscriber, so the check makes repeat
     * calls harmless. onDestroy undoes this.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onPreCreate() {
    }

    /**
     * Each call dismisses the earlier tip and replaces tipDialog. Only the newest tip is tracked,
     * dismissed by the timer and cancelled in onDestroy.
     */
    protected void showSuccessTip(View view, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(message);
        dismissTipDialog();
        tipDialog = builder.create();
        tipDialog.show();
        // dismissTipDialog reads the field when the timer fires. If another tip was shown within
        // the second, the newer one is dismissed.
        view.postDelayed(this::dismissTipDialog, 1000L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: returning from the system permission screen
        if (requestCode == XXPermissions.REQUEST_CODE) {
            onPermissionReturned();
        } else {
            handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the latest loading dialog is kept in progressDialog, so an earlier one is dismissed
     * first. dismissProgressDialog and onDestroy act only on the latest.
     */
    protected void showLoading(String message) {
        dismissProgressDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        progressDialog = builder.create();
        progressDialog.show();
    }

    protected void showLoadingUncancelable(String message) {
        dismissProgressDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        // create(false) builds the dialog as not cancelable. Otherwise this is the same as
        // showLoading.
        progressDialog = builder.create(false);
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. context and activity are set before onPreCreate so the hook can use them.
        // onPreCreate runs before setContentView. ButterKnife.bind needs the inflated layout. init
        // comes last so bound views exist.
        super.onCreate(savedInstanceState);
        if (isStatusBarDark()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        context = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        onPreCreate();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    protected void showFailTip(View view, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(message);
        dismissTipDialog();
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(this::dismissTipDialog, 1000L);
    }

    protected void onPermissionReturned() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    // Stand-in for the banner ad slot: no ad is loaded, the container stays empty.
    protected void setupContainer(FrameLayout container) {
    }

    // Stand-in for the ad shown before an action: runs performAction at once.
    protected void startAction() {
        performAction();
    }

    // The action that follows the ad stand-in; empty unless a screen overrides it.
    protected void performAction() {
    }

    // Stand-in for the VIP purchase, which is not rebuilt: says saving images needs VIP, sells nothing.
    protected void showVipDialog() {
        new AlertDialog.Builder(this)
                .setMessage("保存图片需要开通VIP会员")
                .setPositiveButton("知道了", null)
                .show();
    }

    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish() so the exit animation replaces the default one.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a screen that is being torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Fields are cleared as well as cancelled so any delayed dismiss still pending finds null.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }
}
