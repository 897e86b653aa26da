/*
 * Fetches pages of trainers or students through ConstantsOfApp.halaProAPI and fills the recycler
 * adapter held by the calling fragment. Each method optionally shows the shared progress dialog,
 * enqueues a Retrofit call, and in the callback appends the returned people. It advances the
 * fragment class's static page counter when the page was non-empty, reports the outcome through an
 * optional listener and dismisses the dialog. The search variants turn the filters in a
 * SearchOfTrainer into request arguments, sending null for every unset filter, and clear the
 * adapter first when the dialog flag is set. The page counters are static on TrainersFragment and
 * StudentsFragment, so every instance of a fragment class shares one counter.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.TrainersFragmentRetrofitResponse;
import com.bravonia.halapro.Model.SearchOfTrainer;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.StudentsFragment;
import com.bravonia.halapro.UI.Fragment.TrainersFragment.TrainersFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.google.gson.Gson;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainersStudentsFragmentPresenter {

    /**
     * Log tag used by the search methods when logging the filters and request bodies.
     */
    private static final String TAG = "TrainerStudentPresenter";


    /**
     * The page argument only selects what is requested. The counter this method advances is the
     * static one on TrainersFragment, not the argument.
     */
    public void GetTrainers(Context context, final TrainersFragment trainersFragment, int page, boolean isShowProgressDialog, final OnSuccessfulListener onSuccessfulListener) {
        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);
        Call<TrainersFragmentRetrofitResponse> connection = ConstantsOfApp.halaProAPI.GetTrainers(ConstantsOfApp.DEFAULT_CURRENCY, page);
        connection.enqueue(new Callback<TrainersFragmentRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainersFragmentRetrofitResponse> call, Response<TrainersFragmentRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    // Appends to whatever the adapter already holds; this method never clears it.
                    trainersFragment.trainersRecyclerAdapter.addAll(response.body().getPersonList());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);
                    // Example: with the counter at 2, a page of 10 people moves it to 3, while an
                    // empty page leaves it at 2.
                    if (response.body().getPersonList().size()>0)
                        TrainersFragment.setCurrentPage(TrainersFragment.getCurrentPage()+1);

                    // Checks the whole adapter, not just this page, so the toast appears only when
                    // nothing at all has been loaded, such as an empty first page.
                    if (trainersFragment.trainersRecyclerAdapter.getItemCount() == 0) {
                        Toast.makeText(context, R.string.results_not_found, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Non-2xx reply: shows the HTTP status message and reports false; the page
                    // counter is left unchanged.
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }
                // Called after both branches, so it runs whether or not isShowProgressDialog was
                // true.
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<TrainersFragmentRetrofitResponse> call, Throwable t) {
                // Reached when no HTTP response could be obtained or processed; the adapter and
                // page counter stay as they were.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });

    }


    /**
     * Same flow as GetTrainers, including the shared static page counter and the append-only
     * adapter update, but the list comes from the GetTrainersNew endpoint.
     */
    public void GetTrainersNew(Context context, final TrainersFragment trainersFragment, int page, boolean isShowProgressDialog, final OnSuccessfulListener onSuccessfulListener) {
        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);
        Call<TrainersFragmentRetrofitResponse> connection = ConstantsOfApp.halaProAPI.GetTrainersNew(ConstantsOfApp.DEFAULT_CURRENCY, page);
        connection.enqueue(new Callback<TrainersFragmentRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainersFragmentRetrofitResponse> call, Response<TrainersFragmentRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    trainersFragment.trainersRecyclerAdapter.addAll(response.body().getPersonList());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);
                    if (response.body().getPersonList().size()>0)
                        TrainersFragment.setCurrentPage(TrainersFragment.getCurrentPage()+1);

                    if (trainersFragment.trainersRecyclerAdapter.getItemCount() == 0) {
                        Toast.makeText(context, R.string.results_not_found, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<TrainersFragmentRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });

    }


    /**
     * isShowProgressDialog also marks a fresh search. When it is true, the adapter is cleared on
     * success, so the results replace the list. When it is false, the results are appended as the
     * next page of the same search.
     */
    public void GetTrainersWithSearch(final Context context, final TrainersFragment trainersFragment, int currentPage, final boolean isShowProgressDialog, final SearchOfTrainer trainer, final OnSuccessfulListener onSuccessfulListener) {
        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);
        Log.e("getTypeList", trainer.getTypeList()+"");
        // All three arrays are built before their sizes are checked. Each list is read with
        // size(), so none of them may be null.
        JSONArray genderJSONArray = new JSONArray(trainer.getGenderList());
        JSONArray typeJSONArray = new JSONArray(trainer.getTypeList());
        JSONArray dayJSONArray = new JSONArray(trainer.getDayList());
        // An empty filter list is sent as null rather than as an empty JSON array. The same rule
        // follows for types and days.
        if (trainer.getGenderList().size()==0) {
            genderJSONArray=null;
        }
        if (trainer.getTypeList().size()==0) {
            typeJSONArray=null;
        }
        if (trainer.getDayList().size()==0) {
            dayJSONArray=null;
        }
        // The other filters follow the same rule: empty teacher text and an unset country, city,
        // speciality or subspecialty are sent as null. The price range is sent only after the
        // price bar has been changed, so an untouched bar adds no price filter.
        Call<TrainersFragmentRetrofitResponse> connection = ConstantsOfApp.halaProAPI.GetTrainersWithSearch(ConstantsOfApp.DEFAULT_CURRENCY,currentPage, trainer.getTeacher().isEmpty() ? null : trainer.getTeacher(),
                trainer.getCountry() == null ? null : trainer.getCountry().getId(),
                trainer.getCity() == null ? null : trainer.getCity().getId(),
                trainer.getSpeciality() == null ? null : trainer.getSpeciality().getId(),
                trainer.getSubSpecialty() == null ? null : trainer.getSubSpecialty().getId(),
                genderJSONArray,
                typeJSONArray,
                dayJSONArray,
                trainer.isChangeAveragePriceBar() ? trainer.getPriceRange() : null );
        connection.enqueue(new Callback<TrainersFragmentRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainersFragmentRetrofitResponse> call, Response<TrainersFragmentRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    // Clearing happens only on success and before addAll, so a failed fresh search
                    // leaves the previous results on screen.
                    if (isShowProgressDialog)
                        trainersFragment.trainersRecyclerAdapter.clear();

                    // Here the counter moves before the people are added. Example: counter 1 and 8
                    // results give 2; zero results keep it at 1.
                    if (response.body().getPersonList().size()>0)
                        TrainersFragment.setCurrentPage(TrainersFragment.getCurrentPage()+1);

                    // Logs the request as JSON and its body as text, showing exactly which filters
                    // reached the server.
                    Log.w(TAG, new Gson().toJson(call.request()));
                    Log.e("GetTrainersWithSearch", "call.request().body: " + ConstantsOfApp.bodyToString(call.request().body()));

                    trainersFragment.trainersRecyclerAdapter.addAll(response.body().getPersonList());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);

                    // Checked after the clear and the add, so on a fresh search this toast means
                    // the filters matched nobody.
                    if (trainersFragment.trainersRecyclerAdapter.getItemCount() == 0)
                        Toast.makeText(context, R.string.results_not_found, Toast.LENGTH_SHORT).show();

                } else {
                    // Non-2xx reply: the adapter is not cleared, and the listener gets false.
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<TrainersFragmentRetrofitResponse> call, Throwable t) {
                // On failure nothing is cleared or advanced, so the list stays as it was before
                // the search.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });

    }



    /**
     * Same filter conversion and clearing rule as GetTrainersWithSearch, but sent to
     * GetTrainersWithSearchNew with an extra id argument chosen by whether the user is a visitor.
     */
    public void GetTrainersWithSearchNew(final Context context, final TrainersFragment trainersFragment, int currentPage, final boolean isShowProgressDialog, final SearchOfTrainer trainer, final boolean customerCountryForSearch, final OnSuccessfulListener onSuccessfulListener) {
        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);
        Log.e("getTypeList", trainer.getTypeList()+"");
        JSONArray genderJSONArray = new JSONArray(trainer.getGenderList());
        JSONArray typeJSONArray = new JSONArray(trainer.getTypeList());
        JSONArray dayJSONArray = new JSONArray(trainer.getDayList());
        if (trainer.getGenderList().size()==0) {
            genderJSONArray=null;
        }
        if (trainer.getTypeList().size()==0) {
            typeJSONArray=null;
        }
        if (trainer.getDayList().size()==0) {
            dayJSONArray=null;
        }
        // Visitors send 0 as the second argument. Signed-in users send their own id from
        // ConstantsOfApp.GetPerson(), which must then return a person. Apart from that argument,
        // both branches build the same request and handle the reply the same way.
        if (ContentActivity.isVisitor) {

            Call<TrainersFragmentRetrofitResponse> connection = ConstantsOfApp.halaProAPI.GetTrainersWithSearchNew(ConstantsOfApp.DEFAULT_CURRENCY,0,currentPage, trainer.getTeacher().isEmpty() ? null : trainer.getTeacher(),
                    trainer.getCountry() == null ? null : trainer.getCountry().getId(),
                    trainer.getCity() == null ? null : trainer.getCity().getId(),
                    trainer.getSpeciality() == null ? null : trainer.getSpeciality().getId(),
                    trainer.getSubSpecialty() == null ? null : trainer.getSubSpecialty().getId(),
                    genderJSONArray,
                    typeJSONArray,
                    dayJSONArray,
                    trainer.isChangeAveragePriceBar() ? trainer.getPriceRange() : null );
            connection.enqueue(new Callback<TrainersFragmentRetrofitResponse>() {
                @Override
                public void onResponse(Call<TrainersFragmentRetrofitResponse> call, Response<TrainersFragmentRetrofitResponse> response) {
                    if (response.isSuccessful()) {
                        // Same rule as the visitor-independent search: the dialog flag marks a
                        // fresh search, so success replaces the list.
                        if (isShowProgressDialog)
                            trainersFragment.trainersRecyclerAdapter.clear();

                        if (response.body().getPersonList().size()>0)
                            TrainersFragment.setCurrentPage(TrainersFragment.getCurrentPage()+1);

                        trainersFragment.trainersRecyclerAdapter.addAll(response.body().getPersonList());
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true);

                        // Counts the whole adapter after the clear, so for a fresh search this
                        // reports an empty result set.
                        if (trainersFragment.trainersRecyclerAdapter.getItemCount() == 0)
                            Toast.makeText(context, R.string.results_not_found, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    }
                    ConstantsOfApp.DismissProgressDialog();
                }

                @Override
                public void onFailure(Call<TrainersFragmentRetrofitResponse> call, Throwable t) {
                    Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                    ConstantsOfApp.DismissProgressDialog();
                }
            });

        } else {
            // Signed-in branch: identical to the visitor call except for the person id in the
            // second argument.
            Call<TrainersFragmentRetrofitResponse> connection = ConstantsOfApp.halaProAPI.GetTrainersWithSearchNew(ConstantsOfApp.DEFAULT_CURRENCY,ConstantsOfApp.GetPerson().getId(),currentPage, trainer.getTeacher().isEmpty() ? null : trainer.getTeacher(),
                    trainer.getCountry() == null ? null : trainer.getCountry().getId(),
                    trainer.getCity() == null ? null : trainer.getCity().getId(),
                    trainer.getSpeciality() == null ? null : trainer.getSpeciality().getId(),
                    trainer.getSubSpecialty() == null ? null : trainer.getSubSpecialty().getId(),
                    genderJSONArray,
                    typeJSONArray,
                    dayJSONArray,
                    trainer.isChangeAveragePriceBar() ? trainer.getPriceRange() : null );
            connection.enqueue(new Callback<TrainersFragmentRetrofitResponse>() {
                @Override
                public void onResponse(Call<TrainersFragmentRetrofitResponse> call, Response<TrainersFragmentRetrofitResponse> response) {
                    if (response.isSuccessful()) {
                        // Cleared only on success, so a failed fresh search keeps the earlier
                        // results.
                        if (isShowProgressDialog)
                            trainersFragment.trainersRecyclerAdapter.clear();

                        if (response.body().getPersonList().size()>0)
                            TrainersFragment.setCurrentPage(TrainersFragment.getCurrentPage()+1);

                        trainersFragment.trainersRecyclerAdapter.addAll(response.body().getPersonList());
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true);

                        if (trainersFragment.trainersRecyclerAdapter.getItemCount() == 0)
                            Toast.makeText(context, R.string.results_not_found, Toast.LENGTH_SHORT).show();

                    } else {
                        // Non-2xx reply: the adapter and page counter are untouched, and the
                        // listener gets false.
                        Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    }
                    ConstantsOfApp.DismissProgressDialog();
                }

                @Override
                public void onFailure(Call<TrainersFragmentRetrofitResponse> call, Throwable t) {
                    Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                    ConstantsOfApp.DismissProgressDialog();
                }
            });
        }



    }


    /**
     * Mirrors GetTrainers for a StudentsFragment, whose adapter field is also named
     * trainersRecyclerAdapter. The page counter advanced here is the static one on
     * StudentsFragment.
     */
    public void GetStudents(Context context, final StudentsFragment studentsFragment, int page, boolean isShowProgressDialog, final OnSuccessfulListener onSuccessfulListener) {
        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);
        Call<TrainersFragmentRetrofitResponse> connection = ConstantsOfApp.halaProAPI.GetStudents(ConstantsOfApp.DEFAULT_CURRENCY, page);
        connection.enqueue(new Callback<TrainersFragmentRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainersFragmentRetrofitResponse> call, Response<TrainersFragmentRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    studentsFragment.trainersRecyclerAdapter.addAll(response.body().getPersonList());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);
                    if (response.body().getPersonList().size()>0)
                        StudentsFragment.setCurrentPage(StudentsFragment.getCurrentPage()+1);

                    // Example: an empty first page leaves the adapter at 0 items and shows the
                    // not-found toast; an empty later page does not, because earlier items remain.
                    if (studentsFragment.trainersRecyclerAdapter.getItemCount() == 0) {
                        Toast.makeText(context, R.string.results_not_found, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // This error toast uses the application context, unlike the other toasts in
                    // this class.
                    Toast.makeText(context.getApplicationContext(), "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<TrainersFragmentRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });

    }


    /**
     * Unlike the trainer searches, this one returns silently, before any dialog, when the
     * authorization token is empty. It sends only the teacher text, country, city, speciality,
     * subspecialty and gender filters.
     */
    public void GetStudentsWithSearch(final Context context,final StudentsFragment studentsFragment, int currentPage, final boolean isShowProgressDialog, final SearchOfTrainer searchOfTrainer, final OnSuccessfulListener onSuccessfulListener) {
        final String authorization = ConstantsOfApp.GetAuthorizationToken();
        if (authorization.isEmpty())
            return;
        if (isShowProgressDialog)
            ConstantsOfApp.ShowProgressDialog(context);

        Log.e(TAG, "searchOfTrainer.toString: " + searchOfTrainer.toString() );
        JSONArray genderJSONArray = new JSONArray(searchOfTrainer.getGenderList());
        // As with trainers, no selected genders means null is sent instead of an empty array.
        if (searchOfTrainer.getGenderList().size()==0) {
            genderJSONArray=null;
        }

        Call<TrainersFragmentRetrofitResponse> connection = ConstantsOfApp.halaProAPI.GetStudentsWithSearch(ConstantsOfApp.DEFAULT_CURRENCY,
                currentPage,
                searchOfTrainer.getTeacher().isEmpty() ? null : searchOfTrainer.getTeacher(),
                searchOfTrainer.getCountry() == null ? null : searchOfTrainer.getCountry().getId(),
                searchOfTrainer.getCity() == null ? null : searchOfTrainer.getCity().getId(),
                searchOfTrainer.getSpeciality() == null ? null : searchOfTrainer.getSpeciality().getId(),
                searchOfTrainer.getSubSpecialty() != null ? searchOfTrainer.getSubSpecialty().getId() : null,
                genderJSONArray
        );
        connection.enqueue(new Callback<TrainersFragmentRetrofitResponse>() {
            @Override
            public void onResponse(Call<TrainersFragmentRetrofitResponse> call, Response<TrainersFragmentRetrofitResponse> response) {
                if (response.isSuccessful()) {

                    // The dialog flag again marks a fresh search, so on success the students list
                    // is replaced rather than extended.
                    if (isShowProgressDialog)
                        studentsFragment.trainersRecyclerAdapter.clear();


                    // The StudentsFragment counter moves only when this page brought at least one
                    // person.
                    if (response.body().getPersonList().size()>0)
                        StudentsFragment.setCurrentPage(StudentsFragment.getCurrentPage()+1);


                    // Logs the request body actually sent, for checking which filters were
                    // included.
                    Log.e(TAG, "call.request().body: " + ConstantsOfApp.bodyToString(call.request().body()));

                    studentsFragment.trainersRecyclerAdapter.addAll(response.body().getPersonList());
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);

                    // Evaluated after the clear and the add, so after a fresh search it means no
                    // students matched.
                    if (studentsFragment.trainersRecyclerAdapter.getItemCount() == 0)
                        Toast.makeText(context, R.string.results_not_found, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }
                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<TrainersFragmentRetrofitResponse> call, Throwable t) {
                // Network or processing failure: the list and counter stay as they were, the
                // listener gets false and the dialog is dismissed.
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });

    }


}
