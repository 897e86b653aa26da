/*
 * Robolectric tests that drive the app's webinar screens end to end and check both what the views
 * show and what the server endpoints return afterwards. Each test creates its accounts and
 * webinars with the server calls inherited from AppTestCase, then starts ContentActivity, logs in
 * (or enters as a visitor) and opens the drawer's webinars item. Every activity a click starts is
 * taken from Robolectric's started-activity queue by next() and rebuilt from that same intent, so
 * each step continues from the screen the previous one opened. The helpers row and pick wait or
 * idle first, so that asynchronous adapters and spinner callbacks have settled before a view is
 * read.
 */
package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.UI.Activity.AddWebinarActivity;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.Dialog.DialogSuccessWebinar;
import com.bravonia.halapro.UI.Activity.Dialog.InviteStudentDialog;
import com.bravonia.halapro.UI.Activity.Dialog.MessageDialogActivity;
import com.bravonia.halapro.UI.Activity.Dialog.Participant.ParticipantDialogActivity;
import com.bravonia.halapro.UI.Activity.SearchResultWebinarActivity;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.Webinar.SearchWebinarFragment;
import com.bravonia.halapro.UI.Fragment.Webinar.Tutor.WebinarListFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Webinars: a tutor's list, add, edit, participants and invitations; browsing, search, favourites, join. */
public class WebinarJobsTest extends AppTestCase {

    /**
     * Sub-specialty ids given to the tutor accounts: 11 is the sub category webinarOf posts, and
     * 21 is the sub_category_id the add form is expected to store.
     */
    private static final String TUTOR_SUBS = "[11,21]";

    /** Signs in a tutor with a completed profile and opens the drawer's webinars item. */
    private static ContentActivity tutorWebinars(String email) {
        ContentActivity activity = startApp();
        logIn(activity, email);
        webinars(activity, WebinarListFragment.class);
        return activity;
    }

    /**
     * The same drawer item opens WebinarListFragment for a tutor and SearchWebinarFragment for a
     * trainee or visitor, so the caller names the screen to wait for.
     */
    private static void webinars(ContentActivity activity, Class<? extends Fragment> screen) {
        NavigationView navigation = view(activity, R.id.navigation_NavigationView_ContentActivity);
        // Runs the item's action as a tap would, without opening the drawer; flags 0 requests no
        // special handling.
        navigation.getMenu().performIdentifierAction(R.id.nav_webinars, 0);
        waitForScreen(activity, screen);
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so two calls read two different
     * starts. If nothing was started the intent is null and getComponent throws. setup() creates,
     * starts and resumes the new activity with the same intent, so its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(Activity activity, int recycler, int position) {
        RecyclerView list = view(activity, recycler);
        // getChildAt counts attached rows, not adapter items, so position 0 needs at least one
        // laid-out child.
        waitUntil("row " + position, () -> list.getAdapter() != null && list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static void pick(Activity activity, int spinner, int position) {
        Spinner view = view(activity, spinner);
        // setSelection does not call the selection listener at once; idle() lets that callback run
        // before the test reads or clicks anything else.
        view.setSelection(position);
        idle();
    }

    @Test
    public void tutorAddsAWebinarAndEditsIt() {
        String email = uniqueEmail("tutor");
        String authorization = completedAccount(true, email, "sub_specialties", TUTOR_SUBS);
        ContentActivity activity = tutorWebinars(email);
        TextView count = view(activity, R.id.txtWebinarCount);
        // A new tutor has no webinars. Waiting for "0" makes sure the list has loaded before the
        // add button is clicked.
        waitUntil("empty list", () -> "0".contentEquals(count.getText()));

        click(activity, R.id.txtAddWebinar);
        AddWebinarActivity add = next(activity, AddWebinarActivity.class);
        Spinner category = view(add, R.id.spinnerCategory);
        // The test later selects positions 1 and 2, so it waits until all three entries are
        // present.
        waitUntil("categories", () -> category.getAdapter() != null && category.getAdapter().getCount() == 3);

        // With every field empty, the title is the field that reports the error.
        click(add, R.id.buttonSend);
        assertEquals(add.getString(R.string.the_field_should_not_be_left_empty), add.edtTitle.getError().toString());

        // Midnight today is already past, so the picker rejects it with a toast and leaves the
        // time empty. Moving the date to tomorrow makes the same 0:00 valid.
        Calendar day = Calendar.getInstance();
        pickDate(add, R.id.txtDate, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pickTime(add, R.id.txtTime, 0, 0);
        assertEquals("Invalid Time", ShadowToast.getTextOfLatestToast());
        assertEquals("", add.txtTime.getText().toString());
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(add, R.id.txtDate, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The month is stored 0-based and shown 1-based, without zero padding: month index 2, day
        // 5 shows as year-3-5.
        assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH),
                add.txtDate.getText().toString());
        pickTime(add, R.id.txtTime, 0, 0);
        // Hour, minute and second are shown unpadded, so midnight is "0:0:0".
        assertEquals("0:0:0", add.txtTime.getText().toString());

        type(add, R.id.edtTitle, "Algebra basics");
        type(add, R.id.edtDescription, "Equations step by step");
        type(add, R.id.edtPrice, "0");
        // Changing the category after a sub category was chosen resets that choice. Send then
        // stops with the select_sub_category toast and the form stays open.
        pick(add, R.id.spinnerCategory, 1);
        pick(add, R.id.spinnerSubCategory, 1);
        pick(add, R.id.spinnerCategory, 2);
        click(add, R.id.buttonSend);
        assertEquals(add.getString(R.string.select_sub_category), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        pick(add, R.id.spinnerSubCategory, 1);
        click(add, R.id.buttonSend);
        // Saving finishes the form and starts ContentActivity again, which next() picks up below.
        waitUntil("saved", add::isFinishing);

        ContentActivity list = next(add, ContentActivity.class);
        waitForScreen(list, WebinarListFragment.class);
        View added = row(list, R.id.RecyclerWebinarList, 0);
        assertTrue(visibleTexts(added).contains("Algebra basics"));
        assertEquals("1", ((TextView) view(list, R.id.txtWebinarCount)).getText().toString());
        // Reads the webinar back by tutor id: category position 2 maps to id 2, and sub-category
        // position 1 under it maps to id 21.
        JsonObject saved = server("POST", "en/api/mobile/get_webinar_by_tutorid", authorization, "user_id",
                String.valueOf(ConstantsOfApp.GetPerson().getId()))
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(2, saved.get("category_id").getAsInt());
        assertEquals(21, saved.get("sub_category_id").getAsInt());
        // The notification arrives after the save, so the check polls. The expected text keeps the
        // two spaces it is matched with.
        waitUntil("notice mail", () -> server("GET", "api/profile/notifications", authorization).toString()
                .contains("You have created a  Webinar"));

        // The row's edit icon reopens AddWebinarActivity with the webinar's fields filled in.
        assertTrue(added.findViewById(R.id.imgEditWebinar).performClick());
        AddWebinarActivity edit = next(list, AddWebinarActivity.class);
        assertEquals("Algebra basics", edit.edtTitle.getText().toString());
        // The ids are held as strings and are set only once the spinners have loaded, hence the
        // wait.
        waitUntil("category preselected", () -> "2".equals(edit.category_id) && "21".equals(edit.subcategory_id));
        type(edit, R.id.edtTitle, "Algebra for beginners");
        pickTime(edit, R.id.txtTime, 10, 30);
        assertEquals("10:30:0", edit.txtTime.getText().toString());
        click(edit, R.id.buttonSend);
        waitUntil("edited", edit::isFinishing);
        ContentActivity edited = next(edit, ContentActivity.class);
        waitForScreen(edited, WebinarListFragment.class);
        assertTrue(visibleTexts(row(edited, R.id.RecyclerWebinarList, 0)).contains("Algebra for beginners"));
    }

    /** A free webinar tomorrow in Languages / English, added by the tutor on the stub server; returns its id. */
    private static String webinarOf(String tutor, String name) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Locale.ENGLISH keeps the date in ASCII digits whatever the default locale is. The
        // response's data field is the new webinar's id.
        return server("POST", "en/api/mobile/add_webinar", tutor, "name", name, "description", "Speaking practice",
                "category_id", "1", "sub_category_id", "11", "price", "0", "currency", "USD", "status", "open",
                "start_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(tomorrow.getTime()),
                "start_time", "10:00:00").get("data").getAsString();
    }

    @Test
    public void tutorSeesParticipantsAndInvitesATrainee() {
        String email = uniqueEmail("tutor");
        String tutor = completedAccount(true, email, "sub_specialties", TUTOR_SUBS);
        String traineeEmail = uniqueEmail("trainee");
        String trainee = completedAccount(false, traineeEmail);
        // The second trainee joins a different webinar, so the first webinar's participant list
        // has exactly one entry.
        String other = completedAccount(false, uniqueEmail("trainee"));
        String id = webinarOf(tutor, "English conversation");
        server("POST", "en/api/mobile/join_webinar", trainee, "webinar_id", id);
        server("POST", "en/api/mobile/join_webinar", other, "webinar_id", webinarOf(tutor, "French conversation"));

        ContentActivity activity = tutorWebinars(email);
        View row = row(activity, R.id.RecyclerWebinarList, 0);
        assertEquals("1", ((TextView) row.findViewById(R.id.txtParticipantCount)).getText().toString());
        assertTrue(row.findViewById(R.id.layParticipantCount).performClick());
        ParticipantDialogActivity participants = next(activity, ParticipantDialogActivity.class);
        assertEquals(List.of("SaraAli"), visibleTexts(row(participants, R.id.RecyclerAddParticipant, 0)));
        // The adapter count confirms the single visible row is the whole list, not just the part
        // on screen.
        assertEquals(1, ((RecyclerView) view(participants, R.id.RecyclerAddParticipant)).getAdapter().getItemCount());

        assertTrue(row.findViewById(R.id.txtInviteStudent).performClick());
        InviteStudentDialog invite = next(activity, InviteStudentDialog.class);
        type(invite, R.id.edtDescription, "Join us tomorrow");
        // An address without "@" fails the dialog's own check, so nothing is sent and the dialog
        // stays open.
        type(invite, R.id.edtEmail, "sara.example.com");
        click(invite, R.id.buttonSend);
        assertEquals(invite.getString(R.string.your_email_is_invalid), invite.edtEmail.getError().toString());
        // The address list is comma separated. The freshly generated friend address has no
        // account, and the answer dialog reports failure.
        assertEquals("Webinar invitation sent failed", invited(invite, traineeEmail + ", " + uniqueEmail("friend")));

        // The first dialog finished after answering, so the invitation is reopened from the row
        // and the description typed again.
        assertTrue(row.findViewById(R.id.txtInviteStudent).performClick());
        invite = next(activity, InviteStudentDialog.class);
        type(invite, R.id.edtDescription, "Join us tomorrow");
        assertEquals("Webinar invitation sent successfully", invited(invite, traineeEmail));
        // The invitation's description reaches the invited trainee's notifications.
        assertTrue(server("GET", "api/profile/notifications", trainee).toString().contains("Join us tomorrow"));
    }

    @Test
    public void traineeBrowsesSearchesFavouritesSharesAndJoins() throws Exception {
        String tutor = completedAccount(true, uniqueEmail("tutor"), "sub_specialties", TUTOR_SUBS);
        String id = webinarOf(tutor, "English conversation");
        String email = uniqueEmail("trainee");
        String trainee = completedAccount(false, email, "sub_specialties", "[12]");
        ContentActivity activity = startApp();
        logIn(activity, email);
        webinars(activity, SearchWebinarFragment.class);
        assertTrue(visibleTexts(row(activity, R.id.RecyclerSuggestionsForYou, 0)).contains("English conversation"));
        // The recycler id is used as the layout spells it.
        View row = row(activity, R.id.ReyclerUpcomingWebinar, 0);
        assertTrue(visibleTexts(row).contains("English conversation"));

        // Each click toggles the favourite. The label and the server's favstatus, sent as the
        // string "true" or "false", must both follow.
        assertTrue(row.findViewById(R.id.layAddtoFavourite).performClick());
        waitUntil("favourite", () -> "Favourite".contentEquals(((TextView) row.findViewById(R.id.txtAddtoFavourite)).getText()));
        assertTrue(upcoming(trainee).contains("\"favstatus\":\"true\""));
        assertTrue(row.findViewById(R.id.layAddtoFavourite).performClick());
        waitUntil("not favourite", () -> "Add to Favourite".contentEquals(((TextView) row.findViewById(R.id.txtAddtoFavourite)).getText()));
        assertTrue(upcoming(trainee).contains("\"favstatus\":\"false\""));

        assertTrue(row.findViewById(R.id.txtShare).performClick());
        // Sharing starts an ACTION_SEND whose text ends with the webinar's public path and id.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/webinar/" + id));

        assertTrue(row.findViewById(R.id.txtJoinWebinar).performClick());
        // The Custom Tab opens only after an asynchronous call. peekNextStartedActivity waits
        // without taking the intent from the queue, and getNextStartedActivity then takes it.
        waitUntil("custom tab", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(SERVER + "meeting/webinar/" + id, tab.getDataString());
        // Joining registers the trainee as an attendee, and the tutor's attendee list shows it.
        assertTrue(server("GET", "en/api/mobile/Webinar_attende?webi_id=" + id, tutor).toString().contains("Ali"));
        // The first custom menu item carries a PendingIntent that must be immutable. Sending it
        // starts ContentActivity from the application context, so that start is read from the
        // application's shadow rather than the activity's.
        Bundle close = (Bundle) tab.getParcelableArrayListExtra(CustomTabsIntent.EXTRA_MENU_ITEMS).get(0);
        PendingIntent closing = close.getParcelable(CustomTabsIntent.KEY_PENDING_INTENT);
        assertTrue(shadowOf(closing).isImmutable());
        closing.send();
        idle();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), back.getComponent().getClassName());

        click(activity, R.id.txtSearch);
        // Searching with an empty keyword only shows a toast and starts nothing.
        assertEquals("Enter keyword", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.webinarKeyword, "conversation");
        click(activity, R.id.txtSearch);
        SearchResultWebinarActivity results = next(activity, SearchResultWebinarActivity.class);
        assertTrue(visibleTexts(row(results, R.id.recyclerSearchResult, 0)).contains("English conversation"));
    }

    @Test
    public void visitorSeesAllWebinarsAndIsAskedToLogIn() {
        webinarOf(completedAccount(true, uniqueEmail("tutor"), "sub_specialties", TUTOR_SUBS), "Visitors welcome");
        ContentActivity activity = startApp();
        // Without a login the app opens on the account type screen, and the visitor button
        // continues without an account.
        waitForScreen(activity, AccountTypeFragment.class);
        click(activity, R.id.visitor_Button_LoginRegisterActivity);
        webinars(activity, SearchWebinarFragment.class);
        RecyclerView list = view(activity, R.id.RecyclerSuggestionsForYou);
        waitUntil("all webinars", () -> list.getAdapter() != null && list.getChildCount() > 0);
        // The list is scanned for the row with this webinar's title, and the last match wins. If
        // no row matches, row stays null and performClick throws.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (visibleTexts(list.getChildAt(i)).contains("Visitors welcome"))
                row = list.getChildAt(i);
        assertTrue(row.performClick());
        // A visitor's click starts MessageDialogActivity, with the login prompt title passed in
        // the TitleMessage extra.
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.must_be_login_register_title), prompt.getStringExtra("TitleMessage"));

        // The phone turns before the visitor answers: OK still takes him to sign in.
        ActivityController<MessageDialogActivity> dialog = Robolectric.buildActivity(MessageDialogActivity.class, prompt).setup();
        // recreate() destroys and rebuilds the dialog as a configuration change does. The OK
        // button must still lead back to the account type screen in the original activity.
        dialog.recreate();
        click(dialog.get(), R.id.ok_Button_ConfirmMessageDialogActivity);
        waitForScreen(activity, AccountTypeFragment.class);
    }

    /** Sends the invitation to the address given; returns what the answer dialog shows. */
    private static String invited(InviteStudentDialog invite, String email) {
        type(invite, R.id.edtEmail, email);
        click(invite, R.id.buttonSend);
        // The dialog finishes only after the server answers, and then it starts
        // DialogSuccessWebinar to show the result.
        waitUntil("answer", invite::isFinishing);
        DialogSuccessWebinar answer = next(invite, DialogSuccessWebinar.class);
        return ((TextView) view(answer, R.id.txtResponse)).getText().toString();
    }

    private static String upcoming(String authorization) {
        // The whole response is turned into text so that callers can search it for a JSON fragment
        // such as the favstatus pair.
        return server("GET", "en/api/mobile/webinar_upcomming_list", authorization).toString();
    }
}
