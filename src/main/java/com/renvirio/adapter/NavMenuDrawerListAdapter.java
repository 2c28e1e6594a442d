/*
 * Renders navigation drawer entries, each as an icon and a title, from a list the caller supplies.
 * Each holder stores the position it was last bound to. When the holder is tapped, it passes that
 * position and the entry's own id to an optional listener. With no listener set, taps are ignored.
 */
package com.renvirio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.model.general_model.NavMenuItem;

import java.util.List;

public class NavMenuDrawerListAdapter extends RecyclerView.Adapter<NavMenuDrawerListAdapter.ViewHolder> {

    private List<NavMenuItem> menuItemArrayList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null, in which case taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public NavMenuDrawerListAdapter(Context context,
                                    List<NavMenuItem> menuItemArrayList,
                                    OnItemClickListener onItemClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.menuItemArrayList = menuItemArrayList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nav_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        return menuItemArrayList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView menuImage;
        private TextView menuText;
        /**
         * Position from the last bind; onClick reports it together with that entry's id.
         */
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            menuImage = itemView.findViewById(R.id.img_mnu_icon);
            menuText = itemView.findViewById(R.id.txt_mnu_title);
            itemView.setOnClickListener(ViewHolder.this);
        }

        void bindView(int position) {
            this.position = position;
            NavMenuItem item = menuItemArrayList.get(position);
            // getIcon must return a drawable resource id, since it is resolved through
            // getDrawable.
            menuImage.setImageDrawable(context.getResources().getDrawable(item.getIcon()));
            menuText.setText(item.getTitle());
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Passes the tapped view, the bound position and the entry's id, so callers can
                // react by id whatever the order of the list.
                onItemClickListener.onItemClick(v, this.position, menuItemArrayList.get(this.position).getId());
            }
        }
    }

    /**
     * Implemented by the adapter's creator to act on taps on drawer entries.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, int id);
    }
}
