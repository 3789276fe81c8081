/*
 * Declares one Retrofit POST that sends a string map as the metrics body and returns an untyped
 * result.
 */
package com.renmerel.zzxw.net.interfaces;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportService {
    @POST("sea/v1/metrics")
    Observable<Object> reportToSea(@Body HashMap<String, String> params);
}
