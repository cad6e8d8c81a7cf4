/*
 * Shows a list of SetUpBean menu items in a RecyclerView, each row inflated from item_set_up with
 * an icon and a name, and passes taps to the single OnItemClickListener given through setListener.
 */
package com.zalbero.facegugong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbero.facegugong.R;
import com.zalbero.facegugong.bean.SetUpBean;

import java.util.List;

/**
 * 设置菜单列表
 */
public class SetUpAdapter extends RecyclerView.Adapter<SetUpAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list itself, so later changes to that list show only
     * after the caller notifies the adapter.
     */
    private List<SetUpBean> list;
    private Context context;
    private OnItemClickListener listener;

    public SetUpAdapter(List<SetUpBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_set_up, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.item_set_up_image.setImageResource(list.get(position).getDrawable());
        holder.item_set_up_name.setText(list.get(position).getName());
        // A new click listener is set on every bind, and listener is read when the tap happens, so
        // a listener set after binding is still used. The position is taken at click time with
        // getAdapterPosition, so a row that moved since binding reports its current index. For a
        // row being removed that value can be NO_POSITION (-1), and it is passed on unchanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_set_up_image;
        TextView item_set_up_name;

        ViewHolder(View itemView) {
            super(itemView);
            item_set_up_image = itemView.findViewById(R.id.item_set_up_image);
            item_set_up_name = itemView.findViewById(R.id.item_set_up_name);
        }
    }

    /**
     * Receives the adapter position of the tapped row, which is an index into the list given to
     * the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
