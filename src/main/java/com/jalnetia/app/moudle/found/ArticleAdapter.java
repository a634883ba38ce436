/*
 * Feeds a ListView with rows built from a list of Article objects, each row showing a formatted
 * creation time, a title and an image loaded by URL. getView inflates a row only when no recycled
 * view is passed in, keeps its three child views in a holder stored as the view's tag, and rebinds
 * them on every call. A null list yields zero rows.
 */
package com.jalnetia.app.moudle.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.model.index.Article;
import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;

import java.io.Serializable;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {

    private List<Article> articles;
    private Context context;
    private LayoutInflater inflater;

    public ArticleAdapter(List<Article> list, Context context) {
        this.articles = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles == null ? 0 : (Serializable) articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // once per inflated row rather than on every bind.
        if (convertView == null) {
            holder = new ArticleViewHolder();
            convertView = inflater.inflate(R.layout.item_article_layout, null);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.image = (ImageView) convertView.findViewById(R.id.tv_articleImage);
            convertView.setTag(holder);
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }
        // Every field is set on each call, so a recycled row never keeps text or an image from the
        // article it showed before.
        holder.time.setText(CommonUtils.formatDateTime(articles.get(position).getCreateTime()));
        holder.title.setText(articles.get(position).getTitle());
        ImageLoader.getInstance().displayImage(articles.get(position).getArticleImage(), holder.image, CommonUtils.createImageOptions(R.drawable.default_app));
        return convertView;
    }

    class ArticleViewHolder {
        TextView time;
        TextView title;
        ImageView image;
    }
}
