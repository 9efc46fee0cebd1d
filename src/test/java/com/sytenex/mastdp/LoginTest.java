/*
 * Drives the login panel of the main screen on data from src/test/resources/data: opening it from
 * the profile entry, a cancelled Google sign-in and a Twitter sign-in with no account each ending
 * in their error dialog, and the disconnect button undoing a stored Twitter login.
 */
package com.sytenex.mastdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.sytenex.mastdp.Screen.MainScreen_;
import com.sytenex.mastdp.Storage.PreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public AppRun app = new AppRun("src/test/resources/data");

    @Test
    public void theLoginPanelOpensAndFailedSignInsSaySo() {
        MainScreen_ main = AppRun.startToMain().get();
        main.findViewById(R.id.profile_user).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigation_menu_login_view).getVisibility());

        main.findViewById(R.id.google_button).performClick();
        ShadowActivity.IntentForResult signIn;
        // Other activities started for result are consumed and skipped until the one with request
        // code 1256; if none comes, the call returns null and reading requestCode throws.
        do {
            signIn = shadowOf(main).getNextStartedActivityForResult();
        } while (signIn.requestCode != 1256);
        // Google's sign-in screen answers that the user cancelled
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.CANCELED)));
        // Polls for the dialog rather than asserting at once, since the cancellation comes back
        // through the activity result.
        AppRun.untilDialogSays(main, R.string.error_google_plus_login);

        main.findViewById(R.id.twitter_button).performClick(); // no Twitter account here
        AppRun.untilDialogSays(main, R.string.error_twitter_login);
    }

    @Test
    public void disconnectSignsOut() {
        // Stored before the screen starts, so it opens in the logged state checked next.
        PreferencesManager.setBoolean("com.sytenex.mastdp.user_loged_as_twitter", true);
        MainScreen_ main = AppRun.startToMain().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.logged_view).getVisibility());

        main.findViewById(R.id.disconnect).performClick();
        AppRun.until(() -> main.findViewById(R.id.login_view).getVisibility() == View.VISIBLE);
        assertFalse(PreferencesManager.getBoolean("com.sytenex.mastdp.user_loged_as_twitter", false));
        // After sign-out the profile entry reads the login_register text again.
        assertEquals(main.getString(R.string.login_register), ((TextView) main.findViewById(R.id.profile_user)).getText().toString());
    }
}
