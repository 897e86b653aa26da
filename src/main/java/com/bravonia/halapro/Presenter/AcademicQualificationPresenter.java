/*
 * Requests the user's academic qualifications with the stored authorization token and hands the
 * parsed reply to the listener. The progress dialog may be shown before the call, and it is
 * dismissed in every callback path.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.GetQualificationResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcademicQualificationPresenter {

	public void getAcademicQualification(Context context , boolean showPd,  final OnSuccessfulListener onSuccessfulListener) {
		final String token = ConstantsOfApp.GetAuthorizationToken();
		// With no token the method returns before any request and never calls the listener, so a
		// caller waiting for a result gets none.
		if (token.isEmpty())
			return;
		// showPd only controls whether the dialog is shown; both callbacks dismiss it either way.
		if (showPd)
			ConstantsOfApp.ShowProgressDialog(context);
		// A fresh API proxy is built from RetrofitClientInstance instead of using the shared one,
		// and the language is fixed to ConstantsOfApp.EN.
		RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class). GetAcademic_Qualifications(token, ConstantsOfApp.EN).enqueue(new Callback<GetQualificationResponse>() {
			@Override
			public void onResponse(Call<GetQualificationResponse> call, Response<GetQualificationResponse> response) {
				if (response.isSuccessful()) {
					// The URL and body logging sits inside this check, so it runs only when a
					// listener is present.
					if (onSuccessfulListener != null) {

						Log.e("URL",ConstantsOfApp.getJson(response.raw().request().url())  );
						Log.e("Qualification",ConstantsOfApp.getJson(response.body()));
						onSuccessfulListener.OnSuccessful(true, response.body());
					}
				} else {
					// Non-2xx replies show the HTTP reason phrase; the empty-string prefix turns a
					// null message into the text "null".
					Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
					if (onSuccessfulListener != null) {
						onSuccessfulListener.OnSuccessful(false);
					}
				}
				ConstantsOfApp.DismissProgressDialog();
			}

			@Override
			public void onFailure( Call<GetQualificationResponse> call,  Throwable t) {
				Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
				t.printStackTrace();
				if (onSuccessfulListener != null) {
					onSuccessfulListener.OnSuccessful(false);
				}
				ConstantsOfApp.DismissProgressDialog();
			}
		});
	}


}
