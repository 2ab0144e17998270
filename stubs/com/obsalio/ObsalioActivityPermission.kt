/*
 * Stands in for the Obsalio SDK's permission screen (internals not in the copy): a see-through activity that asks
 * for the permission it was started for and closes once answered.
 */
package com.obsalio

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class ObsalioActivityPermission : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent.getIntExtra(EXTRA_PERMISSION, -1)) {
            BACKGROUND_LOCATION_PERMISSION -> requestPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), BACKGROUND_LOCATION_PERMISSION)
            else -> finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        finish()
    }

    companion object {
        const val BACKGROUND_LOCATION_PERMISSION = 1
        private const val EXTRA_PERMISSION = "com.obsalio.PERMISSION"

        fun newIntent(context: Context, permission: Int): Intent =
            Intent(context, ObsalioActivityPermission::class.java)
                .putExtra(EXTRA_PERMISSION, permission)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
