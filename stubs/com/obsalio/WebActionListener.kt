/*
 * Stands in for the Obsalio SDK's web widget listener (internals not in the copy): told the action a widget's page
 * asked for ("close").
 */
package com.obsalio

interface WebActionListener {
    fun onActionTriggered(action: String)
}
