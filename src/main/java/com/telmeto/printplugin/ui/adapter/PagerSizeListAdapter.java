/*
 * Backs a single-choice list of paper sizes in which each row shows a label and a radio button.
 * The selected state is stored in the PagerSizeBean objects themselves, so the caller's beans show
 * the choice directly. A tap clears every flag, sets the tapped one, redraws the list and then
 * tells the optional listener which bean and position were chosen.
 */
package com.telmeto.printplugin.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.databinding.ItemPagerSizeBinding;

import java.util.ArrayList;
import java.util.List;

public class PagerSizeListAdapter extends RecyclerView.Adapter<PagerSizeListAdapter.ViewHolder> {
    private List<PagerSizeBean> mDataList = new ArrayList<>();

    public void setDataList(List<PagerSizeBean> data) {
        // Keeps the caller's list object itself; it must not be null, because getItemCount calls
        // size on it.
        mDataList = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list last given to setDataList, so that list must be mutable.
     */
    public void addData(PagerSizeBean data) {
        mDataList.add(data);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ItemPagerSizeBinding binding;

        public ViewHolder(ItemPagerSizeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public PagerSizeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPagerSizeBinding binding = ItemPagerSizeBinding.bind(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pager_size, parent, false));
        PagerSizeListAdapter.ViewHolder holder = new PagerSizeListAdapter.ViewHolder(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PagerSizeListAdapter.ViewHolder holder, int position) {
        ItemPagerSizeBinding binding = holder.binding;
        PagerSizeBean model = mDataList.get(position);
        binding.tvPagerSizeLabel.setText(model.getLabel());
        // The checked state is restored from the bean on every bind, because holders are reused
        // for different rows.
        binding.rbPagerSelectStatus.setChecked(model.isSelected());
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting the tapped one keeps at most one bean
                // selected. Example: if A is selected and C is tapped, A becomes false and C
                // becomes true.
                for (int i = 0; i < mDataList.size(); i++) {
                    mDataList.get(i).setSelected(false);
                }
                model.setSelected(true);
                binding.rbPagerSelectStatus.setChecked(model.isSelected());
                // A full redraw is needed so the radio button of the previously selected row is
                // unchecked too.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(model, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    public interface OnItemClickListener {
        void onItemClick(PagerSizeBean model, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
