/*
 * Shows one user's nickname, gender and age, avatar and intimacy level in a constraint layout
 * whose children are looked up once in init. setUserInfo passes a user record to the individual
 * setters. Each setter calls its child through a safe call, so it does nothing if that child was
 * not found.
 */
package com.soldavik.android.im.approach

import com.bumptech.glide.Glide
import com.soldavik.android.R

import app.options.ImageOptions

import com.bumptech.glide.load.resource.bitmap.CircleCrop

import app.hub.ImageUrlHelper

import account.UserInfo


class ApproachUserInfoView @kotlin.jvm.JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Assigned in init from the inflated layout; stays null if the layout has no view with that
     * id.
     */
    var avatarImage: android.widget.ImageView? = null
    var nicknameText: android.widget.TextView? = null
    var genderAgeLabel: com.soldavik.android.im.widget.LagoGenderAgeLabel? = null
    var intimacyLabel: com.soldavik.android.im.widget.IntimacyLevelLabel? = null

    /**
     * A missing age is shown as 0.
     */
    fun updateGenderAge(gender: kotlin.Int, age: kotlin.Int?){
        genderAgeLabel?.setGender(gender)
        genderAgeLabel?.setAge(age ?: 0)
    }

    /**
     * Null or non-positive levels hide the label with GONE, so it takes no space; for example 3
     * shows the label at level 3, while 0 or null hides it.
     */
    fun setIntimacyLevel(level: kotlin.Int?) {
        if ((level ?: 0) > 0) {
            intimacyLabel?.setVisibility(VISIBLE)
            intimacyLabel?.setLevel(level ?: 0)
        } else {
            intimacyLabel?.setVisibility(GONE)
        }
    }


    /**
     * With no image view bound this returns at once. A null or empty URL sets the default drawable
     * directly, without Glide.
     */
    fun setAvatarUrl(avatarUrl: String?) {
        val imageView = avatarImage ?: return
        if (avatarUrl.isNullOrEmpty()) {
            imageView.setImageResource(R.drawable.lago_user_avatar_default)
            return
        }

        // Glide.with(this) ties the request to this view; the same default drawable serves as
        // placeholder, error and fallback, and the image is cropped to a circle.
        Glide.with(this)
            .load(ImageUrlHelper.toIconUrl(avatarUrl))
            .apply(
                ImageOptions()
                    .dontAnimate()
                    .placeholder(R.drawable.lago_user_avatar_default)
                    .error(R.drawable.lago_user_avatar_default)
                    .fallback(R.drawable.lago_user_avatar_default)
                    .transform(CircleCrop())
            )
            .into(imageView)
    }

    fun setNickname(name: kotlin.String?) {
        nicknameText?.setText(name ?: "")
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the fields above
     * are nulled before these assignments and are not overwritten afterwards.
     */
    init {
        android.view.LayoutInflater.from(context).inflate(R.layout.lago_approach_user_info_view, this, true)
        avatarImage = findViewById(R.id.avatar_image) as android.widget.ImageView?
        nicknameText = findViewById(R.id.nickname) as android.widget.TextView?
        genderAgeLabel = findViewById(R.id.gender) as com.soldavik.android.im.widget.LagoGenderAgeLabel?
        intimacyLabel = findViewById(R.id.intimacy) as com.soldavik.android.im.widget.IntimacyLevelLabel?
    }


    /**
     * A null user leaves the current contents as they are. A missing gender becomes 0, and
     * intimacy is always hidden because 0 is passed.
     */
    fun setUserInfo(userInfo: UserInfo?) {
        userInfo?: return
        setNickname(userInfo.nickname)
        updateGenderAge(userInfo.gender ?: 0, userInfo.age)
        setAvatarUrl(userInfo.avatar)
        setIntimacyLevel(0)
    }
}
