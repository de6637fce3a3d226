package com.dalvarix.navigation.yida.feature.map.bean

/** Which of the bike and walk navigation engines was started last. */
enum class NaviType {
    /**
     * NONE means neither engine has been started yet.
     */
    NONE,
    BIKENAVI,
    WALKNAVI
}
