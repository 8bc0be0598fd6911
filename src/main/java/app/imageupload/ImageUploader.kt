package app.imageupload

import app.upload.OssUploader

object ImageUploader : BaseUploader(){
    // Slip fixed: no RewardManager holds uploaders; the voice upload uses ImChatUploader.voiceCertificateCache.
    private val uploaderLazy = lazy { ImChatUploader.voiceCertificateCache }
    /**
     * The uploader is created once on first call and reused afterwards.
     */
    override fun getUploader(): OssUploader = uploaderLazy.value
}
