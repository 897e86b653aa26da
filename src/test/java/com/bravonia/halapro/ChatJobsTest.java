/*
 * Runs the chat flows end to end. Accounts are made directly on the stub server through
 * completedAccount, and each person then logs in through the app's own screens via signIn. Because
 * signIn clears Hawk before starting a new ContentActivity, the trainer's login replaces the
 * trainee's stored session, while the trainee's activity stays alive and keeps receiving updates.
 * The helpers row, shows, contents and message read what is on screen or held in the
 * MessagesFragment adapter. Every wait goes through waitUntil, so background replies are pumped on
 * the main looper.
 */
package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.MessageHalaPro;
import com.bravonia.halapro.Presenter.ChatFragmentPresenter;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.ChatsFragment.ChatsFragment;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.UI.Fragment.StudentHomePageFragment.StudentHomeScreenFragment;
import com.bravonia.halapro.UI.Fragment.TrainingRequestsFragment.TrainingRequestsFragment;
import com.google.android.material.navigation.NavigationView;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Chats: a trainee and a trainer, each on the app's own screens, share one realtime database (one
 * running app, two phones' worth of ContentActivity; the stored session is the one signed in last).
 */
public class ChatJobsTest extends AppTestCase {

    /** Subjects of the trainers whose requests the tests send, and of the trainees whose suggestions they read. */
    static final String SUBS = "[52]", LIVE_SUBS = "[12,22,32,42]", PUSH_SUBS = "[13,31,41,51]";

    /** A trainer who teaches subs online, named firstName Ali; returns his authorization. */
    static String trainer(String email, String firstName, String subs) {
        // completedAccount registers every trainer as "Omar", so the first_name sent here with the
        // profile completion is what gives him the display name firstName + " Ali".
        return completedAccount(true, email, "first_name", firstName, "sub_specialties", subs,
                "training_type", "[1]", "online_price", "20");
    }

    /** Another phone: the app starts signed out and the person logs in. */
    static ContentActivity signIn(String email) {
        // Without this the new activity could open with the stored session of whoever signed in
        // before, and logIn, which first waits for the account type screen, would time out.
        Hawk.deleteAll();
        ContentActivity activity = startApp();
        logIn(activity, email);
        return activity;
    }

    /** The row of a list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // Scrolls to each position in turn and idles so that row gets bound and laid out. Only
        // attached children are searched, so an off-screen row is found only once it has been
        // scrolled in. The match is exact against the row's visible texts.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            for (int i = 0; i < list.getChildCount(); i++)
                if (visibleTexts(list.getChildAt(i)).contains(text))
                    return list.getChildAt(i);
        }
        // Returning null rather than failing lets callers poll with waitUntil until the row
        // arrives.
        return null;
    }

    /**
     * click idles the looper only once, so the message may not be on screen yet when this returns;
     * callers wait for it with shows.
     */
    static void send(ContentActivity activity, String text) {
        type(activity, R.id.message_EditText_ChatFragment, text);
        click(activity, R.id.send_CardView_ChatFragment);
    }

    /**
     * Sees only the rows that are laid out now, so a message scrolled out of view counts as not
     * shown.
     */
    static boolean shows(ContentActivity activity, String text) {
        return visibleTexts(view(activity, R.id.chat_RecyclerView_ChatFragment)).contains(text);
    }

    /**
     * Reads the adapter's backing list, not the views, so it counts every loaded message,
     * including those off screen; null entries are skipped.
     */
    static List<String> contents(MessagesFragment chat) {
        List<String> contents = new ArrayList<>();
        for (MessageHalaPro message : chat.messagesAdapter.getArrayListItem())
            if (message != null)
                contents.add(message.getContent());
        return contents;
    }

    /**
     * Returns the first message whose content equals the text exactly, or null if none is loaded.
     */
    static MessageHalaPro message(MessagesFragment chat, String content) {
        for (MessageHalaPro message : chat.messagesAdapter.getArrayListItem())
            if (message != null && message.getContent().equals(content))
                return message;
        return null;
    }

    /**
     * The trainee sends "Hello coach" and then COUNT_MESSAGE_SHOW more messages. That is one more
     * than a page, so the trainer's first page holds only the newest ones. The oldest message
     * appears only after scrolling.
     */
    @Test
    public void traineeAndTrainerChatLiveFromTheSuggestedTrainersRowAndTheChatsList() {
        // nanoTime modulo 1,000,000 gives a suffix of up to six digits, so the suggestions list
        // can be searched for this exact name plus " Ali".
        String coach = "Coach" + System.nanoTime() % 1000000;
        String trainerEmail = uniqueEmail("coach"), traineeEmail = uniqueEmail("sara");
        // Both accounts get LIVE_SUBS, the subject set whose suggestions the trainee's home screen
        // is read for.
        String trainerAuthorization = trainer(trainerEmail, coach, LIVE_SUBS);
        completedAccount(false, traineeEmail, "sub_specialties", LIVE_SUBS);

        // The trainee starts the chat from the trainer's row on her home screen and writes.
        ContentActivity trainee = signIn(traineeEmail);
        waitForScreen(trainee, StudentHomeScreenFragment.class);
        RecyclerView suggestions = view(trainee, R.id.recyclerRecommentedTrainers);
        // row scrolls through the whole list on each poll, so the trainer is found wherever he
        // ranks.
        waitUntil("the suggested trainer", () -> suggestions.getAdapter() != null && row(suggestions, coach + " Ali") != null);
        assertTrue(row(suggestions, coach + " Ali").findViewById(R.id.continue_with_the_trainer_Button_TrainersViewHolder).performClick());
        MessagesFragment traineeChat = waitForScreen(trainee, MessagesFragment.class);
        assertEquals(coach + " Ali", ((TextView) view(trainee, R.id.txtChatPersonName)).getText().toString());
        send(trainee, "Hello coach");
        waitUntil("the sent message", () -> shows(trainee, "Hello coach"));
        // A freshly sent message is not yet seen; it is marked seen only after the trainer opens
        // the chat.
        assertFalse(message(traineeChat, "Hello coach").isSeen());
        // Waits for the app to log under the NotificationSent tag, then checks that the trainer's
        // notifications on the server carry the new-message text.
        waitUntil("the notice to the trainer", () -> !ShadowLog.getLogsForTag("NotificationSent").isEmpty());
        assertTrue(server("GET", "api/profile/notifications", trainerAuthorization).toString().contains("You have a new message"));
        for (int i = 1; i <= ChatFragmentPresenter.COUNT_MESSAGE_SHOW; i++)
            send(trainee, "Message " + i);
        waitUntil("the sent messages", () -> shows(trainee, "Message 20"));
        // Exactly one notification after all the messages: the messages that followed the first
        // did not add any more for the trainer.
        assertEquals(1, server("GET", "api/profile/notifications", trainerAuthorization).getAsJsonArray("data").size());

        // On his phone the trainer finds it in his chats list, unread, and opens it: the last 20 show.
        ContentActivity trainer = signIn(trainerEmail);
        shadowOf(trainer).clickMenuItem(R.id.action_message);
        waitForScreen(trainer, ChatsFragment.class);
        RecyclerView chats = view(trainer, R.id.chats_RecyclerView_ChatsFragment);
        waitUntil("the chat in the list", () -> row(chats, "Message 20") != null);
        assertTrue(visibleTexts(row(chats, "Message 20")).contains("Sara Ali"));
        // The unread badge is visible because the trainer has not opened the chat yet.
        assertEquals(View.VISIBLE, row(chats, "Message 20").findViewById(R.id.un_read_count_TextView_ChatViewHolder).getVisibility());
        assertTrue(row(chats, "Message 20").performClick());
        MessagesFragment trainerChat = waitForScreen(trainer, MessagesFragment.class);
        waitUntil("the last messages on the trainer's side", () -> shows(trainer, "Message 20"));
        // The trainer sees exactly one page of messages, and "Hello coach", the oldest, is left
        // out of it.
        assertEquals(ChatFragmentPresenter.COUNT_MESSAGE_SHOW, contents(trainerChat).size());
        assertFalse(contents(trainerChat).contains("Hello coach"));

        // The flag is read from the trainee's own adapter, so it changes without her reopening the
        // chat.
        waitUntil("the seen mark on the trainee's side", () -> message(traineeChat, "Message 20").isSeen());

        // Scrolling up loads the older one.
        RecyclerView messages = view(trainer, R.id.chat_RecyclerView_ChatFragment);
        messages.scrollToPosition(trainerChat.messagesAdapter.getItemCount() - 1);
        idle();
        // Advances the main looper's clock by three seconds, so posts delayed up to then run
        // before the poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil("the older message", () -> contents(trainerChat).contains("Hello coach"));

        // His answer arrives on the trainee's open chat.
        send(trainer, "Welcome Sara");
        waitUntil("the answer on the trainee's side", () -> shows(trainee, "Welcome Sara"));
    }

    /**
     * The request moves through four server calls in a fixed order: teacher accepts, student
     * accepts, teacher confirms, student confirms. Only then does the trainee open its chat from
     * the requests list, where it must show read-only.
     */
    @Test
    public void traineeStartsTheChatOfACompletedRequestReadOnly() {
        String trainerEmail = uniqueEmail("coach"), traineeEmail = uniqueEmail("sara");
        String trainerAuthorization = trainer(trainerEmail, "Hadi", SUBS);
        String traineeAuthorization = completedAccount(false, traineeEmail, "sub_specialties", SUBS);
        int trainerId = server("GET", "api/profile/user", trainerAuthorization).getAsJsonObject("user").get("id").getAsInt();
        server("POST", "api/request/create/" + trainerId, traineeAuthorization, "type", "1", "hour_no", "2", "sub_id", "52");
        // The first request in the trainee's list is the one just made, since the server is reset
        // before each test.
        String id = server("GET", "api/request/all", traineeAuthorization).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        server("POST", "api/request/accept/teacher/" + id, trainerAuthorization);
        server("POST", "api/request/accept/student/" + id, traineeAuthorization);
        server("POST", "api/request/confirm/teacher/" + id, trainerAuthorization);
        server("POST", "api/request/confirm/student/" + id, traineeAuthorization);

        ContentActivity trainee = signIn(traineeEmail);
        ((NavigationView) view(trainee, R.id.navigation_NavigationView_ContentActivity)).getMenu()
                .performIdentifierAction(R.id.nav_training_requests, 0);
        waitForScreen(trainee, TrainingRequestsFragment.class);
        RecyclerView requests = view(trainee, R.id.training_requests_RecyclerView_TrainingRequestsFragment);
        // Waits for a laid-out child rather than the adapter count, because the next step clicks
        // on the child view itself.
        waitUntil("the request", () -> requests.getChildCount() > 0);
        assertTrue(requests.getChildAt(0).findViewById(R.id.layoutChat).performClick());

        MessagesFragment chat = waitForScreen(trainee, MessagesFragment.class);
        assertEquals("Hadi Ali", ((TextView) view(trainee, R.id.txtChatPersonName)).getText().toString());
        assertEquals(trainerId, chat.getChat().getTeacher().getId());
        assertEquals(Integer.parseInt(id), chat.getTraining().getId());
        // Read-only means the input row is gone and a text view is shown in its place.
        assertEquals(View.GONE, view(trainee, R.id.message_LinearLayout_ChatFragment).getVisibility());
        assertEquals(View.VISIBLE, view(trainee, R.id.message_TextView_ChatFragment).getVisibility());
    }
}
