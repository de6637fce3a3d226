package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.framework.lifecycle.SafeMutableLiveData
import com.baidu.navisdk.pronavi.base.RGBaseVM
import com.baidu.navisdk.pronavi.data.model.RGDialogsModel

/**
 * Exposes the page's dialog-hiding flag so views can observe it without holding the dialogs model.
 */
class RGDialogsVM : RGBaseVM() {
    // Taken from the page's dialogs model; null while no page context or model is available
    val hideAllDialogs: SafeMutableLiveData<Boolean>? by lazy {
        // Lazy caches the first result, so a null from an early read stays null for this instance.
        getPageContext()?.run {
            getModel(RGDialogsModel::class.java)?.hideAllDialogs
        }
    }
}
