/*
 * Shows a list of attached files, each with its display name and a delete icon, and opens a file's
 * URL in another app when its row is tapped. The adapter works on its own copy of the files.
 * Deletions change that copy, and getAll hands it back so the caller can read the files that
 * remain. Training-request mode hides the delete icons, so the list cannot be edited.
 */
package com.bravonia.halapro.UI.Fragment.SubmitRequestFragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.FileHalaPro;
import com.bravonia.halapro.R;

import java.util.ArrayList;
import java.util.List;

public class AttachmentsRecyclerAdapter extends RecyclerView.Adapter<AttachmentViewHolder> {

    private Context context;
    private ArrayList<FileHalaPro> arrayListItem;
    private LayoutInflater layoutInflater;

    private boolean isTrainingRequest;

    /**
     * Copies the given items into a new list, so later changes to the caller's list are not shown;
     * a null list makes addAll throw.
     */
    public AttachmentsRecyclerAdapter(Context context, List<FileHalaPro> arrayList) {
        this.context = context;
        arrayListItem = new ArrayList<>();
        arrayListItem.addAll(arrayList);
        this.layoutInflater = LayoutInflater.from(this.context);

        isTrainingRequest = false;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.attachments_single_item_create_req, parent, false);
        return new AttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, final int position) {

        // The first row gets no top margin and every later row gets PaddingListItem above it. Both
        // branches set the margin because a recycled holder keeps the one from its last row.
        if (holder.getAdapterPosition() > 0) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) holder.content.getLayoutParams();
            params.setMargins(0,
                    (int) this.context.getResources().getDimension(R.dimen.PaddingListItem),
                    0, 0);
            holder.content.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) holder.content.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            holder.content.setLayoutParams(params);
        }

        final FileHalaPro fileHalaPro = arrayListItem.get(position);

        holder.titleAttachment.setText(fileHalaPro.getDisplayName().trim());

        if (isTrainingRequest) {
            holder.deleteAttachment.setVisibility(View.GONE);
        } else {
            holder.deleteAttachment.setVisibility(View.VISIBLE);

            holder.deleteAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Uses the holder's position at click time, not the bound position,
                        // because earlier removals shift rows: after deleting row 0 of three, the
                        // old row 2 sits at 1.
                        int currentPosition = holder.getAdapterPosition();
                        if (currentPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        arrayListItem.remove(currentPosition);
                        notifyItemRemoved(currentPosition);
                        // Rebinding every row after the removal lets the row that becomes first
                        // drop its top margin.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Hands the URL to any app that can view it; when none is installed, a toast
                    // says so instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileHalaPro.getFileUrl()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    Toast.makeText(context, R.string.no_application_supports_opening_this_file, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    /**
     * Takes effect only for rows bound after the call, since no change is notified.
     */
    public void setTrainingRequest(boolean trainingRequest) {
        isTrainingRequest = trainingRequest;
    }

    public void addAll(List<FileHalaPro> arrayList) {
        arrayListItem.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void add(FileHalaPro fileHalaPro) {
        arrayListItem.add(fileHalaPro);
        notifyItemInserted(arrayListItem.size() - 1);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it are not notified to
     * the view.
     */
    public ArrayList<FileHalaPro> getAll(){
        return arrayListItem;
    }
}
