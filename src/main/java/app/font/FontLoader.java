/*
 * Resolves Typefaces for a font family and style from app assets, with an optional PhotoAdapter
 * delegate that can supply fonts or asset paths. getStyledTypeface checks a cache keyed by family
 * and style. On a miss it asks getTypeface for the family's base face and derives the requested
 * style with applyStyle. getTypeface keeps its own per-family cache, so changing the delegate or
 * the extension after a family is loaded does not affect that family.
 */
package app.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import app.model.RewardManager;

import app.util.MoneyFormatter;

import app.delegate.PhotoAdapter;

/**
 * 自定义字体加载器
 */
public class FontLoader {

    public final AssetManager assetManager;
    /**
     * One shared key object, refilled by set() before each lookup in getStyledTypeface.
     */
    public final RewardManager<String> tempPair = new RewardManager<>();
    public final Map<RewardManager<String>, Typeface> fontMap = new HashMap<>();
    public final Map<String, Typeface> fontFamilies = new HashMap<>();
    public String defaultFontFileExtension = ".ttf";
    @Nullable
    public PhotoAdapter delegate;

    /**
     * 构造函数
     * @param callback   回调
     * @param delegate   字体代理对象
     */
    public FontLoader(Drawable.Callback callback, @Nullable PhotoAdapter delegate) {
        this.delegate = delegate;

        // 不在View中时无法获取AssetManager，只记录警告
        if (!(callback instanceof View)) {
            MoneyFormatter.warning("LottieDrawable must be inside of a view for images to work.");
            // assetManager is final, so it must be assigned on this early-return path as well.
            assetManager = null;
            return;
        }

        assetManager = ((View) callback).getContext().getAssets();
    }

    /**
     * 设置字体代理对象
     * @param delegate    字体代理对象
     */
    public void setDelegate(@Nullable PhotoAdapter delegate) {
        this.delegate = delegate;
    }

    /**
     * 设置字体扩展名
     * @param fontExtension    字体扩展名 .ttf
     */
    public void setFontExtension(String fontExtension) {
        defaultFontFileExtension = fontExtension;
    }

    /**
     * 根据字体族和样式获取字体
     * @param style      style
     * @return   Typeface字体对象
     */
    public Typeface getStyledTypeface(String fontFamily, String style) {

        tempPair.set(fontFamily, style);
        Typeface typeface = fontMap.get(tempPair);
        if (typeface != null) {
            return typeface;
        }

        typeface = getTypeface(fontFamily);
        typeface = applyStyle(typeface, style);
        fontMap.put(tempPair, typeface);
        return typeface;
    }

    public final Typeface getTypeface(String fontFamily) {
        Typeface typeface = fontFamilies.get(fontFamily);
        if (typeface != null) {
            return typeface;
        }

        // Lookup order: cached face, then the delegate's Typeface, then the delegate's asset path,
        // then the fonts/ directory.
        Typeface typefaceFromDelegate = null;

        // 根据字体名称获取字体 委托给代理对象
        if (delegate != null) {
            typefaceFromDelegate = delegate.fetchFont(fontFamily);
        }

        // 代理未直接返回字体时，尝试使用代理提供的字体路径
        if (delegate != null && typefaceFromDelegate == null) {
            String path = delegate.getFontPath(fontFamily);
            if (path != null) {
                typefaceFromDelegate = Typeface.createFromAsset(assetManager, path);
            }
        }

        // 最后采用assets/fonts目录下的字体文件
        if (typefaceFromDelegate == null) {
            // Fallback path; for example, family Roboto with the default extension gives
            // fonts/Roboto.ttf.
            String path = "fonts/" + fontFamily + defaultFontFileExtension;
            typefaceFromDelegate = Typeface.createFromAsset(assetManager, path);
        }

        // Cached whichever source produced it, so later lookups of this family skip the delegate
        // entirely.
        fontFamilies.put(fontFamily, typefaceFromDelegate);
        return typefaceFromDelegate;
    }

    public final Typeface applyStyle(Typeface typeface, String style) {
        int styleValue = Typeface.NORMAL;
        // Matching is a case-sensitive substring test: "Bold Italic" gives BOLD_ITALIC, "SemiBold"
        // gives BOLD, and "bold" gives NORMAL.
        boolean containsItalic = style.contains("Italic");
        boolean containsBold = style.contains("Bold");
        if (containsItalic && containsBold) {
            styleValue = Typeface.BOLD_ITALIC;
        } else if (containsItalic){
            styleValue = Typeface.ITALIC;
        } else if (containsBold) {
            styleValue = Typeface.BOLD;
        }

        // Returns the same instance when it already has the wanted style, so no derived copy is
        // created.
        if (typeface.getStyle() == styleValue) {
            return typeface;
        }

        return Typeface.create(typeface, styleValue);
    }
}
