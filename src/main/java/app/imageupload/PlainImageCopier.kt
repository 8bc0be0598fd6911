/*
 * Open image copier whose api is read lazily from ImChatUploader.communityCache, once per
 * instance.
 */
package app.imageupload

import app.upload.OssUploader

open class PlainImageCopier : ImageCopier() {
    private val serviceLazy = lazy { ImChatUploader.communityCache }
    override val api: OssUploader
        get() = serviceLazy.value
}
