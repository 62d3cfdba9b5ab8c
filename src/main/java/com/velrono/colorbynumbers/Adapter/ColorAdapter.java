/*
 * Shows a palette of colors from hex strings, numbered from 1, and forwards a tap's position and
 * resultCode to the context, which must implement ColorClickListener. Binding casts the context to
 * ColorFullImage_Activity and reads its per-color counters to mark finished colors with a drop
 * image. Otherwise the row at selectedPosition shows a marker and a progress bar, whose view is
 * kept for getProgressBar. setSelectedPosition only stores the index, so rows change only when
 * they are bound again.
 */
package com.velrono.colorbynumbers.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velrono.colorbynumbers.Activites.ColorFullImage_Activity;
import com.velrono.colorbynumbers.R;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ImageListHolder> {

    public Context context;
    public ArrayList<String> COLOR_CODE;
    public int resultCode;
    public ColorClickListener colorClickListener;
    /**
     * -1 matches no position, so no row shows as selected.
     */
    public int selectedPosition = -1;
    public ProgressBar selectedProgressBar;


    public ColorAdapter(Context context, int resultCode, ArrayList<String> COLOR_CODE) {
        // The context must implement ColorClickListener, or construction throws
        // ClassCastException.
        this.colorClickListener = (ColorClickListener) context;
        this.context = context;
        this.resultCode = resultCode;
        this.COLOR_CODE = COLOR_CODE;
    }

    @Override
    public int getItemCount() {
        return COLOR_CODE.size();
    }

    public ProgressBar getProgressBar() {
        return selectedProgressBar;
    }

    @Override
    public ImageListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color_item, parent, false));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    @Override
    public void onBindViewHolder(ImageListHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so every
        // entry must be a valid color string such as "#RRGGBB".
        holder.iv_color.setColorFilter(Color.parseColor(COLOR_CODE.get(position)), PorterDuff.Mode.SRC_ATOP);
        holder.setIsRecyclable(false);
        holder.rl_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorClickListener.onClickThumbnail(position, resultCode);
            }
        });
        // Labels are 1-based: position 0 shows "1".
        holder.tv_text.setText("" + (position + 1));
        holder.setIsRecyclable(false);


        // A color counts as finished when the host's checked count at this position equals the
        // block count parsed from the model's list; for example, 12 checked against "12" shows
        // drop_hover. Both arrays need an entry for each position, and the block count must parse
        // as an integer.
        if (((ColorFullImage_Activity) context).noOfChecked != null && ((ColorFullImage_Activity) context).noOfChecked[position] == Integer.parseInt(((ColorFullImage_Activity) context).paintColorModel.getNumberOfBlockList().get(position))) {
            holder.iv_color_selected.setVisibility(View.VISIBLE);
            holder.iv_color_selected.setImageResource(R.drawable.drop_hover);
        } else {
            if (selectedPosition == position) {
                holder.iv_color_selected.setVisibility(View.VISIBLE);
                holder.progress_bar_selected.setVisibility(View.VISIBLE);
                selectedProgressBar = holder.progress_bar_selected;
                // Returning here skips the hide step below, so the selected row keeps its progress
                // bar visible.
                return;
            } else {
                holder.iv_color_selected.setVisibility(View.INVISIBLE);
            }
        }
        holder.progress_bar_selected.setVisibility(View.INVISIBLE);
    }


    public class ImageListHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rl_color;
        public ImageView iv_color;
        public ImageView iv_color_selected;
        public ProgressBar progress_bar_selected;
        public TextView tv_text;

        public ImageListHolder(View view) {

            super(view);
            rl_color = view.findViewById(R.id.rl_color);
            iv_color = view.findViewById(R.id.iv_color);
            iv_color_selected = view.findViewById(R.id.iv_color_selected);
            tv_text = view.findViewById(R.id.tv_text);
            progress_bar_selected = view.findViewById(R.id.progress_bar_selected);

        }
    }

    /**
     * Implemented by the context passed to the constructor.
     */
    public interface ColorClickListener {
        void onClickThumbnail(int position, int resultCode);
    }

}
