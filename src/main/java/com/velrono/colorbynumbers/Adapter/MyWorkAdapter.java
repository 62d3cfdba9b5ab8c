/*
 * Shows the files in a folder under external storage, named by R.string.folder_name, loading each
 * with Glide into a square cell half the screen's width. The folder is listed once, in the
 * constructor, and getGiflist returns that same array, so new files appear only in a new adapter.
 * Clicks and long clicks go to the context, which must implement OnRecyclerItemClickListener, with
 * the adapter, the view and the position.
 */
package com.velrono.colorbynumbers.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrono.colorbynumbers.R;

import java.io.File;
import java.util.ArrayList;

public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.ViewHolder> {
    public Context context;
    public ArrayList<Integer> Imagelist;
    public int displayWidth;
    public File[] giflist;
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public String filepath;
    public OnRecyclerItemClickListener itemClickListener;
    public final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public MyWorkAdapter(Context context) {
        this.context = context;
        // The path is the external storage root, a separator, then the folder name string.
        this.filepath = Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.folder_name);
        File file = new File(this.filepath);

        Log.e("gifPathFile", ":" + file.getAbsolutePath());
        // listFiles returns null when the path is not a readable directory, which the checks below
        // treat as empty.
        this.giflist = file.listFiles();
        if (giflist == null || giflist.length == 0) {
            Toast.makeText(context, " No Saved Files! ", Toast.LENGTH_SHORT).show();
        }
        this.displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // The context must implement OnRecyclerItemClickListener, or construction throws
        // ClassCastException.
        this.itemClickListener = (OnRecyclerItemClickListener) context;
    }

    public File[] getGiflist() {
        return giflist;
    }

    @Override
    public int getItemCount() {
        // A null listing counts as zero items, so the grid is empty instead of failing.
        if (giflist == null || giflist.length == 0) {
            return 0;
        }
        return giflist.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyWorkAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mywork_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Glide.with(context).load(giflist[position]).into(holder.iv_mywork);
        holder.setIsRecyclable(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the adapter itself, so the listener can map the position to a file
                // through getGiflist.
                itemClickListener.onRecycleItemClick(MyWorkAdapter.this, view, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                itemClickListener.onRecycleItemLongClick(MyWorkAdapter.this, view, position);
                // The long press is consumed, so releasing the press delivers no click.
                return true;
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout parentLayout;
        public ImageView iv_mywork;

        public ViewHolder(View view) {

            super(view);
            parentLayout = itemView.findViewById(R.id.parentLayout);
            iv_mywork = view.findViewById(R.id.iv_mywork);

            // Integer division sets each cell to half the screen width on both sides; a 1080 px
            // screen gives 540 by 540, and 1081 px also gives 540.
            parentLayout.getLayoutParams().width = displayWidth / 2;
            parentLayout.getLayoutParams().height = displayWidth / 2;
            iv_mywork.getLayoutParams().width = displayWidth / 2;
            iv_mywork.getLayoutParams().height = displayWidth / 2;
        }
    }

    /**
     * Implemented by the context passed to the constructor; both methods get the position that was
     * bound.
     */
    public interface OnRecyclerItemClickListener {
        void onRecycleItemClick(MyWorkAdapter adapter, View view, int position);
        void onRecycleItemLongClick(MyWorkAdapter adapter, View view, int position);
    }

}
