package tests.community

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.community.MomentData
import app.community2.MomentsFragment
import app.media2.MediaItem2
import com.soldavik.android.R
import com.soldavik.android.core.xlauth.XLAuthClientManager
import com.soldavik.android.mediabrowse.MediaBrowseActivity
import com.soldavik.android.mediabrowse.bigimage.BigImageView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.AccountRoutes
import stubserver.routes.CommunityRoutes
import tests.common.StubServerRule
import tests.common.StubServerRule.waitFor

/** The community part's jobs, each through the screens that open it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {
    @get:Rule
    val api = StubServerRule()

    private var me = 0L

    @Before
    fun signIn() {
        me = signInAs(AccountRoutes.newUser(api.server(), "nickname", "Me").getLong("user_id"))
    }

    private fun signInAs(userId: Long): Long {
        val token = "token-$userId"
        AccountRoutes.tokens(api.server())[token] = userId
        XLAuthClientManager.getInstance().storeToken(token)
        return userId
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

    /** The activity the last one started, built from its intent. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun feedListsMomentsAndPages() {
        val (_, feed) = openFeed()
        waitFor { feedMoments(feed).size == 20 }
        assertEquals("Moment number ${CommunityRoutes.SEEDED_MOMENTS}", feedMoments(feed)[0].content)
        (list(feed.view) as com.xl.basic.xlui.recyclerview.RefreshExRecyclerView).loadMore()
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
        rows.scrollToPosition(index)
        waitFor { rows.findViewHolderForAdapterPosition(index) != null }
        val grid = rows.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<ViewGroup>(R.id.content_pictures)
        grid.getChildAt(0).performClick()
        val viewer = next(host, MediaBrowseActivity::class.java)
        @Suppress("DEPRECATION")
        val items = viewer.intent.getParcelableArrayListExtra<MediaItem2>(MediaBrowseActivity.EXTRA_LIST)!!
        assertEquals(url, items[viewer.intent.getIntExtra(MediaBrowseActivity.EXTRA_POSITION, -1)].rawUrl)
        waitFor { viewer.findViewById<BigImageView>(R.id.big_image) != null }
        assertEquals(Uri.parse(url), viewer.findViewById<BigImageView>(R.id.big_image).imageUri)
    }
}
