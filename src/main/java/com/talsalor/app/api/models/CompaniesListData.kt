/*
 * Wraps the company rows, which Gson reads under the key companies.
 */
package com.talsalor.app.api.models

data class CompaniesListData(val companies: List<CompanyRow>)
