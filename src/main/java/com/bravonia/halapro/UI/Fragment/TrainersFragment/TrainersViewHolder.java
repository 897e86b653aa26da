/*
 * Holds the views of one trainer row in a RecyclerView list, looking each one up once when the row
 * is inflated so that binding code can fill them without searching the view tree again.
 */
package com.bravonia.halapro.UI.Fragment.TrainersFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class TrainersViewHolder extends RecyclerView.ViewHolder {
    /**
     * The layout ids name two of these as buttons, but they are held as TextView, which works
     * because Button extends TextView.
     */
    TextView continueWithTheTrainer,
            selectionOfTrainer,
            nameTrainer, online, onlinePrice,
            onlineCurrency, interview, interviewPrice,
            interviewCurrency, aboutTrainer;
    /**
     * This is the trainer's photo, shown in a circular image view from the CircleImageView
     * library.
     */
    CircleImageView photoTrainer;
    /**
     * This is the trainer's rating, drawn by the MaterialRatingBar library.
     */
    MaterialRatingBar ratingTrainer;
    /**
     * The container, text and icon of the add-to-favourite control are held separately, so binding
     * code can change the label and icon apart from the click area.
     */
    LinearLayout layAddtoFavourite;
    TextView txtAddtoFavourite;
    ImageView imgAddtoFavourite;
    TextView trainer_qualification;
    ImageView loc_label;
    TextView qualification_label;
    TextView exp_label;
    TextView trainer_country;
    TextView trainer_year_of_exp;
    View viewLine;

    /**
     * Every field is read from the itemView passed in. findViewById returns null for any id that
     * is not in the inflated layout, so that layout must define every id used here before a field
     * can be used safely.
     */
    public TrainersViewHolder(View itemView) {
        super(itemView);
        continueWithTheTrainer = itemView.findViewById(R.id.continue_with_the_trainer_Button_TrainersViewHolder);
        selectionOfTrainer = itemView.findViewById(R.id.selection_of_trainer_Button_TrainersViewHolder);
        photoTrainer = itemView.findViewById(R.id.photo_trainer_CircleImageView_TrainersViewHolder);
        nameTrainer = itemView.findViewById(R.id.name_trainer_TextView_TrainersViewHolder);
        online = itemView.findViewById(R.id.online_TextView_TrainersViewHolder);
        onlinePrice = itemView.findViewById(R.id.online_price_TextView_TrainersViewHolder);
        onlineCurrency = itemView.findViewById(R.id.online_currency_TextView_TrainersViewHolder);
        interview = itemView.findViewById(R.id.interview_TextView_TrainersViewHolder);
        interviewPrice = itemView.findViewById(R.id.interview_price_TextView_TrainersViewHolder);
        interviewCurrency = itemView.findViewById(R.id.interview_currency_TextView_TrainersViewHolder);
        aboutTrainer = itemView.findViewById(R.id.about_trainer_TextView_TrainersViewHolder);
        ratingTrainer = itemView.findViewById(R.id.rating_trainer_MaterialRatingBar_TrainersViewHolder);
        layAddtoFavourite = itemView.findViewById(R.id.layAddtoFavourite);
        txtAddtoFavourite = itemView.findViewById(R.id.txtAddtoFavourite);
        imgAddtoFavourite = itemView.findViewById(R.id.imgAddtoFavourite);
        trainer_qualification = itemView.findViewById(R.id.trainer_qualification);
        loc_label = itemView.findViewById(R.id.loc_label);
        qualification_label = itemView.findViewById(R.id.qualification_label);
        exp_label = itemView.findViewById(R.id.exp_label);
        trainer_country = itemView.findViewById(R.id.trainer_country);
        trainer_year_of_exp = itemView.findViewById(R.id.trainer_year_of_exp);
        viewLine = itemView.findViewById(R.id.viewLine);
    }
}
