/*
 * Provides text helpers for reward UI. applyCoinIcon swaps the first {COIN} marker in a TextView's
 * text for a sized heart or gem drawable and colours the marker and the number after it.
 * bindTaskBanner fills a task banner from the task's current stage and logs a show event. It also
 * makes both the banner and its button open the stage's jump URL.
 */
package reward

import analytics.AnalyticsEvents
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.Navigator
import app.model.TaskProgress
import app.util.Dimens
import app.uri.setQueryParam
import app.ui.binding2.UserTaskHomeBannerBinding
import com.soldavik.android.R
import ui.span.DrawableSpan

private const val COIN_SYMBOL = "{COIN}"

/**
 * Any type other than heart, including null, is treated as gem.
 */
fun applyCoinIcon(textView: TextView?, type: String?, size: Size = Size(14, 14)) {
    if (textView == null) return
    val oldText = textView.text ?: return

    // Select appropriate drawable and color based on size & type
    val res = when (type) {
        "heart" -> when {
            // Width picks the drawable asset: 20 or more uses the 20dp one, 16 to 19 the 16dp one,
            // and anything smaller the 14dp one. For example, a size of 18x18 picks the 16dp asset
            // but bounds it to 18dp.
            size.width >= 20 -> R.drawable.lago_asset_ic_heart_coin_20dp
            size.width >= 16 -> R.drawable.lago_asset_ic_heart_coin_16dp
            else -> R.drawable.lago_asset_ic_heart_coin_14dp
        }

        else -> when { // gem
            size.width >= 20 -> R.drawable.lago_asset_ic_gem_20dp
            size.width >= 16 -> R.drawable.lago_asset_ic_gem_16dp
            else -> R.drawable.lago_asset_ic_gem_14dp
        }
    }

    val color = when (type) {
        "heart" -> R.color.lago_asset_heart_text_color
        else -> R.color.lago_asset_gem_text_color
    }

    // Text with no marker is returned unchanged before any span is built.
    val index = oldText.indexOf(COIN_SYMBOL)
    if (index == -1) return

    val spannable = SpannableString(oldText)

    val drawable = ContextCompat.getDrawable(textView.context, res) ?: return

    drawable.setBounds(
        0,
        0,
        Dimens.dp2px(size.width.toFloat()),
        Dimens.dp2px(size.height.toFloat())
    )

    // The colour spans the marker plus the digits and dots right after it. In "Won {COIN}12.5" it
    // covers "{COIN}12.5". With no number after the marker, only the icon is applied.
    val matchResult = Regex("\\{COIN\\}[\\d\\.]+").find(oldText)
    if (matchResult != null) {
        spannable.setSpan(
            ForegroundColorSpan(textView.resources.getColor(color)),
            matchResult.range.first,
            matchResult.range.last + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // The drawable span is drawn in place of the marker's characters.
    spannable.setSpan(
        DrawableSpan(drawable),
        index,
        index + COIN_SYMBOL.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    textView.text = spannable
}

/**
 * Returns early when the task or its current stage is null, so no show event is logged.
 */
fun UserTaskHomeBannerBinding.bindTaskBanner(task: TaskProgress?) {
    task ?: return
    val stage = task.curStage ?: return

    AnalyticsEvents.logHomeTaskShow(task.taskType)

    bannerButton.text = stage.getJumpBtnText()
    bannerText.text = stage.getTaskTitle()

    // A null or empty jump URL makes taps do nothing and logs no click. Otherwise from=home_task
    // is set on the URI before it is opened.
    val listener: (View) -> Unit = { v ->
        val jumpUrl = stage.jumpUrl
        if (!jumpUrl.isNullOrEmpty()) {
            AnalyticsEvents.logHomeTaskClick(task.taskType)
            val uri = Uri.parse(jumpUrl).setQueryParam("from", "home_task")
            Navigator.tryOpenUri(v.context, uri)
        }
    }

    root.setOnClickListener(listener)
    bannerButton.setOnClickListener(listener)

    with(bannerTextReward) {
        val res = resources
        // Any reward type other than heart gets the gem icon and colour.
        if (stage.rewardType == "heart") {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.lago_asset_ic_heart_coin_14dp,
                0,
                0,
                0
            )
            setTextColor(res.getColor(R.color.lago_asset_heart_text_color))
            text =
                res.getString(R.string.lago_user_task_banner_reward_plus, stage.getRewardNumText())
        } else {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.lago_asset_ic_gem_14dp,
                0,
                0,
                0
            )
            setTextColor(res.getColor(R.color.lago_asset_gem_text_color))
            text =
                res.getString(R.string.lago_user_task_banner_reward_plus, stage.getRewardNumText())
        }
    }
}
