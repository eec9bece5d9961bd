/*
 * Matches a JSON object whose designation key holds exactly one Designation.
 */
package com.talsalor.app.api.models

data class DesignationData(val designation: Designation)
