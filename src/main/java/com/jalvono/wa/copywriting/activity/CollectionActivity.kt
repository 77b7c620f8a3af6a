/*
 * Shows the saved collection entries in a single-column list. LitePal reads every CollectionModel
 * row on a background thread, and the rows are then handed to the adapter on the UI thread.
 * Tapping an entry opens a SentenceDialog. Each row's three buttons copy the text, share it, or
 * delete the entry from both the store and the list. After every change to the list,
 * updateEmptyView sets the empty-state text from the adapter's item count, so any new code that
 * adds or removes rows should call it too.
 */
package com.jalvono.wa.copywriting.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.jalvono.wa.copywriting.App
import com.jalvono.wa.copywriting.R
import com.jalvono.wa.copywriting.ViewIds
import com.jalvono.wa.copywriting.adapter.CollectionAdapter
import com.jalvono.wa.copywriting.base.BaseActivity
import com.jalvono.wa.copywriting.data.CopywritingStore
import com.jalvono.wa.copywriting.data.ShareHelper
import com.jalvono.wa.copywriting.entity.CollectionModel
import com.jalvono.wa.copywriting.view.SentenceDialog
import org.litepal.LitePal

class CollectionActivity : BaseActivity() {

    /**
     * Nullable because it is only created in init; the listeners use !! because they can only fire
     * once the adapter exists and has rows.
     */
    private var adapter: CollectionAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_collection
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).apply {
            setTitle("我的收藏")
            addLeftBackImageButton().setOnClickListener { finish() }
        }

        adapter = CollectionAdapter(arrayListOf())
        adapter?.setOnItemClickListener { _, _, position ->
            val model = adapter!!.getItem(position)
            // The dialog listener dismisses the dialog and removes the tapped row from the list,
            // using the position captured when the row was tapped.
            SentenceDialog(context, model.content, model.title).setListener { dialog, _ ->
                dialog.dismiss()
                adapter!!.removeAt(position)
                updateEmptyView()
            }.show()
        }
        // Child clicks reach the listener below only for ids registered here, so any new button in
        // the item layout must be added to this call.
        adapter?.addChildClickViewIds(R.id.qib_item1, R.id.qib_item2, R.id.qib_item3)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val model = adapter!!.getItem(position)
            when (view.id) {
                R.id.qib_item1 -> {
                    App.getContext().copyText(model.content)
                }
                R.id.qib_item2 -> {
                    ShareHelper.shareText(context, model.content)
                }
                R.id.qib_item3 -> {
                    // Content and title are passed to the store before the row is dropped, so the
                    // store and the on-screen list stay in step.
                    CopywritingStore.deleteCollection(model.content, model.title)
                    adapter!!.removeAt(position)
                    updateEmptyView()
                }
            }
        }

        findViewById<RecyclerView>(ViewIds.recycler_collection).apply {
            layoutManager =
                StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@CollectionActivity.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Collections are read from the database off the main thread
        Thread {
            val models = LitePal.findAll(CollectionModel::class.java)
            runOnUiThread {
                adapter?.setList(models)
                // Hides the loading view once the query returns, whether or not it found rows; the
                // empty case is covered by the separate TextView that updateEmptyView sets.
                findViewById<QMUIEmptyView>(ViewIds.empty_collection)?.hide()
                updateEmptyView()
            }
        }.start()

        setupContainer(findViewById(ViewIds.fl_container))
    }

    private fun updateEmptyView() {
        // Does nothing if the view or the adapter is missing; with 0 items the text is VISIBLE,
        // and with 3 items it is GONE.
        val emptyView: TextView? = findViewById(ViewIds.tv_collection_empty)
        val currentAdapter = adapter
        if (emptyView != null && currentAdapter != null) {
            val visibility = if (currentAdapter.itemCount > 0) View.GONE else View.VISIBLE
            emptyView.visibility = visibility
        }
    }
}
