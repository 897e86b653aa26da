/*
 * Binds a tutor's webinars (SearchResultWebinarModel) into cards and wires each card's actions.
 * For every row, onBindViewHolder sets the name, status and participant count. It then compares
 * the current time with the webinar's start date and time, showing a start button once the start
 * has passed and an edit icon before that. Start asks AddWebinarPresenter.GetJoinWebinar for a
 * link, and a reply with status true and data opens that link through launchChromeCustomTab. The
 * other controls launch AddWebinarActivity in edit mode, ParticipantDialogActivity, or
 * InviteStudentDialog. The adapter keeps the context and list it is given and reads rows straight
 * from that list.
 */
package com.bravonia.halapro.UI.Fragment.Webinar.Tutor;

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

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.SearchResultWebinarModel;
import com.bravonia.halapro.Presenter.AddWebinarPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.AddWebinarActivity;
import com.bravonia.halapro.UI.Activity.Dialog.InviteStudentDialog;
import com.bravonia.halapro.UI.Activity.Dialog.Participant.ParticipantDialogActivity;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.services.CustomTabReceiver;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AdapterWebinarList extends RecyclerView.Adapter<AdapterWebinarList.ViewHolder> {
    /**
     * Read directly by getItemCount and onBindViewHolder; a null list would fail at the first
     * layout pass.
     */
    private ArrayList<SearchResultWebinarModel> arrayListItem;
    private Context context;

    public AdapterWebinarList(Context context, ArrayList<SearchResultWebinarModel> arrayListItem) {
        this.context = context;
        this.arrayListItem = arrayListItem;
    }

    /**
     * Holds the views found once per inflated row, so rebinding a recycled row does not repeat the
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView CourseName, txtStatus, txtParticipantCount, txtInviteStudent;
        public LinearLayout layParticipantCount;
        public ImageView imgEditWebinar;
        public CardView txtStart;

        public ViewHolder(View view) {
            super(view);
            CourseName = view.findViewById(R.id.txtCourseName);
            layParticipantCount = view.findViewById(R.id.layParticipantCount);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtInviteStudent = view.findViewById(R.id.txtInviteStudent);
            txtParticipantCount = view.findViewById(R.id.txtParticipantCount);
            imgEditWebinar = view.findViewById(R.id.imgEditWebinar);
            txtStart = view.findViewById(R.id.txtStart);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so the row gets proper layout params, but not attached, because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_webinar_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only the "open" status sets text. For other statuses the status text is cleared.
        final SearchResultWebinarModel model = arrayListItem.get(position);
        // The string concatenation turns the value into text, so a null name appears as "null".
        holder.CourseName.setText("" + model.getWebinar_name());
        Log.e("StatusWebinar", model.getStatus());
        if ("open".equals(model.getStatus())) {
            holder.txtStatus.setText(context.getResources().getString(R.string.open));
        } else {
            holder.txtStatus.setText("");
        }
        holder.txtParticipantCount.setText("" + model.getParticipant_count());

        // The current time is formatted here and parsed back at the comparison, so both sides go
        // through the same yyyy-MM-dd HH:mm:ss pattern and are compared at whole-second precision.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String current_date = df.format(c);

        // The start date and start time are joined with a space, so together they must match
        // yyyy-MM-dd HH:mm:ss. Any other shape makes the parse below throw ParseException.
        String webinar_date = model.getStart_date() + " " + model.getStart_time();

        Log.e("current_date", "" + current_date);
        Log.e("webinar_date", "" + webinar_date);

        // No locale is given, so the default locale is used, as with df above.
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {

            Date date1 = dates.parse(current_date);
            Date date2 = dates.parse(webinar_date);

            // after is strict: when the current second equals the start second, date1.after(date2)
            // is false, so the edit icon still shows and the start button stays hidden.
            if (date1.after(date2)) {
                holder.txtStart.setVisibility(View.VISIBLE);
                holder.imgEditWebinar.setVisibility(View.GONE);

            } else {
                holder.txtStart.setVisibility(View.GONE);
                holder.imgEditWebinar.setVisibility(View.VISIBLE);

            }

        } catch (ParseException e) {
            // On a parse failure neither branch runs, so the start button and edit icon keep the
            // visibility the row already had, either from the layout or from an earlier item bound
            // to this recycled holder.
            e.printStackTrace();
        }

        // A new listener is set on every bind and captures this row's model, so a recycled holder
        // always acts on the item it currently shows.
        holder.txtStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // open webinar link
                try {
                    AddWebinarPresenter addWebinarPresenter = new AddWebinarPresenter();
                    addWebinarPresenter.GetJoinWebinar(context, model.getWebinar_id() + "", true, new OnSuccessfulListener<JsonObject>() {
                        @Override
                        public void OnSuccessful(boolean isSuccessful, JsonObject object) {
                            if (isSuccessful && object != null) {
                                // The reply is read as JSON with a boolean "status"; on success
                                // "data" holds the link, and otherwise "error" holds the message
                                // shown in the toast.
                                if (object.get("status").getAsBoolean()) {
                                    // A missing or JSON-null "data" field means nothing opens and
                                    // no message appears.
                                    if (object.has("data") && !object.get("data").isJsonNull())
                                        launchChromeCustomTab(object.get("data").getAsString());
                                } else {
                                    Toast.makeText(context, "" + object.get("error").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        holder.imgEditWebinar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddWebinarActivity.class);
                // NEW_TASK lets startActivity work from whatever Context the adapter was given,
                // including one that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("page", "edit");
                // The whole model travels as an extra, which Intent.putExtra accepts only for
                // Serializable or Parcelable types.
                intent.putExtra("webinarObj", model);
                context.startActivity(intent);
            }
        });

        holder.layParticipantCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With zero participants the tap does nothing, so the participant dialog is never
                // opened empty.
                if (model.getParticipant_count() != 0 ) {
                    Intent intent = new Intent(context, ParticipantDialogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("webinar_id", model.getWebinar_id() + "");
                    context.startActivity(intent);
                }
            }
        });

        holder.txtInviteStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InviteStudentDialog.class);
                intent.putExtra("webinarObj", model);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    /**
     * Opens the join link in a Custom Tab restricted to the Chrome package named in
     * ConstantsOfApp. The tab carries a "Close" menu item that broadcasts to CustomTabReceiver.
     * Any failure, such as that package not being installed, is caught and shown as a toast.
     */
    private void launchChromeCustomTab(String mLink) {
        try {
            Uri webpage = Uri.parse(mLink);
            Intent intent = new Intent(context, CustomTabReceiver.class);
            // Request code 0 with the same target means every row reuses one PendingIntent.
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.addMenuItem("Close", pendingIntent);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setPackage(ConstantsOfApp.CHROME_PACKAGE_NAME);
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NO_HISTORY keeps the tab out of the back stack once the user leaves it.
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            customTabsIntent.launchUrl(context, webpage);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}
