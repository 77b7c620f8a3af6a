/*
 * Shows one randomly picked motto sentence read from an asset JSON file, where a stored position
 * chooses the file, and shows it again whenever a MottoEvent arrives on the main thread. lazyInit
 * registers this fragment with EventBus, which BaseFragment.onDestroy undoes. It loads and picks
 * the sentence, keeps the pick in CopywritingStore's static fields and binds it to two text views.
 * Tapping the motto block opens MottoActivity. Every view is reached through getCachedView, whose
 * cache onDestroyView empties.
 */
package com.jalvono.wa.copywriting.fragment;

import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.jalvono.wa.copywriting.R;
import com.jalvono.wa.copywriting.ViewIds;
import com.jalvono.wa.copywriting.activity.MottoActivity;
import com.jalvono.wa.copywriting.base.BaseFragment;
import com.jalvono.wa.copywriting.data.AssetUtils;
import com.jalvono.wa.copywriting.data.CopywritingStore;
import com.jalvono.wa.copywriting.data.SpHelper;
import com.jalvono.wa.copywriting.entity.MottoEvent;

import java.util.HashMap;
import java.util.Random;

import kotlin.Pair;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

public final class Main1Fragment extends BaseFragment {
    private HashMap viewCache;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doMottoEvent(MottoEvent event) {
        // currentSentence stays null until a lazyInit has picked one, so an event that arrives
        // before that changes nothing.
        if (CopywritingStore.currentSentence != null) {
            ((TextView) getCachedView(ViewIds.tv_main1_content)).setText(CopywritingStore.currentSentence.getContent());
            ((TextView) getCachedView(ViewIds.tv_main1_author)).setText(CopywritingStore.currentSentence.getAuthor());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main1;
    }

    @Override
    protected void lazyInit() {
        registerEventBus();
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).setTitle("格言");
        getCachedView(ViewIds.ll_main1_motto).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnkoInternals.internalStartActivity(requireActivity(), MottoActivity.class, new Pair[0]);
            }
        });
        // The stored position picks the asset file and defaults to 0 when nothing is saved under
        // the "motto" store.
        int mottoPosition = new SpHelper(getContext(), "motto").getInt("mottoPosition", 0);
        // %02d pads to at least two digits: 0 gives "copywriting/motto00.json" and 7 gives
        // "motto07.json", while 123 gives "motto123.json".
        String fileName = String.format("copywriting/motto%02d.json", mottoPosition);
        System.out.println("Main1Fragment: lazyInit: " + fileName);
        CopywritingStore.loadSentences(AssetUtils.readAsset(getContext(), fileName));
        // The index is in [0, size). An empty sentence list makes nextInt(0) throw
        // IllegalArgumentException, so the file must hold at least one sentence.
        CopywritingStore.selectedIndex = new Random().nextInt(CopywritingStore.getSentences().size());
        // Kept in static CopywritingStore fields so doMottoEvent can show the same selection again
        // later.
        CopywritingStore.currentSentence = CopywritingStore.getSentences().get(CopywritingStore.selectedIndex);
        if (CopywritingStore.currentSentence != null) {
            ((TextView) getCachedView(ViewIds.tv_main1_content)).setText(CopywritingStore.currentSentence.getContent());
            ((TextView) getCachedView(ViewIds.tv_main1_author)).setText(CopywritingStore.currentSentence.getAuthor());
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is torn down, so a recreated view is not served views from the
        // old hierarchy.
        clearViewCache();
    }

    // Looks up views by id once and caches them until the view is destroyed
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null result is stored too, but a stored null reads back as a miss, so an id that is
        // not found gets looked up again on every call.
        if (view == null) {
            View view2 = getView();
            // There is no view before onCreateView or after onDestroyView, so the result is null
            // and the callers' casts then dereference null.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
