/*
 * Sends the two registration-screen requests through Retrofit and reports each outcome to an
 * optional OnSuccessfulListener as a boolean. GetCountriesCodeList loads the country list into a
 * CountriesCodeAdapter. AddPerson submits a new person and, on success, stores the returned person
 * through ConstantsOfApp.UpdatePerson; when the server rejects the request, it hands per-field
 * error messages back to the RegisterFragment. Both calls are asynchronous, so results arrive in
 * the Retrofit callbacks after the method has returned. AddPerson opens the shared progress
 * dialog, and every one of its outcome paths closes it again.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.CountryRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.RegisterRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.CountriesCodeAdapter;
import com.bravonia.halapro.UI.Fragment.RegisterFragment;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-request state, since each method builds its own call and callback, so one instance
 * can serve repeated requests.
 */
public class RegisterFragmentPresenter {

    private static final String TAG = "RegisterPresenter";

    /**
     * Builds a fresh API proxy from the shared Retrofit instance and asks for countries in
     * ConstantsOfApp.DEFAULT_LANGUAGE. The adapter and listener are touched only inside the
     * callback, after the response arrives.
     */
    public void GetCountriesCodeList(Context context, CountriesCodeAdapter adapter, OnSuccessfulListener onSuccessfulListener) {
        RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class).GetCountries(ConstantsOfApp.DEFAULT_LANGUAGE)
                .enqueue(new Callback<CountryRetrofitResponse>() {
                    @Override
                    public void onResponse(Call<CountryRetrofitResponse> call, Response<CountryRetrofitResponse> response) {
                        // A reply counts as success only when the body exists, its status flag is
                        // true and it carries a country list. An HTTP error response has a null
                        // body in Retrofit, so it falls into the else branch with the generic
                        // problem message.
                        if (response.body() != null && response.body().getStatus() && response.body().getCountries() != null) {
                            List<Country> countryList = response.body().getCountries();
                            // The countries reach the adapter before the listener hears true, so a
                            // listener can already read the filled adapter.
                            adapter.addAll(countryList);
                            if (onSuccessfulListener != null)
                                onSuccessfulListener.OnSuccessful(true);
                        } else {
                            Toast.makeText(context, R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
                            if (onSuccessfulListener != null)
                                onSuccessfulListener.OnSuccessful(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<CountryRetrofitResponse> call, Throwable t) {
                        // onFailure covers transport problems and bodies Retrofit could not
                        // convert, hence the connection message instead of the generic one.
                        Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                        Log.e("RegisterFraesenter", "Error: " + t.getMessage());
                        t.printStackTrace();
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    }
                });
    }


    /**
     * password and confirmPassword arrive apart from the Person and go straight into the request.
     * Nothing here compares them, so a mismatch is left to the server, whose message then shows on
     * the confirmation field.
     */
    public void AddPerson(Context context, Person person, String password, String confirmPassword, RegisterFragment fragment, OnSuccessfulListener onSuccessfulListener) {

        // The dialog opens before the request is queued; the success branch, the finally block and
        // onFailure each dismiss it.
        ConstantsOfApp.ShowProgressDialog(context);

        // Arguments are positional, so this order (confirmPassword before type, password after it)
        // has to match the parameters of HalaProAPI.AddPerson. Swapping two String arguments would
        // still compile but send each value under the wrong name.
        Call<RegisterRetrofitResponse> personCall = ConstantsOfApp.halaProAPI.AddPerson(
                person.getMobile(),
                person.getNationalityId(),
                person.getLastName(),
                person.getFirstName(),
                confirmPassword,
                person.getType(),
                password,
                person.getEmail()
        );
        personCall.enqueue(new Callback<RegisterRetrofitResponse>() {
            @Override
            public void onResponse(Call<RegisterRetrofitResponse> call, Response<RegisterRetrofitResponse> response) {
                // isSuccessful is true only for 2xx codes; validation rejections come back with
                // another status and go to the else branch.
                if (response.isSuccessful()) {
                    Person mPerson = response.body().getPerson();
                    Log.e("register1", "" + response.body());
                    // The stored person is updated before the listener fires, so a listener that
                    // moves on to the next screen already sees the new person.
                    ConstantsOfApp.UpdatePerson(mPerson);

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true);
                        Log.e("Response", ConstantsOfApp.getJson(mPerson));
                    }

                    ConstantsOfApp.DismissProgressDialog();

                } else {
                    try {
                        // Reads the server's validation body, for example
                        // {"errors":{"email":["taken"],"mobile":["invalid"]}}. A body that is not
                        // JSON or lacks the errors key throws JSONException and lands in the
                        // catch.
                        JSONObject jObjError = new JSONObject(response.errorBody().string()).getJSONObject("errors");

                        // Each field starts null and only keys present in the errors object get a
                        // value. With the example above, email_error becomes taken, mobile_error
                        // becomes invalid and the other four stay null.
                        String first_name_error = null, last_name_error = null, email_error = null, password_error = null, password_confirmation_error = null, mobile_error = null;

                        // Only the first message of each field's array is kept; an empty array
                        // would make get(0) throw JSONException.
                        if (jObjError.has("first_name"))
                            first_name_error = jObjError.getJSONArray("first_name").get(0).toString();
                        if (jObjError.has("last_name"))
                            last_name_error = jObjError.getJSONArray("last_name").get(0).toString();
                        if (jObjError.has("email"))
                            email_error = jObjError.getJSONArray("email").get(0).toString();
                        if (jObjError.has("password"))
                            password_error = jObjError.getJSONArray("password").get(0).toString();
                        if (jObjError.has("password_confirmation"))
                            password_confirmation_error = jObjError.getJSONArray("password_confirmation").get(0).toString();
                        if (jObjError.has("mobile"))
                            mobile_error = jObjError.getJSONArray("mobile").get(0).toString();

                        // The six values go to the fragment in this fixed order, and a null means
                        // that field had no error.
                        fragment.SetErrorToEditText(first_name_error, last_name_error, email_error, password_error, password_confirmation_error, mobile_error);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    } finally {
                        // finally runs after both the parsed and the failed path, so the listener
                        // always hears false and the dialog closes even when the error body could
                        // not be read.
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                        ConstantsOfApp.DismissProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterRetrofitResponse> call, Throwable t) {
                // A transport failure shows the connection message, reports false and closes the
                // dialog opened at the start.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }
}
