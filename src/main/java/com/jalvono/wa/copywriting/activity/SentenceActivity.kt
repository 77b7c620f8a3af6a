/*
 * Shows a one-column list of sentences parsed from a JSON asset. The caller passes the asset path
 * and the screen title as intent extras through start. init reads both extras, and if the path is
 * missing or empty it shows a toast and closes the screen. Otherwise it builds the adapter from
 * the parsed asset. Tapping a row opens a SentenceDialog for that sentence, and two buttons inside
 * each row copy or share its text.
 */
package com.jalvono.wa.copywriting.activity

import android.content.Context
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.jalvono.wa.copywriting.App
import com.jalvono.wa.copywriting.R
import com.jalvono.wa.copywriting.ViewIds
import com.jalvono.wa.copywriting.adapter.SentenceAdapter
import com.jalvono.wa.copywriting.base.BaseActivity
import com.jalvono.wa.copywriting.data.AssetUtils
import com.jalvono.wa.copywriting.data.ShareHelper
import com.jalvono.wa.copywriting.entity.SentenceModel
import com.jalvono.wa.copywriting.view.SentenceDialog
import org.jetbrains.anko.startActivity

class SentenceActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys set here must match the ones init reads back. With a null context nothing
         * is launched and no error is raised.
         */
        fun start(mContext: Context?, title: String, json: String) {
            if (null != mContext) {
                mContext.startActivity<SentenceActivity>("paramsTitle" to title, "paramsJson" to json)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sentence
    }

    override fun init() {
        val topBar: QMUITopBarLayout = findViewById(ViewIds.topBar)
        topBar.setTitle(intent.getStringExtra("paramsTitle"))
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        val sentenceJson = intent.getStringExtra("paramsJson")
        // This check covers both a missing extra and an empty string. The return is needed because
        // finish() only schedules the close, so without it the asset read below would still run.
        if (sentenceJson.isNullOrEmpty()) {
            Toast.makeText(this, "查询失败！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The whole asset is read and parsed here, synchronously, before the list is attached.
        val adapter = SentenceAdapter(SentenceModel.get(AssetUtils.readAsset(this, sentenceJson)))
        adapter.setOnItemClickListener { _, _, position ->
            val sentence = adapter.getItem(position)
            SentenceDialog(context, sentence.content, sentence.author)
                    .setListener(object : SentenceDialog.Listener {
                        override fun onCollection(dialog: SentenceDialog, collected: Boolean) {
                            // Only the tapped row is rebound, so its collected state can redraw.
                            // Change animations are turned off right after the adapter is set, so
                            // this refresh does not flicker.
                            adapter.notifyItemChanged(position)
                        }
                    }).show()
        }
        // The child listener below fires only for view ids registered here, so both buttons must
        // be listed.
        adapter.addChildClickViewIds(R.id.qib_item1, R.id.qib_item2)
        adapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val sentence = adapter.getItem(position)
            when (view.id) {
                R.id.qib_item1 -> App.getContext().copyText(sentence.content)
                R.id.qib_item2 -> ShareHelper.shareText(context, sentence.content)
            }
        })

        val recyclerView: RecyclerView = findViewById(ViewIds.recyclerSentence)
        // A staggered grid with a span count of 1 lays the rows out as a plain vertical list.
        recyclerView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        setupContainer(findViewById<FrameLayout>(ViewIds.frameContainer))
    }
}
