/*
 * Fetches notifications from the server and keeps the unread count shown by ContentActivity
 * current. GetNotifications adds a page of results to a fragment's adapter.
 * GetNotificationsUnReadOrMarkRead either reads the unread count or marks everything read, then
 * pushes the returned count to the activity. MarkNotificationRead marks one item and then chains
 * into the unread-count request. All three use the shared ConstantsOfApp.halaProAPI and report
 * their outcome asynchronously through OnSuccessfulListener.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.LoginRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.NotificationsRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.NotificationsFragment.NotificationsFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragmentPresenter {

    /**
     * Requests one page and hands its list to the fragment's adapter through addAll, so pages 1,
     * 2, 3 all feed the same adapter. notificationsAdapter must exist when the reply arrives,
     * because the callback dereferences it.
     */
    public void GetNotifications(Context context, final NotificationsFragment notificationsFragment, int page, boolean isProgress, final OnSuccessfulListener onSuccessfulListener){
        final String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        // An empty token ends the call before any dialog or request is made, and the listener is
        // never invoked.
        if (authorizationToken.isEmpty())
            return;
        if (isProgress)
            ConstantsOfApp.ShowProgressDialog(context);
        ConstantsOfApp.halaProAPI.GetNotifications(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY, page).enqueue(new Callback<NotificationsRetrofitResponse>() {
            @Override
            public void onResponse(Call<NotificationsRetrofitResponse> call, Response<NotificationsRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    Log.e("Notification ", ConstantsOfApp.getJson(response.body()));
                    // On a 2xx status the body is read without a null check, so the server must
                    // send one on success.
                    notificationsFragment.notificationsAdapter.addAll(response.body().getNotificationHalaProList());
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(true);
                }else {
                    // Concatenating with "" makes a null status message print as "null" instead of
                    // throwing.
                    Toast toast = Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT);
                    toast.show();
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<NotificationsRetrofitResponse> call, Throwable t) {
                // Reached when no HTTP response was produced, such as lost connectivity, so only
                // the generic connection message is shown.
                Toast toast = Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT);
                toast.show();
                t.printStackTrace();
                if (onSuccessfulListener!=null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * type selects the endpoint: 1 fetches the unread count, and any other value, for example 0 or
     * 2, marks all read. Both replies supply getCount for SetNotificationCount.
     */
    public void GetNotificationsUnReadOrMarkRead(final Context context, int type, final OnSuccessfulListener onSuccessfulListener){
        final String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty())
            return;
        Call<NotificationsRetrofitResponse> call;
        if (type == 1)
            call = ConstantsOfApp.halaProAPI.GetNotificationsUnRead(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY);
        else
            call = ConstantsOfApp.halaProAPI.MarkNotificationsRead(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY);
        call.enqueue(new Callback<NotificationsRetrofitResponse>() {
            @Override
            public void onResponse(Call<NotificationsRetrofitResponse> call, Response<NotificationsRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    // The globally held ContentActivity is preferred; the context is used only
                    // when it is itself a ContentActivity. If neither applies, the count is
                    // dropped but the listener still gets true.
                    if (ConstantsOfApp.contentActivity != null)
                        ConstantsOfApp.contentActivity.SetNotificationCount(response.body().getCount());
                    else if (context instanceof ContentActivity)
                        ((ContentActivity)context).SetNotificationCount(response.body().getCount());
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(true);
                } else {
                    // Unlike GetNotifications, an HTTP error here shows no toast.
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(false);
                }
            }

            @Override
            public void onFailure(Call<NotificationsRetrofitResponse> call, Throwable t) {
                Toast toast = Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT);
                toast.show();
                t.printStackTrace();
                if (onSuccessfulListener!=null)
                    onSuccessfulListener.OnSuccessful(false);
            }
        });
    }

    public void MarkNotificationRead(final Context context, String notificationId, final OnSuccessfulListener onSuccessfulListener){
        final String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty())
            return;
        ConstantsOfApp.halaProAPI.MarkNotificationRead(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY, notificationId).enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    // Refreshes the count with type 1 and no listener. The caller's listener fires
                    // right after this request is queued, before the new count arrives.
                    GetNotificationsUnReadOrMarkRead(context, 1, null);
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(true);
                } else {
                    if (onSuccessfulListener!=null)
                        onSuccessfulListener.OnSuccessful(false);
                }
            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                Toast toast = Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT);
                toast.show();
                t.printStackTrace();
                if (onSuccessfulListener!=null)
                    onSuccessfulListener.OnSuccessful(false);
            }
        });
    }

}
