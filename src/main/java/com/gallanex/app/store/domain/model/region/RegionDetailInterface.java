/*
 * Exposes a region as four string parts: province, city, district and tail.
 */
package com.gallanex.app.store.domain.model.region;

public interface RegionDetailInterface {

    String getProvince();

    String getCity();

    String getDistrict();

    String getTail();
}
