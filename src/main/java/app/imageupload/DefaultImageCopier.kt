/*
 * Shared image copier that lazily takes its upload api from ImChatUploader.communityCache.
 */
package app.imageupload

import app.upload.OssUploader

object DefaultImageCopier:ImageCopier() {
    override val api: OssUploader by lazy { ImChatUploader.communityCache }
}
