/*
 * Drives the app under Robolectric the way a user would. launch builds and sets up MainActivity.
 * launchAgreed clicks agree on the newest dialog and then drains the main looper. idle moves the
 * paused main looper's clock forward so that posted and delayed work runs. grantLocation and
 * setGps only change the Robolectric shadows, so tests call them before launching for the activity
 * to see them on start.
 */
package com.dalvarix.navigation.yida

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.dalvarix.navigation.yida.feature.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Starts the app as a user does, through the launcher and the consent dialog. */
object TestApp {
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun launch(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Defaults to a fresh launch. Pass a controller you already hold to keep it for later
     * lifecycle steps such as destroy. It assumes the newest dialog is the consent dialog, because
     * it clicks that dialog's agree button.
     */
    fun launchAgreed(controller: ActivityController<MainActivity> = launch()): MainActivity {
        val activity = controller.get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_splash_agreement_agree).performClick()
        idle()
        return activity
    }

    /**
     * With millis 0, only tasks already due run. A positive value moves the clock that far, so
     * delayed posts inside the span run too.
     */
    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    fun grantLocation() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
    }

    /** GPS on, with a last known fix at the given point (null: no fix yet). */
    fun setGps(enabled: Boolean, latitude: Double? = null, longitude: Double? = null) {
        // Set enabled to false with no point to get a provider that is switched off and has no
        // fix.
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled)
        if (latitude != null && longitude != null) {
            val fix = Location(LocationManager.GPS_PROVIDER)
            fix.latitude = latitude
            fix.longitude = longitude
            // The 8 m accuracy is what the home screen later copies into the map's location data.
            fix.accuracy = 8f
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        }
    }

    fun <T : View> Activity.view(id: Int): T = findViewById(id)
}
