/*
 * Binds each suggested trainer into a card showing name, experience and qualification with their
 * labels, currency and per-hour prices, description and photo. The chat button first fetches the
 * trainer's profile through ProfileFragmentPresenter. A visitor then gets a login/register dialog.
 * Anyone else gets a chat created with ChatFragmentPresenter and MessagesFragment opened. The
 * select button checks the visitor flag at once and opens SubmitRequestFragment. Every click path
 * casts the context to ContentActivity, so the adapter must be built with that activity as its
 * context.
 */
package com.bravonia.halapro.UI.Fragment.StudentHomePageFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.SuggestionResponse;
import com.bravonia.halapro.Presenter.ChatFragmentPresenter;
import com.bravonia.halapro.Presenter.ProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.UI.Fragment.SubmitRequestFragment.SubmitRequestFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterStudentHomeSuggestion extends RecyclerView.Adapter<AdapterStudentHomeSuggestion.ViewHolder>{

    private Context context;
    private ArrayList<SuggestionResponse> arrayListItem;
    /**
     * This is one field for the whole adapter, not one per row. Each successful profile fetch
     * overwrites it just before it is read, so the latest response is the one used.
     */
    private Person personObj;

    /**
     * The list reference is stored as given. The context is later cast to ContentActivity when a
     * button is clicked.
     */
    public AdapterStudentHomeSuggestion(Context context, ArrayList<SuggestionResponse> arrayListItem) {
        this.context = context;
        this.arrayListItem = arrayListItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_trainors_tutor_layout_single_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SuggestionResponse myListData = arrayListItem.get(position);

        // A null first or last name is concatenated as the text "null".
        holder.TrainerName.setText(myListData.getFirst_name() + " " + myListData.getLast_name());
        // The label is hidden when a value is present and shown again when it is missing.
        if (myListData.getExperiences() != null){
            // With 5 experiences the text reads "5  Years of Experiences", keeping the two spaces
            // as written.
            holder.trainer_year_of_exp.setText(myListData.getExperiences() + "  Years of Experiences");
            holder.exp_label.setVisibility(View.GONE);
        } else {
            // Text and visibility are both set in each branch because holders are recycled.
            // Without this, a row with no value would keep the previous trainer's text and label
            // state.
            holder.trainer_year_of_exp.setText("");
            holder.exp_label.setVisibility(View.VISIBLE);
        }
        if (myListData.getQualifications() != null){
            holder.trainer_qualification.setText(myListData.getQualifications());
            holder.qualification_label.setVisibility(View.GONE);
        } else {
            holder.trainer_qualification.setText("");
            holder.qualification_label.setVisibility(View.VISIBLE);
        }
        // Both prices use the same currency string from ConstantsOfApp.getCurrency.
        holder.interview_currency.setText(ConstantsOfApp.getCurrency(context));
        // The price is followed by " / " and the localized hr string, so a price of 20 reads "20 /
        // " plus that string.
        holder.interview_price.setText(myListData.getInterview_price() + " / " + context.getResources().getString(R.string.hr));
        holder.online_currency.setText(ConstantsOfApp.getCurrency(context));
        holder.online_price.setText(myListData.getOnline_price() + " / " + context.getResources().getString(R.string.hr));
        holder.about.setText(myListData.getDescription());

        if (myListData.getPhoto() != null) {
            // The photo path is appended to baseImageUrlEn. The Glide request below targets the
            // same image view.
            ConstantsOfApp.SetImageToImageViewByGlide(holder.imgPerson, ConstantsOfApp.baseImageUrlEn.concat(myListData.getPhoto()), ConstantsOfApp.IC_PERSON_DEFAULT, null);
        }

        //            Glide
        RequestOptions options = new RequestOptions();
        // The default person drawable is shown while the image loads and again if the load fails.
        options.placeholder(R.drawable.ic_img_person_default);
        options.error(R.drawable.ic_img_person_default);

        // Any exception while starting the request falls back to loading the default drawable.
        try {
            String url = myListData.getPhoto();
            if (url != null) {
                Glide.with(context).setDefaultRequestOptions(options).load(ConstantsOfApp.baseImageUrlEn.concat(url)).into(holder.imgPerson);
            } else {
                // A null photo still starts a load of the default drawable, so a recycled view
                // replaces the previous trainer's photo.
                Glide.with(context).load(R.drawable.ic_img_person_default).into(holder.imgPerson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Glide.with(context).load(R.drawable.ic_img_person_default).into(holder.imgPerson);
        }

        // The profile is fetched before the visitor check, so a visitor's click also makes that
        // request before the dialog appears.
        holder.chat_with_trainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProfileFragmentPresenter().GetUser(context, myListData.getId(),true, new OnSuccessfulListener<Person>() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful, Person response) {
                        if (isSuccessful){
                            if (personObj != null ) {
                                personObj = null;
                            }
                            personObj = response;
                            // isVisitor is a static flag on ContentActivity, read at click time
                            // rather than at bind time.
                            if (ContentActivity.isVisitor) {
                                // Only the positive answer (isSuccessful true) opens
                                // AccountTypeFragment. Cancelling does nothing.
                                ConstantsOfApp.CreateMessageDialog(context, R.string.must_be_login_register_title, R.string.must_be_login_register_body, R.string.ok
                                        , R.string.cancel, new OnSuccessfulListener() {
                                            @Override
                                            public void OnSuccessful(boolean isSuccessful) {
                                                if (isSuccessful){

                                                    AccountTypeFragment accountTypeFragment= AccountTypeFragment.newInstance();
                                                    ((ContentActivity) context).LoadFragment(accountTypeFragment,true);
                                                }
                                            }
                                        });
                            }  else {
                                Person receiverObj = personObj;
                                // The sender is the current user's Person from ConstantsOfApp, and
                                // the receiver is the fetched trainer.
                                Person senderObj = ConstantsOfApp.GetPerson();

                                // Messages open only when chat creation succeeds and returns a
                                // non-null Chat. Otherwise the click has no visible result.
                                ChatFragmentPresenter.createChat(context, receiverObj, senderObj, new OnSuccessfulListener<Chat>() {
                                    @Override
                                    public void OnSuccessful(boolean isSuccessful, Chat chatId) {
                                        if (isSuccessful){
                                            if (chatId != null){
                                                ((ContentActivity) context).LoadFragment(MessagesFragment.newInstance(chatId), false);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

            }
        });

        holder.select_trainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the chat button, selection needs no network call before the visitor
                // check.
                if (ContentActivity.isVisitor) {
                    ConstantsOfApp.CreateMessageDialog(context, R.string.must_be_login_register_title, R.string.must_be_login_register_body, R.string.ok
                            , R.string.cancel, new OnSuccessfulListener() {
                                @Override
                                public void OnSuccessful(boolean isSuccessful) {
                                    if (isSuccessful){

                                        AccountTypeFragment accountTypeFragment= AccountTypeFragment.newInstance();
                                        ((ContentActivity) context).LoadFragment(accountTypeFragment,true);
                                    }
                                }
                            });
                } else {
                    // The whole SuggestionResponse for this row is handed to the request form.
                    SubmitRequestFragment submitRequestFragment = SubmitRequestFragment.newInstance(myListData);
                    ((ContentActivity)context).LoadFragment(submitRequestFragment, false);
                }
            }
        });

        // The favourite area is hidden on every row this adapter binds.
        holder.layAddtoFavourite.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    /**
     * Looks up each view of the inflated item once, so binding a recycled row needs no
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView TrainerName, interview_currency, interview_price, online_currency, online_price, about;
        public TextView txtAddtoFavourite,trainer_qualification,trainer_country,trainer_year_of_exp,exp_label, qualification_label;
        public TextView chat_with_trainer, select_trainer;
        public ImageView imgAddtoFavourite,loc_label;
        public CircleImageView imgPerson;
        public LinearLayout layAddtoFavourite;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            TrainerName = itemView.findViewById(R.id.name_trainer_TextView_TrainersViewHolder);
            interview_currency = itemView.findViewById(R.id.interview_currency_TextView_TrainersViewHolder);
            interview_price = itemView.findViewById(R.id.interview_price_TextView_TrainersViewHolder);
            online_currency = itemView.findViewById(R.id.online_currency_TextView_TrainersViewHolder);
            online_price = itemView.findViewById(R.id.online_price_TextView_TrainersViewHolder);
            about = itemView.findViewById(R.id.about_trainer_TextView_TrainersViewHolder);
            txtAddtoFavourite=itemView.findViewById(R.id.txtAddtoFavourite);
            trainer_qualification=itemView.findViewById(R.id.trainer_qualification);
            trainer_country=itemView.findViewById(R.id.trainer_country);
            trainer_year_of_exp=itemView.findViewById(R.id.trainer_year_of_exp);
            exp_label=itemView.findViewById(R.id.exp_label);
            qualification_label=itemView.findViewById(R.id.qualification_label);

            chat_with_trainer = itemView.findViewById(R.id.continue_with_the_trainer_Button_TrainersViewHolder);
            select_trainer = itemView.findViewById(R.id.selection_of_trainer_Button_TrainersViewHolder);
            imgAddtoFavourite=itemView.findViewById(R.id.imgAddtoFavourite);
            loc_label=itemView.findViewById(R.id.loc_label);
            imgPerson=itemView.findViewById(R.id.photo_trainer_CircleImageView_TrainersViewHolder);
            layAddtoFavourite=itemView.findViewById(R.id.layAddtoFavourite);
        }
    }
}
