/*
 * Wraps a single NoticeRow under the JSON key notice.
 */
package com.talsalor.app.api.models

data class NoticeData(val notice: NoticeRow)
