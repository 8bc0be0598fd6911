package app.bean

/**
 * Holds PropBean items, not PropBean2; a null list and an empty list are kept distinct.
 */
data class GiftPanelBean(
    var giftList: List<PropBean>?
)
