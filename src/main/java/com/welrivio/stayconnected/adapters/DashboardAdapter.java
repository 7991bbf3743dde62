/*
 * Binds navigation items to dashboard_item cells in a RecyclerView. Each cell shows its item's
 * title and passes clicks to one optional listener. The adapter works on the caller's own list,
 * and update replaces that list's contents in place before redrawing every cell.
 */
package com.welrivio.stayconnected.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrivio.stayconnected.R;
import com.welrivio.stayconnected.data.NavigationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Dashboard cells, one per navigation item, showing its title.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {
    public interface OnItemClickedListener {
        void itemClicked(NavigationItem item);
    }

    private final Context mContext;
    /**
     * This is the caller's list, not a copy: update clears and refills this same list, so the
     * caller sees the change as well.
     */
    private final ArrayList<NavigationItem> mItems;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private OnItemClickedListener mListener;

    public DashboardAdapter(Context context, ArrayList<NavigationItem> items) {
        mContext = context;
        mItems = items;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        mListener = listener;
    }

    /**
     * Contents are replaced in place, keeping the reference the caller passed in.
     * notifyDataSetChanged redraws every cell because no narrower change is reported.
     */
    public void update(List<NavigationItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dashboard_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NavigationItem item = mItems.get(position);
        holder.title.setText(item.getTitle());
        // A new listener on each bind captures this position's item, so a reused cell passes on
        // the item it now shows. mListener is read at click time, so a listener set after binding
        // still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) mListener.itemClicked(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.dashboard_item_title);
        }
    }
}
