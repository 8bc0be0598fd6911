/*
 * Reads key-value pairs encoded only in the entry names of an APK zip, taking files under META-INF
 * that end in .vbuddy or .xlvbuddy. The constructor loads at once, scanning the zip and parsing
 * each matching name into a PackageEntry stored by key; getValue then reads from that map only,
 * with no further file access.
 */
package channel;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.io.FileUtil;
import app.io.PathUtils;
import app.util3.CollectionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class VbuddyConfig implements ConfigSource<ConfigSource> {

    public static final String VBUDDY_SUFFIX = ".vbuddy";
    public static final String XLVBUDDY_SUFFIX = ".xlvbuddy";
    public File file;
    /**
     * Set before reading, so a failed or empty scan is never retried on later load calls.
     */
    public boolean loaded = false;
    /**
     * When two entries yield the same key, the one enumerated later replaces the earlier.
     */
    public Map<String, PackageEntry> entries = new HashMap<>();

    public VbuddyConfig() {
        this(ChannelUtil.getApkFile());
    }

    public VbuddyConfig(File file) {
        this.file = file;
        load();
    }

    @Override
    public String getValue(String key, String defaultValue) {
        PackageEntry pe = entries.get(key);
        if (pe == null) {
            return defaultValue;
        }
        // parseEntry rejects empty values, so a parsed key never gives an empty string here and
        // defaultValue is used only for absent keys.
        return pe.getValue2();
    }

    public static List<PackageEntry> readEntries(File file) {
        List<PackageEntry> result = new ArrayList<>();
        ZipFile zipFile = null;
        try {
            // An IOException while opening or walking the zip ends the scan; entries found before
            // it are still returned.
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> enm = zipFile.entries();
            while (enm.hasMoreElements()) {
                ZipEntry entry = enm.nextElement();
                String name = entry.getName();
                if (!TextUtils.isEmpty(name)) {
                    if (name.startsWith("META-INF/") && (name
                            .endsWith(VBUDDY_SUFFIX)
                            || name.endsWith(XLVBUDDY_SUFFIX))) {
                        PackageEntry pe = parseEntry(name);
                        if (pe != null) {
                            result.add(pe);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // ignore
        } finally {
            FileUtil.closeQuietly(zipFile);
        }
        return result;
    }

    public static PackageEntry parseEntry(@NonNull String entryName) {
        String name = PathUtils.getNameFromPath(entryName);
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // For a .vbuddy name the whole base is the value under DYNAMIC_PACKAGE_KEY: abc.vbuddy
        // gives value abc, while .vbuddy alone gives nothing.
        if (name.endsWith(VBUDDY_SUFFIX)) {
            String value = name.substring(0, name.length() - VBUDDY_SUFFIX.length());
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            return new PackageEntry(ChannelUtil.DYNAMIC_PACKAGE_KEY, value);
        }

        // Other names need two dots: a.b.key.xlvbuddy splits first into a.b.key and xlvbuddy, then
        // a.b.key into value a.b and key key.
        String[] nameParts = splitAtLastDot(name);
        if (nameParts == null || nameParts.length == 0) {
            return null;
        }

        String value;
        String valueParts[] = splitAtLastDot(nameParts[0]);
        if (valueParts == null) {
            return null;
        }

        value = valueParts[0];
        String key = valueParts[1];

        // An empty side is rejected: .key.xlvbuddy gives an empty value and returns null.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return null;
        }
        return new PackageEntry(key, value);
    }

    /**
     * Splits around the last dot only, keeping both sides: a.b.c gives [a.b, c], a. gives [a,
     * empty], and a name with no dot gives null.
     */
    public static String[] splitAtLastDot(String name) {
        int i = name.lastIndexOf('.');
        if (i < 0) {
            return null;
        }
        String[] ret = new String[2];
        ret[0] = name.substring(0, i);
        ret[1] = name.substring(i + 1);
        return ret;
    }

    @Override
    public ConfigSource load() {
        if (loaded) {
            return this;
        }
        loaded = true;
        List<PackageEntry> list = readEntries(file);
        if (!CollectionUtils.isCollectionEmpty(list)) {
            for (PackageEntry entry : list) {
                if (entry != null) {
                    entries.put(entry.getKey(), entry);
                }
            }
        }
        return this;
    }

    /**
     * Mutable pair; changing the key of an entry already in a VbuddyConfig map does not move it to
     * a new map key.
     */
    public static class PackageEntry {

        public String key;
        public String value;

        public PackageEntry(String key, String value) {
            this.value = value;
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue2() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
