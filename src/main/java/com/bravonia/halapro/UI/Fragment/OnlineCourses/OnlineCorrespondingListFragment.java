/*
 * Shows one online course's details and its video list, fetched by the course id passed in the
 * fragment arguments, and lets the user contact or select the trainer whose user id came with it.
 * onCreate reads both ids, then onCreateView inflates the layout, finds the views and calls
 * SetParameter. SetParameter sets layout direction, starts the details request and binds the first
 * returned model into the header views and a two-column grid. The contact and select buttons each
 * fetch the user by id first. Visitors get a login/register prompt; other users go on to a new
 * chat or to SubmitRequestFragment.
 */
package com.bravonia.halapro.UI.Fragment.OnlineCourses;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.OnlineCourseDetailsModel;
import com.bravonia.halapro.Model.RetrofitResponse.OnlineCourseDetailsResponse;
import com.bravonia.halapro.Presenter.ChatFragmentPresenter;
import com.bravonia.halapro.Presenter.OnlineCoursePresenter;
import com.bravonia.halapro.Presenter.ProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.OnlineCourse.AdapterCorrespondingList;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.UI.Fragment.SubmitRequestFragment.SubmitRequestFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class OnlineCorrespondingListFragment extends FragmentHalaPro implements View.OnClickListener {

    /**
     * Tag handed to the base class; OnlineCourseDetailsFragment uses the same text for its own
     * tag.
     */
    private static final String ONLINE_COURSE_DETAILS_FRAGMENT = "onlineCourseDetailsFragment";
    private View onlineCourseDetailsView;
    private RelativeLayout mainLayout;
    private ImageView imgBackButton;
    private TextView txtCourseName, txtCurrencyPrice, txtSpecialization, txtTrainerName, txtContactTrainer, txtSelectTrainer, txtDescription;
    private RecyclerView RecyclerCourseList;

    private AdapterCorrespondingList adapterCorrespondingList;
    private CircleImageView imgCourseImage;
    private ArrayList<String> arrayListItem = new ArrayList<>();
    OnlineCoursePresenter onlineCourseDetailsPresenter;
    /**
     * First course model from the latest successful details response; null until the request
     * callback fills it.
     */
    OnlineCourseDetailsModel list;
    /**
     * Both ids default to empty and stay so when the fragment is built without arguments.
     */
    private String course_id = "";
    private String user_id = "";
    private Person personObj;
    /**
     * Tag and title are set in the constructor so the base class has them however the instance is
     * created.
     */
    public OnlineCorrespondingListFragment() {
        setTagHalaProFragment(ONLINE_COURSE_DETAILS_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.online_courses);
    }


    /**
     * Stores the ids under "USER_ID" and "COURSE_ID", the keys onCreate reads back; user_id must
     * be a decimal integer because onClick parses it.
     */
    public static OnlineCorrespondingListFragment newInstance(String user_id, String id) {
        OnlineCorrespondingListFragment fragment = newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("USER_ID", user_id);
        bundle.putString("COURSE_ID", id);
        fragment.setArguments(bundle);
        return fragment;

    }

    public static OnlineCorrespondingListFragment newInstance() {
        return new OnlineCorrespondingListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If a key is missing from the bundle, getString returns null, which replaces the empty
        // default.
        if (getArguments() != null) {
            user_id = getArguments().getString("USER_ID");
            course_id = getArguments().getString("COURSE_ID");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // InitialView assigns onlineCourseDetailsView, so it must run before the view is returned.
        InitialView(inflater, container);
        return onlineCourseDetailsView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        onlineCourseDetailsView = inflater.inflate(R.layout.activity_online_corresponding_course_list, container, false);
        RecyclerCourseList = onlineCourseDetailsView.findViewById(R.id.RecyclerCourseList);
        mainLayout = onlineCourseDetailsView.findViewById(R.id.mainLayout);
        imgBackButton = onlineCourseDetailsView.findViewById(R.id.imgBackButton);
        imgCourseImage = onlineCourseDetailsView.findViewById(R.id.imgCourseImage);
        txtCourseName = onlineCourseDetailsView.findViewById(R.id.txtCourseName);
        txtCurrencyPrice = onlineCourseDetailsView.findViewById(R.id.txtCurrencyPrice);
        txtSpecialization = onlineCourseDetailsView.findViewById(R.id.txtSpecialization);
        txtContactTrainer = onlineCourseDetailsView.findViewById(R.id.txtContactTrainer);
        txtSelectTrainer = onlineCourseDetailsView.findViewById(R.id.txtSelectTrainer);
        txtDescription = onlineCourseDetailsView.findViewById(R.id.txtDescription);
        txtTrainerName = onlineCourseDetailsView.findViewById(R.id.txtTrainerName);
        // SetParameter and ClickListener use the fields found above, so they must run after every
        // findViewById.
        SetParameter();
        ClickListener();
    }

    private void ClickListener() {
        imgBackButton.setOnClickListener(this);
        txtContactTrainer.setOnClickListener(this);
        txtSelectTrainer.setOnClickListener(this);
    }

    private void SetParameter() {
        // Lets this fragment take part in menu preparation, so onPrepareOptionsMenu can set which
        // items show.
        setHasOptionsMenu(true);
        onlineCourseDetailsPresenter = new OnlineCoursePresenter();
        getContentActivity().HideToolbar();
        // With Arabic as the default language the layout is right-to-left and the back arrow keeps
        // its drawn direction; otherwise it is flipped by 180 degrees for left-to-right.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            ViewCompat.setLayoutDirection(mainLayout, ViewCompat.LAYOUT_DIRECTION_RTL);
            imgBackButton.setRotation(0.0F);

        } else {
            ViewCompat.setLayoutDirection(mainLayout, ViewCompat.LAYOUT_DIRECTION_LTR);
            imgBackButton.setRotation(180.0F);
        }

        // Views are filled only inside this callback, so they keep their layout defaults until a
        // response arrives or if the request fails.
        onlineCourseDetailsPresenter.GetOnlineCourseDetails(getContext(), true, course_id, new OnSuccessfulListener<OnlineCourseDetailsResponse>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, OnlineCourseDetailsResponse Response) {
                // A failed or null response is ignored and no error is shown.
                if (isSuccessful && Response != null) {
                    try {

                        Log.e("isSuccessful", "" + Response);
                        // Binding needs a true status and a non-empty model list; only the first
                        // model is used.
                        if (Response.isStatus() && (Response.getOnlineCourseDetailsModels() != null && Response.getOnlineCourseDetailsModels().size() != 0)) {

                            list = Response.getOnlineCourseDetailsModels().get(0);
                            txtCourseName.setText(list.getTitle());
                            txtCurrencyPrice.setText(list.getAmount());
                            // Needs at least one entry in the first specialization group; any
                            // exception in this block is caught below, and views after the failing
                            // line stay unbound.
                            txtSpecialization.setText(list.getSpecialization().get(0).get(0).getName_en());
                            txtTrainerName.setText(list.getTutor_Firstname() + " " + list.getTutor_LastName());
                            txtDescription.setText(list.getDescription());

                            // When ConstantsOfApp.isPhotoEmpty says the URL has no photo, the
                            // default person drawable is shown instead of a Glide request.
                            if (ConstantsOfApp.isPhotoEmpty(list.getImage_url())) {
                                imgCourseImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                        R.drawable.ic_img_person_default));
                            } else {
                                Log.e("ImageUrl", list.getImage_url());
                                // The same default drawable serves as placeholder while loading
                                // and as the image when loading fails.
                                RequestOptions myOptions = new RequestOptions();
                                myOptions.placeholder(R.drawable.ic_img_person_default);
                                myOptions.error(R.drawable.ic_img_person_default);
                                Glide.with(getContentActivity())
                                        .setDefaultRequestOptions(myOptions)
                                        .load(list.getImage_url())
                                        .into(imgCourseImage);
                            }


                            // The grid shows the first model's video link list in two columns,
                            // e.g. five links fill three rows, the last with one cell.
                            adapterCorrespondingList = new AdapterCorrespondingList(getContext(), Response.getOnlineCourseDetailsModels().get(0).getVideoLinkModelList());
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                            RecyclerCourseList.setLayoutManager(gridLayoutManager);
                            RecyclerCourseList.setAdapter(adapterCorrespondingList);

                        }

                    } catch (Exception ex) {
                        // Errors are only printed, so a partly bound screen is left as it is.
                        ex.printStackTrace();

                    }
                }


            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set in ClickListener.
        if (view == imgBackButton) {
            getActivity().onBackPressed();
        } else if (view == txtContactTrainer) {
            // Integer.parseInt throws NumberFormatException if user_id is empty, null or not a
            // number, before any request is made.
            new ProfileFragmentPresenter().GetUser(getContext(), Integer.parseInt(user_id), true, new OnSuccessfulListener<Person>() {
                @Override
                public void OnSuccessful(boolean isSuccessful, Person Response) {
                    // Nothing happens when the user lookup fails.
                    if (isSuccessful) {
                        personObj = Response;
                        // Visitors see a login/register prompt instead of a chat; a positive
                        // answer opens AccountTypeFragment.
                        if (ContentActivity.isVisitor)
                            ConstantsOfApp.CreateMessageDialog(getContext(), R.string.must_be_login_register_title,
                                    R.string.must_be_login_register_body, R.string.ok, R.string.cancel, new OnSuccessfulListener() {
                                        @Override
                                        public void OnSuccessful(boolean isSuccessful) {
                                            if (isSuccessful) {
                                                ((ContentActivity) getContext()).LoadFragment(AccountTypeFragment.newInstance(), true);
                                            }
                                        }
                                    });
                        else {
                            // The chat is created between the fetched user and the person returned
                            // by ConstantsOfApp.GetPerson().
                            Person fromPerson = personObj;
                            Person toPerson = ConstantsOfApp.GetPerson();
                            ChatFragmentPresenter.createChat(getContext(), fromPerson, toPerson, new OnSuccessfulListener<Chat>() {
                                @Override
                                public void OnSuccessful(boolean isSuccessful, Chat Response) {
                                    // A successful chat result opens MessagesFragment for that
                                    // chat.
                                    if (isSuccessful && Response != null) {
                                        ((ContentActivity) getContext()).LoadFragment(MessagesFragment.newInstance(Response), false);
                                    }
                                }
                            });
                        }

                    }
                }
            });
        } else if (view == txtSelectTrainer) {
            // Same lookup and visitor check as contact trainer, but a logged-in user is taken to
            // the request form for this user.
            new ProfileFragmentPresenter().GetUser(getContext(), Integer.parseInt(user_id), true, new OnSuccessfulListener<Person>() {
                @Override
                public void OnSuccessful(boolean isSuccessful, Person Response) {
                    if (isSuccessful) {
                        if (ContentActivity.isVisitor) {
                            ConstantsOfApp.CreateMessageDialog(getContext(), R.string.must_be_login_register_title,
                                    R.string.must_be_login_register_body, R.string.ok, R.string.cancel, new OnSuccessfulListener() {
                                        @Override
                                        public void OnSuccessful(boolean isSuccessful) {
                                            if (isSuccessful) {
                                                ((ContentActivity) getContext()).LoadFragment(AccountTypeFragment.newInstance(), true);
                                            }
                                        }
                                    });
                        } else {
                            // The photo value is copied into the photo URL field before the person
                            // is handed to SubmitRequestFragment.
                            Response.setPhotoUrl(Response.getPhoto());
                            SubmitRequestFragment submitRequestFragment = SubmitRequestFragment.newInstance(Response);
                            ((ContentActivity) getContext()).LoadFragment(submitRequestFragment, false);
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Notification and message items are hidden for visitors and shown for everyone else each
        // time the menu is prepared.
        if (ContentActivity.isVisitor) {
            menu.findItem(R.id.action_notifications).setVisible(false);
            menu.findItem(R.id.action_message).setVisible(false);
        } else {
            menu.findItem(R.id.action_notifications).setVisible(true);
            menu.findItem(R.id.action_message).setVisible(true);
        }
    }
}
