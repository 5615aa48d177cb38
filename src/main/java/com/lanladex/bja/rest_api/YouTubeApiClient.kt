/*
 * Creates the Retrofit service for the shuffle-video endpoint. Each getService call builds a new
 * Retrofit instance whose responses arrive as RxJava 2 Singles parsed by Gson.
 */
package com.lanladex.bja.rest_api

import com.lanladex.bja.models.youtube.YouTubeShuffleResponse
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit client of the shuffle-video service. The system property [BASE_URL_PROPERTY], when set,
 * replaces the host given by the caller (it points the app at a local stand-in).
 */
object YouTubeApiClient {
    const val BASE_URL_PROPERTY = "bja.videoApiUrl"

    fun getService(baseUrl: String): YouTubeApiService {
        return Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(YouTubeApiService::class.java)
    }
}

/** The shuffle-video endpoint: `count` videos drawn at random from the service's list. */
interface YouTubeApiService {
    /**
     * The relative path is joined to the base URL, so count 1 requests youtube/shuffle?count=1.
     */
    @GET("youtube/shuffle")
    fun getShuffleVideo(@Query("count") count: Int): Single<YouTubeShuffleResponse>
}
