/*
 * Lets the user choose a start and an end point from place suggestions or search history, then
 * plans and shows a driving, bike or walking route and launches turn-by-turn guidance for it.
 * initView wires the search services, list and listeners in a fixed order, and the radio group
 * sets naviMode and starts one of three flows. Driving plans come back as messages on
 * routeHandler, which loads the route tabs. Bike and walk flows build a fresh MapView, start the
 * matching engine, and on success run a RoutePlanSearch whose callback fills the first tab, plus
 * an engine plan drawn on the map. The start and end coordinates and names, the current location,
 * pickMode and naviMode are shared by every flow, and the start button dispatches on naviMode.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.baidu.mapapi.bikenavi.BikeNavigateHelper
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapLanguage
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.RouteLine
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRouteLine
import com.baidu.mapapi.search.route.BikingRoutePlanOption
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.IntegralRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteLine
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.baidu.mapapi.walknavi.WalkNavigateHelper
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam
import com.baidu.mapapi.walknavi.params.WalkRouteNodeInfo
import com.baidu.navisdk.adapter.BNRoutePlanNode
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.baidu.navisdk.adapter.struct.BNRoutePlanItem
import com.baidu.platform.comapi.wnplatform.option.EngineOptions
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.feature.map.BNaviGuideActivity
import com.dalvarix.navigation.yida.feature.map.WNaviGuideActivity
import com.dalvarix.navigation.yida.feature.map.bean.NaviType
import kotlinx.android.synthetic.main.fragment_map_navigation.*

class MapNavigationFragment : BaseFragment(), OnGetSuggestionResultListener,
    OnGetRoutePlanResultListener {

    // ─────────────────────────────────────────────────────────────────────────
    // Fields
    // ─────────────────────────────────────────────────────────────────────────

    private var mapView: MapView? = null

    // Created in initSearchServices with this fragment as its listener, so every result lands in
    // onGetSuggestionResult; onDestroy destroys it and sets it to null.
    private var suggestionSearch: SuggestionSearch? = null
    // Used only by the bike and walk planners; its results come back through
    // onGetBikingRouteResult and onGetWalkingRouteResult.
    private var routePlanSearch: RoutePlanSearch? = null

    // Holds either the history list or the filtered suggestions, whichever was set last; an item
    // click reads its data by position, so the click always applies an entry from the list
    // currently shown.
    private var searchAdapter: SearchResultAdapter? = null

    // Route tab infos from the driving planner, or null until loadRoutePlanInfo runs;
    // bindRouteTabs and the bounds check for the third tab in selectRouteTab both read it.
    private var routeItems: ArrayList<BNRoutePlanItem>? = null

    // Sent with every suggestion request; it keeps this default when the arguments carry no
    // "city".
    private var city: String = "北京"
    // Address text from the arguments; it becomes the initial start name and seeds the search box
    // when the edited endpoint sits at the current location.
    private var startAddr: String = ""

    // Current user GPS location
    private var currentLat: Double = 0.0
    // Set only from the "currentLocation" argument; when that is missing both stay 0.0, and every
    // later comparison with them uses exact equality.
    private var currentLng: Double = 0.0

    // Start point
    private var startLat: Double = 0.0
    // Copied from the current location in readArguments, then overwritten by a suggestion picked
    // with pickMode 1 or by a swap.
    private var startLng: Double = 0.0
    // Shown in the start field and passed to the driving planner as both node name and
    // description.
    private var startName: String = ""

    // End point
    private var endLat: Double = 0.0
    // Stays at 0.0, 0.0 until a suggestion is picked with pickMode 2 or the endpoints are swapped;
    // if no location argument was given, the current location is also 0.0, 0.0, so the end field
    // reads as the user's own position.
    private var endLng: Double = 0.0
    private var endName: String = ""

    // Passed unchanged as the preference argument of every driving routePlan call.
    private val routePrefer: Int = 1

    // -1=none, 1=drive, 2=bike, 3=walk
    private var naviMode: Int = -1

    // Records which of the bike or walk engines was started last, so that starting the other one,
    // or onDestroy, shuts down only that engine.
    private var naviType: NaviType = NaviType.NONE

    // Lets the loading toast for a driving plan show once; the first accepted 1002 message clears
    // it, and choosing driving, swapping endpoints or onDestroy set it back to true.
    private var needRefresh: Boolean = true

    // pickMode: 1=start, 2=end
    private var pickMode: Int = 2

    // Both descriptors are built when the fragment object is constructed, because property
    // initializers run then; addMarkers reuses them for every new map.
    private val startIcon: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start)
    private val endIcon: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_end)

    // Carries only the delayed guide launches; onDestroy removes anything still pending.
    private val mainHandler = Handler(Looper.getMainLooper())

    // Receives the driving route plan messages from the navigation SDK
    private val routeHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Passed as the callback handler to the driving routePlan call, so planner messages arrive
        // here on the main thread.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1000 -> clearTabSelection()
                // Acts only while driving is the selected mode, so a late message that arrives
                // after a switch to bike or walk is dropped.
                1002 -> if (naviMode == 1) {
                    loadRoutePlanInfo()
                    // Route info is reloaded on every accepted 1002 message, but the toast appears
                    // only for the first one after needRefresh was set.
                    if (needRefresh) {
                        needRefresh = false
                        ToastUtil.show("路线加载中")
                    }
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────────────────────

    override fun initView(savedInstanceState: Bundle?) {
        // Order matters: the route result manager must be created before setRouteClickListener
        // uses it, and initRecycler must run before bindClickListeners, because the item click
        // listener is attached through searchAdapter?. and would be skipped if the adapter were
        // still null.
        setupRouteResultManager()
        NaviResultManager.init(requireActivity(), true)
        readArguments()
        initSearchServices()
        initRecycler()
        setRouteClickListener()
        bindClickListeners()
        bindSearchTextWatcher()
        bindRadioGroups()
    }

    override fun initData() {
        // Runs after initView, so the adapter that receives the history already exists.
        showHistory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The steps run in order inside one try, so an exception in any step skips every cleanup
        // step after it.
        try {
            BaiduNaviManagerFactory.getRouteResultManager().onDestroy()
            // Only the engine matching naviType is shut down, and only when that engine reports it
            // was started.
            if (naviType == NaviType.BIKENAVI && BikeNavigateHelper.getInstance().isInitEngine) {
                BikeNavigateHelper.getInstance().unInitNaviEngine()
            }
            if (naviType == NaviType.WALKNAVI && WalkNavigateHelper.getInstance().isInitEngine) {
                WalkNavigateHelper.getInstance().unInitNaviEngine()
            }
            mapView?.onDestroy()
            mapView = null
            suggestionSearch?.destroy()
            suggestionSearch = null
            routePlanSearch?.destroy()
            routePlanSearch = null
            // Resets the mode flags and route data to their initial values.
            naviType = NaviType.NONE
            naviMode = -1
            needRefresh = true
            routeItems = null
            // Drops any guide launch still waiting in mainHandler and any planner message still
            // queued, so none of them runs against a destroyed fragment.
            mainHandler.removeCallbacksAndMessages(null)
            routeHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the lifecycle to the route result manager and to the current MapView, if one
        // exists.
        BaiduNaviManagerFactory.getRouteResultManager().onResume()
        mapView?.onResume()
        // In driving mode, resuming goes back through refreshLayoutState, which shows the
        // pre-navigation panel again and plans the driving route anew.
        if (naviMode == 1) {
            refreshLayoutState()
        }
    }

    override fun onPause() {
        super.onPause()
        BaiduNaviManagerFactory.getRouteResultManager().onPause()
        mapView?.onPause()
    }

    override fun getLayoutId(): Int = R.layout.fragment_map_navigation

    // ─────────────────────────────────────────────────────────────────────────
    // Engine initializers
    // ─────────────────────────────────────────────────────────────────────────

    private fun initBikeEngine() {
        // Shuts down the walk engine first if it was the active one, then sets naviType before
        // init, so onDestroy can find the bike engine even while init is still running. On success
        // it plans the route; on failure it shuts the engine down again.
        try {
            if (naviType == NaviType.WALKNAVI && WalkNavigateHelper.getInstance().isInitEngine) {
                WalkNavigateHelper.getInstance().unInitNaviEngine()
            }
            naviType = NaviType.BIKENAVI
            BikeNavigateHelper.getInstance().initNaviEngine(
                requireActivity(),
                EngineOptions.Builder().setLanguageType(MapLanguage.CHINESE).build(),
                object : IBEngineInitListener {
                    override fun engineInitFail() {
                        BikeNavigateHelper.getInstance().unInitNaviEngine()
                    }

                    override fun engineInitSuccess() {
                        // Planning waits for this callback because the engine's
                        // routePlanWithRouteNode needs a started engine.
                        planBikeRoute()
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Mirror of initBikeEngine: it shuts down an active bike engine, marks walking as the active
    // type, starts the walk engine, and plans the walking route only after a successful start.
    private fun initWalkEngine() {
        try {
            if (naviType == NaviType.BIKENAVI && BikeNavigateHelper.getInstance().isInitEngine) {
                BikeNavigateHelper.getInstance().unInitNaviEngine()
            }
            naviType = NaviType.WALKNAVI
            WalkNavigateHelper.getInstance().initNaviEngine(
                requireActivity(),
                EngineOptions.Builder().setLanguageType(MapLanguage.CHINESE).build(),
                object : IWEngineInitListener {
                    override fun engineInitFail() {
                        WalkNavigateHelper.getInstance().unInitNaviEngine()
                    }

                    override fun engineInitSuccess() {
                        planWalkRoute()
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Route display helpers
    // ─────────────────────────────────────────────────────────────────────────

    private fun formatDuration(seconds: Int): String {
        // Uses integer division, so seconds are dropped. For example, 59 gives "0分", 3599 gives
        // "59分", and 3725 gives one hour plus 125 / 60 = 2 minutes.
        return if (seconds < 3600) {
            "${seconds / 60}分"
        } else {
            "${seconds / 3600}小时${(seconds % 3600) / 60}分"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindRouteItem(routeView: View, item: BNRoutePlanItem) {
        // Fills one route tab with the planner's label, its pass time and its length, each
        // converted with toInt before formatting.
        routeView.findViewById<TextView>(R.id.tv_prefer).text = item.pusLabelName
        routeView.findViewById<TextView>(R.id.tv_time).text = formatDuration(item.passTime.toInt())
        routeView.findViewById<TextView>(R.id.tv_distance).text = formatDistance(item.length.toInt())
    }

    // Switches to whole kilometres only above 1000, truncating: 1000 stays "1000米", 1999 becomes
    // "1公里", and 2500 becomes "2公里".
    private fun formatDistance(meters: Int): String {
        return if (meters > 1000) {
            "${meters / 1000}公里"
        } else {
            "${meters}米"
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Map utilities
    // ─────────────────────────────────────────────────────────────────────────

    private fun createMapView() {
        // A new MapView is created on every mode change and replaces whatever the container holds.
        // The one it replaces is destroyed; only the newest is kept in mapView for the lifecycle
        // calls.
        mapView?.onDestroy()
        mapView = MapView(requireActivity())
        fl_navigation_container.removeAllViews()
        fl_navigation_container.addView(mapView)
    }

    // Puts the location dot on the current location with zero accuracy and animates to zoom 15
    // around it, not around the start or end point.
    private fun moveCamera() {
        val locationData = MyLocationData.Builder()
            .accuracy(0f)
            .latitude(currentLat)
            .longitude(currentLng)
            .build()
        mapView?.map?.setMyLocationData(locationData)
        val center = LatLng(currentLat, currentLng)
        val statusBuilder = MapStatus.Builder()
        statusBuilder.target(center).zoom(15f)
        mapView?.map?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(statusBuilder.build()))
    }

    // Uses mapView!!, so it must follow createMapView. The start marker's zIndex of 9 is above the
    // end marker's 5, so the start marker is drawn on top where the two overlap.
    private fun addMarkers() {
        // Add start marker
        val startOverlay = MarkerOptions()
            .position(LatLng(startLat, startLng))
            .icon(startIcon)
            .zIndex(9)
            .draggable(true)
        val startMarker = mapView!!.map.addOverlay(startOverlay) as Marker
        startMarker.setDraggable(true)

        // Add end marker
        val endOverlay = MarkerOptions()
            .position(LatLng(endLat, endLng))
            .icon(endIcon)
            .zIndex(5)
        val endMarker = mapView!!.map.addOverlay(endOverlay) as Marker
        endMarker.setDraggable(true)
    }

    // Uses exact Double equality, so it is true only when the coordinates were copied from the
    // current location (in readArguments, or carried over by a swap), never for a nearby picked
    // point.
    private fun isAtCurrentLocation(lat: Double, lng: Double): Boolean {
        return lat == currentLat && lng == currentLng
    }

    // ─────────────────────────────────────────────────────────────────────────
    // View state management
    // ─────────────────────────────────────────────────────────────────────────

    private fun hideResultPanel() {
        ll_navigation_result.visibility = View.GONE
    }

    private fun showSearchPanel() {
        // The box is filled first, so the text watcher fires a suggestion request for that text
        // before the panel becomes visible.
        fillSearchBox()
        rl_navigation_search.visibility = View.VISIBLE
        view_navigation_bg.visibility = View.VISIBLE
        ll_navigation_search_result.visibility = View.VISIBLE
        rl_pre_navigation.visibility = View.GONE
        fl_biking_navigation.visibility = View.GONE
        ll_navigation_result.visibility = View.GONE
    }

    // Leaves the result panel and the bike option bar unchanged; the callers decide those.
    private fun showPreNavigation() {
        rl_navigation_search.visibility = View.GONE
        view_navigation_bg.visibility = View.GONE
        ll_navigation_search_result.visibility = View.GONE
        rl_pre_navigation.visibility = View.VISIBLE
    }

    // Clears the title and the data and installs the empty layout, so any earlier suggestions or
    // history vanish.
    private fun showEmptySuggestions() {
        ll_navigation_search_result.visibility = View.VISIBLE
        ll_navigation_search_title.text = ""
        searchAdapter?.setNewData(mutableListOf())
        searchAdapter?.setEmptyView(R.layout.layout_empty_view)
    }

    // Keeps only entries with a non-empty address and a non-null point, because applySuggestion
    // reads info.pt and info.address directly once an entry is clicked.
    private fun showSuggestions(sugList: MutableList<SuggestionResult.SuggestionInfo>) {
        ll_navigation_search_result.visibility = View.VISIBLE
        ll_navigation_search_title.text = "相关地址"
        val filtered = mutableListOf<SuggestionResult.SuggestionInfo>()
        for (info in sugList) {
            if (info.address.isNotEmpty() && info.pt != null) {
                filtered.add(info)
            }
        }
        searchAdapter?.setNewData(filtered)
    }

    // Walking flow: a fresh map centred on the user, the bike option bar hidden, both markers
    // drawn, then the walk engine started, and its success callback plans the route.
    private fun showSearchMode() {
        createMapView()
        moveCameraToLocation()
        fl_biking_navigation.visibility = View.GONE
        addMarkers()
        initWalkEngine()
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Shared route display helpers
    // ─────────────────────────────────────────────────────────────────────────

    private fun bindRouteTabs() {
        // Does nothing while routeItems is null. The first tab is filled only when at least one
        // route exists, and its visibility is never changed here. For example, with two routes the
        // first two tabs are filled and the third is hidden.
        val routes = routeItems ?: return

        if (routes.isNotEmpty()) {
            bindRouteItem(in_navigation_one, routes[0])
        }
        if (routes.size > 1) {
            bindRouteItem(in_navigation_two, routes[1])
            in_navigation_two.visibility = View.VISIBLE
        } else {
            in_navigation_two.visibility = View.GONE
        }
        if (routes.size > 2) {
            bindRouteItem(in_navigation_three, routes[2])
            in_navigation_three.visibility = View.VISIBLE
        } else {
            in_navigation_three.visibility = View.GONE
        }
    }

    // Walking result: only the first route line is shown, in the first tab with a fixed label, and
    // the other tabs are hidden; an empty list leaves the panel as it was.
    private fun showSuggestedRoute(lines: MutableList<WalkingRouteLine>) {
        if (lines.isNotEmpty()) {
            val line: RouteLine = lines[0]
            val timeStr = formatDuration(line.duration)
            val distanceStr = formatDistance(line.distance)
            in_navigation_one.isSelected = true
            in_navigation_one.visibility = View.VISIBLE
            in_navigation_two.visibility = View.GONE
            in_navigation_three.visibility = View.GONE
            in_navigation_one.findViewById<TextView>(R.id.tv_prefer).text = "推荐路线"
            in_navigation_one.findViewById<TextView>(R.id.tv_time).text = timeStr
            in_navigation_one.findViewById<TextView>(R.id.tv_distance).text = distanceStr
        }
    }

    // Same as showSuggestedRoute, but for biking route lines.
    private fun showSuggestedRoutes(lines: MutableList<BikingRouteLine>) {
        if (lines.isNotEmpty()) {
            val line: RouteLine = lines[0]
            val timeStr = formatDuration(line.duration)
            val distanceStr = formatDistance(line.distance)
            in_navigation_one.isSelected = true
            in_navigation_one.visibility = View.VISIBLE
            in_navigation_two.visibility = View.GONE
            in_navigation_three.visibility = View.GONE
            in_navigation_one.findViewById<TextView>(R.id.tv_prefer).text = "推荐路线"
            in_navigation_one.findViewById<TextView>(R.id.tv_time).text = timeStr
            in_navigation_one.findViewById<TextView>(R.id.tv_distance).text = distanceStr
        }
    }

    private fun clearTabSelection() {
        in_navigation_one.isSelected = false
        in_navigation_two.isSelected = false
        in_navigation_three.isSelected = false
    }

    // Setting empty text runs the watcher, which hides the delete icon and sends no request.
    private fun clearSearchInput() {
        KeyboardUtil.hide(tv_navigation_search)
        tv_navigation_search.setText("")
    }

    private fun updateEndpointTexts() {
        // Shows the fixed my-location label instead of the stored name whenever an endpoint's
        // coordinates equal the current location exactly.
        et_navigation_start.text = if (isAtCurrentLocation(startLat, startLng)) {
            "我的位置"
        } else {
            startName
        }
        et_navigation_end.text = if (isAtCurrentLocation(endLat, endLng)) {
            "我的位置"
        } else {
            endName
        }
    }

    // Always returns exactly two nodes, start then end, each using its stored name as both name
    // and description.
    private fun buildRouteNodes(): MutableList<BNRoutePlanNode> {
        val nodes = mutableListOf<BNRoutePlanNode>()
        val startNode = BNRoutePlanNode.Builder()
            .latitude(startLat)
            .longitude(startLng)
            .name(startName)
            .description(startName)
            .build()
        val endNode = BNRoutePlanNode.Builder()
            .latitude(endLat)
            .longitude(endLng)
            .name(endName)
            .description(endName)
            .build()
        nodes.add(startNode)
        nodes.add(endNode)
        return nodes
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Route planning
    // ─────────────────────────────────────────────────────────────────────────

    private fun planDrivingRoute() {
        // Clears the map container, removing any bike or walk MapView, and sets naviMode to 1
        // before planning so routeHandler accepts the resulting 1002 message. Any running cruise
        // is stopped before routePlan is called, and the results come back on routeHandler rather
        // than through a callback of this class.
        fl_navigation_container.removeAllViews()
        fl_biking_navigation.visibility = View.GONE
        naviMode = 1
        BaiduNaviManagerFactory.getRouteResultManager().addYellowTipsToContainer(fl_navigation_container)

        val nodes = buildRouteNodes()
        val bundle = Bundle()
        // The vehicle type is passed through to the planner under this key.
        bundle.putInt("calc_route_vehicle_type", 1)

        stopCruise()

        BaiduNaviManagerFactory.getRoutePlanManager().routePlan(nodes, routePrefer, bundle, routeHandler)
    }

    private fun planBikeRoute() {
        val startNodeInfo = BikeRouteNodeInfo()
        startNodeInfo.setLocation(LatLng(startLat, startLng))
        val endNodeInfo = BikeRouteNodeInfo()
        endNodeInfo.setLocation(LatLng(endLat, endLng))

        // The vehicle is 0 when the bicycle button is checked and 1 otherwise; the same rule sets
        // ridingType below, so both planners always agree.
        val bikeParams = BikeNaviLaunchParam().startNodeInfo(startNodeInfo)
            .endNodeInfo(endNodeInfo)
            .vehicle(if (requireView().findViewById<RadioButton>(R.id.rb_biking_navigation_zxc).isChecked) 0 else 1)

        val startNode = PlanNode.withLocation(LatLng(startLat, startLng))
        val endNode = PlanNode.withLocation(LatLng(endLat, endLng))
        val bikingOption = BikingRoutePlanOption()
            .from(startNode)
            .to(endNode)
            .ridingType(if (requireView().findViewById<RadioButton>(R.id.rb_biking_navigation_zxc).isChecked) 0 else 1)

        // Runs in parallel with the engine plan below; this search fills the first tab through
        // onGetBikingRouteResult, while the engine plan draws on the map.
        routePlanSearch?.bikingSearch(bikingOption)

        // Only success has an effect here: it draws the planned route on whichever MapView is
        // current when the callback fires.
        BikeNavigateHelper.getInstance().routePlanWithRouteNode(bikeParams, object : IBRoutePlanListener {
            override fun onRoutePlanFail(error: BikeRoutePlanError) {}

            override fun onRoutePlanStart() {}

            override fun onRoutePlanSuccess() {
                BikeNavigateHelper.getInstance().displayRoutePlanResult(mapView, null)
            }
        })
    }

    // Walking counterpart of planBikeRoute: a RoutePlanSearch fills the first tab through
    // onGetWalkingRouteResult, and the walk engine's plan is drawn on the current MapView on
    // success.
    private fun planWalkRoute() {
        val startNodeInfo = WalkRouteNodeInfo()
        startNodeInfo.setLocation(LatLng(startLat, startLng))
        val endNodeInfo = WalkRouteNodeInfo()
        endNodeInfo.setLocation(LatLng(endLat, endLng))

        val walkParams = WalkNaviLaunchParam()
            .startNodeInfo(startNodeInfo)
            .endNodeInfo(endNodeInfo)
            .extraNaviMode(0)

        val startNode = PlanNode.withLocation(LatLng(startLat, startLng))
        val endNode = PlanNode.withLocation(LatLng(endLat, endLng))
        val walkingOption = WalkingRoutePlanOption()
            .from(startNode)
            .to(endNode)

        routePlanSearch?.walkingSearch(walkingOption)

        WalkNavigateHelper.getInstance().routePlanWithRouteNode(walkParams, object : IWRoutePlanListener {
            override fun onRoutePlanFail(error: WalkRoutePlanError) {}

            override fun onRoutePlanStart() {}

            override fun onRoutePlanSuccess() {
                WalkNavigateHelper.getInstance().displayRoutePlanResult(mapView, null)
            }
        })
    }

    // Must run before the other route result manager calls in initView; it also sets the margins
    // the SDK keeps around a displayed route.
    private fun setupRouteResultManager() {
        BaiduNaviManagerFactory.getRouteResultManager().onCreate(requireActivity())
        BaiduNaviManagerFactory.getRouteResultSettingManager().setRouteMargin(100, 100, 100, 500)
    }

    // Stops cruise mode only if it is running.
    private fun stopCruise() {
        if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted) {
            BaiduNaviManagerFactory.getCruiserManager().stopCruise()
        }
    }

    // Stores the tab list even when it is null. A non-null list shows the result panel, fills the
    // tabs and selects route 0, which also zooms to the full view of that route.
    private fun loadRoutePlanInfo() {
        val bnPlanInfos = BaiduNaviManagerFactory.getRoutePlanManager().routePlanInfo
        val items = bnPlanInfos?.routeTabInfos
        routeItems = items
        if (items != null) {
            ll_navigation_result.visibility = View.VISIBLE
            bindRouteTabs()
            in_navigation_one.isSelected = true
            selectRouteTab(0)
        }
    }

    // Starts SDK guidance first, then swaps the guide fragment into fragment_navigation_content on
    // the back stack, so Back returns to this screen.
    private fun startNavi() {
        BaiduNaviManagerFactory.getRouteResultManager().startNavi()
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_navigation_content, NavigationGuideFragment(), "NavigationGuide")
            .addToBackStack(null)
            .commit()
    }

    private fun startBikeNavi() {
        ActivityLauncher.start(requireActivity(), BNaviGuideActivity::class.java)
    }

    private fun startWalkNavi() {
        ActivityLauncher.start(requireActivity(), WNaviGuideActivity::class.java)
    }

    // A null result, a null list and an empty list all lead to the empty view.
    override fun onGetSuggestionResult(suggestionResult: SuggestionResult?) {
        val sugList = suggestionResult?.allSuggestions
        if (sugList == null || sugList.isEmpty()) {
            showEmptySuggestions()
        } else {
            showSuggestions(sugList)
        }
    }

    // Only shows a toast, because this fragment never calls drivingSearch; driving results arrive
    // on routeHandler instead.
    override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
        ToastUtil.show("驾车路线结果回调")
    }

    // The route listener interface requires this override even though nothing here plans transit
    // routes.
    override fun onGetTransitRouteResult(result: TransitRouteResult?) {}

    override fun onGetMassTransitRouteResult(result: MassTransitRouteResult?) {}

    override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {
        handleWalkResult(result)
    }

    override fun onGetIndoorRouteResult(result: IndoorRouteResult?) {}

    override fun onGetBikingRouteResult(result: BikingRouteResult?) {
        handleBikeResult(result)
    }

    override fun onGetIntegralRouteResult(result: IntegralRouteResult?) {}

    // The start point is set to the current location only while no mode has been chosen. A missing
    // "currentLocation" leaves the current location and start at 0.0, with the start name unset.
    private fun readArguments() {
        val args = arguments
        val location = args?.getParcelable<BDLocation>("currentLocation")
        city = args?.getString("city") ?: "北京"
        startAddr = args?.getString("addrStr") ?: ""
        location?.let {
            currentLat = it.latitude
            currentLng = it.longitude
            if (naviMode == -1) {
                startLat = it.latitude
                startLng = it.longitude
                startName = startAddr
            }
        }
    }

    // Both services report back to this fragment, which implements both listener interfaces.
    private fun initSearchServices() {
        suggestionSearch = SuggestionSearch.newInstance()
        suggestionSearch?.setOnGetSuggestionResultListener(this)

        routePlanSearch = RoutePlanSearch.newInstance()
        routePlanSearch?.setOnGetRoutePlanResultListener(this)
    }

    // Creates the adapter that bindClickListeners later attaches the item click listener to.
    private fun initRecycler() {
        rv_navigation_search_result.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        searchAdapter = SearchResultAdapter()
        rv_navigation_search_result.adapter = searchAdapter
    }

    // When a route is tapped on the map, the guide manager selects it and highlightTab updates
    // only the tab states, making no SDK call, unlike selectRouteTab.
    private fun setRouteClickListener() {
        BaiduNaviManagerFactory.getRouteResultManager().setRouteClickedListener { index ->
            BaiduNaviManagerFactory.getRouteGuideManager().selectRoute(index)
            highlightTab(index)
        }
        BaiduNaviManagerFactory.getRouteResultManager().showTruckLimitIcon(true)
    }

    private fun bindClickListeners() {
        ViewClickBinder.bind(iv_navigation_back, object : ViewClickBinder.ClickCallback {
            override fun onClick() {
                // With no mode chosen, Back closes the activity; otherwise it leaves the search
                // panel for pre-navigation and plans the current mode again.
                if (naviMode == -1) {
                    requireActivity().finish()
                } else {
                    refreshLayoutState()
                }
            }
        })

        ViewClickBinder.bind(iv_navigation_back_two, object : ViewClickBinder.ClickCallback {
            override fun onClick() {
                requireActivity().finish()
            }
        })

        ViewClickBinder.bind(iv_navigation_search_delete, object : ViewClickBinder.ClickCallback {
            override fun onClick() {
                tv_navigation_search.setText("")
            }
        })

        ViewClickBinder.bind(et_navigation_start, object : ViewClickBinder.ClickCallback {
            override fun onClick() {
                // pickMode decides which endpoint the next chosen suggestion overwrites; the end
                // button sets it to 2.
                pickMode = 1
                showSearchPanel()
            }
        })

        ViewClickBinder.bind(et_navigation_end, object : ViewClickBinder.ClickCallback {
            override fun onClick() {
                pickMode = 2
                showSearchPanel()
            }
        })

        // Clicks are ignored until the navigation manager reports it is initialised. A chosen
        // entry is saved to history, written into the start or end point by pickMode, and the
        // layout refresh then plans the route again.
        searchAdapter?.setOnItemClickListener { _, _, position ->
            if (!BaiduNaviManagerFactory.getBaiduNaviManager().isInited) return@setOnItemClickListener
            val suggestion = searchAdapter?.data?.get(position)
            if (suggestion != null) {
                SearchHistory.add(suggestion)
                applySuggestion(suggestion)
                refreshLayoutState()
            }
        }

        // Re-plans the route after the swap. needRefresh is set so the driving toast shows again,
        // and with no mode chosen, refreshByNaviMode falls through to driving, which sets naviMode
        // to 1.
        ViewClickBinder.bind(iv_navigation_exchange, object : ViewClickBinder.ClickCallback {
            override fun onClick() {
                swapEndpoints()
                updateEndpointTexts()
                hideResultPanel()
                needRefresh = true
                refreshByNaviMode()
            }
        })

        ViewClickBinder.bind(in_navigation_one, object : ViewClickBinder.ClickCallback {
            override fun onClick() {
                selectRouteTab(0)
            }
        })

        ViewClickBinder.bind(in_navigation_two, object : ViewClickBinder.ClickCallback {
            override fun onClick() {
                selectRouteTab(1)
            }
        })

        ViewClickBinder.bind(in_navigation_three, object : ViewClickBinder.ClickCallback {
            override fun onClick() {
                selectRouteTab(2)
            }
        })

        // With naviMode -1, nothing happens. Bike and walk modes redraw the route first and then
        // launch guidance after a delay.
        ViewClickBinder.bind(tv_navigation_start, object : ViewClickBinder.ClickCallback {
            override fun onClick() {
                when (naviMode) {
                    1 -> startNavi()
                    2 -> scheduleBikeGuide()
                    3 -> scheduleWalkGuide()
                }
            }
        })
    }

    private fun bindSearchTextWatcher() {
        tv_navigation_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // The delete icon follows the text length. Empty text sends no request, so the earlier
            // suggestions stay listed; each non-empty change sends the whole text along with city.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                iv_navigation_search_delete.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                if (s.isEmpty()) return
                suggestionSearch?.requestSuggestion(
                    SuggestionSearchOption()
                        .keyword(s.toString())
                        .city(city)
                )
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    // Only the driving choice resets needRefresh. Every choice hides the old result panel before
    // its flow fills it again.
    private fun bindRadioGroups() {
        rg_navigation_type.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_navigation_jc -> {
                    naviMode = 1
                    needRefresh = true
                    hideResultPanel()
                    planDrivingRoute()
                }
                R.id.rb_navigation_qx -> {
                    naviMode = 2
                    hideResultPanel()
                    showBikeRoute()
                }
                R.id.rb_navigation_bx -> {
                    naviMode = 3
                    hideResultPanel()
                    showSearchMode()
                }
            }
        }

        rg_biking_navigation.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // A check on either the bicycle or the moped button redraws the bike route. Both
                // vehicle types go through the same path, which reads the bicycle button again
                // when it plans.
                R.id.rb_biking_navigation_zxc, R.id.rb_biking_navigation_ddc -> showBikeRoute()
            }
        }
    }

    // An ambiguous address or a missing or not-found result shows a toast and stops. Any other
    // result shows the result panel, but the tab is filled only for NO_ERROR, so other error codes
    // show the panel with its previous contents.
    private fun handleWalkResult(result: WalkingRouteResult?) {
        if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            ToastUtil.show("起终点或途经点地址有岐义，通过result.getSuggestAddrInfo()接口获取建议查询信息")
            return
        }
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtil.show("抱歉，没有合适的方案，建议采用其他出行方式")
            return
        }
        ToastUtil.show("路线加载中")
        ll_navigation_result.visibility = View.VISIBLE
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            showSuggestedRoute(result.routeLines)
        }
    }

    // Same decision order as handleWalkResult, applied to biking results.
    private fun handleBikeResult(result: BikingRouteResult?) {
        if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            ToastUtil.show("起终点或途经点地址有岐义，通过result.getSuggestAddrInfo()接口获取建议查询信息")
            return
        }
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtil.show("抱歉，没有合适的方案，建议采用其他出行方式")
            return
        }
        ToastUtil.show("路线加载中")
        ll_navigation_result.visibility = View.VISIBLE
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            showSuggestedRoutes(result.routeLines)
        }
    }

    // Clearing the search input comes last, so its empty text reaches the watcher after the
    // re-plan and does not request suggestions.
    private fun refreshLayoutState() {
        showPreNavigation()
        updateEndpointTexts()
        refreshByNaviMode()
        clearSearchInput()
    }

    // Both -1 and 1 take the driving branch.
    private fun refreshByNaviMode() {
        when (naviMode) {
            2 -> showBikeRoute()
            3 -> showSearchMode()
            else -> planDrivingRoute()
        }
    }

    // Only tab 2 checks that enough routes exist, returning early with fewer than three. Indexes 0
    // and 1 go straight to the SDK, and any other index is ignored.
    private fun selectRouteTab(index: Int) {
        when (index) {
            0 -> {
                in_navigation_one.isSelected = true
                in_navigation_two.isSelected = false
                in_navigation_three.isSelected = false
                BaiduNaviManagerFactory.getRouteResultManager().selectRoute(0)
                BaiduNaviManagerFactory.getRouteResultManager().fullView()
            }
            1 -> {
                in_navigation_one.isSelected = false
                in_navigation_two.isSelected = true
                in_navigation_three.isSelected = false
                BaiduNaviManagerFactory.getRouteResultManager().selectRoute(1)
                BaiduNaviManagerFactory.getRouteResultManager().fullView()
            }
            2 -> {
                if ((routeItems?.size ?: 0) < 3) return
                in_navigation_one.isSelected = false
                in_navigation_two.isSelected = false
                in_navigation_three.isSelected = true
                BaiduNaviManagerFactory.getRouteResultManager().selectRoute(2)
                BaiduNaviManagerFactory.getRouteResultManager().fullView()
            }
        }
    }

    // Redraws the bike route, which restarts the engine and plans again, then launches the guide
    // activity 1000 ms later; onDestroy cancels a launch that is still pending.
    private fun scheduleBikeGuide() {
        showBikeRoute()
        mainHandler.postDelayed({ startBikeNavi() }, 1000)
    }

    private fun scheduleWalkGuide() {
        showSearchMode()
        mainHandler.postDelayed({ startWalkNavi() }, 1000)
    }

    // Coordinates and names are swapped together. For example, if start was the current location,
    // after the swap the end matches it and its field shows the my-location label.
    private fun swapEndpoints() {
        val tmpLat = endLat
        endLat = startLat
        startLat = tmpLat

        val tmpLng = endLng
        endLng = startLng
        startLng = tmpLng

        val tmpName = endName
        endName = startName
        startName = tmpName
    }

    // pickMode 2 writes the end point and any other value writes the start; info.pt is read
    // without a null check, which showSuggestions' filter relies on.
    private fun applySuggestion(info: SuggestionResult.SuggestionInfo) {
        if (pickMode == 2) {
            endLat = info.pt.latitude
            endLng = info.pt.longitude
            endName = info.address
        } else {
            startLat = info.pt.latitude
            startLng = info.pt.longitude
            startName = info.address
        }
    }

    // With no history, the result list is hidden entirely rather than showing the empty view.
    private fun showHistory() {
        val history = SearchHistory.getHistory()
        if (history.isEmpty()) {
            ll_navigation_search_result.visibility = View.GONE
        } else {
            ll_navigation_search_result.visibility = View.VISIBLE
            ll_navigation_search_title.text = "搜索记录"
            searchAdapter?.setNewData(history)
        }
    }

    // Same selection states as selectRouteTab, but with no SDK call and no route count check.
    private fun highlightTab(index: Int) {
        when (index) {
            0 -> {
                in_navigation_one.isSelected = true
                in_navigation_two.isSelected = false
                in_navigation_three.isSelected = false
            }
            1 -> {
                in_navigation_one.isSelected = false
                in_navigation_two.isSelected = true
                in_navigation_three.isSelected = false
            }
            2 -> {
                in_navigation_one.isSelected = false
                in_navigation_two.isSelected = false
                in_navigation_three.isSelected = true
            }
        }
    }

    private fun fillSearchBox() {
        // When the edited endpoint sits at the current location, the box is seeded with startAddr
        // instead of the stored name. For example, pickMode 1 at launch gives startAddr.
        val seedText = if (pickMode == 2) {
            if (isAtCurrentLocation(endLat, endLng)) startAddr else endName
        } else {
            if (isAtCurrentLocation(startLat, startLng)) startAddr else startName
        }
        tv_navigation_search.setText(seedText)
        tv_navigation_search.requestFocus()
        // Puts the cursor after the seeded text, then shows the keyboard.
        tv_navigation_search.setSelection(seedText.length)
        KeyboardUtil.show(tv_navigation_search)
    }

    // Bike flow: a fresh map centred on the user, with the vehicle option bar shown. Route
    // planning starts only once the engine reports success, so it finishes after this method
    // returns.
    private fun showBikeRoute() {
        createMapView()
        moveCamera()
        fl_biking_navigation.visibility = View.VISIBLE
        addMarkers()
        initBikeEngine()
    }

    // Same steps as moveCamera: it sets the location dot and animates to zoom 15 around the
    // current location.
    private fun moveCameraToLocation() {
        val walkLocData = MyLocationData.Builder()
            .accuracy(0f)
            .latitude(currentLat)
            .longitude(currentLng)
            .build()
        mapView?.map?.setMyLocationData(walkLocData)
        val walkCenter = LatLng(currentLat, currentLng)
        val walkStatus = MapStatus.Builder()
        walkStatus.target(walkCenter).zoom(15f)
        mapView?.map?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(walkStatus.build()))
    }
}
