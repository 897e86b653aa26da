/*
 * Checks the backend replacement end to end through the app's presenters. An account registered on
 * the server is not verified until it is activated with the code the server issued. After
 * activation, login stores a token, and reading the profile returns the fields that were
 * registered.
 */
package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Presenter.ContentActivityPresenter;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.Presenter.LoginFragmentPresenter;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The backend replacement keeps accounts for real: the app signs in only with the code it issued. */
public class StubServerTest extends AppTestCase {

    @Test
    public void traineeRegistersActivatesLogsInAndReadsTheProfileBack() {
        String email = uniqueEmail("trainee");
        // The mobile number adds up to eight digits from nanoTime so each run registers a new one.
        // Type 1 gives an account that is not a trainer, as the final check shows.
        server("POST", "api/register", null, "first_name", "Sara", "last_name", "Ali", "email", email,
                "password", "secret1", "password_confirmation", "secret1", "mobile", "5" + System.nanoTime() % 100000000, "type", "1");
        AppCompatActivity context = Robolectric.buildActivity(ContentActivity.class).setup().get();

        // A null reference means the listener has not been called yet, and waitUntil polls for a
        // value.
        AtomicReference<Boolean> loggedIn = new AtomicReference<>();
        new LoginFragmentPresenter().Login(context, email, "secret1", listener(loggedIn));
        waitUntil("login", () -> loggedIn.get() != null);
        // Login before activation still completes, but the stored person is not verified.
        assertFalse("not activated yet", ConstantsOfApp.GetPerson().isMobileVerified());

        // stub/codes returns the activation code the server made for this email.
        String code = server("GET", "stub/codes?email=" + email, null).get("activation_code").getAsString();
        assertTrue(server("GET", "api/activate/" + code, null).get("status").getAsBoolean());
        // Reset so that the wait sees the second login's result, not the first one's.
        loggedIn.set(null);
        new LoginFragmentPresenter().Login(context, email, "secret1", listener(loggedIn));
        waitUntil("login", () -> loggedIn.get() != null);
        assertTrue(loggedIn.get());
        assertFalse(ConstantsOfApp.GetAuthorizationToken().isEmpty());

        AtomicReference<Boolean> read = new AtomicReference<>();
        // GetCurrentUser refreshes the stored person from the profile.
        new ContentActivityPresenter().GetCurrentUser(context, listener(read));
        waitUntil("profile", () -> read.get() != null);
        Person person = ConstantsOfApp.GetPerson();
        assertEquals(email, person.getEmail());
        assertEquals("Sara", person.getFirstName());
        assertTrue(person.isMobileVerified());
        assertFalse(person.isTrainer());
    }

    /**
     * Both callback forms store only the success flag and ignore the extra object.
     */
    private static OnSuccessfulListener listener(AtomicReference<Boolean> outcome) {
        return new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean isSuccessful) {
                outcome.set(isSuccessful);
            }

            @Override
            public void OnSuccessful(boolean isSuccessful, Object object) {
                outcome.set(isSuccessful);
            }
        };
    }
}
