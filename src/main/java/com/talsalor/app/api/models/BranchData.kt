/*
 * Wraps one Branch, which Gson maps under the "branch" key.
 */
package com.talsalor.app.api.models

data class BranchData(val branch: Branch)
