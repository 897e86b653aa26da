/*
 * Shows one chat conversation between a trainer and a student, with a header for the other
 * participant and a box for sending messages. onCreateView builds the views and an empty adapter,
 * reads the Chat and optional Training from the arguments, and picks whose photo and name to show
 * from a stored "ChatAdapter" flag and the current person's role. It then attaches presenter
 * listeners that fill the adapter and wires the send button and the older-messages loader. The
 * resume, pause and destroy callbacks tell the presenter whether the chat is open and when to drop
 * its listener. The static skip counter and the static messagesFragment reference are shared by
 * every instance.
 */
package com.bravonia.halapro.UI.Fragment.MessagesFragment;

import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.Training;
import com.bravonia.halapro.Presenter.ChatFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.CircleImageView;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Objects;

import static com.bravonia.halapro.Data.ConstantsOfApp.AR;
import static com.bravonia.halapro.Data.ConstantsOfApp.DEFAULT_LANGUAGE;
import static com.bravonia.halapro.Data.ConstantsOfApp.GetPerson;
import static com.bravonia.halapro.Data.ConstantsOfApp.baseImageUrlEn;

public class MessagesFragment extends FragmentHalaPro implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String ARG_TRAINING = "training";
    private static final String ARG_CHAT = "chat";
    private static final String CHATS_FRAGMENT = "chatFragment";
    private static final String TAG = "MessagesFragment";
    /**
     * Static, so every instance shares it; each constructor resets it to 0, and getSkip and
     * setSkip expose it to other code.
     */
    private static int skip = 0;
    /**
     * Points at the fragment whose SetParameter ran most recently; onDestroy sets it back to null.
     */
    public static MessagesFragment messagesFragment;
    /**
     * Becomes true only inside a notification callback, after which sendNotification does nothing.
     * Sends made before that callback runs can each still request a notification.
     */
    boolean initialMessage = false;
    String message = "";
    /**
     * Resolved photo URL for the header. It keeps its previous value when no branch assigns it,
     * for example when the participant's photo is null or a lookup throws inside a try block.
     */
    private String ImageUrl = "";

    private RecyclerView messagesRecycler;
    private View messagesView;
    public EditText messageEditText;
    private CardView sendCardView;
    private Chat chat;
    private Training training;
    private ChatFragmentPresenter chatFragmentPresenter;
    public MessagesAdapter messagesAdapter;
    private TextView messageTextView;
    private boolean isInitial;
    /**
     * IsChatAdapter is loaded from Paper in InitialView and decides whether the header shows the
     * current user's own role or the other participant.
     */
    private boolean isAddUnReadMessageToUser, IsChatAdapter;
    private CircleImageView imgChatPerson;
    private ImageView imgBackButton, send_ImageView_ChatFragment;
    private LinearLayout contentMessage;
    private TextView txtChatPersonName;

    /**
     * The fragment framework recreates fragments through this no-argument constructor, so all data
     * must come from the arguments bundle. Resetting the shared skip here makes every new chat
     * screen start its count at 0.
     */
    public MessagesFragment() {
        // Required empty public constructor
        setTagHalaProFragment(CHATS_FRAGMENT);
        skip = 0;
        chatFragmentPresenter = new ChatFragmentPresenter();
        isInitial = true;
    }

    /**
     * Stores only the two plain strings, so no chat or training is put in the bundle.
     */
    public static MessagesFragment newInstance(String param1, String param2) {
        MessagesFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No training is stored, so training stays null and isTrainingChat returns false for this
     * fragment.
     */
    public static MessagesFragment newInstance(Chat chat) {
        MessagesFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CHAT, chat);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores both objects as Serializable; SetParameter reads them back and uses the training
     * status to decide whether the input row is hidden.
     */
    public static MessagesFragment newInstance(Chat chat, Training training) {
        MessagesFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CHAT, chat);
        args.putSerializable(ARG_TRAINING, training);
        fragment.setArguments(args);
        return fragment;
    }

    public static MessagesFragment newInstance() {
        return new MessagesFragment();
    }

    /**
     * The order matters: InitialView creates the views and the adapter that SetParameter uses, and
     * SetParameter assigns chat, which SetAction then passes to the presenter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return messagesView;
    }

    /**
     * Marks the chat open for the current role only when a person is signed in with a positive id.
     * Trainers use the teacher flag and everyone else the student flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ConstantsOfApp.GetPerson() != null && ConstantsOfApp.GetPerson().getId() > 0) {
            if (ConstantsOfApp.GetPerson().isTrainer()) {
                ChatFragmentPresenter.setOpenByTeacher(chat, isTrainingChat(), true);
            } else {
                ChatFragmentPresenter.setOpenByStudent(chat, isTrainingChat(), true);
            }
        }
    }

    /**
     * Mirrors onResume with false, so the chat counts as open only while this fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("State", "OnPaused");
        if (ConstantsOfApp.GetPerson() != null && ConstantsOfApp.GetPerson().getId() > 0) {
            if (ConstantsOfApp.GetPerson().isTrainer()) {
                ChatFragmentPresenter.setOpenByTeacher(chat, isTrainingChat(), false);
            } else {
                ChatFragmentPresenter.setOpenByStudent(chat, isTrainingChat(), false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Inflates the layout, reads the stored adapter flag, finds the views and prepares the list.
     * The adapter is created here but only attached to the RecyclerView inside SetParameter.
     */
    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        messagesView = inflater.inflate(R.layout.fragment_message, container, false);
        // Paper must be initialised before the book is read just below.
        Paper.init(getContext());
        // A missing "ChatAdapter" entry counts as false.
        if (Paper.book().read("ChatAdapter") != null) {
            IsChatAdapter = Paper.book().read("ChatAdapter");
        } else IsChatAdapter = false;
        messagesRecycler = messagesView.findViewById(R.id.chat_RecyclerView_ChatFragment);
        messageEditText = messagesView.findViewById(R.id.message_EditText_ChatFragment);
        sendCardView = messagesView.findViewById(R.id.send_CardView_ChatFragment);
        contentMessage = messagesView.findViewById(R.id.message_LinearLayout_ChatFragment);
        messageTextView = messagesView.findViewById(R.id.message_TextView_ChatFragment);

        // reverseLayout is true, so adapter position 0 sits at the bottom of the list and items
        // are stacked upward.
        messagesRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, true));
        messagesAdapter = new MessagesAdapter(getContext(), new ArrayList<>(), messagesRecycler);
        isAddUnReadMessageToUser = true;

        txtChatPersonName = messagesView.findViewById(R.id.txtChatPersonName);
        imgChatPerson = messagesView.findViewById(R.id.imgChatPerson);
        imgBackButton = messagesView.findViewById(R.id.imgBackButton);
        send_ImageView_ChatFragment = messagesView.findViewById(R.id.send_ImageView_ChatFragment);
    }

    /**
     * Sets up the header, clears the chat notification, reads the arguments, chooses the visible
     * participant and input state, and starts the presenter listeners.
     */
    private void SetParameter() {
        setHasOptionsMenu(true);
        // Only Arabic resets both arrows to rotation 0; other languages keep the rotation the
        // layout gives them.
        if (DEFAULT_LANGUAGE.equalsIgnoreCase(AR)) {
            imgBackButton.setRotation(0);
            send_ImageView_ChatFragment.setRotation(0);
        }
        getContentActivity().HideToolbar();
        imgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // On API 26 and above the stored id is cancelled even when it is the default 0. The older
        // compat path cancels only ids above 0.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getContext().getSystemService(NotificationManager.class);
            manager.cancel(Hawk.<Integer>get("idChatNotification", 0));
        } else {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
            int idNotification = Hawk.<Integer>get("idChatNotification", 0);
            if (idNotification > 0) notificationManager.cancel(idNotification);
        }

        // The arguments are read before the closed-chat notice, which needs the training, and
        // before anything else reads chat or training from the bundle.
        if (getArguments() != null) {
            chat = (Chat) getArguments().getSerializable(ARG_CHAT);
            if (getArguments().getSerializable(ARG_TRAINING) != null)
                training = (Training) getArguments().getSerializable(ARG_TRAINING);
        }
        // The adapter was created empty in InitialView, so the count check always passes here. The
        // notice therefore shows exactly when training exists and its status equals the
        // completed_status string, case ignored.
        if ((training != null) &&
                training.getStatus().equalsIgnoreCase(Objects.requireNonNull(getContext()).getString(R.string.completed_status))
                && messagesAdapter.getItemCount() == 0) {
            messageTextView.setVisibility(View.VISIBLE);
        } else messageTextView.setVisibility(View.GONE);
        messagesFragment = this;
        // The flag is written back as false, so the next screen takes the else path unless
        // something sets it again. In this branch a trainer sees the teacher's photo and name and
        // anyone else sees the student's. The else branch swaps this so each side sees the other
        // participant.
        if (IsChatAdapter) {
            Paper.book().write("ChatAdapter", false);
            if (training != null && training.getStatus().equalsIgnoreCase(getString(R.string.completed_status))) {
                // A completed training hides the message input row, so nothing can be typed or
                // sent.
                contentMessage.setVisibility(View.GONE);
                if(GetPerson().isTrainer()){
                    if(chat.getTeacher().getPhotoWithPhotoDefaultUrl()!=null){

                    // A value that is already a valid URL is used as is. Anything else is treated
                    // as a path and appended to baseImageUrlEn, so "img/a.png" becomes
                    // baseImageUrlEn followed by "img/a.png".
                    if(URLUtil.isValidUrl(chat.getTeacher().getPhotoWithPhotoDefaultUrl()))
                        ImageUrl=chat.getTeacher().getPhotoWithPhotoDefaultUrl();
                    else
                        ImageUrl= baseImageUrlEn.concat(chat.getTeacher().getPhotoWithPhotoDefaultUrl());

                    }
                }else{
                if(chat.getStudent().getPhotoWithPhotoDefaultUrl()!=null){

                        if(URLUtil.isValidUrl(chat.getStudent().getPhotoWithPhotoDefaultUrl()))
                            ImageUrl=chat.getStudent().getPhotoWithPhotoDefaultUrl();
                        else
                            ImageUrl= baseImageUrlEn.concat(chat.getStudent().getPhotoWithPhotoDefaultUrl());}

                }
            }else {
                contentMessage.setVisibility(View.VISIBLE);
                if(GetPerson().isTrainer()){
                    // Any exception while resolving the photo, such as a null participant, is
                    // printed, and ImageUrl keeps the value it had.
                    try{
                        if(chat.getTeacher().getPhotoWithPhotoDefaultUrl()!=null){
                        if(URLUtil.isValidUrl(Objects.requireNonNull(chat.getTeacher().getPhotoWithPhotoDefaultUrl())))
                            ImageUrl = chat.getTeacher().getPhotoWithPhotoDefaultUrl();
                        else
                            ImageUrl = baseImageUrlEn.concat(Objects.requireNonNull(chat.getTeacher().getPhotoWithPhotoDefaultUrl()));
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    try{
                        if(chat.getStudent().getPhotoWithPhotoDefaultUrl()!=null){
                        if(URLUtil.isValidUrl(Objects.requireNonNull(chat.getStudent().getPhotoWithPhotoDefaultUrl())))
                            ImageUrl = chat.getStudent().getPhotoWithPhotoDefaultUrl();
                        else
                        ImageUrl = baseImageUrlEn.concat(Objects.requireNonNull(chat.getStudent().getPhotoWithPhotoDefaultUrl()));
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }


            // The default person drawable is shown while the image loads and again if the load
            // fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_img_person_default);
            options.error(R.drawable.ic_img_person_default);
            Glide
                    .with(getContext())
                    .setDefaultRequestOptions(options)
                    .load(ImageUrl)
                    .into(imgChatPerson);
            // Stores the resolved URL in Hawk under CHAT_IMAGE, the same key the else branch uses.
            Hawk.put("CHAT_IMAGE",ImageUrl);
            messagesAdapter.notifyDataSetChanged();
            // name stays empty when the participant lookup throws, so the header, the fragment tag
            // and the toolbar title all get an empty string.
            String name="";
            if(GetPerson().isTrainer())
                try{
               name=chat.getTeacher().getFullName();
                }catch (Exception e){e.printStackTrace();}
            else try{
                name=chat.getStudent().getFullName();
            }catch (Exception e){e.printStackTrace();}

            txtChatPersonName.setText(name);
            setTagHalaProFragment(name);
            getContentActivity().SetTitleToToolbar(name);
            // The adapter is attached before the presenter listener is added, so messages from
            // that listener appear in a list that is already on screen.
            messagesRecycler.setAdapter(messagesAdapter);
            chatFragmentPresenter.addChildEventListener(getContext(), chat, messagesAdapter);
            // Resets the unread-message count for this chat with no callback.
            ChatFragmentPresenter.restUnReadCountMessage(getContentActivity(), chat, null);
        } else {
            if (training != null && training.getStatus().equalsIgnoreCase(getString(R.string.completed_status))) {
                contentMessage.setVisibility(View.GONE);
                if(GetPerson().isTrainer()){
                    if(chat.getStudent().getPhotoWithPhotoDefaultUrl()!=null){

                    if(URLUtil.isValidUrl(chat.getStudent().getPhotoWithPhotoDefaultUrl()))
                        ImageUrl=chat.getStudent().getPhotoWithPhotoDefaultUrl();
                    else
                        ImageUrl=baseImageUrlEn.concat(chat.getStudent().getPhotoWithPhotoDefaultUrl());
                }
                }else{
                if(chat.getTeacher().getPhotoWithPhotoDefaultUrl()!=null){
                    if(URLUtil.isValidUrl(chat.getTeacher().getPhotoWithPhotoDefaultUrl()))
                        ImageUrl=chat.getTeacher().getPhotoWithPhotoDefaultUrl();
                    else
                        ImageUrl=baseImageUrlEn.concat(chat.getTeacher().getPhotoWithPhotoDefaultUrl());}
                }
            } else {
                contentMessage.setVisibility(View.VISIBLE);
                try {
                    // Logging only; the try block keeps a null participant from stopping the setup
                    // below.
                    Log.e("Data teacher", new Gson().toJson(chat.getTeacher().getPhotoWithPhotoDefaultUrl()));
                    Log.e("Data student", new Gson().toJson(chat.getStudent()));
                } catch (Exception e) {e.printStackTrace();
                }
                // Here a trainer sees the student and anyone else sees the teacher, the reverse of
                // the IsChatAdapter branch.
                if (GetPerson().isTrainer()) {
                    try {
                        if (chat.getStudent().getPhotoWithPhotoDefaultUrl() != null) {
                            if (URLUtil.isValidUrl(Objects.requireNonNull(chat.getStudent().getPhotoWithPhotoDefaultUrl())))
                                ImageUrl = chat.getStudent().getPhotoWithPhotoDefaultUrl();
                            else
                                ImageUrl = baseImageUrlEn.concat(Objects.requireNonNull(chat.getStudent().getPhotoWithPhotoDefaultUrl()));
                        }
                    }catch(Exception e){e.printStackTrace();}
                }
                    else {
                    try {
                        if (chat.getTeacher().getPhotoWithPhotoDefaultUrl() != null) {
                            if (URLUtil.isValidUrl(Objects.requireNonNull(chat.getTeacher().getPhotoWithPhotoDefaultUrl())))
                                ImageUrl = chat.getTeacher().getPhotoWithPhotoDefaultUrl();
                            else
                                ImageUrl = baseImageUrlEn.concat(Objects.requireNonNull(chat.getTeacher().getPhotoWithPhotoDefaultUrl()));
                        }
                    }catch(Exception e){e.printStackTrace();}
                }
            }

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_img_person_default);
            options.error(R.drawable.ic_img_person_default);
            Glide
                    .with(getContext()).setDefaultRequestOptions(options)
                    .load(ImageUrl)
                    .into(imgChatPerson);
            Hawk.put("CHAT_IMAGE",ImageUrl);
            messagesAdapter.notifyDataSetChanged();
            String name="";
            if(GetPerson().isTrainer())
                try{
                name=chat.getStudent().getFullName();
                }catch (Exception e){e.printStackTrace();}
            else try{
                name=chat.getTeacher().getFullName();
            }catch (Exception e){e.printStackTrace();}

            txtChatPersonName.setText(name);
            setTagHalaProFragment(name);
            getContentActivity().SetTitleToToolbar(name);
            messagesRecycler.setAdapter(messagesAdapter);
            chatFragmentPresenter.addChildEventListener(getContext(), chat, messagesAdapter);
            ChatFragmentPresenter.restUnReadCountMessage(getContentActivity(), chat, null);

        }
    }


    /**
     * Attaches the send click handler, the chat-refresh listeners and the loader for older
     * messages. It relies on chat having been set by SetParameter.
     */
    private void SetAction() {
        sendCardView.setOnClickListener(this);
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs before every text change and registers a chat listener each time, in place
                // of the one before. Successful non-null results replace the chat field.
                ChatFragmentPresenter.addValueEventListenerToChat(getContentActivity(), chat, new OnSuccessfulListener<Chat>() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful, Chat chat) {
                        if (isSuccessful) {
                            if (chat != null)
                                MessagesFragment.this.chat = chat;

                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        // Logs the input text, which is still empty at this point in the setup.
        Log.e("message", ConstantsOfApp.getJson(messageEditText.getText().toString()));
        // Registers the chat listener once at setup, so chat can be refreshed before the user
        // types anything. The callback only replaces chat when it succeeds with a non-null value.
        ChatFragmentPresenter.addValueEventListenerToChat(getContentActivity(), chat, new OnSuccessfulListener<Chat>() {
            @Override
            public void OnSuccessful(boolean isSuccessful, Chat chat) {
                if (isSuccessful) {
                    if (chat != null)
                        MessagesFragment.this.chat = chat;

                }
            }
        });
        // The progress bar is posted to run at once, and the fetch for older messages is posted
        // 2000 ms later. Both run on the looper of the thread that calls onLoadMore.
        messagesAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        messagesAdapter.AddProgressBar();
                    }
                });
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ChatFragmentPresenter.GetMoreMessages(getContext(), chat, messagesAdapter, null);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Only the send card is handled. Text that is empty or only whitespace is ignored, and the
     * presenter gets the trimmed text, so "  hi " is sent as "hi".
     */
    @Override
    public void onClick(View view) {
        if (view == sendCardView) {
            if (messageEditText.getText().toString().trim().isEmpty())
                return;
            message = messageEditText.getText().toString();
            chatFragmentPresenter.SendMessage(getContext(), chat,
                    messageEditText.getText().toString().trim(), true, new OnSuccessfulListener() {
                        @Override
                        public void OnSuccessful(boolean result) {
                            if (result) {
                                // Only a successful send refreshes the list and asks for a
                                // notification to the other participant.
                                isAddUnReadMessageToUser = false;
                                messagesAdapter.notifyDataSetChanged();
                                sendNotification();
                            }
                        }
                    });
            // The input is cleared as soon as the send is requested, without waiting for the
            // result.
            messageEditText.setText("");
        }

    }

    /**
     * Runs only while initialMessage is false. If the current person's id equals the chat's
     * teacher id, the student is looked up; otherwise the teacher is. The notification request is
     * then made with that person's name and email.
     */
    private void sendNotification() {
        if (!initialMessage)
            if (chat.getTeacherID() == ConstantsOfApp.GetPerson().getId()) {
                chatFragmentPresenter.
                        GetChatUser(getContext(), chat.getStudentID(), true, new OnSuccessfulListener<Person>() {
                            @Override
                            public void OnSuccessful(boolean result, Person person) {
                                chatFragmentPresenter.GetNotificationMessage(getContext(), true, person.getName(),
                                        person.getEmail(), new OnSuccessfulListener() {
                                            @Override
                                            public void OnSuccessful(boolean result, Object body) {
                                                // Passes the result on to the base listener before
                                                // marking the first notification as sent.
                                                super.OnSuccessful(result);
                                                Log.e("NotificationSent", "Success");
                                                initialMessage = true;

                                            }
                                        });
                            }
                        });
            } else {
                chatFragmentPresenter.GetChatUser(getContext(), chat.getTeacherID(), true,
                        new OnSuccessfulListener<Person>() {
                            @Override
                            public void OnSuccessful(boolean result, Person person) {
                                chatFragmentPresenter.GetNotificationMessage(getContext(), true, person.getName(), person.getEmail(),
                                        new OnSuccessfulListener() {
                                            @Override
                                            public void OnSuccessful(boolean result, Object body) {
                                                super.OnSuccessful(result);
                                                Log.e("NotificationSent", "Success");
                                                initialMessage = true;
                                            }
                                        });
                            }
                        });

            }


    }

    /**
     * Returns the shared static counter, not a value kept per fragment.
     */
    public static int getSkip() {
        return skip;
    }

    public static void setSkip(int skip) {
        MessagesFragment.skip = skip;
    }

    public Chat getChat() {
        return chat;
    }

    /**
     * Clears the static reference and removes the presenter's message listener before the
     * framework tears the fragment down.
     */
    @Override
    public void onDestroy() {
        messagesFragment = null;
        chatFragmentPresenter.RemoveMessageChildEventListener(this);
        super.onDestroy();
    }

    public Training getTraining() {
        return training;
    }

    /**
     * True only when training exists and its status is not empty, so fragments made with only a
     * chat always report false.
     */
    public boolean isTrainingChat() {
        return (training != null) && !training.getStatus().isEmpty();
    }

    /**
     * Visitors never see the message action. For everyone else it is shown with the yellow message
     * icon.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (ContentActivity.isVisitor) menu.findItem(R.id.action_message).setVisible(false);
        else {
            menu.findItem(R.id.action_message).setVisible(true);
            menu.findItem(R.id.action_message).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.message_yellow_icon));
        }
    }
}
