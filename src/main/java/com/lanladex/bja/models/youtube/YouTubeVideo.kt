/*
 * Gson maps one video's JSON object, nesting a VideoThumbnail and giving duration three ways: raw
 * string, seconds and formatted text; getBestThumbnailUrl picks the largest thumbnail present.
 */
package com.lanladex.bja.models.youtube

import com.google.gson.annotations.SerializedName

data class YouTubeVideo(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("thumbnail")
    val thumbnail: VideoThumbnail,
    @SerializedName("published_at")
    val publishedAt: String,
    @SerializedName("duration")
    val duration: String,
    @SerializedName("duration_seconds")
    val durationSeconds: Int,
    @SerializedName("duration_formatted")
    val durationFormatted: String,
    @SerializedName("view_count")
    val viewCount: String,
    @SerializedName("like_count")
    val likeCount: String,
    @SerializedName("comment_count")
    val commentCount: String,
    @SerializedName("url")
    val url: String
) {
    // Helper function to get the best available thumbnail URL
    fun getBestThumbnailUrl(): String? {
        // Yields maxres when present, else high, which is declared non-null; e.g. maxres null and
        // high set returns high's URL, while a set maxres wins.
        return thumbnail.maxres ?: thumbnail.high ?: thumbnail.medium ?: thumbnail.default
    }
}
