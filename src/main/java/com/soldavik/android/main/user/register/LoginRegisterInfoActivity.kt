/*
 * Collects a new account's nickname, gender, birth date and avatar, and then hands the user on to
 * the login flow. initViews seeds RegisterViewModel from the session user, wires up the views, and
 * observes each LiveData so the display and the next button follow every change. Gender is stored
 * in the progress field, where 1 means male, 2 means female and anything else means no choice.
 * submitRegister sends a ProfileUpdate and, only when the repository emits true, calls startLogin.
 * performLogin then either opens a browser intent or finishes and starts any pending intent.
 */
package com.soldavik.android.main.user.register

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import app.core.AppResources
import app.datepicker.LoadingDialog
import app.hub.AlbumPicker
import app.options.ImageOptions
import app.permission.ActivityUtils
import app.register.BaseActivity
import app.register.BirthdayDialogFragment
import app.register.RegisterViewModel
import app.register.UserRegisterRepository
import app.rx.RxExtensions
import app.time2.UptimeClock
import app.util.ActivityTracker
import account.LoginLauncher
import account.LoginManagerBase
import account.ProfileUpdate
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import login.stats.LoginStat
import ui.toast.ToastUtil

class LoginRegisterInfoActivity : BaseActivity() {

    // 表单输入与动作按钮
    //nickname name input box
    var nameInput: EditText? = null
    var nextButton: View? = null

    //maleTextView
    var maleView: View? = null
    //femaleTextView
    var femaleView: View? = null

    // 用户注册数据 ViewModel
    val viewModel = ViewModelLazy(RegisterViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })

    val regViewModel: RegisterViewModel get() = viewModel.value

    /**
     * Set when the instance is created; submitRegister subtracts it to report how long the form
     * took.
     */
    var startTime = UptimeClock.elapsedRealtime()

    /**
     * Re-read from the repository on every access.
     */
    val userInfo: LoginManagerBase get() = UserRegisterRepository.accountManager

    // 数据校验
    fun isFormValid(): Boolean {
        val progress = regViewModel.progress.value
        val hasGender = progress == 2 || progress == 1
        val hasAvatar = regViewModel.avatarUri.value != null
        val hasBirthDate = regViewModel.birthDate.value != null
        val hasNickname = !regViewModel.nickname.value.isNullOrEmpty()
        return hasBirthDate && hasNickname && hasGender && hasAvatar
    }

    // UI 展示与交互
    fun showBirthPicker() {
        BirthdayDialogFragment().show(supportFragmentManager, "BirthPicker")
    }

    fun finishAndLaunchPending() {
        launchPendingIntent()
        finish()
    }

    fun selectGender(gender: Int) {
        val selectGened = regViewModel.progress.value
        // Tapping the gender that is already selected neither reposts it nor shows the dialog
        // again.
        if (selectGened != null && gender == selectGened) return

        // postValue updates asynchronously; the progress observer then refreshes the gender views
        // and the submit state.
        regViewModel.progress.postValue(gender)

        val dialog = LoadingDialog(this)
        dialog.setTitleRes(AppResources.string.U)
        dialog.setMessageRes(AppResources.string.T)
        dialog.setPositiveButtonRes(AppResources.string.jek) { dialog, _ ->
            dialog.dismiss()
        }
        dialog.show()
    }

    fun updateSubmitState() {
        val canSubmit = isFormValid()
        nextButton?.isEnabled = canSubmit
    }

    // 业务流程与登录衔接
    fun launchPendingIntent() {
        // A missing extra leaves nothing to start, so the method does nothing.
        val pendingIntent = intent?.getParcelableExtra<Intent>("PendingIntentOnLogin")
        if (pendingIntent != null) {
            startActivity(pendingIntent)
        }
    }

    fun initViews() {

        //init viewmodel data
        val user = userInfo.getSessionInfo()
        var picurl = user.avatar
        val shouldClearAvatar = userInfo.getUserRepository().shouldClearAvatar
        // When the avatar must be cleared, avatarUri stays unset and the form is invalid until a
        // new image is picked.
        if (shouldClearAvatar) {
            picurl = ""
        } else {
            regViewModel.avatarUri.value = Uri.parse(picurl);
        }

        //init viewmodel data
        val nickname = user.nickname
        regViewModel.nickname.value = (nickname ?: "");

        val userGender = user.gender
        // A missing gender becomes 0, which the views show as unselected.
        regViewModel.progress.value = (userGender ?: 0);

        // nickname forms
        nameInput = findViewById(AppResources.ViewIds.X4)
        val nickname2 = regViewModel.nickname.value
        if (!nickname2.isNullOrEmpty()) {
            nameInput?.setText(nickname2)
        }

        nameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Trimmed, so a nickname made only of spaces is stored as empty and fails
                // isFormValid.
                regViewModel.nickname.value = (s.toString().trim());
            }
        })

        // avatar circle image view
        if (!picurl.isNullOrEmpty()) {
            showAvatar(picurl)
        }

        // back button
        findViewById<View>(AppResources.ViewIds.J4).setOnClickListener {
            onBackPressed()
        }
        // select avatar actions
        findViewById<View>(AppResources.ViewIds.R2).setOnClickListener {
            pickAvatar()
        }
        findViewById<View>(AppResources.ViewIds.S2).setOnClickListener {
            pickAvatar()
        }

        // birth picker view
        findViewById<View>(AppResources.ViewIds.jkq).setOnClickListener {
            showBirthPicker()
        }
        findViewById<View>(AppResources.ViewIds.mfq).setOnClickListener {
            showBirthPicker()
        }

        // save user data state and go next
        nextButton = findViewById(AppResources.ViewIds.w)
        nextButton?.setOnClickListener {
            submitRegister()
        }

        femaleView = findViewById(AppResources.ViewIds.a2)
        maleView = findViewById(AppResources.ViewIds.Y1)

        femaleView?.setOnClickListener {
            selectGender(2)
        }
        maleView?.setOnClickListener {
            selectGender(1)
        }

        //set birthdate view
        val initBirth = regViewModel.birthDate.value
        if (initBirth != null) {
            showBirthDate(initBirth)
        }

        // Each new birth date refreshes both the label and the next button.
        regViewModel.birthDate
            .observe(
                this
            ) {
                showBirthDate(it)
                updateSubmitState()
            }

        // The initial gender is shown at once, so the views are correct before the observer is
        // first delivered.
        val initGender = regViewModel.progress.value
        if (initGender != null) {
            updateGenderViews(initGender)
            updateSubmitState()
        }

        regViewModel.progress
            .observe(
                this
            ) {
                updateGenderViews(it)
                updateSubmitState()
            }

        regViewModel.nickname
            .observe(
                this
            ) {
                updateSubmitState()
            }

        // Fires for both the local preview posted in pickAvatar and the uploaded value set by
        // setAvatar.
        regViewModel.avatarUri.observe(
            this
        ) {
            showAvatar(it.toString())
            updateSubmitState()

        }

        updateSubmitState()

    }

    /**
     * Keeps the view model and the repository's current user in step with the uploaded avatar.
     */
    fun setAvatar(avatar: Uri) {
        regViewModel.avatarUri.setValue(avatar)
        UserRegisterRepository.updateCurrentUser { user -> user.avatar = avatar.toString() }
    }

    fun updateGenderViews(gender: Int){
        femaleView?.isSelected = gender == 2;
        maleView?.isSelected = gender == 1;
    }

    @SuppressLint("CheckResult", "AutoDispose")
    fun submitRegister() {
        // A missing nickname is sent as an empty string and a missing gender as 0.
        val info = ProfileUpdate()
        info.setNickname(regViewModel.nickname.value ?: "")
        info.setGender(regViewModel.progress.value ?: 0)
        info.setBirth(regViewModel.formatBirthDate())
        info.setCountry(ActivityUtils.getCountryCode())

        val result = UserRegisterRepository.submitRegisterInfo(this, info)
        val decoratedConsumer = RxExtensions.getEmptyErrorConsumer()

        result.subscribe({ newUser ->
            if (newUser) {
                val registerTime = UptimeClock.elapsedRealtime() - startTime
                LoginStat.reportSocialInfoDuration(registerTime)
                // The local user copy is updated only after the server accepts the profile.
                UserRegisterRepository.setSyncEnabled(false)
                UserRegisterRepository.updateCurrentUser { user ->
                    user.gender = info.getGender()
                    user.nickname = info.nickname
                }

                startLogin()
            }

        }, { t -> decoratedConsumer.accept(t) })

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on so AlbumPicker can deliver the image picked in pickAvatar.
        AlbumPicker.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // With a complete form, back submits the profile instead of leaving; otherwise this
        // activity and every tracked activity are finished.
        if (isFormValid()) {
            submitRegister()
            return
        }

        finish()
        ActivityTracker.finishAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.LayoutIds.nrb)
        initViews()

        val isDev = intent.getBooleanExtra("IS_APP_DEV", false)
        // Outside the dev launch the optional flag is set, and this happens after initViews has
        // run.
        if (!isDev) {
            UserRegisterRepository.setOptionalFlag(true)
        }
    }

    @SuppressLint("AutoDispose", "CheckResult")
    fun performLogin() {
        UserRegisterRepository.loadUserInfoAsync().subscribe(
            {
                // True opens a browser intent that carries the pending intent and then finishes.
                // False or an error instead finishes and starts the pending intent directly.
                if (it == true) {
                    UserRegisterRepository.setEnabledFlag(true)
                    val intent = intent
                    val url = LoginLauncher.createWebBrowserIntent(
                        this,
                        "",
                        intent?.getParcelableExtra("PendingIntentOnLogin")
                    )
                    startActivity(url)
                    finish()

                } else {
                    finishAndLaunchPending()
                }
            },
            { finishAndLaunchPending() })
    }

    fun startLogin() {
        performLogin()
    }

    @SuppressLint("CheckResult", "AutoDispose")
    fun pickAvatar() {

        // The URI is posted right away for a local preview. The upload callback then passes its
        // own value to setAvatar, and any picker error shows a toast.
        val pickerResult = UserRegisterRepository.requestAvatarImage(this)
        val uiResult = RxExtensions.observeFlowableOnMain(pickerResult)

        uiResult.subscribe({ uri ->
            regViewModel.avatarUri.postValue(uri)
            UserRegisterRepository.uploadAvatar(this, uri) {
             setAvatar(it);
            }
        }, { t ->
            ToastUtil.showToastResource(this, AppResources.string.g0)
        })

    }

    /**
     * No zero padding is applied, so the Triple (1990, 5, 7) shows as "1990-5-7".
     */
    fun showBirthDate(birth: Triple<Int, Int, Int>) {
        val dateString = "${birth.first}-${birth.second}-${birth.third}"

        findViewById<TextView>(AppResources.ViewIds.mfq)?.text = dateString
    }

    fun showAvatar(avatarUrl: String?) {
        // Does nothing if the layout has no avatar view.
        val view = findViewById<ImageView>(AppResources.ViewIds.R2) ?: return

        if (avatarUrl.isNullOrEmpty()) {
            view.setImageResource(AppResources.drawable.a2)
            return
        }

        // The placeholder appears while loading, the image is cropped to a circle, and animation
        // is disabled.
        Glide.with(this)
            .load(avatarUrl)
            .apply(ImageOptions().dontAnimate()
                .placeholder(AppResources.drawable.a2)
                .transform(CircleCrop()))
            .into(view)
    }
}
