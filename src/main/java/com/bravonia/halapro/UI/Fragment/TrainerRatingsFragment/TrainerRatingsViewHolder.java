/*
 * Caches the views of one rating card so TrainerRatingsRecyclerAdapter can fill the note, star bar
 * and number on bind, and the photo and name once the student's profile arrives.
 */
package com.bravonia.halapro.UI.Fragment.TrainerRatingsFragment;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class TrainerRatingsViewHolder extends RecyclerView.ViewHolder {

    CardView trainerRatings;
    CircleImageView studentPhoto ;
    TextView studentName ;

    MaterialRatingBar studentRating ;
    TextView studentRatingNumber ;
    TextView studentNote ;


    /**
     * Each view is found once per inflated card, and an id missing from the rating card layout
     * leaves its field null.
     */
    public TrainerRatingsViewHolder(View itemView) {
        super(itemView);
        trainerRatings = itemView.findViewById(R.id.trainer_ratings_CardView_TrainerRatingsViewHolder) ;
        studentPhoto = itemView.findViewById(R.id.student_photo_CircleImageView_TrainerRatingsViewHolder) ;
        studentName = itemView.findViewById(R.id.student_name_TextView_TrainerRatingsViewHolder) ;
        studentRating = itemView.findViewById(R.id.student_rating_MaterialRatingBar_TrainerRatingsViewHolder) ;
        studentRatingNumber = itemView.findViewById(R.id.student_rating_number_TextView_TrainerRatingsViewHolder) ;
        studentNote = itemView.findViewById(R.id.student_note_TextView_TrainerRatingsViewHolder) ;
    }
}
