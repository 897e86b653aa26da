/*
 * Shows a list of attached files by name, and opens the file's URL in another app when a row is
 * tapped. The adapter keeps its own list: the constructor copies the given items in, add and
 * addAll append to it and notify the RecyclerView, and getAll hands the list back out.
 */
package com.bravonia.halapro.UI.Fragment.TrainingRequestsDetailsFragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.FileHalaPro;
import com.bravonia.halapro.R;

import java.util.ArrayList;
import java.util.List;

public class AttachmentsRecyclerAdapterNew extends RecyclerView.Adapter<AttachmentViewHolderNew> {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<FileHalaPro> arrayListItem;
    private boolean isTrainingRequest;

    /**
     * The items are copied into a new ArrayList, so later changes to the caller's list do not
     * affect this adapter.
     */
    public AttachmentsRecyclerAdapterNew(Context context, List<FileHalaPro> arrayList) {
        this.context = context;
        this.arrayListItem = new ArrayList<>();
        this.arrayListItem.addAll(arrayList);
        layoutInflater = LayoutInflater.from(context);
        this.isTrainingRequest = false;
    }

    @NonNull
    @Override
    public AttachmentViewHolderNew onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_list_item_attachment, parent, false);
        return new AttachmentViewHolderNew(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolderNew holder, int position) {
        final FileHalaPro fileHalaPro = arrayListItem.get(position);
        // getDisplayName must not return null, because trim is called on it before the text is
        // set.
        holder.titleAttachment.setText(fileHalaPro.getDisplayName().trim());
        holder.itemView.setOnClickListener(v -> {
            try {
                // The URL string is parsed into a Uri and sent as an ACTION_VIEW intent, so the
                // system picks which app opens it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileHalaPro.getFileUrl()));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no installed app can handle the intent, the user sees a short toast. Any
                // other failure is only printed to the log.
                Toast.makeText(context, R.string.no_application_supports_opening_this_file, Toast.LENGTH_SHORT)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    public void setTrainingRequest(boolean trainingRequest) {
        isTrainingRequest = trainingRequest;
    }

    public void addAll(List<FileHalaPro> list) {
        arrayListItem.addAll(list);
        notifyDataSetChanged();
    }

    public void add(FileHalaPro item) {
        arrayListItem.add(item);
        // Only the new last position is reported. With 3 items already shown, the new one lands at
        // index 3.
        notifyItemInserted(arrayListItem.size() - 1);
    }

    /**
     * This returns the internal list itself, so changing it directly skips the RecyclerView
     * notifications.
     */
    public ArrayList<FileHalaPro> getAll() {
        return arrayListItem;
    }
}
