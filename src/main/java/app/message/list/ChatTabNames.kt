/*
 * MESSAGE_LIST is passed to UserBlockManager by the session action sheet.
 */
package app.message.list

/**
 * 消息列表/亲密度 Tab 的名字.
 */
object ChatTabNames {

    const val MESSAGE_LIST = "message_list"
    const val INTIMACY_TAB = "intimacy_tab"

}
