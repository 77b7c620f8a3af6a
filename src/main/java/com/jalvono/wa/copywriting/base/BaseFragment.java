package com.jalvono.wa.copywriting.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the app's fragments. needInit limits lazyInit to one run per fragment instance.
 * initViews runs every time the view is created, once getView() returns it, before lazyInit.
 */
public abstract class BaseFragment extends QMUIFragment {
    protected Activity activity;
    protected Context context;
    private QMUITipDialog progressDialog;
    private QMUITipDialog tipDialog;
    private boolean needInit = true;

    @Override
    protected View onCreateView() {
        // activity and context are refreshed on each view creation, before ButterKnife binds and
        // before initViews runs.
        this.activity = getActivity();
        this.context = getContext();
        // Inflated with no parent. ButterKnife binds against this root before initViews can use
        // the fields.
        View rootView = LayoutInflater.from(this.activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // initViews runs here, not in onCreateView, so getView() already returns the root it
        // looks views up in.
        initViews();
        // lazyInit runs only the first time the view is set up
        if (this.needInit) {
            lazyInit();
            this.needInit = false;
        }
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void lazyInit() {
    }

    // Stand-in for the ad shown before a launch: runs launchSelected at once.
    protected void prepareLaunch() {
        launchSelected();
    }

    // Opens what the user picked; empty unless a fragment overrides it.
    protected void launchSelected() {
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onPermissionReturned() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: returning from the system permission screen
        if (requestCode == XXPermissions.REQUEST_CODE) {
            onPermissionReturned();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, then dialogs are cancelled and nulled, the same
        // order as in BaseActivity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (this.tipDialog != null) {
            this.tipDialog.cancel();
            this.tipDialog = null;
        }
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
            this.progressDialog = null;
        }
    }
}
