/*
 * Routes profile-editing taps to the matching editor, dialog or router feature, passing the
 * caller's Context and from tag on unchanged. Every opener first calls tryPass() on the one shared
 * clickThrottle, and a true result ends the call before anything opens. The object also keeps a
 * save counter: bumpClickCount raises an atomic integer and posts its value to the LiveData that
 * getClickCountLive hands out, and AgeEditor calls it after a successful save.
 */
package app.profile2

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.common.ClickThrottle
import app.router.ViewRouter
import java.util.concurrent.atomic.AtomicInteger

//用户操作：点击跳转到编辑页。
object ActionDispatcher {

    //资料保存成功后计数加一。
    private val clickCountLiveData = MutableLiveData(0)
    /**
     * Holds the count itself and starts at 0, like the LiveData; the LiveData only mirrors the
     * last value posted from here.
     */
    private val clickCounter = AtomicInteger()
    // 防抖
    private val clickThrottle = ClickThrottle()

    //打开体重编辑器。
    fun openWeightEditor(context: Context, from: String = "other") {
        // A true result from tryPass() drops this call. The same throttle instance guards every
        // opener in this object, not one per editor.
        if (clickThrottle.tryPass()) {
            return
        }
        WeightEditor.showWeightEditor(context, from)
    }

    /**
     * Increments first, then posts the counter's current value. postValue may be called off the
     * main thread, and if several posts arrive before the main thread handles them, observers get
     * only the last one.
     */
    fun bumpClickCount() {
        clickCounter.incrementAndGet()
        clickCountLiveData.postValue(clickCounter.get())
    }

    /**
     * Returns the shared instance, not a copy, so every observer watches the same count.
     */
    fun getClickCountLive(): MutableLiveData<Int> {
        return clickCountLiveData
    }

    //打开身高编辑器。
    fun openHeightEditor(context: Context, from: String = "other") {
        if (clickThrottle.tryPass()) {
            return
        }
        HeightEditor.showHeightInput(context, from)
    }

    //打开职业编辑。
    fun openJobEditor(context: Context, from: String = "other") {
        if (clickThrottle.tryPass()) {
            return
        }
        JobEditor.showEditDialog(context, from)
    }

    //录语音
    fun openVoiceRecorder(context: Context, from: String = "other") {
        if (clickThrottle.tryPass()) {
            return
        }
        VoiceRecordDialog.showDialog(context, from = from)
    }

    //打开年龄编辑器。
    fun openAgeEditor(context: Context, from: String = "other") {
        if (clickThrottle.tryPass()) {
            return
        }
        AgeEditor.showAgeEditor(context, from)
    }

    //信教编辑页面
    fun openReligionEditor(context: Context, from: String = "other") {
        if (clickThrottle.tryPass()) {
            return
        }
        ReligionEditor.openReligionEditor(context, from)
    }

    //昵称编辑页面
    fun openNicknameEditor(context: Context, from: String = "other") {
        if (clickThrottle.tryPass()) {
            return
        }
        NicknameEditor.showNicknameEditor(context, from)
    }

    //自我介绍编辑页面
    fun openBioEditor(context: Context, from: String = "other") {
        if (clickThrottle.tryPass()) {
            return
        }
        UserBioInputBottomSheetDialog.Companion.show(context, from = from)
    }

    //学历
    fun openEducationEditor(context: Context, from: String = "other") {
        if (clickThrottle.tryPass()) {
            return
        }
        EducationEditor.editEducation(context, from)
    }

    //个人主页 -> 编辑照片
    fun openPhotoEditor(context: Context, from: String = "other") {
        if (clickThrottle.tryPass()) {
            return
        }
        UserNeedsPhotoBottomSheetDialog.Companion.show(context, from = from)
    }

    //兴趣 (added: callers open the interest picker through this, like the other editors)
    fun openInterestEditor(context: Context, from: String = "other") {
        if (clickThrottle.tryPass()) {
            return
        }
        app.interest.InterestDialog.show(context, from)
    }

    //星座
    fun openConstellationEditor(context: Context, from: String = "other") {
        if (clickThrottle.tryPass()) {
            return
        }
        ConstellationEditor.editConstellation(context, from)
    }

    /**
     * Uses the same throttle check as the editors, then hands the caller's from tag to
     * ViewRouter.openFeature.
     */
    fun openRouterFeature(context: Context, from: String = "other") {
        if (clickThrottle.tryPass()) {
            return
        }
        ViewRouter.openFeature(context, from)
    }

}
