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
import f.a.a.a.h.a
import f.c.a.d_2
import f.c.a.e_2
import f.c.a.k_2

class DownloadActivity : BaseActivity() {

    /**
     * pickImages and updateEmptyView read this, so they must not run before init assigns it, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: DownloadAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_download
    }

    /**
     * Runs on every resume, so the list reloads each time the page comes back while this check
     * passes, not only after the first request.
     */
    override fun onPageResume() {
        super.onPageResume()
        if (k_2.d(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            pickImages()
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).apply {
            v("我的下载")
            o().setOnClickListener { finish() }
        }

        adapter = DownloadAdapter(arrayListOf())
        // The click position indexes the list passed on; it is copied into a new ArrayList because
        // launchWithMedia only accepts that type.
        adapter.R { _, _, position ->
            PicturesActivity.launchWithMedia(
                this@DownloadActivity,
                ArrayList(adapter.p()), position
            )
        }
        findViewById<RecyclerView>(ViewIds.recycler_download).apply {
            // Three equal columns per row.
            layoutManager = GridLayoutManager(this@DownloadActivity, 3)
            // Inside apply, plain adapter would mean the RecyclerView's own property, so the
            // activity field is named explicitly.
            adapter = this@DownloadActivity.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        k_2.m(this).apply {
            g("android.permission.MANAGE_EXTERNAL_STORAGE")
            h(object : e_2 {
                // Images load only when everything requested was granted; any partial result shows
                // the same denied view as an outright refusal.
                override fun a(permissions: List<String?>?, allGranted: Boolean) {
                    if (allGranted) {
                        pickImages()
                    } else {
                        showPermissionDeniedView()
                    }
                }

                override fun b(
                    deniedList: List<String?>?,
                    doNotAskAgain: Boolean
                ) {
                    d_2.a(this, deniedList, doNotAskAgain)
                    // Both callback paths end on the denied view, so the page never stays blank
                    // after a refusal.
                    showPermissionDeniedView()
                }
            })
        }

        setupContainer(findViewById(ViewIds.fl_container))
    }

    // Loads the images saved in the app's image folder
    private fun pickImages() {
        a.f(
            this,
            MediaMimeType.IMAGE_DEFAULT_AND_GIF,
            0, 0,
            App.getContext().imgPath
        ) {
            adapter.M(it)
            findViewById<QMUIEmptyView>(ViewIds.empty_download)?.hide()
            // Run after the list is filled so the hint reflects the loaded count, including zero.
            updateEmptyView()
        }
    }

    private fun showPermissionDeniedView() {
        findViewById<QMUIEmptyView>(ViewIds.empty_download).q(
            false,
            "未授予访问本地存储权限，无法查看我的下载", null,
            "去授权", View.OnClickListener {
                k_2.l(this@DownloadActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")
            }
        )
    }

    private fun updateEmptyView() {
        // Returns early when the layout has no hint view.
        val emptyView: TextView = findViewById(ViewIds.tv_download_empty) ?: return
        val visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
        emptyView.visibility = visibility
    }
}
