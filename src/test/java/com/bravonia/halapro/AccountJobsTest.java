/*
 * Robolectric tests run ContentActivity from its first screen through the account jobs, against a
 * server reached by the inherited server helper. Each test makes its accounts on the server,
 * starts the app with startApp, moves between screens by clicking view ids and waiting for a
 * fragment class, and checks the stored person, Hawk values, the latest toast and the server's own
 * answers. The stub/codes call reads the activation and reset codes the server issued, so a test
 * can type the code a user would get. Unique emails keep each test's accounts apart.
 */
package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.LinkedIn.Data.LinkedInUserDetails;
import com.bravonia.halapro.LinkedIn.LinkedInLoginActivity;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.SplashActivity;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.ActivateAccountFragment;
import com.bravonia.halapro.UI.Fragment.ChangePasswordWithForgetCodeFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.CompleteProfileFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.TermsAndConditionsFragment;
import com.bravonia.halapro.UI.Fragment.ForgetPasswordFragment;
import com.bravonia.halapro.UI.Fragment.LoginFragment;
import com.bravonia.halapro.UI.Fragment.LoginRegisterFragment;
import com.bravonia.halapro.UI.Fragment.RegisterFragment;
import com.bravonia.halapro.UI.Fragment.StudentHomePageFragment.StudentHomeScreenFragment;
import com.bravonia.halapro.UI.Fragment.TrainersFragment.TrainersFragment;
import com.facebook.FacebookActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs from the start: account type and language, sign-in by email, Facebook and
 * LinkedIn, registration with terms, activation, and the forgotten password.
 */
public class AccountJobsTest extends AppTestCase {

    /** An account the way the server makes one, its profile not completed: registered, and activated unless told not to. */
    private static String account(int type, boolean activated) {
        // Type 2 gets a trainer email and any other type a trainee email; the type itself goes to
        // the server as given.
        String email = uniqueEmail(type == 2 ? "trainer" : "trainee");
        // The mobile is the nano time modulo ten billion, at most ten digits, so each account gets
        // its own number: a nano time of 123456789012345 gives 6789012345.
        server("POST", "api/register", null, "first_name", "Sami", "last_name", "Haddad", "email", email,
                "password", PASSWORD, "password_confirmation", PASSWORD, "mobile", String.valueOf(System.nanoTime() % 10_000_000_000L),
                "type", String.valueOf(type), "nationality_id", "1");
        // Activation reads the code the server stored for this email and calls the activate
        // address with it.
        if (activated)
            server("GET", "api/activate/" + codes(email).get("activation_code").getAsString(), null);
        return email;
    }

    private static JsonObject codes(String email) {
        // Returns the server's record of codes for the email; the tests read its activation_code
        // and reset_code fields.
        return server("GET", "stub/codes?email=" + email, null);
    }

    /** From the account-type screen to the login screen, then signs in. */
    private static void signIn(ContentActivity activity, String email, String password) {
        waitForScreen(activity, AccountTypeFragment.class);
        // txtLoginNow leads from the account type screen to login, where the navigation arrow
        // submits the typed email and password.
        click(activity, R.id.txtLoginNow);
        waitForScreen(activity, LoginFragment.class);
        type(activity, R.id.email_EditText_LoginFragment, email);
        type(activity, R.id.password_EditText_LoginFragment, password);
        click(activity, R.id.ImageNavigationArrow);
    }

    @Test
    public void accountTypeLanguageAndEntrySlider() {
        ContentActivity activity = startApp();
        waitForScreen(activity, AccountTypeFragment.class);

        // The visitor button opens the trainers list and sets the static isVisitor flag; back then
        // returns to the account type screen.
        click(activity, R.id.visitor_Button_LoginRegisterActivity);
        waitForScreen(activity, TrainersFragment.class);
        assertTrue(ContentActivity.isVisitor);
        activity.onBackPressed();
        waitForScreen(activity, AccountTypeFragment.class);

        // Choosing Arabic stores the language in Hawk, finishes this activity and starts
        // SplashActivity, so a fresh startApp is needed to see the Arabic screens.
        click(activity, R.id.arLang_CardView_AccountTypeActivity);
        assertEquals(ConstantsOfApp.AR, Hawk.get("defaultLanguage"));
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ContentActivity arabic = startApp();
        waitForScreen(arabic, AccountTypeFragment.class);
        assertEquals(ConstantsOfApp.AR, ConstantsOfApp.DEFAULT_LANGUAGE);
        // In Arabic the navigation arrow is turned 180 degrees and the drawer is laid out right to
        // left.
        assertEquals(180f, view(arabic, R.id.ImageNavigationArrow).getRotation(), 0f);
        assertEquals(View.LAYOUT_DIRECTION_RTL, view(arabic, R.id.drawer_DrawerLayout_ContentActivity).getLayoutDirection());

        // Picking trainer stores isTrainer as true in Hawk, and for a trainer the register screen
        // hides the accept-conditions row.
        click(arabic, R.id.trainer_LinearLayout_AccountTypeActivity);
        assertEquals(true, Hawk.get("isTrainer"));
        click(arabic, R.id.ImageNavigationArrow);
        waitForScreen(arabic, LoginRegisterFragment.class);
        click(arabic, R.id.register_Button_LoginRegisterActivity);
        waitForScreen(arabic, RegisterFragment.class);
        assertEquals(View.GONE, view(arabic, R.id.i_accept_conditions_LinearLayout_RegisterNewAccountFragment).getVisibility());
        arabic.onBackPressed();
        waitForScreen(arabic, LoginRegisterFragment.class);
        click(arabic, R.id.login_Button_LoginRegisterActivity);
        waitForScreen(arabic, LoginFragment.class);
    }

    @Test
    public void arabicShowsTheAccountTypeScreenAndTheTraineesHomeInArabic() {
        // A completed trainee is needed so that the login lands on the trainee home screen and not
        // on the profile wizard.
        String email = uniqueEmail("trainee");
        completedAccount(false, email);
        ContentActivity activity = startApp();
        waitForScreen(activity, AccountTypeFragment.class);
        click(activity, R.id.arLang_CardView_AccountTypeActivity);
        ContentActivity arabic = startApp();
        waitForScreen(arabic, AccountTypeFragment.class);
        // Each screen is checked by the texts visible under the decor view, so the strings must
        // come from the Arabic resources after the restart.
        assertTrue(visibleTexts(arabic.getWindow().getDecorView()).containsAll(List.of(
                "اختر نوع حسابك", "مدرب", "متدرب", "لديك حساب بالفعل؟ سجّل الدخول", "المتابعة كزائر")));

        logIn(arabic, email);
        waitForScreen(arabic, StudentHomeScreenFragment.class);
        assertTrue(visibleTexts(arabic.getWindow().getDecorView()).containsAll(List.of(
                "نوع التدريب", "عبر الإنترنت", "حضوري", "بحث", "المجالات الأكثر بحثًا", "مدربون موصى بهم")));
    }

    @Test
    public void logInWithEmailAndPassword() {
        String email = uniqueEmail("trainee");
        completedAccount(false, email);
        ContentActivity activity = startApp();
        // An empty password is refused with a field error on the screen.
        signIn(activity, email, "");
        assertNotNull(this.<EditText>view(activity, R.id.password_EditText_LoginFragment).getError());
        type(activity, R.id.password_EditText_LoginFragment, "wrong-password");
        click(activity, R.id.ImageNavigationArrow);
        // A wrong password gets the server's refusal as a toast, and no person is stored.
        waitUntil("refusal", () -> "Invalid Username / Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ConstantsOfApp.GetPerson());

        type(activity, R.id.password_EditText_LoginFragment, PASSWORD);
        click(activity, R.id.ImageNavigationArrow);
        waitForScreen(activity, StudentHomeScreenFragment.class);
        // The stored token must work against the server, whose profile answer carries the
        // signed-in email, and the drawer then offers log out.
        JsonObject user = server("GET", "api/profile/user", ConstantsOfApp.GetAuthorizationToken()).getAsJsonObject("user");
        assertEquals(email, user.get("email").getAsString());
        NavigationView drawer = view(activity, R.id.navigation_NavigationView_ContentActivity);
        assertTrue(drawer.getMenu().findItem(R.id.nav_logout).isVisible());
    }

    @Test
    public void inactiveAccountGoesToActivation() {
        // Type 1 without activation gives an inactive trainee; its first code is kept to compare
        // later.
        String email = account(1, false);
        String registered = codes(email).get("activation_code").getAsString();
        ContentActivity activity = startApp();
        signIn(activity, email, PASSWORD);
        waitForScreen(activity, ActivateAccountFragment.class);
        assertEquals(email, ConstantsOfApp.GetPerson().getEmail());
        // Opening the activation screen has the server issue a new code, so the stored code must
        // come to differ from the one made at registration.
        waitUntil("a code sent on opening", () -> !registered.equals(codes(email).get("activation_code").getAsString()));
    }

    @Test
    public void facebookSignInFromTheSdkCallbackOn() throws Exception {
        ContentActivity activity = startApp();
        waitForScreen(activity, AccountTypeFragment.class);
        click(activity, R.id.trainee_LinearLayout_AccountTypeActivity);
        click(activity, R.id.txtLoginNow);
        LoginFragment login = waitForScreen(activity, LoginFragment.class);

        // The SDK opens its sign-in page, which can't be reached here: the person closes it.
        click(activity, R.id.imgFbLogin);
        // The Facebook button starts the SDK's FacebookActivity, and a cancelled result leaves the
        // login screen in place with no person stored.
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), signIn.getComponent().getClassName());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(ConstantsOfApp.GetPerson());
        assertTrue(screen(activity) instanceof LoginFragment);

        // What the Graph answer's callback leaves: the person it read, then socialMediaLogin.
        String email = uniqueEmail("facebook");
        Person person = new Person();
        person.setFirstName("Lina");
        person.setLastName("Aziz");
        person.setSocial_media_id("fb-" + System.nanoTime());
        person.setSocial_media_type("facebook");
        // The field is private, so it is made accessible before the person is set on the login
        // fragment.
        Field field = LoginFragment.class.getDeclaredField("person");
        field.setAccessible(true);
        field.set(login, person);
        login.socialMediaLogin(email);

        // A new social account has no completed profile, so it lands on the profile wizard;
        // isSocialMediaLogin is kept in Hawk as the string true.
        waitForScreen(activity, CompleteProfileFragment.class);
        assertEquals(email, ConstantsOfApp.GetPerson().getEmail());
        assertEquals("true", Hawk.get("isSocialMediaLogin"));
        JsonObject user = server("GET", "api/profile/user", ConstantsOfApp.GetAuthorizationToken()).getAsJsonObject("user");
        assertEquals(email, user.get("email").getAsString());
    }

    @Test
    public void linkedInSignIn() {
        ContentActivity activity = startApp();
        waitForScreen(activity, AccountTypeFragment.class);
        click(activity, R.id.txtLoginNow);
        waitForScreen(activity, LoginFragment.class);

        click(activity, R.id.imgLinkedinLogin);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkedInLoginActivity.class.getName(), signIn.getComponent().getClassName());
        LinkedInLoginActivity linkedIn = Robolectric.buildActivity(LinkedInLoginActivity.class, signIn).setup().get();
        // The web view must have loaded the OAuth authorisation address asking for a code, and the
        // assertion message shows the address that was loaded.
        String page = shadowOf((android.webkit.WebView) linkedIn.findViewById(R.id.linkedin_WebView_LinkedInLoginActivity)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://www.linkedin.com/oauth/v2/authorization?response_type=code&client_id="));
        // The authorisation page can't be reached here: back closes the sign-in unanswered.
        linkedIn.onBackPressed();
        assertTrue(linkedIn.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(linkedIn).getResultCode());
        // The two activities are built apart, so the cancelled result is handed to the login
        // screen by the test, and no person may be stored after it.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(ConstantsOfApp.GetPerson());

        click(activity, R.id.imgLinkedinLogin);
        signIn = shadowOf(activity).getNextStartedActivity();
        // What the activity answers once LinkedIn has given the member's details.
        String email = uniqueEmail("linkedin");
        // The result carries LinkedInUserDetails under the activity's key, and RESULT_OK with it
        // signs the user in and opens the profile wizard.
        Intent details = new Intent().putExtra(LinkedInLoginActivity.KEY_LINKEDIN_DETAIL_DATA,
                new LinkedInUserDetails("li-" + System.nanoTime(), "Omar", "Nasser", "", email));
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, details);
        waitForScreen(activity, CompleteProfileFragment.class);
        assertEquals(email, ConstantsOfApp.GetPerson().getEmail());
        assertEquals("true", Hawk.get("isSocialMediaLogin"));
    }

    /** From the account type screen: trainee, register, then the terms the register screen links to. */
    private static TermsAndConditionsFragment termsOfATraineeRegistration(ContentActivity activity) {
        // The trainee card, the arrow and register lead to the register screen, whose
        // accept-conditions text opens the terms.
        waitForScreen(activity, AccountTypeFragment.class);
        click(activity, R.id.trainee_LinearLayout_AccountTypeActivity);
        click(activity, R.id.ImageNavigationArrow);
        waitForScreen(activity, LoginRegisterFragment.class);
        click(activity, R.id.register_Button_LoginRegisterActivity);
        waitForScreen(activity, RegisterFragment.class);
        click(activity, R.id.i_accept_conditions_TextView_RegisterNewAccountFragment);
        return waitForScreen(activity, TermsAndConditionsFragment.class);
    }

    @Test
    public void registerTraineeWithTermsThenActivate() {
        ContentActivity activity = startApp();
        termsOfATraineeRegistration(activity);
        TextView terms = view(activity, R.id.terms_and_conditions_TextView_TermsAndConditionsFragment);
        // The terms text arrives from the server, so the test waits for it before saving, which
        // returns to the register screen.
        waitUntil("terms text", () -> terms.getText().length() > 0);
        click(activity, R.id.save_Button_TermsAndConditionsFragment);
        waitForScreen(activity, RegisterFragment.class);

        Spinner codes = view(activity, R.id.code_Spinner_RegisterNewAccountFragment);
        // The country code spinner is filled from the server, and the test waits until it holds an
        // entry before submitting.
        waitUntil("country codes", () -> codes.getAdapter().getCount() > 0);
        click(activity, R.id.register_ImageView_RegisterFragment);
        // An empty form is stopped at the first name with a field error.
        assertNotNull(this.<EditText>view(activity, R.id.first_name_EditText_RegisterFragment).getError());

        String email = uniqueEmail("newtrainee");
        type(activity, R.id.first_name_EditText_RegisterFragment, "Huda");
        type(activity, R.id.last_name_EditText_RegisterFragment, "Karim");
        type(activity, R.id.email_EditText_RegisterFragment, email);
        type(activity, R.id.password_EditText_RegisterFragment, PASSWORD);
        type(activity, R.id.confirm_password_EditText_RegisterFragment, PASSWORD);
        // The mobile is 555 followed by the nano time modulo ten million, up to seven more digits,
        // so repeated runs use new numbers.
        type(activity, R.id.mobile_number_EditText_RegisterNewAccountFragment, "555" + (System.nanoTime() % 10_000_000));
        click(activity, R.id.register_ImageView_RegisterFragment);
        // With every field filled but the box unchecked, the register screen only shows the toast
        // asking to accept the terms.
        assertEquals(activity.getString(R.string.please_read_and_accept_the_terms_and_conditions), ShadowToast.getTextOfLatestToast());
        this.<CheckBox>view(activity, R.id.i_accept_conditions_CheckBox_RegisterNewAccountFragment).setChecked(true);
        click(activity, R.id.register_ImageView_RegisterFragment);
        waitForScreen(activity, ActivateAccountFragment.class);

        // An empty activation code is refused with a field error on the screen.
        click(activity, R.id.confirm_registration_Button_ActivateAccountFragment);
        assertNotNull(this.<EditText>view(activity, R.id.activate_code_EditText_ActivateAccountFragment).getError());
        String first = codes(email).get("activation_code").getAsString();
        click(activity, R.id.resend_activation_code_Button_ActivateAccountFragment);
        // Resend makes the server issue a new code, so the first code is stale and the server
        // refuses it with its invalid-code message.
        waitUntil("a new code", () -> !first.equals(codes(email).get("activation_code").getAsString()));
        waitUntil("sent toast", () -> activity.getString(R.string.activation_code_sent_successfully).equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.activate_code_EditText_ActivateAccountFragment, first);
        click(activity, R.id.confirm_registration_Button_ActivateAccountFragment);
        waitUntil("refusal", () -> "The activation code is invalid.".equals(ShadowToast.getTextOfLatestToast()));

        // The current code activates the account and opens login. The new trainee's profile is not
        // completed, so signing in opens the wizard.
        type(activity, R.id.activate_code_EditText_ActivateAccountFragment, codes(email).get("activation_code").getAsString());
        click(activity, R.id.confirm_registration_Button_ActivateAccountFragment);
        waitForScreen(activity, LoginFragment.class);
        type(activity, R.id.email_EditText_LoginFragment, email);
        type(activity, R.id.password_EditText_LoginFragment, PASSWORD);
        click(activity, R.id.ImageNavigationArrow);
        waitForScreen(activity, CompleteProfileFragment.class);
        assertFalse(ConstantsOfApp.GetPerson().isTrainer());
    }

    @Test
    public void afterAnIncompleteTrainerLogsOutTheTermsScreenAnswersBackWithoutTheWizard() {
        ContentActivity activity = startApp();
        // The trainer from ProfileWizardTest.signedUp has not completed the profile, so signing in
        // opens the wizard, and the drawer logs out from there.
        logIn(activity, ProfileWizardTest.signedUp(true));
        waitForScreen(activity, CompleteProfileFragment.class);
        SearchJobsTest.navigate(activity, R.id.nav_logout);
        TermsAndConditionsFragment terms = termsOfATraineeRegistration(activity);
        // A key press is sent as a down and then an up event. After both, and idle, the same terms
        // fragment must still be the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(terms, screen(activity));
    }

    @Test
    public void resetForgottenPassword() {
        // Type 2 with activation gives an active trainer to reset.
        String email = account(2, true);
        ContentActivity activity = startApp();
        waitForScreen(activity, AccountTypeFragment.class);
        click(activity, R.id.trainer_LinearLayout_AccountTypeActivity);
        click(activity, R.id.txtLoginNow);
        waitForScreen(activity, LoginFragment.class);
        click(activity, R.id.forget_password_TextView_LoginFragment);
        waitForScreen(activity, ForgetPasswordFragment.class);

        // An empty email is refused with a field error, and a registered one opens the screen for
        // the code and the new password.
        click(activity, R.id.send_ImageView_ForgetPasswordFragment);
        assertNotNull(this.<EditText>view(activity, R.id.email_EditText_ForgetPasswordFragment).getError());
        type(activity, R.id.email_EditText_ForgetPasswordFragment, email);
        click(activity, R.id.send_ImageView_ForgetPasswordFragment);
        waitForScreen(activity, ChangePasswordWithForgetCodeFragment.class);

        // The reset code is read from the server's record, and a confirmation that differs from
        // the new password is refused on the screen.
        String code = codes(email).get("reset_code").getAsString();
        type(activity, R.id.activate_code_EditText_ChangePasswordWithActiveCodeFragment, code);
        type(activity, R.id.new_password_EditText_ChangePasswordWithActiveCodeFragment, "renewed1");
        type(activity, R.id.confirm_new_password_EditText_ChangePasswordWithActiveCodeFragment, "renewed2");
        click(activity, R.id.confirm_Button_ChangePasswordWithActiveCodeFragment);
        assertNotNull(this.<EditText>view(activity, R.id.confirm_new_password_EditText_ChangePasswordWithActiveCodeFragment).getError());
        type(activity, R.id.confirm_new_password_EditText_ChangePasswordWithActiveCodeFragment, "renewed1");
        click(activity, R.id.confirm_Button_ChangePasswordWithActiveCodeFragment);
        // A matching pair changes the password and returns to login with the changed toast. The
        // new password then signs in, and because the profile is not completed the wizard opens.
        waitForScreen(activity, LoginFragment.class);
        assertEquals(activity.getString(R.string.password_has_been_change), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.email_EditText_LoginFragment, email);
        type(activity, R.id.password_EditText_LoginFragment, "renewed1");
        click(activity, R.id.ImageNavigationArrow);
        waitForScreen(activity, CompleteProfileFragment.class);
        assertEquals(email, ConstantsOfApp.GetPerson().getEmail());
    }
}
