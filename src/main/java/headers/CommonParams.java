/*
 * Marker interface adding nothing to ImageLoader; BaseHeaders implements it.
 */
package headers;

import common.ImageLoader;

public interface CommonParams extends ImageLoader {
}
