// Stand-in for the pull listener of tkrefreshlayout (not served), under the app's name; see
// TwinklingRefreshLayout.
package app.crypto;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public interface RefreshListener {
    void onPullingDown(TwinklingRefreshLayout refreshLayout, float currentHeaderHeight);

    void onPullingUp(TwinklingRefreshLayout refreshLayout, float currentHeaderHeight);

    void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float headerHeight);

    void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float currentHeaderHeight);

    void onRefresh(TwinklingRefreshLayout refreshLayout);

    void onLoadMore(TwinklingRefreshLayout refreshLayout);

    void onRefreshCanceled();

    void onLoadmoreCanceled();
}
