/*
 * Retrofit interface whose calls each POST to the full URL passed at call time and emit the raw
 * response body as an RxJava 1 Observable. The three Post variants send a map as the request body
 * through the configured converter; FormPost sends each map entry as a form field.
 */
package com.zalbero.facegugong.utile;

import com.zalbero.facegugong.bean.SetFederatedPlatformsBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface Api {

    @POST
    Observable<ResponseBody> Post(@Url String url, @Body Map<String ,String> params);
    @POST
    Observable<ResponseBody> Post1(@Url String url, @Body Map<String ,Object> params);
    @POST
    Observable<ResponseBody> Post2(@Url String url, @Body Map<String, SetFederatedPlatformsBean> map);


    @FormUrlEncoded
    @POST
    Observable<ResponseBody> FormPost(@Url String url, @FieldMap Map<String, Object> params);


}
