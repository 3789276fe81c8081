package com.renmerel.zzxw.net.interfaces;

import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.HomeBoxBean;
import com.renmerel.zzxw.net.subscribe.BaseResponse;

import io.reactivex.z;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AddCoinService {
    /**
     * 发放金币(文章)
     */
    @POST("event/submit/read/article")
    z<BaseResponse<AddCoinBean>> addCoin(@Body RequestBody requestBody, @Header("X-WeshareAuth-Token") String auth);

    /**
     * 发放视频金币
     */
    @POST("event/submit/read/video")
    z<BaseResponse<AddCoinBean>> addVideoCoin(@Body RequestBody requestBody,@Header("X-WeshareAuth-Token") String auth);

    /**
     * 发放完成一次1小时红包的金币
     */
    @POST("event/submit/news/redpack")
    z<BaseResponse<AddCoinBean>> addHourRedBagCoin(@Body RequestBody requestBody,@Header("X-WeshareAuth-Token") String auth);

    /**
     * 领取一次推送金币
     */
    @POST("event/submit/touch/push_news")
    z<BaseResponse<AddCoinBean>> addPushCoin(@Body RequestBody requestBody,@Header("X-WeshareAuth-Token") String auth);

    /**
     * 获取宝箱数据
     */
    @POST("task/box/lite")
    z<BaseResponse<HomeBoxBean>> getHomeBoxInfo(@Body HashMap<String,String> requestBody);

    /**
     * 发放激励视频的奖励
     */
    @POST("event/submit/encourage/video")
    z<BaseResponse<AddCoinBean>> addRewardVideoCoin(@Body RequestBody requestBody,@Header("X-WeshareAuth-Token") String auth);

    /**
     * 领取宝箱金币
     */
    @POST("event/submit/lite/box")
    z<BaseResponse<AddCoinBean>> addHomeBoxCoin(@Body RequestBody requestBody,@Header("X-WeshareAuth-Token") String auth);
}
