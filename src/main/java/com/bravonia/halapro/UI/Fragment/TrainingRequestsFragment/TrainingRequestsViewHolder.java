/*
 * Holds the sub-views of one training-request row so list binding code can reach them without
 * repeated lookups. The constructor finds each view by id in the row passed to it, and the fields
 * are package-private, so code in this package reads them directly.
 */
package com.bravonia.halapro.UI.Fragment.TrainingRequestsFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TrainingRequestsViewHolder extends RecyclerView.ViewHolder {
    /**
     * Row labels and action texts; any field is null if the inflated row lacks that id, since
     * findViewById returns null then.
     */
    TextView contactTrainer, requestDescription, confirmDeliveryText, acceptance, reject,
    bigBlueButtonTextView;
    CircleImageView personImage;
    TextView personName, requestCreationDate, requestStatus;
    CardView trainerRequests, requestStatusCardView;
    /**
     * Layouts that group parts of the row, such as the acceptance and reject pair and the delivery
     * confirmation, found by their own ids.
     */
    LinearLayout acceptanceReject, confirmDelivery, bigBlueButtonLayout,layoutChat;

    /**
     * The view must be the inflated row layout that contains these ids; the lookups happen once
     * per holder, and RecyclerView reuses the holder for other rows.
     */
    public TrainingRequestsViewHolder(View view) {
        super(view);
        trainerRequests = view.findViewById(R.id.trainer_requests_CardView_TrainingRequestsViewHolder);
        bigBlueButtonTextView = view.findViewById(R.id.big_blue_button_textView);
        bigBlueButtonLayout = view.findViewById(R.id.big_blue_button_layout);
        personImage = view.findViewById(R.id.person_image_CircleImageView_TrainingRequestsViewHolder);
        personName = view.findViewById(R.id.person_name_TextView_TrainingRequestsViewHolder);
        requestCreationDate = view.findViewById(R.id.request_creation_date_TextView_TrainingRequestsViewHolder);
        requestStatus = view.findViewById(R.id.request_status_TextView_TrainingRequestsViewHolder);
        requestStatusCardView = view.findViewById(R.id.request_status_CardView_TrainingRequestsViewHolder);
        contactTrainer = view.findViewById(R.id.contact_trainer_Button_TrainingRequestsViewHolder);
        acceptanceReject = view.findViewById(R.id.acceptance_reject_LinearLayout_TrainingRequestsViewHolder);
        acceptance = view.findViewById(R.id.acceptance_Button_TrainingRequestsViewHolder);
        reject = view.findViewById(R.id.reject_Button_TrainingRequestsViewHolder);
        requestDescription = view.findViewById(R.id.request_description_TextView_TrainingRequestsViewHolder);
        confirmDelivery = view.findViewById(R.id.confirm_delivery_LinearLayout_TrainingRequestsViewHolder);
        confirmDeliveryText = view.findViewById(R.id.confirm_delivery_TextView_TrainingRequestsViewHolder);
        layoutChat=view.findViewById(R.id.layoutChat);
    };
}
