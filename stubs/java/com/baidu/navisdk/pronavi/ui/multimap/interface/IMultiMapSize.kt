// Stand-in for the Baidu navigation SDK's multi-map size contract (its package name can only be
// written in Kotlin); the three members with bodies are the ones a phone layout may leave out.
package com.baidu.navisdk.pronavi.ui.multimap.`interface`

interface IMultiMapSize {
    fun getMultiMapHeight(isPort: Boolean): Int
    fun getMultiMapHeight(isPort: Boolean, changeValue: Int): Int = getMultiMapHeight(isPort)
    fun getMultiMapWidth(isPort: Boolean): Int
    fun getMultiMapViewAnimHeight(isPort: Boolean): Int
    fun getPortMultiViewHeight(): Int
    fun getPortMultiMapMarginBottom(): Int
    fun getLandMultiMapMarginTop(): Int
    fun getLandMultiMapMarginTop(changeValue: Int): Int = getLandMultiMapMarginTop()
    fun getLandMultiMapMarginLeft(): Int
    fun getLandMultiMapMarginBottom(): Int
    fun getShadowResId(isPort: Boolean): Int
    fun getD2MapPortRadiusSize(): Int
    fun getD2MapLandRadiusSize(): Int = getD2MapPortRadiusSize()
}
