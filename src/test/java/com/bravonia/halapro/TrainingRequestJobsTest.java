/*
 * Robolectric tests of training requests. Helpers create requests and move them between states
 * directly on the server with each side's authorization. Meanwhile the app, signed in as the
 * trainee or the trainer, submits, accepts, rejects, filters, opens, confirms and rates them.
 * Results are read back both from the server and from the rows of the requests list. Dialog
 * screens are separate activities, so next takes the intent the app started and builds that
 * activity by hand. The tests share list helpers with SearchJobsTest and take element 0 of
 * api/request/all as the newest request.
 */
package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.Dialog.AddPromoCodeDialogActivity;
import com.bravonia.halapro.UI.Activity.Dialog.ConfirmMessageDialogActivity;
import com.bravonia.halapro.UI.Activity.Dialog.TrainerEvaluateDialogActivity;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.SubmitRequestFragment.SubmitRequestFragment;
import com.bravonia.halapro.UI.Fragment.TrainerRatingsFragment.TrainerRatingsFragment;
import com.bravonia.halapro.UI.Fragment.TrainingRequestsDetailsFragment.TrainingRequestsDetailsFragment;
import com.bravonia.halapro.UI.Fragment.TrainingRequestsFragment.TrainingRequestsFragment;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.nio.file.Files;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Submitting a training request, acting on the requests and their details, and a trainer's ratings. */
public class TrainingRequestJobsTest extends AppTestCase {

    /**
     * The user id from the profile of whoever holds this authorization; it is used to address
     * requests to a trainer.
     */
    private static int id(String authorization) {
        return server("GET", "api/profile/user", authorization).getAsJsonObject("user").get("id").getAsInt();
    }

    private static JsonObject newestRequest(String authorization) {
        // request relies on element 0 being the newest to return the id of the request it just
        // created.
        return server("GET", "api/request/all", authorization).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static String request(String trainee, int trainer, String note) {
        // A fixed request: sub-specialty 23, type 1, 2 hours on day 1, paid in cash. The note is
        // what tells the list rows apart.
        server("POST", "api/request/create/" + trainer, trainee, "sub_id", "23", "type", "1", "hour_no", "2",
                "days", "[1]", "payment_method", "cash", "note", note, "start_date", "2030-1-5", "start_time", "9:30 AM");
        return newestRequest(trainee).get("id").getAsString();
    }

    private static String status(String authorization, String request) {
        return server("GET", "api/request/find/" + request, authorization).getAsJsonObject("data").get("status").getAsString();
    }

    /** The row of the requests list that shows the given note. */
    private static View requestRow(ContentActivity activity, String note) {
        int id = R.id.training_requests_RecyclerView_TrainingRequestsFragment;
        // Lays the list out on each poll because rows arrive after the screen shows. The row is
        // looked up again after the wait, because a view found earlier may since have been bound
        // to another item.
        waitUntil("row " + note, () -> {
            SearchJobsTest.layOut(view(activity, id), 20000);
            return rowOf(view(activity, id), note) != null;
        });
        return rowOf(view(activity, id), note);
    }

    private static View rowOf(RecyclerView list, String note) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (visibleTexts(list.getChildAt(i)).contains(note))
                return list.getChildAt(i);
        return null;
    }

    private static void tap(View row, int id) {
        // Asserts that the view had a click listener, then drains the looper.
        assertTrue(row.findViewById(id).performClick());
        idle();
    }

    private static <T extends Activity> T next(ContentActivity activity, Class<T> type) {
        // Robolectric records an activity start instead of launching it, so the activity is built
        // from that intent and run through setup. The class check fails the test if a different
        // screen was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void logOut(ContentActivity activity) {
        // Logging out returns to the account type screen, from which logIn can sign in another
        // user.
        SearchJobsTest.navigate(activity, R.id.nav_logout);
        waitForScreen(activity, AccountTypeFragment.class);
    }

    @Test
    public void traineeSubmitsARequestWithAnAttachmentAndAPromoCode() throws Exception {
        // The trainer has SearchJobsTest.trainer's defaults: an online price of 40 and two days.
        String name = SearchJobsTest.uniqueName("Req");
        String trainer = SearchJobsTest.trainer(name);
        String trainee = uniqueEmail("trainee");
        String authorization = completedAccount(false, trainee);
        // The trainee chose Arabic at an earlier start: Calculus and Saturday are named in Arabic.
        Hawk.put("defaultLanguage", ConstantsOfApp.AR);
        ContentActivity activity = startApp();
        logIn(activity, trainee);
        SearchJobsTest.searchTrainersByName(activity, name, 1);
        tap(((RecyclerView) view(activity, R.id.trainers_RecyclerView_TrainersFragment)).getChildAt(0),
                R.id.selection_of_trainer_Button_TrainersViewHolder);
        waitForScreen(activity, SubmitRequestFragment.class);
        RecyclerView days = view(activity, R.id.appointments_available_RecyclerView_SubmitRequestFragment);
        // The two day rows match the trainer's two days.
        waitUntil("trainer's days", () -> days.getAdapter().getItemCount() == 2);

        // Submitting with nothing chosen is refused with a toast about the training type.
        click(activity, R.id.submit_request_Button_SubmitRequestFragment);
        assertEquals(activity.getString(R.string.you_must_choose_the_type_of_training), ShadowToast.getTextOfLatestToast());

        SearchJobsTest.pick(view(activity, R.id.sub_specialties_EditText_SubmitRequestFragment), "التفاضل والتكامل");
        SearchJobsTest.check(activity, R.id.online_CheckBox_CreateRequestFragment);
        type(activity, R.id.number_of_hours_EditText_SubmitRequestFragment, "2");
        type(activity, R.id.notes_EditText_SubmitRequestFragment, "Exam next month");
        SearchJobsTest.clickRow(days, "السبت");
        click(activity, R.id.sessionDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0 here, so this is 5 January 2031; the dialog's OK button applies it.
        date.updateDate(2031, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(activity, R.id.sessionTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The storage permissions are granted first so that the attachment click opens the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.add_attachments_ConstraintLayout_SubmitRequestFragment);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A small temporary PDF is returned as the picker's result, as a file URI.
        File file = File.createTempFile("syllabus", ".pdf");
        Files.write(file.toPath(), "%PDF-1.4 syllabus".getBytes());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();

        SearchJobsTest.check(activity, R.id.pay_pal_RadioButton_SubmitRequestFragment);
        click(activity, R.id.promoCodePressHere_LinearLayout_SubmitRequestFragment);
        // The promo dialog is its own activity, started by the app and built by next. Saving
        // finishes it, and its code then shows on the request screen.
        AddPromoCodeDialogActivity promo = next(activity, AddPromoCodeDialogActivity.class);
        type(promo, R.id.promoCode_EditText_AddPromoCodeDialogActivity, "WELCOME10");
        click(promo, R.id.save_Button_AddPromoCodeDialogActivity);
        waitUntil("promo code", promo::isFinishing);
        idle();
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("WELCOME10"));

        click(activity, R.id.submit_request_Button_SubmitRequestFragment);
        waitForScreen(activity, TrainingRequestsFragment.class);
        // The request is read back from the server as the trainee.
        JsonObject sent = newestRequest(authorization);
        assertEquals("pending_teacher", sent.get("status").getAsString());
        assertEquals("Exam next month", sent.get("note").getAsString());
        assertEquals(1, sent.getAsJsonArray("files").size());
        // The PayPal choice is sent as payment method "website".
        assertEquals("website", sent.get("payment_method").getAsString());
        // 2 hours at the online price of 40 make 80, and the expected 72.0 is that total less ten
        // percent.
        assertEquals(72.0, sent.get("currencyTotalDiscount").getAsDouble(), 0.001);
        assertEquals(id(trainer), sent.get("teacher_id").getAsInt());
        // The chosen 9:30 comes back as hours and minutes followed by AM or PM.
        assertTrue(sent.get("start_time").getAsString(), sent.get("start_time").getAsString().matches("\\d{1,2}:\\d\\d [AP]M"));
    }

    @Test
    public void requestsAreAcceptedRejectedFilteredJoinedConfirmedAndRated() {
        String trainerEmail = uniqueEmail("trainer");
        // The trainer's profile matches SearchJobsTest.trainer's defaults. The trainee's two
        // requests are told apart by their notes.
        String trainer = completedAccount(true, trainerEmail, "country_id", "1", "city_id", "101", "sub_specialties", "[23]",
                "days", "[1,2]", "training_type", "[1,2]", "online_price", "40", "interview_price", "60");
        String traineeEmail = uniqueEmail("trainee");
        String trainee = completedAccount(false, traineeEmail);
        String kept = request(trainee, id(trainer), "Keep this one");
        String dropped = request(trainee, id(trainer), "Drop this one");

        ContentActivity activity = startApp();
        logIn(activity, trainerEmail);
        SearchJobsTest.navigate(activity, R.id.nav_training_requests);
        waitForScreen(activity, TrainingRequestsFragment.class);
        // The trainer accepts the kept request, and both its row and the server show
        // pending_student.
        tap(requestRow(activity, "Keep this one"), R.id.acceptance_Button_TrainingRequestsViewHolder);
        waitUntil("accepted", () -> visibleTexts(requestRow(activity, "Keep this one")).contains(activity.getString(R.string.pending_student)));
        assertEquals("pending_student", status(trainer, kept));
        tap(requestRow(activity, "Drop this one"), R.id.reject_Button_TrainingRequestsViewHolder);
        waitUntil("rejected", () -> visibleTexts(requestRow(activity, "Drop this one")).contains(activity.getString(R.string.rejected)));
        assertEquals("rejected", status(trainer, dropped));
        // The rejected filter shows the dropped request and not the kept one.
        click(activity, R.id.txtUnacceptable);
        requestRow(activity, "Drop this one");
        assertEquals(null, rowOf(view(activity, R.id.training_requests_RecyclerView_TrainingRequestsFragment), "Keep this one"));

        logOut(activity);
        logIn(activity, traineeEmail);
        SearchJobsTest.navigate(activity, R.id.nav_training_requests);
        waitForScreen(activity, TrainingRequestsFragment.class);
        // The trainee then accepts the kept request, which moves it to progress.
        tap(requestRow(activity, "Keep this one"), R.id.acceptance_Button_TrainingRequestsViewHolder);
        waitUntil("in progress", () -> visibleTexts(requestRow(activity, "Keep this one")).contains(activity.getString(R.string.progress)));
        assertEquals("progress", status(trainee, kept));
        // The session button opens the server's meeting address for this request in a custom tab,
        // as the session extra shows.
        tap(requestRow(activity, "Keep this one"), R.id.big_blue_button_layout);
        waitUntil("session link", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(SERVER + "meeting/training/" + kept, tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        // The trainer's confirmation is made on the server, and reopening the list from the drawer
        // loads the new state.
        server("POST", "api/request/confirm/teacher/" + kept, trainer);
        SearchJobsTest.navigate(activity, R.id.nav_training_requests);
        waitForScreen(activity, TrainingRequestsFragment.class);
        // Tapping the row opens its details, which show the note; back returns to the list.
        assertTrue(requestRow(activity, "Keep this one").performClick());
        waitForScreen(activity, TrainingRequestsDetailsFragment.class);
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("Keep this one"));
        activity.onBackPressed();
        waitForScreen(activity, TrainingRequestsFragment.class);

        // On this row the delivery control asks for confirmation, and after OK the server marks
        // the request completed.
        tap(requestRow(activity, "Keep this one"), R.id.confirm_delivery_LinearLayout_TrainingRequestsViewHolder);
        ConfirmMessageDialogActivity confirm = next(activity, ConfirmMessageDialogActivity.class);
        click(confirm, R.id.ok_Button_ConfirmMessageDialogActivity);
        waitUntil("completed", () -> status(trainee, kept).equals("completed"));
        waitUntil("completed row", () -> visibleTexts(requestRow(activity, "Keep this one")).contains(activity.getString(R.string.completed)));
        // The same control on the completed row opens the trainer evaluation instead.
        tap(requestRow(activity, "Keep this one"), R.id.confirm_delivery_LinearLayout_TrainingRequestsViewHolder);
        TrainerEvaluateDialogActivity evaluate = next(activity, TrainerEvaluateDialogActivity.class);
        // Evaluating without stars shows a toast. Then 4 stars and a text are sent, and the server
        // marks the request as rated.
        click(evaluate, R.id.evaluate_Button_TrainerEvaluateDialogActivity);
        assertEquals(evaluate.getString(R.string.you_should_rate_trainer), ShadowToast.getTextOfLatestToast());
        ((MaterialRatingBar) view(evaluate, R.id.trainer_evaluate_MaterialRatingBar_TrainerEvaluateDialogActivity)).setRating(4);
        type(evaluate, R.id.evaluation_text_EditText_TrainerEvaluateDialogActivity, "Clear and patient");
        click(evaluate, R.id.evaluate_Button_TrainerEvaluateDialogActivity);
        waitUntil("rated", () -> server("GET", "api/request/find/" + kept, trainee).getAsJsonObject("data")
                .get("is_teacher_rated").getAsInt() == 1);
    }

    @Test
    public void trainerReadsTheirRatings() {
        String trainerEmail = uniqueEmail("trainer");
        String trainer = completedAccount(true, trainerEmail, "country_id", "1", "city_id", "101", "sub_specialties", "[23]",
                "days", "[1,2]", "training_type", "[1,2]", "online_price", "40", "interview_price", "60");
        String trainee = completedAccount(false, uniqueEmail("trainee"));
        // Each of the 11 requests is accepted and then confirmed by both sides, in this order, and
        // rated 5 with the same text, all on the server.
        for (int i = 0; i < 11; i++) {
            String done = request(trainee, id(trainer), "Rated lesson");
            server("POST", "api/request/accept/teacher/" + done, trainer);
            server("POST", "api/request/accept/student/" + done, trainee);
            server("POST", "api/request/confirm/teacher/" + done, trainer);
            server("POST", "api/request/confirm/student/" + done, trainee);
            server("POST", "api/rating/teacher/" + done, trainee, "value", "5", "text", "Excellent teacher");
        }

        ContentActivity activity = startApp();
        logIn(activity, trainerEmail);
        SearchJobsTest.navigate(activity, R.id.nav_ratings);
        waitForScreen(activity, TrainerRatingsFragment.class);
        // Waiting for the review text ensures the first page has loaded before the list check.
        waitUntil("rating", () -> visibleTexts(activity.getWindow().getDecorView()).contains("Excellent teacher"));

        assertTheEleventhRowComesInThePlaceOfTheProgressRow(view(activity, R.id.trainer_ratings_RecyclerView_TrainerRatingsFragment));
    }

    @Test
    public void aTraineesLongListOfRequestsPagesOn() {
        // Eleven pending requests from one trainee are created on the server before the app
        // starts.
        String trainer = SearchJobsTest.trainer(SearchJobsTest.uniqueName("Page"));
        String traineeEmail = uniqueEmail("trainee");
        String trainee = completedAccount(false, traineeEmail);
        for (int i = 0; i < 11; i++)
            request(trainee, id(trainer), "Lesson " + i);

        ContentActivity activity = startApp();
        logIn(activity, traineeEmail);
        SearchJobsTest.navigate(activity, R.id.nav_training_requests);
        waitForScreen(activity, TrainingRequestsFragment.class);
        assertTheEleventhRowComesInThePlaceOfTheProgressRow(view(activity, R.id.training_requests_RecyclerView_TrainingRequestsFragment));
    }
}
