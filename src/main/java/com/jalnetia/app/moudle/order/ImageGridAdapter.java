/*
 * Shows a grid of picked images in a RecyclerView, with a trailing add tile while the list holds
 * fewer than maxCount images. setImages copies the caller's list and appends an empty ImageItem as
 * the add tile, and getImages strips that tile off again. Each row's holder sets an index on bind,
 * or -1 for the add tile, and passes it to the ItemClickListener on click.
 */
package com.jalnetia.app.moudle.order;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obratra.baselib.view.imagepicker.ImagePicker;
import com.obratra.baselib.view.imagepicker.bean.ImageItem;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid that appends an add button while fewer than {@code maxCount} images are shown.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
    private Context context;
    private List<ImageItem> items;
    private int maxCount;
    /**
     * True only while the last entry of items is the placeholder add tile; bind and getImages rely
     * on it.
     */
    private boolean hasAddButton;
    private ItemClickListener itemClickListener;
    private LayoutInflater inflater;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The copy lets the placeholder be appended without changing the caller's list.
     */
    public void setImages(List<ImageItem> images) {
        items = new ArrayList<>(images);
        // getItemCount() here is still the number of real images, since the placeholder has not
        // been added yet. For example, with maxCount 9, three images become four entries and the
        // add tile sits at index 3, while nine images get no tile.
        if (getItemCount() < maxCount) {
            items.add(new ImageItem());
            hasAddButton = true;
        } else {
            hasAddButton = false;
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        // With an add tile, a new list without the last entry is returned. Without one, the
        // internal list itself is returned.
        return hasAddButton ? new ArrayList<>(items.subList(0, items.size() - 1)) : items;
    }

    public ImageGridAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(context);
        // maxCount must be assigned before this call, because setImages compares against it; if it
        // were still 0, no add tile would ever be added.
        setImages(images);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    /**
     * The second argument is the view type passed from onCreateViewHolder; every row uses the same
     * layout.
     */
    public ImageViewHolder createItemViewHolder(ViewGroup parent, int position) {
        return new ImageViewHolder(inflater.inflate(R.layout.item_recycle_layout, parent, false));
    }

    public void bindItemViewHolder(ImageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        /**
         * Index reported to the click listener: the image's adapter position, or -1 for the add
         * tile.
         */
        private int position;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            ImageItem item = items.get(position);
            // The add tile is always the last entry and only exists when hasAddButton is set, so
            // its click arrives as -1 and listeners can tell it apart from an image.
            if (hasAddButton && position == getItemCount() - 1) {
                imageView.setImageResource(R.drawable.icon_auditing);
                this.position = -1;
            } else {
                // The image loader is given the context cast to Activity, so this adapter must be
                // built with an Activity context.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, item.path, imageView, item.width, item.height);
                this.position = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }


}
