/*
 * Binds a list of strings to RecyclerView rows inflated from list_item, with each row's text in
 * txt_item, and turns a tap on a row into an onItemClick call with that row's current position.
 * Subclasses change two hooks: getShownText sets the row text and onItemClick picks the tap
 * target. The base onItemClick casts the context to second_activity. The names list is the
 * caller's own list object, so the row count follows its size.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The drawer list of a chapter's verses in second_activity. A tap calls onItemClick, which
 * subclasses override to reach their own screen.
 */
public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {
    protected final Context context;
    protected final ArrayList<String> names;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_item);
        }
    }

    public AlbumsAdapter(Context context, String label, ArrayList<String> names, int cat_id) {
        this.context = context;
        this.names = names;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        // The listener is set once per holder, not on each bind, and it reads the position at tap
        // time. A recycled view therefore reports the row it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getBindingAdapterPosition();
                // NO_POSITION means the row was removed or the data changed before layout caught
                // up; such taps are dropped instead of being passed on as -1.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.title.setText(getShownText(position));
    }

    @Override
    public int getItemCount() {
        // The count is read from the list on every call, so it always matches the list's current
        // size.
        return names.size();
    }

    /** The text of row position. */
    protected String getShownText(int position) {
        return names.get(position);
    }

    /** Called with the tapped row. */
    protected void onItemClick(int position) {
        ((second_activity) context).itemclick(position);
    }
}
