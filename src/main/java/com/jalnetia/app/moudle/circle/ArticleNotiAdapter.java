/*
 * Binds each Article to a row showing its title and a divider view; convert fills a holder's views
 * for row index i and hides the divider only when i is the final index of the data list.
 */
package com.jalnetia.app.moudle.circle;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.jalnetia.app.model.index.Article;
import com.niubang.app.R;

import java.util.List;

public class ArticleNotiAdapter extends BaseListAdapter<Article> {
    public ArticleNotiAdapter(Activity activity, List<Article> list, int resourceId) {
        super(activity, list, resourceId);
    }

    @Override
    public void convert(int i, ViewHolder viewHolder, Article data) {
        TextView title = (TextView) viewHolder.getView(R.id.tv_title);
        View driver = viewHolder.getView(R.id.view_driver);
        title.setText(data.getTitle());
        // the last item has no divider
        if (i == getDataList().size() - 1) {
            ViewUtils.hideView(driver);
        } else {
            // Showing the divider explicitly, instead of relying on the layout default, means a
            // view hidden earlier is shown again for any row before the last.
            ViewUtils.showView(driver);
        }
    }
}
