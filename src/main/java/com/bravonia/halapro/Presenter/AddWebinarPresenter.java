/*
 * Static request helpers for webinar screens. They send a creation notice by email, create or edit
 * a webinar from the form fields of AddWebinarActivity, join a webinar, and load a tutor's
 * profile. Each may show the shared progress dialog, enqueues a Retrofit call, dismisses the
 * dialog in both callbacks and reports through the optional listener. The token-based methods
 * return silently, with no callback, when the stored token is empty. The edit call also needs the
 * activity's list entry to be set, because it reads the webinar id and status from it.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.ProfileRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.AddWebinarActivity;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddWebinarPresenter {

	/**
	 * No token check is made here, and a non-2xx reply gives the listener false without a toast.
	 * The request body holds fixed title and content text plus the recipient email passed in.
	 */
	public static void GetNotificationMessage(Context context, boolean showPd, String title ,String email,  final OnSuccessfulListener onSuccessfulListener) {
		if (showPd)
			ConstantsOfApp.ShowProgressDialog( context);
		HalaProAPI halaProAPI = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
		JsonObject jsonObject = new JsonObject(  );
		jsonObject.addProperty("title","You have created a  Webinar");
		jsonObject.addProperty("content","You have created a  Webinar");
		jsonObject.addProperty("to_email",email);
		// Logs the outgoing body under the Response tag, the same tag used later for the reply.
		Log.e("Response",new Gson().toJson( jsonObject ));
		halaProAPI.GetMessageNotification(jsonObject)
			.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
					if (response.isSuccessful()) {
						if (onSuccessfulListener != null) {
							Log.e("api log","Notification api send");
							Log.e("Response",new Gson().toJson( response.body() ));
							onSuccessfulListener.OnSuccessful(true, response.body());
						}
					} else {
						if (onSuccessfulListener != null) {
							onSuccessfulListener.OnSuccessful(false);
						}
					}
					ConstantsOfApp.DismissProgressDialog();
				}

				@Override
				public void onFailure(Call<JsonObject> call,  Throwable t) {
					Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
					t.printStackTrace();
					if (onSuccessfulListener != null) {
						onSuccessfulListener.OnSuccessful(false);
					}
					ConstantsOfApp.DismissProgressDialog();
				}
			});
	}
	/**
	 * Reads the title, description, price, date and time straight from the activity's views at
	 * call time, so they must be filled before this runs; they are sent as text without any
	 * checks.
	 */
	public static void GetAddWebinar(Context context, AddWebinarActivity addWebinarActivity, String categoryId, String subCategoryId, boolean showPd, final OnSuccessfulListener onSuccessfulListener) {
		final String token = ConstantsOfApp.GetAuthorizationToken();
		if (token.isEmpty())
			return;
		if (showPd)
			ConstantsOfApp.ShowProgressDialog( context);

		// Arguments are positional and must follow the parameter order of
		// HalaProAPI.GetAddWebinar. The user id becomes a string by concatenation, the currency is
		// the default one, and a new webinar is always sent with status "open".
		RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class).GetAddWebinar(token, ConstantsOfApp.ChooseLanguage(), ConstantsOfApp.GetPerson().getId()+"",
			addWebinarActivity.edtTitle.getText().toString(), addWebinarActivity.edtDescription.getText().toString(),
			categoryId,subCategoryId
			,addWebinarActivity.edtPrice.getText().toString(),addWebinarActivity.txtDate.getText().toString(), addWebinarActivity.txtTime.getText().toString(),
			ConstantsOfApp.DEFAULT_CURRENCY, "open")
			.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
					if (response.isSuccessful()) {
						if (onSuccessfulListener != null) {
							onSuccessfulListener.OnSuccessful(true, response.body());
						}
					} else {
						Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
						if (onSuccessfulListener != null) {
							// The two-argument form passes a null result on failure, so listener
							// code must allow for null.
							onSuccessfulListener.OnSuccessful(false, null);
						}
					}
					ConstantsOfApp.DismissProgressDialog();
				}

				@Override
				public void onFailure(Call<JsonObject> call,  Throwable t) {
					Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
					t.printStackTrace();
					Log.e("throwable",""+t);
					if (onSuccessfulListener != null) {
						onSuccessfulListener.OnSuccessful(false, null);
					}
					ConstantsOfApp.DismissProgressDialog();
				}
			});
	}


	/**
	 * Reads the form the same way as GetAddWebinar, but the webinar id and status come from
	 * addWebinarActivity.list, so an existing entry must be loaded into the activity first.
	 */
	public static void GetEditWebinar(Context context, AddWebinarActivity addWebinarActivity, String categoryId, String subCategoryId, boolean showPd, final OnSuccessfulListener onSuccessfulListener) {

		final String token = ConstantsOfApp.GetAuthorizationToken();
		if (token.isEmpty())
			return;
		if (showPd)
			ConstantsOfApp.ShowProgressDialog( context);

		// The entry's current status is sent back in place of "open", so an edit keeps the
		// webinar's existing status.
		RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class).GetEditWebinar(token, ConstantsOfApp.ChooseLanguage(), addWebinarActivity.list.getWebinar_id()+"" ,ConstantsOfApp.GetPerson().getId()+"",
			addWebinarActivity.edtTitle.getText().toString(), addWebinarActivity.edtDescription.getText().toString(),
			 categoryId,subCategoryId
			,addWebinarActivity.edtPrice.getText().toString(), addWebinarActivity.txtDate.getText().toString(), addWebinarActivity.txtTime.getText().toString(),
			ConstantsOfApp.DEFAULT_CURRENCY, addWebinarActivity.list.getStatus())
			.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
					if (response.isSuccessful()) {
						if (onSuccessfulListener != null) {

							onSuccessfulListener.OnSuccessful(true, response.body());
						}
					} else {
						Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
						if (onSuccessfulListener != null) {
							onSuccessfulListener.OnSuccessful(false, null);
						}
					}
					ConstantsOfApp.DismissProgressDialog();
				}

				@Override
				public void onFailure(Call<JsonObject> call, Throwable t) {
					Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
					t.printStackTrace();
					Log.e("throwable",""+t);
					if (onSuccessfulListener != null) {
						onSuccessfulListener.OnSuccessful(false, null);
					}
					ConstantsOfApp.DismissProgressDialog();
				}
			});
	}

	/**
	 * Joins as the current person: the user id comes from ConstantsOfApp.GetPerson(), and only the
	 * webinar id is supplied by the caller.
	 */
	public static void GetJoinWebinar(Context context, String webinar_id, boolean showPd, final OnSuccessfulListener onSuccessfulListener) {
		final String token = ConstantsOfApp.GetAuthorizationToken();
		if (token.isEmpty())
			return;
		if (showPd)
			ConstantsOfApp.ShowProgressDialog( context);

		RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class).GetJoinWebinar(token, ConstantsOfApp.ChooseLanguage(),	webinar_id,ConstantsOfApp.GetPerson().getId()+"")
			.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
					if (response.isSuccessful()) {
						if (onSuccessfulListener != null) {
							onSuccessfulListener.OnSuccessful(true, response.body());
						}
					} else {
						Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

						if (onSuccessfulListener != null) {
							// Failure here uses the one-argument listener call, unlike the create
							// and edit methods, which also pass null.
							onSuccessfulListener.OnSuccessful(false);
						}
					}
					ConstantsOfApp.DismissProgressDialog();
				}

				@Override
				public void onFailure( Call<JsonObject> call, Throwable t) {
					Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
					t.printStackTrace();
					Log.e("throwable",""+t);
					if (onSuccessfulListener != null) {
						onSuccessfulListener.OnSuccessful(false);
					}
					ConstantsOfApp.DismissProgressDialog();
				}
			});

	}


	/**
	 * Returns without a request or callback when the token is empty or tutor_id is 0.
	 */
	public static void GetUser(Context context, int tutor_id, boolean showPd, final OnSuccessfulListener<Person> onSuccessfulListener) {
		final String token = ConstantsOfApp.GetAuthorizationToken();
		if (token.isEmpty() || tutor_id==0)
			return;
		if (showPd)
			ConstantsOfApp.ShowProgressDialog( context);

		// Both lines log under the authorizationToken tag, though they print the currency and the
		// tutor id.
		Log.e("authorizationToken",""+ConstantsOfApp.DEFAULT_CURRENCY);
		Log.e("authorizationToken",""+tutor_id);

		// Passes ConstantsOfApp.DEFAULT_LANGUAGE, unlike the create, edit and join calls here,
		// which use ChooseLanguage().
		RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class).GetUser(token, ConstantsOfApp.DEFAULT_CURRENCY,ConstantsOfApp.DEFAULT_LANGUAGE, tutor_id)
			.enqueue(new Callback<ProfileRetrofitResponse>() {
				@Override
				public void onResponse(Call<ProfileRetrofitResponse> call, Response<ProfileRetrofitResponse> response) {
					if (response.isSuccessful()) {
						Log.e("REsponse ","Success");
						if (onSuccessfulListener != null) {
							Log.e("Success","Success_getPerson() "+new Gson().toJson( response.body().getPerson()));
							// Only the Person inside the reply is passed on, matching the
							// listener's Person type.
							onSuccessfulListener.OnSuccessful(true, response.body().getPerson());
						}
					} else {
						Log.e("REsponse ","FAilure");
						Log.e("Error",response.message());

						if (onSuccessfulListener != null) {
							onSuccessfulListener.OnSuccessful(false, null);
						}
					}
					ConstantsOfApp.DismissProgressDialog();
				}

				@Override
				public void onFailure( Call<ProfileRetrofitResponse> call, Throwable t) {
					Log.e("REsponse ","Gone");
					Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
					t.printStackTrace();
					if (onSuccessfulListener != null) {
						onSuccessfulListener.OnSuccessful(false, null);
					}
					ConstantsOfApp.DismissProgressDialog();
				}
			});
	}


}
