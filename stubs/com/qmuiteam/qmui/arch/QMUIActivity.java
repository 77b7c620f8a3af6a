// Stand-in for QMUI's QMUIActivity, written from this app's callers (not the library's code): an
// AppCompatActivity. useSwipeBack() is declared for MottoActivity's override; no swipe-back gesture.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    protected boolean useSwipeBack() {
        return true;
    }
}
