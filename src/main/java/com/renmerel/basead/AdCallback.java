/*
 * Receives loaded ads, either as one raw object or as an AdInterface list.
 */
package com.renmerel.basead;

import java.util.List;

public interface AdCallback {

    void onAdLoaded(Object obj);

    void onAdListLoaded(List<AdInterface> list);

}
