/*
 * Drives the SMS verification step of phone login. It takes the phone number from an
 * activity-scoped PhoneInputViewModel or a "phone" argument, requests a code through the login
 * service, and submits the typed code to sign in. The fragment-scoped SmsCodeViewModel holds the
 * code text and the resend countdown, and its LiveData observers refresh the continue button and
 * the resend label. Views are looked up once in bindViews and kept in nullable fields. updateUi
 * and sendSmsCode re-check attachment because network callbacks may arrive after the fragment has
 * left the screen.
 */
package app.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.core.R
import app.rx.observeOnMain
import app.rx.takeUntilFragmentStop
import app.util4.PhoneNumberFormatter
import com.soldavik.android.lago.ui.widget.CaptchaDigitsView
import login.stats.LoginStat
import ui.toast.ToastUtil
import java.util.Locale
import java.util.concurrent.TimeUnit

class LoginPhoneSmsFragment : ClosableLoginFragment() {

    companion object {
        const val TAG2 = "LoginPhoneSMSInputTAG"
    }

    /**
     * Shared with the activity, so it carries the number typed on the previous screen, while
     * smsViewModel belongs to this fragment alone.
     */
    private val phoneViewModel: PhoneInputViewModel by activityViewModels()
    private val smsViewModel: SmsCodeViewModel by viewModels()

    private var codeEditText: EditText? = null
    private var codeDigitsView: CaptchaDigitsView? = null
    private var submitButton: View? = null
    private var resendView: TextView? = null
    private var phoneText: TextView? = null
    /**
     * Null or empty disables resend and makes submitCode refuse; it is set only in onCreate.
     */
    private var phoneNumber: String? = null
    private var pageFrom: String = ""

    override fun getBackStackName() = TAG2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pageFrom = activity?.intent?.getStringExtra("key_page_from") ?: ""

        phoneNumber = phoneViewModel.getValidPhone()
        // A non-empty "phone" argument wins over the view model's normalized number, and an empty
        // string is ignored rather than clearing it.
        arguments?.getString("phone")?.takeIf { it.isNotEmpty() }?.let {
            phoneNumber = it
        }

        // Runs in onCreate, before bindViews reads isCounting() to decide whether to send a code
        // automatically.
        smsViewModel.restoreTimer()
        LoginStat.reportPhoneCaptchaInputShow(pageFrom)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ent, container, false)
    }

    override fun onDestroy() {
        // The timer is stopped only here, not in onPause.
        smsViewModel.stopTimer()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        smsViewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    public override fun onAfterSignIn() {
        // While a login call is still running the page stays open; otherwise it closes and
        // navigates back. The J4 view's click listener also lands here.
        if (this.getLoginService().isLoginInProgress()) return
        finishCurrentPage()
        handleBackNavigation()
    }

    // ----------------------------
    // Actions
    // ----------------------------

    override fun dismissLoading() {
        view?.findViewById<View>(R.id.m3)?.setVisibility(View.GONE)
    }

    override fun showLoading() {
        view?.findViewById<View>(R.id.m3)?.setVisibility(View.VISIBLE)
    }

    private fun clearCode() {
        smsViewModel.codeInput.value = ""
        codeEditText?.text?.clear()
    }

    private fun trackClick(clickId: String) {
        LoginStat.reportPhoneCaptchaInputClick(pageFrom, clickId)
    }

    @SuppressLint("CheckResult")
    private fun sendSmsCode(phone: String) {
        // Returns early when not attached, since the callbacks below use requireActivity.
        if (isDetached || !isAdded || isHidden) return
        if (context == null) return
        // Disabled at once so repeated taps cannot fire a second request; updateUi sets it again
        // after the response.
        resendView?.isEnabled = false
        this.getLoginService().requestPhoneVerificationCode(phone)
            .takeUntilFragmentStop(this)
            .observeOnMain()
            .subscribe({ result ->
                val code = result?.optInt("code", -1)
                val msg = result.optString("msg")
                // Any failure clears the entered code. Codes 11001002 and 11001003 each pick their
                // own message, and every other failure shows R.string.F.
                if (code == null || code != 0) {
                    clearCode()
                    if (code == null || code != 11001002) {
                        if (code == null || code != 11001003) {
                            ToastUtil.showToastResource(requireActivity(), R.string.F)
                        } else {
                            ToastUtil.showToastResource(requireActivity(), R.string.z)
                        }
                    } else {
                        ToastUtil.showToastResource(requireActivity(), R.string.v)
                    }
                } else {
                    // On code 0 the send time is saved and a countdown of 60000 ms starts before
                    // the confirmation toast.
                    smsViewModel.persistNextOtpTime(System.currentTimeMillis())
                    smsViewModel.startCountdown(TimeUnit.SECONDS.toMillis(60L))
                    ToastUtil.showToastResource(requireActivity(), R.string.C)
                }
                updateUi()
            }, { error ->
                if (isDetached || !isAdded) return@subscribe
                updateUi()
                ToastUtil.showToastResource(requireActivity(), R.string.F)
            })
    }

    private fun submitCode() {
        // code is empty unless exactly six digits were entered, so partial input is rejected here
        // with a toast.
        val code = this.smsViewModel.code
        val phone = this.phoneNumber
        if (code.isEmpty() || phone.isNullOrEmpty()) {
            ToastUtil.showToastResource(requireActivity(), R.string.F)
            return
        }
        trackClick("continue")
        finishCurrentPage()
        showLoading()

        // A result code of 0 signs in. Anything else, including a null result, clears the input
        // and reports failure with the phone login type.
        getLoginService().loginWithSmsCode(phone, code) { result ->
            runOnUi {
                dismissLoading()
                val code = result?.optInt("code", -1)
                if (code == null || code != 0) {
                    clearCode()
                    onSignInFailure(result, LoginStat.getPhoneType())
                } else {
                    onSignInSuccess(result, LoginStat.getPhoneType())
                }
            }
        }
    }

    private fun resendCode() {
        trackClick("resend")
        clearCode()
        finishCurrentPage()
        // A request is sent only when the stored number is non-empty.
        phoneNumber?.takeIf { it.isNotEmpty() }?.let { sendSmsCode(it) }
        updateUi()
    }

    // ----------------------------
    // UI Updates
    // ----------------------------

    private fun updateUi() {
        // Resend is allowed only with a phone and no running countdown. Otherwise a positive
        // countdown is shown with an "S" suffix, so 42 becomes "42S". A countdown of zero, or a
        // missing one read as -1, falls back to the normal resend label.
        if (isDetached || !isAdded || isHidden) return
        if (context == null) return
        val hasPhone = !phoneNumber.isNullOrEmpty()
        val canResend = hasPhone && !this.smsViewModel.isCounting()
        val countdown = this.smsViewModel.countdown.value ?: -1L

        resendView?.isEnabled = canResend

        if (canResend) {
            resendView?.text = this.getString(R.string.B)
        } else if (countdown > 0) {
            resendView?.text = String.format(Locale.ENGLISH, "%sS", countdown.toString())
        } else {
            resendView?.text = this.getString(R.string.B)
        }
    }

    private fun updateContinueButton() {
        // Enabled only once six digits are present, since code is empty otherwise.
        this.submitButton?.isEnabled = this.smsViewModel.code.isNotEmpty()
    }

    private fun bindViews(view: View) {
        view.findViewById<View>(R.id.J4).setOnClickListener { onAfterSignIn() }

        val phoneTv = view.findViewById<TextView>(R.id.S7)
        phoneText = phoneTv
        phoneTv?.text = PhoneNumberFormatter.formatPhone(phoneNumber)

        resendView = view.findViewById<TextView>(R.id.u)?.apply {
            setOnClickListener {
                // isDoubleClick filters rapid repeat taps before resending.
                if (BaseLoginFragment.isDoubleClick()) return@setOnClickListener
                resendCode()
            }
        }

        submitButton = view.findViewById<View>(R.id.w)?.apply {
            setOnClickListener {
                if (BaseLoginFragment.isDoubleClick()) return@setOnClickListener
                submitCode()
            }
        }

        codeEditText = view.findViewById<EditText>(R.id.J6)?.also { editText ->
            editText.setText(this.smsViewModel.code)
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    // postValue defers the update, so the codeInput observer below refreshes the
                    // continue button after the edit rather than synchronously.
                    smsViewModel.codeInput.postValue(editable.toString())
                }
            })
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId != EditorInfo.IME_ACTION_SEND && actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE) {
                    return@setOnEditorActionListener false
                }
                submitCode()
                true
            }
        }

        codeDigitsView = view.findViewById<CaptchaDigitsView>(R.id.K6)?.apply {
            // Hands the digits view the same EditText that the text watcher above observes.
            editText = codeEditText
        }

        // The observers are tied to viewLifecycleOwner, so they end with the view and do not pile
        // up when the view is recreated.
        smsViewModel.codeInput.observe(viewLifecycleOwner) {
            updateContinueButton()
        }
        smsViewModel.countdown.observe(viewLifecycleOwner) {
            updateUi()
        }

        // Tapping hides this button and shows the h4 container
        view.findViewById<View>(R.id.Q7)?.setOnClickListener {
            it.visibility = View.INVISIBLE
            view.findViewById<View>(R.id.h4)?.visibility = View.VISIBLE
        }

        view.findViewById<View>(R.id.m)?.setOnClickListener {
            if (BaseLoginFragment.isDoubleClick()) return@setOnClickListener
            trackClick("facebook")
            signInWithFacebook()
        }
        view.findViewById<View>(R.id.p)?.setOnClickListener {
            if (BaseLoginFragment.isDoubleClick()) return@setOnClickListener
            trackClick("google")
            signInWithGoogle()
        }

        reverseChildViews(view.findViewById(R.id.h4))

        updateContinueButton()
        updateUi()

        val shouldSend = arguments?.getBoolean("send_sms_code", false) ?: false
        // The flag is removed after reading so that building the view again does not resend
        // automatically. Sending is also skipped while a countdown is still running.
        arguments?.remove("send_sms_code")
        if (shouldSend && !phoneNumber.isNullOrEmpty() && !smsViewModel.isCounting()) {
            sendSmsCode(phoneNumber!!)
        }
    }
}
