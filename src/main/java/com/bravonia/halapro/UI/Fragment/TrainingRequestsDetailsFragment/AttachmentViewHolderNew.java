/*
 * Holds the views of one attachment row, which AttachmentsRecyclerAdapterNew inflates and fills
 * in.
 */
package com.bravonia.halapro.UI.Fragment.TrainingRequestsDetailsFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

public class AttachmentViewHolderNew extends RecyclerView.ViewHolder {
    TextView titleAttachment;
    ImageView attachmentIcon, deleteAttachment;
    ConstraintLayout content;

    /**
     * Only the content container and the title are looked up from the row. The adapter writes the
     * title and sets its click listener on itemView.
     */
    public AttachmentViewHolderNew(@NonNull View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.content_ConstraintLayout_AttachmentViewHolder);
        titleAttachment = itemView.findViewById(R.id.title_attachment_TextView_AttachmentViewHolder);
    }
}
