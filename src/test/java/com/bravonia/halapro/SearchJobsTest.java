/*
 * Robolectric tests of searching for trainers and trainees. Each test seeds accounts on the
 * backend through completedAccount and server, starts the app, and signs in or enters as a
 * visitor. It then drives screens by clicking views and drawer items, waits on asynchronous loads
 * with waitUntil, and checks list rows and backend state. The static helpers for laying out lists,
 * tapping rows, choosing drop-down items and opening drawer items are reused by
 * TrainingRequestJobsTest. recordRequests swaps the shared static ConstantsOfApp.halaProAPI for a
 * recording proxy and stopRecording puts the real one back after each test, so recording must
 * start before the calls a test wants to see.
 */
package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.SearchForTrainingFragment;
import com.bravonia.halapro.UI.Fragment.SearchOfStudentsFragment;
import com.bravonia.halapro.UI.Fragment.StudentsFragment;
import com.bravonia.halapro.UI.Fragment.StudentHomePageFragment.StudentHomeScreenFragment;
import com.bravonia.halapro.UI.Fragment.TrainersFragment.TrainersFragment;
import com.bravonia.halapro.UI.Fragment.TrainingRequestsFragment.TrainingRequestsFragment;
import com.bravonia.halapro.UI.Fragment.Webinar.SearchWebinarFragment;
import com.bravonia.halapro.UI.Fragment.SearchOfTrainersFragment.SearchOfTrainersFragment;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.navigation.NavigationView;
import com.reginald.editspinner.EditSpinner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;
import retrofit2.Call;

/** The trainee's home, the trainers' search with its filters and favourites, and a trainer browsing trainees. */
public class SearchJobsTest extends AppTestCase {

    /** A trainer teaching Calculus (23) online and in person in Dubai, on Saturday and Sunday. */
    static String trainer(String firstName, String... changes) {
        // Defaults go into a LinkedHashMap so that an override replaces its key in place and the
        // flattened order stays fixed; the map from Map.of alone is immutable and could not take
        // the changes.
        Map<String, String> profile = new LinkedHashMap<>(Map.of("first_name", firstName, "gender", "1", "country_id", "1",
                "city_id", "101", "sub_specialties", "[23]", "days", "[1,2]", "training_type", "[1,2]", "online_price", "40",
                "interview_price", "60"));
        // changes holds key/value pairs: ("city_id", "102") replaces the Dubai city, and a key not
        // among the defaults is added at the end. An odd count fails with an index error on the
        // last key.
        for (int i = 0; i < changes.length; i += 2)
            profile.put(changes[i], changes[i + 1]);
        // Flattened back into alternating keys and values for completedAccount, whose result is
        // returned; the tests pass it on as the trainer's authorization.
        List<String> fields = new ArrayList<>();
        profile.forEach((key, value) -> {
            fields.add(key);
            fields.add(value);
        });
        return completedAccount(true, uniqueEmail("trainer"), fields.toArray(new String[0]));
    }

    /**
     * Appends nanoTime modulo one billion in base 36, which is at most six characters: 123456789
     * gives prefix + "21i3v9". Tests search by this text, so rows left on the backend by earlier
     * runs rarely match.
     */
    static String uniqueName(String prefix) {
        return prefix + Long.toString(System.nanoTime() % 1_000_000_000L, 36);
    }

    static RecyclerView listOf(ContentActivity activity, int id) {
        return view(activity, id);
    }

    /**
     * Counts at least rows, not exactly, so an older and longer list also satisfies it. The final
     * layOut makes the RecyclerView create child views, which getChildAt and visibleTexts need.
     */
    static void waitForRows(ContentActivity activity, int id, int rows) {
        waitUntil(rows + " rows", () -> listOf(activity, id).getAdapter() != null
                && listOf(activity, id).getAdapter().getItemCount() >= rows);
        layOut(listOf(activity, id), 20000);
    }

    @Test
    public void traineeHomeShowsMostSearchedAndSuggestedTrainersAndSearchesFromIt() {
        // The trainer and the trainee share sub-specialty 52, and the unique name tells this
        // trainer's row apart among the suggestions.
        String name = uniqueName("Home");
        trainer(name, "sub_specialties", "[52]");
        String trainee = uniqueEmail("trainee");
        completedAccount(false, trainee, "sub_specialties", "[52]");
        ContentActivity activity = startApp();
        logIn(activity, trainee);
        waitForScreen(activity, StudentHomeScreenFragment.class);

        // Both home lists fill asynchronously, so each is waited on and laid out before its texts
        // are read.
        waitForRows(activity, R.id.recyclerMostSearchedAreas, 1);
        waitForRows(activity, R.id.recyclerRecommentedTrainers, 1);
        assertTrue(visibleTexts(view(activity, R.id.recyclerMostSearchedAreas)).contains("Mathematics"));
        // The expected row text is the first name followed by the last name Ali.
        assertTrue(visibleTexts(view(activity, R.id.recyclerRecommentedTrainers)).contains(name + " Ali"));

        // The online-training option followed by search lands on the trainers list with at least
        // one row.
        click(activity, R.id.online_training_LinearLayout_SearchForTrainingFragment_newPage);
        click(activity, R.id.search_Button_SearchForTrainingFragment_newPage);
        waitForScreen(activity, TrainersFragment.class);
        waitForRows(activity, R.id.trainers_RecyclerView_TrainersFragment, 1);

        // Back on the home screen, the webinar button opens the webinar search.
        navigate(activity, R.id.nav_home);
        waitForScreen(activity, StudentHomeScreenFragment.class);
        click(activity, R.id.ButtonWebinar);
        waitForScreen(activity, SearchWebinarFragment.class);
    }

    @Test
    public void traineeFiltersTrainersPagesThroughThemAndKeepsFavourites() {
        // 23 trainers carry the name: 19 in city 102, one with all the defaults, and three that
        // each differ from the defaults in one field that a later filter sets, so only the "Match"
        // trainer is expected to pass every filter.
        String name = uniqueName("Fil");
        for (int i = 0; i < 19; i++)
            trainer(name + "Page" + i, "city_id", "102");
        trainer(name + "Match");
        trainer(name + "Dear", "online_price", "300", "interview_price", "300");
        trainer(name + "Lady", "gender", "2");
        trainer(name + "Far", "country_id", "2", "city_id", "201");
        String trainee = uniqueEmail("trainee");
        // The trainee's authorization is kept so their user id can be read for the favourite
        // check.
        String authorization = completedAccount(false, trainee);
        ContentActivity activity = startApp();
        logIn(activity, trainee);
        // The training requests keep a page counter of their own: one empty page leaves it at 2.
        navigate(activity, R.id.nav_training_requests);
        waitForScreen(activity, TrainingRequestsFragment.class);
        // Recording starts only after this first page, so the requests screen's own load is not
        // among the recorded addresses.
        waitUntil("requests' first page", () -> TrainingRequestsFragment.getCurrentPage() == 2);
        List<HttpUrl> requests = recordRequests();
        // The name search is expected to show a first page of exactly 10 of the 23.
        searchTrainersByName(activity, name, 10);
        RecyclerView trainers = listOf(activity, R.id.trainers_RecyclerView_TrainersFragment);
        assertEquals(10, trainers.getAdapter().getItemCount());
        // The changes list is taken before scrolling, so it holds the changes the adapter
        // announces while the later pages arrive.
        List<String> changes = changesOf(trainers);
        // Each of the 60 steps scrolls 150 pixels (9000 in all) and advances the main looper by
        // two seconds, letting the next page load and be inserted before the next step.
        for (int i = 0; i < 60; i++) {
            trainers.scrollBy(0, 150);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle();
            idle();
        }
        // All 23 rows arrive as 10 + 10 + 3; the two expected change entries stand for the second
        // and third pages.
        assertEquals(23, trainers.getAdapter().getItemCount());
        assertTrue(changes.toString(), changes.containsAll(List.of("+10,10", "+20,3")));
        // Only requests that carry this search's teacher parameter are counted. Pages 1 to 3 bring
        // the rows, and the expected sequence also includes a request for page 4.
        List<String> pages = new ArrayList<>();
        for (HttpUrl request : requests)
            if (name.equals(request.queryParameter("teacher")))
                pages.add(request.queryParameter("page"));
        assertEquals(List.of("1", "2", "3", "4"), pages);

        // The filter screen reopens with the name typed earlier already filled in.
        click(activity, R.id.options_LinearLayout_TrainersFragment);
        waitForScreen(activity, SearchOfTrainersFragment.class);
        assertEquals(name, ((TextView) view(activity, R.id.trainer_name_EditText_SearchOfTrainerFragment)).getText().toString());
        click(activity, R.id.country_EditSpinner_SearchOfTrainerFragment);
        // The country picker is a dialog whose list loads asynchronously, so the test waits until
        // it holds more than one row.
        RecyclerView countries = ShadowDialog.getLatestDialog().findViewById(R.id.countryList);
        waitUntil("countries", () -> countries.getAdapter().getItemCount() > 1);
        clickRow(countries, "United Arab Emirates");
        // City, specialty and sub-specialty are picked in this order through their drop-downs.
        pick(view(activity, R.id.city_EditSpinner_SearchOfTrainerFragment), "Dubai");
        pick(view(activity, R.id.specialities_EditSpinner_SearchOfTrainerFragment), "Mathematics");
        pick(view(activity, R.id.sub_specialities_EditSpinner_SearchOfTrainerFragment), "Calculus");
        check(activity, R.id.male_CheckBox_SearchOfTrainerFragment);
        check(activity, R.id.online_CheckBox_SearchOfTrainerFragment);
        RecyclerView days = view(activity, R.id.days_RecyclerView_SearchOfTrainerFragment);
        waitUntil("days", () -> days.getAdapter().getItemCount() > 0);
        clickRow(days, "Saturday");
        ((CrystalRangeSeekbar) view(activity, R.id.average_price_bar_CrystalRangeSeekbar_SearchOfTrainerFragment))
                .setMinStartValue(30).setMaxStartValue(50).apply();
        // Searching sends every filter chosen above, including the 30 to 50 price range set on the
        // seek bar.
        click(activity, R.id.search_Button_SearchOfTrainerFragment);
        waitForScreen(activity, TrainersFragment.class);
        // waitForRows(1) is already met by the old unfiltered list, so the exact count of one is
        // polled, advancing the looper 100 ms each time until the filtered result replaces it.
        waitForRows(activity, R.id.trainers_RecyclerView_TrainersFragment, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("one trainer", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return listOf(activity, R.id.trainers_RecyclerView_TrainersFragment).getAdapter().getItemCount() == 1;
        });
        layOut(listOf(activity, R.id.trainers_RecyclerView_TrainersFragment), 20000);
        // After layout, child 0 is the only row.
        View row = listOf(activity, R.id.trainers_RecyclerView_TrainersFragment).getChildAt(0);
        assertTrue(visibleTexts(row).contains(name + "Match Ali"));

        // me is the signed-in trainee's id. searchwithfav reports favstatus for that user and the
        // Match trainer, which shows that the tap reached the backend.
        String me = server("GET", "api/profile/user", authorization).getAsJsonObject("user").get("id").getAsString();
        String favourite = "api/teachers/searchwithfav?user_id=" + me + "&teacher=" + name + "Match";
        // The first tap adds the favourite and the second, on the row as bound again, removes it.
        // Each is checked on the server, and the row shows "Favourite" in between.
        assertTrue(row.findViewById(R.id.layAddtoFavourite).performClick());
        waitUntil("favourite", () -> server("GET", favourite, null).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("favstatus").getAsString().equals("true"));
        waitUntil("favourite shown", () -> visibleTexts(listOf(activity, R.id.trainers_RecyclerView_TrainersFragment)).contains("Favourite"));
        assertTrue(listOf(activity, R.id.trainers_RecyclerView_TrainersFragment).getChildAt(0).findViewById(R.id.layAddtoFavourite).performClick());
        waitUntil("no favourite", () -> server("GET", favourite, null).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("favstatus").getAsString().equals("false"));

        // Re-editing the filters keeps the price range, and searching unchanged sends it again.
        click(activity, R.id.options_LinearLayout_TrainersFragment);
        waitForScreen(activity, SearchOfTrainersFragment.class);
        // The range shows as "30-50" on screen, while the request carries it as "30,50".
        assertEquals("30-50", ((TextView) view(activity, R.id.price_range_TextView_SearchOfTrainerFragment)).getText().toString());
        // Cleared so that get(0) is the search this click sends.
        requests.clear();
        click(activity, R.id.search_Button_SearchOfTrainerFragment);
        waitForScreen(activity, TrainersFragment.class);
        assertEquals("30,50", requests.get(0).queryParameter("price_range"));
    }

    @Test
    public void trainerSearchesAndBrowsesTrainees() {
        String name = uniqueName("Pupil");
        // Both trainees' first names contain name, so only the gender filter can keep the "Boy"
        // trainee out of the single expected row.
        completedAccount(false, uniqueEmail("trainee"), "first_name", name, "gender", "2");
        completedAccount(false, uniqueEmail("trainee"), "first_name", name + "Boy", "gender", "1");
        String trainerEmail = uniqueEmail("trainer");
        // The trainer account gets a full profile before it signs in.
        completedAccount(true, trainerEmail, "country_id", "1", "city_id", "101", "sub_specialties", "[23]",
                "days", "[1]", "training_type", "[1]", "online_price", "40");
        ContentActivity activity = startApp();
        logIn(activity, trainerEmail);
        navigate(activity, R.id.nav_students);
        waitForScreen(activity, StudentsFragment.class);
        waitForRows(activity, R.id.trainers_RecyclerView_TrainersFragment, 1);

        click(activity, R.id.options_LinearLayout_TrainersFragment);
        waitForScreen(activity, SearchOfStudentsFragment.class);
        type(activity, R.id.trainer_name_EditText_SearchOfStudentsFragment, name);
        check(activity, R.id.female_CheckBox_SearchOfStudentsFragment);
        click(activity, R.id.search_Button_SearchOfStudentsFragment);
        waitForScreen(activity, StudentsFragment.class);
        waitForRows(activity, R.id.trainers_RecyclerView_TrainersFragment, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // As above, the exact count of one is polled because the unfiltered list already had rows.
        waitUntil("one trainee", () -> listOf(activity, R.id.trainers_RecyclerView_TrainersFragment).getAdapter().getItemCount() == 1);
        layOut(listOf(activity, R.id.trainers_RecyclerView_TrainersFragment), 20000);
        assertTrue(visibleTexts(listOf(activity, R.id.trainers_RecyclerView_TrainersFragment)).contains(name + " Ali"));
    }

    private HalaProAPI realApi;

    /** From now on, the address of each request the app makes, in order. */
    private List<HttpUrl> recordRequests() {
        // The real API is kept so that each proxied call can be passed on to it and stopRecording
        // can restore it.
        realApi = ConstantsOfApp.halaProAPI;
        // Synchronized so that adds from API calls on any thread do not interleave with the test's
        // reads.
        List<HttpUrl> requests = Collections.synchronizedList(new ArrayList<>());
        ConstantsOfApp.halaProAPI = (HalaProAPI) Proxy.newProxyInstance(HalaProAPI.class.getClassLoader(),
                new Class<?>[]{HalaProAPI.class}, (proxy, method, arguments) -> {
                    // Every interface method is passed on to the real API. For a Retrofit Call
                    // result, request() builds the request without executing it, so the URL with
                    // its query parameters is recorded as soon as the app creates the call.
                    Object result = method.invoke(realApi, arguments);
                    if (result instanceof Call)
                        requests.add(((Call<?>) result).request().url());
                    return result;
                });
        return requests;
    }

    @After
    public void stopRecording() {
        // Only a test that recorded has a saved API; restoring it keeps the proxy from reaching
        // the next test through the static field.
        if (realApi != null)
            ConstantsOfApp.halaProAPI = realApi;
    }

    static void check(android.app.Activity activity, int id) {
        // A click toggles a check box or selects a radio button, and draining the looper lets its
        // listeners run.
        view(activity, id).performClick();
        idle();
    }

    static void layOut(View view, int height) {
        // Measured 1080 pixels wide exactly and up to height tall, so a RecyclerView binds as many
        // rows as fit; callers pass 20000 to get whole lists.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Taps the row of a list that shows the given text. */
    static void clickRow(RecyclerView list, String text) {
        // Lays the list out first so its rows exist as children; only rows that fit within 20000
        // pixels are searched.
        layOut(list, 20000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                View shown = withText(list.getChildAt(i), text);
                // The view showing exactly the text is tapped first. When it has no click handler,
                // performClick returns false and the whole row is tapped instead.
                if (!shown.performClick())
                    list.getChildAt(i).performClick();
                idle();
                return;
            }
        // The failure message lists the texts the rows do show.
        throw new AssertionError("no row " + text + " in " + visibleTexts(list));
    }

    private static View withText(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals text exactly, or
        // null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Opens an EditSpinner's drop-down and chooses the item showing the given text. */
    static void pick(EditSpinner spinner, String text) {
        // The items can load asynchronously, so the spinner is clicked on each poll until its
        // drop-down is showing.
        waitUntil("items of " + text, () -> {
            spinner.performClick();
            return spinner.getRootView() != null && dropDown(spinner) != null;
        });
        ListPopupWindow dropDown = dropDown(spinner);
        ListView list = dropDown.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item view is built from the adapter rather than read from the popup, so items
            // that are not laid out are also searched. The click passes the index as both position
            // and id.
            View item = list.getAdapter().getView(i, null, list);
            if (visibleTexts(item).contains(text)) {
                list.performItemClick(item, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static ListPopupWindow dropDown(EditSpinner spinner) {
        try {
            // EditSpinner keeps its popup in the private field dropDown, read here by reflection;
            // a popup that is not showing counts as none.
            java.lang.reflect.Field field = EditSpinner.class.getDeclaredField("dropDown");
            field.setAccessible(true);
            ListPopupWindow dropDown = (ListPopupWindow) field.get(spinner);
            return dropDown != null && dropDown.isShowing() ? dropDown : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void visitorSearchesFromTheHomeAndStaysAVisitor() {
        // A visitor enters from the account type screen without an account, and the first screen
        // is the trainers list.
        String name = uniqueName("Visit");
        trainer(name);
        ContentActivity activity = startApp();
        waitForScreen(activity, AccountTypeFragment.class);
        click(activity, R.id.visitor_Button_LoginRegisterActivity);
        waitForScreen(activity, TrainersFragment.class);
        navigate(activity, R.id.nav_home);
        waitForScreen(activity, StudentHomeScreenFragment.class);

        click(activity, R.id.search_Button_SearchForTrainingFragment_newPage);
        waitForScreen(activity, TrainersFragment.class);
        waitForRows(activity, R.id.trainers_RecyclerView_TrainersFragment, 1);
        // The visitor flag stays set after a search from the home screen, and the favourite
        // control is hidden on trainer rows.
        assertTrue(ContentActivity.isVisitor);
        assertEquals(View.GONE, listOf(activity, R.id.trainers_RecyclerView_TrainersFragment).getChildAt(0)
                .findViewById(R.id.layAddtoFavourite).getVisibility());

        // The drawer's search screen also leads to the trainers, still as a visitor.
        navigate(activity, R.id.nav_search);
        waitForScreen(activity, SearchForTrainingFragment.class);
        click(activity, R.id.search_Button_SearchForTrainingFragment);
        waitForScreen(activity, TrainersFragment.class);
        waitForRows(activity, R.id.trainers_RecyclerView_TrainersFragment, 1);
        assertTrue(ContentActivity.isVisitor);
    }

    /** From the drawer's search, through the filters, to the trainers whose name has the given text. */
    static void searchTrainersByName(ContentActivity activity, String name, int rows) {
        // Goes from the drawer's search to the list and through its options to the filter screen,
        // where only the name is typed; rows is the count that waitForRows needs.
        navigate(activity, R.id.nav_search);
        waitForScreen(activity, SearchForTrainingFragment.class);
        click(activity, R.id.search_Button_SearchForTrainingFragment);
        waitForScreen(activity, TrainersFragment.class);
        click(activity, R.id.options_LinearLayout_TrainersFragment);
        waitForScreen(activity, SearchOfTrainersFragment.class);
        type(activity, R.id.trainer_name_EditText_SearchOfTrainerFragment, name);
        click(activity, R.id.search_Button_SearchOfTrainerFragment);
        waitForScreen(activity, TrainersFragment.class);
        waitForRows(activity, R.id.trainers_RecyclerView_TrainersFragment, rows);
    }

    static void navigate(ContentActivity activity, int item) {
        // Calls the activity's drawer handler directly with the menu item, without opening the
        // drawer.
        activity.onNavigationItemSelected(((NavigationView) view(activity, R.id.navigation_NavigationView_ContentActivity))
                .getMenu().findItem(item));
        idle();
    }
}
