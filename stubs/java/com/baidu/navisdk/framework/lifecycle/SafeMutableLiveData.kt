// Stand-in for the Baidu navigation SDK's SafeMutableLiveData: a MutableLiveData that may be set
// from any thread (off the main thread the value is posted).
package com.baidu.navisdk.framework.lifecycle

import android.os.Looper
import androidx.lifecycle.MutableLiveData

open class SafeMutableLiveData<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    override fun setValue(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value) else postValue(value)
    }
}
