/*
 * Groups int constants into nested classes by resource kind, and styleable also holds int arrays
 * of attribute values and small position numbers. There are no methods, only lookups. Every field
 * is static final with a constant value, so code that uses one has the number compiled in and must
 * be rebuilt after a change here. The same short name can appear in several nested classes with
 * unrelated values.
 */
package transform;

public final class R2 {
  /**
   * Every value here has 0x7f04 as its high 16 bits, and many reappear inside the styleable
   * arrays; hov, 0x7f040034, is the last entry of styleable.hov.
   */
  public static final class attr {
    public static final int apw = 0x7f0401d9;
    public static final int epk = 0x7f040258;
    public static final int frf = 0x7f040294;
    public static final int fyr = 0x7f0401dd;
    public static final int gqc = 0x7f04048c;
    public static final int grn = 0x7f0401dc;
    public static final int hov = 0x7f040034;
    public static final int hre = 0x7f040289;
    public static final int jbl = 0x7f040249;
    public static final int mfi = 0x7f0403dd;
    public static final int ngq = 0x7f0401d3;
    public static final int nhl = 0x7f040293;
    public static final int pja = 0x7f0401d8;
    public static final int qwr = 0x7f0401de;
    public static final int sjr = 0x7f040141;
    public static final int sqe = 0x7f0401d5;
    public static final int xfk = 0x7f040257;
    public static final int ygu = 0x7f040256;
    public static final int zfo = 0x7f0401d7;
    public static final int zgh = 0x7f0401d6;
    public static final int zvk = 0x7f0401da;
  }

  /**
   * Names such as hov and ngq repeat from attr, but these are separate constants whose values all
   * start 0x7f06.
   */
  public static final class color {
    public static final int hov = 0x7f060145;
    public static final int ngq = 0x7f060154;
    public static final int sjr = 0x7f060146;
    public static final int sqe = 0x7f060156;
  }

  /**
   * All start 0x7f07 and are listed by name, not by value; hov through pja cover
   * 0x7f07006f–0x7f070075 and the rest cover 0x7f0701fb–0x7f070209.
   */
  public static final class dimen {
    public static final int apw = 0x7f0701fb;
    public static final int dcn = 0x7f070209;
    public static final int epk = 0x7f070203;
    public static final int frf = 0x7f070206;
    public static final int fyr = 0x7f0701fe;
    public static final int gqc = 0x7f070208;
    public static final int grn = 0x7f0701fd;
    public static final int hov = 0x7f07006f;
    public static final int hre = 0x7f070204;
    public static final int jbl = 0x7f070200;
    public static final int mfi = 0x7f070207;
    public static final int ngq = 0x7f070071;
    public static final int nhl = 0x7f070205;
    public static final int pja = 0x7f070075;
    public static final int qwr = 0x7f0701ff;
    public static final int sjr = 0x7f070070;
    public static final int sqe = 0x7f070072;
    public static final int xfk = 0x7f070202;
    public static final int ygu = 0x7f070201;
    public static final int zfo = 0x7f070074;
    public static final int zgh = 0x7f070073;
    public static final int zvk = 0x7f0701fc;
  }

  /**
   * Twelve values, one for each number from 0x7f080361 to 0x7f08036c, listed by name rather than
   * value.
   */
  public static final class drawable {
    public static final int apw = 0x7f080368;
    public static final int fyr = 0x7f08036b;
    public static final int grn = 0x7f08036a;
    public static final int hov = 0x7f080361;
    public static final int ngq = 0x7f080363;
    public static final int pja = 0x7f080367;
    public static final int qwr = 0x7f08036c;
    public static final int sjr = 0x7f080362;
    public static final int sqe = 0x7f080364;
    public static final int zfo = 0x7f080366;
    public static final int zgh = 0x7f080365;
    public static final int zvk = 0x7f080369;
  }

  /**
   * All values start 0x7f0a. This block includes names that attr lacks, such as bdf and bkm, and
   * the same names appear again among the styleable position numbers.
   */
  public static final class id {
    public static final int apw = 0x7f0a0091;
    public static final int bdf = 0x7f0a0375;
    public static final int bkm = 0x7f0a048d;
    public static final int brx = 0x7f0a03df;
    public static final int cnl = 0x7f0a0449;
    public static final int dcn = 0x7f0a0374;
    public static final int ddj = 0x7f0a03dd;
    public static final int edi = 0x7f0a0468;
    public static final int epk = 0x7f0a0268;
    public static final int frf = 0x7f0a02ca;
    public static final int fyr = 0x7f0a01f7;
    public static final int gqc = 0x7f0a036f;
    public static final int grn = 0x7f0a019c;
    public static final int gta = 0x7f0a0495;
    public static final int hov = 0x7f0a003e;
    public static final int hre = 0x7f0a02c4;
    public static final int jbl = 0x7f0a022d;
    public static final int jhx = 0x7f0a0376;
    public static final int kux = 0x7f0a0470;
    public static final int mfi = 0x7f0a036e;
    public static final int ngq = 0x7f0a0042;
    public static final int nhl = 0x7f0a02c8;
    public static final int nrb = 0x7f0a0466;
    public static final int nxj = 0x7f0a046e;
    public static final int ood = 0x7f0a03e0;
    public static final int oqy = 0x7f0a0436;
    public static final int pgp = 0x7f0a04a4;
    public static final int pja = 0x7f0a0090;
    public static final int qwr = 0x7f0a020e;
    public static final int sjr = 0x7f0a0041;
    public static final int sqe = 0x7f0a004b;
    public static final int uph = 0x7f0a0467;
    public static final int xfk = 0x7f0a025a;
    public static final int xfm = 0x7f0a048c;
    public static final int ygu = 0x7f0a0233;
    public static final int zfo = 0x7f0a006e;
    public static final int zgh = 0x7f0a004c;
    public static final int zvk = 0x7f0a0105;
  }

  /**
   * A single entry; its name hov is shared with several other nested classes.
   */
  public static final class layout {
    public static final int hov = 0x7f0b001e;
  }

  /**
   * Six entries sharing the 0x7f0d prefix; the names match ones in color and dimen, but the values
   * do not.
   */
  public static final class integer {
    public static final int hov = 0x7f0d0177;
    public static final int ngq = 0x7f0d017f;
    public static final int sjr = 0x7f0d0178;
    public static final int sqe = 0x7f0d0180;
    public static final int zfo = 0x7f0d0185;
    public static final int zgh = 0x7f0d0184;
  }

  /**
   * A single constant, unrelated to the other hov fields.
   */
  public static final class style {
    public static final int hov = 0x7f1202d7;
  }

  /**
   * All values start 0x7f13.
   */
  public static final class string {
    public static final int apw = 0x7f130389;
    public static final int hov = 0x7f130205;
    public static final int ngq = 0x7f130208;
    public static final int pja = 0x7f130306;
    public static final int sjr = 0x7f130206;
    public static final int sqe = 0x7f13020b;
    public static final int zfo = 0x7f130305;
    public static final int zgh = 0x7f13020d;
  }

  /**
   * The plain ints run 0 to 11 and repeat (zfo, zvk, sjr, hre, jkp, bkm and ddj are all 0), so
   * they are positions inside arrays, not ids. Position 11, gzy, fits only xfm, the one 12-entry
   * array.
   */
  public static final class styleable {
    public static final int bdf = 6;
    public static final int bkm = 0;
    public static final int brx = 1;
    public static final int cnl = 4;
    public static final int dcn = 5;
    public static final int ddj = 0;
    public static final int edi = 7;
    public static final int frf = 2;
    public static final int fyr = 2;
    public static final int gqc = 4;
    public static final int grn = 1;
    public static final int gta = 1;
    public static final int gzy = 11;
    public static final int hre = 0;
    public static final int iid = 6;
    public static final int ikw = 8;
    public static final int jbl = 4;
    public static final int jkp = 0;
    public static final int kja = 9;
    public static final int kpt = 5;
    public static final int kux = 9;
    public static final int mfi = 3;
    public static final int ngq = 1;
    public static final int nhl = 1;
    public static final int nrb = 5;
    public static final int nxj = 8;
    public static final int ood = 2;
    public static final int oqy = 3;
    public static final int pgp = 2;
    public static final int pja = 1;
    public static final int qwr = 3;
    public static final int rcv = 10;
    public static final int rfv = 4;
    public static final int say = 1;
    public static final int sjr = 0;
    public static final int sqe = 2;
    public static final int sxy = 3;
    public static final int uph = 6;
    public static final int usf = 7;
    public static final int xfk = 6;
    public static final int ygu = 5;
    public static final int zfo = 0;
    public static final int zvk = 0;
    /**
     * Each array is in ascending order, and reordering one would shift the entries that the
     * position constants point at. The entries of zgh are attr.jbl then attr.mfi.
     */
    public static final int[] hov = { 0x010101a5, 0x0101031f, 0x7f040034 };
    public static final int[] zgh = { 0x7f040249, 0x7f0403dd };
    /**
     * After its first entry, apw lists attr ygu, xfk, epk, hre, nhl and frf in that order.
     */
    public static final int[] apw = { 0x010100b3, 0x7f040256, 0x7f040257, 0x7f040258, 0x7f040289, 0x7f040293, 0x7f040294 };
    /**
     * The first six entries equal attr sqe, zgh, zfo, pja, apw and zvk.
     */
    public static final int[] epk = { 0x7f0401d5, 0x7f0401d6, 0x7f0401d7, 0x7f0401d8, 0x7f0401d9, 0x7f0401da, 0x7f0401db };
    /**
     * The last five entries equal attr ngq, grn, fyr, qwr and gqc.
     */
    public static final int[] jhx = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0401d3, 0x7f0401dc, 0x7f0401dd, 0x7f0401de, 0x7f04048c };
    /**
     * Every entry here starts 0x0101, so none of them equals an attr constant in this class; the
     * same holds for zxv below.
     */
    public static final int[] xfm = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };
    public static final int[] zxv = { 0x010101a5, 0x01010514 };
  }

}
