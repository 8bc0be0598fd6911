/*
 * Integer resource identifiers grouped by resource kind in nested classes, in the shape of an
 * Android R class. The same short name can appear in several kinds with different values, as hov
 * does in attr, color, dimen and others, so a name is only meaningful together with its nested
 * class. The styleable class pairs int arrays of attribute IDs with plain int indices into those
 * arrays, the form used when reading styled attributes.
 */
package resources;

public final class ResourceIds {
  /**
   * Attribute IDs; several of these values reappear inside the styleable arrays below, which is
   * how those arrays refer to them.
   */
  public static final class attr {
    public static final int apw=2130969049;
    public static final int hre=2130969225;
    public static final int pja=2130969048;
    public static final int zvk=2130969050;
    public static final int zgh=2130969046;
    public static final int fyr=2130969053;
    public static final int grn=2130969052;
    public static final int sqe=2130969045;
    public static final int sjr=2130968897;
    public static final int frf=2130969236;
    public static final int gqc=2130969740;
    public static final int ygu=2130969174;
    public static final int xfk=2130969175;
    public static final int epk=2130969176;
    public static final int mfi=2130969565;
    public static final int zfo=2130969047;
    public static final int qwr=2130969054;
    public static final int jbl=2130969161;
    /**
     * Same value as the last entry of styleable.hov.
     */
    public static final int hov=2130968628;
    public static final int ngq=2130969043;
    public static final int nhl=2130969235;
  }
  /**
   * Color resource IDs, separate from the attr values that share these names.
   */
  public static final class color {
    public static final int sqe=2131099990;
    public static final int sjr=2131099974;
    public static final int ngq=2131099988;
    public static final int hov=2131099973;
  }
  /**
   * Dimension resource IDs; the shared names carry values unrelated to the same names in other
   * classes.
   */
  public static final class dimen {
    public static final int qwr=2131165695;
    public static final int grn=2131165693;
    public static final int zvk=2131165692;
    public static final int apw=2131165691;
    public static final int fyr=2131165694;
    public static final int sqe=2131165298;
    public static final int sjr=2131165296;
    public static final int zgh=2131165299;
    public static final int zfo=2131165300;
    public static final int pja=2131165301;
    public static final int frf=2131165702;
    public static final int gqc=2131165704;
    public static final int nhl=2131165701;
    public static final int mfi=2131165703;
    public static final int hre=2131165700;
    public static final int dcn=2131165705;
    public static final int jbl=2131165696;
    public static final int epk=2131165699;
    public static final int ygu=2131165697;
    public static final int xfk=2131165698;
    public static final int ngq=2131165297;
    public static final int hov=2131165295;
  }
  /**
   * Drawable resource IDs.
   */
  public static final class drawable {
    public static final int qwr=2131231596;
    public static final int grn=2131231594;
    public static final int zvk=2131231593;
    public static final int apw=2131231592;
    public static final int fyr=2131231595;
    public static final int sqe=2131231588;
    public static final int sjr=2131231586;
    public static final int zgh=2131231589;
    public static final int zfo=2131231590;
    public static final int pja=2131231591;
    public static final int ngq=2131231587;
    public static final int hov=2131231585;
  }
  /**
   * View IDs, looked up by these constants when finding views.
   */
  public static final class id {
    public static final int hre=2131362500;
    public static final int nxj=2131362928;
    public static final int edi=2131362926;
    public static final int bdf=2131362677;
    public static final int dcn=2131362676;
    public static final int gqc=2131362671;
    public static final int mfi=2131362670;
    public static final int jhx=2131362678;
    public static final int ood=2131362784;
    public static final int brx=2131362783;
    public static final int ddj=2131362781;
    public static final int oqy=2131362870;
    public static final int kux=2131362957;
    public static final int bkm=2131362980;
    public static final int xfm=2131362965;
    public static final int cnl=2131362918;
    public static final int uph=2131362920;
    public static final int nrb=2131362919;
    public static final int grn=2131362204;
    public static final int pja=2131361936;
    public static final int zvk=2131362053;
    public static final int zfo=2131361902;
    public static final int frf=2131362506;
    public static final int qwr=2131362318;
    public static final int ygu=2131362355;
    public static final int xfk=2131362394;
    public static final int apw=2131361937;
    public static final int epk=2131362408;
    public static final int jbl=2131362349;
    public static final int fyr=2131362295;
    public static final int sjr=2131361857;
    public static final int zgh=2131361868;
    public static final int ngq=2131361858;
    public static final int sqe=2131361867;
    public static final int nhl=2131362504;
    public static final int hov=2131361854;
  }
  /**
   * The single layout resource ID.
   */
  public static final class layout {
    public static final int hov=2131427358;
  }
  /**
   * Menu resource IDs.
   */
  public static final class menu {
    public static final int sjr=2131558776;
    public static final int sqe=2131558784;
    public static final int zgh=2131558788;
    public static final int zfo=2131558789;
    public static final int ngq=2131558783;
    public static final int hov=2131558775;
  }
  /**
   * The single raw resource ID.
   */
  public static final class raw {
    public static final int hov=2131886807;
  }
  /**
   * String resource IDs.
   */
  public static final class string {
    public static final int pja=2131952390;
    public static final int zfo=2131952389;
    public static final int ngq=2131952136;
    public static final int apw=2131952521;
    public static final int zgh=2131952141;
    public static final int sqe=2131952139;
    public static final int sjr=2131952134;
    public static final int hov=2131952133;
  }
  /**
   * Two kinds of member: int arrays of attribute IDs, and int indices into them. Indices repeat,
   * with bkm, ddj, hre, jkp, sjr, zfo and zvk all 0, because each index counts from the start of
   * its own array, and it is only meaningful with the array it belongs to.
   */
  public static final class styleable {
    public static final int bdf=6;
    public static final int bkm=0;
    public static final int brx=1;
    public static final int cnl=4;
    public static final int dcn=5;
    public static final int ddj=0;
    public static final int edi=7;
    public static final int frf=2;
    public static final int fyr=2;
    public static final int gqc=4;
    public static final int grn=1;
    public static final int gta=1;
    /**
     * Highest index here; only the 12-entry xfm array is long enough for 11, since jhx, the next
     * longest, has 10 entries.
     */
    public static final int gzy=11;
    public static final int hre=0;
    public static final int iid=6;
    public static final int ikw=8;
    public static final int jbl=4;
    public static final int jkp=0;
    public static final int kja=9;
    public static final int kpt=5;
    public static final int kux=9;
    public static final int mfi=3;
    public static final int ngq=1;
    public static final int nhl=1;
    public static final int nrb=5;
    public static final int nxj=8;
    public static final int ood=2;
    public static final int oqy=3;
    public static final int pgp=2;
    public static final int pja=1;
    public static final int qwr=3;
    /**
     * Needs at least 11 entries, which again only xfm has.
     */
    public static final int rcv=10;
    public static final int rfv=4;
    public static final int say=1;
    public static final int sjr=0;
    public static final int sqe=2;
    public static final int sxy=3;
    public static final int uph=6;
    public static final int usf=7;
    public static final int xfk=6;
    public static final int ygu=5;
    public static final int zfo=0;
    public static final int zvk=0;
    /**
     * Entries are in ascending order; an index names a position, so reordering or inserting
     * entries would shift every index that refers to this array.
     */
    public static final int[] hov={ 16843173,16843551,2130968628 };
    /**
     * Both entries equal attr constants: attr.jbl, then attr.mfi.
     */
    public static final int[] zgh={ 2130969161,2130969565 };
    /**
     * After the first entry, the values equal attr.ygu, xfk, epk, hre, nhl and frf in that order.
     */
    public static final int[] apw={ 16842931,2130969174,2130969175,2130969176,2130969225,2130969235,2130969236 };
    /**
     * The first six equal attr.sqe, zgh, zfo, pja, apw and zvk; the seventh matches none of the
     * attr constants.
     */
    public static final int[] epk={ 2130969045,2130969046,2130969047,2130969048,2130969049,2130969050,2130969051 };
    /**
     * The five larger values equal attr.ngq, grn, fyr, qwr and gqc, still in ascending order.
     */
    public static final int[] jhx={ 16844082,16844083,16844095,16844143,16844144,2130969043,2130969052,2130969053,2130969054,2130969740 };
    /**
     * Twelve entries, the longest array, so indices 0 to 11 are valid for it.
     */
    public static final int[] xfm={ 16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,16844050,16844051 };
    /**
     * Only indices 0 and 1 are valid here; its first value is also the first entry of hov.
     */
    public static final int[] zxv={ 16843173,16844052 };
  }
}
