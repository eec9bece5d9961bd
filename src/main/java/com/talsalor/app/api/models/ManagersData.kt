/*
 * Wraps the ManagerOption list read from the JSON key managers.
 */
package com.talsalor.app.api.models

data class ManagersData(val managers: List<ManagerOption>)
