/*
 * Shows one training request to either the trainer or the student and lets them accept, reject,
 * open a chat, join the live session, confirm delivery or rate the trainer. onCreateView binds the
 * views and fills the header from the Training given through setTrainingWithList. When the screen
 * was opened from a notification, it fetches that person by id instead. It then fetches the full
 * request by trainingId and redraws the fields and buttons from its status. The field
 * trainingWithList is the shared state: onClick reads its status to pick an action, success
 * callbacks write new statuses into it, and ChangeStyleToButton derives the bottom buttons from
 * it. setTrainingId, setTrainingWithList and setNotifications must run before the view is created.
 */
package com.bravonia.halapro.UI.Fragment.TrainingRequestsDetailsFragment;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.Training;
import com.bravonia.halapro.Model.TrainingTime;
import com.bravonia.halapro.Presenter.ChatFragmentPresenter;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.Presenter.ProfileFragmentPresenter;
import com.bravonia.halapro.Presenter.TrainingRequestsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.Dialog.ConfirmMessageDialogActivity;
import com.bravonia.halapro.UI.Activity.Dialog.TrainerEvaluateDialogActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.UI.Fragment.PaymentMethodsFragment.PayPalFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.services.CustomTabReceiver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * One onClick serves the five action views wired in SetAction and tells them apart by reference;
 * the back arrow has its own anonymous listener.
 */
public class TrainingRequestsDetailsFragment extends FragmentHalaPro implements View.OnClickListener {
    /**
     * Passed to the base class in the constructor as this fragment's tag.
     */
    private final static String TRAINING_REQUESTS_DETAILS_FRAGMENT = "trainingRequestsDetailsFragment";
    /**
     * Set to this in SetParameter every time the view is built. It holds only the most recently
     * built instance and is cleared when that instance's view is destroyed.
     */
    public static TrainingRequestsDetailsFragment trainingRequestsDetailsFragment;

    private View trainingRequestsDetailsView;
    private CircleImageView imagePerson;
    private TextView nameSender;
    private TextView dateText;
    private TextView numberOfHoursValue;
    private TextView totalPriceValue;
    private TextView trainingTypeValue;
    private TextView notesTitle;
    private TextView notesValue;
    private RecyclerView attachmentsRecycler;

    private RecyclerView trainingTimesRecycler;
    private ImageView contactTrainer;
    private TextView acceptance;
    private TextView reject;
    private LinearLayout acceptanceReject;
    private NestedScrollView scrollRoot;
    private LinearLayout confirmDeliveryLinearLayout;
    private LinearLayout bigBlueButtonLayout;

    private TextView confirmDeliveryTextView;
    private TextView bigBlueButtonTextView;
    private RelativeLayout mainLayout;
    private TextView attachments;
    private AttachmentsRecyclerAdapterNew attachmentsRecyclerAdapter;

    private TrainingTimesRecyclerAdapter trainingTimesRecyclerAdapter;


    /**
     * Id sent to GetTrainingRequest; stays 0 unless setTrainingId was called or saved state
     * restored it.
     */
    private int trainingId;


    /**
     * Key for the first factory argument, and also the bundle key under which onSaveInstanceState
     * stores trainingWithList.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private ImageView imgBackButton;

    private TextView txtQulaification;

    private static final String TAG = "TrainingRequestsDF";

    private LinearLayout layNotes;

    /**
     * Starts as an empty Training and is replaced by the caller's object, then by the server copy
     * once the fetch succeeds; ChangeStyleToButton and onClick both read its status and flags.
     */
    private Training trainingWithList = new Training();
    /**
     * One presenter instance serves the fetch, accept, reject and live-session calls.
     */
    private TrainingRequestsFragmentPresenter trainingRequestsFragmentPresenter = new TrainingRequestsFragmentPresenter();
    /**
     * When true, the header person is loaded by id rather than read from the teacher or student
     * nested in trainingWithList.
     */
    private boolean isNotifications = false;

    /**
     * Holds the last person fetched for the chat action.
     */
    private Person personObj;


    /**
     * Selects what a click on the confirm-delivery layout does: true opens the trainer rating
     * dialog, false opens the confirmation dialog. ChangeStyleToButton and setRating set it.
     */
    private boolean isRating;


    /**
     * Tag and title are set here rather than in a factory, because Android recreates fragments
     * through this public no-argument constructor.
     */
    public TrainingRequestsDetailsFragment() {
        setTagHalaProFragment(TRAINING_REQUESTS_DETAILS_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.training_requests);

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TrainingRequestsDetailsFragment.
     */
    public static TrainingRequestsDetailsFragment newInstance(String param1, String param2) {
        // Builds through the no-argument factory, then attaches both strings as arguments.
        TrainingRequestsDetailsFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static TrainingRequestsDetailsFragment newInstance() {
        return new TrainingRequestsDetailsFragment();
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground. Changes that the setters below made while a
        // dialog activity was on top, such as a completed status or a confirmed flag, then show up
        // in the buttons.
        ChangeStyleToButton();
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the training and id written by onSaveInstanceState; if the id key is missing,
        // the current value is kept as the default.
        if (savedInstanceState != null) {
            trainingWithList = (Training) savedInstanceState.getSerializable(ARG_PARAM1);
            trainingId = savedInstanceState.getInt("trainingId", trainingId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        InitialView(inflater, container);
        // Must follow InitialView, because it uses the views and adapters created there, and it
        // starts the network fetch.
        SetParameter();
        Paper.init(getContext());
        // Paper has to be initialised before book() is used. Writing true here re-arms the
        // one-time guard that onClick checks before opening the rating dialog, once per view
        // creation.
        Paper.book().write("dialog_click", true);
        SetAction();

        return trainingRequestsDetailsView;
    }

    @Override
    public void onDestroyView() {
        // Clears the static reference only if it still points at this instance, so a newer
        // instance that replaced it is not dropped.
        if (trainingRequestsDetailsFragment == this) {
            trainingRequestsDetailsFragment = null;
        }
        super.onDestroyView();
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        trainingRequestsDetailsView = inflater.inflate(R.layout.fragment_taining_requests_details_new, container, false);
        onInitView();

        // Both adapters start with empty lists and are filled inside the GetTrainingRequest
        // callback.
        attachmentsRecyclerAdapter = new AttachmentsRecyclerAdapterNew(getContext(), new ArrayList<>());
        attachmentsRecyclerAdapter.setTrainingRequest(true);
        trainingTimesRecyclerAdapter = new TrainingTimesRecyclerAdapter(getContext(), new ArrayList<>());
    }

    private void SetParameter() {
        // Arabic gets a right-to-left layout with the back arrow unrotated; every other language
        // gets left-to-right with the arrow turned 180 degrees, so it points the opposite way.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            ViewCompat.setLayoutDirection(mainLayout, View.LAYOUT_DIRECTION_RTL);
            imgBackButton.setRotation(0);
        } else {
            ViewCompat.setLayoutDirection(mainLayout, View.LAYOUT_DIRECTION_LTR);
            imgBackButton.setRotation(180);
        }
        getContentActivity().HideToolbar();
        imgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Publishes this instance so its public setters and style methods can be reached while its
        // view exists.
        trainingRequestsDetailsFragment = this;

        attachmentsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        attachmentsRecycler.setAdapter(attachmentsRecyclerAdapter);

        // The training times are laid out in three vertical columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        trainingTimesRecycler.setLayoutManager(staggeredGridLayoutManager);
        trainingTimesRecycler.setAdapter(trainingTimesRecyclerAdapter);


        // Posting defers the scroll until after the next layout pass, so it applies to measured
        // content.
        scrollRoot.post(new Runnable() {
            @Override
            public void run() {
                scrollRoot.scrollTo(0, scrollRoot.getTop());
            }
        });

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_img_person_default);
        requestOptions.error(R.drawable.ic_img_person_default);
        // The header always shows the other party: a student sees the teacher, a trainer sees the
        // student.
        if (!ConstantsOfApp.GetPerson().isTrainer()) {
            if (isNotifications) {
                // The fetched person is stored into trainingWithList, and its photo URL is loaded
                // as returned, with no base URL prefix. If the full name is null or empty, the
                // first and last names are joined with a space.
                new ProfileFragmentPresenter().GetUser(getContext(), trainingWithList.getTeacherId(), false, new OnSuccessfulListener<Person>() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful, Person person) {
                        if (person != null && isSuccessful) {
                            trainingWithList.setTeacher(person);
                            if (trainingWithList.getTeacher().getFullName() == null || trainingWithList.getTeacher().getFullName().equals("")) {
                                nameSender.setText(trainingWithList.getTeacher().getFirstName() + " " + trainingWithList.getTeacher().getLastName());
                            } else {
                                nameSender.setText(trainingWithList.getTeacher().getFullName());
                            }
                            Glide.with(TrainingRequestsDetailsFragment.this).setDefaultRequestOptions(requestOptions).load(trainingWithList.getTeacher().getPhotoUrl()).into(imagePerson);
                        }
                    }
                });

            } else {
                if (trainingWithList.getTeacher().getFullName() == null || trainingWithList.getTeacher().getFullName().equals("")) {
                    nameSender.setText(trainingWithList.getTeacher().getFirstName() + " " + trainingWithList.getTeacher().getLastName());
                } else {
                    nameSender.setText(trainingWithList.getTeacher().getFullName());
                }

                // On this path the stored photo path is relative, so it is prefixed with
                // baseImageUrlEn before Glide loads it; the same placeholder serves while loading
                // and on error.
                Glide.with(this).setDefaultRequestOptions(requestOptions).load(ConstantsOfApp.baseImageUrlEn.concat(trainingWithList.getTeacher().getPhotoUrl())).into(imagePerson);
            }


        } else {
            if (isNotifications) {
                // Same as the teacher branch, but loads the student by studentId.
                new ProfileFragmentPresenter().GetUser(getContext(), trainingWithList.getStudentId(), false, new OnSuccessfulListener<Person>() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful, Person person) {
                        if (person != null && isSuccessful) {
                            trainingWithList.setStudent(person);
                            if (trainingWithList.getStudent().getFullName() == null || trainingWithList.getStudent().getFullName().equals("")) {
                                nameSender.setText(trainingWithList.getStudent().getFirstName() + " " + trainingWithList.getStudent().getLastName());
                            } else {
                                nameSender.setText(trainingWithList.getStudent().getFullName());
                            }
                            Glide.with(TrainingRequestsDetailsFragment.this).setDefaultRequestOptions(requestOptions).load(trainingWithList.getStudent().getPhotoUrl()).into(imagePerson);
                        }
                    }
                });

            } else {
                if (trainingWithList.getStudent().getFullName() == null || trainingWithList.getStudent().getFullName().equals("")) {
                    nameSender.setText(trainingWithList.getStudent().getFirstName() + " " + trainingWithList.getStudent().getLastName());
                } else {
                    nameSender.setText(trainingWithList.getStudent().getFullName());
                }

                Glide.with(this).setDefaultRequestOptions(requestOptions).load(ConstantsOfApp.baseImageUrlEn.concat(trainingWithList.getStudent().getPhotoUrl())).into(imagePerson);
            }

        }


        // Loads the full request by trainingId; the fields below and the button state are all
        // rebuilt from this server copy.
        trainingRequestsFragmentPresenter.GetTrainingRequest(getContext(), trainingId, true, true, new OnSuccessfulListener<Training>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, Training training) {
                if (isSuccessful && training != null) {

                    Log.e("training", new Gson().toJson(training));
                    // parseDateToddMMyyyy returns null when the text does not match its input
                    // pattern, and the date text is then left unchanged.
                    String date = parseDateToddMMyyyy(training.getCreatedAt());
                    if (date != null) {
                        dateText.setText(date);
                    }
                    numberOfHoursValue.setText(String.valueOf(training.getHourNo()));
                    if (ConstantsOfApp.GetPerson() != null && ConstantsOfApp.GetPerson().isTrainer()) {
                        totalPriceValue.setText(String.valueOf(training.getCurrencyTotal()).concat(" ").concat(ConstantsOfApp.getCurrency(getContext())));
                    } else {
                        totalPriceValue.setText(String.valueOf(training.getCurrencyTotal()).concat(" ").concat(ConstantsOfApp.getCurrency(getContext())));
                    }
                    trainingTypeValue.setText(training.getType(getContext()));
                    Log.e("Type", "" + training.getType(getContext()));
                    Log.e("Type No", "" + training.getType());
                    attachmentsRecyclerAdapter.addAll(training.getFiles());
                    // Only the attachments header is hidden when there are no files; the adapter
                    // has already received the empty list.
                    if (training.getFiles().size() == 0) {
                        attachments.setVisibility(View.GONE);
                    }

                    trainingWithList.setTrainingTimeList(training.getTrainingTimeList());

                    // An empty note hides the title, value and container together; otherwise all
                    // three are shown with the note text.
                    if (training.getNote().isEmpty()) {
                        notesTitle.setVisibility(View.GONE);
                        notesValue.setVisibility(View.GONE);
                        layNotes.setVisibility(View.GONE);
                    } else {
                        notesValue.setText(training.getNote());
                        notesTitle.setVisibility(View.VISIBLE);
                        notesValue.setVisibility(View.VISIBLE);
                        layNotes.setVisibility(View.VISIBLE);
                    }

                    // The server copy replaces the local object before ChangeStyleToButton runs,
                    // so the buttons and later clicks use the current status and the confirmed and
                    // rated flags.
                    trainingWithList = training;
                    ChangeStyleToButton();
                    // A trainer whose request is pending on the teacher gets accept and reject,
                    // and the live-session button is hidden. A student whose request is pending on
                    // the student gets accept and reject. For either role, in-progress or
                    // completed shows the contact icon.
                    if (ConstantsOfApp.GetPerson().isTrainer()) {
                        if (training.getStatus().equalsIgnoreCase(getString(R.string.pending_teacher_status))) {
                            acceptanceReject.setVisibility(View.VISIBLE);
                            bigBlueButtonLayout.setVisibility(View.GONE);
                        } else if (training.getStatus().equalsIgnoreCase(getString(R.string.progress_status))) {
                            contactTrainer.setVisibility(View.VISIBLE);
                        } else if (training.getStatus().equalsIgnoreCase(getString(R.string.completed_status))) {
                            contactTrainer.setVisibility(View.VISIBLE);
                        }
                    } else {

                        if (training.getStatus().equalsIgnoreCase(getString(R.string.pending_student_status))) {
                            acceptanceReject.setVisibility(View.VISIBLE);
                        } else if (training.getStatus().equalsIgnoreCase(getString(R.string.progress_status))) {

                            contactTrainer.setVisibility(View.VISIBLE);

                        } else if (training.getStatus().equalsIgnoreCase(getString(R.string.completed_status))) {

                            contactTrainer.setVisibility(View.VISIBLE);

                        }

                    }

                    // Loads the full list of days. The request's own times become the adapter's
                    // active set, and the full list is added as items; both are sorted by the ID
                    // comparator.
                    new CompleteProfileFragmentPresenter().GetDays(getContext(), new OnSuccessfulListener<List<TrainingTime>>() {
                        @Override
                        public void OnSuccessful(boolean isSuccessful, List<TrainingTime> trainingTimes) {
                            if (isSuccessful && trainingTimes != null) {
                                // Sorts the training's own list in place before handing it to the
                                // adapter.
                                Collections.sort(training.getTrainingTimeList(), TrainingTime.Comparators.ID);
                                trainingTimesRecyclerAdapter.setTrainingTimeListActive(training.getTrainingTimeList());


                                Collections.sort(trainingTimes, TrainingTime.Comparators.ID);
                                trainingTimesRecyclerAdapter.addAll(trainingTimes);
                                trainingTimesRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });

    }

    private void SetAction() {
        contactTrainer.setOnClickListener(this);
        acceptance.setOnClickListener(this);
        reject.setOnClickListener(this);
        confirmDeliveryLinearLayout.setOnClickListener(this);
        bigBlueButtonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == contactTrainer) {
            // Contact works only for an in-progress or completed request; for any other status the
            // click does nothing.
            if (trainingWithList.getStatus().equalsIgnoreCase(getString(R.string.progress_status)) || trainingWithList.getStatus().equalsIgnoreCase(getString(R.string.completed_status))) {
                if (ContentActivity.isTrainer) {
                    // A trainer fetches the student and passes itself first; a student fetches the
                    // teacher and passes the teacher first. Either way createChat receives the
                    // teacher and then the student.
                    new ProfileFragmentPresenter().GetUser(getContext(), trainingWithList.getStudentId(), true, new OnSuccessfulListener<Person>() {
                        @Override
                        public void OnSuccessful(boolean isSuccessful, Person person) {
                            if (isSuccessful) {
                                personObj = person;
                                Person person1 = ConstantsOfApp.GetPerson();
                                Person person2 = personObj;
                                ChatFragmentPresenter.createChat(getContext(), person1, person2, new OnSuccessfulListener<Chat>() {
                                    @Override
                                    public void OnSuccessful(boolean isSuccessful, Chat model) {
                                        // On success MessagesFragment opens with the chat and the
                                        // training; the cast requires the host context to be a
                                        // ContentActivity.
                                        if (isSuccessful && model != null) {
                                            ((ContentActivity) getContext()).LoadFragment(MessagesFragment.newInstance(model, trainingWithList), false);
                                        }
                                    }
                                });

                            }
                        }
                    });
                } else {
                    new ProfileFragmentPresenter().GetUser(getContext(), trainingWithList.getTeacherId(), true, new OnSuccessfulListener<Person>() {
                        @Override
                        public void OnSuccessful(boolean isSuccessful, Person person) {
                            if (isSuccessful) {
                                personObj = person;
                                Person person1 = personObj;
                                Person person2 = ConstantsOfApp.GetPerson();
                                ChatFragmentPresenter.createChat(getContext(), person1, person2, new OnSuccessfulListener<Chat>() {
                                    @Override
                                    public void OnSuccessful(boolean isSuccessful, Chat model) {
                                        if (isSuccessful && model != null) {
                                            ((ContentActivity) getContext()).LoadFragment(MessagesFragment.newInstance(model, trainingWithList), false);
                                        }
                                    }
                                });

                            }
                        }
                    });
                }

            }
        } else if (v == bigBlueButtonLayout) {//bigbluebutton
            // The response carries a boolean "status" and an optional string "data" holding the
            // session URL. Status true with data opens the URL in a custom tab, and status true
            // without data does nothing. A false status, a failed call or a null body shows a
            // toast.
            trainingRequestsFragmentPresenter.GetJoinBigBlueButton(getContext(), trainingWithList.getId(), true, new OnSuccessfulListener<JsonObject>() {
                @Override
                public void OnSuccessful(boolean isSuccessful, JsonObject jsonObject) {
                    if (isSuccessful && jsonObject != null) {
                        if (jsonObject.get("status").getAsBoolean()) {

                            if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull()) {
                                launchChromeCustomTab(jsonObject.get("data").getAsString());
                            }

                        } else {
                            Toast.makeText(getContext(), "Session was not started yet", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Session was not started yet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (v == acceptance) {

            Log.e("Response Accept : ", "click");

            // The progress dialog opens before the branch, and each accept callback dismisses it.
            ConstantsOfApp.ShowProgressDialog(getContext());
            // A trainer's accept moves the local status to pending-student, meaning the student
            // must accept next, and hides the accept/reject and contact views.
            if (ConstantsOfApp.GetPerson().isTrainer() && trainingWithList.getStatus().equalsIgnoreCase(getString(R.string.pending_teacher_status))) {
                trainingRequestsFragmentPresenter.AcceptRequest(getContext(), trainingWithList, new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful) {
                        ConstantsOfApp.DismissProgressDialog();
                        if (isSuccessful) {

                            trainingWithList.setStatus(getString(R.string.pending_student_status));
                            acceptanceReject.setVisibility(View.GONE);
                            contactTrainer.setVisibility(View.GONE);

                        }

                    }
                });
            } else if (trainingWithList.getStatus().equalsIgnoreCase(getString(R.string.pending_student_status)) && !ConstantsOfApp.GetPerson().isTrainer()) {

                Log.e("Response Accept : ", "Else student");


                // Payment other than cash needs enough balance. For example, with 50 available and
                // a discounted total of 80, the request is not sent and the PayPal screen opens
                // instead. With cash as the method, the request goes ahead regardless of balance.
                if (ConstantsOfApp.GetPerson().getAvailableCash() < trainingWithList.getCurrencyTotalDiscount() && !trainingWithList.getPaymentMethod().equalsIgnoreCase("cash")) {
                    ConstantsOfApp.DismissProgressDialog();
                    Toast.makeText(getContext(), R.string.you_do_not_have_enough_cash_to_apply_requests_please_add_money_to_your_account_and_re_apply_requests, Toast.LENGTH_SHORT).show();
                    getContentActivity().LoadFragment(PayPalFragment.newInstance(), false);
                    return;
                }
                trainingRequestsFragmentPresenter.AcceptRequest(getContext(), trainingWithList, new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful) {
                        ConstantsOfApp.DismissProgressDialog();
                        if (isSuccessful) {
                            // The local status becomes in-progress; the join and confirm buttons
                            // appear only when ChangeStyleToButton next runs, such as in onResume.
                            trainingWithList.setStatus(getString(R.string.progress_status));
                            acceptanceReject.setVisibility(View.GONE);
                        }

                    }
                });

            }
        } else if (v == reject) {

            ConstantsOfApp.ShowProgressDialog(getContext());
            // Either role may reject while the request waits on it; on success the local status
            // becomes rejected and the action views are hidden.
            if (ConstantsOfApp.GetPerson().isTrainer() && trainingWithList.getStatus().equalsIgnoreCase(getString(R.string.pending_teacher_status))) {

                trainingRequestsFragmentPresenter.RejectRequest(getContext(), trainingWithList, new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful) {
                        ConstantsOfApp.DismissProgressDialog();
                        if (isSuccessful) {
                            trainingWithList.setStatus(getString(R.string.rejected_status));
                            acceptanceReject.setVisibility(View.GONE);
                            contactTrainer.setVisibility(View.GONE);
                        }

                    }
                });

            } else if (trainingWithList.getStatus().equalsIgnoreCase(getString(R.string.pending_student_status)) && !ConstantsOfApp.GetPerson().isTrainer()) {

                ConstantsOfApp.ShowProgressDialog(getContext());
                trainingRequestsFragmentPresenter.RejectRequest(getContext(), trainingWithList, new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful) {
                        ConstantsOfApp.DismissProgressDialog();
                        if (isSuccessful) {
                            trainingWithList.setStatus(getString(R.string.rejected_status));
                            acceptanceReject.setVisibility(View.GONE);
                            contactTrainer.setVisibility(View.GONE);
                        }

                    }
                });

            }

        } else if (v == confirmDeliveryLinearLayout) {
            ConstantsOfApp.ShowProgressDialog(getContext());
            // The keyboard is hidden before either dialog activity opens.
            ConstantsOfApp.hideKeyboard(getContentActivity());
            // In rating mode the Paper flag "dialog_click" lets only the first click after view
            // creation open the rating dialog; later clicks just dismiss the progress dialog.
            if (isRating) {
                // Guards against opening the rating dialog more than once
                if (Paper.book().read("dialog_click").equals(true)) {
                    Paper.book().write("dialog_click", false);

                    Intent intent = new Intent(getContentActivity(), TrainerEvaluateDialogActivity.class);
                    // The dialog receives the request id, the status under the key "training", the
                    // confirmed flag and the teacher.
                    intent.putExtra("id", trainingWithList.getId());
                    intent.putExtra("training", trainingWithList.getStatus());
                    intent.putExtra("isConfirmed", trainingWithList.isConfirmed());
                    intent.putExtra("teacher", trainingWithList.getTeacher());
                    startActivity(intent);
                } else {
                    ConstantsOfApp.DismissProgressDialog();
                }
            } else {

                ConstantsOfApp.ShowProgressDialog(getContext());
                // Outside rating mode the confirmation dialog opens, with the same id, status and
                // confirmed extras plus the caller's role.
                Intent intent = new Intent(getContentActivity(), ConfirmMessageDialogActivity.class);
                intent.putExtra("id", trainingWithList.getId());
                intent.putExtra("training", trainingWithList.getStatus());
                intent.putExtra("isConfirmed", trainingWithList.isConfirmed());
                intent.putExtra("isTrainer", ConstantsOfApp.GetPerson().isTrainer());
                startActivity(intent);
            }
        }
    }



    /**
     * Must be called before the view is created, because SetParameter reads the id to fetch the
     * request.
     */
    public void setTrainingId(int trainingId) {
        this.trainingId = trainingId;
    }



    /**
     * Must be called before the view is created. Unless notification mode is on, SetParameter
     * reads the header name and photo from the teacher or student nested in this object.
     */
    public void setTrainingWithList(Training trainingWithList) {
        this.trainingWithList = trainingWithList;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the training and id after the fragment is recreated.
        outState.putSerializable(ARG_PARAM1, trainingWithList);
        outState.putInt("trainingId", trainingId);
    }

    /**
     * Looks up every view from the inflated layout, so it must run after inflate and before any
     * field is used.
     */
    private void onInitView() {

        imagePerson = trainingRequestsDetailsView.findViewById(R.id.image_person_CircleImageView_TrainingRequestsDetailsFragment);
        nameSender = trainingRequestsDetailsView.findViewById(R.id.name_sender_message_TextView_TrainingRequestsDetailsFragment);
        dateText = trainingRequestsDetailsView.findViewById(R.id.date_TextView_TrainingRequestsDetailsFragment);
        numberOfHoursValue = trainingRequestsDetailsView.findViewById(R.id.number_of_hours_value_TextView_TrainingRequestsDetailsFragment);
        totalPriceValue = trainingRequestsDetailsView.findViewById(R.id.total_price_value_TextView_TrainingRequestsDetailsFragment);
        trainingTypeValue = trainingRequestsDetailsView.findViewById(R.id.training_type_value_TextView_TrainingRequestsDetailsFragment);
        notesTitle = trainingRequestsDetailsView.findViewById(R.id.notes_TextView_TrainingRequestsDetailsFragment);
        notesValue = trainingRequestsDetailsView.findViewById(R.id.notes_value_TextView_TrainingRequestsDetailsFragment);
        attachments = trainingRequestsDetailsView.findViewById(R.id.attachments_TextView_TrainingRequestsDetailsFragment);
        attachmentsRecycler = trainingRequestsDetailsView.findViewById(R.id.attachments_RecyclerView_TrainingRequestsDetailsFragment);
        trainingTimesRecycler = trainingRequestsDetailsView.findViewById(R.id.training_times_RecyclerView_TrainingRequestsDetailsFragment);
        contactTrainer = trainingRequestsDetailsView.findViewById(R.id.contact_trainer_ImageView_TrainingRequestsDetailsFragment);
        acceptance = trainingRequestsDetailsView.findViewById(R.id.acceptance_Button_TrainingRequestsDetailsFragment);
        reject = trainingRequestsDetailsView.findViewById(R.id.reject_Button_TrainingRequestsDetailsFragment);
        acceptanceReject = trainingRequestsDetailsView.findViewById(R.id.acceptance_reject_LinearLayout_TrainingRequestsDetailsFragment);
        scrollRoot = trainingRequestsDetailsView.findViewById(R.id.scroll_root_NestedScrollView_TrainingRequestsDetailsFragment);
        confirmDeliveryLinearLayout = trainingRequestsDetailsView.findViewById(R.id.confirm_delivery_LinearLayout_TrainingRequestsDetailsFragment);
        bigBlueButtonLayout = trainingRequestsDetailsView.findViewById(R.id.big_blue_button_layout);
        confirmDeliveryTextView = trainingRequestsDetailsView.findViewById(R.id.confirm_delivery_TextView_TrainingRequestsDetailsFragment);
        bigBlueButtonTextView = trainingRequestsDetailsView.findViewById(R.id.big_blue_button_textview);
        imgBackButton = trainingRequestsDetailsView.findViewById(R.id.imgBackButton);
        layNotes = trainingRequestsDetailsView.findViewById(R.id.layNotes);
        mainLayout = trainingRequestsDetailsView.findViewById(R.id.mainLayout);
        txtQulaification = trainingRequestsDetailsView.findViewById(R.id.txtQulaification);
    }

    /**
     * Turns on loading the header person by id; must be set before the view is created.
     */
    public void setNotifications(boolean notifications) {
        isNotifications = notifications;
    }


    /**
     * Labels follow the role: a trainer sees "complete the request" and "start", a student sees
     * "confirm delivery" and "join". Both layouts are then shown.
     */
    public void ChangeStyleToConfirm() {
        if (ConstantsOfApp.GetPerson().isTrainer()) {
            confirmDeliveryTextView.setText(R.string.complete_the_request);
            bigBlueButtonTextView.setText(R.string.start);
        } else {
            confirmDeliveryTextView.setText(R.string.confirm_delivery);
            bigBlueButtonTextView.setText(R.string.join);
        }
        confirmDeliveryLinearLayout.setVisibility(View.VISIBLE);
        bigBlueButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the confirm layout into the "rate trainer" action and hides the live-session button.
     */
    public void ChangeStyleToRating() {
        confirmDeliveryTextView.setText(R.string.rate_trainer);
        confirmDeliveryLinearLayout.setVisibility(View.VISIBLE);
        bigBlueButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Works out the bottom buttons from role, status, and the confirmed and rated flags. Trainer,
     * in progress, not confirmed: confirm style. Student, in progress, not confirmed: only the
     * join button. Student, in progress, confirmed: confirm delivery plus join. Student,
     * completed, confirmed, not yet rated: rating mode with isRating true. Any other case hides
     * the confirm layout and leaves the live-session button as it was.
     */
    public void ChangeStyleToButton() {
        // With no training only the confirm layout is hidden, and isRating keeps its previous
        // value.
        if (trainingWithList == null) {
            confirmDeliveryLinearLayout.setVisibility(View.GONE);
        } else {
            if (ConstantsOfApp.GetPerson().isTrainer() && trainingWithList.getStatus().equalsIgnoreCase(getString(R.string.progress_status)) && !trainingWithList.isConfirmed()) {

                confirmDeliveryLinearLayout.setVisibility(View.VISIBLE);
                ChangeStyleToConfirm();
                isRating = false;
            } else if (ConstantsOfApp.GetPerson().isTrainer() && trainingWithList.getStatus().equalsIgnoreCase(getString(R.string.progress_status)) && !trainingWithList.isConfirmed()) {

                bigBlueButtonLayout.setVisibility(View.VISIBLE);
                bigBlueButtonTextView.setText(R.string.start);
                isRating = false;
            } else if (!ConstantsOfApp.GetPerson().isTrainer() && trainingWithList.getStatus().equalsIgnoreCase(getString(R.string.progress_status)) && !trainingWithList.isConfirmed()) {
                bigBlueButtonLayout.setVisibility(View.VISIBLE);
                bigBlueButtonTextView.setText(R.string.join);
                isRating = false;
            } else if (!ConstantsOfApp.GetPerson().isTrainer() && trainingWithList.isConfirmed() && trainingWithList.getStatus().equalsIgnoreCase(getString(R.string.progress_status))) {
                confirmDeliveryLinearLayout.setVisibility(View.VISIBLE);
                ChangeStyleToConfirm();
                isRating = false;
            } else if (!ConstantsOfApp.GetPerson().isTrainer() && trainingWithList.isConfirmed() && !trainingWithList.isRating() && trainingWithList.getStatus().equalsIgnoreCase(getString(R.string.completed_status))) {
                confirmDeliveryLinearLayout.setVisibility(View.VISIBLE);
                ChangeStyleToRating();
                isRating = true;
            } else {
                confirmDeliveryLinearLayout.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Overrides the click mode directly, without changing the button labels.
     */
    public void setRating(boolean rating) {
        isRating = rating;
    }

    /**
     * The setters below change only trainingWithList; the screen reflects them when
     * ChangeStyleToButton next runs, such as on resume.
     */
    public void setConfirmedTraining(boolean isConfirmed) {
        trainingWithList.setIsConfirmed(isConfirmed);
    }

    public void setRatingTraining(boolean isRating) {
        trainingWithList.setIsRating(isRating);
    }

    /**
     * Uses the same string resource that the status comparisons use, so later checks see the
     * request as completed.
     */
    public void setStatusComplete() {
        trainingWithList.setStatus(getString(R.string.completed_status));
    }

    /**
     * Hides only the confirm layout; the live-session button and isRating are left unchanged.
     */
    public void DisplayButton() {
        confirmDeliveryLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the text in the device's default time zone and writes it as day, full month name and
     * year in GMT+4. If the text does not match "yyyy-MM-dd HH:mm:ss", the ParseException is
     * caught and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            outputFormat.setTimeZone(TimeZone.getTimeZone("GMT+4"));
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The "Close" menu item sends a broadcast to CustomTabReceiver through an immutable
     * PendingIntent. The tab is pinned to the Chrome package, and the clear-top and no-history
     * flags keep it out of the back stack. If anything throws, for example when no activity can
     * handle the intent, the error is logged and a toast is shown.
     */
    private void launchChromeCustomTab(String urlString) {
        try {
            final Uri uri = Uri.parse(urlString);

            final Intent actionIntent = new Intent(getContext(), CustomTabReceiver.class);
            final PendingIntent actionPendingIntent = PendingIntent.getBroadcast(getContext(), 0, actionIntent, PendingIntent.FLAG_IMMUTABLE);

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.addMenuItem("Close", actionPendingIntent);
            builder.setUrlBarHidingEnabled(false);

            final CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setPackage(ConstantsOfApp.CHROME_PACKAGE_NAME);
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            customTabsIntent.launchUrl(getContext(), uri);
        } catch (Exception exc) {
            exc.printStackTrace();
            Toast.makeText(getContext(), "something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}
