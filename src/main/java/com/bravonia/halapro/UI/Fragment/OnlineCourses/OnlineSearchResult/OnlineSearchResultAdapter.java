/*
 * Binds online course search results into rows that show the course title, tutor name, price,
 * first specialization, description and tutor photo, and decides what a row tap does. Each bind
 * first resets the row's texts and image, then fills them inside one try block, so a failure
 * leaves the row showing the reset values. The tap handler reads the static visitor flag of
 * ContentActivity at bind time. Visitors get a login prompt that leads to account type selection.
 * Other users open the course's list screen when the course is free or already paid, and the
 * PayPal screen otherwise.
 */
package com.bravonia.halapro.UI.Fragment.OnlineCourses.OnlineSearchResult;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.OnlineSearchModel;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.OnlineCourses.OnlineCorrespondingListFragment;
import com.bravonia.halapro.UI.Fragment.PaymentMethodsFragment.PayPalFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

public class OnlineSearchResultAdapter extends RecyclerView.Adapter<OnlineSearchResultAdapter.ViewHolder> {
    /**
     * Rows are read from this list by position. The reference is kept as passed, so its size is
     * what getItemCount reports.
     */
    private ArrayList<OnlineSearchModel> arrayListItem;
    /**
     * Used for Glide, string lookup, toasts and dialogs, and cast to ContentActivity to switch
     * fragments, so it must be that activity for taps to work.
     */
    private Context context;

    public OnlineSearchResultAdapter(Context context, ArrayList<OnlineSearchModel> arrayListItem) {
        this.context = context;
        this.arrayListItem = arrayListItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_online_search_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final OnlineSearchModel myListData = arrayListItem.get(position);
        // Every field is reset first because holders are reused; if a later step throws or skips a
        // field, the row would otherwise keep the previous item's text.
        holder.txtTutorName.setText("");
        holder.txtCurrencyPrice.setText("");
        holder.txtSpecializationName.setText("");
        holder.txtDescription.setText("");
        // Cancels any pending Glide load on this view so an earlier request cannot finish on the
        // reused row.
        Glide.with(context).clear(holder.imgPerson);
        holder.imgPerson.setImageResource(R.drawable.ic_img_person_default);
        try {
            holder.txtCourseName.setText(myListData.getTitle());
            Log.e("OnlineAapter", new Gson().toJson(myListData));
            // Only the last name is checked; when it is null the first name is shown alone,
            // instead of text ending in the word null.
            if (myListData.getTutor_LastName() != null) {
                String tutorName = myListData.getTutor_Firstname() + " " + myListData.getTutor_LastName();
                holder.txtTutorName.setText(tutorName);
            } else {
                String tutorName = myListData.getTutor_Firstname();
                holder.txtTutorName.setText(tutorName);
            }

            // Price is compared as the exact string "0.00". Any other form, such as "0", is shown
            // as currency plus amount, e.g. "USD 15.00".
            if (myListData.getAmount().equals("0.00")) {
                holder.txtCurrencyPrice.setText("free");
            } else {
                holder.txtCurrencyPrice.setText(myListData.getCurrency() + " " + myListData.getAmount());
            }
            // Only the first entry of the first inner list is shown; a null or empty outer list
            // leaves the field blank.
            if (myListData.getSpecialization() != null && myListData.getSpecialization().size() != 0) {
                holder.txtSpecializationName.setText(myListData.getSpecialization().get(0).get(0).getName_en());
            }
            holder.txtDescription.setText(context.getString(R.string.description) + " : " + (myListData.getDescription()));

            // Placeholder and error both use the default person drawable, so a missing or failing
            // image URL still shows it.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_img_person_default);
            requestOptions.error(R.drawable.ic_img_person_default);

            Glide.with(context).setDefaultRequestOptions(requestOptions).load(myListData.getImage_url()).into(holder.imgPerson);


        } catch (Exception e) {
            e.printStackTrace();

        }
        // The listener is set outside the try so a row gets a tap handler even when filling fails.
        // It is replaced on every bind so it refers to this position's item.
        if (ContentActivity.isVisitor) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnSuccessfulListener onSuccessfulListener = new OnSuccessfulListener() {
                        @Override
                        public void OnSuccessful(boolean status) {
                            // Only a true status opens account type selection; otherwise the tap
                            // does nothing further.
                            if (status) {
                                ((ContentActivity) context).LoadFragment(AccountTypeFragment.newInstance(), true);
                            }
                        }
                    };

                    ConstantsOfApp.CreateMessageDialog(context, R.string.must_be_login_register_title, R.string.must_be_login_register_body, R.string.ok, R.string.cancel, onSuccessfulListener);
                }
            });
        } else {
            holder.itemView.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Free courses open the corresponding list directly, passing the user id and
                   // course id as strings. Priced courses need a paid status of exactly "true" to
                   // get the same screen.
                   if (myListData.getAmount().equals("0.00")) {
                        ((ContentActivity) Objects.requireNonNull(context)).LoadFragment(OnlineCorrespondingListFragment.newInstance("" + myListData.getUser_id(), "" + myListData.getId()), false);
                    } else {
                        if (myListData.getPaid_staus().equals("true")) {
                            // Course already paid
                            ((ContentActivity) Objects.requireNonNull(context)).LoadFragment(OnlineCorrespondingListFragment.newInstance("" + myListData.getUser_id(), "" + myListData.getId()), false);
                        } else {
                            // An unpaid course shows a toast and then opens the PayPal screen.
                            Toast.makeText(context, R.string.you_do_not_have_enough_cash_to_apply_requests_please_add_money_to_your_account_and_re_apply_requests, Toast.LENGTH_SHORT).show();
                            ((ContentActivity) Objects.requireNonNull(context)).LoadFragment(PayPalFragment.newInstance(), false);
                        }
                    }
                }
            }));
        }
    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binds do not repeat findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPerson;
        TextView txtCourseName, txtTutorName, txtCurrencyPrice, txtSpecializationName, txtDescription, txtJoinPay;
        LinearLayout lay;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPerson = itemView.findViewById(R.id.imgPerson);
            txtCourseName = itemView.findViewById(R.id.txtCourseName);
            txtTutorName = itemView.findViewById(R.id.txtTutorName);
            txtCurrencyPrice = itemView.findViewById(R.id.txtCurrencyPrice);
            txtSpecializationName = itemView.findViewById(R.id.txtSpecializationName);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            txtJoinPay = itemView.findViewById(R.id.txtJoinPay);
            lay = itemView.findViewById(R.id.lay);
        }
    }

}
