// Stand-in for samluys FilterTabView's OnSelectResultListener (library not served; obfuscated as b.e in the
// callers): told what was chosen in a popup.
package com.samluys.filtertab.listener;

import com.samluys.filtertab.FilterResultBean;

import java.util.List;

public interface OnSelectResultListener {

    void onSelectResult(FilterResultBean result);

    void onSelectResultList(List<FilterResultBean> results);
}
