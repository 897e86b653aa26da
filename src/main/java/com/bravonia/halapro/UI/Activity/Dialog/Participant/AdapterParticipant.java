/*
 * Shows webinar participants in a RecyclerView, one row per WebinarParticipantModel in the list
 * passed to the constructor. onCreateViewHolder inflates adapter_participant, and the ViewHolder
 * caches the name text and photo views once per row. onBindViewHolder then fills those views from
 * the model at the bound position. The photo goes through ConstantsOfApp: the bundled person
 * drawable when the photo counts as empty, otherwise a Glide load. The adapter keeps the caller's
 * list reference, so binding and the item count follow whatever that list holds.
 */
package com.bravonia.halapro.UI.Activity.Dialog.Participant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarParticipantRetrofitResponse.WebinarParticipantModel;
import com.bravonia.halapro.R;

import java.util.ArrayList;

public class AdapterParticipant extends RecyclerView.Adapter<AdapterParticipant.ViewHolder> {

    /**
     * Held as given and not copied, so whoever changes this list must call a notify method
     * afterwards, or the shown rows and the count drift apart.
     */
    private ArrayList<WebinarParticipantModel> arrayListItem;
    /**
     * Used only to resolve the default person drawable for rows without a photo.
     */
    private Context context;

    public AdapterParticipant(Context ct, ArrayList<WebinarParticipantModel> arrayListItem) {
        this.context = ct;
        this.arrayListItem = arrayListItem;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtParticipantName;
        public ImageView imagePerson;

        public ViewHolder(View itemView) {
            super(itemView);
            txtParticipantName = itemView.findViewById(R.id.txtParticipantName);
            imagePerson = itemView.findViewById(R.id.imagePerson);

        }
    }

    @Override
    public AdapterParticipant.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_participant, parent, false);
        AdapterParticipant.ViewHolder viewHolder = new AdapterParticipant.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterParticipant.ViewHolder holder, int position) {
        //set data in text view
        final WebinarParticipantModel myListData = arrayListItem.get(position);
        holder.txtParticipantName.setText(myListData.getFirst_name() + myListData.getLast_name());

        // When the photo counts as empty, the bundled default drawable is set directly and no
        // Glide request is started.
        if (ConstantsOfApp.isPhotoEmpty(myListData.getPhoto())) {
            holder.imagePerson.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_img_person_default));
        } else {
            // Glide gets IC_PERSON_DEFAULT as its fallback for photos that are present but fail
            // to load.
            ConstantsOfApp.SetImageToImageViewByGlide(holder.imagePerson, myListData.getPhoto(), ConstantsOfApp.IC_PERSON_DEFAULT, null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }
}
