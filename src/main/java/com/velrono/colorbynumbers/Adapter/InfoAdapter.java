/*
 * Lists title and message pairs and tints each title by cycling through five fixed colors. When a
 * title contains "loved by" in any case and its message contains "+", the row shows the message's
 * number plus the running like total held in LikePBN. setTotalLikeInLikePBN adds to that total and
 * rebinds every row, so the sum refreshes.
 */
package com.velrono.colorbynumbers.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrono.colorbynumbers.R;
import com.velrono.colorbynumbers.parsing.InfoPBN;
import com.velrono.colorbynumbers.parsing.LikePBN;

import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ImageListHolder> {

    public Context context;
    public List<InfoPBN.DetailsBean> detailsBeans;
    /**
     * Chosen by position modulo 5; for example, position 6 gets "#006cff".
     */
    public String colorCode[] = {"#ff0054", "#006cff", "#1ed107", "#a114a6", "#ff6600"};
    public LikePBN likePBN;

    public InfoAdapter(Context context, List<InfoPBN.DetailsBean> detailsBeans, LikePBN likePBN) {
        this.context = context;
        this.detailsBeans = detailsBeans;
        this.likePBN = likePBN;
    }

    @Override
    public int getItemCount() {
        return detailsBeans.size();
    }

    @Override
    public ImageListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_info_item, parent, false));
    }


    @Override
    public void onBindViewHolder(ImageListHolder holder, int position) {
        holder.tv_title.setText(detailsBeans.get(position).getTitle());
        // With "+" removed, the rest must parse as an integer, or NumberFormatException is thrown.
        // For example, "100+" with a total of 5 shows "105", because the two ints are added before
        // the empty string turns the sum into text.
        if (detailsBeans.get(position).getMessage().contains("+") && detailsBeans.get(position).getTitle().toLowerCase().contains("loved by"))
            holder.tv_message.setText(Integer.parseInt(detailsBeans.get(position).getMessage().replace("+", "")) + likePBN.getTotalLike() + "");
        else
            holder.tv_message.setText(detailsBeans.get(position).getMessage());
        holder.setIsRecyclable(false);
        holder.tv_title.setTextColor(Color.parseColor(colorCode[position % colorCode.length]));

    }

    public class ImageListHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_message;

        public ImageListHolder(View view) {

            super(view);

            tv_title = view.findViewById(R.id.tv_title);
            tv_message = view.findViewById(R.id.tv_message);
        }
    }

    public void setTotalLikeInLikePBN(int totalLike) {
        // Adds the argument to the stored total instead of replacing it; a negative argument
        // lowers it.
        likePBN.setTotalLike(likePBN.getTotalLike() + totalLike);
        notifyDataSetChanged();
    }

}
