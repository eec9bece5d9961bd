/*
 * Gson maps confirmName to and from the JSON key confirm_name.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class ConfirmNamePayload(@SerializedName("confirm_name") val confirmName: String)
