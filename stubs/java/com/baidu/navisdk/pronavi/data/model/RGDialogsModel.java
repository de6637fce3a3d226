// Stand-in for the Baidu navigation SDK's dialogs model: whether the page hides all its dialogs.
package com.baidu.navisdk.pronavi.data.model;

import com.baidu.navisdk.framework.lifecycle.SafeMutableLiveData;

public class RGDialogsModel {
    private final SafeMutableLiveData<Boolean> hideAllDialogs = new SafeMutableLiveData<>(false);

    public SafeMutableLiveData<Boolean> getHideAllDialogs() {
        return hideAllDialogs;
    }
}
