/*
 * Shows a text view with a gender icon and background, and an optional age. The gender can come
 * from the styled attribute when the view is inflated, or from setGender later. setAge clears the
 * text for ages of zero or below, and sets the end padding to suit.
 */
package com.soldavik.android.im.widget

import android.content.Context
import android.util.AttributeSet
import account.BaseUserInfo
import androidx.appcompat.widget.AppCompatTextView
import com.soldavik.android.R
import app.time.dpToPx

/**
 * 性别年龄信息标签
 */
class LagoGenderAgeLabel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        const val GENDER_FEMALE = BaseUserInfo.GENDER_FEMALE // 女性
        /**
         * Fallback for getInt; it is used only if the attribute is present but cannot be read as
         * an int.
         */
        const val DEFAULT_GENDER = 2
    }

    init {
        // In the layout editor with no attributes, the preview shows the female style with no age
        // text.
        if (isInEditMode && attrs == null) {
            setGender(GENDER_FEMALE)
            setAge(0)
        }
        // The TypedArray is recycled right after reading, so it must not be used past this block.
        context.obtainStyledAttributes(attrs, R.styleable.GenderAgeLabel, defStyleAttr, 0).apply {
            // index 0 holds the gender attribute
            if (hasValue(0)) {
                setGender(getInt(0, DEFAULT_GENDER))
            }
        }.recycle()
    }

    fun setAge(age: Int) {
        text = if (age > 0) age.toString() else ""
        val paddingStart = paddingStart
        // For age 25 the text is "25" and the end padding is 5dp. For age 0 or -3 the text is
        // empty and the end padding copies the start padding.
        val paddingEnd = if (text.isNullOrEmpty()) paddingStart else 5.dpToPx()
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    fun setGender(gender: Int) {
        // Only 2 counts as female; 1, 0 and every other value get the male icon and background.
        val genderFemale = gender == GENDER_FEMALE
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (genderFemale) R.drawable.lago_user_label_gender_white_ic_female else R.drawable.lago_user_label_gender_white_ic_male,
            0,
            0,
            0
        )
        if (genderFemale) {
            setBackgroundResource(R.drawable.lago_user_label_gender_female_bg)
        } else {
            setBackgroundResource(R.drawable.lago_user_label_gender_male_bg)
        }
    }
}
