/*
 * Shows local images, loading each one with Glide from the file's path, and forwards taps with the
 * file and its position to an optional listener. setData replaces the whole list and redraws it.
 */
package com.telmeto.printplugin.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.LocalFile;
import com.telmeto.printplugin.databinding.ItemLocalImageBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地Image适配器
 */
@Deprecated
public class LocalImageListAdapter extends RecyclerView.Adapter<LocalImageListAdapter.ViewHolder> {
    private List<LocalFile> mFiles = new ArrayList<>();

    public void setData(List<LocalFile> files) {
        // Stores the caller's list object as is, so it must not be null, because getItemCount
        // calls size on it.
        mFiles = files;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LocalImageListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemLocalImageBinding.bind(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_local_image, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull LocalImageListAdapter.ViewHolder holder, int position) {
        ItemLocalImageBinding binding = holder.binding;
        // Glide.with(view) ties the request to the lifecycle of the view's host. Calling into on a
        // reused image view cancels that view's previous load, so a recycled row does not get a
        // stale image.
        Glide.with(binding.ivImage).load(mFiles.get(position).getPath()).into(binding.ivImage);
        binding.getRoot().setOnClickListener(v -> {
            // Taps are ignored while no listener is set.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(mFiles.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemLocalImageBinding binding;

        public ViewHolder(ItemLocalImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LocalFile file, int index);
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
