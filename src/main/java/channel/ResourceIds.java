/*
 * Holds integer resource ids grouped by resource type, plus styleable attribute arrays with the
 * position of each attribute. Each id constant's decimal value equals the hexadecimal number in
 * its name, and all ids of one class share the same top two bytes, so the type shows in the hex.
 * Values are only declared here; nothing in these classes computes or checks them.
 */
package channel;

/**
 * The int fields are compile-time constants, which javac inlines into code that uses them, so
 * changing a value needs those users rebuilt; the arrays are not inlined.
 */
public final class ResourceIds {

    /**
     * Attribute ids, all of the form 0x7f04xxxx; several reappear as entries in the StyleableIds
     * arrays.
     */
    public static final class AttrIds {
        /**
         * Example: 0x7f0401d9 is 0x7f000000 (2130706432) plus 0x0401d9 (262617), which is
         * 2130969049.
         */
        public static final int attr_7f0401d9 = 2130969049;
        public static final int attr_7f040258 = 2130969176;
        public static final int attr_7f040294 = 2130969236;
        public static final int attr_7f0401dd = 2130969053;
        public static final int attr_7f04048c = 2130969740;
        public static final int attr_7f0401dc = 2130969052;
        public static final int attr_7f040034 = 2130968628;
        public static final int attr_7f040289 = 2130969225;
        public static final int attr_7f040249 = 2130969161;
        public static final int attr_7f0403dd = 2130969565;
        public static final int attr_7f0401d3 = 2130969043;
        public static final int attr_7f040293 = 2130969235;
        public static final int attr_7f0401d8 = 2130969048;
        public static final int attr_7f0401de = 2130969054;
        public static final int attr_7f040141 = 2130968897;
        public static final int attr_7f0401d5 = 2130969045;
        public static final int attr_7f040257 = 2130969175;
        public static final int attr_7f040256 = 2130969174;
        public static final int attr_7f0401d7 = 2130969047;
        public static final int attr_7f0401d6 = 2130969046;
        public static final int attr_7f0401da = 2130969050;
    }

    /**
     * Color ids, all 0x7f06xxxx: color_7f060145 is 0x7f060000 (2131099648) plus 0x145 (325), which
     * is 2131099973.
     */
    public static final class ColorIds {
        public static final int color_7f060145 = 2131099973;
        public static final int color_7f060147 = 2131099975;
        public static final int color_7f060156 = 2131099990;
        public static final int color_7f060146 = 2131099974;
        public static final int color_7f06014e = 2131099982;
        public static final int color_7f060155 = 2131099989;
        public static final int color_7f060154 = 2131099988;
    }

    /**
     * Dimension ids, all 0x7f07xxxx; the list is not sorted, so look values up by name.
     */
    public static final class DimenIds {
        public static final int dimen_7f0701fb = 2131165691;
        public static final int dimen_7f070209 = 2131165705;
        public static final int dimen_7f070203 = 2131165699;
        public static final int dimen_7f070206 = 2131165702;
        public static final int dimen_7f0701fe = 2131165694;
        public static final int dimen_7f070208 = 2131165704;
        public static final int dimen_7f0701fd = 2131165693;
        public static final int dimen_7f07006f = 2131165295;
        public static final int dimen_7f070204 = 2131165700;
        public static final int dimen_7f070200 = 2131165696;
        public static final int dimen_7f070207 = 2131165703;
        public static final int dimen_7f070071 = 2131165297;
        public static final int dimen_7f070205 = 2131165701;
        public static final int dimen_7f070075 = 2131165301;
        public static final int dimen_7f0701ff = 2131165695;
        public static final int dimen_7f070070 = 2131165296;
        public static final int dimen_7f070072 = 2131165298;
        public static final int dimen_7f070202 = 2131165698;
        public static final int dimen_7f070201 = 2131165697;
        public static final int dimen_7f070074 = 2131165300;
        public static final int dimen_7f070073 = 2131165299;
        public static final int dimen_7f0701fc = 2131165692;
    }

    /**
     * Drawable ids, all 0x7f08xxxx, covering 0x7f080361 to 0x7f08036c with none missing in
     * between.
     */
    public static final class DrawableIds {
        public static final int drawable_7f080368 = 2131231592;
        public static final int drawable_7f08036b = 2131231595;
        public static final int drawable_7f08036a = 2131231594;
        public static final int drawable_7f080361 = 2131231585;
        public static final int drawable_7f080363 = 2131231587;
        public static final int drawable_7f080367 = 2131231591;
        public static final int drawable_7f08036c = 2131231596;
        public static final int drawable_7f080362 = 2131231586;
        public static final int drawable_7f080364 = 2131231588;
        public static final int drawable_7f080366 = 2131231590;
        public static final int drawable_7f080365 = 2131231589;
        public static final int drawable_7f080369 = 2131231593;
    }

    /**
     * View ids, all 0x7f0axxxx: id_7f0a0090 is 0x7f0a0000 (2131361792) plus 144, which is
     * 2131361936.
     */
    public static final class ViewIds {
        public static final int id_7f0a0090 = 2131361936;
        public static final int id_7f0a036e = 2131362670;
        public static final int id_7f0a046e = 2131362926;
        public static final int id_7f0a0375 = 2131362677;
        public static final int id_7f0a03df = 2131362783;
        public static final int id_7f0a0307 = 2131362567;
        public static final int id_7f0a0374 = 2131362676;
        public static final int id_7f0a0443 = 2131362883;
        public static final int id_7f0a0233 = 2131362355;
        public static final int id_7f0a02c4 = 2131362500;
        public static final int id_7f0a0105 = 2131362053;
        public static final int id_7f0a02ca = 2131362506;
        public static final int id_7f0a00e4 = 2131362020;
        public static final int id_7f0a0470 = 2131362928;
        public static final int id_7f0a0032 = 2131361842;
        public static final int id_7f0a025a = 2131362394;
        public static final int id_7f0a01a0 = 2131362208;
        public static final int id_7f0a036f = 2131362671;
        public static final int id_7f0a0467 = 2131362919;
        public static final int id_7f0a02c8 = 2131362504;
        public static final int id_7f0a0041 = 2131361857;
        public static final int id_7f0a0268 = 2131362408;
        public static final int id_7f0a03e0 = 2131362784;
        public static final int id_7f0a0466 = 2131362918;
        public static final int id_7f0a0376 = 2131362678;
        public static final int id_7f0a03dd = 2131362781;
        public static final int id_7f0a048d = 2131362957;
        public static final int id_7f0a006e = 2131361902;
        public static final int id_7f0a019c = 2131362204;
        public static final int id_7f0a04a4 = 2131362980;
        public static final int id_7f0a003e = 2131361854;
        public static final int id_7f0a0042 = 2131361858;
        public static final int id_7f0a0495 = 2131362965;
        public static final int id_7f0a0436 = 2131362870;
        public static final int id_7f0a022d = 2131362349;
        public static final int id_7f0a0468 = 2131362920;
        public static final int id_7f0a01f7 = 2131362295;
        public static final int id_7f0a004c = 2131361868;
        public static final int id_7f0a004b = 2131361867;
        public static final int id_7f0a0091 = 2131361937;
    }

    /**
     * Integer resource ids, 0x7f0bxxxx: integer_7f0b0004 is 2131427328 plus 4, which is
     * 2131427332.
     */
    public static final class IntegerIds {
        public static final int integer_7f0b0004 = 2131427332;
        public static final int integer_7f0b001e = 2131427358;
    }

    /**
     * Layout ids, 0x7f0dxxxx, covering 0x7f0d0177 through 0x7f0d0185 with none missing.
     */
    public static final class LayoutIds {
        public static final int layout_7f0d017e = 2131558782;
        public static final int layout_7f0d0181 = 2131558785;
        public static final int layout_7f0d0180 = 2131558784;
        public static final int layout_7f0d0177 = 2131558775;
        public static final int layout_7f0d0183 = 2131558787;
        public static final int layout_7f0d0179 = 2131558777;
        public static final int layout_7f0d017d = 2131558781;
        public static final int layout_7f0d0182 = 2131558786;
        public static final int layout_7f0d0178 = 2131558776;
        public static final int layout_7f0d017a = 2131558778;
        public static final int layout_7f0d0185 = 2131558789;
        public static final int layout_7f0d0184 = 2131558788;
        public static final int layout_7f0d017c = 2131558780;
        public static final int layout_7f0d017b = 2131558779;
        public static final int layout_7f0d017f = 2131558783;
    }

    /**
     * String id, 0x7f12xxxx: 0x7f120000 (2131886080) plus 0x2d7 (727) gives 2131886807.
     */
    public static final class StringIds {
        public static final int string_7f1202d7 = 2131886807;
    }

    /**
     * Style ids, 0x7f13xxxx: 0x7f130205 through 0x7f13020e form an unbroken run, plus 0x7f130305,
     * 0x7f130306 and 0x7f130389.
     */
    public static final class StyleIds {
        public static final int style_7f13020c = 2131952140;
        public static final int style_7f130305 = 2131952389;
        public static final int style_7f13020e = 2131952142;
        public static final int style_7f130205 = 2131952133;
        public static final int style_7f130389 = 2131952521;
        public static final int style_7f130207 = 2131952135;
        public static final int style_7f13020b = 2131952139;
        public static final int style_7f130306 = 2131952390;
        public static final int style_7f130206 = 2131952134;
        public static final int style_7f130208 = 2131952136;
        public static final int style_7f13020a = 2131952138;
        public static final int style_7f130209 = 2131952137;
        public static final int style_7f13020d = 2131952141;
    }

    /**
     * Attribute arrays and the index of each attribute inside its array.
     */
    public static final class StyleableIds {
        /**
         * Index 6 of attrs7f0401d5, whose entry 2130969051 is 0x7f0401db, matching the suffix.
         */
        public static final int attrs7f0401d5_7f0401db = 6;
        /**
         * gradientAttrs indices run 0 to 11 with each position used once, one per entry of the
         * 12-long gradientAttrs array.
         */
        public static final int gradientAttrs_startColor = 0;
        /**
         * fontAttrs indices cover 0 to 9, one per entry of the 10-long array; positions 0 to 4
         * hold ids below 0x7f000000 and 5 to 9 the 0x7f04 ones.
         */
        public static final int fontAttrs_fontWeight = 1;
        public static final int fontAttrs_fontVariationSettings = 4;
        public static final int attrs7f0401d5_7f0401da = 5;
        public static final int fontAttrs_font = 0;
        /**
         * fontAttrs[7] is 2130969053, the same value as AttrIds.attr_7f0401dd.
         */
        public static final int fontAttrs_7f0401dd = 7;
        public static final int attrs7f0401d5_7f0401d7 = 2;
        /**
         * layoutGravityAttrs[2] is 2130969175, equal to AttrIds.attr_7f040257.
         */
        public static final int layoutGravityAttrs_7f040257 = 2;
        public static final int attrs7f0401d5_7f0401d9 = 4;
        public static final int layoutGravityAttrs_7f040256 = 1;
        public static final int gradientAttrs_endColor = 1;
        public static final int gradientAttrs_endY = 11;
        /**
         * Arrays named attrsXXXX take the name of their first attribute: attrs7f0401d5[0] is
         * 2130969045, which is AttrIds.attr_7f0401d5.
         */
        public static final int attrs7f0401d5_7f0401d5 = 0;
        public static final int gradientAttrs_tileMode = 6;
        public static final int gradientAttrs_startX = 8;
        public static final int layoutGravityAttrs_7f040289 = 4;
        /**
         * colorAlphaAttrs and colorOffsetAttrs both put 16843173 at index 0, so
         * colorOffsetAttrs_color and colorAlphaAttrs_color are both 0.
         */
        public static final int colorOffsetAttrs_color = 0;
        public static final int gradientAttrs_startY = 9;
        public static final int gradientAttrs_gradientRadius = 5;
        public static final int fontAttrs_7f04048c = 9;
        public static final int attrs7f0401d5_7f0401d8 = 3;
        public static final int colorAlphaAttrs_alpha = 1;
        public static final int attrs7f0401d5_7f0401d6 = 1;
        public static final int fontAttrs_7f0401d3 = 5;
        public static final int fontAttrs_7f0401de = 8;
        public static final int fontAttrs_fontStyle = 2;
        public static final int fontAttrs_ttcIndex = 3;
        public static final int gradientAttrs_type = 2;
        public static final int attrs7f040249_7f0403dd = 1;
        public static final int layoutGravityAttrs_7f040258 = 3;
        public static final int gradientAttrs_endX = 10;
        public static final int gradientAttrs_centerY = 4;
        public static final int colorOffsetAttrs_offset = 1;
        public static final int colorAlphaAttrs_color = 0;
        /**
         * colorAlphaAttrs[2] is 2130968628, AttrIds.attr_7f040034.
         */
        public static final int colorAlphaAttrs_7f040034 = 2;
        public static final int gradientAttrs_centerX = 3;
        public static final int fontAttrs_7f0401dc = 6;
        public static final int gradientAttrs_centerColor = 7;
        public static final int layoutGravityAttrs_7f040294 = 6;
        public static final int layoutGravityAttrs_7f040293 = 5;
        /**
         * attrs7f040249[0] is 2130969161 (AttrIds.attr_7f040249) and [1] is 2130969565
         * (attr_7f0403dd).
         */
        public static final int attrs7f040249_7f040249 = 0;
        /**
         * layoutGravityAttrs[0] is the one entry in that array below 0x7f000000; indices 1 to 6
         * are its 0x7f04 attributes in ascending order.
         */
        public static final int layoutGravityAttrs_layoutGravity = 0;
        /**
         * Every array here is in ascending order and its index constants point into it; inserting
         * or reordering an entry shifts positions, so the matching index constants must change
         * with it.
         */
        public static final int[] colorAlphaAttrs = {16843173, 16843551, 2130968628};
        public static final int[] attrs7f040249 = {2130969161, 2130969565};
        /**
         * Example: layoutGravityAttrs_7f040289 is 4, and layoutGravityAttrs[4] is 2130969225,
         * equal to AttrIds.attr_7f040289.
         */
        public static final int[] layoutGravityAttrs = {16842931, 2130969174, 2130969175, 2130969176, 2130969225,
                2130969235, 2130969236};
        public static final int[] attrs7f0401d5 = {2130969045, 2130969046, 2130969047, 2130969048, 2130969049,
                2130969050, 2130969051};
        /**
         * fontAttrs[5] is 2130969043 (attr_7f0401d3) and [9] is 2130969740 (attr_7f04048c),
         * matching fontAttrs_7f0401d3 = 5 and fontAttrs_7f04048c = 9.
         */
        public static final int[] fontAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969043,
                2130969052, 2130969053, 2130969054, 2130969740};
        /**
         * All twelve entries are smaller than 0x7f000000, so none of them has a constant in
         * AttrIds.
         */
        public static final int[] gradientAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Same first entry as colorAlphaAttrs; the second sits at index 1, matching
         * colorOffsetAttrs_offset.
         */
        public static final int[] colorOffsetAttrs = {16843173, 16844052};
    }

    /**
     * XML resource id, 0x7f15xxxx: 0x7f150000 is 2132082688, entry number zero of that type.
     */
    public static final class XmlIds {
        public static final int xml_7f150000 = 2132082688;
    }
}
