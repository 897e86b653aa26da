/*
 * Walks a newly registered trainer through every step of the profile wizard in the UI. Each step
 * is first shown to refuse missing or invalid input and is then given valid input. The steps are
 * child fragments of CompleteProfileFragment, which step and page find and wait for. A shadow
 * Geocoder replaces the platform's lookup, and image and file picks are answered with a tiny PNG
 * written to the cache. After the last step the app restarts into the trainer's home, and a login
 * through the API confirms the values the wizard saved.
 */
package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.CompleteProfileFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.PersonalDataFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.PlaceSettingsFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.AppointmentsAvailableFragment.AppointmentsAvailableFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.SpecialitiesFragment.SpecialitiesFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.TermsAndConditionsFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.TrainingSettingsFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.UploadVideoAndDocumentFragment;
import com.bravonia.halapro.UI.Fragment.DetermineAddressCoordinatesFragment;
import com.bravonia.halapro.UI.Fragment.ProfileFragment.ProfileFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The trainer's profile wizard, from the start to the trainer's home. */
public class ProfileWizardTest extends AppTestCase {

    @Test
    @Config(shadows = ProfileWizardTest.StreetGeocoder.class)
    @SuppressWarnings("unchecked")
    public void trainerCompletesTheWizard() throws Exception {
        // signedUp(true) gives an activated trainer with no completed profile, so logging in opens
        // the wizard at the personal data step with the registered first name filled in.
        String email = signedUp(true);
        ContentActivity activity = startApp();
        logIn(activity, email);
        step(activity, PersonalDataFragment.class);
        waitUntil("name", () -> "Omar".equals(text(activity, R.id.first_name_EditText_PersonalDataFragment)));
        // Next with no birth date sets the field's error to the empty-field string. String.valueOf
        // turns a null error into "null", so the assert fails with a message instead of a
        // NullPointerException.
        click(activity, R.id.next_Button_PersonalDataFragment);
        assertEquals(activity.getString(R.string.the_field_should_not_be_left_empty),
                String.valueOf(this.<TextView>view(activity, R.id.birth_date_TextView_PersonalDataFragment).getError()));

        click(activity, R.id.photo_CircleImageView_PersonalDataFragment);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(smallImage())));
        // pickDate takes a zero-based month, so 1990, 2, 5 shows as 1990-3-5, with no zero
        // padding.
        pickDate(activity, R.id.birth_date_TextView_PersonalDataFragment, 1990, 2, 5);
        assertEquals("1990-3-5", text(activity, R.id.birth_date_TextView_PersonalDataFragment));
        type(activity, R.id.brief_about_me_EditText_ApplyOfRequestFragment, "Swimming coach");
        click(activity, R.id.next_Button_PersonalDataFragment);
        // Next asks for the storage permissions; replying 0 for each of two entries grants them,
        // which lets the step save and move on.
        String[] storage = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(110, storage, new int[]{0, 0});

        // Place: the country from the server's list and its first city; the map shows no tiles here.
        step(activity, PlaceSettingsFragment.class);
        click(activity, R.id.country_EditSpinner_PlaceSettingsFragment);
        RecyclerView countries = ShadowDialog.getLatestDialog().findViewById(R.id.countryList);
        waitUntil("countries", () -> countries.getAdapter().getItemCount() > 0 && countries.getChildCount() > 0);
        row(countries, "Saudi Arabia").performClick();
        // Choosing Saudi Arabia fills in its first city, Dammam, which the server later stores as
        // city 203.
        waitUntil("city", () -> "Dammam".equals(text(activity, R.id.city_EditSpinner_PlaceSettingsFragment)));
        click(activity, R.id.next_Button_PlaceSettingsFragment);

        // Specialities: one sub-speciality is required.
        step(activity, SpecialitiesFragment.class);
        RecyclerView specialities = view(activity, R.id.specialities_RecyclerView_SpecialitiesFragment);
        waitUntil("specialities", () -> specialities.getChildCount() > 0);
        click(activity, R.id.next_Button_SpecialitiesFragment);
        // Next with nothing ticked only shows the toast and stays on the step; tapping the first
        // sub-item's name ticks one.
        assertEquals(activity.getString(R.string.you_must_choose_a_specialty), ShadowToast.getTextOfLatestToast());
        specialities.getChildAt(0).findViewById(R.id.txtSubItemName).performClick();
        click(activity, R.id.next_Button_SpecialitiesFragment);

        // Available days: at least one.
        step(activity, AppointmentsAvailableFragment.class);
        RecyclerView days = view(activity, R.id.appointments_available_RecyclerView_AppointmentsAvailableFragment);
        waitUntil("days", () -> days.getChildCount() > 0);
        click(activity, R.id.next_Button_AppointmentsAvailableFragment);
        // As with specialities, Next is refused until a day row is tapped.
        assertEquals(activity.getString(R.string.you_must_select_at_least_one_day), ShadowToast.getTextOfLatestToast());
        days.getChildAt(0).findViewById(R.id.day_Textview_Weekdays).performClick();
        click(activity, R.id.next_Button_AppointmentsAvailableFragment);

        // Training settings and prices: a price is required.
        step(activity, TrainingSettingsFragment.class);
        click(activity, R.id.next_Button_TrainingSettingsFragment);
        // With no price the toast names the hourly price. With online ticked, "." is caught as an
        // invalid number in the field's error, and 30 is later stored as online_price 30.0.
        assertEquals("Hourly price should not be empty", ShadowToast.getTextOfLatestToast());
        AppTestCase.<CompoundButton>view(activity, R.id.online_CheckBox_TrainingSettingsFragment).performClick();
        type(activity, R.id.hourly_online_price_EditText_TrainingSettingsFragment, ".");
        click(activity, R.id.next_Button_TrainingSettingsFragment);
        assertEquals("Invalid hourly online price", AppTestCase.<EditText>view(activity, R.id.hourly_online_price_EditText_TrainingSettingsFragment).getError().toString());
        type(activity, R.id.hourly_online_price_EditText_TrainingSettingsFragment, "30");
        click(activity, R.id.next_Button_TrainingSettingsFragment);

        // Qualification, experience and a document the server keeps.
        UploadVideoAndDocumentFragment upload = step(activity, UploadVideoAndDocumentFragment.class);
        Spinner qualification = view(activity, R.id.spinnerQualification);
        // Position 1 is selected below, so the adapter must hold more than one entry; before that,
        // Next with no qualification chosen raises the toast.
        waitUntil("qualifications", () -> qualification.getAdapter() != null && qualification.getAdapter().getCount() > 1);
        click(activity, R.id.BtnNext);
        assertEquals("Select Qualification", ShadowToast.getTextOfLatestToast());
        qualification.setSelection(1);
        type(activity, R.id.edtYearOfExperience, "5");
        type(activity, R.id.edtExperienceDescription, "Club coach");
        // The general file pick is answered with the same PNG, and its file name must appear as
        // the chosen file.
        click(activity, R.id.layGeneralFile);
        Intent document = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(document, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(smallImage())));
        assertEquals("photo.png", text(activity, R.id.txtGeneralFiles));
        click(activity, R.id.BtnNext);

        // Terms: approval is required; then the profile is completed and the trainer's home opens.
        step(activity, TermsAndConditionsFragment.class);
        click(activity, R.id.save_Button_TermsAndConditionsFragment);
        assertEquals("Accept Terms and Conditions", ShadowToast.getTextOfLatestToast());
        AppTestCase.<CompoundButton>view(activity, R.id.approve_terms_and_conditions_RadioButton_TermsAndConditionsFragment).performClick();
        click(activity, R.id.save_Button_TermsAndConditionsFragment);
        // Saving the terms finishes this activity. The next activity it started is built as the
        // new home and must show the profile.
        waitUntil("restart", () -> activity.isFinishing());
        ContentActivity home = Robolectric.buildActivity(ContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitForScreen(home, ProfileFragment.class);

        // A fresh API login returns the user record, so every field below is checked against what
        // the server stored, not what the app shows.
        JsonObject user = server("POST", "api/login", null, "username", email, "password", PASSWORD).getAsJsonObject("user");
        assertEquals(1, user.get("is_profile_completed").getAsInt());
        assertEquals("Swimming coach", user.get("description").getAsString());
        assertTrue(user.get("photo").getAsString().endsWith("photo.png"));
        assertEquals(203, user.get("city_id").getAsInt());
        assertEquals(1, user.get("is_online").getAsInt());
        assertEquals(30.0, user.get("online_price").getAsDouble(), 0.001);
        assertEquals(1, user.getAsJsonArray("days").size());
        assertEquals("5", user.get("experiences").getAsString());
        assertTrue(user.get("general_file").getAsString().endsWith("photo.png"));
    }

    /** The platform's geocoder, which needs a service that doesn't run here: it knows one street. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Every name resolves to the single point 24.71, 46.67, with the queried name as its
         * country; one address is returned whatever max is.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return List.of(address(24.71, 46.67, name));
        }

        /**
         * Returns the queried coordinates with Saudi Arabia as the country and the fixed street
         * line, as one address whatever max is.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return List.of(address(latitude, longitude, "Saudi Arabia"));
        }

        private static Address address(double latitude, double longitude, String country) {
            Address address = new Address(Locale.ENGLISH);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setAddressLine(0, "Olaya Street");
            address.setCountryName(country);
            return address;
        }
    }

    /** Waits for the wizard to show the given step as its one page. */
    static <T extends Fragment> T step(Activity activity, Class<T> type) {
        // The page must be present and resumed, and idle() then drains posted work so the caller
        // sees the step settled. The page is looked up again rather than reused from the wait.
        waitUntil(type.getSimpleName(), () -> page(activity, type) != null && page(activity, type).isResumed());
        idle();
        return page(activity, type);
    }

    /**
     * Returns null unless the current screen is an added CompleteProfileFragment, since
     * getChildFragmentManager throws on a fragment that isn't attached. Otherwise it returns the
     * first child fragment of the given type, or null.
     */
    private static <T extends Fragment> T page(Activity activity, Class<T> type) {
        Fragment host = screen(activity);
        if (!(host instanceof CompleteProfileFragment) || !host.isAdded())
            return null;
        return host.getChildFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /**
     * Searches only the rows the RecyclerView currently has as children. When none shows the text
     * it throws an AssertionError naming it, so a caller never gets null back.
     */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (visibleTexts(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    static String text(Activity activity, int id) {
        return AppTestCase.<TextView>view(activity, id).getText().toString();
    }

    /**
     * Writes an 8 by 8 ARGB PNG named photo.png into the app cache, replacing any earlier one; PNG
     * is lossless, so the quality of 100 has no effect. Tests check that stored server paths end
     * with this file name.
     */
    static File smallImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** An activated account whose profile is not completed yet. */
    static String signedUp(boolean trainer) {
        // Registers through the API with a mobile number of 5 followed by nanoTime modulo
        // 100,000,000; a nanoTime ending in 123456789 gives 5123456789. The type is 2 for a
        // trainer and 1 for a trainee.
        String email = uniqueEmail(trainer ? "trainer" : "trainee");
        server("POST", "api/register", null, "first_name", trainer ? "Omar" : "Sara", "last_name", "Ali", "email", email,
                "password", PASSWORD, "password_confirmation", PASSWORD, "mobile", "5" + System.nanoTime() % 100000000,
                "type", trainer ? "2" : "1");
        // The activation code comes from the test server's stub endpoint, and activation must
        // report status true before the email is returned.
        String code = server("GET", "stub/codes?email=" + email, null).get("activation_code").getAsString();
        assertTrue(server("GET", "api/activate/" + code, null).get("status").getAsBoolean());
        return email;
    }
}
