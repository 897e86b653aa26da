/*
 * Shows one person's profile inside ContentActivity, taking that person from the fragment
 * arguments or else from ConstantsOfApp.GetPerson(). onCreateView runs InitialView, SetParameter
 * and SetAction in that order, so views are bound before they are filled or wired to clicks.
 * SetParameter sets section and button visibility from the person's fields and from whether the
 * person is the signed-in user. Unless the app is in visitor mode, it then asks
 * ProfileFragmentPresenter for a fresh copy, and setInfoPersonToView fills the name, photo,
 * rating, prices and description and loads specialities. The person field is shared by every
 * callback and click handler, which open ratings, editing, chat, a request form or a share intent;
 * visitors get a sign-in dialog instead.
 */
package com.bravonia.halapro.UI.Fragment.ProfileFragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.Speciality;
import com.bravonia.halapro.Presenter.ChatFragmentPresenter;
import com.bravonia.halapro.Presenter.ProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.UI.Fragment.ProfileFragment.Specialities.SpecialitiesProfileRecyclerAdapter;
import com.bravonia.halapro.UI.Fragment.SubmitRequestFragment.SubmitRequestFragment;
import com.bravonia.halapro.UI.Fragment.TrainerRatingsFragment.TrainerRatingsFragment;
import com.bravonia.halapro.UI.Fragment.UpdateProfileTrainerFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends FragmentHalaPro implements View.OnClickListener {

    /**
     * Tag for the log lines written in setIsOnlineAndLastSeen.
     */
    public final static String TAG = "ProfileFragment";

    /**
     * Passed to setTagHalaProFragment in the constructor to tag this screen for FragmentHalaPro.
     */
    private static final String PROFILE_FRAGMENT = "profileFragment";
    /**
     * Bundle key that newInstance(Person) writes the person under and SetParameter reads it back
     * from.
     */
    private static final String ARG_PERSON = "Person";

    /**
     * Set in the constructor, so it always points to the ProfileFragment built last; each new
     * instance overwrites it.
     */
    public static ProfileFragment profileFragment;

    /**
     * Created once per instance; it serves the GetUser and GetUserSpecialities calls.
     */
    private ProfileFragmentPresenter profileFragmentPresenter;

    private View profileView;

    private RecyclerView specialitiesProfileRecycler;

    /**
     * Starts empty in InitialView and is refilled each time GetUserSpecialities returns a
     * non-empty list.
     */
    private SpecialitiesProfileRecyclerAdapter specialitiesProfileRecyclerAdapter;

    /**
     * The profile on screen. SetParameter sets it, the GetUser callback may replace it, and every
     * click handler reads it.
     */
    private Person person;
    private FloatingActionButton editProfile;
    private CircleImageView imagePerson;
    private TextView name;
    private TextView ratingPerson,yearOfExp,yearOfExpLabel,qualifications,
            qualificationLabel,countryLabel,attachmentsLabel,country,generalLabel,attachments;
    private TextView onlinePrice;
    private TextView interviewPrice;
    private TextView aboutTrainer;
    private ImageView generalFiles;
    private LinearLayout countryLayout;
    private NestedScrollView contentNestedScrollView;

    /**
     * Kept for the own-profile branch, which makes it visible; the last-seen callback hides it
     * again in both outcomes.
     */
    private CardView isOnlineCardView;
    private TextView lastSeenTextView;

    private TextView nameStudent;

    private Button continueWithTheTrainer;
    private Button selectionOfTrainer;

    private ImageView shareToFacebookImageView;
    private ImageView shareToTwitterImageView;
    private ImageView shareToLinkedinImageView;
    private ImageView shareToMailImageView;
    private LinearLayout layTrainer;
    private LinearLayout layRating;

    private TextView txtAboutStudent;

    /**
     * Card groups that SetParameter hides when none of their fields has a value.
     */
    private CardView fileSection,basicSection;

    /**
     * Fragments are recreated through this no-argument constructor, so the title, tag, presenter
     * and static reference are set here rather than in newInstance.
     */
    public ProfileFragment() {
        setTagHalaProFragment(PROFILE_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.profile);


        profileFragmentPresenter = new ProfileFragmentPresenter();
        profileFragment = this;
    }

    /**
     * Stores the person as a Serializable under ARG_PERSON, so it stays in the fragment arguments
     * when the system recreates the fragment.
     */
    public static ProfileFragment newInstance(Person person) {

        Bundle args = new Bundle();

        ProfileFragment fragment = newInstance();
        args.putSerializable(ARG_PERSON,person);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A fragment built this way has no arguments, so SetParameter calls onBackPressed and then
     * fills the screen from ConstantsOfApp.GetPerson().
     */
    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }



    /**
     * The order matters: SetParameter and SetAction use the fields that InitialView binds and
     * would hit null views if run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        InitialView(inflater,container);

        SetParameter();

        SetAction();

        return profileView;
    }

    /**
     * Inflates without attaching to the container, which the fragment manager does itself. The
     * adapter is created here but is only set on the RecyclerView in SetParameter.
     */
    private void InitialView(LayoutInflater inflater,ViewGroup container){
        profileView = inflater.inflate(R.layout.fragment_profile_new, container, false);

        specialitiesProfileRecycler = profileView.findViewById(R.id.specialities_profile_RecyclerView_ProfileFragment);
        editProfile = profileView.findViewById(R.id.edit_profile_FloatingActionButton_ProfileFragment);
        imagePerson = profileView.findViewById(R.id.image_person_CircleImageView_ProfileFragment);
        name = profileView.findViewById(R.id.name_TextView_ProfileFragment);
        countryLayout = profileView.findViewById(R.id.countryLayout);
        nameStudent = profileView.findViewById(R.id.name_student_TextView_ProfileFragment);
        ratingPerson = profileView.findViewById(R.id.rating_person_TextView_ProfileFragment);
        onlinePrice = profileView.findViewById(R.id.online_price_TextView_ProfileFragment);
        interviewPrice = profileView.findViewById(R.id.interview_price_TextView_ProfileFragment);
        aboutTrainer = profileView.findViewById(R.id.about_trainer_TextView_ProfileFragment);
        contentNestedScrollView = profileView.findViewById(R.id.content_NestedScrollView_ProfileFragment);
        isOnlineCardView = profileView.findViewById(R.id.isOnline_CardView_ProfileFragment);
        lastSeenTextView = profileView.findViewById(R.id.lastSeen_TextView_ProfileFragment);
        continueWithTheTrainer = profileView.findViewById(R.id.continue_with_the_trainer_Button_ProfileFragment);
        selectionOfTrainer = profileView.findViewById(R.id.selection_of_trainer_Button_ProfileFragment);
        shareToFacebookImageView = profileView.findViewById(R.id.shareToFacebook_ImageView_ProfileFragment);
        shareToTwitterImageView = profileView.findViewById(R.id.shareToTwitter_ImageView_ProfileFragment);
        shareToLinkedinImageView = profileView.findViewById(R.id.shareToLinkedin_ImageView_ProfileFragment);
        shareToMailImageView = profileView.findViewById(R.id.shareToMail_ImageView_ProfileFragment);
        attachments=profileView.findViewById(R.id.attachments);
        attachmentsLabel=profileView.findViewById(R.id.attachmentsLabel);
        country=profileView.findViewById(R.id.country);
        countryLabel=profileView.findViewById(R.id.countryLabel);
        yearOfExp=profileView.findViewById(R.id.yearOfExp);
        yearOfExpLabel=profileView.findViewById(R.id.yearOfExpLabel);
        generalFiles=profileView.findViewById(R.id.generalFiles);
        generalLabel=profileView.findViewById(R.id.generalLabel);
        qualifications=profileView.findViewById(R.id.qualifications);
        qualificationLabel=profileView.findViewById(R.id.qualificationLabel);
        layTrainer=profileView.findViewById(R.id.layTrainer);
        txtAboutStudent=profileView.findViewById(R.id.txtAboutStudent);
        layRating=profileView.findViewById(R.id.layRating);

        fileSection=profileView.findViewById(R.id.fileSection);
        basicSection=profileView.findViewById(R.id.basicSection);

        specialitiesProfileRecyclerAdapter = new SpecialitiesProfileRecyclerAdapter(getContext(), new ArrayList<Speciality>());


    }


    /**
     * Works out whose profile this is, sets visibility for each section and button, and starts the
     * network loads whose callbacks fill the rest.
     */
    private void SetParameter(){

        // Paper needs a context before any of its storage is read or written.
        Paper.init(getContext());

        getContentActivity().ShowToolbar();

        // Without this, onPrepareOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);
        // Only NullPointerException is caught, so a null value, such as a null country, ends setup
        // at that step and leaves the later views as the layout defines them.
        try{
            if(getArguments()!=null){
                person = (Person) getArguments().getSerializable(ARG_PERSON);
            }else{
                getContentActivity().onBackPressed();
            }

            // With no person in the arguments, the stored signed-in person is shown.
            if (person == null)
                person = ConstantsOfApp.GetPerson();


            // Only a null value counts as missing here. For example, a country name of "" with
            // null qualifications and experience still keeps basicSection visible, while the
            // checks below also treat "" as missing.
            if(person.getCountry().getName()==null&&person.getQualifications()==null&&person.getExperiences()==null){
                basicSection.setVisibility(View.GONE);
            }
            // The file card stays visible if either the video or the general file is non-null.
            if(person.getSpecial_video()==null&&person.getGeneral_file()==null){
                fileSection.setVisibility(View.GONE);
            }

            // Shows the country row and hides its placeholder label only for a non-empty name.
            if(person.getCountry().getName()!=null  && !person.getCountry().getName().equals("")){
                countryLayout.setVisibility(View.VISIBLE);
                countryLabel.setVisibility(View.GONE);
            }
            Log.e("ID",person.getId()+" ");
            country.setText(person.getCountry().getName());
            // Android's Log rejects a null message with NullPointerException, so a null experience
            // is logged as text.
            Log.e("CountryName",person.getCountry().getName());
            Log.e("Person",ConstantsOfApp.getJson(person));
            Log.e("Experience",person.getExperiences() + "");
            countryLabel.setText(getString(R.string.location_information));

            // The text is built whatever the value; for example, experiences "5" gives "5", a
            // space, then the years-of-experience string. The view is switched to visible only for
            // a non-empty value.
            yearOfExp.setText(person.getExperiences()+" "+getString(R.string.years_of_experience));
            qualifications.setText(person.getQualifications());
            if(person.getExperiences()!=null  && !person.getExperiences().equals("")){
                yearOfExp.setVisibility(View.VISIBLE);
            }

            // A non-empty general file shows the attachments text and hides its label.
            if(person.getGeneral_file()!=null  && !person.getGeneral_file().equals("")){
                attachments.setVisibility(View.VISIBLE);
                attachmentsLabel.setVisibility(View.GONE);
            }

            // The image and its label are shown based on the special video, while the image itself
            // is loaded from the general file below.
            if(person.getSpecial_video()!=null  && !person.getSpecial_video().equals("")){
                generalLabel.setVisibility(View.VISIBLE);
                generalFiles.setVisibility(View.VISIBLE);
            }

            // The default person drawable is used both while loading and when loading fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_img_person_default);
            options.error(R.drawable.ic_img_person_default);
            // A value that is already a valid URL is used as is. Anything else is treated as a
            // path under ConstantsOfApp.baseImageUrlEn; for example, "files/a.png" becomes that
            // base followed by "files/a.png".
            String imageUrl = "";
            if (URLUtil.isValidUrl(person.getGeneral_file())){
                imageUrl = person.getGeneral_file();
            }else {
                imageUrl =
                        ConstantsOfApp.baseImageUrlEn +
                                person.getGeneral_file();
            }

            Glide.with(getContext()).setDefaultRequestOptions(options).load(imageUrl).into(generalFiles);

            // The attachments text is replaced only by a valid URL; otherwise it keeps the text
            // from the layout.
            if(URLUtil.isValidUrl(person.getSpecial_video())){
                attachments.setText(person.getSpecial_video());
            }

            Log.e("Exp",person.getSpecial_video()+" qual"+person.getGeneral_file());

            // Trainers and non-trainers get the same navigation items, and visitors also get the
            // visitor items below.
            if(ContentActivity.isTrainer){
                Log.e("isTrainer","true");
                ConstantsOfApp.contentActivity.ShowNavigationViewItem();
            }else {
                Log.e("isTrainer","false");
                ConstantsOfApp.contentActivity.ShowNavigationViewItem();
            }
            if(ContentActivity.isVisitor){
                Log.e("isVisitor","true");
                ConstantsOfApp.contentActivity.ShowNavigationViewItemVisitor();
            }

            if (person == null)
                person =new Person();

            // On one's own profile the request and chat buttons are hidden. On another person's
            // profile, the trainer or trainee branch sets the chat button label and the trainer
            // block. Every branch starts the last-seen lookup.
            if (ConstantsOfApp.GetPerson() != null && ConstantsOfApp.GetPerson().getId() == person.getId()) {
                selectionOfTrainer.setVisibility(View.GONE);
                continueWithTheTrainer.setVisibility(View.GONE);
                isOnlineCardView.setVisibility(View.VISIBLE);
                lastSeenTextView.setVisibility(View.VISIBLE);
                setIsOnlineAndLastSeen();
            } else {
                if (person.isTrainer()) {
                    selectionOfTrainer.setVisibility(View.VISIBLE);
                    continueWithTheTrainer.setText(R.string.chat_with_trainer);
                    layTrainer.setVisibility(View.VISIBLE);
                    txtAboutStudent.setVisibility(View.GONE);
                    lastSeenTextView.setVisibility(View.VISIBLE);
                    setIsOnlineAndLastSeen();
                } else {
                    selectionOfTrainer.setVisibility(View.GONE);
                    continueWithTheTrainer.setText(R.string.chat_with_trainee);
                    layTrainer.setVisibility(View.GONE);
                    txtAboutStudent.setVisibility(View.VISIBLE);
                    lastSeenTextView.setVisibility(View.VISIBLE);
                    setIsOnlineAndLastSeen();
                }
            }

            // Chooses which TextView gets the full name in setInfoPersonToView: name for trainers,
            // nameStudent for everyone else.
            if (person.isTrainer()) {
                name.setVisibility(View.VISIBLE);
                nameStudent.setVisibility(View.GONE);
                layTrainer.setVisibility(View.VISIBLE);
                txtAboutStudent.setVisibility(View.GONE);

                // Every branch here shows the activity's menu items.
                if (ConstantsOfApp.GetPerson() != null && ConstantsOfApp.GetPerson().getId() == person.getId()) {
                    getContentActivity().setVisibilityItemMenu(true);

                } else {
                    getContentActivity().setVisibilityItemMenu(true);

                }

            } else {
                name.setVisibility(View.GONE);
                nameStudent.setVisibility(View.VISIBLE);
                layTrainer.setVisibility(View.GONE);
                txtAboutStudent.setVisibility(View.VISIBLE);
                getContentActivity().setVisibilityItemMenu(true);
            }


            // The adapter gets its layout manager here, after all views exist.
            specialitiesProfileRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            specialitiesProfileRecycler.setAdapter(specialitiesProfileRecyclerAdapter);


            // Only the signed-in user's own profile offers editing.
            if (ConstantsOfApp.GetPerson() != null && ConstantsOfApp.GetPerson().getId() == person.getId())
                editProfile.setVisibility(View.VISIBLE);
            else
                editProfile.setVisibility(View.GONE);

            // Visitors see the person exactly as passed in, with no server fetch. Others reload by
            // id, and the callback fills the views either way.
            if (ContentActivity.isVisitor){
                setInfoPersonToView();
            }else {
                profileFragmentPresenter.GetUser(getContext(), person.getId(), true, new OnSuccessfulListener<Person>() {
                    @Override
                    public void OnSuccessful(boolean success, Person resultPerson) {
                        // A fetched person replaces person; after a failed fetch the person this
                        // screen was opened with is shown.
                        if (success)
                            person = resultPerson;
                        setInfoPersonToView();
                    }
                });
            }

        }catch (NullPointerException e){
            // The stack trace is printed and the screen stays partly set up.
            e.printStackTrace();
        }

    }


    /**
     * Reads the person's last-seen time from Firebase and shows either "online now" or a "last
     * seen" text. A failed or null result, or one that comes after the screen is left, leaves the
     * views untouched.
     */
    private void setIsOnlineAndLastSeen() {

        Log.e(TAG, "person.getLongLastSeen: " + person.getLongLastSeen());
        if (person == null)
            return;

        Log.e(TAG, "person.ID: " + person.getId());

        // The lookup is asynchronous and keyed by the person's id at call time.
        ChatFragmentPresenter.getUserFromFirebase(person.getId(), new OnSuccessfulListener<Person>() {
            @Override
            public void OnSuccessful(boolean success, Person resultPerson) {
                // getString on a detached fragment throws, so a null context is used as the sign
                // that the screen has been left.
                if (success && resultPerson != null && getContext() != null) {
                    lastSeenTextView.setVisibility(View.VISIBLE);
                    Log.e(TAG, "person.getLongLastSeen: " + resultPerson.getLongLastSeen());
                    Log.e(TAG, "person.getLastSeen: " + resultPerson.getLastSeen());
                    // Seen within the last five minutes counts as online
                    if (System.currentTimeMillis() - (resultPerson.getLongLastSeen() + ConstantsOfApp._5_MINUTE_MILLIS) <= 0) {
                        // For example, a last-seen time t checked at t+3 minutes gives 3 − 5 = −2
                        // minutes, which is ≤ 0, so the user is shown as online; at t+7 minutes
                        // the result is +2 and the other branch runs.
                        isOnlineCardView.setVisibility(View.GONE);
                        lastSeenTextView.setText(R.string.is_online_now);
                    } else {
                        // Both outcomes hide the card, so the status appears only as
                        // lastSeenTextView text, built from the last-seen string and
                        // ConstantsOfApp.getTimeAgo with the same five-minute window.
                        isOnlineCardView.setVisibility(View.GONE);
                        final String last_seen = getString(R.string.last_seen);
                        lastSeenTextView.setText(last_seen + " " + ConstantsOfApp.getTimeAgo(getContext(),resultPerson.getLongLastSeen(), ConstantsOfApp._5_MINUTE_MILLIS));
                    }
                }
            }
        });
    }



    /**
     * Fills the views that depend on the full person record. It runs directly for visitors or from
     * the GetUser callback, then starts the specialities load. Any exception stops filling at that
     * step.
     */
    private void setInfoPersonToView(){
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_img_person_default);
        options.error(R.drawable.ic_img_person_default);
        try {

            // Uses the same absolute-or-relative URL rule as the general file. When the photo URL
            // is null nothing is loaded, and the view keeps its current image.
            String imageUrl = "";
            if (URLUtil.isValidUrl(person.getPhotoUrl())){
                imageUrl = person.getPhotoUrl();
            }else {
                imageUrl =
                        ConstantsOfApp.baseImageUrlEn +
                                person.getPhotoUrl();
            }
        if (person.getPhotoUrl() != null)
            Glide.with(getContext()).setDefaultRequestOptions(options).load(imageUrl).into(imagePerson);

        // The full name goes to the TextView that SetParameter made visible for this person type.
        if (person.isTrainer())
            name.setText(person.getFirstName() + " " + person.getLastName());
        else
            nameStudent.setText(person.getFirstName() + " " + person.getLastName());

            // The rating is hidden only when it is exactly 0.0; for example, 4.5 shows "4.5".
            ratingPerson.setText("" + person.getRating());
            if(person.getRating()==0.0F){
                ratingPerson.setVisibility(View.GONE);
            }

            // The price appears only when the person offers that mode. For example, an online
            // price of 50 shows "50", a space, the currency from ConstantsOfApp.getCurrency, " /"
            // and the hour string.
            if (person.isOnline())
                onlinePrice.setText(person.getOnlinePrice() + " " + ConstantsOfApp.getCurrency(getContext()) + " /" + getResources().getString(R.string.hr));

            if (person.isInterview())
                interviewPrice.setText(person.getInterviewPrice() + " " + ConstantsOfApp.getCurrency(getContext()) + " /" + getResources().getString(R.string.hr));

            // TextView shows a null description as empty text, so both null and "" hide the view.
            aboutTrainer.setText(person.getDescription());
            if(aboutTrainer.getText().toString().isEmpty()){
                aboutTrainer.setVisibility(View.GONE);
            }

            // On one's own profile, the stored person is overwritten with the fetched copy so
            // other screens see current data.
            if (ConstantsOfApp.GetPerson()!=null&&ConstantsOfApp.GetPerson().getId()==person.getId()){
                ConstantsOfApp.UpdatePerson(person);
            }

        // A null or empty result leaves the adapter as it was. Otherwise the adapter is cleared
        // before adding, so repeated loads do not duplicate rows, and the signed-in user's stored
        // copy gets the new list.
        profileFragmentPresenter.GetUserSpecialities(getContext(), person.getId(), new OnSuccessfulListener<List<Speciality>>() {
            @Override
            public void OnSuccessful(boolean success, List<Speciality> resultSpecialityList) {
                if (resultSpecialityList != null && resultSpecialityList.size() > 0) {
                    specialitiesProfileRecyclerAdapter.clear();
                    Log.e("GetUserSpecialities",ConstantsOfApp.getJson(resultSpecialityList));
                    specialitiesProfileRecyclerAdapter.addAll(resultSpecialityList);
                    if (ConstantsOfApp.GetPerson()!=null&&ConstantsOfApp.GetPerson().getId()==person.getId()){
                        Person  tempPerson = ConstantsOfApp.GetPerson();
                        tempPerson.setSpecialityList(resultSpecialityList);
                        ConstantsOfApp.UpdatePerson(tempPerson);
                    }
                }
            }
        });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Attaches click handlers; each one reads person when tapped, not when wired.
     */
    private void SetAction(){
        // The ratings screen opens only for trainers, and never in visitor mode.
        layRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(person.isTrainer()){
                    if(!ContentActivity.isVisitor)
                    getContentActivity().LoadFragment(TrainerRatingsFragment.newInstance(person), false);
                }
            }
        });

        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContentActivity().LoadFragment(UpdateProfileTrainerFragment.newInstance(), false);
            }
        });

        // Visitors get a sign-in prompt, and confirming it opens AccountTypeFragment. Signed-in
        // users start the chat flow below.
        continueWithTheTrainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContentActivity.isVisitor){
                    ConstantsOfApp.CreateMessageDialog(getContext(),R.string.must_be_login_register_title,R.string.must_be_login_register_body,R.string.ok,R.string.cancel, new OnSuccessfulListener() {
                        @Override
                        public void OnSuccessful(boolean success) {
                            if(success) getContentActivity().LoadFragment(AccountTypeFragment.newInstance(),true);
                        }
                    });
                }else {
                    if (person == null)
                        return;

                    // The trainer side of the chat is whichever of the two is the trainer
                    Person trainer;
                    Person trainee;
                    if (person.isTrainer()) {
                        trainer = person;
                        trainee = ConstantsOfApp.GetPerson();
                    } else {
                        trainer = ConstantsOfApp.GetPerson();
                        trainee = person;
                    }

                    // Asks for a chat between the two sides and, when a chat comes back, opens
                    // MessagesFragment with it through the context cast to ContentActivity.
                    ChatFragmentPresenter.createChat(getContext(), trainer, trainee, new OnSuccessfulListener<Chat>() {
                        @Override
                        public void OnSuccessful(boolean success, Chat resultChat) {
                            if (success && resultChat != null) {
                                ((ContentActivity) getContext()).LoadFragment(MessagesFragment.newInstance(resultChat), false);
                            }
                        }
                    });

                    // Looks up a chat by the signed-in user's type and the viewed person's id; a
                    // found chat also opens MessagesFragment.
                    ChatFragmentPresenter chatFragmentPresenter = new ChatFragmentPresenter();

                    chatFragmentPresenter.GetChat(getContext(), ConstantsOfApp.GetPerson().getType(), person.getId(), new OnSuccessfulListener<Chat>() {
                        @Override
                        public void OnSuccessful(boolean success, Chat resultChat) {
                            if (success && resultChat != null) {
                                getContentActivity().LoadFragment(MessagesFragment.newInstance(resultChat), false);
                            }
                        }
                    });
                }
            }
        });

        // Visitors get the same sign-in prompt. Signed-in users open SubmitRequestFragment for the
        // viewed person.
        selectionOfTrainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContentActivity.isVisitor){
                    ConstantsOfApp.CreateMessageDialog(getContext(),R.string.must_be_login_register_title,R.string.must_be_login_register_body,R.string.ok,R.string.cancel, new OnSuccessfulListener() {
                        @Override
                        public void OnSuccessful(boolean success) {
                            if(success) getContentActivity().LoadFragment(AccountTypeFragment.newInstance(),true);
                        }
                    });
                }else {
                    if (person == null)
                        return;
                    // p refers to the same object as person, so setting the photo URL also changes
                    // the person this screen shows.
                    Person p = person;
                    p.setPhotoUrl(person.getPhoto());

                    SubmitRequestFragment submitRequestFragment = SubmitRequestFragment.newInstance(p);
                    getContentActivity().LoadFragment(submitRequestFragment, false);
                }
            }
        });

        // The four share icons go to onClick below, which tells them apart by view id.
        shareToFacebookImageView.setOnClickListener(this);
        shareToTwitterImageView.setOnClickListener(this);
        shareToLinkedinImageView.setOnClickListener(this);
        shareToMailImageView.setOnClickListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // After leaving this screen, the menu items are shown again only when the signed-in user
        // is a trainer; the context is cast to ContentActivity.
        if (ConstantsOfApp.GetPerson() != null && ConstantsOfApp.GetPerson().isTrainer()) {
            ((ContentActivity) getContext()).setVisibilityItemMenu(true);
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Visitors have no notifications or messages, so both menu items are hidden for them and
        // shown for everyone else.
        if (ContentActivity.isVisitor){
            menu.findItem(R.id.action_notifications).setVisible(false);
            menu.findItem(R.id.action_message).setVisible(false);
        }else {
            menu.findItem(R.id.action_notifications).setVisible(true);
            menu.findItem(R.id.action_message).setVisible(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each social icon passes the person's profile URL to
        // ConstantsOfApp.SharingTextWithUrlToSocialMedia together with a target app package name.
        // The mail icon uses the email helper instead.
        if (v.getId() == shareToFacebookImageView.getId()) {
            ConstantsOfApp.SharingTextWithUrlToSocialMedia(getContext(), "com.facebook.katana", person.getProfileURL());
        } else

            if (v.getId() == shareToTwitterImageView.getId()) {
            ConstantsOfApp.SharingTextWithUrlToSocialMedia(getContext(), "com.twitter.android", person.getProfileURL());
        } else

            if (v.getId() == shareToLinkedinImageView.getId()) {
            ConstantsOfApp.SharingTextWithUrlToSocialMedia(getContext(), "com.linkedin.android", person.getProfileURL());
        } else

            if (v.getId() == shareToMailImageView.getId()) {
            ConstantsOfApp.SharingTextWithUrlToEmail(getContext(), person.getProfileURL());
        }
    }

    public void AddNewSpecialtyMain(String resultSpecialty) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


}
