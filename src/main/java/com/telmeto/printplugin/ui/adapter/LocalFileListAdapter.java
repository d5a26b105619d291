/*
 * Lists local files as rows with a type icon and the file name, and forwards row taps with the
 * file and its position to an optional listener. The list is replaced wholesale through setData,
 * which redraws every row.
 */
package com.telmeto.printplugin.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.LocalFile;
import com.telmeto.printplugin.databinding.ItemLocalFilesBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件列表适配器
 */
@Deprecated
public class LocalFileListAdapter extends RecyclerView.Adapter<LocalFileListAdapter.ViewHolder> {
    private List<LocalFile> mFiles = new ArrayList<>();

    public void setData(List<LocalFile> files) {
        // Keeps the caller's list object itself, so later changes the caller makes to it show up
        // on the next rebind. It must not be null, because getItemCount calls size on it.
        mFiles = files;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LocalFileListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemLocalFilesBinding.bind(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_local_files, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull LocalFileListAdapter.ViewHolder holder, int position) {
        ItemLocalFilesBinding binding = holder.binding;
        // PDF, Word and Excel types each choose their own icon; a type without a case leaves the
        // image view unchanged.
        switch (mFiles.get(position).getFileType()) {
            case PDF:
                binding.ivFilesTypeIcon.setImageResource(R.mipmap.ic_pdf);
                break;
            case DOC:
            case DOCX:
                binding.ivFilesTypeIcon.setImageResource(R.mipmap.ic_doc);
                break;
            case XLS:
            case XLSX:
                binding.ivFilesTypeIcon.setImageResource(R.mipmap.ic_xls);
                break;
        }
        binding.tvFileName.setText(mFiles.get(position).getFileName());
        // The click handler reads the file again at the position captured when the row was bound.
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
        private ItemLocalFilesBinding binding;

        public ViewHolder(ItemLocalFilesBinding binding) {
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
