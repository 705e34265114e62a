// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout, not served): only the members this app calls.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The texts and views of a BGARefreshLayout: a pull-down header and a loading-more footer. */
public class BGANormalRefreshViewHolder {
    private final Context context;
    private final boolean loadingMoreEnabled;
    private String pullDownRefreshText = "下拉刷新";
    private String loadingMoreText = "加载中...";
    private TextView headerView;
    private LinearLayout footerView;
    private TextView footerText;

    /** loadingMoreEnabled: whether pulling up at the end loads more. */
    public BGANormalRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    public void setPullDownRefreshText(String text) {
        pullDownRefreshText = text;
        if (headerView != null) {
            headerView.setText(text);
        }
    }

    public void setLoadingMoreText(String text) {
        loadingMoreText = text;
        if (footerText != null) {
            footerText.setText(text);
        }
    }

    boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /**
     * The header here is a single text that always shows the pull-down text. The library's normal
     * header also has an arrow and switches to release and refreshing texts.
     */
    View getHeaderView() {
        if (headerView == null) {
            headerView = new TextView(context);
            headerView.setText(pullDownRefreshText);
            headerView.setGravity(Gravity.CENTER);
            headerView.setTextColor(0xFF666666);
        }
        return headerView;
    }

    View getFooterView() {
        if (footerView == null) {
            int padding = Math.round(10 * context.getResources().getDisplayMetrics().density);
            footerView = new LinearLayout(context);
            footerView.setGravity(Gravity.CENTER);
            footerView.setPadding(0, padding, 0, padding);
            footerView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
            footerText = new TextView(context);
            footerText.setText(loadingMoreText);
            footerText.setTextColor(0xFF666666);
            footerText.setPadding(padding, 0, 0, 0);
            footerView.addView(footerText);
        }
        return footerView;
    }
}
