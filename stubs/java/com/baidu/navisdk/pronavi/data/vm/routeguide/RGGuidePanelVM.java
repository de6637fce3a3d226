// Stand-in for the Baidu navigation SDK's guide panel view model: the panel's live height, unset
// until the panel is laid out.
package com.baidu.navisdk.pronavi.data.vm.routeguide;

import com.baidu.navisdk.framework.lifecycle.SafeMutableLiveData;
import com.baidu.navisdk.pronavi.base.RGBaseVM;

public class RGGuidePanelVM extends RGBaseVM {
    private final SafeMutableLiveData<Integer> guidePanelHeight = new SafeMutableLiveData<>();

    public SafeMutableLiveData<Integer> getGuidePanelHeight() {
        return guidePanelHeight;
    }
}
