/*
 * Lists the regular files of DataBase.getRecordingsDir in name order and plays the tapped one in
 * VlcVideoActivity with IS_RECORDING 1. files and names are parallel lists, so a row's position
 * picks its file. TextListAdapter is a shared adapter that shows one line per row and reports taps
 * by position.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * lists the files of the recordings folder by name; a tap plays one in VlcVideoActivity
 */
public class RecordingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordings);
        File dir = DataBase.getRecordingsDir(this);
        final List<File> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty and the header says so.
        File[] all = dir.listFiles();
        if (all != null) {
            for (File f : all) {
                // Subfolders are skipped.
                if (f.isFile()) files.add(f);
            }
        }
        // Files compare by path, and all of them share one folder, so this sorts by file name in
        // plain string order.
        Collections.sort(files);
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());

        TextView folderText = findViewById(R.id.txt_folder);
        folderText.setText(files.isEmpty() ? "No recordings in " + dir.getAbsolutePath() : dir.getAbsolutePath());
        RecyclerView list = findViewById(R.id.rv_items);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new TextListAdapter(names, new TextListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent i = new Intent(RecordingsActivity.this, VlcVideoActivity.class);
                // The absolute file path is passed as the URL, so VlcVideoActivity gets a local
                // path.
                i.putExtra("MOVIE_URL", files.get(position).getAbsolutePath());
                i.putExtra("VIDEO_TITLE", files.get(position).getName());
                i.putExtra("IS_RECORDING", 1);
                startActivity(i);
            }
        }));
    }

    /**
     * one line of text per row (layout list_item_text); also used by SeriesActivity
     */
    static class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        interface ItemClickListener {
            void onItemClick(int position);
        }

        /**
         * Kept as given, not copied, so a caller can fill the list later and then call
         * notifyDataSetChanged, as SeriesActivity does.
         */
        private final List<String> items;
        private final ItemClickListener listener;

        TextListAdapter(List<String> items, ItemClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_text, viewGroup, false);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            ((TextView) holder.itemView.findViewById(R.id.txt_item)).setText(items.get(i));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position this row was bound at; each rebind sets a new listener.
                    listener.onItemClick(i);
                }
            });
        }
    }
}
