/*
 * Robolectric tests sign in a completed trainee and run the jobs reached from the drawer and the
 * settings screen. Each result is checked on the screen, in Hawk, on the server and in Firebase
 * presence. signedIn makes the account and waits for the trainee home, and drawer fires a visible
 * menu item and lets queued work run. Where a screen restarts ContentActivity, the test builds the
 * next started activity with Robolectric and carries on in it.
 */
package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.AboutUsFragment;
import com.bravonia.halapro.UI.Fragment.AccountSettingsFragment;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.ContactUsFragment;
import com.bravonia.halapro.UI.Fragment.LanguageCurrencyFragment;
import com.bravonia.halapro.UI.Fragment.ModifyPasswordFragment;
import com.bravonia.halapro.UI.Fragment.SettingsFragmentNew;
import com.bravonia.halapro.UI.Fragment.StudentHomePageFragment.StudentHomeScreenFragment;
import com.bravonia.halapro.UI.Fragment.UpdateProfileTrainerFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/**
 * The signed-in account jobs: change the password, account settings, language and currency, the
 * settings menu, about us, contact us and log out.
 */
public class AccountSettingsJobsTest extends AppTestCase {

    /** A trainee whose profile is complete, signed in through the login screen. */
    private static ContentActivity signedIn(String email) {
        // A completed profile makes the login end on the trainee home rather than the profile
        // wizard.
        completedAccount(false, email);
        ContentActivity activity = startApp();
        logIn(activity, email);
        waitForScreen(activity, StudentHomeScreenFragment.class);
        return activity;
    }

    private static void drawer(ContentActivity activity, int item) {
        NavigationView navigation = view(activity, R.id.navigation_NavigationView_ContentActivity);
        // The item must be visible before it is fired, so a hidden entry fails here; idle lets the
        // screen change finish before the caller waits.
        assertTrue(navigation.getMenu().findItem(item).isVisible());
        navigation.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void changePasswordAndAccountSettings() {
        String email = uniqueEmail("trainee");
        ContentActivity activity = signedIn(email);
        drawer(activity, R.id.nav_settings);
        waitForScreen(activity, SettingsFragmentNew.class);
        click(activity, R.id.layChangePassword);
        waitForScreen(activity, ModifyPasswordFragment.class);

        type(activity, R.id.edtCurrentPassword, PASSWORD);
        // A five-character new password gives the at-least-six-characters error on the field.
        type(activity, R.id.edtNewPassword, "short");
        click(activity, R.id.BtnChangePassword);
        assertEquals(activity.getString(R.string.the_password_must_be_at_least_6_characters),
                String.valueOf(this.<EditText>view(activity, R.id.edtNewPassword).getError()));
        type(activity, R.id.edtNewPassword, "changed1");
        type(activity, R.id.edtConfirmPassword, "changed1");
        click(activity, R.id.BtnChangePassword);
        waitUntil("changed", () -> activity.getString(R.string.password_updated_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // The change is confirmed by logging in on the server directly with the new password.
        assertTrue(server("POST", "api/login", null, "username", email, "password", "changed1").has("access_token"));

        // The back button here starts a new ContentActivity rather than staying in this one, so
        // the test builds that started activity and goes on in it.
        assertTrue(screen(activity).requireView().findViewById(R.id.imgBackButton).performClick());
        Intent back = shadowOf(activity).getNextStartedActivity();
        ContentActivity settings = Robolectric.buildActivity(ContentActivity.class, back).setup().get();
        waitForScreen(settings, SettingsFragmentNew.class);
        click(settings, R.id.layModifyInfo);
        waitForScreen(settings, UpdateProfileTrainerFragment.class);
        view(settings, R.id.category_profile_EditSpinner_UpdateProfileFragment).performClick();
        // Item 3 of the category spinner's popup opens AccountSettingsFragment, which is found
        // through its static field once it is resumed.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(3);
        waitUntil("account settings", () -> AccountSettingsFragment.accountSettingsFragment != null
                && AccountSettingsFragment.accountSettingsFragment.isResumed());
        Spinner codes = view(settings, R.id.code_Spinner_AccountSettingsFragment);
        // More than one country code must be loaded so that setSelection(1) picks a real second
        // entry.
        waitUntil("country codes", () -> codes.getAdapter().getCount() > 1);

        type(settings, R.id.new_password_EditText_AccountSettingsFragment, "another1");
        type(settings, R.id.confirm_new_password_EditText_AccountSettingsFragment, "another2");
        click(settings, R.id.save_Button_AccountSettingsFragment);
        assertNotNull(this.<EditText>view(settings, R.id.confirm_new_password_EditText_AccountSettingsFragment).getError());
        // The mismatched passwords leave an error on the confirmation; both are then blanked
        // before the next save.
        type(settings, R.id.new_password_EditText_AccountSettingsFragment, "");
        type(settings, R.id.confirm_new_password_EditText_AccountSettingsFragment, "");

        String newEmail = uniqueEmail("moved");
        type(settings, R.id.email_EditText_AccountSettingsFragment, newEmail);
        type(settings, R.id.mobile_number_EditText_AccountSettingsFragment, "5550001122");
        codes.setSelection(1);
        // The selected Country's id is what the server must store as nationality_id.
        int country = ((Country) codes.getSelectedItem()).getId();
        click(settings, R.id.save_Button_AccountSettingsFragment);
        waitUntil("saved", () -> settings.getString(R.string.your_information_has_been_successfully_updated).equals(ShadowToast.getTextOfLatestToast()));
        // The saved email, mobile and nationality are read back from the server's profile answer.
        JsonObject user = server("GET", "api/profile/user", ConstantsOfApp.GetAuthorizationToken()).getAsJsonObject("user");
        assertEquals(newEmail, user.get("email").getAsString());
        assertEquals("5550001122", user.get("mobile").getAsString());
        assertEquals(country, user.get("nationality_id").getAsInt());
    }

    @Test
    public void aboutContactLanguageCurrencyAndLogOut() {
        ContentActivity activity = signedIn(uniqueEmail("trainee"));
        int id = ConstantsOfApp.GetPerson().getId();

        drawer(activity, R.id.nav_about);
        waitForScreen(activity, AboutUsFragment.class);
        TextView about = view(activity, R.id.about_TextView_AboutUsFragment);
        waitUntil("about text", () -> about.getText().length() > 0);

        drawer(activity, R.id.nav_contact);
        waitForScreen(activity, ContactUsFragment.class);
        // An empty contact form is stopped at the name field; once the message is sent, the
        // subject field is emptied.
        click(activity, R.id.send_Button_CallUsFragment);
        assertNotNull(this.<EditText>view(activity, R.id.name_EditText_CallUsFragment).getError());
        type(activity, R.id.name_EditText_CallUsFragment, "Sami");
        type(activity, R.id.email_EditText_CallUsFragment, "sami@example.com");
        type(activity, R.id.subject_title_EditText_CallUsFragment, "Hours");
        type(activity, R.id.notes_EditText_CallUsFragment, "When are trainers available?");
        click(activity, R.id.send_Button_CallUsFragment);
        waitUntil("sent", () -> "Your message has been sent. Thank you.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", this.<EditText>view(activity, R.id.subject_title_EditText_CallUsFragment).getText().toString());

        drawer(activity, R.id.nav_settings);
        waitForScreen(activity, SettingsFragmentNew.class);
        click(activity, R.id.layLangAndCurrency);
        waitForScreen(activity, LanguageCurrencyFragment.class);
        // Changing only the currency stores AED in Hawk under DEFAULT_CURRENCY_KEY and keeps the
        // activity running, while choosing Arabic finishes it and starts a new one.
        click(activity, R.id.aed_CheckBox_SettingsFragment_layout);
        click(activity, R.id.save_Button_SettingsFragment);
        assertEquals(ConstantsOfApp.AED, Hawk.get(ConstantsOfApp.DEFAULT_CURRENCY_KEY));
        assertFalse(activity.isFinishing());
        click(activity, R.id.arabic_CheckBox_SettingsFragment_layout);
        click(activity, R.id.save_Button_SettingsFragment);
        assertTrue(activity.isFinishing());
        ContentActivity arabic = Robolectric.buildActivity(ContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The restarted activity opens on the language and currency screen with both stored
        // choices checked.
        waitForScreen(arabic, LanguageCurrencyFragment.class);
        assertEquals(ConstantsOfApp.AR, ConstantsOfApp.DEFAULT_LANGUAGE);
        assertTrue(this.<RadioButton>view(arabic, R.id.arabic_CheckBox_SettingsFragment).isChecked());
        assertTrue(this.<RadioButton>view(arabic, R.id.aed_CheckBox_SettingsFragment).isChecked());

        // The token is kept before logout so the server can be asked afterwards whether it still
        // answers with a user.
        String token = ConstantsOfApp.GetAuthorizationToken();
        // Presence is 1 while signed in and must drop to 0 after logout, with no stored person
        // left.
        assertEquals(1, isOnline(id));
        drawer(arabic, R.id.nav_logout);
        waitForScreen(arabic, AccountTypeFragment.class);
        assertNull(ConstantsOfApp.GetPerson());
        assertFalse(server("GET", "api/profile/user", token).has("user"));
        assertEquals(0, isOnline(id));
    }

    /**
     * Reads users/<id>/isOnline once from the Firebase Realtime Database and waits for the value.
     * A missing node leaves the reference null, so the wait does not end on it. The value comes
     * back as a Number and is narrowed to int.
     */
    private static int isOnline(int id) {
        AtomicReference<Object> online = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference().child("users").child(String.valueOf(id)).child("isOnline")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        online.set(snapshot.getValue());
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
        waitUntil("presence", () -> online.get() != null);
        return ((Number) online.get()).intValue();
    }
}
