/*
 * Shows rendered preview pages as bitmaps, each with a checkbox and a page label. mSelectedList
 * runs in parallel with mData, one flag per page at the same index. setData selects every page,
 * each checkbox change updates its flag, and getRange turns the flags into the list of chosen page
 * indices. The all-select listener is told whether every page is checked after setData and after
 * each checkbox change. Each bitmap is scaled down to fit 80% of the screen width and 50% of its
 * height.
 */
package com.telmeto.printplugin.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.common.XContextManager;
import com.telmeto.print.utils.DensityUtil;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.ItemPreviewBinding;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder> {

    private List<Bitmap> mData = new ArrayList<>();
    /**
     * Rebuilt to match mData's size in setData and selectAll; the checkbox handler only changes
     * existing entries.
     */
    private List<Boolean> mSelectedList = new ArrayList<>();

    public void setData(List<Bitmap> data) {
        // A null list is ignored, and the previous pages and selection stay as they were.
        if (data == null) return;
        this.mData = data;
        mSelectedList.clear();
        for (int i = 0; i < mData.size(); i++) {
            mSelectedList.add(true);
        }
        // Reports true because every page starts selected; for an empty list it still reports
        // true, and getRange then returns an empty list.
        if (mOnAllSelectListener != null) {
            mOnAllSelectListener.onAllSelect(true);
        }
        notifyDataSetChanged();
    }

    public interface OnAllSelectListener {
        void onAllSelect(boolean isAllSelect);
    }

    private OnAllSelectListener mOnAllSelectListener;

    public void setOnAllSelectListener(OnAllSelectListener listener) {
        this.mOnAllSelectListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemPreviewBinding binding;

        public ViewHolder(ItemPreviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Both limits are computed once, when the adapter is constructed.
     */
    float maxWidth = DensityUtil.getScreenWidth() * 0.8f;
    float maxHeight = DensityUtil.getScreenHeight() * 0.5f;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemPreviewBinding.bind(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ItemPreviewBinding binding = holder.binding;
        Bitmap bitmap = mData.get(position);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 图片过大，进行缩放
        if (width > maxWidth || height > maxHeight) {
            // Takes the smaller ratio so both limits hold and the aspect ratio is kept. Example: a
            // 2000x1000 bitmap on a 1080x2400 screen gives limits of 864 and 1200, ratios 0.432
            // and 1.2, and a size of 864x432. Bitmaps within both limits keep their own size and
            // are never enlarged.
            float scaleWidth = maxWidth / width;
            float scaleHeight = maxHeight / height;
            float scale = Math.min(scaleWidth, scaleHeight);
            width = (int) (width * scale);
            height = (int) (height * scale);
        }

        // The cast requires the preview card's parent to be a ConstraintLayout, and throws
        // ClassCastException otherwise.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.cvPreview.getLayoutParams();
        lp.width = width;
        lp.height = height;
        binding.cvPreview.setLayoutParams(lp);

        // The format gets a 1-based page number and the total, for example 3 and 10 for the third
        // of ten pages.
        binding.tvPage.setText(String.format(XContextManager.getContext().getString(R.string.preview_page_info), position + 1, mData.size()));
        // The old listener is removed before the state is restored, so setting the checkbox on a
        // reused holder does not write into the position of the row it showed before.
        binding.cbSelect.setOnCheckedChangeListener(null);
        binding.cbSelect.setChecked(mSelectedList.get(position));
        binding.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mSelectedList.set(position, isChecked);
            if (mOnAllSelectListener != null) {
                // Reports all selected only when no flag is false.
                mOnAllSelectListener.onAllSelect(!mSelectedList.contains(false));
            }
        });

        // Posting defers setting the bitmap to the card's message queue, so it runs after this
        // bind has returned.
        binding.cvPreview.post(new Runnable() {
            @Override
            public void run() {
                binding.ivPreview.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Collects the indices of checked pages in order, for example [true, false, true] gives [0,
     * 2].
     */
    public List<Integer> getRange() {
        List<Integer> range = new ArrayList<>();
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (mSelectedList.get(i)) {
                range.add(i);
            }
        }
        return range;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void selectAll(boolean checked) {
        // Rebuilds one flag per page and redraws, but does not call the all-select listener.
        mSelectedList.clear();
        for (int i = 0; i < mData.size(); i++) {
            mSelectedList.add(checked);
        }
        notifyDataSetChanged();
    }

}
