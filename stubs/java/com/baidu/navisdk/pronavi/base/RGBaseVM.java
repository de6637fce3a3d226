// Stand-in for the Baidu navigation SDK's view model base: bound to the page's RGUiContext that
// created it, or to none.
package com.baidu.navisdk.pronavi.base;

import com.baidu.navisdk.pronavi.ui.base.RGUiContext;

public abstract class RGBaseVM {
    private RGUiContext pageContext;

    public RGUiContext getPageContext() {
        return pageContext;
    }

    public void bindPageContext(RGUiContext context) {
        pageContext = context;
    }
}
