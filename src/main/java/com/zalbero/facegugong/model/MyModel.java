/*
 * Sends HTTP requests to the platform address stored in preferences and hands each reply to a
 * MyCallBreak on the main thread. Every public method builds a new Retrofit Api, chooses a Post
 * variant and gives the resulting Observable to request, which reads the body as text on an IO
 * thread. On success the callback gets the text, or a bean parsed from it. On any failure it gets
 * the method's own error value, so callers detect failure by that value and never see the
 * exception.
 */
package com.zalbero.facegugong.model;

import com.google.gson.Gson;
import com.zalbero.facegugong.MyAppliction;
import com.zalbero.facegugong.bean.AuthenticationBean;
import com.zalbero.facegugong.bean.GetFederatedPlatformsBean;
import com.zalbero.facegugong.bean.SetFederatedPlatformsBean;
import com.zalbero.facegugong.utile.Api;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求: Retrofit + RxJava, 结果在主线程回调
 * 鉴权回调 AuthenticationBean (失败为 null); 其他接口回调返回文本 (失败为 "ConfigError")
 */
public class MyModel {

    /**
     * 接口地址相对于平台地址 Config.getServiceAddress
     */
    private Api getApi() {
        // A new instance is built on every call, so a changed ServiceAddress preference applies to
        // the next request. Relative paths such as device/authentication are resolved against this
        // base URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.getServiceAddress(MyAppliction.getContext()))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(Api.class);
    }

    /**
     * 鉴权
     */
    public void Authentication(Map<String, String> map, final MyCallBreak myCallBreak) {
        // Passing null as the error value means the wrapper below gets null on failure and
        // forwards it without parsing.
        request(getApi().Post(Config.AuthenticationUrl, map), new MyCallBreak() {
            @Override
            public void sressco(Object o) {
                // On success the raw JSON text is parsed into an AuthenticationBean before the
                // caller sees it.
                myCallBreak.sressco(o == null ? null : new Gson().fromJson((String) o, AuthenticationBean.class));
            }
        }, null);
    }

    /**
     * 在线配置保存
     */
    public void SetParameterConfiguration(Map<String, Object> map, String link, MyCallBreak myCallBreak) {
        // The map goes to Post1 at link, which is resolved against the platform address. A failure
        // gives the text ConfigError, and the three methods below follow the same flow.
        request(getApi().Post1(link, map), myCallBreak, "ConfigError");
    }

    /**
     * 设备更新 / 安装上报
     */
    public void SetDevice(Map<String, Object> map, String link, MyCallBreak myCallBreak) {
        request(getApi().Post1(link, map), myCallBreak, "ConfigError");
    }

    /**
     * 应用状态上报
     */
    public void SetDeviceStateReport(Map<String, Object> map, String link, MyCallBreak myCallBreak) {
        request(getApi().Post1(link, map), myCallBreak, "ConfigError");
    }

    /**
     * 事件记录
     */
    public void SetEventRecords(Map<String, Object> map, String link, MyCallBreak myCallBreak) {
        request(getApi().Post1(link, map), myCallBreak, "ConfigError");
    }

    /**
     * 日志上传 (表单)
     */
    public void PPushDoorSignal(Map<String, Object> map, String link, MyCallBreak myCallBreak) {
        // Same flow as the reports above, but sent through FormPost.
        request(getApi().FormPost(link, map), myCallBreak, "ConfigError");
    }

    /**
     * 联动平台核验: 刷卡记录发往联动平台 link (Config.FederatedPlatformsUrl), 回调 GetFederatedPlatformsBean (失败为 null)
     */
    public void SetFederatedPlatforms(SetFederatedPlatformsBean bean, String link, final MyCallBreak myCallBreak) {
        // The map handed to Post2 has the single key params holding the record, so the bean's
        // fields are nested under params.
        Map<String, SetFederatedPlatformsBean> map = new HashMap<>();
        map.put("params", bean);
        request(getApi().Post2(link, map), new MyCallBreak() {
            @Override
            public void sressco(Object o) {
                myCallBreak.sressco(o == null ? null : new Gson().fromJson((String) o, GetFederatedPlatformsBean.class));
            }
        }, null);
    }

    /**
     * Shared pipeline for every endpoint. error is whatever the caller wants delivered on failure,
     * a string or null, so each public method picks its own failure signal.
     */
    private void request(Observable<ResponseBody> observable, final MyCallBreak myCallBreak, final Object error) {
        // subscribeOn moves the network call and the body read off the main thread; observeOn
        // below switches back so callbacks can touch views.
        observable.subscribeOn(Schedulers.io())
                .map(new rx.functions.Func1<ResponseBody, String>() {
                    @Override
                    public String call(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body into memory. An IOException is wrapped
                            // so Rx sends it to onError like a network failure.
                            return responseBody.string();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whether an HTTP error status or an unreadable body, is
                        // written to the error log file and then reported only as the error value.
                        AppLogUtils.e(true, " MyModel - onError", "" + e);
                        myCallBreak.sressco(error);
                    }

                    @Override
                    public void onNext(String s) {
                        myCallBreak.sressco(s);
                    }
                });
    }

    /**
     * 定义回调接口，将数据传出
     */
    public interface MyCallBreak {
        /**
         * Receives a String, a parsed bean, null or the error value depending on the calling
         * method; callers cast it.
         */
        void sressco(Object o);
    }
}
