package tests.community

import account.AccountFacade
import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.community.MomentData
import app.community2.MomentsFragment
import app.dialog4.ConfirmDialog
import app.media2.MediaItem
import cloud.obvivia.config.OssConfigManager
import com.soldavik.android.R
import com.soldavik.android.main.community.CommunityNoticeActivity
import com.soldavik.android.main.community.MomentDetailActivity
import com.soldavik.android.main.community.MomentSendActivity
import com.soldavik.android.main.community.widget.MomentPictureAddLayout
import com.soldavik.android.mediabrowse.MediaBrowseActivity
import com.soldavik.android.mediabrowse.bigimage.BigImageView
import com.xl.basic.xlui.recyclerview.RefreshExRecyclerView
import app.hub.AlbumPicker
import app.moment.model.ContentHolder
import app.rx.RxBus
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.routes.AccountRoutes
import stubserver.routes.CommunityRoutes
import tests.common.StubServerRule
import tests.common.StubServerRule.waitFor
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import tests.common.Screen.textIn
import tests.common.Screen.touch
import tests.common.Screen.withText

/** The community part's jobs, each through the screens that open it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {
    @get:Rule
    val api = StubServerRule()

    private var me = 0L

    @Before
    fun signIn() {
        me = signInAs("+15550100001")
        Thread.sleep(600) // the app's tap guard (0.5 s) is process-wide: the last test's taps must not hold this test's back
    }

    /** Signs in through the app's phone path (code sent, then logged in with it); the same phone is the same user. */
    private fun signInAs(phone: String): Long {
        StubServerRule.signInByPhone(api.server(), phone)
        // The login finishes after its user-info refresh (then the app sends supply_user_info with the new token);
        // a refresh still out from the last login would otherwise land on top of this one.
        waitFor {
            api.server().requests.toList().any {
                it.path == "/api/app/v1/game-user/supply_user_info" && it.headers["x-auth-token"] == AccountFacade.getSessionHub().getToken()
            } && AccountRoutes.users(api.server())[AccountFacade.getCurrentUserId()]?.optString("phone") == phone
        }
        return AccountFacade.getCurrentUserId()
    }

    private fun openFeed(): Pair<AppCompatActivity, MomentsFragment> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val feed = MomentsFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        return host to feed
    }

    private fun list(root: View?): RecyclerView = root!!.findViewById(R.id.recycler_view)

    private fun feedMoments(feed: MomentsFragment): List<MomentData> =
        ((list(feed.view).adapter as app.list.HeaderFooterAdapter).wrappedAdapter as adapter.SetupAdapter).dataSource.items.mapNotNull { it.value as? MomentData }

    /** The activity the last one starts, once it has started it, built from its intent. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitFor { intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun feedListsMomentsAndPages() {
        val (_, feed) = openFeed()
        waitFor { feedMoments(feed).size == 20 }
        assertEquals("Moment number ${CommunityRoutes.SEEDED_MOMENTS}", feedMoments(feed)[0].content)
        (list(feed.view) as RefreshExRecyclerView).loadMore()
        waitFor { feedMoments(feed).size == CommunityRoutes.SEEDED_MOMENTS }
        assertEquals("Moment number 1", feedMoments(feed).last().content)
    }

    @Test
    fun tappingAnImageOpensTheViewerOnIt() {
        val (host, feed) = openFeed()
        waitFor { feedMoments(feed).isNotEmpty() }
        val index = feedMoments(feed).indexOfFirst { !it.imageList.isNullOrEmpty() }
        val url = feedMoments(feed)[index].imageList!![0]
        val rows = list(feed.view)
        val rowsAt = rows.layoutManager as LinearLayoutManager
        rowsAt.scrollToPositionWithOffset(index, 0)
        waitFor { rowsAt.findFirstVisibleItemPosition() == index }
        val grid = rows.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<ViewGroup>(R.id.content_pictures)
        touch(host, grid.getChildAt(0))
        val viewer = next(host, MediaBrowseActivity::class.java)
        @Suppress("DEPRECATION")
        val items = viewer.intent.getParcelableArrayListExtra<MediaItem>(MediaBrowseActivity.EXTRA_LIST)!!
        assertEquals(url, items[viewer.intent.getIntExtra(MediaBrowseActivity.EXTRA_POSITION, -1)].rawUrl)
        waitFor { viewer.findViewById<BigImageView>(R.id.big_image) != null }
        assertEquals(Uri.parse(url), viewer.findViewById<BigImageView>(R.id.big_image).imageUri)
    }

    private fun grantPictures() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private val pickAnswer = AlbumPicker::class.java.getDeclaredField("multiUriEmitter").apply { isAccessible = true }

    /** Taps the add slot; the album picker answers with the named images. */
    private fun pick(send: Activity, pictures: MomentPictureAddLayout, vararg names: String) {
        val last = pickAnswer.get(null)
        touch(send, pictures.getChildAt(pictures.childCount - 1))
        // the album is open, and the app (on its IO thread) waits for its answer
        waitFor { shadowOf(send).peekNextStartedActivityForResult() != null && pickAnswer.get(null).let { it != null && it !== last } }
        val request = shadowOf(send).nextStartedActivityForResult
        val clip = ClipData.newRawUri("", image(names[0])).also { c -> names.drop(1).forEach { c.addItem(ClipData.Item(image(it))) } }
        shadowOf(send).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
    }

    @Test
    fun postingTextAndTwoImagesPutsTheMomentOnTopAndAnEmptyPostIsRefused() {
        grantPictures()
        // the upload config the app fetches at start, fetched again now that the app points at the stub
        var conf: org.json.JSONObject? = null
        OssConfigManager.fetchAppConfig { conf = it }
        waitFor { conf != null }
        val (host, feed) = openFeed()
        waitFor { feedMoments(feed).isNotEmpty() }
        touch(host, feed.requireView().findViewById(R.id.write_entry))
        val send = next(host, MomentSendActivity::class.java)
        val text = send.findViewById<android.widget.EditText>(R.id.input_edit)
        val button = send.findViewById<View>(R.id.btn_send)
        val pictures = send.findViewById<MomentPictureAddLayout>(R.id.pictures)
        val underGrid = (pictures.parent as ViewGroup).let { c -> (0 until c.childCount).map(c::getChildAt).single { it.id == R.id.image_view } }
        assertFalse("nothing shows under the picture grid", underGrid.isShown)

        text.setText("Sunny day")
        ShadowLooper.idleMainLooper()
        assertFalse("text without pictures is refused", button.isEnabled)

        pick(send, pictures, "a.png", "b.png")
        waitFor { pictures.imageCount == 2 && button.isEnabled }

        text.setText("   ")
        ShadowLooper.idleMainLooper()
        assertFalse("blank text is refused", button.isEnabled)
        text.setText("Sunny day")
        ShadowLooper.idleMainLooper()

        touch(send, button)
        // the two images go up one after the other through the storage SDK (each signed, in parts), then the moment
        waitFor { stubserver.oss.OssService.objects(api.server()).size >= 1 }
        waitFor { stubserver.oss.OssService.objects(api.server()).size >= 2 }
        waitFor { api.server().requests.toList().any { it.path == "/api/v1/community/moment/add" } }
        waitFor { send.isFinishing }
        val posted = CommunityRoutes.moments(api.server()).last()
        assertEquals(me, posted.getLong("user_id"))
        assertEquals("Sunny day", posted.getString("content"))
        assertEquals(2, posted.getJSONArray("image_list").length())
        waitFor { feedMoments(feed).firstOrNull()?.content == "Sunny day" }
        assertEquals(2, feedMoments(feed)[0].imageList?.size)
        // its row shows the time it was posted, as the message list shows a time of today
        val postedAt = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(posted.getLong("ctime") * 1000))
        waitFor { list(feed.view).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.time)?.text?.toString() == postedAt }
    }

    @Test
    fun aMomentTakesNoMoreThanNinePictures() {
        grantPictures()
        val send = Robolectric.buildActivity(MomentSendActivity::class.java).setup().get()
        val pictures = send.findViewById<MomentPictureAddLayout>(R.id.pictures)
        pick(send, pictures, "a.png", "b.png")
        waitFor { pictures.imageCount == 2 }
        // seven slots are left; the album hands back no more than that of the eight chosen
        pick(send, pictures, *Array(8) { "p$it.png" })
        waitFor { pictures.imageCount > 2 }
        assertEquals(9, pictures.imageCount)
        assertEquals("no add slot beside nine pictures", 9, pictures.childCount)
    }

    @Test
    fun likeAndCommentShowInTheDetailAndInTheAuthorsNotices() {
        val author = "+15550100002"
        val moment = CommunityRoutes.newMoment(api.server(), signInAs(author), "Look at this", JSONArray())
        signInAs("+15550100001")
        val context = RuntimeEnvironment.getApplication()
        var counted = false
        val counts = RxBus.getInstance().ofType(ContentHolder::class.java).subscribe { counted = true }
        MomentDetailActivity.openMomentById(context, moment.getString("moment_id"))
        val intent = shadowOf(context).nextStartedActivity
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, intent).setup().get()
        val rows = list(detail.window.decorView) as RefreshExRecyclerView
        // the screen has its moment's counts and its first page of comments (it then pages 6 rows before the end), laid out
        waitFor { counted && rows.restCountForLoadMore == 6 && !rows.hasPendingAdapterUpdates() }
        counts.dispose()

        touch(detail, rows.findViewById(R.id.approve))
        waitFor { rows.findViewById<android.widget.TextView>(R.id.approve_text).text.toString() == "1" }

        detail.findViewById<android.widget.EditText>(R.id.input_edit).setText("Nice one")
        touch(detail, detail.findViewById(R.id.btn_send))
        waitFor { CommunityRoutes.allComments(api.server()).any { it.optString("objid") == moment.getString("moment_id") } }
        waitFor { rows.scrollToPosition(rows.adapter!!.itemCount - 1); (0 until rows.childCount).any { textIn(rows.getChildAt(it)).contains("Nice one") } }

        val authorId = signInAs(author)
        assertEquals(2, CommunityRoutes.notices(api.server()).count { it.optLong("user_id") == authorId })
        val notices = Robolectric.buildActivity(CommunityNoticeActivity::class.java).setup().get()
        waitFor { list(notices.window.decorView).adapter!!.let { (it as? app.list.HeaderFooterAdapter)?.wrappedAdapter ?: it }.itemCount == 2 }
    }

    private fun image(name: String): Uri {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47) + name.toByteArray())
        return Uri.fromFile(file)
    }

    @Test
    fun deletingMyMomentRemovesIt() {
        val mine = CommunityRoutes.newMoment(api.server(), me, "Mine to delete", JSONArray())
        val (host, feed) = openFeed()
        waitFor { feedMoments(feed).firstOrNull()?.momentId == mine.getString("moment_id") }
        val rows = list(feed.view)
        waitFor { rows.findViewHolderForAdapterPosition(0) != null }
        touch(host, rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.item_more))
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        touch(host, menu.contentView.findViewById(R.id.action_delete))
        // the confirm dialog's button labelled Delete
        val confirm = ShadowDialog.getLatestDialog() as ConfirmDialog
        touch(host, withText(confirm.window!!.decorView, confirm.context.getString(R.string.lago_common_delete))!!)
        waitFor { CommunityRoutes.moment(api.server(), mine.getString("moment_id")) == null }
        waitFor { feedMoments(feed).none { it.momentId == mine.getString("moment_id") } }
    }
}
