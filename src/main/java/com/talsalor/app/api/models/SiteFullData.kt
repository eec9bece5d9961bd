/*
 * Wraps exactly one Site, reachable through its site property.
 */
package com.talsalor.app.api.models

data class SiteFullData(val site: Site)
