/*
 * Wraps a list of ComplianceItem values as one response body.
 */
package com.talsalor.app.api.models

data class ComplianceItemsData(val items: List<ComplianceItem>)
