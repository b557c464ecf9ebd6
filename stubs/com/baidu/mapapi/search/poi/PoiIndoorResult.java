// Stand-in for Baidu search's PoiIndoorResult (SDK not served): only named by the result listener; this stand-in never sends one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
