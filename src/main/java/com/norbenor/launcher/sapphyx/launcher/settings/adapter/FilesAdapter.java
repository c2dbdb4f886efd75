/*
 * Binds FileDATA rows to data_file_item views. setListContent swaps in a new list and redraws
 * every row. Each bind decodes the row's file at reduced size on the calling thread and shows it
 * as the preview, or a fixed icon when it cannot be decoded.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.backupNrestore.FileDATA;

import java.util.ArrayList;

/**
 * Rows of the data folder list: a preview of image files (an icon for the rest), name and detail.
 */
public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.FileViewHolder> {

    private final Context mContext;
    private ArrayList<FileDATA> listContent = new ArrayList<>();

    class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView detail;

        FileViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.file_image);
            name = view.findViewById(R.id.file_name);
            detail = view.findViewById(R.id.file_detail);
        }
    }

    public FilesAdapter(Context context) {
        mContext = context;
    }

    /**
     * The caller's list itself is kept, not a copy, so later changes to it appear only after
     * another notify.
     */
    public void setListContent(ArrayList<FileDATA> listContent) {
        this.listContent = listContent;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(mContext).inflate(R.layout.data_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        FileDATA data = listContent.get(position);
        holder.name.setText(data.getFileName());
        holder.detail.setText(data.getDetail());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes every 8th pixel in each direction: a 4000 by 3000 photo becomes 500 by 375, a
        // sixty-fourth of the memory.
        options.inSampleSize = 8;
        Bitmap preview = BitmapFactory.decodeFile(data.getFileImage(), options);
        // Folders, non-image files and missing paths decode to null and get the backup icon. Both
        // branches set an image, so a recycled row never keeps the previous row's preview.
        if (preview != null) {
            holder.image.setImageBitmap(preview);
        } else {
            holder.image.setImageResource(R.drawable.ic_data_backup);
        }
    }

    @Override
    public int getItemCount() {
        return listContent.size();
    }
}
