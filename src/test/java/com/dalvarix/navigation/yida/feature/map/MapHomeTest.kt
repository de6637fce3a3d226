/*
 * Checks the map home screen of MainActivity after consent: locate-me recentring, and releasing
 * the map on destroy. It also covers the traffic toggle, the route, search and settings buttons,
 * the location failure toasts, and the permission flow with its rationale and settings dialogs.
 * Most tests grant location and place a GPS fix at lat/lng before launching, because the activity
 * locates as it starts.
 */
package com.dalvarix.navigation.yida.feature.map

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.TestApp
import com.dalvarix.navigation.yida.TestApp.view
import com.dalvarix.navigation.yida.feature.main.MainActivity
import com.dalvarix.navigation.yida.feature.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.PermissionDialog
import unnamed.PermissionRequester
import unnamed.RationaleDialog
import unnamed.SystemSettingsDialog

@RunWith(RobolectricTestRunner::class)
class MapHomeTest {
    // Tian'anmen Square, first entry of the place data
    private val lat = 39.909187
    private val lng = 116.403963

    /**
     * Order matters: permissions and the fix are set before launchAgreed, so the first locate
     * after consent succeeds.
     */
    private fun homeWithFix(): MainActivity {
        TestApp.grantLocation()
        TestApp.setGps(true, lat, lng)
        return TestApp.launchAgreed()
    }

    private fun MainActivity.map() = view<MapView>(R.id.mp_amap_map).map

    @Test
    fun locateMeRecentresOnTheFixAndClosingReleasesTheMap() {
        TestApp.grantLocation()
        TestApp.setGps(true, lat, lng)
        // The controller is kept so the test can later drive pause, stop and destroy itself.
        val controller = TestApp.launch()
        val home = TestApp.launchAgreed(controller)
        // Moving the camera to 0,0 first means the later target check proves the button moved it
        // back to the fix.
        home.map().animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(LatLng(0.0, 0.0)).build()))

        home.view<TextView>(R.id.tv_map_dw).performClick()

        val status = home.map().mapStatus
        assertEquals(lat, status.target.latitude, 1e-9)
        assertEquals(lng, status.target.longitude, 1e-9)
        // Zoom 18 comes from the locate-me click. Accuracy 8 comes from the fix that setGps
        // stores.
        assertEquals(18f, status.zoom)
        assertEquals(lat, home.map().locationData.latitude, 1e-9)
        assertEquals(8f, home.map().locationData.accuracy)

        // The map object is taken before destroy. A null locationData afterwards shows that
        // destroy released it.
        val map = home.map()
        controller.pause().stop().destroy()
        assertNull(map.locationData)
    }

    @Test
    fun trafficButtonTogglesTheLayer() {
        val home = homeWithFix()
        val button = home.view<TextView>(R.id.tv_map_lk)
        button.performClick()
        assertTrue(button.isSelected)
        assertTrue(home.map().isTrafficEnabled)
        button.performClick()
        assertFalse(button.isSelected)
        assertFalse(home.map().isTrafficEnabled)
    }

    @Test
    fun routeButtonOpensThePlannerWithTheFix() {
        val home = homeWithFix()
        home.view<TextView>(R.id.tv_map_lx).performClick()

        // nextStartedActivity removes and returns the newest started intent, so it is read once
        // per click.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MapNavigationActivity::class.java.name, intent.component!!.className)
        val location = intent.getParcelableExtra<BDLocation>("currentLocation")!!
        assertEquals(lat, location.latitude, 1e-9)
        // The city and address extras go to the planner together with the fix.
        assertEquals("北京", intent.getStringExtra("city"))
        assertEquals("北京市东城区东长安街", intent.getStringExtra("addrStr"))
    }

    @Test
    fun searchWithGpsOffToastsAndOffersTheLocationSwitch() {
        TestApp.grantLocation()
        // GPS is off and there is no fix, so the search click takes the switched-off branch: a
        // toast plus the system settings dialog.
        TestApp.setGps(false)
        val home = TestApp.launchAgreed()
        home.view<TextView>(R.id.tv_map_search).performClick()
        assertEquals("请打开系统定位开关", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog() is SystemSettingsDialog)
    }

    @Test
    fun failedFixesToast() {
        TestApp.grantLocation()
        // GPS is on but there is no last known fix, so the first locate after consent fails with
        // the generic failure toast.
        TestApp.setGps(true)
        TestApp.launchAgreed()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("定位失败，无法获取有效定位依据"))

        TestApp.setGps(true, lat, lng)
        // Built with create and start only, this activity's locate is still queued on the looper
        // when the provider is turned off.
        val home = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).create().start().get()
        // the switch goes off while the client is locating
        TestApp.setGps(false)
        // Draining the looper delivers that pending result, which now sees the provider off and
        // shows the switch toast.
        TestApp.idle()
        assertEquals("定位开关未打开，请检查定位服务开关是否打开", ShadowToast.getTextOfLatestToast())
        // This failure starts no activity; it only shows the toast.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun settingsButtonOpensSettings() {
        val home = homeWithFix()
        home.view<TextView>(R.id.tv_map_sz).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun deniedPermissionShowsTheRationaleAndGrantedRunsTheCallback() {
        // No location grant is given here, so requestPermissions has to ask and first shows the
        // PermissionDialog.
        val home = TestApp.launchAgreed()
        var calls = 0
        val permissions = PermissionRequester.getLocationPermissions()

        PermissionRequester.requestPermissions(home, permissions, 3) { calls++ }
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
        // lastRequestedPermission holds the code and the permission list the activity sent to the
        // system. The test answers them by hand.
        val request = shadowOf(home).lastRequestedPermission
        // Denying every permission, and then running the looper, leads to the RationaleDialog
        // without calling the callback.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(permissions.size) { PackageManager.PERMISSION_DENIED })
        TestApp.idle()
        assertTrue(ShadowDialog.getLatestDialog() is RationaleDialog)
        assertEquals(0, calls)

        // Confirming the rationale opens this app's details page in system settings.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_confirm).performClick()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).nextStartedActivity.action)

        // the system answers one request per activity: ask again from a new start
        val again = TestApp.launch().get()
        PermissionRequester.requestPermissions(again, permissions, 3) { calls++ }
        val second = shadowOf(again).lastRequestedPermission
        // The shadow grant is set before the granted result is delivered, so the app's permission
        // state agrees with the answer.
        TestApp.grantLocation()
        again.onRequestPermissionsResult(second.requestCode, second.requestedPermissions,
            IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
        TestApp.idle()
        // One call in total, because the denied round added none.
        assertEquals(1, calls)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // storage on Android 11+ goes to all-files access instead
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        // MODE_ERRORED for the all-files op sends the storage request to the SystemSettingsDialog
        // instead of the runtime prompt.
        val appOps = again.getSystemService(android.app.AppOpsManager::class.java)
        shadowOf(appOps).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            android.os.Process.myUid(), again.packageName, android.app.AppOpsManager.MODE_ERRORED)
        PermissionRequester.requestPermissions(again, PermissionRequester.getStoragePermissions(), 1) { calls++ }
        assertTrue(ShadowDialog.getLatestDialog() is SystemSettingsDialog)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_confirm).performClick()
        assertEquals(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(again).nextStartedActivity.action)
        // Still 1: opening the all-files page does not run the callback.
        assertEquals(1, calls)
    }
}
