/*
 * Shows guide cards, each with a title, an info text and an animated image. The constructor seeds
 * two titles from string resources, and onBindViewHolder picks the image and info text by
 * position, so row 0 is the simple printing guide and row 1 is the share preview guide.
 */
package com.telmeto.printplugin.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telmeto.common.XContextManager;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.ItemMainGuideBinding;

import java.util.ArrayList;
import java.util.List;

public class MainGuideAdapter extends RecyclerView.Adapter<MainGuideAdapter.ViewHolder> {

    private static final String TAG = "MainGuideAdapter";

    private List<String> mData = new ArrayList<>();

    /**
     * The titles are read through XContextManager's context, so that context must be available
     * before the adapter is created.
     */
    public MainGuideAdapter() {
        mData.add(XContextManager.getContext().getString(R.string.simple_printing));
        mData.add(XContextManager.getContext().getString(R.string.share_file_preview_printing));
    }

    public void setData(List<String> data) {
        // Copies the entries into the adapter's own list instead of keeping the caller's list; an
        // empty list leaves zero rows.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemMainGuideBinding binding;

        public ViewHolder(ItemMainGuideBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemMainGuideBinding.bind(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_guide, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemMainGuideBinding binding = holder.binding;
        binding.tvTitle.setText(mData.get(position));
        // Positions above 1 match no case: they get this default preview image and no info text is
        // set.
        int imgRes = R.mipmap.ic_guide_system_preview;
        switch (position) {
            case 0:
                imgRes = R.mipmap.ic_guide_system_print;
                binding.tvInfo.setText(R.string.simple_printing_guide_info);
                break;
            case 1:
                imgRes = R.mipmap.ic_guide_system_preview;
                binding.tvInfo.setText(R.string.share_file_preview_printing_guide_info);
                break;
        }
        // asGif decodes the resource as an animation. clearOnDetach clears the request when the
        // image view leaves the window and restarts it when the view is attached again.
        Glide.with(binding.ivImage)
                .asGif()
                .load(imgRes)
                .into(binding.ivImage)
                .clearOnDetach();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
