package app.login

import androidx.fragment.app.FragmentTransaction
import app.permission.ActivityUtils

/**
 * Base class for login fragments that can close themselves.
 * Provides navigation management within the login flow.
 */
abstract class ClosableLoginFragment : BaseLoginFragment() {
    
    /**
     * Returns the back stack entry name for navigation management.
     * Used to handle navigation back to previous fragments in the login flow.
     */
    abstract fun getBackStackName(): String?

    /**
     * Closes the keyboard before the page acts (submit, resend, back).
     */
    protected fun finishCurrentPage() {
        ActivityUtils.hideKeyboard(requireActivity())
    }

    /**
     * Hook that subclasses can override; does nothing by default.
     */
    protected open fun onAfterSignIn() {}

    /**
     * Handles back navigation for the login fragment.
     * If [getBackStackName] is null or empty, the fragment is removed.
     * Otherwise, navigation is popped back to [getBackStackName].
     */
    open fun handleBackNavigation() {
        // If [getBackStackName] is null or empty, the fragment is removed.
        if (getBackStackName().isNullOrEmpty()) {
            // A fragment with no back-stack name was not added through the back stack, so it must
            // be removed directly. Allowing state loss lets this run after the state has been
            // saved.
            requireActivity().supportFragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .remove(this)
                .commitAllowingStateLoss()
        } else {
            // Otherwise, navigation is popped back to [getBackStackName].
            popBackStackTo(getBackStackName()!!)
        }
    }

    
}
