/*
 * A cache key that pairs the app version signature with the night-mode bits of the current
 * configuration, so cached entries differ between light and dark modes and between app versions.
 * create builds it from a Context. Equality, hash and digest all cover both parts.
 */
package app.cache.key;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import util.HashUtil;

public final class UiModeSignature implements diskcache.CacheKey {

    public final int uiMode;
    public final diskcache.CacheKey baseSignature;

    public UiModeSignature(int uiMode, diskcache.CacheKey baseSignature) {
        this.uiMode = uiMode;
        this.baseSignature = baseSignature;
    }

    @NonNull
    public static diskcache.CacheKey create(@NonNull Context context) {
        diskcache.CacheKey baseSignature = VersionSignatureProvider.getSignature(context);
        Configuration configuration = context.getResources().getConfiguration();
        // Only the night bits are kept. For example, UI_MODE_TYPE_NORMAL | UI_MODE_NIGHT_YES
        // becomes UI_MODE_NIGHT_YES, so other mode changes leave the key unchanged.
        int uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(uiMode, baseSignature);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature) o;
            // baseSignature must be non-null, because both equals and updateDigest call it
            // directly.
            return uiMode == other.uiMode
                    && baseSignature.equals(other.baseSignature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtil.combine(baseSignature, uiMode);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // The base digest goes first, then the 4-byte big-endian uiMode.
        baseSignature.updateDigest(messageDigest);
        messageDigest.update(ByteBuffer.allocate(Integer.BYTES).putInt(uiMode).array());
    }
}
