/*
 * Carries a numeric version code and a display name, either of which may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class AppVersionInfo(
    @SerializedName("version_code") val versionCode: Int?,
    @SerializedName("version_name") val versionName: String?
)
