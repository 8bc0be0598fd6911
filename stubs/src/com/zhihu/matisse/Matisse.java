// Stand-in for Matisse's entry class Matisse (com.zhihu.matisse, not on Maven Central): the app's album picker. The pick is
// handed to the system's content picker (ACTION_GET_CONTENT for the chosen image types, several at once
// when more than one may be chosen, or the camera when capture is on); obtainResult reads the Uris back,
// no more of them than the pick allowed, as Matisse's album lets no more be chosen.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    /** The most pictures the last pick allows: Matisse keeps its selection spec process-wide. */
    private static int maxSelectable = Integer.MAX_VALUE;

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Selection choose(Set<MimeType> types) {
        return new Selection(this, types);
    }

    /** The Uris the picker handed back (its selection list, its ClipData items, or its data Uri), the first maxSelectable. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> out = new ArrayList<>();
        if (data == null) {
            return out;
        }
        ArrayList<Uri> selection = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        ClipData clip = data.getClipData();
        if (selection != null) {
            out.addAll(selection);
        } else if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    out.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            out.add(data.getData());
        }
        return out.size() > maxSelectable ? new ArrayList<>(out.subList(0, maxSelectable)) : out;
    }

    /** One pick being set up. */
    public static final class Selection {
        private final Matisse owner;
        private final Set<MimeType> types;
        private int maxSelectable = 1;
        private boolean capture;
        private CaptureStrategy captureStrategy;
        private List<Long> defaultSelected = new ArrayList<>();

        Selection(Matisse owner, Set<MimeType> types) {
            this.owner = owner;
            this.types = types;
        }

        public Selection countable(boolean countable) { return this; }
        public Selection defaultSelected(List<Long> ids) { defaultSelected = ids; return this; }
        public Selection maxSelectable(int max) { maxSelectable = max; return this; }
        public Selection capture(boolean enable) { capture = enable; return this; }
        public Selection captureStrategy(CaptureStrategy strategy) { captureStrategy = strategy; return this; }
        public Selection restrictOrientation(int orientation) { return this; }
        public Selection theme(int themeId) { return this; }
        public Selection thumbnailScale(float scale) { return this; }
        public Selection imageEngine(Object engine) { return this; }
        public Selection autoHideToolbarOnSingleTap(boolean enable) { return this; }
        public Selection originalEnable(boolean enable) { return this; }

        public void forResult(int requestCode) {
            Activity a = owner.activity.get();
            if (a == null) {
                return;
            }
            Matisse.maxSelectable = maxSelectable;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
            String[] mimes = new String[types.size()];
            int i = 0;
            for (MimeType t : types) {
                mimes[i++] = t.mimeType;
            }
            intent.setType(mimes.length == 1 ? mimes[0] : "image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            if (capture) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent = Intent.createChooser(intent, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
            }
            a.startActivityForResult(intent, requestCode);
        }
    }
}
