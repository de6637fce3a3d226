// Stand-in for the Baidu map SDK's map languages.
package com.baidu.mapapi.map;

public enum MapLanguage { CHINESE }
