/*
 * Sends each step of completing a user profile to the backend through Retrofit and reports each
 * outcome to the caller through an OnSuccessfulListener. Most methods read the auth token, current
 * person, currency and language from ConstantsOfApp. They may show the shared progress dialog,
 * enqueue one request, and in the callback dismiss that dialog and pass true or false to the
 * listener. Saving personal data is a chain: UpdatePersonalData, then UploadImageProfile, then
 * UpdatePersonalImageName, and each step starts only after the previous request succeeds. Country
 * lists are cached under the "CountryList" key with Hawk, and getFcmToken supplies the token that
 * SendDeviceToken passes to ChangeLanguage.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.CountryRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.DaysRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.ImageUploadRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.LoginRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.SpecialitiesRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.TermsAndConditionsRetrofitResponse;
import com.bravonia.halapro.Model.Speciality;
import com.bravonia.halapro.Model.TrainingTime;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.CountryPickerAdapter;
import com.bravonia.halapro.UI.CustomView.CountriesAdapter;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.AppointmentsAvailableFragment.DaysAdapter;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.SpecialitiesFragment.SpecialitiesAdapter;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.UploadVideoAndDocumentFragment;
import com.bravonia.halapro.UI.Fragment.SearchOfTrainersFragment.DaysAdapterTwo;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-instance state. Everything it shares across calls lives in ConstantsOfApp: the
 * token, the stored Person, currency, language, the API instance and the single progress dialog.
 * Any instance behaves the same, and callbacks from earlier calls can still dismiss a dialog that
 * a later call opened.
 */
public class CompleteProfileFragmentPresenter {

    /**
     * Static so that the static getFcmToken can use it. GetCitiesList uses it as well, while the
     * other methods log under ad hoc tags such as "Error".
     */
    private static final String TAG = "CompleteProfilePres";

    /**
     * First step of the save chain. It posts the names, gender, birth date and description already
     * held in the stored Person, so callers must update that Person before calling. The listener
     * is not called here on success; UploadImageProfile or UpdatePersonalImageName calls it once
     * the chain ends.
     */
    public void UpdatePersonalData(Context context, boolean isShowProgressDialog, String imagePath, OnSuccessfulListener onSuccessfulListener) {

        // An empty token means no signed-in user.
        final String authorization = ConstantsOfApp.GetAuthorizationToken();

        // Returning here happens before any dialog is shown, and the listener is never called, so
        // a caller that waits for the callback gets nothing.
        if (authorization.isEmpty())
            return;


        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        // Each field is read through a fresh GetPerson() call, and the currency goes with the
        // request in the second argument.
        Call<LoginRetrofitResponse> call = ConstantsOfApp.halaProAPI.UpdatePersonalData(authorization,
                ConstantsOfApp.DEFAULT_CURRENCY,
                ConstantsOfApp.GetPerson().getFirstName(),
                ConstantsOfApp.GetPerson().getLastName(),
                ConstantsOfApp.GetPerson().getGender(),
                ConstantsOfApp.GetPerson().getBirthDate(),
                ConstantsOfApp.GetPerson().getDescription()
        );
        Log.e("click0",""+ConstantsOfApp.DEFAULT_CURRENCY);
        Log.e("click0",""+ConstantsOfApp.GetPerson().getFirstName());
        Log.e("click0",""+ConstantsOfApp.GetPerson().getLastName());
        Log.e("click0",""+ConstantsOfApp.GetPerson().getGender());
        Log.e("click0",""+ConstantsOfApp.GetPerson().getBirthDate());
        Log.e("click0",""+ConstantsOfApp.GetPerson().getDescription());
        Log.e("click0",""+imagePath);

        call.enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {
                // The dialog is closed as soon as this first response arrives, so the image upload
                // that may follow runs without it.
                ConstantsOfApp.DismissProgressDialog();
                if (response.isSuccessful()) {

                    // On success, control passes to the image step with the same listener. With a
                    // null or empty path that step reports true at once.
                    UploadImageProfile(context, imagePath, onSuccessfulListener);

                } else {
                    // An unsuccessful response that still has a parsed body is logged with the
                    // body's own message.
                    if (response.body() != null) {
                        Log.e("Error", "Update Personal Data " + response.body().getMessage());
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);

                    } else {
                        // The server's error JSON is read for its "message" field. For an error
                        // body of {"message":"Invalid date"} the log reads "Update Personal Data
                        // Invalid date". A body that is not JSON, or has no "message" key, throws
                        // JSONException and falls to the catch.
                        try {
                            String error = new JSONObject(response.errorBody().string())
                                    .get("message").toString();
                            // An empty "message" is replaced with the HTTP reason phrase from the
                            // response status line.
                            error = error.equalsIgnoreCase("") ?
                                    response.message() : error;
                            Log.e("Error", "Update Personal Data " + error);
                            if (onSuccessfulListener != null)
                                onSuccessfulListener.OnSuccessful(false);

                        } catch (JSONException | IOException e) {
                            // The catch covers both a non-JSON error body and a failure while
                            // reading it, and logs only the reason phrase.
                            e.printStackTrace();
                            Log.e("Error", "Update Personal Data " + response.message());

                            if (onSuccessfulListener != null)
                                onSuccessfulListener.OnSuccessful(false);

                        } finally {
                            // Runs after either branch of the try, so the dialog is closed
                            // whatever the parsing result.
                            ConstantsOfApp.DismissProgressDialog();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                // onFailure means the request never produced an HTTP response, for example with no
                // network or when the body cannot be converted, so a connection-problem toast is
                // shown.
                ConstantsOfApp.DismissProgressDialog();
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
            }
        });
    }

    /**
     * Sets whether the profile is public; the boolean is sent as 1 or 0. Only the token and
     * currency go with it, and no Person fields are sent.
     */
    public void ViewProfile(Context context, boolean isShowProgressDialog, boolean IsPublic, OnSuccessfulListener onSuccessfulListener) {
        final String authorization = ConstantsOfApp.GetAuthorizationToken();

        if (authorization.isEmpty())
            return;


        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        Call<LoginRetrofitResponse> call = ConstantsOfApp.halaProAPI.ViewProfile(authorization,
                ConstantsOfApp.DEFAULT_CURRENCY,
                IsPublic ? 1 : 0
        );
        call.enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {

                if (response.isSuccessful()) {
                    // On success the server's message is shown to the user as a toast before the
                    // listener gets true.
                    Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);

                } else if (response.body() != null) {
                    Log.e("Error", "View Profile  " + response.body().getMessage());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);


                } else {
                    // Same error-body parsing as in UpdatePersonalData: the "message" field, or
                    // the reason phrase when it is empty or unreadable.
                    try {
                        String error = new JSONObject(response.errorBody().string())
                                .get("message").toString();
                        error = error.equalsIgnoreCase("") ?
                                response.message() : error;
                        Log.e("Error", error);
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        Log.e("Error", response.message());
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);

                    } finally {
                        ConstantsOfApp.DismissProgressDialog();

                    }
                }
                // Runs after every branch of the if chain, including the ones that already
                // dismissed in finally, so the dialog is closed on each response path.
                ConstantsOfApp.DismissProgressDialog();

            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                // The dismissal here comes after the toast and the listener call, the reverse of
                // UpdatePersonalData's order.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Package-private second step of the save chain. A null or empty path means no new image was
     * picked, so the chain ends here with success and the dialog is closed.
     */
    void UploadImageProfile(Context context, String ImagePath, OnSuccessfulListener onSuccessfulListener) {
        Log.e("UpdatePersonalData", "UpdatePersonalData");
        if (ImagePath == null || ImagePath.isEmpty()) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(true);

            ConstantsOfApp.DismissProgressDialog();
            return;
        }

        String filePath = ImagePath;
        // The image is resized when any one of three limits is exceeded: file size in megabytes,
        // width or height.
        double sizeOfImage = ConstantsOfApp.GetSizeOfImageMegaByte(ImagePath);
        if (sizeOfImage > ConstantsOfApp.MAX_SIZE_OF_IMAGE ||
                ConstantsOfApp.GetWidthOfImage(ImagePath) > ConstantsOfApp.MAX_WIDTH_OF_IMAGE ||
                ConstantsOfApp.GetHeightOfImage(ImagePath) > ConstantsOfApp.MAX_HEIGHT_OF_IMAGE) {
            // The scaled bitmap is written out through GetUriFromImage, and the returned path
            // replaces the original for the upload. The original file is still what gets measured
            // above.
            filePath = ConstantsOfApp.GetUriFromImage(context, ImagePath, ConstantsOfApp.resizeBitmap(ImagePath,
                    ConstantsOfApp.MAX_WIDTH_OF_IMAGE, ConstantsOfApp.MAX_HEIGHT_OF_IMAGE));
        }


        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

        MultipartBody.Part fileTosend = MultipartBody.Part.createFormData("image", file.getName(), requestBody);

        // PostImage is called with the file part only; no token or currency goes with this
        // request.
        Call<ImageUploadRetrofitResponse> call = ConstantsOfApp.halaProAPI.PostImage(fileTosend);
        call.enqueue(new Callback<ImageUploadRetrofitResponse>() {
            @Override
            public void onResponse(Call<ImageUploadRetrofitResponse> call, Response<ImageUploadRetrofitResponse> response) {

                if (response.isSuccessful()) {
                    Log.e("response", "null" + response);
                    // The returned file name is stored on the Person first, so it is saved even if
                    // the next request fails.
                    Person person = ConstantsOfApp.GetPerson();
                    person.setPhoto(response.body().getFileName());
                    ConstantsOfApp.UpdatePerson(person);

                    // Third step: the server-side file name is linked to the account, and the
                    // listener is passed on so it is called only when this last request finishes.
                    UpdatePersonalImageName(context, response.body().getFileName(), onSuccessfulListener);

                } else if (response.body() != null) {
                    // When the upload fails with a parsed body, the chain stops here and the
                    // listener gets false.
                    Log.e("Error", "Post Image " + response.body().getMessage());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                    ConstantsOfApp.DismissProgressDialog();



                } else {
                    try {
                        // Same "message" parsing as the earlier steps, with the reason phrase as
                        // fallback.
                        String error = new JSONObject(response.errorBody().string())
                                .get("message").toString();
                        error = error.equalsIgnoreCase("") ?
                                response.message() : error;
                        Log.e("Error", "Post Image" + error);
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        Log.e("Error", "Post Image" + response.message());
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    } finally {
                        ConstantsOfApp.DismissProgressDialog();

                    }
                }

            }

            @Override
            public void onFailure(Call<ImageUploadRetrofitResponse> call, Throwable t) {
                // A network failure during upload ends the chain; the personal data from the first
                // step has already been saved.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Final step of the chain. It tells the server the uploaded image name and then rebuilds the
     * local photo URL.
     */
    private void UpdatePersonalImageName(Context context, String imageName,
                                         OnSuccessfulListener onSuccessfulListener) {


        String authorization = ConstantsOfApp.GetAuthorizationToken();

        // Returns before the listener is called, so the caller of UpdatePersonalData gets no
        // callback if the token is cleared mid-chain.
        if (authorization.isEmpty())
            return;

        Call<LoginRetrofitResponse> call = ConstantsOfApp.halaProAPI.UpdatePersonalImageName(authorization,
                ConstantsOfApp.DEFAULT_CURRENCY, imageName
        );
        call.enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    // The Person is updated only after the server accepts the name;
                    // UploadImageProfile has already set the same name.
                    Person person = ConstantsOfApp.GetPerson();
                    person.setPhoto(imageName);
                    Log.e("getPhoto", "getPhoto : " + person.getPhoto());
                    // The image base URL depends on the app language. With the Arabic base, a
                    // photo named "a1.jpg" becomes that base followed by "a1.jpg", joined with no
                    // separator, so each base must end in its own separator.
                    if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
                        person.setPhotoUrl(ConstantsOfApp.baseImageUrlAr.concat(person.getPhoto()));
                    } else {
                        person.setPhotoUrl(ConstantsOfApp.baseImageUrlEn.concat(person.getPhoto()));
                    }
                    // UpdatePerson stores the changed copy, so later GetPerson() calls see the new
                    // photo and URL.
                    ConstantsOfApp.UpdatePerson(person);

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);

                } else if (response.body() != null) {
                    // A parsed error body is shown to the user as a toast, not only logged.
                    Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);

                } else {

                    try {
                        String error = new JSONObject(response.errorBody().string())
                                .get("message").toString();
                        error = error.equalsIgnoreCase("") ? response.message() : error;
                        Log.e("Error", " " + error);
                        // The dialog is dismissed several times on this path: in the try, in
                        // finally and after the if chain.
                        ConstantsOfApp.DismissProgressDialog();
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);

                        ConstantsOfApp.DismissProgressDialog();

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        Log.e("Error", " " + response.message());
                        ConstantsOfApp.DismissProgressDialog();
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    } finally {
                        ConstantsOfApp.DismissProgressDialog();
                    }
                }
                // Closes the dialog on the success and body-error paths, which do not dismiss it
                // themselves.
                ConstantsOfApp.DismissProgressDialog();

            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Saves country, city and address from the stored Person. A null IsPublic selects the API
     * overload without the visibility flag, while true or false adds 1 or 0.
     */
    public void EditPlaceSettings(Context context, boolean isShowProgressDialog, Boolean IsPublic,
                                  OnSuccessfulListener onSuccessfulListener) {

        String authorization = ConstantsOfApp.GetAuthorizationToken();

        if (authorization.isEmpty())
            return;

        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        // The two overloads differ only by the trailing flag. The country ID, city ID and address
        // are read from the stored Person at call time.
        Call<LoginRetrofitResponse> call = (IsPublic == null) ?
                ConstantsOfApp.halaProAPI.EditPlaceSettings(authorization,
                        ConstantsOfApp.DEFAULT_CURRENCY,
                        ConstantsOfApp.GetPerson().getCountryId(),
                        ConstantsOfApp.GetPerson().getCityId(),
                        ConstantsOfApp.GetPerson().getAddress()
                ) :
                ConstantsOfApp.halaProAPI.EditPlaceSettings(authorization,
                        ConstantsOfApp.DEFAULT_CURRENCY,
                        ConstantsOfApp.GetPerson().getCountryId(),
                        ConstantsOfApp.GetPerson().getCityId(),
                        ConstantsOfApp.GetPerson().getAddress(),
                        IsPublic ? 1 : 0);
        call.enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {

                // Success reports true; the dialog is closed by the dismissal after the if chain.
                if (response.isSuccessful()) {


                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);


                } else if (response.body() != null) {
                    // On this path only the message is logged, and the listener is not called.
                    Log.e("Error", "Place settings" + response.body().getMessage());
                } else {
                    try {
                        // Same error parsing as the other update methods: "message" first, then
                        // the reason phrase.
                        String error = new JSONObject(response.errorBody().string())
                                .get("message").toString();
                        error = error.equalsIgnoreCase("") ? response.message() : error;
                        Log.e("Error", "Place settings " + error);
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);


                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        Log.e("Error", "Place settings " + response.message());
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    } finally {
                        ConstantsOfApp.DismissProgressDialog();
                    }
                }

                // The only dismissal on the success and body-error paths.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Fills a CountriesAdapter from the cached list when one exists, or from the network
     * otherwise. On a cache hit the adapter and listener are updated synchronously, before this
     * method returns; on a miss they are updated later in the callback.
     */
    public void GetCountriesList(Context context, CountriesAdapter adapter, OnSuccessfulListener onSuccessfulListener) {
        // Hawk returns the given empty list when nothing is stored under "CountryList", so the
        // size check below needs no null check.
        List<Country> getCountries = Hawk.get("CountryList", new ArrayList<>());
        // An empty cached list counts as a miss, so an empty server result is fetched again next
        // time.
        if (getCountries.size() > 0) {
            if (adapter != null)
                adapter.addAll(getCountries);

            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(true);
        } else {
            // This request uses a freshly created API instance instead of
            // ConstantsOfApp.halaProAPI and sends only the language, with no token.
            Call<CountryRetrofitResponse> call = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                    .GetCountries(ConstantsOfApp.DEFAULT_LANGUAGE);
            call.enqueue(new Callback<CountryRetrofitResponse>() {


                @Override
                public void onResponse(Call<CountryRetrofitResponse> call, Response<CountryRetrofitResponse> response) {
                    // Success needs three things: a parsed body, a true status, and a non-null
                    // list. A 200 response with status false is treated as a failure.
                    if (response.body() != null && response.body().getStatus() && response.body().getCountries() != null) {

                        List<Country> countries = response.body().getCountries();
                        // Sorted by name with case ignored, so "albania" comes before "Brazil". A
                        // plain compareTo would put "Brazil" first, since uppercase letters sort
                        // below lowercase.
                        Collections.sort(countries, new Comparator<Country>() {
                            @Override
                            public int compare(Country o1, Country o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });

                        // The sorted list is cached, so the next GetCountriesList call takes the
                        // synchronous branch.
                        Hawk.put("CountryList", countries);

                        if (adapter != null)
                            adapter.addAll(countries);

                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true);

                    } else {

                        // Context may be null here, unlike in most other methods, so the toast is
                        // skipped when there is none.
                        if (context != null) {
                            Toast.makeText(context, R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
                        }
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    }
                }

                @Override
                public void onFailure(Call<CountryRetrofitResponse> call, Throwable t) {
                    if (context != null) {
                        // A network failure shows the connection toast only when a context was
                        // given; the listener still gets false.
                        Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                    }
                    t.printStackTrace();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);

                }
            });

        }


    }

    /**
     * Always fetches from the network, ignoring the cache. It still overwrites "CountryList", so
     * it also refreshes the list GetCountriesList will use.
     */
    public void GetCountriesListDialog(Context context, CountryPickerAdapter adapter, OnSuccessfulListener onSuccessfulListener) {

        Call<CountryRetrofitResponse> call = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetCountries(ConstantsOfApp.DEFAULT_LANGUAGE);

        call.enqueue(new Callback<CountryRetrofitResponse>() {

            @Override
            public void onResponse(Call<CountryRetrofitResponse> call, Response<CountryRetrofitResponse> response) {
                // Same three-part success test as GetCountriesList.
                if (response.body() != null && response.body().getStatus() && response.body().getCountries() != null) {

                    final List<Country> countries = response.body().getCountries();

                    // Same case-insensitive name order as GetCountriesList.
                    Collections.sort(countries, new Comparator<Country>() {
                        @Override
                        public int compare(Country o1, Country o2) {
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });

                    // Refreshes the same "CountryList" cache entry that GetCountriesList reads.
                    Hawk.put("CountryList", countries);

                    if (adapter != null)
                        adapter.addAll(countries);

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);

                } else {
                    if (context != null) {
                        // As in GetCountriesList, the toast is skipped when no context was given.
                        Toast.makeText(context, R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
                    }
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }
            }

            @Override
            public void onFailure(Call<CountryRetrofitResponse> call, Throwable t) {
                if (context != null) {
                    Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                }
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

            }
        });
    }

    /**
     * Loads the cities of one country. The response reuses CountryRetrofitResponse, so cities
     * arrive through getCountries(). The result is not cached, and the adapter is used without a
     * null check, so a non-null one must be passed.
     */
    public void GetCitiesList(Context context, int CountryId, CountriesAdapter adapter, OnSuccessfulListener onSuccessfulListener) {

        Call<CountryRetrofitResponse> call = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetCities(CountryId, ConstantsOfApp.DEFAULT_LANGUAGE);
        call.enqueue(new Callback<CountryRetrofitResponse>() {

            @Override
            public void onResponse(Call<CountryRetrofitResponse> call, Response<CountryRetrofitResponse> response) {
                // Same three-part success test as the country lookups.
                if (response.body() != null && response.body().getStatus() && response.body().getCountries() != null) {

                    List<Country> countries = response.body().getCountries();
                    // Cities use the same case-insensitive name order as countries.
                    Collections.sort(countries, new Comparator<Country>() {
                        @Override
                        public int compare(Country o1, Country o2) {
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });

                    adapter.addAll(countries);

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);

                } else {
                    // No toast on this path; the reason phrase and the raw error body are only
                    // logged. An OkHttp response body can be read once, so the string is consumed
                    // here.
                    Log.e(TAG, "" + response.message());
                    try {
                        if (response.errorBody() != null)
                            Log.e(TAG, "" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);

                }
            }

            @Override
            public void onFailure(Call<CountryRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

            }
        });
    }

    /**
     * Fetches the list of specialities and passes it to both the optional adapter and the
     * listener. This listener is the typed, two-argument form carrying the list.
     */
    public void GetSpecialities(Context context, SpecialitiesAdapter adapter, boolean isShowProgress,
                                OnSuccessfulListener<List<Speciality>> onSuccessfulListener) {

        String Authorization = ConstantsOfApp.GetAuthorizationToken();

        // Unlike most methods here, a missing token is reported to the listener as a failure with
        // an empty list.
        if (Authorization.isEmpty()) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false, new ArrayList<>());

            return;
        }


        if (isShowProgress)
            ConstantsOfApp.ShowProgressDialog(context);

        // The token is checked but not sent; only the currency and language go with this request.
        Call<SpecialitiesRetrofitResponse> call = RetrofitClientInstance.getRetrofitInstance()
                .create(HalaProAPI.class).GetSpecialities(ConstantsOfApp.DEFAULT_CURRENCY,
                        ConstantsOfApp.DEFAULT_LANGUAGE);

        call.enqueue(new Callback<SpecialitiesRetrofitResponse>() {
            @Override
            public void onResponse(Call<SpecialitiesRetrofitResponse> call, Response<SpecialitiesRetrofitResponse> response) {
                // On success the body's list is used as it is. Only GetDays below replaces a null
                // list with an empty one.
                if (response.isSuccessful()) {
                    if (adapter != null)
                        adapter.addAll(response.body().getSpecialities());

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true, response.body().getSpecialities());
                } else {
                    // Failures give an empty list, never null, so listeners can iterate without a
                    // null check.
                    Log.e("Error", "get specialist " + response.message());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false, new ArrayList<>());
                }

                // Dismissed on both branches; calling it when isShowProgress was false relies on
                // DismissProgressDialog tolerating no open dialog.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<SpecialitiesRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false, new ArrayList<>());

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Sends the specialities chosen in the adapter. A null IsPublic selects the overload without
     * the visibility flag, while true or false adds 1 or 0.
     */
    public void AddSpecialities(Context context, SpecialitiesAdapter adapter,
                                boolean isShowProgress, Boolean IsPublic,
                                OnSuccessfulListener onSuccessfulListener) {

        String authorization = ConstantsOfApp.GetAuthorizationToken();

        if (authorization.isEmpty())
            return;

        if (isShowProgress)
            ConstantsOfApp.ShowProgressDialog(context);

        Call<LoginRetrofitResponse> call;

        JSONArray jsonArray = null;
        try {
            // The chosen specialities are turned into a JSON array through their string form. Each
            // "{}," (an empty object and its comma) and every space is removed before parsing. For
            // a list whose string is "[3, 7]" the array parsed is [3,7].
            jsonArray = new JSONArray(adapter.GetSpecialities().toString().trim()
                    .replace("{},", "")
                    .replace(" ", ""));
        } catch (JSONException e) {
            // On a parse failure the dialog that may already be showing is closed and the listener
            // gets false before returning.
            e.printStackTrace();
            ConstantsOfApp.DismissProgressDialog();
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false);
            return;
        }
        if (jsonArray == null) {
            ConstantsOfApp.DismissProgressDialog();
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false);
            return;
        }
        // Sent through the shared ConstantsOfApp.halaProAPI with the token and currency.
        call = (IsPublic == null) ?
                ConstantsOfApp.halaProAPI
                        .AddSpecialization(authorization, ConstantsOfApp.DEFAULT_CURRENCY, jsonArray) :
                ConstantsOfApp.halaProAPI.AddSpecialization(authorization, ConstantsOfApp.DEFAULT_CURRENCY, jsonArray,
                        IsPublic ? 1 : 0);

        call.enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {

                if (response.isSuccessful()) {

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);

                } else if (response.body() != null) {
                    // On this path only the message is logged, and the listener is not called; the
                    // dialog is closed after the if chain.
                    Log.e("Error", "add special " + response.body().getMessage());
                } else {

                    try {
                        // Same "message" or reason-phrase parsing as the other update methods.
                        String error = new JSONObject(response.errorBody().string())
                                .get("message").toString();
                        error = error.equalsIgnoreCase("") ? response.message() : error;
                        Log.e("Error", "add special " + error);
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        Log.e("Error", "add special " + response.message());
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    } finally {
                        ConstantsOfApp.DismissProgressDialog();
                    }
                }

                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                // The failure is also logged with its message under a separate tag before the
                // toast.
                ConstantsOfApp.DismissProgressDialog();
                Log.e("CompleteProPresenter", "Error Message: " + t.getMessage());
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
            }
        });
    }

    /**
     * Fetches the training days and returns them through the typed listener, with no adapter or
     * progress dialog. A missing token is not checked, since only the language is sent.
     */
    public void GetDays(Context context, OnSuccessfulListener<List<TrainingTime>> onSuccessfulListener) {

        Call<DaysRetrofitResponse> call = RetrofitClientInstance.getRetrofitInstance()
                .create(HalaProAPI.class)
                .GetDays(ConstantsOfApp.DEFAULT_LANGUAGE);
        call.enqueue(new Callback<DaysRetrofitResponse>() {

            @Override
            public void onResponse(Call<DaysRetrofitResponse> call, Response<DaysRetrofitResponse> response) {
                if (response.isSuccessful()) {

                    if (onSuccessfulListener != null) {
                        // A null list from the server is replaced with an empty one, so the
                        // listener always receives a list.
                        List<TrainingTime> list = response.body().getTrainingTimes() == null ? new ArrayList<>()
                                : response.body().getTrainingTimes();

                        onSuccessfulListener.OnSuccessful(true, list);
                    }

                } else {
                    // Failures also pass an empty list, matching GetSpecialities.
                    Log.e("Error", "Get Days " + response.message());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false, new ArrayList<>());
                }
            }

            @Override
            public void onFailure(Call<DaysRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false, new ArrayList<>());

            }
        });
    }

    /**
     * Overload that fills a DaysAdapter and uses the untyped listener. The adapter is used without
     * a null check, so a non-null one must be passed.
     */
    public void GetDays(Context context, DaysAdapter adapter, boolean isShowProgress, OnSuccessfulListener onSuccessfulListener) {

        if (isShowProgress)
            ConstantsOfApp.ShowProgressDialog(context);

        Call<DaysRetrofitResponse> call = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetDays(ConstantsOfApp.DEFAULT_LANGUAGE);
        call.enqueue(new Callback<DaysRetrofitResponse>() {

            @Override
            public void onResponse(Call<DaysRetrofitResponse> call, Response<DaysRetrofitResponse> response) {
                if (response.isSuccessful()) {

                    // The body's list is added as it is, without the null-to-empty step used in
                    // the listener overload.
                    adapter.addAll(response.body().getTrainingTimes());

                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(true);
                        // The fetched days are logged as JSON only when a listener was given.
                        Log.e("Days", ConstantsOfApp.getJson(response.body().getTrainingTimes()));
                    }


                } else {
                    Log.e("Error", "Get Days " + response.message());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);

                }
                // Runs for both branches of the response.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<DaysRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Same request as GetDays, but it fills a DaysAdapterTwo. The adapter must be non-null.
     */
    public void GetDaysTwo(Context context, DaysAdapterTwo adapter, boolean isShowProgress,
                           OnSuccessfulListener onSuccessfulListener) {

        if (isShowProgress)
            ConstantsOfApp.ShowProgressDialog(context);

        Call<DaysRetrofitResponse> call = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetDays(ConstantsOfApp.DEFAULT_LANGUAGE);
        call.enqueue(new Callback<DaysRetrofitResponse>() {

            @Override
            public void onResponse(Call<DaysRetrofitResponse> call, Response<DaysRetrofitResponse> response) {
                if (response.isSuccessful()) {

                    // Adds the list exactly as returned, like the DaysAdapter overload.
                    adapter.addAll(response.body().getTrainingTimes());

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);


                } else {
                    Log.e("Error", "Get Days " + response.message());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);

                }
                // Runs for both branches of the response.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<DaysRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Saves the chosen day IDs. List.toString gives "[1, 3, 5]"; removing spaces gives "[1,3,5]",
     * which parses into a JSON array of three numbers.
     */
    public void AddDays(Context context, List<Integer> dayIds, boolean isShowProgressDialog,
                        OnSuccessfulListener onSuccessfulListener) {

        String authorization = ConstantsOfApp.GetAuthorizationToken();

        if (authorization.isEmpty())
            return;

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(dayIds.toString().trim()
                    .replace("{},", "")
                    .replace(" ", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed conversion returns silently. No dialog has been shown yet, and the listener is
        // not called.
        if (jsonArray == null)
            return;


        // The dialog opens only after the token and the conversion both pass, so the early returns
        // above never leave it open.
        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        // Sent through the shared API instance with the token and currency.
        Call<LoginRetrofitResponse> call = ConstantsOfApp.halaProAPI
                .AddDays(authorization, ConstantsOfApp.DEFAULT_CURRENCY, jsonArray);
        call.enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {

                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);
                } else if (response.body() != null) {
                    // On this path the reason phrase, not the body message, is logged, and the
                    // listener is not called.
                    Log.e("Error", "Get Days " + response.message());
                } else {
                    String error;
                    try {
                        error = new JSONObject(response.errorBody().string())
                                .get("message").toString();

                        // The null check is in addition to the empty check used elsewhere; either
                        // falls back to the reason phrase.
                        error = error == null || error.equalsIgnoreCase("") ?
                                response.message() : error;
                        Log.e("Error", "Get Days " + error);
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        response.message();
                        Log.e("Error", "Get Days " + response.message());
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    } finally {
                        // The dialog is closed again after the if chain, so every path dismisses
                        // it.
                        ConstantsOfApp.DismissProgressDialog();
                    }
                }

                ConstantsOfApp.DismissProgressDialog();

            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });

    }

    /**
     * Sends training types, online price and interview price in one request. The type list is
     * converted the same way as the day list in AddDays.
     */
    public void AddTrainingSettings(Context context, List<Integer> trainingTypeIds, double onlinePrice, double interviewPrice,
                                    String currency, boolean isShowProgressDialog,
                                    OnSuccessfulListener onSuccessfulListener) {
        // The token check, the array conversion and the dialog order are the same as in AddDays,
        // so neither early return leaves a dialog open.
        String authorization = ConstantsOfApp.GetAuthorizationToken();

        if (authorization.isEmpty())
            return;
        JSONArray jsonArray = null;
        try {
            // The training type IDs are converted like the day IDs; for example "[2, 4]" becomes
            // the array [2,4].
            jsonArray = new JSONArray(trainingTypeIds.toString().trim()
                    .replace("{},", "")
                    .replace(" ", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed conversion returns with no listener call and no dialog shown.
        if (jsonArray == null)
            return;


        // The dialog is shown only once both early checks have passed.
        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);


        // The currency argument here is the fixed code "USD", not DEFAULT_CURRENCY. Both prices
        // are sent with that code whatever currency the app is set to.
        Call<LoginRetrofitResponse> call = ConstantsOfApp.halaProAPI.AddTrainingSettings(authorization, "USD",
                jsonArray, onlinePrice, interviewPrice);

        call.enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {
                // Success reports true; the dialog is closed by the dismissal after the if chain.
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);
                } else if (response.body() != null) {

                    // On this path only the message is logged, and the listener is not called.
                    Log.e("Error", "Training Error: " + response.body().getMessage());
                } else {
                    String error;
                    try {
                        // Same "message" or reason-phrase parsing as the other update methods.
                        error = new JSONObject(response.errorBody().string()).get("message").toString();

                        error = error == null || error.equalsIgnoreCase("")
                                ? response.message() : error;

                        Log.e("Error", "Training Error: " + error);
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        Log.e("Error", "Training Error: " + response.message());
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    } finally {
                        ConstantsOfApp.DismissProgressDialog();
                    }
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Loads the terms text for the profile step and writes it into the given TextView. No token is
     * checked or sent.
     */
    public void GetCompleteProfileTermsAndConditions(Context context, TextView textView, boolean isShowDialog,
                                                     OnSuccessfulListener onSuccessfulListener) {

        if (isShowDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        // A stored person of type 2 requests the "teacher" terms. Any other type, and no stored
        // person, requests "student".
        Call<TermsAndConditionsRetrofitResponse> call = ConstantsOfApp.halaProAPI
                .GetCompleteProfileTermsAndConditions(ConstantsOfApp.GetPerson() != null &&
                        ConstantsOfApp.GetPerson().getType() == 2 ? "teacher" : "student");

        call.enqueue(new Callback<TermsAndConditionsRetrofitResponse>() {
            @Override
            public void onResponse(Call<TermsAndConditionsRetrofitResponse> call, Response<TermsAndConditionsRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    // A null text leaves the TextView unchanged, but the call still reports
                    // success.
                    if (response.body().getText() != null) {
                        // The server text is HTML; it is converted to a Spanned so its markup is
                        // rendered in the TextView.
                        Spanned spanned = ConstantsOfApp.HtmlToSpanned(response.body().getText());
                        textView.setText(spanned);
                    }
                    ConstantsOfApp.DismissProgressDialog();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);

                } else {
                    Log.e("Error", "Term Error: " + response.message());

                    ConstantsOfApp.DismissProgressDialog();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }
            }

            @Override
            public void onFailure(Call<TermsAndConditionsRetrofitResponse> call, Throwable t) {
                // Dismissal comes first here, before the toast and the listener.
                ConstantsOfApp.DismissProgressDialog();
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

            }
        });
    }

    /**
     * Marks the profile as complete (1) or not (0). No progress dialog is used at all.
     */
    public void ProfileCompleted(Context context, boolean isProfileCompleted, OnSuccessfulListener onSuccessfulListener) {
        String authorization = ConstantsOfApp.GetAuthorizationToken();

        if (authorization.isEmpty())
            return;

        Call<LoginRetrofitResponse> call = ConstantsOfApp.halaProAPI.ProfileCompleted(authorization,
                ConstantsOfApp.DEFAULT_CURRENCY, isProfileCompleted ? 1 : 0);
        call.enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);
                } else {
                    // Both error shapes only log; the listener call after this block gives false
                    // on every unsuccessful response.
                    if (response.body() != null) {
                        Log.e("Error", "Profile test Error: " + response.body().getMessage());
                    } else {
                        String error;
                        try {
                            // Same "message" or reason-phrase parsing, but with no finally, since
                            // there is no dialog to dismiss.
                            error = new JSONObject(response.errorBody().string()).get("message").toString();

                            error = error == null || error.equalsIgnoreCase("")
                                    ? response.message() : error;

                            Log.e("Error", "Profile test Error: " + error);
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            error = response.message();
                            Log.e("Error", "Profile test Error: " + error);
                        }
                    }
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }
            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
            }
        });
    }

    /**
     * Gets the Firebase token and then registers it with the language through ChangeLanguage. A
     * null context returns at once without a listener call.
     */
    public void SendDeviceToken(Context context, String localeLanguage,
                                boolean showProgressDialog, boolean isShowMessageSuccessful, OnSuccessfulListener onSuccessfulListener) {
        if (context == null)
            return;

        getFcmToken(new OnSuccessfulListener<String>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, String deviceToken) {
                // When no token is obtained, neither follow-up call is made and the caller's
                // listener is not called.
                if (isSuccessful) {
                    Log.e("ChangeLanguage","ChangeLanguage");
                    // ChangeLanguage only enqueues its request, so the update below runs before
                    // its response comes back.
                    ChangeLanguage(context, localeLanguage, deviceToken,
                            showProgressDialog, isShowMessageSuccessful, onSuccessfulListener);

                    // The token is also handed to the chat presenter, whatever the result of
                    // ChangeLanguage.
                    ChatFragmentPresenter.updateFcmToken(deviceToken);
                }
            }
        });
    }

    /**
     * Static, so other classes can get the token without an instance. The result always comes
     * through the listener, asynchronously on task completion: true with the token, or false with
     * an empty string.
     */
    public static void getFcmToken(OnSuccessfulListener<String> onSuccessfulListener) {
        FirebaseInstanceId.getInstance()
                .getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {

                        // All three conditions must hold: the task succeeded, it has a result, and
                        // the token is not empty. The short-circuit && keeps getToken() from being
                        // called on a null result.
                        if (task.isSuccessful() && task.getResult() != null &&
                                !task.getResult().getToken().isEmpty()) {

                            Log.e(TAG, "task.getResult().getToken(): " + task.getResult().getToken());
                            if (onSuccessfulListener != null)
                                onSuccessfulListener.OnSuccessful(true, task.getResult().getToken());

                        } else {
                            // Every failure is reduced to false with "", so callers cannot tell a
                            // failed task from an empty token.
                            if (onSuccessfulListener != null)
                                onSuccessfulListener.OnSuccessful(false, "");
                        }

                    }
                });
    }

    /**
     * Sends the chosen language and device token together with the currency. SendDeviceToken calls
     * it, and it can also be called directly with a known token.
     */
    public void ChangeLanguage(Context context, String Language, String deviceToken,
                               boolean isShowProgressDialog, boolean isShowMessageSuccessful,
                               OnSuccessfulListener onSuccessfulListener) {
        String authorization = ConstantsOfApp.GetAuthorizationToken();

        if (authorization.isEmpty())
            return;

        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        Log.e("ChangeLanguage","ConstantsOfApp.DEFAULT_CURRENCY"+ConstantsOfApp.DEFAULT_CURRENCY);
        Log.e("ChangeLanguage","localeLanguage"+Language);
        Log.e("ChangeLanguage","deviceToken"+deviceToken);

        // The language and token are passed as given; an empty token from a failed lookup is never
        // sent, because SendDeviceToken stops first.
        Call<LoginRetrofitResponse> call = ConstantsOfApp.halaProAPI.ChangeLanguage(authorization,
                ConstantsOfApp.DEFAULT_CURRENCY, Language, deviceToken);

        call.enqueue(new Callback<LoginRetrofitResponse>() {
            @Override
            public void onResponse(Call<LoginRetrofitResponse> call, Response<LoginRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    // The server message is shown as a toast only when the caller asks for it.
                    if (isShowMessageSuccessful)
                        Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);

                } else if (response.body() != null) {

                    // On this path only the message is logged, and the listener is not called; the
                    // dialog is closed after the if chain.
                    Log.e("Error", "Lang test Error: " + response.body().getMessage());

                } else {
                    String error;
                    try {
                        // Same "message" or reason-phrase parsing as the other update methods.
                        error = new JSONObject(response.errorBody().string()).get("message").toString();

                        error = error == null || error.equalsIgnoreCase("")
                                ? response.message() : error;
                        Log.e("Error", "Lang test Error: " + error);
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        error = response.message();
                        Log.e("Error", "Lang test Error: " + error);
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    } finally {
                        ConstantsOfApp.DismissProgressDialog();
                    }
                }
                // Runs after every branch, so the dialog is closed even on paths that did not
                // dismiss it in finally.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<LoginRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Uploads the qualification form as multipart parts, with an optional document file. The text
     * parts are read straight from the given fragment's fields at call time.
     */
    public void GetAddQualification(Context context, String document, UploadVideoAndDocumentFragment fragment, boolean isShowProgressDialog,
                                    OnSuccessfulListener onSuccessfulListener) {

        String authorization = ConstantsOfApp.GetAuthorizationToken();

        if (authorization.isEmpty())
            return;

        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        // A new API instance is created for this call instead of using ConstantsOfApp.halaProAPI.
        HalaProAPI proAPI = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);


        MultipartBody.Part fileTosend = null;

        // Without a document path the file part stays null and is passed as null.
        if (document != null) {

            File file = new File(document);

            // The document file is sent under the form field "document" with its own file name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            fileTosend = MultipartBody.Part.createFormData("document", file.getName(), requestBody);
        }

        // Each text value becomes its own part. The year, description and video come from the
        // fragment's EditTexts as entered, including empty strings.
        RequestBody qualification = RequestBody.create(MediaType.parse("multipart/form-data"), fragment.qualification);
        RequestBody year = RequestBody.create(MediaType.parse("multipart/form-data"), fragment.edtYearOfExperience.getText().toString());
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), fragment.edtExperienceDescription.getText().toString());
        RequestBody video = RequestBody.create(MediaType.parse("multipart/form-data"), fragment.edtSpecialVideo.getText().toString());


        // The second argument is ChooseLanguage() rather than the currency used by the other
        // update calls.
        Call<JsonObject> call = proAPI.GetAddQualaification(authorization,
                ConstantsOfApp.ChooseLanguage(), qualification, year, description, video, fileTosend);


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    // Success passes the raw JsonObject body through the two-argument listener
                    // form; failures below use the one-argument form.
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true, response.body());

                } else {
                    // On an HTTP error the reason phrase is shown as a toast; the error body is
                    // not read.
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }

                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                Log.e("throwable", "" + t);

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });

    }

    /**
     * Static variant that sends the same four qualification values from the fragment without a
     * file. It passes plain strings to GetAddQualaificationNew instead of multipart parts.
     */
    public static void GetAddQualificationNew(Context context,
                                    UploadVideoAndDocumentFragment fragment, boolean isShowProgressDialog,
                                    OnSuccessfulListener onSuccessfulListener) {

        String authorization = ConstantsOfApp.GetAuthorizationToken();

        if (authorization.isEmpty())
            return;

        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);


        // The values are read from the fragment's fields at call time, so the fragment's views
        // must still exist when this is called.
        Call<JsonObject> call = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class)
                .GetAddQualaificationNew(authorization,ConstantsOfApp.ChooseLanguage(),
                        fragment.qualification, fragment.edtYearOfExperience.getText().toString(),
                        fragment.edtExperienceDescription.getText().toString(),
                        fragment.edtSpecialVideo.getText().toString());


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    // As in GetAddQualification, success hands over the JsonObject body, and
                    // failure calls the one-argument form.
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true, response.body());

                } else {
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }

                // Runs for both branches of the response.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                Log.e("throwable", "" + t);

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

}
