/*
 * Tests the online course screens for a trainee and for a tutor. Courses are seeded on the stub
 * server with course(), and tag() makes titles and search keywords unique to each run. started()
 * drains the shadow's queue of started intents; Robolectric does not launch them, so each test
 * builds the next activity from the intent it gets back. rows() forces a tall layout so that
 * rowWith and getChildAt can reach rows beyond the window. signIn here does not clear Hawk,
 * because @Before already empties it and each test signs in once.
 */
package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.UI.Activity.AddCourseActivity;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.WebViewActivity;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.UI.Fragment.OnlineCourses.ExploreCourseFragment;
import com.bravonia.halapro.UI.Fragment.OnlineCourses.OnlineCorrespondingListFragment;
import com.bravonia.halapro.UI.Fragment.OnlineCourses.OnlineSearchResult.OnlineSearchResultFragment;
import com.bravonia.halapro.UI.Fragment.OnlineCourses.Tutor.OnlineCourseListFragment;
import com.bravonia.halapro.UI.Fragment.PaymentMethodsFragment.PayPalFragment;
import com.bravonia.halapro.UI.Fragment.ProfileFragment.ProfileFragment;
import com.bravonia.halapro.UI.Fragment.StudentHomePageFragment.StudentHomeScreenFragment;
import com.bravonia.halapro.UI.Fragment.SubmitRequestFragment.SubmitRequestFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Online courses: explore and search, a course's details and videos and its trainer, a tutor's list, add and edit. */
public class CourseJobsTest extends AppTestCase {

    private static String tag() {
        // Base 36 of nanoTime modulo 10^9: for example, 123456789 becomes "21i3v9", giving the tag
        // "c21i3v9".
        return "c" + Long.toString(System.nanoTime() % 1_000_000_000L, 36);
    }

    /** A course a tutor adds on the stub server: Mathematics / Algebra, with two videos. */
    private static void course(String authorization, String title, String amount) {
        // Specialization "2" and sub "21" are the ids for Mathematics / Algebra. An amount of "0"
        // makes the course free. Each video field holds two comma-separated entries, matched by
        // position, so the second video's URL ends in abc2.
        server("POST", "en/api/mobile/add_course", authorization, "course_title", title, "course_description", "Step by step",
                "specialization", "2", "sub_specialization", "21", "amount", amount, "video_title", "Lesson one,Lesson two",
                "video_description", "Intro,More", "video_url", "https://www.youtube.com/watch?v=abc1,https://www.youtube.com/watch?v=abc2");
    }

    private static ContentActivity signIn(String email, boolean trainer) {
        ContentActivity activity = startApp();
        // For a tutor this taps the trainer tile before logIn. logIn then waits for the account
        // type screen and taps the tile matching the account's type from the server.
        if (trainer)
            click(activity, R.id.trainer_LinearLayout_AccountTypeActivity);
        logIn(activity, email);
        return activity;
    }

    private static void openCourses(ContentActivity activity) {
        NavigationView navigation = view(activity, R.id.navigation_NavigationView_ContentActivity);
        navigation.getMenu().performIdentifierAction(R.id.nav_courses, 0);
    }

    /** Waits for a list's rows and lays them out as the screen would. */
    private static RecyclerView rows(View root, int id, int count) {
        // count is a minimum; waitUntil passes once the adapter holds at least that many rows.
        RecyclerView list = root.findViewById(id);
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        // Measures exactly 1080 wide and at most 20000 tall, then lays out at the measured height.
        // The RecyclerView then attaches a child for every row that fits, not just those inside
        // the window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static View rowWith(RecyclerView list, String text) {
        // Searches attached children only and fails with the list's texts, so a row that was never
        // laid out shows up in the message.
        for (int i = 0; i < list.getChildCount(); i++)
            if (visibleTexts(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + visibleTexts(list));
    }

    /** The next activity of the class or action given that was started from the given one, skipping the permission screens. */
    private static Intent started(Activity from, String classOrAction) {
        // Each call consumes intents from the shadow's queue. Anything not matching is discarded
        // for good, and an empty queue fails the assert.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertTrue("nothing started for " + classOrAction, intent != null);
        } while (!classOrAction.equals(intent.getAction())
                && (intent.getComponent() == null || !classOrAction.equals(intent.getComponent().getClassName())));
        return intent;
    }

    /**
     * Seeds one free and one paid course. It then walks the type-ahead, a search with no result,
     * and a keyword search that finds the paid course. The trainee has no balance, so opening that
     * course sends her to PayPal.
     */
    @Test
    public void traineeExploresTypeAheadAndSearchesCoursesAndIsSentToTopUpForAPaidOne() {
        String tag = tag();
        String tutor = completedAccount(true, uniqueEmail("tutor"), "sub_specialties", "[21]");
        course(tutor, "Equations " + tag, "0");
        course(tutor, "Paid " + tag, "25");
        String trainee = uniqueEmail("trainee");
        completedAccount(false, trainee);
        ContentActivity activity = signIn(trainee, false);
        waitForScreen(activity, StudentHomeScreenFragment.class);

        openCourses(activity);
        ExploreCourseFragment explore = waitForScreen(activity, ExploreCourseFragment.class);
        assertTrue(visibleTexts(rows(explore.getView(), R.id.recyclerExploreCourse, 5)).contains("Mathematics"));
        RecyclerView typeAhead = view(activity, R.id.recylerFilterSearch);
        waitUntil("sub-specialities", () -> typeAhead.getAdapter() != null);
        type(activity, R.id.edtSearchOnlineCourse, "algeb");
        // Waits for at least one type-ahead row and lays it out, so visibleTexts can read it.
        rows(explore.getView(), R.id.recylerFilterSearch, 1);
        assertEquals(List.of("Algebra"), visibleTexts(typeAhead));
        assertTrue(typeAhead.getChildAt(0).performClick());
        OnlineSearchResultFragment results = waitForScreen(activity, OnlineSearchResultFragment.class);
        // At least two results are expected because both seeded courses are under sub
        // specialization 21.
        assertTrue(visibleTexts(rows(results.getView(), R.id.recyclerViewSearchResult, 2)).contains("Equations " + tag));

        Spinner speciality = view(activity, R.id.spinnerSpecilaization);
        waitUntil("specialities", () -> speciality.getAdapter() != null);
        speciality.setSelection(1);
        idle();
        type(activity, R.id.edtkeyWord, "nothing-" + tag);
        click(activity, R.id.txtSearch);
        waitUntil("no result", () -> "No courses were found.".equals(ShadowToast.getTextOfLatestToast()));
        // No results leaves the list without an adapter, not with an empty one.
        assertEquals(null, ((RecyclerView) view(activity, R.id.recyclerViewSearchResult)).getAdapter());

        openCourses(activity);
        waitForScreen(activity, ExploreCourseFragment.class);
        waitUntil("sub-specialities", () -> ((RecyclerView) view(activity, R.id.recylerFilterSearch)).getAdapter() != null);
        type(activity, R.id.edtSearchOnlineCourse, "paid " + tag);
        click(activity, R.id.txtSearch);
        results = waitForScreen(activity, OnlineSearchResultFragment.class);
        // The keyword typed on the explore screen is carried into the results screen's field.
        assertEquals("paid " + tag, ((EditText) view(activity, R.id.edtkeyWord)).getText().toString());
        RecyclerView found = rows(results.getView(), R.id.recyclerViewSearchResult, 1);
        assertEquals(1, found.getAdapter().getItemCount());
        View paid = rowWith(found, "Paid " + tag);
        // "USD 25.00": @Before sets the default currency to USD, and the amount 25 shows with two
        // decimals.
        assertTrue(visibleTexts(paid).contains("USD 25.00"));
        assertTrue(paid.performClick());
        waitForScreen(activity, PayPalFragment.class);
        assertEquals(activity.getString(R.string.you_do_not_have_enough_cash_to_apply_requests_please_add_money_to_your_account_and_re_apply_requests),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reaches a free course through the Mathematics row, then checks its details, plays its second
     * video, and opens its contact and select-trainer screens.
     */
    @Test
    public void traineeOpensACourseItsVideoAndContactsAndSelectsItsTrainer() {
        String tag = tag();
        String tutor = completedAccount(true, uniqueEmail("tutor"), "sub_specialties", "[21]");
        course(tutor, "Free " + tag, "0");
        String trainee = uniqueEmail("trainee");
        completedAccount(false, trainee);
        ContentActivity activity = signIn(trainee, false);
        waitForScreen(activity, StudentHomeScreenFragment.class);
        openCourses(activity);
        ExploreCourseFragment explore = waitForScreen(activity, ExploreCourseFragment.class);
        assertTrue(rowWith(rows(explore.getView(), R.id.recyclerExploreCourse, 5), "Mathematics").performClick());
        OnlineSearchResultFragment results = waitForScreen(activity, OnlineSearchResultFragment.class);
        Spinner speciality = view(activity, R.id.spinnerSpecilaization);
        // The results screen arrives with Mathematics already chosen in its spinner.
        waitUntil("Mathematics chosen", () -> visibleTexts(speciality).contains("Mathematics"));
        RecyclerView found = rows(results.getView(), R.id.recyclerViewSearchResult, 1);
        assertTrue(rowWith(found, "Free " + tag).performClick());

        OnlineCorrespondingListFragment details = waitForScreen(activity, OnlineCorrespondingListFragment.class);
        TextView title = view(activity, R.id.txtCourseName);
        waitUntil("course", () -> ("Free " + tag).contentEquals(title.getText()));
        assertEquals("0.00", ((TextView) view(activity, R.id.txtCurrencyPrice)).getText().toString());
        assertEquals("Mathematics", ((TextView) view(activity, R.id.txtSpecialization)).getText().toString());
        // "Omar Ali" is the name completedAccount registers every trainer under; this tutor's
        // profile sets no first_name.
        assertEquals("Omar Ali", ((TextView) view(activity, R.id.txtTrainerName)).getText().toString());
        RecyclerView videos = rows(details.getView(), R.id.RecyclerCourseList, 2);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertTrue(videos.getChildAt(1).performClick());
        // Uses the second row, so the URL must be the second entry of video_url, abc2.
        Intent video = started(activity, WebViewActivity.class.getName());
        assertEquals("https://www.youtube.com/watch?v=abc2", video.getStringExtra("url"));

        click(activity, R.id.txtContactTrainer);
        waitForScreen(activity, MessagesFragment.class);
        // Going back must return to the same course's details, where the select-trainer link is
        // tapped.
        activity.onBackPressed();
        waitForScreen(activity, OnlineCorrespondingListFragment.class);
        click(activity, R.id.txtSelectTrainer);
        waitForScreen(activity, SubmitRequestFragment.class);
    }

    /**
     * A tutor adds a paid course with two videos and a cover image, then edits it into a free,
     * renamed course. Each save is checked on screen and read back from the server by searching
     * for the tag.
     */
    @Test
    public void tutorAddsACourseWithVideosAndCoverThenEditsIt() throws IOException {
        String tag = tag();
        String email = uniqueEmail("tutor");
        String authorization = completedAccount(true, email, "sub_specialties", "[21,22]");
        ContentActivity activity = signIn(email, true);
        waitForScreen(activity, ProfileFragment.class);
        openCourses(activity);
        waitForScreen(activity, OnlineCourseListFragment.class);

        click(activity, R.id.txtAddCourse);
        // The add screen runs as its own activity, built from the intent that the tap started.
        AddCourseActivity add = Robolectric.buildActivity(AddCourseActivity.class, started(activity, AddCourseActivity.class.getName())).setup().get();
        waitUntil("categories", () -> add.spinnerSpeciality.getAdapter() != null);
        click(add, R.id.btnSubmit);
        // Submitting with every field empty puts the error on the title field.
        assertEquals(add.getString(R.string.the_field_should_not_be_left_empty), add.edtCourseTitle.getError().toString());

        type(add, R.id.edtCourseTitle, "Course " + tag);
        type(add, R.id.edtCourseDescription, "From the start");
        add.spinnerSpeciality.setSelection(1);
        idle();
        add.spinnerSubSpeciality.setSelection(2);
        idle();
        // One tap on add more gives the list at least two video rows, and each of them is filled
        // in.
        click(add, R.id.txtAddMore);
        RecyclerView videoRows = rows(add.getWindow().getDecorView(), R.id.recyclerVideoList, 2);
        for (int i = 0; i < 2; i++) {
            View row = videoRows.getChildAt(i);
            ((EditText) row.findViewById(R.id.edtVideoTitle)).setText("Part " + (i + 1));
            ((EditText) row.findViewById(R.id.edtVideoDescription)).setText("About part " + (i + 1));
            ((EditText) row.findViewById(R.id.edtVideoLink)).setText("https://www.youtube.com/watch?v=p" + (i + 1));
        }
        click(add, R.id.txtPaid);
        type(add, R.id.edtAmount, "25");
        click(add, R.id.layChooseFile);
        Intent pick = started(add, Intent.ACTION_PICK);
        // An 8x8 PNG is written to the file, so the picked cover is a real image.
        File cover = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick intent as the gallery would, with a file Uri; the screen shows the
        // picked file's name.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        assertEquals(cover.getName(), ((TextView) view(add, R.id.txtChooseFileName)).getText().toString());

        click(add, R.id.btnSubmit);
        // The activity finishes only once the save has succeeded.
        waitUntil("the course added", add::isFinishing);
        Intent back = started(add, ContentActivity.class.getName());
        assertEquals("The course has been added.", ShadowToast.getTextOfLatestToast());
        // The intent it started opens ContentActivity on the tutor's course list.
        ContentActivity list = Robolectric.buildActivity(ContentActivity.class, back).setup().get();
        OnlineCourseListFragment courses = waitForScreen(list, OnlineCourseListFragment.class);
        View added = rowWith(rows(courses.getView(), R.id.RecyclerOnlineCourseList, 1), "Course " + tag);
        assertTrue(visibleTexts(added).contains(list.getString(R.string.paid)));
        // Searching the server by tag reads back what was stored: sub specialization Geometry, two
        // videos and a .png cover.
        JsonObject kept = server("POST", "en/api/course/search", authorization, "search_text", tag)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Geometry", kept.getAsJsonArray("sub_specialization").get(0).getAsJsonArray().get(0).getAsJsonObject()
                .get("name_en").getAsString());
        assertEquals(2, kept.getAsJsonArray("videos").size());
        assertTrue(kept.get("image_url").getAsString().endsWith(".png"));

        assertTrue(added.performClick());
        AddCourseActivity edit = Robolectric.buildActivity(AddCourseActivity.class, started(list, AddCourseActivity.class.getName())).setup().get();
        waitUntil("course loaded", () -> ("Course " + tag).contentEquals(edit.edtCourseTitle.getText())
                && edit.spinnerSpeciality.getAdapter() != null);
        // The final checks confirm that the stored sub specialization, Geometry, survives choosing
        // the speciality again on the edit screen.
        edit.spinnerSpeciality.setSelection(1);
        idle();
        // In edit mode add more is hidden, so the two stored videos stay as they are.
        assertEquals(View.GONE, view(edit, R.id.txtAddMore).getVisibility());
        type(edit, R.id.edtCourseTitle, "Renamed " + tag);
        click(edit, R.id.txtFree);
        // The amount is cleared together with switching to free.
        type(edit, R.id.edtAmount, "");
        click(edit, R.id.btnSubmit);
        waitUntil("the course saved", edit::isFinishing);
        ContentActivity after = Robolectric.buildActivity(ContentActivity.class, started(edit, ContentActivity.class.getName())).setup().get();
        courses = waitForScreen(after, OnlineCourseListFragment.class);
        View renamed = rowWith(rows(courses.getView(), R.id.RecyclerOnlineCourseList, 1), "Renamed " + tag);
        assertTrue(visibleTexts(renamed).contains(after.getString(R.string.free)));
        kept = server("POST", "en/api/course/search", authorization, "search_text", tag).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Renamed " + tag, kept.get("title").getAsString());
        assertEquals("Geometry", kept.getAsJsonArray("sub_specialization").get(0).getAsJsonArray().get(0).getAsJsonObject()
                .get("name_en").getAsString());
        assertEquals(2, kept.getAsJsonArray("videos").size());
    }
}
