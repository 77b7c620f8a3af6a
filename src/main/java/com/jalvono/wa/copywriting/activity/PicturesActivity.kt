/*
 * Full-screen pager of pictures. It is fed either remote URLs or local media models through the
 * two launch helpers, and both also pass the page to start on. init rejects an intent that has
 * neither list, builds one PictureItem fragment per entry, and shows the download button only for
 * URLs. Once storage permission is granted, performAction downloads the URL on the pager's current
 * page. The download skips files already in the image folder; otherwise Glide fetches the file and
 * it is copied on a background thread, with the result reported on the UI thread.
 */
package com.jalvono.wa.copywriting.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.doris.media.picker.model.MediaModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.jalvono.wa.copywriting.App
import com.jalvono.wa.copywriting.R
import com.jalvono.wa.copywriting.ViewIds
import com.jalvono.wa.copywriting.adapter.FragmentTabStateAdapter
import com.jalvono.wa.copywriting.base.BaseActivity
import com.jalvono.wa.copywriting.base.BaseFragment
import com.jalvono.wa.copywriting.data.FileSaver
import com.jalvono.wa.copywriting.data.PermissionHelper
import com.jalvono.wa.copywriting.fragment.PictureItem
import f.a.a.a.h.a
import org.jetbrains.anko.startActivity
import java.io.File

class PicturesActivity : BaseActivity() {

    companion object {

        fun launchWithPictures(context: Context?, pictures: ArrayList<String>, position: Int) {
            // The extra keys here must match the ones init reads.
            context?.startActivity<PicturesActivity>(
                "paramsPictures" to pictures,
                "paramsPosition" to position
            )
        }

        fun launchWithMedia(context: Context?, mediaList: ArrayList<MediaModel>, position: Int) {
            context?.startActivity<PicturesActivity>(
                "paramsMedia" to mediaList,
                "paramsPosition" to position
            )
        }
    }

    /**
     * Filled only when the screen is opened with URLs; it stays empty for local media, whose
     * download button is hidden.
     */
    private val pictureUrls = arrayListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_pictures
    }

    override fun performAction() {
        PermissionHelper.requestPermission(this, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                val viewPager: ViewPager2 = findViewById(ViewIds.vp2_pictures)
                // The pager index equals the index into pictureUrls, because init added one
                // fragment per URL in the same order.
                downloadPicture(pictureUrls[viewPager.currentItem])
            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE")
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().apply {
            setColorFilter(Color.WHITE)
            setBackgroundResource(R.drawable.bg_circle_black20)
            setOnClickListener { finish() }
        }

        val urls = intent.getStringArrayListExtra("paramsPictures")
        val media = intent.getParcelableArrayListExtra<MediaModel>("paramsMedia")
        // If both extras are present, the URL branch below wins and the media list is ignored.
        if (urls.isNullOrEmpty() && media.isNullOrEmpty()) {
            Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val items = arrayListOf<BaseFragment>()
        if (!urls.isNullOrEmpty()) {
            pictureUrls.addAll(urls)
            pictureUrls.forEach {
                items.add(PictureItem(it))
            }
            findViewById<ImageButton>(ViewIds.qib_download).setOnClickListener {
                startAction()
            }
        } else if (!media.isNullOrEmpty()) {
            // Local media is already on the device, so it cannot be downloaded
            findViewById<ImageButton>(ViewIds.qib_download).visibility = View.GONE
            media.forEach {
                // Each local media model becomes a page built from its file path, in list order.
                items.add(PictureItem(it.path))
            }
        }

        val adapter = FragmentTabStateAdapter(this, items)
        findViewById<ViewPager2>(ViewIds.vp2_pictures).adapter = adapter
        val position = intent.getIntExtra("paramsPosition", 0)
        // Jumps straight to the requested page with no scroll animation; if the extra is missing,
        // the position is 0.
        findViewById<ViewPager2>(ViewIds.vp2_pictures).setCurrentItem(position, false)

        setupContainer(findViewById(ViewIds.fl_container))
    }

    private fun downloadPicture(url: String) {
        val parent = App.getContext().imgPath
        val fileName = url.substring(url.lastIndexOf("/"))
        val filePath = parent + fileName
        val file = File(filePath)
        // The check goes only by file name, so two URLs ending in the same name count as one
        // download.
        if (file.exists()) {
            Toast.makeText(activity, "图片已下载！", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading("正在下载...")
        // downloadOnly gives a File in Glide's cache instead of a decoded image, which is then
        // copied to the target path.
        Glide.with(this).downloadOnly().load(url)
            .into(object : CustomTarget<File>() {
                // Left empty because this target is bound to no view and holds nothing to release.
                override fun onLoadCleared(
                    errorDrawable: Drawable?
                ) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // The progress dialog shown before the load must be dismissed on every failure
                    // path, or it would stay on screen.
                    dismissProgressDialog()
                    Toast.makeText(activity, "下载失败！", Toast.LENGTH_SHORT).show()
                }

                override fun onResourceReady(
                    resource: File, transition: Transition<in File>?
                ) {
                    // Copy the cached image into the image folder off the main thread
                    Thread {
                        // The copy runs off the main thread; dismissProgressDialog and the toast are
                        // posted back to it afterwards.
                        val result =
                            FileSaver.copy(resource, file)
                        // The progress dialog and the toast touch the UI, so they are posted back
                        // to the main thread after the copy finishes.
                        runOnUiThread {
                            dismissProgressDialog()
                            val message = if (result) {
                                // a.i is given the saved file path only when the copy succeeded,
                                // before the success message is shown.
                                a.i(activity, filePath)
                                "下载成功~"
                            } else "下载失败！"
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                        }
                    }.start()
                }
            })
    }
}
