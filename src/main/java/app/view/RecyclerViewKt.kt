/*
 * Adds scroll helpers to RecyclerView.
 */
package app.view

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.scrollToBottom()
{
	// With no layout manager or no items this gives -1, and nothing scrolls.
	val position = (this.layoutManager?.itemCount ?: 0) - 1
	if (position >= 0)
	{
		this.layoutManager?.scrollToPosition(position)
		this.scrollToPosition(position)
	}
}

fun RecyclerView.smoothScrollToTop()
{
	val view = getChildAt(0)
	if (view != null && view.layoutParams != null)
	{
		// Past position 10 it jumps straight to the top instead of animating. A null layout
		// manager counts as 0, so that case scrolls smoothly.
		if ((layoutManager?.getPosition(view) ?: 0) > 10)
		{
			scrollToPosition(0)
		}
		else
		{
			smoothScrollToPosition(0)
		}
	}
}

fun RecyclerView.jumpToTop()
{
	scrollToPosition(0)
}
