/*
 * Gson maps a shuffle result: a success flag, a video list, and the counts total_results and
 * total_available.
 */
package com.lanladex.bja.models.youtube

import com.google.gson.annotations.SerializedName

data class YouTubeShuffleResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("videos")
    val videos: List<YouTubeVideo>,
    @SerializedName("total_results")
    val totalResults: Int,
    @SerializedName("total_available")
    val totalAvailable: Int
) {
    // Helper function to get the first shuffled video
    fun firstVideo(): YouTubeVideo? {
        // Returns null when the list is empty rather than throwing.
        return videos.firstOrNull()
    }
}
