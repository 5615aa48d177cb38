/*
 * Gson maps a channel JSON object here, renaming snake_case keys like subscriber_count to
 * camelCase properties.
 */
package com.lanladex.bja.models.youtube

import com.google.gson.annotations.SerializedName

/**
 * Counts are String-typed, so parse them before doing arithmetic.
 */
data class YouTubeChannel(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("subscriber_count")
    val subscriberCount: String,
    @SerializedName("video_count")
    val videoCount: String,
    @SerializedName("view_count")
    val viewCount: String
)
