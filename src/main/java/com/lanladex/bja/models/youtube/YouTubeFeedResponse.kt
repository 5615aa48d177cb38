package com.lanladex.bja.models.youtube

import com.google.gson.annotations.SerializedName

data class YouTubeFeedResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("videos")
    val videos: List<YouTubeVideo>,
    @SerializedName("channel_info")
    val channelInfo: YouTubeChannel,
    @SerializedName("total_results")
    val totalResults: Int,
    @SerializedName("cached")
    val cached: Boolean,
    @SerializedName("duration_filter_applied")
    val durationFilterApplied: String
) {
    // Helper function to get the latest video
    fun getLatestLongVideo(): YouTubeVideo? {
        // Takes the first element as given, with no sorting here. Returns null when videos is
        // empty.
        return videos.firstOrNull()
    }

    // Helper function to check if the response has videos
    fun hasVideos(): Boolean {
        // Check this before indexing videos.
        return videos.isNotEmpty()
    }
}
