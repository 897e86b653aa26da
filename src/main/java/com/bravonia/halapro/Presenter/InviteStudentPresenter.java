/*
 * Sends a webinar invitation to one e-mail address, building the request from an
 * InviteStudentDialog. It takes the typed e-mail and description from the dialog, plus the webinar
 * id, price and name of the dialog's list item. The result reaches the caller through
 * OnSuccessfulListener, with the parsed InviteStudentModel on a 2xx reply and null otherwise.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.InviteStudentModel;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.Dialog.InviteStudentDialog;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteStudentPresenter {

    /**
     * Returns at once when no auth token is stored: no dialog, no request and no listener call, so
     * a caller waiting on the listener hears nothing. showdialog only controls showing the dialog,
     * and both callbacks dismiss it either way.
     */
    public static void GetInviteStudent(final Context context, InviteStudentDialog inviteStudentDialog, boolean showdialog, final OnSuccessfulListener onSuccessfulListener) {
        String auth_token = ConstantsOfApp.GetAuthorizationToken();

        if (auth_token.isEmpty())
            return;

        if (showdialog) {
            //start ProgressDialog
            ConstantsOfApp.ShowProgressDialog(context);
        }
        String email = inviteStudentDialog.edtEmail.getText().toString();


        HalaProAPI webAPIRetrofitInterface = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);

        Log.e("GetInviteStudent", "getWebinar_id : " + inviteStudentDialog.list.getWebinar_id());
        Log.e("GetInviteStudent", "edtDescription : " + inviteStudentDialog.edtDescription.getText().toString());
        Log.e("GetInviteStudent", "getPrice : " + inviteStudentDialog.list.getPrice());
        Log.e("GetInviteStudent", "getWebinar_name :" + inviteStudentDialog.list.getWebinar_name());
        Log.e("GetInviteStudent", "Language :" + ConstantsOfApp.ChooseLanguage());
        // Each value is prefixed with "" so it goes out as a String, and a null value becomes the
        // text "null". The token and the language code from ConstantsOfApp.ChooseLanguage() go
        // with every request.
        Call<InviteStudentModel> call = webAPIRetrofitInterface.GetInviteStudent(auth_token, ConstantsOfApp.ChooseLanguage(), "" + inviteStudentDialog.list.getWebinar_id(), email, "" + inviteStudentDialog.edtDescription.getText().toString(), "" + inviteStudentDialog.list.getPrice(), "" + inviteStudentDialog.list.getWebinar_name());

        call.enqueue(new Callback<InviteStudentModel>() {
            @Override
            public void onResponse(Call<InviteStudentModel> call, Response<InviteStudentModel> response) {

                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }
                } else {
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false, null);
                    }
                }

                // End ProgressDialog
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<InviteStudentModel> call, Throwable throwable) {

                // Only a network failure shows a toast. A non-2xx reply above stays silent and
                // just reports false with a null model.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();

                throwable.printStackTrace();

                Log.e("throwable", "" + throwable);

                if (onSuccessfulListener != null) {
                    onSuccessfulListener.OnSuccessful(false, null);
                }

                // End ProgressDialog
                ConstantsOfApp.DismissProgressDialog();

            }
        });

    }


}
