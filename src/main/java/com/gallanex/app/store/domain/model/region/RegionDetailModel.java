/*
 * Address parts are kept separately and joined on demand. getMain joins province, city and
 * district; getValue also appends the tail.
 */
package com.gallanex.app.store.domain.model.region;

import java.io.Serializable;

/**
 * An address: province, city and district (the main part) plus the street detail (the tail).
 */
public class RegionDetailModel implements RegionDetailInterface, Serializable {
    private String province;
    private String city;
    private String district;
    private String tail;

    public RegionDetailModel(String province, String city, String district) {
        // The tail stays null, so getValue equals getMain until setTail is called.
        this(province, city, district, null);
    }

    public RegionDetailModel(String province, String city, String district, String tail) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.tail = tail;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTail() {
        return tail;
    }

    public void setTail(String tail) {
        this.tail = tail;
    }

    public String getMain() {
        return join(province, city, district);
    }

    public String getValue() {
        return join(province, city, district, tail);
    }

    /**
     * Parts are joined with no separator and null parts are skipped. For example, ("Zhejiang",
     * "Hangzhou", null, "No. 1") gives "ZhejiangHangzhouNo. 1".
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) sb.append(part);
        }
        return sb.toString();
    }
}
