/*
 * Reads and writes the system clipboard through the ClipboardManager service, using static helpers
 * that keep no state between calls. Writes go through setClipWithLabel, either directly or posted
 * with MainHandler.runOnMain, and clearClipboard sets the text to null. Reads return either every
 * item as a non-empty string or only the trimmed text of the first item.
 */
package app.permission;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import threading.MainHandler;

import java.util.ArrayList;
import java.util.List;

public class ClipboardUtils {
    public static void copyText(Context context, String label, String content) {
        setClipWithLabel(context, label, content);
    }

    /**
     * Takes content before label, the reverse of copyText; the lambda swaps them back, so a caller
     * that passes them in copyText's order will get label and text exchanged.
     */
    public static void copyTextAsync(Context context, String content, String label) {
        MainHandler.runOnMain(() -> copyText(context, label, content));
    }

    public static void clearClipboard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Setting null text replaces whatever clip is present; nothing here checks the service for
        // null before calling it.
        clipboardManager.setText(null);
    }

    public static void setClipWithLabel(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard service is unavailable the copy is skipped without any signal to the
        // caller.
        if (clipboard != null) {
            // A null label becomes an empty string, so the clip always has a label; the text is
            // passed unchanged and may itself be null.
            ClipData clip = ClipData.newPlainText(label == null ? "" : label, text);
            clipboard.setPrimaryClip(clip);
        }
    }

    public static List<String> getClipTexts(Context context) {
        List<String> texts = new ArrayList<>();
        try {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = manager.getPrimaryClip();
            // A missing clip or one with no items yields an empty list, never null.
            if (clip == null || clip.getItemCount() <= 0) {
                return texts;
            }

            String text;
            for (int i = 0; i < clip.getItemCount(); i++) {
                ClipData.Item item = clip.getItemAt(i);
                if (item.getText() != null) {
                    text = item.getText().toString();
                } else if (item.getUri() != null) {
                    text = item.getUri().toString();
                } else {
                    text = null;
                }
                if (!TextUtils.isEmpty(text)) {
                    texts.add(text);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from getPrimaryClip, is printed and the items gathered
            // so far are still returned, so the list can be partial.
            e.printStackTrace();
        }

        return texts;
    }

    public static String getPrimaryClipText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = null;
        try {
            clipData = manager.getPrimaryClip();
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught here; after it clipData stays null and the
            // method returns null.
            e.printStackTrace();
        }
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            // Only the first item's text is read, with no URI fallback unlike getClipTexts, and it
            // is trimmed, so " ab \n" gives "ab"; null means no clip, no items, or no text.
            if (item.getText() != null) {
                return item.getText().toString().trim();
            }
        }
        return null;
    }
}
