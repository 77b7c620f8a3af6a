/*
 * Shows the images from the app's image folder in a three-column grid, and tapping one opens
 * PicturesActivity at that position. Reading the folder depends on MANAGE_EXTERNAL_STORAGE. init
 * requests it and loads the grid only when everything is granted; otherwise it shows a denied
 * state whose button opens the permission settings. onResume reloads whenever the permission is
 * already held, which also picks up a grant made on that settings screen. Each load fills the
 * adapter and then updates the empty-state text.
 */
package com.jalvono.wa.copywriting.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.doris.media.picker.model.MediaMimeType
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.jalvono.wa.copywriting.App
import com.jalvono.wa.copywriting.R
import com.jalvono.wa.copywriting.ViewIds
import com.jalvono.wa.copywriting.adapter.DownloadAdapter
import com.jalvono.wa.copywriting.base.BaseActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import f.a.a.a.h.a

class DownloadActivity : BaseActivity() {

    /**
     * Set in init and read by pickImages, so pickImages must not run before init has created it.
     */
    private lateinit var adapter: DownloadAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_download
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a permission granted in system settings takes effect on
        // return without a new request.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            pickImages()
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).apply {
            setTitle("我的下载")
            addLeftBackImageButton().setOnClickListener { finish() }
        }

        adapter = DownloadAdapter(arrayListOf())
        adapter.setOnItemClickListener { _, _, position ->
            PicturesActivity.launchWithMedia(
                this@DownloadActivity,
                ArrayList(adapter.data), position
            )
        }
        findViewById<RecyclerView>(ViewIds.recycler_download).apply {
            layoutManager = GridLayoutManager(this@DownloadActivity, 3)
            adapter = this@DownloadActivity.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        XXPermissions.with(this).apply {
            permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>?, allGranted: Boolean) {
                    // allGranted is false when only part of the request was granted; that case
                    // gets the same denied view as a full denial.
                    if (allGranted) {
                        pickImages()
                    } else {
                        showPermissionDeniedView()
                    }
                }

                override fun onDenied(
                    deniedList: List<String?>?,
                    doNotAskAgain: Boolean
                ) {
                    // The superclass handler runs first, then the in-page denied state with its
                    // settings button is shown.
                    super.onDenied(deniedList, doNotAskAgain)
                    showPermissionDeniedView()
                }
            })
        }

        setupContainer(findViewById(ViewIds.fl_container))
    }

    // Loads the images saved in the app's image folder
    private fun pickImages() {
        // Receives the app's image path and image mime type; the callback replaces the grid
        // contents with the returned list and hides the loading view.
        a.f(
            this,
            MediaMimeType.IMAGE_DEFAULT_AND_GIF,
            0, 0,
            App.getContext().imgPath
        ) {
            adapter.setList(it)
            findViewById<QMUIEmptyView>(ViewIds.empty_download)?.hide()
            updateEmptyView()
        }
    }

    private fun showPermissionDeniedView() {
        findViewById<QMUIEmptyView>(ViewIds.empty_download).show(
            false,
            "未授予访问本地存储权限，无法查看我的下载", null,
            "去授权", View.OnClickListener {
                // Opens the permission settings screen; on return, the onResume check reloads the
                // grid if access was granted.
                XXPermissions.startPermissionActivity(this@DownloadActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")
            }
        )
    }

    private fun updateEmptyView() {
        // Returns early if the empty-state view is absent; otherwise 0 items shows it and any
        // positive count hides it.
        val emptyView: TextView = findViewById(ViewIds.tv_download_empty) ?: return
        val visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
        emptyView.visibility = visibility
    }
}
