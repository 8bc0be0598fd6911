/*
 * Wraps a File model in SimpleResource, adding no behavior of its own.
 */
package fileloader;

import java.io.File;

import app.resource.SimpleResource;

public class FileFetcher extends SimpleResource<File> {

    public FileFetcher(File model) {
        super(model);
    }
}
