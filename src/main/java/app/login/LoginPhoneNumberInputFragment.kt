/*
 * Runs the phone number step of the login screen, which also offers Facebook and Google sign-in
 * buttons. Each edit to the number is posted to the activity-scoped view model's phoneInput. Its
 * observer enables the continue button only while getValidPhone returns a non-empty value.
 * Continue, or the keyboard's send, next or done action, closes this page and opens the SMS code
 * page. Both the back button and system back go through onAfterSignIn, which does nothing while a
 * login is in progress.
 */
package app.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import app.core.AppResources
import login.stats.LoginStat
import ui.toast.ToastUtil

class LoginPhoneNumberInputFragment : ClosableLoginFragment() {
    companion object {
        /**
         * Used as this fragment's back stack name.
         */
        const val TAG3 = "LoginPhoneNumberInputTAG"
    }

    /**
     * Scoped to the activity, so the number typed here is shared with other fragments of the same
     * activity.
     */
    private val viewModel by activityViewModels<PhoneInputViewModel>()

    private var phoneEditText: EditText? = null
    private var continueButton: View? = null

    /**
     * Created disabled; onCreate enables it and onDestroy disables it, so system back goes to
     * onAfterSignIn only while this fragment exists.
     */
    var backCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            onAfterSignIn()
        }
    }

    /**
     * Filled in onCreate from the intent extra key_page_from, or empty if that extra is missing,
     * and sent with every stat report.
     */
    private var pageFrom = ""

    override fun getBackStackName(): String = TAG3

    /**
     * Checks run in order: an empty phone shows a toast, and no network returns without leaving
     * the page. Only when both checks pass is this page closed and the SMS page opened.
     */
    private fun submitPhone() {
        val inputPhone = viewModel.getValidPhone()
        if (inputPhone.isNullOrEmpty()) {
            ToastUtil.showToastResource(requireActivity(), AppResources.string.phone_number_required)
            return
        }
        if (isNetworkUnavailable()) {
            return
        }
        finishCurrentPage()
        navigateToSmsInput(inputPhone)
    }

    private fun navigateToSmsInput(phone: String) {
        // The 9 is only an initial capacity; two entries are stored.
        val arg = Bundle(9)
        arg.putString("phone", phone)
        arg.putBoolean("send_sms_code", true)
        // send_sms_code tells the SMS page to send a code for this number.
        openFragment(LoginPhoneSmsFragment::class.java, "LoginPhoneSMSInputTAG", arg)
    }

    private fun updateContinueButton() {
        val phone = viewModel.getValidPhone()
        // Covers both null and "" from getValidPhone.
        continueButton?.isEnabled = !phone.isNullOrEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backCallback.isEnabled = true
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        // A missing activity or extra falls back to "".
        pageFrom = activity?.intent?.getStringExtra("key_page_from") ?: ""
        LoginStat.reportPhoneNumberInputShow(pageFrom)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppResources.LayoutIds.fragment_login_phone_number_input, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        backCallback.isEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    override fun onAfterSignIn() {
        // Ignores back presses while a login runs, so the page cannot close mid-login.
        if (getLoginService().isLoginInProgress()) {
            return
        }
        finishCurrentPage()
        handleBackNavigation()
    }

    override fun dismissLoading() {
        getView()?.findViewById<View>(AppResources.ViewIds.loading_view)?.visibility = View.GONE
    }

    override fun showLoading() {
        getView()?.findViewById<View>(AppResources.ViewIds.loading_view)?.visibility = View.VISIBLE
    }

    fun trackClick(button: String) {
        LoginStat.reportPhoneNumberInputClick(pageFrom, button)
    }

    private fun bindViews(view: View) {
        view.findViewById<View>(AppResources.ViewIds.back_button)?.setOnClickListener {
            onAfterSignIn()
        }

        continueButton = view.findViewById<View?>(AppResources.ViewIds.continue_button)?.apply {
            setOnClickListener {
                // Repeated fast taps are dropped before tracking, so each accepted tap is counted
                // once.
                if (isDoubleClick()) {
                    return@setOnClickListener
                }
                trackClick("continue")
                submitPhone()
            }
        }

        phoneEditText = view.findViewById<EditText>(AppResources.ViewIds.phone_number_input)?.apply {
            // Refills the field from the shared view model, so an earlier entry survives
            // recreating the view.
            setText(viewModel.getNationalNumber())
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Not need implement
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Not need implement
                }

                override fun afterTextChanged(s: Editable?) {
                    val ss = s.toString()
                    // postValue delivers the value later on the main thread, so the continue
                    // button updates after this call returns, not during it.
                    viewModel.phoneInput.postValue(ss)
                }
            })

            // Returning true consumes the listed actions; other actions return false and keep
            // default handling.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == EditorInfo.IME_ACTION_DONE
                ) {
                    submitPhone()
                    true
                } else {
                    false
                }
            }
        }

        view.findViewById<View>(AppResources.ViewIds.facebook_login_button)?.setOnClickListener {
            if (isDoubleClick()) {
                return@setOnClickListener
            }
            trackClick("facebook")
            signInWithFacebook()
        }
        view.findViewById<View>(AppResources.ViewIds.google_login_button)?.setOnClickListener {
            if (isDoubleClick()) {
                return@setOnClickListener
            }
            trackClick("google")
            signInWithGoogle()
        }

        reverseChildViews(view.findViewById<ViewGroup>(AppResources.ViewIds.login_options_container))

        // Bound to the view lifecycle, so the observer is removed when the view is destroyed.
        viewModel.phoneInput.observe(viewLifecycleOwner) {
            updateContinueButton()
        }
        // Sets the button state at once, since the observer fires only after phoneInput holds a
        // value.
        updateContinueButton()
    }
}
