/*
 * Binds the chat screen layout, whose root is a RelativeLayout. The bound views are the message
 * list, the emoji, image and voice panels, the input layout, the title bar, the quick-reply list,
 * a frozen-state text, a divider and a reply-guide stub. inflate builds the tree and calls bind,
 * which resolves all thirteen children in declared order and throws an exception naming the first
 * absent id. Every reference is final and fixed at construction, so each binding object describes
 * one inflated tree.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.emoji.EmojiPanel;
import com.soldavik.android.im.chat.image.ImagePanel;
import com.soldavik.android.im.chat.keyboard.InputPanelLayout;
import com.soldavik.android.im.chat.voice.VoicePanel;
import com.soldavik.android.im.chat.widget.view.ImNavigationTitleBar;
import com.soldavik.android.ui.widget.OverScrollRecycleParentLayout;
import com.xl.basic.xlui.recyclerview.RefreshExRecyclerView;

public final class ImChatActivityBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final EmojiPanel emojiPanel;

    /**
     * A constraint guideline used for positioning; it is bound like any other child, so a missing
     * guideline also makes bind fail.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final RefreshExRecyclerView imRecycleView;

    @NonNull
    public final ImagePanel imagePanel;

    @NonNull
    public final InputPanelLayout inputLayout;

    @NonNull
    public final ImNavigationTitleBar navigationTitle;

    @NonNull
    public final FrameLayout panelLayout;

    @NonNull
    public final OverScrollRecycleParentLayout recycleParent;

    @NonNull
    public final RecyclerView recycleViewQuickReply;

    @NonNull
    public final TextView tvFrozen;

    /**
     * Typed as a plain View, so any view class carrying the view_div id satisfies the lookup.
     */
    @NonNull
    public final View viewDiv;

    @NonNull
    public final VoicePanel voicePanel;

    /**
     * Holds the ViewStub itself. After the stub's inflate() runs, the stub is removed from its
     * parent, so this field then refers to a detached view, and the inflated content must be
     * reached through the value inflate() returns.
     */
    @NonNull
    public final ViewStub vstReplyGuide;

    public ImChatActivityBinding(@NonNull RelativeLayout rootView, @NonNull EmojiPanel emojiPanel,
            @NonNull Guideline guideline, @NonNull RefreshExRecyclerView imRecycleView,
            @NonNull ImagePanel imagePanel, @NonNull InputPanelLayout inputLayout,
            @NonNull ImNavigationTitleBar navigationTitle, @NonNull FrameLayout panelLayout,
            @NonNull OverScrollRecycleParentLayout recycleParent,
            @NonNull RecyclerView recycleViewQuickReply, @NonNull TextView tvFrozen,
            @NonNull View viewDiv, @NonNull VoicePanel voicePanel, @NonNull ViewStub vstReplyGuide) {
        this.rootView = rootView;
        this.emojiPanel = emojiPanel;
        this.guideline = guideline;
        this.imRecycleView = imRecycleView;
        this.imagePanel = imagePanel;
        this.inputLayout = inputLayout;
        this.navigationTitle = navigationTitle;
        this.panelLayout = panelLayout;
        this.recycleParent = recycleParent;
        this.recycleViewQuickReply = recycleViewQuickReply;
        this.tvFrozen = tvFrozen;
        this.viewDiv = viewDiv;
        this.voicePanel = voicePanel;
        this.vstReplyGuide = vstReplyGuide;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root has no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImChatActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so attaching happens only through addView below, which
        // requires parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.lago_im_chat_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImChatActivityBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that its last assigned value identifies the lookup
        // that failed.
        int id;
        // Lookups run in field order from emoji_panel to vst_reply_guide, and the first null
        // breaks out. For example, if image_panel and voice_panel are both missing, only
        // image_panel is reported.
        missingId: {
            id = R.id.emoji_panel;
            // findChildViewById searches the descendants of rootView, never the root itself.
            EmojiPanel emojiPanel = ViewBindings.findChildViewById(rootView, id);
            if (emojiPanel == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.imRecycleView;
            RefreshExRecyclerView imRecycleView = ViewBindings.findChildViewById(rootView, id);
            if (imRecycleView == null) {
                break missingId;
            }

            id = R.id.image_panel;
            ImagePanel imagePanel = ViewBindings.findChildViewById(rootView, id);
            if (imagePanel == null) {
                break missingId;
            }

            id = R.id.input_layout;
            InputPanelLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.navigation_title;
            ImNavigationTitleBar navigationTitle = ViewBindings.findChildViewById(rootView, id);
            if (navigationTitle == null) {
                break missingId;
            }

            id = R.id.panel_layout;
            FrameLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = R.id.recycle_parent;
            OverScrollRecycleParentLayout recycleParent = ViewBindings.findChildViewById(rootView, id);
            if (recycleParent == null) {
                break missingId;
            }

            id = R.id.recycle_view_quick_reply;
            RecyclerView recycleViewQuickReply = ViewBindings.findChildViewById(rootView, id);
            if (recycleViewQuickReply == null) {
                break missingId;
            }

            id = R.id.tv_frozen;
            TextView tvFrozen = ViewBindings.findChildViewById(rootView, id);
            if (tvFrozen == null) {
                break missingId;
            }

            id = R.id.view_div;
            View viewDiv = ViewBindings.findChildViewById(rootView, id);
            if (viewDiv == null) {
                break missingId;
            }

            id = R.id.voice_panel;
            VoicePanel voicePanel = ViewBindings.findChildViewById(rootView, id);
            if (voicePanel == null) {
                break missingId;
            }

            id = R.id.vst_reply_guide;
            ViewStub vstReplyGuide = ViewBindings.findChildViewById(rootView, id);
            if (vstReplyGuide == null) {
                break missingId;
            }

            // All thirteen children were found; the cast fails with ClassCastException if the
            // layout root is not a RelativeLayout.
            return new ImChatActivityBinding((RelativeLayout) rootView, emojiPanel, guideline,
                    imRecycleView, imagePanel, inputLayout, navigationTitle, panelLayout,
                    recycleParent, recycleViewQuickReply, tvFrozen, viewDiv, voicePanel,
                    vstReplyGuide);
        }
        // Turns the numeric id left by the break into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
