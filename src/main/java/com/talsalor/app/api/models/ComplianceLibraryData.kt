/*
 * Holds the compliance library templates returned as one list response.
 */
package com.talsalor.app.api.models

data class ComplianceLibraryData(val templates: List<ComplianceTemplateRow>)
