/*
 * Shows a swipeable set of sentence pages over a background image, and lets the user bookmark the
 * current sentence, switch sentence sets, change the background and save a snapshot of the page.
 * Sentences come from CopywritingStore, and each one becomes a SentenceItem page inside a
 * ViewPager2. The page-change callback refreshes the bookmark button and, in default-image mode,
 * draws a new random background. The background choice and the chosen set are kept in the "motto"
 * SpHelper so they survive restarts. On destroy, the current page is written back to the store and
 * a MottoEvent is posted, so other screens can pick up where the user stopped.
 */
package com.jalvono.wa.copywriting.activity

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.jalvono.wa.copywriting.R
import com.jalvono.wa.copywriting.ViewIds
import com.jalvono.wa.copywriting.adapter.FragmentTabStateAdapter
import com.jalvono.wa.copywriting.adapter.MottoMenuAdapter
import com.jalvono.wa.copywriting.adapter.ThemeAdapter
import com.jalvono.wa.copywriting.base.AppConfig
import com.jalvono.wa.copywriting.base.BaseActivity
import com.jalvono.wa.copywriting.base.BaseFragment
import com.jalvono.wa.copywriting.data.AssetUtils
import com.jalvono.wa.copywriting.data.CopywritingStore
import com.jalvono.wa.copywriting.data.ImageUtils
import com.jalvono.wa.copywriting.data.PermissionHelper
import com.jalvono.wa.copywriting.data.SpHelper
import com.jalvono.wa.copywriting.entity.MottoEvent
import com.jalvono.wa.copywriting.entity.MottoMainImgEvent
import com.jalvono.wa.copywriting.fragment.SentenceItem
import org.greenrobot.eventbus.EventBus

/**
 * 励志语录详情页：支持收藏、主题切换、保存图片
 */
class MottoActivity : BaseActivity() {

    /**
     * Preferences file "motto", holding the keys mottoImgPosition, mottoImg and mottoPosition.
     */
    private lateinit var spUtils: SpHelper
    /**
     * Backing list handed to FragmentTabStateAdapter; showMenuDialog clears and refills it when
     * the sentence set changes.
     */
    private val sentencePages = ArrayList<BaseFragment>()
    /**
     * Background mode: 0 means an image picked from the device, 1 means a random default image
     * redrawn on each page switch, and any other value is the index of a theme item. Defaults to 1
     * until the saved value is read in init.
     */
    private var imgPosition = 1
    /**
     * Both bottom sheets are built on first use and then reused, so their listeners and adapters
     * are created only once.
     */
    private var themeDialog: BottomSheetDialog? = null
    private var menuDialog: BottomSheetDialog? = null
    /**
     * Stays null until the theme dialog is first opened, so the picker callback updates it through
     * a safe call.
     */
    private var themeAdapter: ThemeAdapter? = null
    /**
     * Assigned in init because registerForActivityResult must run before the activity is started;
     * the theme dialog only launches it.
     */
    private var mediaPickerLauncher: ActivityResultLauncher<MediaPickerParameter>? = null
    /**
     * Kept as a field so onDestroy can unregister the exact same instance.
     */
    private lateinit var pageChangeCallback: ViewPager2.OnPageChangeCallback

    override fun getLayoutId() = R.layout.activity_motto

    override fun useSwipeBack() = false

    /**
     * Runs only after the VIP check in the save button's listener.
     */
    override fun performAction() {
        showSaveDialog()
    }

    override fun init() {
        // Adds a back arrow tinted white that closes the screen.
        findViewById<QMUITopBarLayout>(ViewIds.top_bar)
            .addLeftBackImageButton().apply {
                setColorFilter(Color.WHITE)
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        finish()
                    }
                })
            }

        spUtils = SpHelper(this, "motto")
        // Restores the last background mode, falling back to 1 (random default) on first launch.
        imgPosition = spUtils.getInt("mottoImgPosition", imgPosition)

        val sentences = CopywritingStore.getSentences()
        for (sentence in sentences) {
            sentencePages.add(SentenceItem(sentence))
        }

        findViewById<ViewPager2>(ViewIds.vp2_motto).apply {
            adapter = FragmentTabStateAdapter(this@MottoActivity, sentencePages)
            // Page selection drives two things: a fresh random background, but only in mode 1, and
            // the bookmark button state for the sentence now shown.
            pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (imgPosition == 1) loadDefaultImage()
                    updateCollectionButton(position)
                }
            }
            // Registered before setCurrentItem so that a selection change caused by the jump
            // reaches the callback.
            registerOnPageChangeCallback(pageChangeCallback)
            // The jump is made without animation, to the index the store remembers from the last
            // visit.
            setCurrentItem(CopywritingStore.selectedIndex, false)
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_menu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showMenuDialog()
            }
        })

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_theme).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showThemeDialog()
            }
        })

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Saving is limited to VIP users; performAction opens the save dialog.
                if (AppConfig.isVip) performAction() else showVipDialog()
            }
        })

        findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_collection).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                toggleCollection()
            }
        })

        try {
            // The placeholder and error image keep the background filled while the URL loads or if
            // it fails; any exception from setup is only logged.
            Glide.with(this).load(CopywritingStore.randomPicUrl)
                .placeholder(R.mipmap.ic_motto).error(R.mipmap.ic_motto)
                .into(findViewById<ImageView>(ViewIds.iv_motto))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mediaPickerLauncher = registerForActivityResult(MediaPickerContract(), object : ActivityResultCallback<MediaPickerResult> {
            override fun onActivityResult(result: MediaPickerResult) {
                // A cancelled picker returns isPicker false, and the current background is kept.
                if (result.isPicker) {
                    // A picked image switches to mode 0. The path is persisted under the same key
                    // the theme items use, the theme grid's first cell is marked, and
                    // MottoMainImgEvent is posted so other screens refresh their image.
                    CopywritingStore.randomPicUrl = result.firstPath
                    imgPosition = 0
                    spUtils.putInt("mottoImgPosition", imgPosition)
                    spUtils.putString("mottoImg", CopywritingStore.randomPicUrl)
                    themeAdapter?.setSelectedPosition(0)
                    Glide.with(context).load(CopywritingStore.randomPicUrl)
                        .placeholder(R.mipmap.ic_motto).error(R.mipmap.ic_motto)
                        .into(findViewById<ImageView>(ViewIds.iv_motto))
                    EventBus.getDefault().post(MottoMainImgEvent())
                }
            }
        })

        setupContainer(findViewById<FrameLayout>(ViewIds.fl_container))
    }

    override fun onDestroy() {
        // All work here runs before super.onDestroy, while the views can still be found.
        findViewById<ViewPager2>(ViewIds.vp2_motto).unregisterOnPageChangeCallback(pageChangeCallback)
        // The saved index comes from the pager, so it matches whichever sentence set is loaded at
        // that moment.
        CopywritingStore.selectedIndex = findViewById<ViewPager2>(ViewIds.vp2_motto).getCurrentItem()
        CopywritingStore.currentSentence = CopywritingStore.getSentences()[CopywritingStore.selectedIndex]
        EventBus.getDefault().post(MottoEvent())
        super.onDestroy()
    }

    private fun showMenuDialog() {
        if (menuDialog != null) {
            menuDialog!!.show()
            return
        }

        menuDialog = BottomSheetDialog(this)
        menuDialog!!.setContentView(R.layout.dialog_motto_menu)
        menuDialog!!.setDismissWithAnimation(true)
        menuDialog!!.findViewById<QMUIAlphaImageButton>(ViewIds.qib_menu_close)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    menuDialog!!.dismiss()
                }
            })

        // The last chosen set index, 0 if none was ever chosen, seeds the adapter's highlighted
        // cell.
        val savedPosition = spUtils.getInt("mottoPosition", 0)
        val adapter = MottoMenuAdapter(savedPosition)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
                // Nothing is reloaded unless setSelectedPosition returns true.
                if (adapter.setSelectedPosition(position)) {
                    spUtils.putInt("mottoPosition", position)
                    // The position is zero-padded to two digits, so position 3 reads
                    // "copywriting/motto03.json".
                    val fileName = "copywriting/motto%02d.json".format(position)
                    CopywritingStore.loadSentences(AssetUtils.readAsset(this@MottoActivity, fileName))
                    // The pages are rebuilt from the newly loaded sentences, and a new adapter
                    // replaces the old one instead of notifying it. The pager then returns to page
                    // 0, because the old index may not exist in the new set.
                    sentencePages.clear()
                    for (sentence in CopywritingStore.getSentences()) {
                        sentencePages.add(SentenceItem(sentence))
                    }
                    findViewById<ViewPager2>(ViewIds.vp2_motto).adapter = FragmentTabStateAdapter(this@MottoActivity, sentencePages)
                    findViewById<ViewPager2>(ViewIds.vp2_motto).setCurrentItem(0, false)
                    menuDialog!!.dismiss()
                }
            }
        })

        menuDialog!!.findViewById<RecyclerView>(ViewIds.recycler_menu)!!.apply {
            layoutManager = GridLayoutManager(this@MottoActivity, 3)
            this.adapter = adapter
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }

        // Opens the sheet fully, and skipping the collapsed state means a drag down dismisses it
        // instead of leaving it half open.
        menuDialog!!.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        menuDialog!!.behavior.setSkipCollapsed(true)
        menuDialog!!.show()
    }

    private fun showThemeDialog() {
        if (themeDialog != null) {
            themeDialog!!.show()
            return
        }

        themeDialog = BottomSheetDialog(this)
        themeDialog!!.setContentView(R.layout.dialog_motto_theme)
        themeDialog!!.setDismissWithAnimation(true)
        themeDialog!!.findViewById<QMUIAlphaImageButton>(ViewIds.qib_theme_close)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    themeDialog!!.dismiss()
                }
            })

        // Seeded with the current mode so the active background is highlighted.
        themeAdapter = ThemeAdapter(imgPosition)
        themeAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
                when (position) {
                    // 0: pick an image from the device
                    0 -> mediaPickerLauncher?.launch(MediaPickerParameter())
                    // 1: default image, changed on every page switch
                    1 -> {
                        imgPosition = 1
                        spUtils.putInt("mottoImgPosition", imgPosition)
                        // The empty string clears the saved custom path. No MottoMainImgEvent is
                        // posted in this branch.
                        spUtils.putString("mottoImg", "")
                        themeAdapter?.setSelectedPosition(position)
                        loadDefaultImage()
                        Glide.with(context).load(CopywritingStore.randomPicUrl)
                            .placeholder(R.mipmap.ic_motto).error(R.mipmap.ic_motto)
                            .into(findViewById<ImageView>(ViewIds.iv_motto))
                    }
                    else -> {
                        imgPosition = position
                        // The theme item's value becomes the background URL and is persisted along
                        // with its index.
                        CopywritingStore.randomPicUrl = themeAdapter?.getItem(position)
                        spUtils.putInt("mottoImgPosition", imgPosition)
                        spUtils.putString("mottoImg", CopywritingStore.randomPicUrl)
                        themeAdapter?.setSelectedPosition(position)
                        Glide.with(this@MottoActivity).load(CopywritingStore.randomPicUrl)
                            .placeholder(R.mipmap.ic_motto).error(R.mipmap.ic_motto)
                            .into(findViewById<ImageView>(ViewIds.iv_motto))
                        EventBus.getDefault().post(MottoMainImgEvent())
                    }
                }
                // Every tap closes the sheet, including the picker tap, whose result arrives after
                // the sheet is gone.
                themeDialog!!.dismiss()
            }
        })

        themeDialog!!.findViewById<RecyclerView>(ViewIds.recycler_theme)!!.apply {
            layoutManager = GridLayoutManager(this@MottoActivity, 3)
            adapter = themeAdapter
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }

        themeDialog!!.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        themeDialog!!.behavior.setSkipCollapsed(true)
        themeDialog!!.show()
    }

    private fun toggleCollection() {
        val sentences = CopywritingStore.getSentences()
        // The sentence is looked up by the pager's current index, so the bookmark always applies
        // to the visible page.
        val currentPosition = findViewById<ViewPager2>(ViewIds.vp2_motto).getCurrentItem()
        val sentence = sentences[currentPosition]
        val button = findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_collection)

        // The button's selected flag is used as the current bookmark state instead of asking the
        // store again. This relies on updateCollectionButton having set it on page selection.
        if (button.isSelected) {
            CopywritingStore.deleteCollection(sentence.content, sentence.author)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_collection).setSelected(false)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_collection).setImageResource(R.mipmap.ic_motto_collection_f)
        } else {
            CopywritingStore.saveCollection(sentence.content, sentence.author)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_collection).setSelected(true)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_collection).setImageResource(R.mipmap.ic_motto_collection_t)
        }
    }

    private fun updateCollectionButton(position: Int) {
        val sentences = CopywritingStore.getSentences()
        // The bookmark is matched by content plus author, the same pair saveCollection and
        // deleteCollection take.
        val sentence = sentences[position]

        if (CopywritingStore.isCollected(sentence.content, sentence.author)) {
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_collection).setSelected(true)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_collection).setImageResource(R.mipmap.ic_motto_collection_t)
        } else {
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_collection).setSelected(false)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_motto_collection).setImageResource(R.mipmap.ic_motto_collection_f)
        }
    }

    private fun showSaveDialog() {
        // The content area is captured when the dialog opens, so the preview and the saved file
        // show the same image. A new dialog is built each time because the bitmap differs.
        var bitmap: Bitmap? = ImageUtils.captureView(findViewById<FrameLayout>(ViewIds.fl_motto_content))
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.dialog_motto_save)
        dialog.setDismissWithAnimation(true)
        dialog.findViewById<ImageView>(ViewIds.iv_save_preview)!!.setImageBitmap(bitmap)
        dialog.findViewById<QMUIAlphaImageButton>(ViewIds.qib_save_cancel)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                }
            })
        dialog.findViewById<QMUIAlphaImageButton>(ViewIds.qib_save_confirm)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Saving waits for the storage permission callback, and nothing happens here
                    // unless it is granted.
                    PermissionHelper.requestPermission(this@MottoActivity, object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            showLoading("正在保存...")
                            // Writing the file runs on a background thread, and the UI updates are
                            // posted back to the main thread.
                            Thread(Runnable {
                                ImageUtils.saveBitmap(this@MottoActivity, bitmap!!)
                                runOnUiThread(Runnable {
                                    dismissProgressDialog()
                                    Toast.makeText(this@MottoActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                                    // The dialog is dismissed only after saveBitmap returns,
                                    // because its dismiss listener recycles the bitmap the thread
                                    // is writing.
                                    dialog.dismiss()
                                })
                            }).start()
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE")
                }
            })

        dialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        dialog.behavior.setSkipCollapsed(true)
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                // Recycling frees the bitmap's memory as soon as the sheet closes; the isRecycled
                // check avoids recycling it twice.
                if (!bitmap!!.isRecycled) {
                    bitmap!!.recycle()
                    bitmap = null
                }
            }
        })
        dialog.show()
    }

    private fun loadDefaultImage() {
        // pickRandomImage changes randomPicUrl in the store, and the new URL is then loaded into
        // the background view.
        CopywritingStore.pickRandomImage()
        Glide.with(this@MottoActivity).load(CopywritingStore.randomPicUrl)
            .placeholder(R.mipmap.ic_motto).error(R.mipmap.ic_motto)
            .into(findViewById<ImageView>(ViewIds.iv_motto))
    }
}
