// Stand-in for the Baidu search SDK's IndoorRouteResult: no search of the stand-in answers with it;
// it exists for OnGetRoutePlanResultListener's signature.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
