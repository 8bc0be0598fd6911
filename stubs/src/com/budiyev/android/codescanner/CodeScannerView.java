// Stand-in for code-scanner's CodeScannerView (com.budiyev.android:code-scanner, a camera preview view): no camera here, so it is a plain frame the QR scanner layout can hold.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
