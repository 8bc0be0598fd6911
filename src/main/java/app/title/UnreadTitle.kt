/*
 * A TitledItem that also carries a mutable unread count, which starts at zero.
 */
package app.title

import app.choice.TitledItem

class UnreadTitle(title: CharSequence, var unRead: Int = 0) : TitledItem(title)
