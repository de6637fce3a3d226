// Stand-in for the Baidu map SDK's coordinate types.
package com.baidu.mapapi;

public enum CoordType { BD09LL }
