/*
 * Adapter that keeps its own copy of a banner list and binds one picture per item. Each picture is
 * centre-cropped into its card, with a placeholder until it loads.
 */
package com.lorbelix.app.view.banner;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbelix.app.R;
import com.lorbelix.app.bean.HomeBanner;

import dradanor.formwork.utils.GlideWith;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the home banner gallery, one picture each.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.Holder> {

    private final List<HomeBanner> list = new ArrayList<>();

    /**
     * Copies the banners instead of keeping the caller's list, so later changes to that list need
     * another setList. Null clears all banners.
     */
    public void setList(List<HomeBanner> banners) {
        list.clear();
        if (banners != null) list.addAll(banners);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GlideWith.with(holder.image)
                .load(list.get(position).getPic_url())
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(holder.image.getContext(), R.drawable.placeholder))
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static, so holders keep no reference to the adapter. The image view is looked up once per
     * created view, not on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_banner);
        }
    }
}
