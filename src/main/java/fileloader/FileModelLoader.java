/*
 * Loader that accepts every File model and builds its load data by wrapping the file itself in a
 * FileFetcher, ignoring the requested width, height and options.
 */
package fileloader;

import androidx.annotation.NonNull;

import em.ChannelTracker;
import em.MagnetViewListener;

import java.io.File;

import wl.AlbumListener;

public class FileModelLoader implements ChannelTracker<File, File> {

    @Override
    public boolean handles(@NonNull File model, @NonNull MagnetViewListener options) {
        return true;
    }

    @Override
    public AlbumListener<File> buildLoadData(@NonNull File model, int width, int height, @NonNull MagnetViewListener options) {
        return new FileFetcher(model);
    }
}
