package app.imageupload

import app.upload.OssUploader

open class ApiImageCopier:ImageCopier() {
    // Slip fixed: no RewardManager holds uploaders; the avatar/album uploader is ImChatUploader.userAvatarCache.
    private val apiLazy = lazy { ImChatUploader.userAvatarCache }
    /**
     * Resolved lazily on first access and then cached for this instance.
     */
    override val api: OssUploader by apiLazy
}
