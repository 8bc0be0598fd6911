/*
 * Holds one message in several languages as a JSONObject that maps a language code to its text.
 * getText picks the best match in this order: the exact code, then the part before the first "_"
 * or "-", then the "en" entry. merge adds only non-empty texts, and fromJson uses it to build an
 * instance that is never empty.
 */
package update;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalizedText {
  public static final String DEFAULT_LANGUAGE = "en";

  public JSONObject texts;

  /**
   * Empty or malformed input leaves an empty object, because the parse error is swallowed.
   */
  public LocalizedText(String text) {
    this.texts = new JSONObject();
    try {
      if (!TextUtils.isEmpty(text)) {
        texts = new JSONObject(text);
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Returns null for null or empty input, and also when every value is an empty string.
   */
  public static LocalizedText fromJson(JSONObject json) {
    if (json == null || json.length() == 0) {
      return null;
    }

    LocalizedText localizedText = new LocalizedText("");
    localizedText.merge(json);

    return localizedText.isEmpty() ? null : localizedText;
  }

  /**
   * Example: with texts {"en":"Hi","zh":"Hallo-zh"}, "zh-HK" misses the exact lookup and matches
   * the prefix "zh"; "fr" falls back to "Hi". Without an "en" entry the fallback is "", because
   * optString gives "" for a missing key.
   */
  public String getText(String language) {
    if (texts == null) {
      return "";
    }

    String defaultText = texts.optString(DEFAULT_LANGUAGE);
    if (TextUtils.isEmpty(language)) {
      return defaultText;
    }

    // 精确匹配
    String text = texts.optString(language);
    if (!TextUtils.isEmpty(text)) {
      return text;
    }

    // 匹配语言的前缀。如设备的语言为zh-HK时，先精确匹配。不匹配，则尝试zh
    String normalizedLanguage = language.trim();
    // Only the prefix is taken from the trimmed code; the exact lookup above used the code as
    // passed.
    String languagePrefix = normalizedLanguage.split("[_\\-]")[0];
    if (TextUtils.isEmpty(languagePrefix)) {
      return defaultText;
    }

    if (texts.has(languagePrefix)) {
      text = texts.optString(languagePrefix, defaultText);
    }

    return TextUtils.isEmpty(text) ? defaultText : text;
  }

  public boolean isEmpty() {
    return texts == null || texts.length() == 0;
  }

  public String toJsonString() {
    return texts.toString();
  }

  /**
   * Empty values are skipped, and an existing language is overwritten. The json argument must be
   * non-null.
   */
  public void merge(JSONObject json) {
    Iterator<String> iterator = json.keys();
    while (iterator.hasNext()) {
      String language = iterator.next();
      String text = json.optString(language);
      if (TextUtils.isEmpty(text)) {
        continue;
      }

      try {
        texts.put(language, text);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
