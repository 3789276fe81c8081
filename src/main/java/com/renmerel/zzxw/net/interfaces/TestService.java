/*
 * Declares one parameterless Retrofit GET to the test path that emits a list of AlbumInfo.
 */
package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.AlbumInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface TestService {

    @GET("test")
    Observable<List<AlbumInfo>> getAlbum();
}
