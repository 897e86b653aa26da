/*
 * Fills a SpecialitiesAdapter with specialities. When a non-empty list is stored in the Hawk
 * key-value store under the key Specialities, it is served from there; otherwise it is fetched
 * from the API. A fetched list is sorted by name, ignoring case, and saved under that same key
 * before it reaches the adapter, so later calls take the cached branch and make no request. In the
 * cached branch the listener is called synchronously before the method returns; in the network
 * branch it is called later from the Retrofit callback.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.SpecialitiesRetrofitResponse;
import com.bravonia.halapro.Model.Speciality;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.SearchOfTrainersFragment.SpecialitiesAdapter;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchOfTrainersStudentsFragmentPresenter {

    /**
     * context, adapter and listener may each be null, because every use of them below is guarded
     * by a null check.
     */
    public void GetSpecialities(final Context context, final SpecialitiesAdapter specialitiesAdapter, final OnSuccessfulListener onSuccessfulListener) {

        // The empty default stands in when the key was never written, so the size check below
        // works on a first run.
        List<Speciality> SpecialitiesList = Hawk.get("Specialities", new ArrayList<Speciality>());

        // A stored but empty list counts as no cache, so the request runs again.
        if (SpecialitiesList.size() > 0) {
            if (specialitiesAdapter != null)
                specialitiesAdapter.addAll(SpecialitiesList);

            if (onSuccessfulListener != null) onSuccessfulListener.OnSuccessful(true);
        } else {

            HalaProAPI homeApi = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
            // The request sends ConstantsOfApp.DEFAULT_CURRENCY and DEFAULT_LANGUAGE rather than a
            // per-user choice.
            Call<SpecialitiesRetrofitResponse> call = homeApi.GetSpecialities(ConstantsOfApp.DEFAULT_CURRENCY, ConstantsOfApp.DEFAULT_LANGUAGE);
            call.enqueue(new Callback<SpecialitiesRetrofitResponse>() {
                @Override
                public void onResponse(Call<SpecialitiesRetrofitResponse> call, Response<SpecialitiesRetrofitResponse> response) {
                    if (response.isSuccessful()) {
                        List<Speciality> SpecialitiesList = response.body().getSpecialities();

                        // Sorts case-insensitively: yoga, Art, music becomes Art, music, yoga,
                        // where a plain compareTo would rank every capitalised name before every
                        // lowercase one.
                        Collections.sort(SpecialitiesList, new Comparator<Speciality>() {
                            @Override
                            public int compare(Speciality o1, Speciality o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });

                        // The list is saved already sorted, so the cached branch shows the same
                        // order without sorting again.
                        Hawk.put("Specialities", SpecialitiesList);

                        if (specialitiesAdapter != null)
                            specialitiesAdapter.addAll(SpecialitiesList);

                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true);
                    } else {
                        // The toast shows the HTTP reason phrase from response.message().
                        if (context != null)
                            Toast.makeText(context, "Error: " + response.message(), Toast.LENGTH_SHORT).show();
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    }
                }

                @Override
                public void onFailure(Call<SpecialitiesRetrofitResponse> call, Throwable t) {
                    // A transport failure gets the connection message instead of the reason
                    // phrase, and the cache is left untouched.
                    if (context != null)
                        Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }
            });

        }
    }
}
