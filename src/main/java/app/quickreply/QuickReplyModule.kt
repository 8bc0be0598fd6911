/*
 * Registers the quick reply and close item types with this adapter.
 */
package app.quickreply

import adapter.SetupAdapter

class QuickReplyModule : SetupAdapter() {

    init {
        setupWith(QuickReplyItem.getInstance())
        setupWith(CloseQuickReplyItem.getInstance())
    }

}
