/*
 * Maps a JSON thumbnail object of four URL strings via Gson; only maxres is declared nullable.
 */
package com.lanladex.bja.models.youtube

import com.google.gson.annotations.SerializedName

data class VideoThumbnail(
    @SerializedName("default")
    val default: String,
    @SerializedName("medium")
    val medium: String,
    @SerializedName("high")
    val high: String,
    @SerializedName("maxres")
    val maxres: String?
)
