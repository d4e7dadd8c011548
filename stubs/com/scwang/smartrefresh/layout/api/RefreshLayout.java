// Stand-in for SmartRefreshLayout 1.x (not served by any registry; only the 2.x kernel is):
// the 1.x layout interface over the 2.x one.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
