/*
 * Exercises profile editing through the UI against the server. It covers a trainer's editor saving
 * its sections in place, picking a place on the map and switching between public and private; a
 * trainee editing her own data and photo; and a trainee opening a trainer found by search and
 * acting from that profile. Each test creates a completed account over the API, drives the screens
 * with helper clicks and waits, then reads the user back from the server to check what was stored.
 * The map and address lookup can't run here, so map taps are made by hand and the lookup runs
 * through reflection and a shadow geocoder.
 */
package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.PlaceSettingsFragment;
import com.bravonia.halapro.UI.Fragment.DetermineAddressCoordinatesFragment;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.UI.Fragment.ProfileFragment.ProfileFragment;
import com.bravonia.halapro.UI.Fragment.SubmitRequestFragment.SubmitRequestFragment;
import com.bravonia.halapro.UI.Fragment.TrainerRatingsFragment.TrainerRatingsFragment;
import com.bravonia.halapro.UI.Fragment.UpdateProfileTraineeFragment;
import com.bravonia.halapro.UI.Fragment.UpdateProfileTrainerFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.reginald.editspinner.EditSpinner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing one's own profile, public or private, and another's profile. */
public class ProfileJobsTest extends AppTestCase {

    @Test
    public void trainerSavesSectionsAndStaysInTheEditor() throws Exception {
        String email = uniqueEmail("trainer");
        // The account starts with one available day; the days section later adds a second, so the
        // server must end with two.
        String authorization = completedAccount(true, email, "days", "[1]", "country_id", "2", "city_id", "201");
        ContentActivity activity = trainerEditor(email);
        UpdateProfileTrainerFragment editor = waitForScreen(activity, UpdateProfileTrainerFragment.class);

        // Personal data in edit mode: Save keeps the editor open.
        waitUntil("personal", () -> activity.findViewById(R.id.next_Button_PersonalDataFragment) != null);
        // In the editor the section's next button reads Save, and saving must keep the editor as
        // the current screen rather than moving to another section.
        assertEquals(activity.getString(R.string.save), text(activity, R.id.next_Button_PersonalDataFragment));
        type(activity, R.id.first_name_EditText_PersonalDataFragment, "Omran");
        pickDate(activity, R.id.birth_date_TextView_PersonalDataFragment, 1988, 0, 2);
        // Opened again on that date, the picker still offers the days after it.
        pickDate(activity, R.id.birth_date_TextView_PersonalDataFragment, 1989, 0, 2);
        type(activity, R.id.brief_about_me_EditText_ApplyOfRequestFragment, "Coach");
        // The birth date is picked twice before saving, so the value saved is the second date
        // picked.
        click(activity, R.id.next_Button_PersonalDataFragment);
        waitUntil("saved", () -> activity.getString(R.string.your_information_has_been_successfully_updated)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The same fragment instance must still be on screen, which shows the save did not reload
        // the editor.
        assertEquals(editor, screen(activity));

        // The available days section, chosen from the categories as the drop-down does.
        choose(view(activity, R.id.category_profile_EditSpinner_UpdateProfileFragment), 2);
        // Position 2 of the category drop-down opens the days section. The wait needs at least two
        // day rows because the row at index 1 is tapped next.
        waitUntil("days", () -> activity.findViewById(R.id.appointments_available_RecyclerView_AppointmentsAvailableFragment) != null
                && AppTestCase.<RecyclerView>view(activity, R.id.appointments_available_RecyclerView_AppointmentsAvailableFragment).getChildCount() > 1);
        assertEquals(activity.getString(R.string.save), text(activity, R.id.next_Button_AppointmentsAvailableFragment));
        // The reset clears the success toast from the personal data save, so the wait below can
        // only be met by this save's toast. Waiting for any toast and then asserting its text
        // makes an error toast fail at once instead of timing out.
        ShadowToast.reset();
        AppTestCase.<RecyclerView>view(activity, R.id.appointments_available_RecyclerView_AppointmentsAvailableFragment)
                .getChildAt(1).findViewById(R.id.day_Textview_Weekdays).performClick();
        click(activity, R.id.next_Button_AppointmentsAvailableFragment);
        waitUntil("saved", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.your_information_has_been_successfully_updated), ShadowToast.getTextOfLatestToast());
        assertEquals(editor, screen(activity));

        JsonObject user = server("GET", "api/profile/user", authorization).getAsJsonObject("user");
        assertEquals("Omran", user.get("first_name").getAsString());
        // Two days: the one the account was made with plus the row tapped above.
        assertEquals(2, user.getAsJsonArray("days").size());
    }

    @Test
    @Config(shadows = ProfileWizardTest.StreetGeocoder.class)
    @SuppressWarnings("unchecked")
    public void trainerPicksThePlaceOnTheMapInTheEditor() throws Exception {
        String email = uniqueEmail("trainer");
        // Made with country 1 and city 101, which the place section shows as Dubai. After Saudi
        // Arabia is picked the server must store country 2 and city 203.
        String authorization = completedAccount(true, email, "days", "[1]", "country_id", "1", "city_id", "101");
        ContentActivity activity = trainerEditor(email);
        DetermineAddressCoordinatesFragment pick = openMapPick(activity);
        // The marker the renderer would place at the tapped point, and its address lookup.
        DetermineAddressCoordinatesFragment.setMapLocation(new MarkerOptions().position(new LatLng(26.43, 50.1)));
        // The address task is reached by its binary name and made accessible. It is built with the
        // pick fragment and the tapped latitude and longitude, then executed, and StreetGeocoder
        // answers it with its single street line.
        Constructor<?> lookup = Class.forName(DetermineAddressCoordinatesFragment.class.getName() + "$GetAddressTask")
                .getDeclaredConstructor(DetermineAddressCoordinatesFragment.class, double.class, double.class);
        lookup.setAccessible(true);
        ((AsyncTask<Void, Void, String>) lookup.newInstance(pick, 26.43, 50.1)).execute();
        waitUntil("address", () -> text(activity, R.id.address_TextView_DetermineAddressCoordinatesFragment).startsWith("Olaya Street"));
        // Selecting the location leaves the pick screen and returns to the editor rather than to
        // the wizard.
        click(activity, R.id.select_location_Button_DetermineAddressCoordinatesFragment);

        // Back in the editor's place section with the chosen point; Save keeps the editor open.
        waitForScreen(activity, UpdateProfileTrainerFragment.class);
        waitUntil("place again", () -> activity.findViewById(R.id.next_Button_PlaceSettingsFragment) != null);
        // The place marker must hold the tapped latitude within 0.001, and the city must still
        // show Dammam from the country picked in openMapPick.
        assertEquals(26.43, PlaceSettingsFragment.getPlaceMarker().getPosition().latitude, 0.001);
        assertEquals("Dammam", text(activity, R.id.city_EditSpinner_PlaceSettingsFragment));
        // Cleared so the wait below can only be met by the toast this save raises.
        ShadowToast.reset();
        click(activity, R.id.next_Button_PlaceSettingsFragment);
        waitUntil("saved", () -> activity.getString(R.string.your_information_has_been_successfully_updated)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(activity) instanceof UpdateProfileTrainerFragment);
        JsonObject user = server("GET", "api/profile/user", authorization).getAsJsonObject("user");
        // The stored country and city must now be the picked pair, 2 and 203, in place of the
        // account's starting 1 and 101.
        assertEquals(2, user.get("country_id").getAsInt());
        assertEquals(203, user.get("city_id").getAsInt());
    }

    /** Opens the editor's place section, picks Saudi Arabia and opens the map pick screen on its marker. */
    private static DetermineAddressCoordinatesFragment openMapPick(ContentActivity activity) throws Exception {
        // Position 1 of the category drop-down opens the place section. Waiting for Dubai makes
        // sure the saved city has loaded before the country changes, so the Dammam wait below
        // cannot pass on values still loading.
        choose(view(activity, R.id.category_profile_EditSpinner_UpdateProfileFragment), 1);
        waitUntil("place", () -> activity.findViewById(R.id.next_Button_PlaceSettingsFragment) != null
                && "Dubai".equals(text(activity, R.id.city_EditSpinner_PlaceSettingsFragment)));
        click(activity, R.id.country_EditSpinner_PlaceSettingsFragment);
        // The country picker is the latest dialog. Its list needs both adapter items and laid-out
        // children before a row can be found by its text.
        RecyclerView countries = ShadowDialog.getLatestDialog().findViewById(R.id.countryList);
        waitUntil("countries", () -> countries.getAdapter().getItemCount() > 0 && countries.getChildCount() > 0);
        ProfileWizardTest.row(countries, "Saudi Arabia").performClick();
        waitUntil("city", () -> "Dammam".equals(text(activity, R.id.city_EditSpinner_PlaceSettingsFragment)));

        // The map tap, which the renderer would give: the pick screen opens on the place's marker.
        DetermineAddressCoordinatesFragment.setMapLocation(PlaceSettingsFragment.getPlaceMarker());
        // The pick screen is loaded directly instead of through a map tap, so the chosen country
        // and city are copied into its static fields first.
        DetermineAddressCoordinatesFragment.setCountrySelected(PlaceSettingsFragment.getCountrySelected());
        DetermineAddressCoordinatesFragment.setCitySelected(PlaceSettingsFragment.getCitySelected());
        activity.LoadFragment(DetermineAddressCoordinatesFragment.newInstance(), false);
        DetermineAddressCoordinatesFragment pick = waitForScreen(activity, DetermineAddressCoordinatesFragment.class);
        // Answers the permission request the pick screen made on opening, with 0
        // (PackageManager.PERMISSION_GRANTED) for each of two entries.
        activity.onRequestPermissionsResult(100, shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        return pick;
    }

    @Test
    @Config(shadows = ProfileWizardTest.StreetGeocoder.class)
    public void trainerSelectsThePlaceBeforeItsAddressIsFound() throws Exception {
        String email = uniqueEmail("trainer");
        completedAccount(true, email, "days", "[1]", "country_id", "1", "city_id", "101");
        ContentActivity activity = trainerEditor(email);
        openMapPick(activity);
        // Selecting right after the pick screen opens, with no address lookup run, must still
        // return to the editor's place section.
        click(activity, R.id.select_location_Button_DetermineAddressCoordinatesFragment);
        waitForScreen(activity, UpdateProfileTrainerFragment.class);
        waitUntil("place again", () -> activity.findViewById(R.id.next_Button_PlaceSettingsFragment) != null);
    }

    @Test
    public void traineeEditsProfileWithPhotoAndKeepsTheNationality() throws Exception {
        String email = uniqueEmail("trainee");
        // The nationality and country ids differ, so the preselected code can be tied to one of
        // them. After the save the server must still hold nationality 3.
        String authorization = completedAccount(false, email, "country_id", "2", "city_id", "201", "nationality_id", "3");
        ContentActivity activity = startApp();
        logIn(activity, email);
        SearchJobsTest.navigate(activity, R.id.nav_profile);
        waitForScreen(activity, UpdateProfileTraineeFragment.class);
        // The person's nationality (not the country of residence) is preselected once the codes arrive.
        Spinner code = view(activity, R.id.code_Spinner_EditMyProfileFragment);
        // The country codes arrive after the screen opens, so the wait needs both a selected item
        // and the expected code on it.
        waitUntil("code", () -> code.getSelectedItem() != null && "+20".equals(((Country) code.getSelectedItem()).getCode()));

        // A malformed email is refused with the error toast below; the valid email is typed back
        // before the real save.
        type(activity, R.id.email_EditText_EditMyProfileFragment, "not-an-email");
        click(activity, R.id.edit_Button_EditMyProfileFragment);
        waitUntil("refused", () -> ("Error: The email must be a valid email address.").equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.email_EditText_EditMyProfileFragment, email);
        type(activity, R.id.first_name_EditText_EditMyProfileFragment, "Salma");
        // Tapping the photo starts an ACTION_PICK activity for a result. Answering it with the
        // cached PNG must show the edit badge over the photo.
        click(activity, R.id.photo_CircleImageView_EditMyProfileFragment);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ProfileWizardTest.smallImage())));
        assertEquals(View.VISIBLE, view(activity, R.id.photo_edit_ImageView_EditMyProfileFragment).getVisibility());
        click(activity, R.id.edit_Button_EditMyProfileFragment);
        // With a new photo, saving first asks for permissions. Answering with 0 for each entry
        // lets the save go on, and only then does the success toast appear.
        activity.onRequestPermissionsResult(130, shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        waitUntil("saved", () -> activity.getString(R.string.your_information_has_been_successfully_updated)
                .equals(ShadowToast.getTextOfLatestToast()));

        JsonObject user = server("GET", "api/profile/user", authorization).getAsJsonObject("user");
        assertEquals("Salma", user.get("first_name").getAsString());
        assertEquals(email, user.get("email").getAsString());
        assertEquals(3, user.get("nationality_id").getAsInt());
        assertEquals(2, user.get("country_id").getAsInt());
        // The stored photo path keeps the uploaded file's name, photo.png from smallImage.
        assertTrue(user.get("photo").getAsString().endsWith("photo.png"));
    }

    @Test
    public void trainerMakesTheProfilePrivateAndPublicAgain() throws Exception {
        String email = uniqueEmail("trainer");
        String authorization = completedAccount(true, email, "days", "[1]", "country_id", "1", "city_id", "101");
        ContentActivity activity = trainerEditor(email);
        // Position 5 of the category drop-down opens the profile visibility section; the account
        // starts public, so Yes must already be checked.
        choose(view(activity, R.id.category_profile_EditSpinner_UpdateProfileFragment), 5);
        waitUntil("view profile", () -> activity.findViewById(R.id.save_Button_ViewProfileFragment) != null);
        assertTrue(AppTestCase.<CompoundButton>view(activity, R.id.yes_RadioButton_ViewProfileFragment).isChecked());

        SearchJobsTest.check(activity, R.id.no_RadioButton_ViewProfileFragment);
        click(activity, R.id.save_Button_ViewProfileFragment);
        // Each save is confirmed by polling the server's is_public flag, 0 for private and 1 for
        // public, rather than waiting for a toast.
        waitUntil("private", () -> server("GET", "api/profile/user", authorization).getAsJsonObject("user").get("is_public").getAsInt() == 0);
        SearchJobsTest.check(activity, R.id.yes_RadioButton_ViewProfileFragment);
        click(activity, R.id.save_Button_ViewProfileFragment);
        waitUntil("public", () -> server("GET", "api/profile/user", authorization).getAsJsonObject("user").get("is_public").getAsInt() == 1);
    }

    @Test
    public void traineeViewsATrainersProfileAndActsFromIt() {
        String name = SearchJobsTest.uniqueName("Prof");
        String trainer = SearchJobsTest.trainer(name);
        int id = server("GET", "api/profile/user", trainer).getAsJsonObject("user").get("id").getAsInt();
        // What the trainer's app left in the chat database when last used.
        DatabaseReference seen = FirebaseDatabase.getInstance().getReference().child("users").child(String.valueOf(id));
        // The trainer's name and a lastSeen of 1,000,000 go under users/<id> in the Firebase
        // database. The profile screen must show that name and a last-seen line starting with the
        // last_seen string.
        seen.child("fullName").setValue(name + " Ali");
        seen.child("lastSeen").setValue(1_000_000L);
        String email = uniqueEmail("trainee");
        completedAccount(false, email);
        ContentActivity activity = startApp();
        logIn(activity, email);
        // The search uses a unique name and expects one result, so the first child of the list is
        // this trainer.
        SearchJobsTest.searchTrainersByName(activity, name, 1);
        SearchJobsTest.listOf(activity, R.id.trainers_RecyclerView_TrainersFragment).getChildAt(0).performClick();
        idle();

        waitForScreen(activity, ProfileFragment.class);
        RecyclerView specialities = view(activity, R.id.specialities_profile_RecyclerView_ProfileFragment);
        waitUntil("profile", () -> (name + " Ali").equals(text(activity, R.id.name_TextView_ProfileFragment))
                && specialities.getAdapter().getItemCount() > 0
                && text(activity, R.id.lastSeen_TextView_ProfileFragment).startsWith(activity.getString(R.string.last_seen)));
        SearchJobsTest.layOut(specialities, 2000);
        // The assertion message carries the texts that were visible, so a failure shows what the
        // list held instead of just false.
        assertTrue(visibleTexts(specialities).toString(), visibleTexts(specialities).contains("Calculus"));
        // The edit button stays hidden on another user's profile.
        assertEquals(View.GONE, view(activity, R.id.edit_profile_FloatingActionButton_ProfileFragment).getVisibility());

        click(activity, R.id.shareToMail_ImageView_ProfileFragment);
        // The share goes out through a chooser, whose wrapped intent is read from EXTRA_INTENT.
        // Its text must end with the trainer's id as the last path segment.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/" + id));

        // Ratings, the request form and the chat are each opened in turn; after the first two,
        // going back must return to the same profile screen.
        click(activity, R.id.layRating);
        waitForScreen(activity, TrainerRatingsFragment.class);
        activity.onBackPressed();
        waitForScreen(activity, ProfileFragment.class);
        click(activity, R.id.selection_of_trainer_Button_ProfileFragment);
        waitForScreen(activity, SubmitRequestFragment.class);
        activity.onBackPressed();
        waitForScreen(activity, ProfileFragment.class);
        click(activity, R.id.continue_with_the_trainer_Button_ProfileFragment);
        waitForScreen(activity, MessagesFragment.class);
    }

    /** What picking an entry of the EditSpinner's drop-down does. */
    static void choose(EditSpinner spinner, int position) throws Exception {
        // The EditSpinner keeps its item listener in a private field, which is read by reflection.
        // The listener is called with a null parent and view and the position as both position and
        // id, so it must not touch those null arguments. idle() then runs the section change it
        // triggers.
        Field listener = EditSpinner.class.getDeclaredField("onItemClickListener");
        listener.setAccessible(true);
        ((AdapterView.OnItemClickListener) listener.get(spinner)).onItemClick(null, null, position, position);
        idle();
    }

    /**
     * Returns the text of the TextView, or of any subclass such as EditText, with this id; it
     * throws if no view has the id.
     */
    static String text(android.app.Activity activity, int id) {
        return AppTestCase.<TextView>view(activity, id).getText().toString();
    }

    /** A completed trainer signs in and opens the profile editor from the profile. */
    private static ContentActivity trainerEditor(String email) {
        // Logging in lands a completed trainer on his profile, and the edit button there opens the
        // trainer editor; the returned activity is already showing it.
        ContentActivity activity = startApp();
        logIn(activity, email);
        waitForScreen(activity, ProfileFragment.class);
        click(activity, R.id.edit_profile_FloatingActionButton_ProfileFragment);
        waitForScreen(activity, UpdateProfileTrainerFragment.class);
        return activity;
    }
}
