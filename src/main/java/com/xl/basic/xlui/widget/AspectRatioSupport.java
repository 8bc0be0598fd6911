/*
 * Holds the shared pieces of the aspect-ratio views: the two edge constants with their FixedEdge
 * annotation, and a saved state that carries a ratio and an edge. AspectRatioSavedState writes the
 * ratio and edge to a Parcel after the superclass state, and reads them back in the same order.
 */
package com.xl.basic.xlui.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.RequiresApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AspectRatioSupport {

    public interface AspectRatio {
        /**
         * The views' onMeasure compares its fixedEdge field against these two values; any other
         * number turns the ratio step off.
         */
        int edgeWidth = 0;
        int edgeHeight = 1;

        /**
         * Source retention means the annotation only guides lint checks on int arguments and is
         * absent at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({edgeWidth, edgeHeight})
        @interface FixedEdge {
        }
    }

    public static class AspectRatioSavedState extends View.BaseSavedState implements Parcelable {
        /**
         * Parcel looks up this CREATOR to rebuild the state, and it always uses the
         * single-argument Parcel constructor.
         */
        public static final Creator<AspectRatioSavedState> CREATOR =
                new Creator<AspectRatioSavedState>() {
                    @Override
                    public AspectRatioSavedState createFromParcel(Parcel in) {
                        return new AspectRatioSavedState(in);
                    }

                    @Override
                    public AspectRatioSavedState[] newArray(int size) {
                        return new AspectRatioSavedState[size];
                    }
                };

        public float aspectRatio;
        public int fixedEdge;

        /**
         * The ratio and edge start at 0; a ratio of 0 disables resizing if it is restored
         * unchanged.
         */
        public AspectRatioSavedState(Parcelable superState) {
            super(superState);
        }

        public AspectRatioSavedState(Parcel in) {
            // Reads must follow the order of writeToParcel: superclass data, then the float, then
            // the int.
            super(in);
            aspectRatio = in.readFloat();
            fixedEdge = in.readInt();
        }

        @RequiresApi(api = 24)
        public AspectRatioSavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            aspectRatio = in.readFloat();
            fixedEdge = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The superclass data goes first so that the Parcel constructors can read it before
            // the two fields.
            super.writeToParcel(out, flags);
            out.writeFloat(aspectRatio);
            out.writeInt(fixedEdge);
        }
    }
}
