package app.files

import app.context.AppContextHolder
import java.io.File

/** The app's own file folders (written from callers: VoiceRecorder keeps recorded voice messages in chatDir). */
class FileManager private constructor() {

    /** Folder for chat media (voice messages), under the app's files dir; created when missing. */
    fun chatDir(): File = File(AppContextHolder.getContext().filesDir, "chat").apply { mkdirs() }

    companion object {
        private val INSTANCE by lazy { FileManager() }

        @JvmStatic
        fun getInstance(): FileManager = INSTANCE
    }
}
