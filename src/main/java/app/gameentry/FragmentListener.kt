package app.gameentry

/** Callback interface for fragment lifecycle events */
interface FragmentListener {
    /**
     * The fragment is nullable, so implementations must handle a null argument.
     */
    fun onFragmentReady(fragment: BaseGameEntryFragment?)
    fun onFragmentDismissed(fragment: BaseGameEntryFragment?)
}
