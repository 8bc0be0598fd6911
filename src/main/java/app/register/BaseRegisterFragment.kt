/*
 * A generic base for the registration screens. It holds the inflated binding, the
 * RegisterViewModel shared by all screens in the activity, and helpers that add screens to the
 * parent fragment manager's back stack under a name and pop back to them. onCreate enables a
 * back-press callback bound to this fragment's lifecycle that forwards to the overridable
 * onBackPressed. onViewCreated then runs setupViews, which wires the back button and reports a
 * show stat for the stage. A screen built with createArguments counts as first and has its back
 * button hidden.
 */
package app.register

import account.LoginManagerBase
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.core.GameCore
import app.core.R
import app.permission.ActivityUtils
import login.stats.LoginStat

abstract class BaseRegisterFragment<BINDING : ViewBinding>(val nameForPopBackStack: String, val stage: String) : Fragment() {
    companion object {
        const val FIRST_FRAGMENT_KEY = "is_first_fragment"

        /**
         * Arguments that mark a screen as the first in the flow; isFirstFragment reads this flag.
         */
        fun createArguments(): Bundle {
            val bundle = Bundle(9)
            bundle.putBoolean(FIRST_FRAGMENT_KEY, true)
            return bundle
        }
    }

    var binding: BINDING? = null
    var accountManager: LoginManagerBase = GameCore.getInstance().config ?: LoginManagerBase.getInstance()
    val viewModel: RegisterViewModel by activityViewModels()

    /**
     * False when there are no arguments or the key is missing, so only screens built with
     * createArguments count as first.
     */
    val isFirstFragment: Boolean
        get() = arguments?.getBoolean(FIRST_FRAGMENT_KEY) ?: false

    /**
     * With a back-stack name, pops down to and including that entry. With an empty name, removes
     * only this fragment through the activity's manager, committing even after state is saved.
     */
    open fun goBack() {
        if (nameForPopBackStack.isNotEmpty()) {
            popBackStackTo(nameForPopBackStack)
        } else {
            requireActivity().supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .remove(this)
                .commitAllowingStateLoss()
        }
    }

    fun popBackStackTo(name: String) {
        // POP_BACK_STACK_INCLUSIVE also pops the entry called name, not only the ones above it.
        parentFragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun navigateTo(fragment: Fragment, name: String) {
        // Adds rather than replaces, so the current screen stays underneath in fragment_container.
        // The entry's back-stack name equals its tag, so popBackStackTo(name) can later return
        // past it.
        parentFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(R.id.fragment_container, fragment, name)
            .addToBackStack(name)
            .commit()
    }

    fun openFragment(fragmentClass: Class<out Fragment>, name: String, args: Bundle? = null) {
        // Like navigateTo, but the manager builds fragmentClass itself with args.
        parentFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(R.id.fragment_container, fragmentClass, args, name)
            .addToBackStack(name)
            .commit()
    }

    fun hideKeyboard() {
        ActivityUtils.hideKeyboard(requireActivity())
    }

    /**
     * Created disabled; onCreate enables it and onDestroy disables it again.
     */
    var backCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    open fun onBackPressed() {}

    private fun onBackClicked(v: View) {
        onBackPressed()
    }

    /**
     * Subclasses that override this should call super so the back button wiring and the show stat
     * still happen.
     */
    open fun setupViews() {
        view?.findViewById<View?>(R.id.backButton)?.let {
            it.setOnClickListener(::onBackClicked)
            if (isFirstFragment) {
                it.visibility = View.GONE
            }
        }
        LoginStat.reportRegisterFillInfoShow(stage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backCallback.isEnabled = true
        // Passing this as lifecycle owner ties the callback to the fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        backCallback.isEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
