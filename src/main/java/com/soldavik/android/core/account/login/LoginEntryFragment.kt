/*
 * Entry page of the login flow. It inflates the option layout and wires the Facebook, Google and
 * phone-number views to the base fragment's sign-in calls, reporting each click with the
 * page-source extra. Further login options are revealed on demand, and an A/B option decides which
 * of two view variants is visible. The loading state toggles the view with id m3, and the phone
 * option opens the phone number input fragment.
 */
package com.soldavik.android.core.account.login

import app.h5.AbTestConfig
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.Locale
import app.login.BaseLoginFragment
import app.login.LoginPhoneNumberInputFragment
import res.R
import login.stats.LoginStat

class LoginEntryFragment : BaseLoginFragment() {

    private var pageFrom = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty string when the fragment has no activity or the extra is missing,
        // so the stat calls never receive null.
        pageFrom = activity?.intent?.getStringExtra("key_page_from") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    private fun isReady(): Boolean {
        return true
    }

    /**
     * Each sign-in path is bound to two views that share one listener. Clicks are ignored while
     * isLoginEnabled is true, and the phone path is also ignored when the network is unavailable.
     */
    fun bindViews(view: View) {
        val facebookClickListener: (View) -> Unit = {
            if (isReady() && !isLoginEnabled) {
                LoginStat.reportLoginPageClick(pageFrom, "facebook")
                signInWithFacebook()
            }
        }
        val googleClickListener: (View) -> Unit = {
            if (isReady() && !isLoginEnabled) {
                LoginStat.reportLoginPageClick(pageFrom, "google")
                signInWithGoogle()
            }
        }
        val phoneClickListener: (View) -> Unit = {
            if (isReady() && !isLoginEnabled && !isNetworkUnavailable()) {
                LoginStat.reportLoginPageClick(pageFrom, "phone_number")
                openPhoneNumberInput()
            }
        }
        view.findViewById<View>(R.id.n)?.setOnClickListener { facebookClickListener(it) }
        view.findViewById<View>(R.id.o)?.setOnClickListener { facebookClickListener(it) }
        view.findViewById<View>(R.id.q)?.setOnClickListener { googleClickListener(it) }
        view.findViewById<View>(R.id.r)?.setOnClickListener { googleClickListener(it) }
        view.findViewById<View>(R.id.s)?.setOnClickListener { phoneClickListener(it) }
        view.findViewById<View>(R.id.t)?.setOnClickListener { phoneClickListener(it) }
        // The clicked view becomes INVISIBLE, which keeps its layout space, and f4 appears; j4
        // does the same for g4.
        view.findViewById<View>(R.id.i4)?.setOnClickListener {
            it.visibility = View.INVISIBLE
            view.findViewById<View>(R.id.f4)?.visibility =
                View.VISIBLE
            LoginStat.reportLoginPageClick(pageFrom, "other_login")
        }
        view.findViewById<View>(R.id.j4)?.setOnClickListener {
            it.visibility = View.INVISIBLE
            view.findViewById<View>(R.id.g4)?.visibility =
                View.VISIBLE
            LoginStat.reportLoginPageClick(pageFrom, "other_login")
        }
        initTermsTextView(
            view.findViewById<TextView>(R.id.o3),
            resources.getColor(R.color.K0)
        )
        // Defaults to "B" and is uppercased with Locale.ROOT, so "a" matches group A on any device
        // locale. For example, "c" becomes "C" and falls into the else branch, which shows G as in
        // group B and also shows g4 at once with j4 hidden.
        val abGroup = AbTestConfig.getLoginAbOption("B").uppercase(Locale.ROOT)
        if (abGroup == "A") {
            view.findViewById<View>(R.id.F)?.visibility = View.VISIBLE
            view.findViewById<View>(R.id.G)?.visibility = View.INVISIBLE
        } else if (abGroup == "B") {
            view.findViewById<View>(R.id.F)?.visibility = View.INVISIBLE
            view.findViewById<View>(R.id.G)?.visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.F)?.visibility = View.INVISIBLE
            view.findViewById<View>(R.id.G)?.visibility = View.VISIBLE
            view.findViewById<View>(R.id.j4)?.visibility = View.INVISIBLE
            view.findViewById<View>(R.id.g4)?.visibility = View.VISIBLE
        }
    }

    /**
     * showLoading and dismissLoading toggle the same m3 view. view is null before onCreateView and
     * after the view is destroyed, and then both calls do nothing.
     */
    override fun dismissLoading() {
        view?.findViewById<View>(R.id.m3)?.visibility = View.GONE
    }

    override fun showLoading() {
        view?.findViewById<View>(R.id.m3)?.visibility = View.VISIBLE
    }

    /**
     * Opens the phone input through the base openFragment under the tag
     * "LoginPhoneNumberInputTAG".
     */
    private fun openPhoneNumberInput() {
        openFragment(
            LoginPhoneNumberInputFragment::class.java,
            "LoginPhoneNumberInputTAG"
        )
    }

    companion object {
        /**
         * Tag that LagoLoginActivity uses to find this fragment.
         */
        const val FRAGMENT_TAG = "LoginEntryFragmentTAG"
    }
}
