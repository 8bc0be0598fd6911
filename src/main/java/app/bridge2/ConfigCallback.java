/*
 * Redeclares getKey from OverlayGuideDialog; SdkCore.registerCallback stores and registers
 * implementations.
 */
package app.bridge2;

import sdk.OverlayGuideDialog;

public interface ConfigCallback extends OverlayGuideDialog {
    @Override
    String getKey();
}
