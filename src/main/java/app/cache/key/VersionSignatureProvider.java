/*
 * Provides a per-package cache key derived from the installed app version, built once and reused
 * from a concurrent map. getSignature looks up the package name. On a miss it builds a key through
 * createSignature, which reads PackageInfo and wraps its versionCode in an ObjectKey. clearCache
 * empties the map.
 */
package app.cache.key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class VersionSignatureProvider {
	public static final String TAG = "AppVersionSignature";

	public static final ConcurrentMap<String, diskcache.CacheKey> signatureCache = new ConcurrentHashMap<>();

	@Nullable
	public static PackageInfo getPackageInfo(@NonNull Context context) {
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), e);
		}
		return info;
	}

	@NonNull
	public static diskcache.CacheKey getSignature(@NonNull Context context) {
		String packageName = context.getPackageName();
		diskcache.CacheKey result = signatureCache.get(packageName);
		// Two threads can both miss and build a key. putIfAbsent keeps the first one stored and
		// the other thread returns it, so callers share one key per package.
		if (result == null) {
			result = createSignature(context);
			diskcache.CacheKey alreadyPut = signatureCache.putIfAbsent(packageName, result);
			if (alreadyPut != null) {
				result = alreadyPut;
			}
		}
		return result;
	}

	@NonNull
	public static String versionOf(@Nullable PackageInfo packageInfo) {
		// Without package info the version is a random UUID. Because it is cached, it stays fixed
		// until clearCache or a new process, after which a fresh UUID no longer matches earlier
		// keys.
		return packageInfo != null
				? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
	}

	@NonNull
	public static diskcache.CacheKey createSignature(@NonNull Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		String version = versionOf(packageInfo);
		return new ObjectKey(version);
	}

	@VisibleForTesting
	public static void clearCache() {
		signatureCache.clear();
	}
}
