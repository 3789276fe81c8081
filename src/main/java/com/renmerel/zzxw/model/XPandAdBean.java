/*
 * Serializable data holder for one ad entry: scalar ints and strings, four lists and an optional
 * nested XcxInfo, each stored and returned exactly as given with no validation. The three static
 * nested types, Mcs, Tcs and XcxInfo, describe the list elements and the nested object and are
 * Serializable too, so the whole graph can be serialized as long as the list instances handed to
 * the setters are themselves serializable. No field is initialized, so unset strings, lists and
 * xcxinfo read as null and unset ints as 0.
 */
package com.renmerel.zzxw.model;

import java.io.Serializable;
import java.util.List;

public class XPandAdBean implements Serializable {

    private int c;
    private String d;
    private int adt;
    /**
     * Stays 0 both when set to 0 and when never set, so the two cases look alike.
     */
    private int price;
    private String asn;
    private int cat;
    /**
     * Null until setXcxinfo is called; getXcxinfo() then returns that same instance.
     */
    private XcxInfo xcxinfo;
    private String cu;
    private String deeplink;
    private String deeplinkpackage;
    /**
     * Both element lists default to null, not empty, so iterating over a list that was never set
     * throws a NullPointerException.
     */
    private List<Mcs> mcs;
    private List<Tcs> tcs;
    /**
     * Lists of plain strings; as with the other lists, the setter keeps the reference it is given.
     */
    private List<String> ctck;
    private List<String> extck;


    public void setC(int c) {
        this.c = c;
    }

    public int getC() {
        return c;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getD() {
        return d;
    }

    public void setAdt(int adt) {
        this.adt = adt;
    }

    public int getAdt() {
        return adt;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setAsn(String asn) {
        this.asn = asn;
    }

    public String getAsn() {
        return asn;
    }

    public void setMcs(List<Mcs> mcs) {
        this.mcs = mcs;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<Mcs> getMcs() {
        return mcs;
    }

    public void setTcs(List<Tcs> tcs) {
        this.tcs = tcs;
    }

    public List<Tcs> getTcs() {
        return tcs;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public int getCat() {
        return cat;
    }

    public void setCu(String cu) {
        this.cu = cu;
    }

    public String getCu() {
        return cu;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplinkpackage(String deeplinkpackage) {
        this.deeplinkpackage = deeplinkpackage;
    }

    public String getDeeplinkpackage() {
        return deeplinkpackage;
    }

    public void setExtck(List<String> extck) {
        this.extck = extck;
    }

    public List<String> getExtck() {
        return extck;
    }

    public void setCtck(List<String> ctck) {
        this.ctck = ctck;
    }

    public List<String> getCtck() {
        return ctck;
    }

    public XcxInfo getXcxinfo() {
        return xcxinfo;
    }

    public void setXcxinfo(XcxInfo xcxinfo) {
        this.xcxinfo = xcxinfo;
    }

    /**
     * Element type of mcs: two strings and three ints, all default-initialized until their setters
     * run.
     */
    public static class Mcs implements Serializable {

        private int i;
        private String n;
        private String u;
        private int w;
        private int h;

        public void setI(int i) {
            this.i = i;
        }

        public int getI() {
            return i;
        }

        public void setN(String n) {
            this.n = n;
        }

        public String getN() {
            return n;
        }

        public void setU(String u) {
            this.u = u;
        }

        public String getU() {
            return u;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getW() {
            return w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public int getH() {
            return h;
        }
    }

    /**
     * Element type of tcs: one int and two strings, with the same null and 0 defaults.
     */
    public static class Tcs implements Serializable {

        private int i;
        private String n;
        private String t;

        public void setI(int i) {
            this.i = i;
        }

        public int getI() {
            return i;
        }

        public void setN(String n) {
            this.n = n;
        }

        public String getN() {
            return n;
        }

        public void setT(String t) {
            this.t = t;
        }

        public String getT() {
            return t;
        }
    }


    /**
     * Four strings for the nested xcxinfo object; accessor names keep the underscores of the field
     * names, e.g. getJump_page_path for jump_page_path.
     */
    public static class XcxInfo implements Serializable {
        private String jump_page_appid;
        private String jump_page_path;
        private String originid;
        private String appid;

        public String getJump_page_appid() {
            return jump_page_appid;
        }

        public void setJump_page_appid(String jump_page_appid) {
            this.jump_page_appid = jump_page_appid;
        }

        public String getJump_page_path() {
            return jump_page_path;
        }

        public void setJump_page_path(String jump_page_path) {
            this.jump_page_path = jump_page_path;
        }

        public String getOriginid() {
            return originid;
        }

        public void setOriginid(String originid) {
            this.originid = originid;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }
    }
}
