/*
 * Pools bitmaps by exact width, height and config: put and get each build a key from those three
 * values through the KeyPool and use it in the KeyedLinkedMap, so a lookup only finds a bitmap
 * whose dimensions and config all match. key, keyFor and toString all render through describe, so
 * a stored bitmap and a request for the same attributes produce the same text. removeLast hands
 * back whatever the map's own removeLast yields.
 */
package app.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.VisibleForTesting;

/**
 * A {@link BitmapPoolStrategy} that stores and retrieves {@link Bitmap Bitmaps} by their
 * dimensions and {@link Bitmap.Config} attribute.
 */
public class AttributeStrategy implements BitmapPoolStrategy {
    public final KeyPool keyPool = new KeyPool();
    public final KeyedLinkedMap<AttributeKey, Bitmap> cache = new KeyedLinkedMap<>();

    public static String describeBitmap(Bitmap bitmap) {
        return describe(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    /**
     * A 100x50 bitmap with config ARGB_8888 renders as "[100x50], ARGB_8888"; a null config
     * renders as "null".
     */
    public static String describe(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    @Override
    public String key(Bitmap bitmap) {
        return describeBitmap(bitmap);
    }

    @Override
    public int sizeOf(Bitmap bitmap) {
        return util.BitmapSizes.sizeOf(bitmap);
    }

    @Override
    public Bitmap removeLast() {
        return cache.removeLast();
    }

    @Override
    public String keyFor(int width, int height, Bitmap.Config config) {
        return describe(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        AttributeKey key = keyPool.obtain(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        cache.put(key, bitmap);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + cache;
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // A key is obtained for every lookup; because equals compares values, not identity, this
        // new key still finds the entry stored by put under a different key object.
        AttributeKey key = keyPool.obtain(width, height, config);
        return cache.get(key);
    }


    @VisibleForTesting
    public static class KeyPool extends BaseKeyPool<AttributeKey> {
        @Override
        public AttributeKey create() {
            return new AttributeKey(this);
        }

        /**
         * Takes a key from the inherited pool and overwrites all three fields, so values left from
         * an earlier use cannot affect matching.
         */
        public AttributeKey obtain(int width, int height, Bitmap.Config config) {
            AttributeKey result = get();
            result.set(width, height, config);
            return result;
        }
    }

    @VisibleForTesting
    public static class AttributeKey implements Poolable {
        public final KeyPool pool;
        public int width;
        public int height;
        public Bitmap.Config config;

        public AttributeKey(KeyPool pool) {
            this.pool = pool;
        }

        public void set(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        /**
         * If the param @code{o}'s type aren't {@linkplain AttributeKey},
         * it will be regarded as different value even if the content is same.
         */
        @Override
        public boolean equals(Object o) {
            // Config is compared by reference, which is exact for enum constants; two keys with
            // null configs and equal sizes are equal.
            if (o instanceof AttributeKey) {
                AttributeKey other = (AttributeKey) o;
                return width == other.width && height == other.height && config == other.config;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals, so equal keys hash alike; for width 2, height
            // 3 and null config the result is (2*31+3)*31 = 2015.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public void release() {
            // Returns this key to the pool that created it.
            pool.offer(this);
        }

        @Override
        public String toString() {
            return describe(width, height, config);
        }
    }
}
