/*
 * Shows a Baidu map, gets a one-shot device fix through LocationClient and centres the map on it.
 * initView registers a broadcast receiver, binds the map, starts locating only if location
 * permission is held and GPS is on, and then wires five buttons. The inner LocationListener copies
 * each good fix into shared fields (currentLocation, latitude, longitude, accuracy). The locate,
 * search and navigation handlers read those fields later, and a null addrStr on currentLocation
 * sends them back to locating or to the GPS prompt. The lifecycle overrides pass pause, resume,
 * save and destroy on to the MapView.
 */
package com.dalvarix.navigation.yida.feature.map

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.feature.setting.SettingActivity
import unnamed.ActivityLauncher
import unnamed.BaseFragment
import unnamed.PermissionRequester
import unnamed.SystemSettingsDialog
import unnamed.ToastUtil
import unnamed.ViewClickBinder.bindClick

class MapLocationFragment : BaseFragment() {

    /**
     * Set to 3 when the traffic layer is switched on and to 0 when it is switched off; only
     * handleTrafficClick writes it.
     */
    private var trafficType = 0


    override fun getLayoutId(): Int = R.layout.fragment_map
    /**
     * These start at fixed defaults and are overwritten only by saveLocation, so before the first
     * fix the marker and camera go to the defaults.
     */
    private var currentAccuracy = 0f
    private var currentLatitude = 39.915119
    private var currentLongitude = 116.403963

    private var locationReceiver: BroadcastReceiver? = null
    /**
     * Stays null until the first successful fix; the click handlers treat a non-null addrStr here
     * as proof that a usable fix exists.
     */
    private var currentLocation: BDLocation? = null
    private var baiduMap : BaiduMap? = null
    private var myLocationData: MyLocationData? = null
    /**
     * Emptied each time traffic is toggled.
     */
    private var locationPoints = ArrayList<LatLng>()

    /**
     * Only the GPS provider is checked, so a device with network location alone counts as
     * disabled.
     */
    private fun isGpsEnabled(): Boolean {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    }

    private fun setupClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_map_search).bindClick {
            handleSearchClick()
        }

        requireView().findViewById<TextView>(R.id.tv_map_lk).bindClick {
            handleTrafficClick()
        }

        requireView().findViewById<TextView>(R.id.tv_map_dw).bindClick {
            handleLocateClick()
        }

        requireView().findViewById<TextView>(R.id.tv_map_lx).bindClick {
            handleNavigationClick()
        }

        requireView().findViewById<TextView>(R.id.tv_map_sz).bindClick {
            ActivityLauncher.start(requireActivity(), SettingActivity::class.java)
        }
    }

    private fun openSystemGPSSettings() {
        // On confirm this opens the system location settings with request code 999.
        SystemSettingsDialog(requireActivity(), 3).apply {
            setOnConfirmListener {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999) // 请求码用于回调
            }
        }.show()
    }

    private fun setupMapView() {
        // If the fragment has no view, both lookups yield null and baiduMap stays null; every
        // later baiduMap call is null-safe, so it then does nothing.
        baiduMap = view?.findViewById<MapView>(R.id.mp_amap_map)?.map
        view?.findViewById<MapView>(R.id.mp_amap_map)?.showZoomControls(false) //去除+ -
        baiduMap?.isMyLocationEnabled = true
        // 检查权限和GPS状态
        if (PermissionRequester.hasPermissions(*PermissionRequester.getLocationPermissions()) &&
            isGpsEnabled()) {
            // When permission or GPS is missing, no fix is requested here and locating waits for a
            // button press.
            startLocationService()
        }
    }



    private fun handleTrafficClick() {
        // The button's own selected state holds the toggle. Both branches clear the map overlays
        // and points before switching the layer, so markers drawn earlier disappear either way.
        when (requireView().findViewById<TextView>(R.id.tv_map_lk).isSelected) {
            true -> {
                trafficType = 0
                requireView().findViewById<TextView>(R.id.tv_map_lk).isSelected = false
                locationPoints.clear()
                baiduMap?.clear()
                setTrafficEnabled(false)
            }

            false -> {
                trafficType = 3
                requireView().findViewById<TextView>(R.id.tv_map_lk).isSelected = true
                locationPoints.clear()
                baiduMap?.clear()
                setTrafficEnabled(true)
            }
        }
    }

    private fun startLocationService() {
        // Each call builds a new client with its own listener. Coordinates are requested in bd09ll
        // to match the map, and an address is requested because addrStr gates navigation.
        // Once-location mode asks for a single fix.
        LocationClient(requireActivity()).apply {
            registerLocationListener(LocationListener())
            val option = LocationClientOption()
            option.setOpenGnss(true) // 打开卫星定位
            option.setIsNeedAddress(true)

            option.setOnceLocation(true)
            option.setCoorType("bd09ll")
            option.setScanSpan(1000)
            setLocOption(option)
            start()
        }
    }

    private fun handleNavigationClick() {
        PermissionRequester.requestPermissions(requireActivity(), PermissionRequester.getLocationPermissions(), 3) {
            // Navigation opens only when the navigation manager is initialised and a fix with an
            // address exists; the fix, city and address go to the activity as extras. Otherwise
            // GPS off leads to the settings dialog, and GPS on leads to a new fix, even when the
            // fix exists and only the manager is not ready.
            if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited&& currentLocation?.addrStr != null) {
                ActivityLauncher.start(requireActivity(), MapNavigationActivity::class.java, "currentLocation" to currentLocation ,"city" to currentLocation?.city,"addrStr" to currentLocation?.addrStr)
            } else{
                if (!isGpsEnabled()){
                    openSystemGPSSettings() //引导打开GPS

                } else {
                    startLocationService()
                }


            }
        }
    }


    private fun handleLocateClick() {
        PermissionRequester.requestPermissions(requireActivity(), PermissionRequester.getLocationPermissions(), 3) {
            // Unlike search and navigation, this needs only a cached address, not an initialised
            // navigation manager.
            if (currentLocation?.addrStr != null) {
                // 已有定位信息，直接显示
                updateMyLocationOnMap()
                moveToCurrentLocation()
            } else if (!isGpsEnabled()){
                openSystemGPSSettings() // 引导打开GPS
            } else {
                startLocationService()
            }
        }
    }



    /**
     *  设置地图实时交通
     */
    private fun setTrafficEnabled (isShow:Boolean) {
        // The custom colours are applied on every call, including when the layer is being switched
        // off.
        baiduMap?.setTrafficEnabled(isShow)
        baiduMap?.setCustomTrafficColorEnable(true);
        val noDataColor = -0xf5e84c //无数据
        val smoothColor = -0xefde19 // 畅通
        val slowColor = -0xb92f01 // 缓慢
        val congestedColor = -0x822db0 // 拥堵
        baiduMap?.setCustomTrafficColor(noDataColor, smoothColor, slowColor, congestedColor);
    }

    /**
    * 处理定位逻辑
    * */
    private fun handleSearchClick() {
        PermissionRequester.requestPermissions(requireActivity(), PermissionRequester.getLocationPermissions(), 3) {
            // 动态权限请求成功后
            if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited&&currentLocation?.addrStr != null) {
                ActivityLauncher.start(requireActivity(), MapNavigationActivity::class.java, "currentLocation" to currentLocation ,"city" to currentLocation?.city,"addrStr" to currentLocation?.addrStr)
            }
            else if (!isGpsEnabled()){
                ToastUtil.show("请打开系统定位开关")
                openSystemGPSSettings() //引导打开GPS
            } else {
                startLocationService()
            }
        }
    }


    // 更新地图上的定位标记
    private fun updateMyLocationOnMap() {
        // The marker is built from the cached fields, not from currentLocation, so before any fix
        // it shows the default coordinates with zero accuracy.
        myLocationData = MyLocationData.Builder()
            .accuracy(currentAccuracy)
            .latitude(currentLatitude)
            .longitude(currentLongitude)
            .build()
        baiduMap?.setMyLocationData(myLocationData)
    }

    inner class LocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            location?.let {
                // Fixes that arrive when the fragment has no view or map are dropped, so no state
                // is saved for them.
                if (view?.findViewById<MapView>(R.id.mp_amap_map) != null) {
                    // A latitude of Double.MIN_VALUE is taken as a failed fix; the saved location
                    // stays unchanged and only a toast chosen by locType is shown.
                    if (it.latitude == Double.MIN_VALUE) {
                        // 定位失败处理
                        showLocationError(it.locType)
                        return
                    }
                    // 正常获取定位
                    saveLocation(it)
                    moveMapToLocation(it)
                }
            }
        }

        /**
         * 移动地图到指定位置
         */
        private fun moveMapToLocation(it: BDLocation) {
            // The fix radius serves as the marker accuracy.
            myLocationData = MyLocationData.Builder()
                .accuracy(it.radius)
                .latitude(it.latitude)
                .longitude(it.longitude)
                .build();
            baiduMap?.setMyLocationData(myLocationData)


            if (it.latitude != Double.MIN_VALUE) {
                val latLng = LatLng(it.latitude, it.longitude)
                // Zoom 18 matches moveToCurrentLocation, so both paths frame the user at the same
                // scale.
                val mapStatus = MapStatus.Builder().target(latLng).zoom(18f).build()
                baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus))
            }
        }

        /**
         * 保存定位信息
         * */
        private fun saveLocation(it: BDLocation) {
            currentLocation = it
            currentLatitude = it.latitude // 保存纬度
            currentLongitude = it.longitude // 保存经度
            currentAccuracy = it.radius

        }

        /**
         * 处理定位失败
         * @param locationType 定位结果类型
         * 62 无法获取有效定位依据
         * 63 网络异常，没有成功向服务器发起请求
         * 69 定位开关未打开
         * 71 定位开关未打开且无定位权限
         * @return Unit
         */
        private fun showLocationError(locationType: Int) {
            // Result types outside these four show nothing.
            when (locationType) {
                62 -> {
                    ToastUtil.show("定位失败，无法获取有效定位依据，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位")
                }

                63 -> {
                    ToastUtil.show("网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位")
                }
                69 -> {
                    ToastUtil.show("定位开关未打开，请检查定位服务开关是否打开")
                }
                71 -> {
                    ToastUtil.show("定位开关未打开且无定位权限，请检查定位服务开关是否打开，以及是否授予定位权限")
                }

            }
        }
    }


    /**
     * The MapView is destroyed first, then the receiver registered in initView is unregistered,
     * before the super call.
     */
    override fun onDestroyView() {
        view?.findViewById<MapView>(R.id.mp_amap_map)?.onDestroy()
        requireActivity().unregisterReceiver(locationReceiver)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<MapView>(R.id.mp_amap_map)?.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(R.id.mp_amap_map)?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view?.findViewById<MapView>(R.id.mp_amap_map)?.onSaveInstanceState(outState)
    }

    /**
     * The receiver is registered first because onDestroyView always unregisters it; the map is
     * bound before the clicks so that the handlers find baiduMap set.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 1. 设置广播接收器
        setupLocationReceiver()

        // 2. 初始化地图
        setupMapView()

        // 3. 设置点击监听
        setupClickListeners()
    }


    override fun initData() {

    }


    // 广播接收器
    private fun setupLocationReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.navi.ready")
        // Listens for the "com.navi.ready" action; onReceive ignores the broadcast.
        locationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
            }
        }
        requireActivity().registerReceiver(locationReceiver, intentFilter)
    }

    /**
     * 移动到当前位置
     */
    private fun moveToCurrentLocation() {
        // Moves to the cached coordinates, which are still the defaults if no fix has been saved.
        val latLng = LatLng(currentLatitude, currentLongitude)
        val mapStatusBuilder = MapStatus.Builder()
        mapStatusBuilder.target(latLng).zoom(18f) // 设置地图的缩放级别，可以根据需要调整

        baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()))
    }

}
