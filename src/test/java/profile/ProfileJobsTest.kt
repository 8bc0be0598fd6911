package tests.profile

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import account.AccountFacade
import account.BaseUserInfo
import app.language.LanguageUtils
import app.profile.LanguageChooseDialog
import app.profile2.InputSheetDialog
import app.ui.binding2.FriendRequestListItemBinding
import app.ui.binding2.SettingsBinding
import app.ui.binding2.SocialFriendListItemBinding
import app.ui.binding2.SocialFriendsActivityBinding
import app.ui.binding2.UserInfoEditBinding
import app.ui.binding2.UserProfileBinding
import com.soldavik.android.R
import com.soldavik.android.main.settings.SettingsActivity
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import com.soldavik.android.main.settings.userinfo.UserInfoEditActivity
import com.soldavik.android.main.social.friends.FriendRequestActivity
import com.soldavik.android.main.social.friends.FriendsActivity
import com.soldavik.android.mediabrowse.MediaBrowseActivity
import com.soldavik.android.mediabrowse.bigimage.BigImageView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.routes.AccountRoutes
import stubserver.routes.ProfileRoutes
import tests.common.Screen
import tests.common.StubServerRule
import tests.common.StubServerRule.waitFor
import java.util.Locale

/**
 * The profile part's jobs, each from the screen that opens it, against the stand-in server:
 * my profile, editing it (its voice entry), another user's profile and its friend request (the
 * badge it raises on that user's message tab), the friends and request screens, invite, the
 * picture viewer, and settings (language, log out). (Changing the avatar is AvatarChangeTest.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceKeyboard::class])
class ProfileJobsTest {
    @get:Rule
    val api = StubServerRule()

    private val server get() = api.server()
    private var me: Long = 0

    /** Signs in through the app's phone path, as the login screen does. */
    @Before
    fun signIn() {
        StubServerRule.online()
        val phone = "+15550100" + (1000 + (System.nanoTime() % 9000))
        // the server already knows this phone's user (so the login answers with her record)
        me = AccountRoutes.newUser(server, "phone", phone).put("nickname", "Mona").put("gender", 2).put("age", 26)
            .put("avatar", server.url() + "img/avatar/mona.png")
            .put("city", "Rabat").put("introduction", "Chess and ludo").getLong("user_id")
        StubServerRule.signInByPhone(server, phone)
        waitFor { AccountFacade.getCurrentUserId() == me && AccountFacade.getUserInfo().nickname == "Mona" }
        Thread.sleep(1100) // the app's tap throttles (0.5 s, 1 s) are process-wide: the last test's taps must not hold this test's back
    }


    private fun user(id: Long): JSONObject = AccountRoutes.users(server)[id]!!

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()

    /** Builds the activity the app starts next (waiting for it), checking it is of the given type. */
    private fun <T : Activity> follow(type: Class<T>): T {
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, started.component!!.className)
        return open(type, started)
    }

    /** The view an activity set as its content. */
    private fun content(activity: Activity): View = (activity.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0)

    /** The screen a profile is opened from (the me tab, a chat, the feed). */
    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** A finger's tap on view, scrolled into sight first as a user scrolls to it. */
    private fun tap(activity: Activity, view: View) {
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        ShadowLooper.idleMainLooper()
        Screen.touch(activity, view)
    }

    private fun requests(path: String) = synchronized(server.requests) { server.requests.count { it.path == path } }

    @Test
    fun myProfileShowsWhatTheServerHolds() {
        // the login's user-info refresh brings the parts the login answer leaves out (the introduction)
        waitFor { AccountFacade.getUserInfo().introduction == "Chess and ludo" }
        UserInfoActivity.launchWithExtras(host(), AccountFacade.getUserInfo(), from = "me_tab")
        val activity = follow(UserInfoActivity::class.java)
        val binding = UserProfileBinding.bind(activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        waitFor { binding.tvCity.text.toString() == "Rabat" }
        assertEquals("Mona", binding.tvUsername.text.toString())
        assertEquals("Chess and ludo", binding.tvIntro.text.toString())
        assertEquals("ID: $me", binding.tvUserId.text.toString())
        assertEquals(R.drawable.lago_user_label_gender_female_bg, shadowOf(binding.genderAge.background).createdFromResId) // she registered as female
        // your own profile edits instead of adding a friend
        assertEquals(View.VISIBLE, binding.ivEdit.visibility)
        assertEquals(View.GONE, binding.layoutAddFriend.visibility)
    }

    private fun editSheet(activity: FragmentActivity): EditText {
        ShadowLooper.idleMainLooper()
        val sheet = activity.supportFragmentManager.findFragmentByTag(InputSheetDialog.TAG) as InputSheetDialog
        return sheet.requireView().findViewById(R.id.input_edit)
    }

    /** Waits for the input sheet to close; its keyboard goes with it, as on a device. */
    private fun sheetClosed(activity: FragmentActivity) {
        waitFor { activity.supportFragmentManager.findFragmentByTag(InputSheetDialog.TAG) == null }
        activity.getSystemService(android.view.inputmethod.InputMethodManager::class.java).hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    private fun submit(edit: EditText, text: String) {
        edit.setText(text)
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun editingNicknameAgeAndInterestsSavesAndShowsBack() {
        val activity = open(UserInfoEditActivity::class.java)
        val binding = UserInfoEditBinding.bind((activity.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0))
        val modify = "/api/app/v1/game-user/modifyuserinfo"

        tap(activity, binding.menuName)
        val nameEdit = editSheet(activity)
        // an empty (or blank) nickname is never sent
        submit(nameEdit, "   ")
        assertEquals(0, requests(modify))
        submit(nameEdit, "Nadia")
        waitFor { user(me).optString("nickname") == "Nadia" }
        sheetClosed(activity) // saved: the sheet closes

        Thread.sleep(1100) // the editors share a one-second click throttle
        tap(activity, binding.menuAge)
        submit(editSheet(activity), "17") // out of the 18..60 range: refused before sending
        assertEquals(1, requests(modify))
        submit(editSheet(activity), "30")
        waitFor { user(me).optInt("age") == 30 }
        sheetClosed(activity)
        assertTrue(user(me).optString("birth").matches(Regex("\\d{4}-\\d{1,2}-\\d{1,2}")))

        // the chosen interests come back in the profile the edit screen shows
        Thread.sleep(1100)
        tap(activity, binding.tvTitleInterest)
        waitFor { ShadowDialog.getLatestDialog() is app.interest.InterestDialog }
        val dialog = ShadowDialog.getLatestDialog() as app.interest.InterestDialog
        val pages = dialog.findViewById<View>(R.id.interest_banner) as com.soldavik.android.main.widget.banner.Banner
        waitFor { pages.realCount > 0 } // the catalogue's pages and my profile have loaded
        for (page in 0 until pages.realCount) {
            pages.setCurrentItem(page, false)
            ShadowLooper.idleMainLooper()
            val pager = pages.getChildAt(0) as androidx.viewpager2.widget.ViewPager2
            val rows = pager.getChildAt(0) as RecyclerView
            val labels = rows.findViewHolderForAdapterPosition(page)!!.itemView.findViewById<android.view.ViewGroup>(R.id.interest_label)
            tap(activity, labels.getChildAt(0)) // the first interest of each page
        }
        val save = dialog.findViewById<View>(R.id.bt_save)!!
        assertTrue(save.isEnabled) // one interest chosen on every page
        tap(activity, save)
        waitFor { user(me).optJSONArray("interest_keys")?.length() ?: 0 > 0 }
        // a fresh edit screen shows them back: the new nickname, and one chip per chosen interest (not the add button)
        val again = UserInfoEditBinding.bind((open(UserInfoEditActivity::class.java).findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0))
        assertEquals("Nadia", again.menuName.findViewById<TextView>(R.id.tv_menu_desc).text.toString())
        waitFor { again.layoutInterest.childCount == pages.realCount }
        assertEquals(R.drawable.lago_user_gender_ic_female, shadowOf(again.menuGender.findViewById<ImageView>(R.id.menu_arrow).drawable).createdFromResId)
    }

    /** An intro typed on the edit page is still there after another screen covered the page and closed. */
    @Test
    fun aTypedIntroOutlastsAScreenOverTheEditPage() {
        val screen = Robolectric.buildActivity(UserInfoEditActivity::class.java).setup()
        val binding = UserInfoEditBinding.bind(content(screen.get()))
        tap(screen.get(), binding.etIntro)
        binding.etIntro.setText("Tea and long walks")
        screen.pause().stop()
        screen.restart().start().resume()
        ShadowLooper.idleMainLooper()
        assertEquals("Tea and long walks", binding.etIntro.text.toString())
    }

    @Test
    fun anotherUsersProfileOpensAndSendsAFriendRequest() {
        // the chat and feed items open profiles by user id
        val chat = host()
        UserInfoActivity.launchByUserId(chat, 200001L, from = "im")
        val activity = follow(UserInfoActivity::class.java)
        val binding = UserProfileBinding.bind((activity.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0))
        waitFor { binding.tvUsername.text.toString() == "Amira" }
        assertEquals(View.VISIBLE, binding.layoutAddFriend.visibility)
        assertTrue(binding.layoutAddFriend.isSelected) // not friends yet
        tap(activity, binding.layoutAddFriend)
        waitFor { ProfileRoutes.requests(server).any { it.optLong("from") == me && it.optLong("to") == 200001L } }
        waitFor { !binding.layoutAddFriend.isEnabled }
        // opening one's own id this way is refused
        UserInfoActivity.launchByUserId(chat, me)
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun voiceEntryOpensTheRecorderAndTheStoredCertificateShows() {
        // without a certificate the voice entry opens the recorder, which shows the server's text to read
        ProfileRoutes.readTexts(server).add(0, JSONObject().put("id", "7").put("lan_map", JSONObject().put("en", "Mona reads this aloud").toString()))
        val edit = open(UserInfoEditActivity::class.java)
        tap(edit, UserInfoEditBinding.bind(content(edit)).tvTitleVoiceCert)
        waitFor { edit.supportFragmentManager.findFragmentByTag("UserReadVoiceRecordBottomSheetDialog") != null }
        val sheet = edit.supportFragmentManager.findFragmentByTag("UserReadVoiceRecordBottomSheetDialog")!!
        waitFor { Screen.withText(sheet.requireView(), "Mona reads this aloud")?.isShown == true }
        // the certificate the server holds shows its length on the edit page
        user(me).put("voice_cert", JSONObject().put("audio_url", server.url() + "voice/mona.m4a").put("audio_seconds", 12).put("is_pass", true))
        val again = UserInfoEditBinding.bind(content(open(UserInfoEditActivity::class.java)))
        waitFor { again.voiceCertificateLayout.tvDuration.text.toString() == "12''" }
    }

    @Test
    fun meTabVoiceCheckOfAMaleUserOnNotPassOffersTheGenderChange() {
        // a user registered as male, whose voice the server's review did not pass
        val phone = "+15550200" + (1000 + (System.nanoTime() % 9000))
        val omar = AccountRoutes.newUser(server, "phone", phone).put("nickname", "Omar").put("gender", 1).put("age", 30)
            .put(ProfileRoutes.VOICE_AUDIT_STATE, "not_pass").getLong("user_id")
        StubServerRule.signInByPhone(server, phone)
        waitFor { AccountFacade.getCurrentUserId() == omar && AccountFacade.getUserInfo().gender == 1 }
        val main = open(com.soldavik.android.main.MainActivity::class.java)
        tap(main, main.binding.homeIndicator.mTabIndicator.getTabAt(3)!!.view) // the me tab
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.button_change_male)?.isShown == true }
        val offer = ShadowDialog.getLatestDialog()
        // the me tab and his edit page show him as male
        assertEquals(R.drawable.lago_user_label_gender_male_bg, shadowOf(main.findViewById<View>(R.id.gender_age).background).createdFromResId)
        val edit = UserInfoEditBinding.bind(content(open(UserInfoEditActivity::class.java)))
        waitFor { shadowOf(edit.menuGender.findViewById<ImageView>(R.id.menu_arrow).drawable)?.createdFromResId == R.drawable.lago_user_gender_ic_male }
        // "Change to male", confirmed: he stays male on the server, and the app starts again
        tap(main, offer.findViewById(R.id.button_change_male))
        val sure = ShadowDialog.getLatestDialog()
        tap(main, Screen.withText(sure.window!!.decorView, main.getString(R.string.confirm))!!)
        waitFor { main.isFinishing }
        assertEquals(1, requests("/api/app/v1/game-user/info/set_user_gender"))
        assertEquals(BaseUserInfo.GENDER_MALE, user(omar).getInt("gender"))
    }

    @Test
    fun inviteOpensTheShareSheetWithTheServersText() {
        ProfileRoutes.shareTexts(server)[""] = "Play ludo with Mona: ${server.url()}invite/$me"
        val friends = open(FriendsActivity::class.java)
        tap(friends, SocialFriendsActivityBinding.bind(content(friends)).tvShare)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedActivity() != null }
        val sheet = app.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, sheet.action)
        @Suppress("DEPRECATION")
        val share = sheet.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Play ludo with Mona: ${server.url()}invite/$me", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The message tab's friend-requests entry row. */
    private fun requestsEntry(root: View, title: String): View? {
        fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        return all(root).firstOrNull { it.id == R.id.title && (it as TextView).text.toString() == title }?.parent as? View
    }

    /** The friend-requests entry's badge text on the message tab ("" while hidden). */
    private fun requestsBadge(root: View, title: String): String? {
        val badge = requestsEntry(root, title)?.findViewById<TextView>(R.id.tv_badge) ?: return null
        return if (badge.visibility == View.VISIBLE) badge.text.toString() else ""
    }

    /** Another user's app applies (the server records it) and tells the connector, naming me. */
    private fun applyFrom(name: String) = tests.chat.OtherUser(server, name).connect().also {
        ProfileRoutes.addRequest(server, it.id, me)
        it.send(JSONObject().put("sname", "").put("to_uid", org.json.JSONArray().put(me)).put("msg", JSONObject()
            .put("method", "friend_request_apply")
            .put("body", JSONObject().put("method", "friend_request_apply").put("user_id", it.id).toString())))
    }

    @Test
    fun aFriendRequestRaisesTheBadgeAndOpeningTheRequestsClearsIt() {
        waitFor { stubserver.chat.MessageRelay.of(server).isOnline(me) }
        val main = open(com.soldavik.android.main.MainActivity::class.java)
        tap(main, main.binding.homeIndicator.mTabIndicator.getTabAt(2)!!.view) // the message tab
        val title = main.getString(R.string.lago_message_entry_friend_requests)
        waitFor { requestsBadge(main.window.decorView, title) == "" }
        val amira = applyFrom("Amira")
        waitFor { requestsBadge(main.window.decorView, title) == "1" }
        // the requests opened from the entry are seen: the badge drops, and a later request counts alone
        tap(main, requestsEntry(main.window.decorView, title)!!)
        follow(FriendRequestActivity::class.java)
        waitFor { requestsBadge(main.window.decorView, title) == "" }
        val kemal = applyFrom("Kemal")
        waitFor { requestsBadge(main.window.decorView, title) == "1" }
        amira.close()
        kemal.close()
    }

    @Test
    fun addingAnUnknownIdShowsTheServersMessage() {
        val friends = open(FriendsActivity::class.java)
        tap(friends, SocialFriendsActivityBinding.bind(content(friends)).tvAddFriend)
        waitFor { friends.supportFragmentManager.findFragmentByTag("AddFriendDialog") != null }
        val dialog = (friends.supportFragmentManager.findFragmentByTag("AddFriendDialog") as androidx.fragment.app.DialogFragment).requireDialog()
        dialog.findViewById<EditText>(R.id.et_user_id).setText("999999")
        tap(friends, dialog.findViewById(R.id.bt_search))
        waitFor { dialog.findViewById<TextView>(R.id.tv_tips).text.toString() == "No such user" }
    }

    @Test
    fun theViewerZoomsThePictureOnADoubleTapAndBack() {
        val edit = open(UserInfoEditActivity::class.java)
        tap(edit, UserInfoEditBinding.bind(content(edit)).ivAvatar)
        val viewer = follow(MediaBrowseActivity::class.java)
        waitFor { viewer.findViewById<BigImageView>(R.id.big_image)?.width ?: 0 > 0 }
        val picture = viewer.findViewById<BigImageView>(R.id.big_image)
        val x = picture.width / 2f
        val y = picture.height / 2f
        fun doubleTap() {
            val t = android.os.SystemClock.uptimeMillis()
            for ((at, action) in listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)) {
                picture.dispatchTouchEvent(MotionEvent.obtain(t + (if (at < 150L) 0L else 150L), t + at, action, x, y, 0))
            }
        }
        doubleTap()
        assertEquals(2f, picture.imageView.scaleX)
        assertEquals(2f, picture.imageView.scaleY)
        doubleTap()
        assertEquals(1f, picture.imageView.scaleX)
    }

    private fun friendsList(activity: FriendsActivity): RecyclerView =
        SocialFriendsActivityBinding.bind((activity.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0)).recycleView

    @Test
    fun friendsScreenListsFriendsAcceptsARequestAndShowsEmptyState() {
        // no friends: the empty row
        val empty = open(FriendsActivity::class.java)
        waitFor { friendsList(empty).adapter!!.itemCount == 1 && friendsList(empty).childCount == 1 }
        val emptyRow = friendsList(empty).getChildAt(0)
        assertEquals(empty.getString(R.string.empty_no_friends), emptyRow.findViewById<TextView>(R.id.tv_empty).text.toString())

        // a request from Ravi, accepted on the request screen
        ProfileRoutes.addRequest(server, 200002L, me)
        val requests = open(FriendRequestActivity::class.java)
        val list = requests.findViewById<RecyclerView>(R.id.recycle_view)
        waitFor { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        val row = FriendRequestListItemBinding.bind(list.getChildAt(0))
        assertEquals("Ravi", row.userNick.text.toString())
        tap(requests, row.agreeButton)
        waitFor { ProfileRoutes.friendsOf(server, me).contains(200002L) }
        waitFor { row.stateText.text.toString() == requests.getString(R.string.ludo_friends_request_agreed) }

        // the friends screen now lists him (the friend list is cached for a minute; the app drops the cache as the add-friend sheet does)
        Thread.sleep(1100)
        app.friend.FriendsManager.instance.refreshFriendStatus()
        val friends = open(FriendsActivity::class.java)
        waitFor { friendsList(friends).adapter!!.itemCount == 1 && friendsList(friends).getChildAt(0)?.findViewById<View>(R.id.tv_user_nick) != null }
        val friendRow = SocialFriendListItemBinding.bind(friendsList(friends).getChildAt(0))
        assertEquals("Ravi", friendRow.tvUserNick.text.toString())
    }

    @Test
    fun settingsSwitchesLanguageAndLogsOut() {
        val activity = open(SettingsActivity::class.java)
        val binding = SettingsBinding.bind((activity.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0))
        tap(activity, binding.menuLanguage)
        val dialog = activity.supportFragmentManager.fragments.last()
        tap(activity, dialog.requireView().findViewById(R.id.tv_ar))
        tap(activity, dialog.requireView().findViewById(R.id.btn_confirm))
        ShadowLooper.idleMainLooper()
        assertEquals("ar", LanguageUtils.getAppLocale().language)
        // the app starts again, laid out right to left
        follow(org.cocos2dx.javascript.SplashActivity::class.java)
        assertEquals(View.LAYOUT_DIRECTION_RTL, follow(com.soldavik.android.main.MainActivity::class.java).window.decorView.layoutDirection)
        assertTrue(activity.isFinishing)
        LanguageUtils.setAppLocale(activity, Locale.US)

        val settings = open(SettingsActivity::class.java)
        val b = SettingsBinding.bind((settings.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0))
        Thread.sleep(600)
        tap(settings, b.tvLogout)
        val confirm = ShadowDialog.getLatestDialog() as app.dialog4.ConfirmDialog
        tap(settings, confirm.findViewById(R.id.button_positive)!!) // the "sure" button (its listener sits in the dialog's negative slot)
        waitFor { !AccountFacade.isUserLoggedIn() }
        assertFalse(AccountRoutes.tokens(server).containsValue(me))
    }

    /** Settings turned (re-created) while the language dialog shows: it comes back without it, and its menu opens it again. */
    @Test
    fun settingsTurnedWhileTheLanguageDialogShowsComesBack() {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        tap(screen.get(), SettingsBinding.bind(content(screen.get())).menuLanguage)
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag(LanguageChooseDialog.TAG) != null)
        val turned = screen.recreate().get()
        ShadowLooper.idleMainLooper()
        assertTrue(turned.supportFragmentManager.fragments.none { it.tag == LanguageChooseDialog.TAG })
        Thread.sleep(600)
        tap(turned, SettingsBinding.bind(content(turned)).menuLanguage)
        assertTrue(turned.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.tv_ar).isShown)
    }

    /** A language listener told of a switch reads the language switched to. */
    @Test
    fun languageListenerReadsTheLanguageSwitchedTo() {
        var heard = ""
        val listener = { heard = LanguageUtils.getCurrentLanguageCode() }
        LanguageUtils.addListener(listener)
        LanguageUtils.setAppLocale(RuntimeEnvironment.getApplication(), Locale("ar", ""))
        LanguageUtils.removeListener(listener)
        LanguageUtils.setAppLocale(RuntimeEnvironment.getApplication(), Locale.US)
        assertEquals("ar", heard)
    }

    @Test
    fun anAnswerAfterScrollingOnMarksOnlyTheAnsweredRequest() {
        repeat(20) { ProfileRoutes.addRequest(server, AccountRoutes.newUser(server, "phone", "").getLong("user_id"), me) }
        val requests = open(FriendRequestActivity::class.java)
        val list = requests.findViewById<RecyclerView>(R.id.recycle_view)
        waitFor { list.adapter!!.itemCount == 20 && list.childCount > 0 }
        val first = FriendRequestListItemBinding.bind(list.getChildAt(0))
        val name = first.userNick.text.toString()
        // agree on the first request and scroll on a screen before the answer comes: its row now shows another request
        tap(requests, first.agreeButton)
        list.scrollBy(0, list.height)
        waitFor { ProfileRoutes.friendsOf(server, me).size == 1 }
        val agreed = ProfileRoutes.friendsOf(server, me).single().toString()
        waitFor { app.relation.FriendshipCache.isFriend(agreed) } // the app has taken the answer
        for (i in 0 until list.childCount) { // the others still wait for an answer
            val row = FriendRequestListItemBinding.bind(list.getChildAt(i))
            if (row.userNick.text.toString() != name) assertEquals(row.userNick.text.toString(), View.VISIBLE, row.agreeButton.visibility)
        }
        list.scrollToPosition(0)
        waitFor { list.getChildAt(0)?.let { FriendRequestListItemBinding.bind(it).userNick.text.toString() } == name }
        assertEquals(requests.getString(R.string.ludo_friends_request_agreed), FriendRequestListItemBinding.bind(list.getChildAt(0)).stateText.text.toString())
    }

    @Test
    fun floatEvaluatorRunsFromStartToEnd() {
        assertEquals(20f, app.animation.FloatEvaluator().evaluate(0.25f, 10f, 50f), 0.001f)
    }

    @Test
    fun anIntimatePopupHeldBackByAnotherDialogShowsOnceItCloses() {
        val sam = AccountRoutes.newUser(server, "phone", "").put("nickname", "Sam").getLong("user_id")
        app.approach.StrategyChatManager.getActionTrigger().stage = app.chat.strategy.ChatStage.STAGE_PICKUP
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val other = androidx.fragment.app.DialogFragment(R.layout.lago_approach_chat_to_earn_guide_dialog)
        other.showNow(activity.supportFragmentManager, "other")
        ShadowLooper.idleMainLooper()
        app.approach.IntimatePopups.enqueuePopup(JSONObject().put("popup_type", "seduce")
            .put("popup_data", JSONObject().put("user_id", sam).put("intimacy_level", 3)))
        app.approach.IntimatePopups.tryShowPopup(activity) // held back while the other dialog shows
        other.dismissNow()
        app.approach.IntimatePopups.tryShowPopup(activity)
        waitFor { Screen.shows(activity.window.decorView, "Sam") }
        app.approach.StrategyChatManager.getActionTrigger().stage = app.chat.strategy.ChatStage.UNSPECIFIED
    }

    @Test
    fun aClosedProfileIsNoLongerCalledByTheSharedVoicePlayer() {
        UserInfoActivity.launchByUserId(host(), 200001L, from = "im")
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(UserInfoActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        val profile = screen.get()
        waitFor { UserProfileBinding.bind(content(profile)).tvUsername.text.toString() == "Amira" }
        // the user goes back: the page is closed
        screen.pause().stop().destroy()
        val listeners = app.voiceplayer.VoicePlayer::class.java.getDeclaredField("listeners").apply { isAccessible = true }
        assertFalse((listeners.get(app.voiceplayer.VoicePlayer.getInstance()) as Set<*>).contains(profile))
    }
}
