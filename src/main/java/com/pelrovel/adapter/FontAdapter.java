/*
 * Lists one row per entry of the fontype string array and draws each row's text in the typeface
 * loaded from the asset file that entry names. A tap reports only the row's position, so the
 * caller maps it back to a font through the same array order.
 */
package com.pelrovel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrovel.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    private MyListener listener;
    private Context context;
    private String[] fonts;

    public interface MyListener {
        void callback(Integer result);
    }

    public FontAdapter(MyListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        // Read once here; its length is the row count and its order fixes each row's position.
        this.fonts = context.getResources().getStringArray(R.array.fontype);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // createFromAsset throws when the named asset is missing, so every array entry must be the
        // path of a real font file under assets.
        holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the position at tap time, boxed to Integer; it is NO_POSITION (-1) if
                // the row is being removed.
                listener.callback(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.fonttext);
        }
    }
}
