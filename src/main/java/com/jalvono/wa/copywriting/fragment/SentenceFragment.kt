/*
 * Shows a preview list of sentences from a fixed asset, above four category images. Tapping an
 * image stores its index, from 0 to 3, in selectedIndex. Depending on AppConfig.launchDirectly, it
 * then either opens the matching SentenceActivity at once or calls prepareLaunch. launchSelected
 * maps the stored index to a title and an asset path, starts the screen from a posted runnable,
 * and then resets the index. The preview list behaves like the one in SentenceActivity: a row tap
 * opens a dialog, and two row buttons copy or share the text.
 */
package com.jalvono.wa.copywriting.fragment

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jalvono.wa.copywriting.App
import com.jalvono.wa.copywriting.R
import com.jalvono.wa.copywriting.ViewIds
import com.jalvono.wa.copywriting.activity.SentenceActivity
import com.jalvono.wa.copywriting.adapter.SentenceImageAdapter
import com.jalvono.wa.copywriting.base.AppConfig
import com.jalvono.wa.copywriting.base.BaseFragment
import com.jalvono.wa.copywriting.data.AssetUtils
import com.jalvono.wa.copywriting.data.ShareHelper
import com.jalvono.wa.copywriting.entity.SentenceModel
import com.jalvono.wa.copywriting.view.SentenceDialog

class SentenceFragment : BaseFragment() {

    /**
     * -1 means no category is waiting; launchSelected does nothing then.
     */
    private var selectedIndex: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_main3_item1
    }

    override fun initViews() {

        // Each of the four image listeners follows the same pattern and differs only in the index
        // it stores. For example, tapping the third image sets the index to 2, which
        // launchSelected maps to sentence3.json.
        requireView().findViewById<ImageView>(ViewIds.imageCategory1).setOnClickListener {
            //选中
            selectedIndex = 0
            // When not launching directly, selectedIndex stays set, so a later launchSelected call
            // still opens the chosen category.
            if (AppConfig.launchDirectly) {
                launchSelected()
            } else {
                prepareLaunch()
            }
        }

        // Second category, index 1.
        requireView().findViewById<ImageView>(ViewIds.imageCategory2).setOnClickListener {
            //选中
            selectedIndex = 1
            if (AppConfig.launchDirectly) {
                launchSelected()
            } else {
                prepareLaunch()
            }
        }

        // Third category, index 2.
        requireView().findViewById<ImageView>(ViewIds.imageCategory3).setOnClickListener {
            //选中
            selectedIndex = 2
            if (AppConfig.launchDirectly) {
                launchSelected()
            } else {
                prepareLaunch()
            }
        }

        // Fourth category, index 3.
        requireView().findViewById<ImageView>(ViewIds.imageCategory4).setOnClickListener {
            //选中
            selectedIndex = 3
            if (AppConfig.launchDirectly) {
                launchSelected()
            } else {
                prepareLaunch()
            }
        }

        // The preview list always comes from sentence0.json, whichever category is chosen.
        val adapter = SentenceImageAdapter(SentenceModel.get(AssetUtils.readAsset(context, "copywriting/sentence0.json")))
        adapter.setOnItemClickListener { _, _, position ->
            val sentence = adapter.getItem(position)
            SentenceDialog(context, sentence.content, sentence.author)
                    .setListener(object : SentenceDialog.Listener {
                        override fun onCollection(dialog: SentenceDialog, collected: Boolean) {
                            // Refreshes only the tapped row after the dialog reports a collection
                            // change.
                            adapter.notifyItemChanged(position)
                        }
                    }).show()

        }
        // Child clicks reach the listener only for ids registered here.
        adapter.addChildClickViewIds(R.id.qib_item1, R.id.qib_item2)
        adapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val sentence = adapter.getItem(position)
            when (view.id) {
                R.id.qib_item1 -> App.getContext().copyText(sentence.content)
                R.id.qib_item2 -> ShareHelper.shareText(context, sentence.content)
            }
        })

        // Change animations are disabled just after the adapter is set, so the single-row
        // refreshes above redraw without a cross-fade.
        val recyclerView: RecyclerView = requireView().findViewById(ViewIds.recyclerMain3Item1)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * The index is checked before posting, so a call with nothing pending posts nothing.
     */
    override fun launchSelected() {
        if (selectedIndex == -1) {
            return
        }

        // Starting the screen is deferred to the image view's message queue. selectedIndex is read
        // only when the runnable runs, so a change made in between decides which screen opens.
        // requireView() throws if the fragment has no view at call time.
        requireView().findViewById<ImageView>(ViewIds.imageCategory1).post {
            // An index outside 0 to 3 matches no branch. Nothing is launched in that case, but the
            // reset below still runs.
            when (selectedIndex) {
                0 -> SentenceActivity.start(context, "台词", "copywriting/sentence1.json")
                1 -> SentenceActivity.start(context, "偶尔治愈", "copywriting/sentence2.json")
                2 -> SentenceActivity.start(context, "文学素材", "copywriting/sentence3.json")
                3 -> SentenceActivity.start(context, "情话", "copywriting/sentence4.json")
            }
            // Cleared after launching so another launchSelected call does not open the same screen
            // again.
            selectedIndex = -1
        }
    }
}
