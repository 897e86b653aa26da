/*
 * Shows upcoming-webinar suggestions in a RecyclerView, filling each row with the webinar name,
 * the tutor's name, a reformatted start time and the tutor's photo. What a row does depends on the
 * static ContentActivity.isVisitor flag, read at bind time. Visitors get a row-wide click that
 * asks them to log in or register, and members get share and join actions. Joining calls
 * AddWebinarPresenter.GetJoinWebinar for free or already-paid webinars and opens the returned URL
 * through launchChromeCustomTab. An unpaid webinar sends the user to the PayPal screen instead.
 */
package com.bravonia.halapro.UI.Fragment.Webinar;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarUpComingListResponse;
import com.bravonia.halapro.Presenter.AddWebinarPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.PaymentMethodsFragment.PayPalFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.services.CustomTabReceiver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class AdapterSuggestionsForYou extends RecyclerView.Adapter<AdapterSuggestionsForYou.ViewHolder> {


    /**
     * Used for Glide, dialogs, intents and toasts; the visitor and unpaid-join paths cast it to
     * ContentActivity, so it must be that activity when those paths run.
     */
    private Context context;

    /**
     * Holds the list reference the caller passed in; onBindViewHolder reads it by position and
     * getItemCount reports its size.
     */
    private ArrayList<WebinarUpComingListResponse.WebinarUpcomingModel> arrayListItem;

    public AdapterSuggestionsForYou(Context mainActivity, ArrayList<WebinarUpComingListResponse.WebinarUpcomingModel> arrayList) {
        this.context = mainActivity;
        this.arrayListItem = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_suggestions_for_you, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final WebinarUpComingListResponse.WebinarUpcomingModel list = arrayListItem.get(position);

        // Display errors in this block are printed and swallowed, so a malformed item still gets
        // its click listeners set up below.
        try {

            holder.SpecilaizationName.setText(list.getWebinar_name());

            // When the last name is null only the first name is shown, which avoids a trailing "
            // null" from string concatenation.
            if (list.getTutor_LastName() != null)
                holder.txtTutorName.setText(list.getTutor_Firstname() + " " + list.getTutor_LastName());
            else
                holder.txtTutorName.setText(list.getTutor_Firstname());

            // Date and time are joined with a space to fit the "yyyy-MM-dd HH:mm:ss" pattern that
            // onParseDate reads; if either part is null, this bind does not set the time text.
            if (list.getStart_date() != null && list.getStart_time() != null) {
                String dateTime = onParseDate(list.getStart_date() + " " + list.getStart_time());
                holder.txtDateTime.setText(dateTime);
            }



            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_img_person_default);
            options.error(R.drawable.ic_img_person_default);
            options.fallback(R.drawable.img_photo_person);
            // The placeholder shows while the image loads and the error drawable if the load
            // fails; the URL is the English image base followed by the tutor's image path.
            Glide.with(context)
                    .setDefaultRequestOptions(options)
                    .load(ConstantsOfApp.baseImageUrlEn + list.getTutor_profile_image())
                    .into(holder.imgPerson);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // For visitors only the row itself gets a listener; this branch wires neither the share
        // nor the join button.
        if (ContentActivity.isVisitor) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ConstantsOfApp.CreateMessageDialog(context,
                            R.string.must_be_login_register_title,
                            R.string.must_be_login_register_body,
                            R.string.ok, R.string.cancel,
                            new OnSuccessfulListener() {
                                @Override
                                public void OnSuccessful(boolean isSuccessful) {
                                    // Only the positive button (isSuccessful true) moves to the
                                    // account-type screen; cancel leaves the user on the list.
                                    if (isSuccessful)
                                        ((ContentActivity) context).LoadFragment(AccountTypeFragment.newInstance(), true);
                                }
                            });
                }
            });


        } else {

            holder.txtShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that may not be an
                        // activity; the shared text is the description, a newline, then the share
                        // URL.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, list.getWebinar_name());
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, list.getWebinar_description() + "\n" + list.getShare_url());
                        context.startActivity(sharingIntent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            holder.txtJoinWebinar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        AddWebinarPresenter objAddWebinarPresenter = new AddWebinarPresenter();
                        // A price of exactly "0" counts as free and joins directly; a null price
                        // throws here, is caught below, and the tap does nothing.
                        if (list.getPrice().equals("0")) {
                            Log.e("Weinar data",new Gson().toJson(list));
                            objAddWebinarPresenter.GetJoinWebinar(context, list.getWebinar_id() + ""
                                    , true, new OnSuccessfulListener<JsonObject>() {
                                        @Override
                                        public void OnSuccessful(boolean isSuccessful, JsonObject jsonObject) {
                                            if (isSuccessful && jsonObject != null) {
                                                // On success the "data" field holds the join URL;
                                                // when status is false the server's "error" text is
                                                // toasted. If status is true but data is missing or
                                                // JSON null, nothing is shown.
                                                if (jsonObject.get("status").getAsBoolean()) {
                                                    if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull()) {
                                                        String url = jsonObject.get("data").getAsString();
                                                        launchChromeCustomTab(url);

                                                    }
                                                } else
                                                    Toast.makeText(context, jsonObject.get("error").getAsString() + "", Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                    });


                        } else {
                            // For a priced webinar, a paid status of "true" joins as a free one
                            // does, any other value sends the user to payment, and a null status
                            // makes the tap do nothing.
                            if (list.getPaid_staus() != null) {
                                if (list.getPaid_staus().equals("true")) {

                                    Log.e("Weinar data",new Gson().toJson(list));
                                    objAddWebinarPresenter.GetJoinWebinar(context, list.getWebinar_id() + ""
                                            , true, new OnSuccessfulListener<JsonObject>() {
                                                @Override
                                                public void OnSuccessful(boolean isSuccessful, JsonObject jsonObject) {
                                                    if (isSuccessful && jsonObject != null) {
                                                        if (jsonObject.get("status").getAsBoolean()) {
                                                            if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull()) {
                                                                String url = jsonObject.get("data").getAsString();
                                                                launchChromeCustomTab(url);

                                                            }

                                                        } else
                                                            Toast.makeText(context, jsonObject.get("error").getAsString() + "", Toast.LENGTH_SHORT).show();

                                                    }
                                                }
                                            });


                                } else {
                                    Log.e("Weinar data",new Gson().toJson(list));
                                    // The toast asks the user to add money, then the PayPal
                                    // fragment is loaded into the current ContentActivity.
                                    Toast.makeText(context, R.string.you_do_not_have_enough_cash_to_apply_requests_please_add_money_to_your_account_and_re_apply_requests, Toast.LENGTH_SHORT).show();
                                    ((ContentActivity) Objects.requireNonNull(context)).LoadFragment(PayPalFragment.newInstance(), false);
                                }
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });

        }

    }


    /**
     * Reads the input with the 24-hour pattern and writes it back in 12-hour form with an AM/PM
     * marker. For example, a time part of 14:30:00 becomes 02:30 followed by the locale's PM
     * marker, and the date part is unchanged. On a ParseException the trace is printed and null is
     * returned.
     */
    public String onParseDate(String requiredTime) {
        String convTime = null;

        // This formatter is the one that parses the incoming string; the next one produces the
        // displayed text.
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");

        Date date;
        try {
            date = displayFormat.parse(requiredTime);
            convTime = parseFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convTime;
    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        public TextView SpecilaizationName;
        public TextView txtTutorName;
        public TextView txtDateTime;
        public TextView txtJoinWebinar;
        public TextView txtShare;
        public CircleImageView imgPerson;

        public ViewHolder(View itemView) {
            super(itemView);
            SpecilaizationName= itemView.findViewById(R.id.txtSpecilaizationName);
            txtTutorName= itemView.findViewById(R.id.txtTutorName);
            txtDateTime= itemView.findViewById(R.id.txtDateTime);
            txtJoinWebinar= itemView.findViewById(R.id.txtJoinWebinar);
            txtShare= itemView.findViewById(R.id.txtShare);
            imgPerson= itemView.findViewById(R.id.imgPerson);

        }
    }


    /**
     * Opens the URL in a Custom Tab tied to ConstantsOfApp.CHROME_PACKAGE_NAME; if the launch
     * throws, for example because no activity in that package can open the URL, a generic toast is
     * shown.
     */
    private void launchChromeCustomTab(String url) {

        try {
            Uri uri = Uri.parse(url);

            //Broadcast Intent to Receive the Intent from the Custom Tab
            Intent actionIntent=new Intent(context, CustomTabReceiver.class);
            // The "Close" menu item sends this broadcast to CustomTabReceiver. FLAG_IMMUTABLE
            // meets Android 12's rule that every PendingIntent declare its mutability, and request
            // code 0 with an equal intent means launches share one PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0,actionIntent,PendingIntent.FLAG_IMMUTABLE);

            //Build the Custom Tabs Intent.
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.addMenuItem("Close",pendingIntent);
            builder.setUrlBarHidingEnabled(false);

            //Build the custom Tabs Intent
            CustomTabsIntent customTabsIntent = builder.build();
            // Setting the package makes that one browser open the tab instead of the user's
            // default; FLAG_ACTIVITY_NO_HISTORY keeps the tab out of the back stack once the user
            // leaves it.
            customTabsIntent.intent.setPackage(ConstantsOfApp.CHROME_PACKAGE_NAME);
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            customTabsIntent.launchUrl(context, uri);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}
