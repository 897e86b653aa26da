/*
 * Firebase messaging service that turns data payloads into local notifications. Each message is
 * logged, copied into a NotificationHalaPro, and typed as chat, chat request or generic. Chat and
 * chat-request messages are dropped when the matching conversation or training is already on
 * screen, which is checked through the static MessagesFragment and ChatsFragment state. When the
 * app is in the foreground, the service then refreshes unread notifications through the presenter.
 * Messages with only a notification payload are logged and nothing more.
 */
package com.bravonia.halapro.services;

import android.util.Log;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.NotificationHalaPro;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Presenter.NotificationsFragmentPresenter;
import com.bravonia.halapro.UI.Fragment.ChatsFragment.ChatsFragment;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;

public class HalaProMessageService extends FirebaseMessagingService {

    private static final String TAG = "HalaProMessageService";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        //Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Everything below depends on data keys, and any exception is caught at the end, so a
        // malformed payload only drops that one notification.
        if (remoteMessage.getData().size() > 0) {
            try {
                final NotificationHalaPro notificationHalaPro = new NotificationHalaPro();
                notificationHalaPro.setTitle(remoteMessage.getData().get("title"));

                // When the app is in the background, Hawk storage is initialised here before it is
                // read for the stored language.
                if (ConstantsOfApp.isAppIsInBackground(this)) {
                    Hawk.init(this).build();
                }
                ConstantsOfApp.DEFAULT_LANGUAGE = ConstantsOfApp.isArabic() ? ConstantsOfApp.AR : ConstantsOfApp.EN;
                // A saved defaultLanguage, when present, overrides the value derived from
                // isArabic.
                ConstantsOfApp.DEFAULT_LANGUAGE = Hawk.get("defaultLanguage", ConstantsOfApp.DEFAULT_LANGUAGE);

                if (remoteMessage.getData().containsKey("title"))
                    notificationHalaPro.setText(remoteMessage.getData().get("title"));

                // The body, when sent, replaces the title as the notification text.
                if (remoteMessage.getData().containsKey("body"))
                    notificationHalaPro.setText(remoteMessage.getData().get("body"));

                if (remoteMessage.getData().containsKey("type")) {
                    notificationHalaPro.setType(remoteMessage.getData().get("type"));
                    notificationHalaPro.setFromId(remoteMessage.getData().get("from_id"));
                } else {
                    notificationHalaPro.setType("notificationHalaPro");
                    if (remoteMessage.getData().containsKey("from_id"))
                        notificationHalaPro.setFromId(remoteMessage.getData().get("from_id"));
                }


                // A missing type or a from id of 0 falls back to the generic type, so chat
                // handling always needs a nonzero sender.
                if (notificationHalaPro.getType().isEmpty() || notificationHalaPro.getIntFromId() == 0)
                    notificationHalaPro.setType("notificationHalaPro");

                if (notificationHalaPro.getType().equals("chat")) {
                    int x = 0;
                    int y = 0;

                    Person person = ConstantsOfApp.GetPerson();
                    // x holds the teacher id and y the student id: a trainer is the teacher,
                    // otherwise the sender is. For example, trainer 5 messaged by 9 gives x=5 and
                    // y=9; with no person, both stay 0.
                    if (person != null) {
                        if (ConstantsOfApp.GetPerson().isTrainer()) {
                            x = ConstantsOfApp.GetPerson().getId();
                            y = notificationHalaPro.getIntFromId();
                        } else {
                            x = notificationHalaPro.getIntFromId();
                            y = ConstantsOfApp.GetPerson().getId();
                        }
                    }
                    // Tracing the three branches: with no messages screen, notify unless the chat
                    // list is open; with an open chat for another teacher/student pair, notify;
                    // with the screen showing no chat, notify unless the chat list is open; when
                    // the screen shows this exact pair, no notification is shown.
                    if (MessagesFragment.messagesFragment == null) {
                        if (!ChatsFragment.isOpenChats) {
                            /*notification to the chat fragment*/
                            ConstantsOfApp.CreateNotification(getApplicationContext(), notificationHalaPro);
                        }
                    } else if (MessagesFragment.messagesFragment.getChat() != null
                            && ((x != MessagesFragment.messagesFragment.getChat().getTeacher().getId()
                            || y != MessagesFragment.messagesFragment.getChat().getStudent().getId())))
                        /*Not for message fragment*/
                        ConstantsOfApp.CreateNotification(getApplicationContext(), notificationHalaPro);
                    else if (MessagesFragment.messagesFragment == null
                            || ((MessagesFragment.messagesFragment.getChat() == null
                            || x != MessagesFragment.messagesFragment.getChat().getTeacher().getId()
                            || y != MessagesFragment.messagesFragment.getChat().getStudent().getId()))
                            && !ChatsFragment.isOpenChats)
                        /*notification to the chat fragment*/
                        ConstantsOfApp.CreateNotification(getApplicationContext(), notificationHalaPro);

                } else if (notificationHalaPro.getType().equals("chat_request")) {
                    // A chat request is suppressed only when the messages screen is showing the
                    // training whose id equals the sender id.
                    if (MessagesFragment.messagesFragment == null
                            || MessagesFragment.messagesFragment.getTraining() == null
                            || notificationHalaPro.getIntFromId() != MessagesFragment.messagesFragment.getTraining().getId()) {
                        ConstantsOfApp.CreateNotification(getApplicationContext(), notificationHalaPro);
                    }
                } else
                    ConstantsOfApp.CreateNotification(getApplicationContext(), notificationHalaPro);

                if (!ConstantsOfApp.isAppIsInBackground(this)) {
                    new NotificationsFragmentPresenter().GetNotificationsUnReadOrMarkRead(this, 1, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
