package app.bean

/**
 * Holds PropBean items, not PropInfoBean; a null list and an empty list are kept distinct.
 */
data class GiftPanelBean(
    var giftList: List<PropBean>?
)
