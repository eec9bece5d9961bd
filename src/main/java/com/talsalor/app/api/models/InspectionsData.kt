/*
 * Wraps a list of InspectionRow under the JSON key inspections.
 */
package com.talsalor.app.api.models

data class InspectionsData(val inspections: List<InspectionRow>)
