/*
 * RecyclerView adapter that binds each DeliveryItem's context and ftime strings into two TextViews
 * of an inflated row. The list is held by reference, so a caller that changes it must notify the
 * adapter itself. Each holder finds its two views once at creation, so a bind only sets text.
 */
package com.jalnetia.app.moudle.order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.niubang.app.R;

import java.util.List;

/**
 * Tracking history of one package, one row per entry, in the order received.
 */
public class DeliveryAdapter extends RecyclerView.Adapter<DeliveryAdapter.DeliveryViewHolder> {
    private List<DeliveryItem> items;

    public DeliveryAdapter(List<DeliveryItem> items) {
        this.items = items;
    }

    @Override
    public DeliveryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the parent's layout params while
        // RecyclerView attaches the row itself.
        return new DeliveryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(DeliveryViewHolder holder, int position) {
        holder.contextText.setText(items.get(position).getContext());
        holder.timeText.setText(items.get(position).getFtime());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DeliveryViewHolder extends RecyclerView.ViewHolder {
        private TextView contextText;
        private TextView timeText;

        public DeliveryViewHolder(View itemView) {
            super(itemView);
            contextText = (TextView) itemView.findViewById(R.id.tv_context);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
