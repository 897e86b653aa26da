/*
 * Drives the app's notifications end to end under Robolectric. Training requests and an
 * accepted-request notice are created through server calls, and chat pushes are fed straight into
 * the messaging service. The tests then check the toolbar's unread badge, the notifications list
 * and its two row colours, and what a tap on a notification opens. The last test also checks which
 * chat pushes reach the system notification manager. Accounts are made over the server API and
 * signed in through ChatJobsTest's helpers before any screen is checked.
 */
package com.bravonia.halapro;

import static com.bravonia.halapro.ChatJobsTest.row;
import static com.bravonia.halapro.ChatJobsTest.signIn;
import static com.bravonia.halapro.ChatJobsTest.trainer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.ChatsFragment.ChatsFragment;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.UI.Fragment.NotificationsFragment.NotificationsFragment;
import com.bravonia.halapro.UI.Fragment.StudentHomePageFragment.StudentHomeScreenFragment;
import com.bravonia.halapro.UI.Fragment.TrainingRequestsDetailsFragment.TrainingRequestsDetailsFragment;
import com.bravonia.halapro.services.HalaProMessageService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class NotificationJobsTest extends AppTestCase {

    /**
     * Finds the count text inside the action view of the notifications item on the toolbar menu.
     * The item must have an action view, or the chained lookup throws a NullPointerException.
     */
    static TextView badge(ContentActivity activity) {
        return ((Toolbar) view(activity, R.id.toolbar_Toolbar_ContentActivity)).getMenu().findItem(R.id.action_notifications)
                .getActionView().findViewById(R.id.count_TextView_NotificationsMenuItem);
    }

    /**
     * A null count means the badge must be hidden (GONE). Any other value must be visible with
     * exactly that text, so "1" matches neither "01" nor "10".
     */
    static boolean badgeShows(ContentActivity activity, String count) {
        TextView badge = badge(activity);
        return count == null ? badge.getVisibility() == View.GONE
                : badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(count);
    }

    @Test
    public void notificationsListBadgeReadMarksAndTapOpeningTheRequest() {
        String trainerEmail = uniqueEmail("coach");
        String trainerAuthorization = trainer(trainerEmail, "Nabil", ChatJobsTest.SUBS);
        // One request makes one unread notification for the trainer before he has signed in, so
        // the badge must read 1.
        requestsTo(trainerAuthorization, 1);

        ContentActivity trainer = signIn(trainerEmail);
        waitUntil("the unread badge", () -> badgeShows(trainer, "1"));

        // Opening the notifications screen marks them read. The badge is cleared and the server's
        // unread count drops to 0 while the row is still listed.
        shadowOf(trainer).clickMenuItem(R.id.action_notifications);
        waitForScreen(trainer, NotificationsFragment.class);
        RecyclerView list = view(trainer, R.id.notifications_RecyclerView_NotificationsFragment);
        String text = "Sara Ali sent you a training request.";
        waitUntil("the notification", () -> row(list, text) != null);
        waitUntil("the badge cleared", () -> badgeShows(trainer, null));
        assertEquals(0, server("GET", "api/profile/notifications/un-read", trainerAuthorization).get("count").getAsInt());
        // light_hash is the colour of a row that is read but whose request has not been opened;
        // after the tap below the same row turns mdtp_white.
        assertEquals(ContextCompat.getColor(trainer, R.color.light_hash), background(row(list, text)));

        assertTrue(row(list, text).performClick());
        waitForScreen(trainer, TrainingRequestsDetailsFragment.class);
        waitUntil("the request's details", () -> visibleTexts(screen(trainer).getView()).contains("Sara Ali"));

        // After going back the list is looked up again, so the check reads the RecyclerView on
        // screen now rather than the earlier view.
        trainer.onBackPressed();
        waitForScreen(trainer, NotificationsFragment.class);
        RecyclerView reloaded = view(trainer, R.id.notifications_RecyclerView_NotificationsFragment);
        waitUntil("the notification marked opened", () -> row(reloaded, text) != null
                && background(row(reloaded, text)) == ContextCompat.getColor(trainer, R.color.mdtp_white));
    }

    @Test
    public void theNotificationsListPagesOn() {
        String trainerEmail = uniqueEmail("coach");
        // Eleven requests give the list the eleventh row, which the helper expects to take the
        // progress row's place once more rows load.
        requestsTo(trainer(trainerEmail, "Nabil", ChatJobsTest.SUBS), 11);

        ContentActivity trainer = signIn(trainerEmail);
        shadowOf(trainer).clickMenuItem(R.id.action_notifications);
        waitForScreen(trainer, NotificationsFragment.class);
        assertTheEleventhRowComesInThePlaceOfTheProgressRow(view(trainer, R.id.notifications_RecyclerView_NotificationsFragment));
    }

    /** Sara, a trainee, sends the trainer this many training requests; each one notifies him. */
    private static void requestsTo(String trainerAuthorization, int count) {
        // A fresh trainee account sends every request. The trainer's numeric id is read from his
        // own profile and put in each request URL, and a count of 0 posts nothing.
        String traineeAuthorization = completedAccount(false, uniqueEmail("sara"), "sub_specialties", ChatJobsTest.SUBS);
        int trainerId = server("GET", "api/profile/user", trainerAuthorization).getAsJsonObject("user").get("id").getAsInt();
        for (int i = 0; i < count; i++)
            server("POST", "api/request/create/" + trainerId, traineeAuthorization, "type", "1", "hour_no", "2", "sub_id", "52");
    }

    /**
     * Reads the colour of a notification row's root layout; its background must be a plain
     * ColorDrawable or the cast fails.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.root_notifications_LinearLayout_NotificationsViewHolder).getBackground()).getColor();
    }

    /**
     * Builds an intent with the Firebase messaging action and the push fields, with the body set
     * to the title plus "!". It starts HalaProMessageService with that intent, then idle() lets
     * the work the service posts finish before the caller counts notifications.
     */
    private static void push(String type, String fromId, String title) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", title).putExtra("body", title + "!").putExtra("type", type).putExtra("from_id", fromId);
        Robolectric.buildService(HalaProMessageService.class, message).create().startCommand(0, 1);
        idle();
    }

    /**
     * Returns every notification the shadow NotificationManager has recorded, so sizes count
     * everything posted so far, not only the last push.
     */
    private static List<Notification> shown(ContentActivity activity) {
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void chatPushesBecomeNotificationsUnlessTheChatOrTheChatsListIsOpen() {
        String trainerEmail = uniqueEmail("coach");
        // The name prefix gets a suffix of nanoTime modulo 1,000,000 (0 to 999999), so the
        // suggestion row found by the full name is unlikely to belong to another trainer.
        String coach = "Nadim" + System.nanoTime() % 1000000;
        String trainerAuthorization = trainer(trainerEmail, coach, ChatJobsTest.PUSH_SUBS);
        String trainerId = server("GET", "api/profile/user", trainerAuthorization).getAsJsonObject("user").get("id").getAsString();
        String traineeEmail = uniqueEmail("sara");
        String traineeAuthorization = completedAccount(false, traineeEmail, "sub_specialties", ChatJobsTest.PUSH_SUBS);
        signIn(trainerEmail);

        // The trainee has a chat with the trainer and is back on her home screen.
        ContentActivity trainee = signIn(traineeEmail);
        waitForScreen(trainee, StudentHomeScreenFragment.class);
        RecyclerView suggestions = view(trainee, R.id.recyclerRecommentedTrainers);
        // The continue button on the trainer's suggestion row opens a chat with him. Going back
        // then leaves the trainee on her home screen, away from every chat screen, for the first
        // push.
        waitUntil("the suggested trainer", () -> row(suggestions, coach + " Ali") != null);
        assertTrue(row(suggestions, coach + " Ali").findViewById(R.id.continue_with_the_trainer_Button_TrainersViewHolder).performClick());
        waitForScreen(trainee, MessagesFragment.class);
        trainee.onBackPressed();
        waitForScreen(trainee, StudentHomeScreenFragment.class);

        // The trainer accepts her request (a notice on the server) and writes: the push shows, the badge refreshes.
        server("POST", "api/request/create/" + trainerId, traineeAuthorization, "type", "1", "hour_no", "1", "sub_id", "41");
        // Only one request has been created for this trainee, so the first entry of her list is
        // that request. Accepting it as the trainer adds the notice the badge later counts as 1.
        String request = server("GET", "api/request/all", traineeAuthorization).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        server("POST", "api/request/accept/teacher/" + request, trainerAuthorization);
        push("chat", trainerId, "New message");
        // With the trainee on her home screen the chat push becomes exactly one notification,
        // whose title comes from the push's title field.
        assertEquals(1, shown(trainee).size());
        Notification notification = shown(trainee).get(0);
        assertEquals("New message", notification.extras.getString(Notification.EXTRA_TITLE));
        waitUntil("the badge", () -> badgeShows(trainee, "1"));

        // A tap opens the chat with the trainer.
        ContentActivity opened = Robolectric.buildActivity(ContentActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        // The activity was built from the intent the notification's PendingIntent wraps. It must
        // open the chat with this trainer, checked both by the name shown and by the chat's
        // teacher id.
        MessagesFragment chat = waitForScreen(opened, MessagesFragment.class);
        assertEquals(coach + " Ali", ((TextView) view(opened, R.id.txtChatPersonName)).getText().toString());
        assertEquals(trainerId, String.valueOf(chat.getChat().getTeacher().getId()));

        // Pushes of this chat while it is on screen, or while the chats list is open, show nothing.
        push("chat", trainerId, "Another message");
        // While the chat with this sender is on screen the count stays at 1. It stays at 1 again
        // after going back and opening the chats list, so neither screen lets a chat push through.
        assertEquals(1, shown(trainee).size());
        opened.onBackPressed();
        shadowOf(opened).clickMenuItem(R.id.action_message);
        waitForScreen(opened, ChatsFragment.class);
        push("chat", trainerId, "Third message");
        assertEquals(1, shown(trainee).size());
    }
}
