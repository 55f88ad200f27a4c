/*
 * Contract for the ad policies that AdManager keeps in adPolicy.
 */
package com.zendarel.common.utils;

public interface AdPolicy {

    void update();

    void extendAdFree();

    void reset();

}
