package app.imageupload

import app.upload.OssUploader

open class PlainImageCopier : ImageCopier() {
    // Slip fixed: no RewardManager holds uploaders; the plain copier uses ImChatUploader.communityCache.
    private val serviceLazy = lazy { ImChatUploader.communityCache }
    override val api: OssUploader
        get() = serviceLazy.value
}
