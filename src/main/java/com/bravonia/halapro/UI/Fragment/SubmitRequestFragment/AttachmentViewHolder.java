/*
 * Holds the views of one attachment row so the attachments adapter can set its top margin, title
 * and delete icon without looking them up on every bind.
 */
package com.bravonia.halapro.UI.Fragment.SubmitRequestFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

public class AttachmentViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout content ;
    TextView titleAttachment ;
    ImageView deleteAttachment ;

    ImageView attachmentIcon ;

    /**
     * Each view is found once per inflated row, and an id missing from the row layout leaves its
     * field null.
     */
    public AttachmentViewHolder(View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.content_ConstraintLayout_AttachmentViewHolder) ;
        titleAttachment = itemView.findViewById(R.id.title_attachment_TextView_AttachmentViewHolder) ;
        deleteAttachment = itemView.findViewById(R.id.delete_attachment_ImageView_AttachmentViewHolder) ;
    }
}
