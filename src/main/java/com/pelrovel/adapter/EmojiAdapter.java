/*
 * Binds a list of drawable resource ids, one MyListData per row, to emoji_item views and reports
 * each tap to the caller's MyListener. The list is kept by reference, so its size and order decide
 * what getItemCount and onBindViewHolder show. A tap passes back both the tapped resource id and
 * the row's position at tap time.
 */
package com.pelrovel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrovel.R;

import java.util.ArrayList;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.ViewHolder> {
    private ArrayList<MyListData> listdata;
    private MyListener listener;

    public interface MyListener {
        void callback(int result, int position);
    }

    public EmojiAdapter(ArrayList<MyListData> listdata, MyListener listener) {
        this.listdata = listdata;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MyListData myListData = listdata.get(position);
        holder.imageView.setImageResource(myListData.getImgId());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read when the tap happens rather than using the bound
                // position, because rows can shift after binding; it is NO_POSITION (-1) for a row
                // that is being removed.
                listener.callback(myListData.getImgId(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.emojiimage);
        }
    }
}
