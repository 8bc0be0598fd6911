/*
 * Image copier that lazily takes its upload api from ImChatUploader.userAvatarCache.
 */
package app.imageupload

import app.upload.OssUploader

open class ApiImageCopier:ImageCopier() {
    private val apiLazy = lazy { ImChatUploader.userAvatarCache }
    override val api: OssUploader by apiLazy
}
