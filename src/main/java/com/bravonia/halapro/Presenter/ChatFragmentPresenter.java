package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.MessageHalaPro;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.ChatRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.ProfileRetrofitResponse;
import com.bravonia.halapro.Model.Training;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.ChatsFragment.ChatsAdapter;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesAdapter;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.bravonia.halapro.Data.ConstantsOfApp.DEFAULT_CURRENCY;
import static com.bravonia.halapro.Data.ConstantsOfApp.DEFAULT_LANGUAGE;
import static com.bravonia.halapro.Data.ConstantsOfApp.DismissProgressDialog;
import static com.bravonia.halapro.Data.ConstantsOfApp.GetAuthorizationToken;
import static com.bravonia.halapro.Data.ConstantsOfApp.GetPerson;
import static com.bravonia.halapro.Data.ConstantsOfApp.GetValueWithoutNull;
import static com.bravonia.halapro.Data.ConstantsOfApp.UpdatePerson;
import static com.bravonia.halapro.Data.ConstantsOfApp.halaProAPI;
import static com.bravonia.halapro.Data.ConstantsOfApp.personFirebase;

public class ChatFragmentPresenter {
    public static final int COUNT_MESSAGE_SHOW = 20;
    public static final int COUNT_CHAT_SHOW = 20;
    private static final String TAG = "ChatFragmentPresenter";
    private static FirebaseDatabase firebaseDatabase;
    private static DatabaseReference usersDatabaseReference;
    private static DatabaseReference messagesDatabaseReference;
    private static DatabaseReference messagingChatsDatabaseReference;
    private static DatabaseReference trainingChatsDatabaseReference;
    private static ValueEventListener chatValueEventListener;
    private static ValueEventListener usersValueEventListener;
    private static ChildEventListener chatChildEventListener;
    private static ChildEventListener messageChildEventListener;

    private static ProfileFragmentPresenter profileFragmentPresenter;

    public static void initChatFirebaseInstance() {
        profileFragmentPresenter = new ProfileFragmentPresenter();
        firebaseDatabase = FirebaseDatabase.getInstance();
        usersDatabaseReference = firebaseDatabase.getReference().child("users");
        messagesDatabaseReference = firebaseDatabase.getReference().child("messages");
        messagingChatsDatabaseReference = firebaseDatabase.getReference().child("messagingChats");
        trainingChatsDatabaseReference = firebaseDatabase.getReference().child("trainingChats");
    }

    public static void removeChatFirebase() {
        if (usersDatabaseReference != null
                && usersValueEventListener != null
                && GetPerson() != null) {
            usersDatabaseReference.child(String.valueOf(GetPerson().getId()))
                    .removeEventListener(usersValueEventListener);
        }
        if (messagingChatsDatabaseReference != null
                && chatChildEventListener != null) {
            messagingChatsDatabaseReference
                    .removeEventListener(chatChildEventListener);
        }
        if (messagesDatabaseReference != null
                && messageChildEventListener != null) {
            messagesDatabaseReference
                    .removeEventListener(messageChildEventListener);
        }
        firebaseDatabase = null;
        usersDatabaseReference = null;
        messagesDatabaseReference = null;
        messagingChatsDatabaseReference = null;
        trainingChatsDatabaseReference = null;

        removeMessageFirebase();
    }

    private static void removeMessageFirebase() {
        chatValueEventListener = null;
    }

    public static void GetMoreMessages(Context context, Chat chat, final MessagesAdapter messagesAdapter, final OnSuccessfulListener onSuccessfulListener) {
        if (GetAuthorizationToken().isEmpty()
                || chat == null
                || messagesAdapter == null) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false);
            return;
        }

        messagesDatabaseReference.child(String.valueOf(chat.getId()))
                .limitToLast(messagesAdapter.getItemCount() + COUNT_MESSAGE_SHOW)
                .endAt(messagesAdapter.getFirstItem().getId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (!dataSnapshot.exists()) {
                            return;
                        }
                        ArrayList<MessageHalaPro> list = new ArrayList<>();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            if (snapshot == null || !snapshot.exists() || snapshot.getValue() == null) {
                                continue;
                            }
                            MessageHalaPro messageHalaPro = snapshot.getValue(MessageHalaPro.class);
                            if (snapshot.child("createdAt").getValue() != null) {
                                messageHalaPro.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());
                            }
                            if (snapshot.child("updatedAt").getValue() != null) {
                                messageHalaPro.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());
                            }
                            if (snapshot.child("seenAt").getValue() != null) {
                                messageHalaPro.setSeenAt(Objects.requireNonNull(snapshot.child("seenAt").getValue()).toString());
                            }
                            messageHalaPro.setId(snapshot.getKey());
                            messageHalaPro.setChat_id(chat.getId());
                            if (messagesAdapter.getFirstItem().getId().equals(messageHalaPro.getId())) {
                                break;
                            }
                            if (messageHalaPro.getContent().isEmpty() || messageHalaPro.getId().isEmpty()) {
                                continue;
                            }
                            if (!messageHalaPro.isSeen() && messageHalaPro.getSenderID() != GetPerson().getId()) {
                                addSeenMessageToChat(context, chat, messageHalaPro);
                            }
                            list.add(messageHalaPro);
                        }
                        if (list.size() == 0) {
                            messagesAdapter.remove(messagesAdapter.getItemCount() - 1);
                            messagesAdapter.setLoaded();
                            return;
                        }
                        Collections.reverse(list);
                        messagesAdapter.addAll(list);

                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    }
                });
    }

    public void RemoveMessageChildEventListener(MessagesFragment messagesFragment) {
        if (messagesDatabaseReference != null
                && messageChildEventListener != null
                && messagesFragment != null
                && messagesFragment.getChat() != null
                && !messagesFragment.getChat().getId().isEmpty()) {
            messagesDatabaseReference.child(messagesFragment.getChat().getId())
                    .removeEventListener(messageChildEventListener);
        }
    }

    public static void addValueEventListenerToChat(Context context, final Chat chatOld, final OnSuccessfulListener<Chat> chatOnSuccessfulListener) {
        if (context == null || chatOld == null || chatOnSuccessfulListener == null) {
            if (chatOnSuccessfulListener != null)
                chatOnSuccessfulListener.OnSuccessful(false, null);
            return;
        }
        // One chat listener at a time: the one registered before for this chat is taken off.
        if (chatValueEventListener != null) {
            messagingChatsDatabaseReference.child(chatOld.getId()).removeEventListener(chatValueEventListener);
            trainingChatsDatabaseReference.child(chatOld.getId()).removeEventListener(chatValueEventListener);
        }
        chatValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists() || snapshot.getValue() == null) {
                    return;
                }
                Chat chat = snapshot.getValue(Chat.class);

                chat.setId(snapshot.getKey());
                chat.setStudent(chatOld.getStudent());
                chat.setTeacher(chatOld.getTeacher());
                Log.d(TAG, "chat.getStudentUnReadCount: " + chat.getStudentUnReadCount());
                Log.d(TAG, "chat.getTeacherUnReadCount: " + chat.getTeacherUnReadCount());

                if (snapshot.child("createdAt").getValue() != null) {
                    chat.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());
                }
                if (snapshot.child("updatedAt").getValue() != null) {
                    chat.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());
                }

                chatOnSuccessfulListener.OnSuccessful(true, chat);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        if (chatOld.getTypeChat().equalsIgnoreCase("messagingChats")) {
            messagingChatsDatabaseReference.child(chatOld.getId()).addValueEventListener(chatValueEventListener);
        } else
            trainingChatsDatabaseReference.child(chatOld.getId()).addValueEventListener(chatValueEventListener);
    }

    private static void addLastMessageToChat(Context context, Chat chat, String lastMessage, boolean isAddUnReadMessageToUser) {
        if (context == null || chat == null || GetValueWithoutNull(lastMessage).isEmpty()) {
            return;
        }
        if (chat.getTypeChat().equalsIgnoreCase("messagingChats")) {
            messagingChatsDatabaseReference.child(chat.getId())
                    .child("updatedAt").setValue(ServerValue.TIMESTAMP);
            messagingChatsDatabaseReference.child(chat.getId())
                    .child("lastMessage").setValue(lastMessage);
            if (GetPerson() != null
                    && GetPerson().isTrainer()
                    && !chat.isOpenedByStudent()) {
                messagingChatsDatabaseReference.child(chat.getId())
                        .child("studentUnReadCount").setValue(chat.getStudentUnReadCount() + 1);
                if (isAddUnReadMessageToUser)
                    addUnReadMessageToUser(context, chat, false);
            } else if (!chat.isOpenedByTeacher()) {
                messagingChatsDatabaseReference.child(chat.getId())
                        .child("teacherUnReadCount").setValue(chat.getTeacherUnReadCount() + 1);
                if (isAddUnReadMessageToUser)
                    addUnReadMessageToUser(context, chat, true);
            }
        } else {
            trainingChatsDatabaseReference.child(chat.getId())
                    .child("updatedAt").setValue(ServerValue.TIMESTAMP);
            trainingChatsDatabaseReference.child(chat.getId())
                    .child("lastMessage").setValue(lastMessage);
            if (GetPerson() != null
                    && GetPerson().isTrainer()
                    && !chat.isOpenedByStudent()) {
                trainingChatsDatabaseReference.child(chat.getId())
                        .child("studentUnReadCount").setValue(chat.getStudentUnReadCount() + 1);
                if (isAddUnReadMessageToUser)
                    addUnReadMessageToUser(context, chat, false);
            } else if (!chat.isOpenedByTeacher()) {
                trainingChatsDatabaseReference.child(chat.getId())
                        .child("teacherUnReadCount").setValue(chat.getTeacherUnReadCount() + 1);
                if (isAddUnReadMessageToUser)
                    addUnReadMessageToUser(context, chat, true);
            }
        }
    }

    public static void getChatFromMessagingChats(Context context,
                                                 String chatID,
                                                 Person teacher,
                                                 Person student,
                                                 OnSuccessfulListener<Chat> onSuccessfulListener) {

        if (context == null || GetPerson() == null || GetValueWithoutNull(chatID).isEmpty()) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false, null);
            return;
        }
        messagingChatsDatabaseReference.child(chatID).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists() || snapshot.getValue() == null) {
                    return;
                }
                Chat chat = snapshot.getValue(Chat.class);
                chat.setId(snapshot.getKey());

                if (snapshot.child("createdAt").getValue() != null) {
                    chat.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());
                }
                if (snapshot.child("updatedAt").getValue() != null) {
                    chat.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());
                }

                if (GetPerson().isTrainer()) {
                    chat.setTeacher(GetPerson());
                    if (student == null) {
                        getUserFromFirebase(chat.getStudentID(), new OnSuccessfulListener<Person>() {
                            @Override
                            public void OnSuccessful(boolean success, Person _Person) {
                                if (success && _Person != null) {
                                    chat.setStudent(_Person);

                                    if (onSuccessfulListener != null)
                                        onSuccessfulListener.OnSuccessful(true, chat);
                                } else if (onSuccessfulListener != null)
                                    onSuccessfulListener.OnSuccessful(false, null);
                            }
                        });
                    } else {
                        chat.setStudent(student);
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true, chat);
                    }
                } else {
                    chat.setStudent(GetPerson());
                    if (teacher == null) {
                        getUserFromFirebase(chat.getTeacherID(), new OnSuccessfulListener<Person>() {
                            @Override
                            public void OnSuccessful(boolean success, Person _Person) {
                                if (success && _Person != null) {
                                    chat.setTeacher(_Person);

                                    if (onSuccessfulListener != null)
                                        onSuccessfulListener.OnSuccessful(true, chat);
                                } else if (onSuccessfulListener != null)
                                    onSuccessfulListener.OnSuccessful(false, null);
                            }
                        });
                    } else {
                        chat.setTeacher(teacher);
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true, chat);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false, null);
            }
        });
    }

    private static void getChatFromTrainingChats(Context context,
                                                 String chatID,
                                                 Person teacher,
                                                 Person student,
                                                 OnSuccessfulListener<Chat> onSuccessfulListener) {
        if (context == null || GetPerson() == null || GetValueWithoutNull(chatID).isEmpty()) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false, null);
            return;
        }
        trainingChatsDatabaseReference.child(chatID).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists() || snapshot.getValue() == null) {
                    return;
                }
                Chat chat = snapshot.getValue(Chat.class);
                chat.setId(snapshot.getKey());
                if (GetPerson().isTrainer()) {
                    chat.setTeacher(GetPerson());
                    if (student == null) {
                        getUserFromFirebase(chat.getStudentID(), new OnSuccessfulListener<Person>() {
                            @Override
                            public void OnSuccessful(boolean success, Person _Person) {
                                if (success && _Person != null) {
                                    chat.setStudent(_Person);

                                    if (onSuccessfulListener != null)
                                        onSuccessfulListener.OnSuccessful(true, chat);
                                } else if (onSuccessfulListener != null)
                                    onSuccessfulListener.OnSuccessful(false, null);
                            }
                        });
                    } else {
                        chat.setStudent(student);
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true, chat);
                    }
                } else {
                    chat.setStudent(GetPerson());
                    if (teacher == null) {
                        getUserFromFirebase(chat.getTeacherID(), new OnSuccessfulListener<Person>() {
                            @Override
                            public void OnSuccessful(boolean success, Person _Person) {
                                if (success && _Person != null) {
                                    chat.setTeacher(_Person);

                                    if (onSuccessfulListener != null)
                                        onSuccessfulListener.OnSuccessful(true, chat);
                                } else if (onSuccessfulListener != null)
                                    onSuccessfulListener.OnSuccessful(false, null);
                            }
                        });
                    } else {
                        chat.setTeacher(teacher);
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true, chat);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false, null);
            }
        });
    }

    private static void addUnReadMessageToUser(Context context, Chat chat, boolean isTeacher) {
        if (context == null || chat == null || (isTeacher && chat.getTeacher() == null) || (!isTeacher && chat.getStudent() == null)) {
            return;
        }
        Person person;
        if (isTeacher) {
            person = chat.getTeacher();
        } else {
            person = chat.getStudent();
        }

        usersDatabaseReference.child(String.valueOf(person.getId()))
                .child(chat.getTypeChat()).child(chat.getId()).child("unReadCount")
                .setValue(1);
    }

    private static void addSeenMessageToChat(Context context, Chat chat, MessageHalaPro message) {
        if (context == null || chat == null || message == null
                || chat.getId().isEmpty() || message.getId().isEmpty()) {
            return;
        }
        messagesDatabaseReference.child(chat.getId()).child(message.getId())
                .child("seenAt").setValue(ServerValue.TIMESTAMP);
    }

    public static void restUnReadCountMessage(Context context, Chat chat, OnSuccessfulListener onSuccessfulListener) {
        if (context == null || chat == null || GetPerson() == null) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false);
            return;
        }
        restUnReadCountChat(context, chat, null);
        if (GetPerson().isTrainer()) {
            if (chat.getTypeChat().equalsIgnoreCase("messagingChats")) {
                messagingChatsDatabaseReference.child(chat.getId())
                        .child("teacherUnReadCount").setValue(0);
            } else {
                trainingChatsDatabaseReference.child(chat.getId())
                        .child("teacherUnReadCount").setValue(0);
            }
        } else {
            if (chat.getTypeChat().equalsIgnoreCase("messagingChats")) {
                messagingChatsDatabaseReference.child(chat.getId())
                        .child("studentUnReadCount").setValue(0);
            } else {
                trainingChatsDatabaseReference.child(chat.getId())
                        .child("studentUnReadCount").setValue(0);
            }
        }
        if (onSuccessfulListener != null)
            onSuccessfulListener.OnSuccessful(true);
    }

    public static void restUnReadCountChat(Context context, Chat chat, OnSuccessfulListener onSuccessfulListener) {
        if (context == null || chat == null || GetPerson() == null) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false);
            return;
        }
        if (GetPerson().isTrainer()) {
            usersDatabaseReference.child(String.valueOf(chat.getTeacher().getId()))
                    .child(chat.getTypeChat()).child(chat.getId()).child("unReadCount")
                    .setValue(0);
        } else {
            usersDatabaseReference.child(String.valueOf(chat.getStudent().getId()))
                    .child(chat.getTypeChat()).child(chat.getId()).child("unReadCount")
                    .setValue(0);
        }
        if (onSuccessfulListener != null)
            onSuccessfulListener.OnSuccessful(true);
    }

    public static void addChildEventListenerToMessagingChats(Context context, final ChatsAdapter chatsAdapter) {
        if (GetAuthorizationToken().isEmpty()) {
            return;
        }

        if (chatChildEventListener != null) {
            messagingChatsDatabaseReference.removeEventListener(chatChildEventListener);
        }
        chatChildEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                if (!snapshot.exists() || snapshot.getValue() == null) {
                    return;
                }
                Chat chat = snapshot.getValue(Chat.class);
                if (chat == null || chatsAdapter == null || personFirebase == null) {
                    return;
                }
                chat.setId(snapshot.getKey());
                if (personFirebase.getMessagingChats().contains(chat)) {
                    if (snapshot.child("createdAt").getValue() != null) {
                        chat.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());
                    }
                    if (snapshot.child("updatedAt").getValue() != null) {
                        chat.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());
                    }

                    if (GetPerson().isTrainer()) {
                        if (chat.getTeacherID() == GetPerson().getId()) {
                            chat.setTeacher(GetPerson());
                            if (!chat.getLastMessage().equals(""))
                                getUserFromFirebaseToChat(chat.getStudentID(), chatsAdapter, chat);
                        }
                    } else {
                        if (chat.getStudentID() == GetPerson().getId()) {
                            chat.setStudent(GetPerson());
                            if (!chat.getLastMessage().equals(""))
                                getUserFromFirebaseToChat(chat.getTeacherID(), chatsAdapter, chat);
                        }
                    }
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                if (!snapshot.exists() || snapshot.getValue() == null) {
                    return;
                }
                Chat chat = snapshot.getValue(Chat.class);
                if (chat == null || chatsAdapter == null || personFirebase == null || GetPerson() == null) {
                    return;
                }
                chat.setId(snapshot.getKey());
                if (personFirebase.getMessagingChats().contains(chat)) {
                    if (snapshot.child("createdAt").getValue() != null) {
                        chat.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());
                    }
                    if (snapshot.child("updatedAt").getValue() != null) {
                        chat.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());
                    }

                    if (GetPerson().isTrainer()) {
                        if (chat.getTeacherID() == GetPerson().getId()) {
                            chat.setTeacher(GetPerson());
                            getUserFromFirebaseToChat(chat.getStudentID(), chatsAdapter, chat);
                        }
                    } else {
                        if (chat.getStudentID() == GetPerson().getId()) {
                            chat.setStudent(GetPerson());
                            getUserFromFirebaseToChat(chat.getTeacherID(), chatsAdapter, chat);
                        }
                    }
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists() || snapshot.getValue() == null) {
                    return;
                }
                Chat chat = snapshot.getValue(Chat.class);
                if (chat == null || chatsAdapter == null) {
                    return;
                }
                chat.setId(snapshot.getKey());

                chatsAdapter.remove(chat);
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                if (!snapshot.exists() || snapshot.getValue() == null) {
                    return;
                }
                Chat chat = snapshot.getValue(Chat.class);
                if (chat == null || chatsAdapter == null || personFirebase == null) {
                    return;
                }
                chat.setId(snapshot.getKey());
                if (personFirebase.getMessagingChats().contains(chat)) {
                    if (snapshot.child("createdAt").getValue() != null) {
                        chat.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());
                    }
                    if (snapshot.child("updatedAt").getValue() != null) {
                        chat.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());
                    }

                    if (GetPerson().isTrainer()) {
                        if (chat.getTeacherID() == GetPerson().getId()) {
                            chat.setTeacher(GetPerson());
                            getUserFromFirebaseToChat(chat.getStudentID(), chatsAdapter, chat);
                        }
                    } else {
                        if (chat.getStudentID() == GetPerson().getId()) {
                            chat.setStudent(GetPerson());
                            getUserFromFirebaseToChat(chat.getTeacherID(), chatsAdapter, chat);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        messagingChatsDatabaseReference.addChildEventListener(chatChildEventListener);
    }

    public static void getUserFromFirebase(int id, final OnSuccessfulListener<Person> onSuccessfulListener) {
        try {
            if (id < 1) {
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false, null);
                return;
            }
            usersDatabaseReference.child(String.valueOf(id))
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (!snapshot.exists() || snapshot.getValue() == null) {
                                if (onSuccessfulListener != null)
                                    onSuccessfulListener.OnSuccessful(false, null);
                                return;
                            }
                            if (snapshot.child("fullName").getValue() == null) {
                                return;
                            }
                            if (onSuccessfulListener != null) {
                                Person user = new Person();

                                List<Chat> messagingChats = new ArrayList<>();
                                Chat chat = null;

                                try {
                                    for (DataSnapshot snapshot2 : snapshot.child("messagingChats").getChildren()) {
                                        if (snapshot2 == null || snapshot2.getValue() == null) {
                                            continue;
                                        }
                                        chat = snapshot2.getValue(Chat.class);
                                        chat.setId(snapshot2.getKey());
                                        messagingChats.add(chat);
                                    }

                                    for (DataSnapshot snapshot2 : snapshot.child("trainingChats").getChildren()) {
                                        if (snapshot2 == null || snapshot2.getValue() == null) {
                                            continue;
                                        }

                                        chat = snapshot2.getValue(Chat.class);
                                        chat.setId(snapshot2.getKey());
                                        messagingChats.add(chat);
                                    }

                                    personFirebase.setMessagingChat(chat);
                                    personFirebase.setTrainingChats(messagingChats);

                                    user.setMessagingChat(chat);
                                    user.setMessagingChats(messagingChats);

                                    user.setFullName(Objects.requireNonNull(snapshot.child("fullName").getValue()).toString());

                                    user.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());

                                    user.setLastSeen(Objects.requireNonNull(snapshot.child("lastSeen").getValue()).toString());
                                    user.setAvatarURL(Objects.requireNonNull(snapshot.child("avatarURL").getValue()).toString());
                                    user.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());
                                    String isOnline = snapshot.child("isOnline").getValue() + "";

                                    if (isOnline.equals("0") || isOnline.equals("false"))
                                        user.setOnline(false);
                                    else if (isOnline.equals("1") || isOnline.equals("true"))
                                        user.setOnline(true);
                                    else
                                        user.setOnline((Boolean) Objects.requireNonNull(snapshot.child("isOnline").getValue()));

                                    user.setType(Integer.parseInt(Objects.requireNonNull(Objects.requireNonNull(snapshot.child("type").getValue()).toString())));
                                    user.setId(Integer.parseInt(Objects.requireNonNull(snapshot.child("id").getValue()).toString()));

                                    user.setOriginalAvatarURL(Objects.requireNonNull(snapshot.child("originalAvatarURL").getValue()).toString());
                                    if (snapshot.child("lastSeen").getValue() != null) {
                                        user.setLastSeen(Objects.requireNonNull(snapshot.child("lastSeen").getValue()).toString());
                                    }
                                    if (snapshot.child("createdAt").getValue() != null) {
                                        user.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());
                                    }
                                    if (snapshot.child("updatedAt").getValue() != null) {
                                        user.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());
                                    }
                                    if (snapshot.child("fullName").getValue() != null) {
                                        user.setFullName(Objects.requireNonNull(snapshot.child("fullName").getValue()).toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                onSuccessfulListener.OnSuccessful(true, user);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            if (onSuccessfulListener != null)
                                onSuccessfulListener.OnSuccessful(false, null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void getUserFromFirebaseToChat(int id, final ChatsAdapter chatsAdapter, final Chat chat) {
        if (id < 1 || chat == null) {
            return;
        }
        getUserFromFirebase(id, new OnSuccessfulListener<Person>() {
            @Override
            public void OnSuccessful(boolean success, Person user) {
                if (!success || user == null || chatsAdapter == null) {
                    return;
                }

                if (user.isTrainer()) {
                    chat.setTeacher(user);
                } else {
                    chat.setStudent(user);
                }

                int index = chatsAdapter.getArrayListItem().indexOf(chat);

                if (index > -1) {
                    chatsAdapter.set(index, chat);
                } else
                    chatsAdapter.add(chat);
            }
        });
    }

    public static void RemoveChatChildEventListener() {
        if (messagingChatsDatabaseReference != null
                && chatChildEventListener != null) {
            messagingChatsDatabaseReference
                    .removeEventListener(chatChildEventListener);
        }
    }

    public static void setListenerToUser() {
        if (GetPerson() == null || GetPerson().getId() < 1) {
            return;
        }
        if (usersValueEventListener == null)
            usersValueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    try {
                        personFirebase = new Person();
                        List<Chat> messagingChats = new ArrayList<>();
                        Chat chat = null;
                        if (!snapshot.exists() || snapshot.getValue() == null) {
                            return;
                        }
                        for (DataSnapshot snapshot2 : snapshot.child("messagingChats").getChildren()) {
                            if (snapshot2 == null || snapshot2.getValue() == null) {
                                continue;
                            }
                            chat = snapshot2.getValue(Chat.class);
                            chat.setId(snapshot2.getKey());
                            messagingChats.add(chat);
                        }

                        for (DataSnapshot snapshot2 : snapshot.child("trainingChats").getChildren()) {
                            if (snapshot2 == null || snapshot2.getValue() == null) {
                                continue;
                            }

                            chat = snapshot2.getValue(Chat.class);
                            chat.setId(snapshot2.getKey());
                            messagingChats.add(chat);
                        }
                        try {
                            personFirebase.setMessagingChat(chat);
                            personFirebase.setTrainingChats(messagingChats);

                            personFirebase.setMessagingChat(chat);
                            personFirebase.setMessagingChats(messagingChats);

                            personFirebase.setFullName(Objects.requireNonNull(snapshot.child("fullName").getValue()).toString());

                            personFirebase.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());

                            personFirebase.setLastSeen(Objects.requireNonNull(snapshot.child("lastSeen").getValue()).toString());

                            personFirebase.setAvatarURL(Objects.requireNonNull(snapshot.child("avatarURL").getValue()).toString());
                            personFirebase.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());


                            String isOnline = Objects.requireNonNull(snapshot.child("isOnline").getValue()).toString();

                            if (isOnline.equals("0") || isOnline.equals("false"))
                                personFirebase.setOnline(false);
                            else if (isOnline.equals("1") || isOnline.equals("true"))
                                personFirebase.setOnline(true);
                            else
                                personFirebase.setOnline((Boolean) Objects.requireNonNull(snapshot.child("isOnline").getValue()));

                            personFirebase.setType(Integer.parseInt(Objects.requireNonNull(snapshot.child("type").getValue()).toString()));
                            personFirebase.setId(Integer.parseInt(Objects.requireNonNull(snapshot.child("id").getValue()).toString()));

                            personFirebase.setOriginalAvatarURL(Objects.requireNonNull(snapshot.child("originalAvatarURL").getValue()).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (personFirebase == null)
                            return;

                        if (snapshot.child("lastSeen").getValue() != null) {
                            personFirebase.setLastSeen(Objects.requireNonNull(snapshot.child("lastSeen").getValue()).toString());
                        }
                        if (snapshot.child("createdAt").getValue() != null) {
                            personFirebase.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());
                        }
                        if (snapshot.child("updatedAt").getValue() != null) {
                            personFirebase.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());
                        }
                        if (snapshot.child("messagingChats").getValue() != null) {
                            for (DataSnapshot snapshot2 : snapshot.child("messagingChats").getChildren()) {
                                if (snapshot2 == null || snapshot2.getValue() == null) {
                                    continue;
                                }
                                chat = snapshot2.getValue(Chat.class);
                                chat.setId(snapshot2.getKey());
                                messagingChats.add(chat);
                            }
                            personFirebase.setMessagingChat(chat);
                            personFirebase.setMessagingChats(messagingChats);
                        }
                        if (snapshot.child("trainingChats").getValue() != null) {
                            for (DataSnapshot snapshot2 : snapshot.child("trainingChats").getChildren()) {
                                if (snapshot2 == null || snapshot2.getValue() == null) {
                                    continue;
                                }

                                chat = snapshot2.getValue(Chat.class);
                                chat.setId(snapshot2.getKey());
                                messagingChats.add(chat);
                            }
                            personFirebase.setMessagingChat(chat);
                            personFirebase.setTrainingChats(messagingChats);
                        }

                        calculateUnReadCountChatsForUser();

                        if (!personFirebase.isOnline()) {
                            setOnlineToUserOnFirebase(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            };
        usersDatabaseReference.child(String.valueOf(GetPerson().getId()))
                .addValueEventListener(usersValueEventListener);
    }

    static void updateFcmToken(String token) {
        if (usersDatabaseReference == null
                || GetPerson() == null
                || GetPerson().getId() < 0
                || GetValueWithoutNull(token).isEmpty()) {
            return;
        }
        usersDatabaseReference
                .child(String.valueOf(GetPerson().getId()))
                .child("fcmToken").setValue(token);
    }

    private static void addChatToUser(Context context,
                                      String chatId,
                                      Person person,
                                      int student,
                                      int teacher,
                                      boolean isTraining) {
        if (context == null
                || GetValueWithoutNull(chatId).isEmpty()
                || person == null
                || student < 1
                || teacher < 1) {
            return;
        }
        String typeChat;
        if (isTraining)
            typeChat = "trainingChats";
        else
            typeChat = "messagingChats";
        usersDatabaseReference.child(String.valueOf(person.getId()))
                .child(typeChat).child(chatId).child("id")
                .setValue(chatId);
        usersDatabaseReference.child(String.valueOf(person.getId()))
                .child(typeChat).child(chatId).child("studentID")
                .setValue(student);
        usersDatabaseReference.child(String.valueOf(person.getId()))
                .child(typeChat).child(chatId).child("teacherID")
                .setValue(teacher);
    }

    public void addChildEventListener(final Context context,
                                      final Chat chat,
                                      final MessagesAdapter messagesAdapter) {
        if (context == null || chat == null || messagesAdapter == null) {
            return;
        }

        messageChildEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                if (!snapshot.exists() || snapshot.getValue() == null) {
                    return;
                }
                Log.e("Data", ConstantsOfApp.getJson(snapshot.getValue()));
                MessageHalaPro messageHalaPro = null;
                try {
                    String jsonBody = ConstantsOfApp.getJson(snapshot.getValue());
                    messageHalaPro = new Gson().fromJson(jsonBody, MessageHalaPro.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("MessageHalapro", ConstantsOfApp.getJson(messageHalaPro));
                if (messageHalaPro == null)
                    return;

                Log.e("CreatedAt", Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());
                if (snapshot.child("createdAt").getValue() != null) {
                    messageHalaPro.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());
                }
                if (snapshot.child("updatedAt").getValue() != null) {
                    messageHalaPro.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());
                }
                if (snapshot.child("seenAt").getValue() != null) {
                    messageHalaPro.setSeenAt(Objects.requireNonNull(snapshot.child("seenAt").getValue()).toString());
                }
                messageHalaPro.setId(snapshot.getKey());
                messageHalaPro.setChat_id(chat.getId());

                int index = messagesAdapter.getArrayListItem().indexOf(messageHalaPro);
                if (index > -1)
                    messagesAdapter.set(index, messageHalaPro);
                else
                    messagesAdapter.add(0, messageHalaPro);

                if (messageHalaPro.getSenderID() != GetPerson().getId() && messageHalaPro.getSeenAt().isEmpty()) {
                    addSeenMessageToChat(context, chat, messageHalaPro);
                    Log.e("MessageHalapro", ConstantsOfApp.getJson(messageHalaPro));
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                try {
                    if (!snapshot.exists() || snapshot.getValue() == null)
                        return;

                    MessageHalaPro messageHalaPro = snapshot.getValue(MessageHalaPro.class);
                    if (messageHalaPro == null)
                        return;
                    if (snapshot.child("createdAt").getValue() != null) {
                        messageHalaPro.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());
                    }
                    if (snapshot.child("updatedAt").getValue() != null) {
                        messageHalaPro.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());
                    }
                    if (snapshot.child("seenAt").getValue() != null) {
                        messageHalaPro.setSeenAt(Objects.requireNonNull(snapshot.child("seenAt").getValue()).toString());
                    }
                    messageHalaPro.setId(snapshot.getKey());
                    messageHalaPro.setChat_id(chat.getId());
                    int index = messagesAdapter.getArrayListItem().indexOf(messageHalaPro);
                    if (index > -1)
                        messagesAdapter.set(index, messageHalaPro);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists() || snapshot.getValue() == null) {
                    return;
                }
                MessageHalaPro messageHalaPro = snapshot.getValue(MessageHalaPro.class);

                if (messageHalaPro == null) {
                    return;
                }
                if (snapshot.child("createdAt").getValue() != null) {
                    messageHalaPro.setCreatedAt(Objects.requireNonNull(snapshot.child("createdAt").getValue()).toString());
                }
                if (snapshot.child("updatedAt").getValue() != null) {
                    messageHalaPro.setUpdatedAt(Objects.requireNonNull(snapshot.child("updatedAt").getValue()).toString());
                }
                if (snapshot.child("seenAt").getValue() != null) {
                    messageHalaPro.setSeenAt(Objects.requireNonNull(snapshot.child("seenAt").getValue()).toString());
                }
                messageHalaPro.setId(snapshot.getKey());
                messageHalaPro.setChat_id(chat.getId());

                messagesAdapter.remove(messageHalaPro);
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        messagesDatabaseReference.child(String.valueOf(chat.getId()))
                .limitToLast(COUNT_MESSAGE_SHOW)
                .addChildEventListener(messageChildEventListener);

    }

    private static void calculateUnReadCountChatsForUser() {
        if (personFirebase == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int counter = 0;
                for (Chat chat : personFirebase.getMessagingChats()) {
                    if (chat.getUnReadCount() < 1)
                        continue;
                    counter++;
                }
                for (Chat chat : personFirebase.getTrainingChats()) {
                    if (chat.getUnReadCount() < 1)
                        continue;
                    counter++;
                }
                personFirebase.setUnReadCountChats(personFirebase.getUnReadCountChats() + counter);
            }
        });
        thread.start();
    }

    public void SendMessage(Context context,
                            Chat chat,
                            String message,
                            boolean isAddUnReadMessageToUser,
                            final OnSuccessfulListener onSuccessfulListener) {
        if (GetAuthorizationToken().isEmpty() || GetPerson() == null || chat == null || GetValueWithoutNull(message).isEmpty()) {
            return;
        }

        String key = messagesDatabaseReference.child(chat.getId()).push().getKey();
        if (GetValueWithoutNull(key).isEmpty())
            return;
        MessageHalaPro messageHalaPro = new MessageHalaPro();
        messageHalaPro.setContent(message);
        messageHalaPro.setCreatedAt(ServerValue.TIMESTAMP);
        messageHalaPro.setSenderID(GetPerson().getId());
        messagesDatabaseReference.child(chat.getId()).child(key).setValue(messageHalaPro).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (onSuccessfulListener != null) {
                    if (task.isSuccessful()) {
                        onSuccessfulListener.OnSuccessful(true);
                        addLastMessageToChat(context, chat, message, isAddUnReadMessageToUser);
                    } else {
                        onSuccessfulListener.OnSuccessful(false);
                    }
                }
            }
        });
    }

    public static void setOnlineToUserOnFirebase(boolean value) {
        Person person = GetPerson();
        if (person == null || person.getId() < 1 || usersDatabaseReference == null) {
            return;
        }
        person.setOnline(value);
        usersDatabaseReference.child(String.valueOf(GetPerson().getId()))
                .child("isOnline").setValue(person.getIsOnline());
        usersDatabaseReference.child(String.valueOf(GetPerson().getId()))
                .child("lastSeen").setValue(ServerValue.TIMESTAMP);
        usersDatabaseReference.child(String.valueOf(GetPerson().getId()))
                .child("updatedAt").setValue(ServerValue.TIMESTAMP);
        UpdatePerson(person);
    }

    public static void createChat(Context context,
                                  Person teacher,
                                  Person student,
                                  OnSuccessfulListener<Chat> onSuccessfulListener) {
        if (context == null || teacher == null || student == null) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false, null);
            return;
        }

        final String chatID = student.getId() + "_" + teacher.getId();
        messagingChatsDatabaseReference.child(chatID)
                .child("createdAt").setValue(ServerValue.TIMESTAMP);
        messagingChatsDatabaseReference.child(chatID)
                .child("updatedAt").setValue(ServerValue.TIMESTAMP);
        messagingChatsDatabaseReference.child(chatID)
                .child("studentID").setValue(student.getId());
        messagingChatsDatabaseReference.child(chatID)
                .child("teacherID").setValue(teacher.getId());

        addChatToUser(context, chatID, teacher, teacher.getId(), student.getId(), false);
        addChatToUser(context, chatID, student, teacher.getId(), student.getId(), false);

        getChatFromMessagingChats(context, chatID, teacher, student, onSuccessfulListener);
    }

    public static void createTrainingChats(Context context,
                                           Training training,
                                           OnSuccessfulListener<Chat> onSuccessfulListener) {
        if (context == null || training == null || training.getStudent() == null || training.getTeacher() == null) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false, null);
            return;
        }

        final String chatID = String.valueOf(training.getId());
        trainingChatsDatabaseReference.child(chatID)
                .child("createdAt").setValue(ServerValue.TIMESTAMP);
        trainingChatsDatabaseReference.child(chatID)
                .child("updatedAt").setValue(ServerValue.TIMESTAMP);
        trainingChatsDatabaseReference.child(chatID)
                .child("studentID").setValue(training.getStudent().getId());
        trainingChatsDatabaseReference.child(chatID)
                .child("teacherID").setValue(training.getTeacher().getId());

        addChatToUser(context, chatID, training.getTeacher(), training.getTeacher().getId(), training.getStudent().getId(), true);
        addChatToUser(context, chatID, training.getStudent(), training.getTeacher().getId(), training.getStudent().getId(), true);
        getChatFromTrainingChats(context, chatID, training.getTeacher(), training.getStudent(), onSuccessfulListener);
    }

    public static void setOpenByTeacher(Chat chat, boolean isTraining, boolean openByTeacher) {
        if (chat == null) {
            return;
        }
        if (isTraining)
            trainingChatsDatabaseReference.child(chat.getId()).child("isOpenedByTeacher").setValue(openByTeacher ? 1 : 0);
        else
            messagingChatsDatabaseReference.child(chat.getId()).child("isOpenedByTeacher").setValue(openByTeacher ? 1 : 0);
    }

    public static void setOpenByStudent(Chat chat, boolean isTraining, boolean openByStudent) {
        if (chat == null) {
            return;
        }
        if (isTraining)
            trainingChatsDatabaseReference.child(chat.getId()).child("isOpenedByStudent").setValue(openByStudent ? 1 : 0);
        else
            messagingChatsDatabaseReference.child(chat.getId()).child("isOpenedByStudent").setValue(openByStudent ? 1 : 0);
    }

    public void GetChat(@NonNull final Context context,
                        int teacher,
                        int student,
                        final OnSuccessfulListener<Chat> onSuccessfulListener) {
        final String authorizationToken = GetAuthorizationToken();
        if (authorizationToken.isEmpty()) {
            return;
        }

        Call<ChatRetrofitResponse> call = halaProAPI.GetChat(authorizationToken, DEFAULT_CURRENCY, teacher, student);
        call.enqueue(new Callback<ChatRetrofitResponse>() {
            @Override
            public void onResponse(@NonNull Call<ChatRetrofitResponse> call, @NonNull Response<ChatRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true, response.body().getChat());
                } else {
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false, null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChatRetrofitResponse> call, @NonNull final Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();

                t.printStackTrace();

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false, null);
            }
        });
    }

    public static void addUserToFirebase(Person user) {
        if (user == null || user.getId() < 1) {
            return;
        }
        user.setOnline(true);

        usersDatabaseReference.child(String.valueOf(user.getId())).child("createdAt").setValue(ServerValue.TIMESTAMP);
        usersDatabaseReference.child(String.valueOf(user.getId())).child("fullName").setValue(user.getFullName());
        usersDatabaseReference.child(String.valueOf(user.getId())).child("id").setValue(user.getId());
        usersDatabaseReference.child(String.valueOf(user.getId())).child("isOnline").setValue(user.getIsOnline());
        usersDatabaseReference.child(String.valueOf(user.getId())).child("lastSeen").setValue(ServerValue.TIMESTAMP);
        usersDatabaseReference.child(String.valueOf(user.getId())).child("originalAvatarURL").setValue(user.getPhotoUrl());
        usersDatabaseReference.child(String.valueOf(user.getId())).child("avatarURL").setValue(user.getAvatarURL());
        usersDatabaseReference.child(String.valueOf(user.getId())).child("type").setValue(user.getType());
        usersDatabaseReference.child(String.valueOf(user.getId())).child("updatedAt").setValue(ServerValue.TIMESTAMP);
        UpdatePerson(user);
    }

    public void GetNotificationMessage(Context context,
                                       boolean isDebug,
                                       String message,
                                       String email, final OnSuccessfulListener onSuccessfulListener) {
        if (isDebug)
            Log.e("api log", "Notification api send");
        HalaProAPI halaProAPI = RetrofitClientInstance
                .getRetrofitInstance()
                .create(HalaProAPI.class);
        JsonObject object = new JsonObject();
        object.addProperty("title", "You have a new message" + message);
        object.addProperty("content", "You have a new message" + message);
        object.addProperty("to_email", email);
        Log.e("Response", (new Gson().toJson(object)));
        Call<JsonObject> returnCall = halaProAPI.GetMessageNotification(object);

        returnCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (onSuccessfulListener != null) {
                        Log.e("api log", "Notification api send");
                        Log.e("Response", new Gson().toJson(response.body()));
                        onSuccessfulListener.OnSuccessful(true, response.body());
                    }

                } else {
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }
                DismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull final Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                DismissProgressDialog();
            }
        });
    }

    public void GetChatUser(final Context context,
                            final int userId,
                            boolean showMessage,
                            final OnSuccessfulListener<Person> onSuccessfulListener) {

        final String authorizationToken = GetAuthorizationToken();

        if (authorizationToken.isEmpty()) {
            return;
        }

        if (userId == 0) {
            return;
        }

        Log.e("authorizationToken", "" + DEFAULT_CURRENCY);
        Log.e("authorizationToken", "" + userId);

        Call<ProfileRetrofitResponse> call = RetrofitClientInstance.getRetrofitInstance()
                .create(HalaProAPI.class).GetUser(authorizationToken, DEFAULT_CURRENCY, DEFAULT_LANGUAGE, userId);
        call.enqueue(new Callback<ProfileRetrofitResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProfileRetrofitResponse> call, @NonNull Response<ProfileRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    Log.e("REsponse ", "Success");
                    if (onSuccessfulListener != null) {
                        Log.e("Success", "Success_getPerson() " + (new Gson().toJson(response.body().getPerson())));
                        onSuccessfulListener.OnSuccessful(true, response.body().getPerson());
                    }
                } else {
                    Log.e("REsponse ", "FAilure");
                    Log.e("Error", response.message());
                    if (onSuccessfulListener != null) {
                        onSuccessfulListener.OnSuccessful(false, null);
                    }
                }
                DismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<ProfileRetrofitResponse> call, @NonNull final Throwable t) {
                Log.e("REsponse ", "Gone");
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();

                t.printStackTrace();

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false, null);
                DismissProgressDialog();
            }
        });
    }

}
