/*
 * Declares Retrofit endpoints, each returning an RxJava Single that emits one response. Both login
 * overloads POST to the same path, one with a JSON body and one with form fields; the no-argument
 * overload instead GETs /api/products as raw text.
 */
package com.lanladex.bja.rest_api;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import request.LoginBody;

public interface ApiService {

    @POST("/api/auth/login")
    Single<JsonObject> login(@Body LoginBody loginData);

    @FormUrlEncoded
    @POST("/api/auth/login")
    Single<JsonObject> login(
            @Field("device_id") String deviceId,
            @Field("email") String email,
            @Field("password") String password,
            @Field("device_type") String deviceType,
            @Field("remember_me") String rememberMe
    );

    @GET("/api/products")
    Single<String> login();
}
