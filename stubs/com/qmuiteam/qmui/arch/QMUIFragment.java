// Stand-in for QMUI's QMUIFragment, written from this app's callers (not the library's code): a
// Fragment whose view comes from onCreateView() and whose setup follows in onViewCreated(View).
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    protected abstract View onCreateView();

    protected void onViewCreated(View rootView) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }
}
