/*
 * Singleton uploader whose OssUploader comes from ImChatUploader.voiceCertificateCache, fetched
 * once on first upload.
 */
package app.imageupload

import app.upload.OssUploader

object ImageUploader : BaseUploader(){
    private val uploaderLazy = lazy { ImChatUploader.voiceCertificateCache }
    override fun getUploader(): OssUploader = uploaderLazy.value
}
