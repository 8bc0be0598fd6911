// Stand-in for the Adjust SDK (com.adjust.sdk): no Adjust servers here, so nothing is sent; the attribution callback.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
