/*
 * Binds upcoming webinars to RecyclerView rows, with behaviour that changes for the "search"
 * section and for visitors. Each bind picks the webinar id and image URL according to the section,
 * fills in the name, tutor, reformatted start time and photo, and styles the favourite control
 * from the item's favourite status. Members can toggle the favourite through
 * SearchResultWebinarPresenterTwo, share the webinar, or join it through AddWebinarPresenter,
 * which returns a URL that launchChromeCustomTab opens. A favourite toggle writes the new status
 * back into the item and calls notifyDataSetChanged, so later binds match what the tap showed.
 * Visitors see no favourite control, and a tap on the row offers login or registration instead.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarUpComingListResponse;
import com.bravonia.halapro.Presenter.AddWebinarPresenter;
import com.bravonia.halapro.Presenter.SearchResultWebinarPresenterTwo;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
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

public class AdapterUpcoimgWebinar extends RecyclerView.Adapter<AdapterUpcoimgWebinar.ViewHolder> {


    /**
     * Used for Glide, colours, toasts and intents; the non-search unpaid-join path casts it to
     * ContentActivity.
     */
    private Context context;
    /**
     * One presenter per adapter, shared by every row's add and remove favourite calls.
     */
    SearchResultWebinarPresenterTwo objsearchResultWebinarPresenterTwo;
    private ArrayList<WebinarUpComingListResponse.WebinarUpcomingModel> arrayListItem;
    /**
     * "search" changes three things: which id getter is used, how the image URL is built, and how
     * an unpaid join reaches the payment screen.
     */
    private String page = "";
    /**
     * Shared by all binds; each bind overwrites it before the Glide call that reads it in that
     * same bind.
     */
    private String imageUrl = "";

    /**
     * section is stored as page and compared with equals during binding, so a null section throws
     * on the first bind.
     */
    public AdapterUpcoimgWebinar(Context mainActivity, ArrayList<WebinarUpComingListResponse.WebinarUpcomingModel> arrayList, String section) {
        this.context = mainActivity;
        this.arrayListItem = arrayList;
        this.objsearchResultWebinarPresenterTwo = new SearchResultWebinarPresenterTwo();
        this.page = section;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_upcoming_webinars, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final WebinarUpComingListResponse.WebinarUpcomingModel list = arrayListItem.get(position);
        // Logs only the webinar name, serialised to JSON.
        Log.e("Adapter response", new Gson().toJson(list.getWebinar_name()));
        int id = 0;
        // Search results take the id from getWebinat_id and prefix the image path with the English
        // image base; other sections use getWebinar_id and pass the image value to Glide as it is.
        if (page.equals("search")) {
            id = list.getWebinat_id();
            imageUrl = ConstantsOfApp.baseImageUrlEn + list.getTutor_profile_image();
        } else {
            id = list.getWebinar_id();
            imageUrl = list.getTutor_profile_image();
        }


        // The webinar name is always written; the tutor is cleared when the tutor's first name is absent.
        if (list.getTutor_Firstname() != null) {
            holder.SpecilaizationName.setText(list.getWebinar_name());
            holder.txtTutorName.setText(list.getTutor_Firstname());
        } else {
            holder.SpecilaizationName.setText(list.getWebinar_name());
            holder.txtTutorName.setText("");
        }

        // Date and time are joined with a space to fit onParseDate's "yyyy-MM-dd HH:mm:ss" input
        // pattern; if either is null, this bind does not set the time text.
        if (list.getStart_date() != null && list.getStart_time() != null) {
            String dateTime = onParseDate(list.getStart_date() + " " + list.getStart_time());
            holder.txtDateTime.setText(dateTime);
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_img_person_default);
        options.error(R.drawable.ic_img_person_default);
        // The placeholder shows while loading and the error drawable if the load fails.
        Glide.with(context).setDefaultRequestOptions(options).load(imageUrl).into(holder.imgPerson);

        // "true" gives the favourite colour and the label "Favourite", and any other non-null
        // value gives grey and "Add to Favourite". A null status leaves the styling as the view
        // already had it.
        if (list.getFavstatus() != null) {
            if (list.getFavstatus().equals("true") ) {
                holder.imgAddtoFavourite.setColorFilter(ContextCompat.getColor(context, R.color.fav_color),
                        android.graphics.PorterDuff.Mode.MULTIPLY);
                holder.txtAddtoFavourite.setTextColor(context.getResources().getColor(R.color.fav_color));
                holder.txtAddtoFavourite.setText("Favourite");
            } else {
                holder.imgAddtoFavourite.setColorFilter(ContextCompat.getColor(context, R.color.grayLightTreeColor),
                        android.graphics.PorterDuff.Mode.MULTIPLY);
                holder.txtAddtoFavourite.setTextColor(context.getResources().getColor(R.color.grayLightTreeColor));
                holder.txtAddtoFavourite.setText("Add to Favourite");
            }
        }

        // Visitors lose the favourite control and get a row-wide click; this branch wires no share
        // or join listeners.
        if (ContentActivity.isVisitor) {
            holder.layAddtoFavourite.setVisibility(View.GONE);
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
                                    // Restarts ContentActivity with the fragment name as an extra.
                                    // NEW_TASK together with CLEAR_TASK replaces the whole task,
                                    // so this works from any Context without a cast.
                                    if (isSuccessful) {
                                        Intent intent = new Intent(context, ContentActivity.class);
                                        intent.putExtra("fragment_name", "AccountTypeFragment");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(intent);

                                    }
                                }
                            });
                }
            });
        } else {
            // Copies id into a variable that is never reassigned, because the anonymous listeners
            // below can capture only effectively final locals and id is reassigned above.
            int webinar_id = id;
            holder.layAddtoFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice between add and remove uses the item's status at tap time, which
                    // the callbacks below update; a null status makes the tap do nothing.
                    if (list.getFavstatus() != null) {

                        if (list.getFavstatus().equals("true") ) {
                            // Sends the logged-in person's id and the webinar id as strings; the
                            // callback restyles the row whenever it runs and reads jsonObject
                            // without a null check.
                            objsearchResultWebinarPresenterTwo.fun_RemoveFromFavourite
                                    (
                                            context, true,
                                            ConstantsOfApp.GetPerson().getId() + "",
                                            webinar_id + "",
                                            new OnSuccessfulListener<JsonObject>() {
                                                @Override
                                                public void OnSuccessful(boolean isSuccessful, JsonObject jsonObject) {
                                                    jsonObject.get("message").getAsString();
                                                    Toast.makeText(context, "Add to Favourite", Toast.LENGTH_SHORT).show();
                                                    holder.imgAddtoFavourite.setColorFilter(ContextCompat.getColor(context, R.color.grayLightTreeColor),
                                                            android.graphics.PorterDuff.Mode.MULTIPLY);
                                                    holder.txtAddtoFavourite.setTextColor(context.getResources().getColor(R.color.grayLightTreeColor));
                                                    holder.txtAddtoFavourite.setText("Add to Favourite");
                                                    // The item is updated before notifyDataSetChanged,
                                                    // so rebinding every row reads "false" and keeps the
                                                    // grey styling set just above.
                                                    list.setFavstatus("false");
                                                    notifyDataSetChanged();

                                                }
                                            });
                        } else {
                            objsearchResultWebinarPresenterTwo.fun_AddToFavourite
                                    (
                                            context, true,
                                            ConstantsOfApp.GetPerson().getId() + "",
                                            webinar_id + "",
                                            new OnSuccessfulListener<JsonObject>() {
                                                @Override
                                                public void OnSuccessful(boolean isSuccessful, JsonObject jsonObject) {
                                                    jsonObject.get("message").getAsString();
                                                    // Confirms the add, then applies the favourite
                                                    // colour and label straight to this holder.
                                                    Toast.makeText(context, " Favourite", Toast.LENGTH_SHORT).show();

                                                    holder.imgAddtoFavourite.setColorFilter(ContextCompat.getColor(context, R.color.fav_color),
                                                            android.graphics.PorterDuff.Mode.MULTIPLY);
                                                    holder.txtAddtoFavourite.setTextColor(context.getResources().getColor(R.color.fav_color));
                                                    holder.txtAddtoFavourite.setText("Favourite");
                                                    // Setting "true" before the full refresh makes the
                                                    // rebind keep the favourite styling and makes the
                                                    // next tap choose the remove path.
                                                    list.setFavstatus("true");
                                                    notifyDataSetChanged();

                                                }
                                            });
                        }
                    }
                }
            });




            holder.txtShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; the
                        // text is the description, a newline, then the share URL.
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

                        // Exactly "0" counts as free and joins at once, using the
                        // section-dependent webinar_id; a null price throws, is caught below, and
                        // the tap does nothing.
                        if (list.getPrice().equals("0")) {
                            objAddWebinarPresenter.GetJoinWebinar(context, webinar_id + ""
                                    , true, new OnSuccessfulListener<JsonObject>() {
                                        @Override
                                        public void OnSuccessful(boolean isSuccessful, JsonObject jsonObject) {
                                            if (isSuccessful && jsonObject != null) {
                                                // On success the "data" string is the join URL to
                                                // open; status false toasts the server's "error"
                                                // text, and a true status with missing or null data
                                                // shows nothing.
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
                            // A priced webinar joins only when the paid status is "true"; any
                            // other value goes to payment, and null does nothing.
                            if (list.getPaid_staus() != null) {
                                if (list.getPaid_staus().equals("true")) {


                                    objAddWebinarPresenter.GetJoinWebinar(context, webinar_id + ""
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
                                    // From search, ContentActivity is restarted in a fresh task
                                    // with the PayPal fragment named in an extra; other sections
                                    // toast the low-balance message and load the fragment into the
                                    // current activity, which must be a ContentActivity.
                                    if (page.equals("search")) {

                                        Intent intent = new Intent(context, ContentActivity.class);
                                        intent.putExtra("fragment_name", "PayPalFragment");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, R.string.you_do_not_have_enough_cash_to_apply_requests_please_add_money_to_your_account_and_re_apply_requests, Toast.LENGTH_SHORT).show();
                                        ((ContentActivity) Objects.requireNonNull(context)).LoadFragment(PayPalFragment.newInstance(), false);

                                    }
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
     * Parses with the 24-hour pattern and formats in 12-hour form with an AM/PM marker; for
     * example a time part of 09:05:00 becomes 09:05 followed by the locale's AM marker, and the
     * date part is unchanged. A ParseException is printed and null is returned.
     */
    public String onParseDate(String requiredTime) {
        String convTime = null;

        // This formatter reads the incoming string; the next one produces the displayed text.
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
     * Caches each row's views once, at inflation; the favourite fields are package-private and
     * used only by this adapter's binding and callbacks.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView SpecilaizationName;
        public TextView txtTutorName;
        public TextView txtDateTime;
        public TextView txtJoinWebinar;
        public TextView txtShare;
        /**
         * Container for the favourite icon and label; it is the click target for members and is
         * hidden for visitors.
         */
        LinearLayout layAddtoFavourite;
        ImageView imgAddtoFavourite;
        TextView txtAddtoFavourite;

        CircleImageView imgPerson;

        public ViewHolder(View itemView) {
            super(itemView);

            SpecilaizationName = itemView.findViewById(R.id.txtSpecilaizationName);
            txtTutorName = itemView.findViewById(R.id.txtTutorName);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
            txtJoinWebinar = itemView.findViewById(R.id.txtJoinWebinar);
            txtShare = itemView.findViewById(R.id.txtShare);
            layAddtoFavourite = itemView.findViewById(R.id.layAddtoFavourite);
            imgAddtoFavourite = itemView.findViewById(R.id.imgAddtoFavourite);
            txtAddtoFavourite = itemView.findViewById(R.id.txtAddtoFavourite);
            imgPerson = itemView.findViewById(R.id.imgPerson);
        }
    }

    /**
     * Opens the URL in a Custom Tab tied to ConstantsOfApp.CHROME_PACKAGE_NAME; any exception
     * during launch is printed and shown as a generic toast.
     */
    private void launchChromeCustomTab(String url) {

        try {
            Uri uri = Uri.parse(url);

            //Broadcast Intent to Receive the Intent from the Custom Tab
            Intent actionIntent = new Intent(context, CustomTabReceiver.class);
            // The "Close" menu item sends this broadcast to CustomTabReceiver; FLAG_IMMUTABLE
            // meets Android 12's mutability rule, and request code 0 with an equal intent means
            // launches share one PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, actionIntent, PendingIntent.FLAG_IMMUTABLE);

            //Build the Custom Tabs Intent.
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.addMenuItem("Close", pendingIntent);

            //Build the custom Tabs Intent
            builder.setUrlBarHidingEnabled(false);
            CustomTabsIntent customTabsIntent = builder.build();
            // Setting the package makes only that browser open the tab; CLEAR_TOP and NO_HISTORY
            // keep the tab's activity from staying in the back stack after the user leaves it.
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
