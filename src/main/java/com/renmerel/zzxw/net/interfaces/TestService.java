package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.AlbumInfo;

import io.reactivex.z;

import java.util.List;

import retrofit2.http.GET;

public interface TestService {

    @GET("test")
    z<List<AlbumInfo>> getAlbum();
}
