/*
 * Side-menu panel that switches between a login form and a logged-in view, and drives four sign-in
 * routes: a username/password form, the Facebook LoginManager, Twitter through the host screen's
 * auth client, and Google Sign-In. The active route is kept as four boolean flags in
 * PreferencesManager. Each postLogin* method sets its flag on success and swaps the views,
 * checkUserLoged replays the stored state when the panel starts, and logout clears the first flag
 * it finds set. mPassword, mUsername, mLoginView and mLoggedView must be assigned before
 * afterViews runs. The header widgets must be supplied through the setters before any logout.
 * Progress-dialog calls are made only when the Context is a MainScreen.
 */
package com.sytenex.mastdp.Menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.MainScreen;
import com.sytenex.mastdp.Storage.Constants;
import com.sytenex.mastdp.Storage.PreferencesManager;
import com.sytenex.mastdp.Utils.CustomTabsUtils;
import com.sytenex.mastdp.Utils.InternetUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import java.util.Arrays;

public class RTVEMenuLoginView extends ScrollView {

    /**
     * Set in afterViews; every handler reads this field rather than calling getContext, so
     * afterViews must run before any click is handled.
     */
    private Context mContext;

    /**
     * Password field; afterViews masks it and maps the keyboard Done action to clickAccess.
     */
    public EditText mPassword;

    /**
     * Username field, checked before the password by clickAccess.
     */
    public EditText mUsername;

    /**
     * Vista del usuario Logeado {@link RTVEMenuLoginView#mLoggedView}
     */
    public View mLoggedView;

    /**
     * Vista del usuario no Logeado {@link RTVEMenuLoginView#mLoginView}
     */
    public View mLoginView;

    /**
     * Nombre del usuario {@link RTVEMenuLoginView#mProfileUser}
     */
    private TextView mProfileUser;

    /**
     * Imagen del usuario {@link RTVEMenuLoginView#mProfileUserImage}
     */
    private ImageView mProfileUserImage;

    /**
     * None of the constructors wires any field; all setup happens in afterViews.
     */
    public RTVEMenuLoginView(Context context) {
        super(context);
    }

    public RTVEMenuLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTVEMenuLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Header name label that setViewsUserAsLogout resets to the login prompt.
     */
    public void setProfileUser(TextView textView) {
        mProfileUser = textView;
    }

    /**
     * Header picture that setViewsUserAsLogout resets to the default profile image.
     */
    public void setProfileUserImage(ImageView imageView) {
        mProfileUserImage = imageView;
    }

    public void afterViews() {
        mContext = getContext();
        // Forces the default font and dot masking from code, so the field looks the same whatever
        // typeface or input type the layout gives it.
        mPassword.setTypeface(Typeface.DEFAULT);
        mPassword.setTransformationMethod(new PasswordTransformationMethod());

        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the Done action submits. Returning true consumes that action; any other
                // action returns false so its default handling still runs.
                if (EditorInfo.IME_ACTION_DONE == id) {
                    // Passes null because clickAccess ignores its view argument.
                    clickAccess(null);
                    return true;
                }
                return false;
            }
        });

        // Restores the stored sign-in state so the panel matches the last session.
        checkUserLoged();
    }

    /**
     * Checks the flags in a fixed order and replays only the first one that is set, calling its
     * postLogin* method with true. With no flag set, the views are left as the layout defines
     * them.
     */
    private void checkUserLoged() {
        if (PreferencesManager.getBoolean("com.sytenex.mastdp.user_loged_as_rtve", false))
            postLoginRtve(true);
        else if (PreferencesManager.getBoolean("com.sytenex.mastdp.user_loged_as_facebook", false))
            postLoginFacebook(true);
        else if (PreferencesManager.getBoolean("com.sytenex.mastdp.user_loged_as_twitter", false))
            postLoginTwitter(true);
        else if (PreferencesManager.getBoolean("com.sytenex.mastdp.user_loged_as_google", false))
            postLoginGooglePlus(true);
    }

    /**
     * Opens the registration page in a Custom Tab through CustomTabsUtils.
     */
    public void clickRegister(View view) {
        CustomTabsUtils.launchCustomTabItem(mContext, "https://secure.broadcaster.example/usuarios/registro/alta.shtml");
    }

    public void clickDisconnect(View view) {
        logout();
    }

    /**
     * Clears only the first flag that is set, checked in the same order as checkUserLoged, and
     * signs out of the matching SDK. It always ends by showing the login form, even when no flag
     * was set.
     */
    public void logout() {
        if (mContext instanceof MainScreen) {
            ((MainScreen) mContext).showIndeterminateProgressDialog(true);
        }

        // The username/password route has no SDK session, so clearing its flag is all that is
        // needed.
        if (PreferencesManager.getBoolean("com.sytenex.mastdp.user_loged_as_rtve", false)) {
            PreferencesManager.setBoolean("com.sytenex.mastdp.user_loged_as_rtve", false);
        } else if (PreferencesManager.getBoolean("com.sytenex.mastdp.user_loged_as_facebook", false)) {
            LoginManager.getInstance().logOut();
            PreferencesManager.setBoolean("com.sytenex.mastdp.user_loged_as_facebook", false);
        } else if (PreferencesManager.getBoolean("com.sytenex.mastdp.user_loged_as_twitter", false)) {
            PreferencesManager.setBoolean("com.sytenex.mastdp.user_loged_as_twitter", false);
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        } else if (mContext != null && mContext instanceof MainScreen && (((MainScreen) mContext).getGoogleApiClient() != null) && (PreferencesManager.getBoolean("com.sytenex.mastdp.user_loged_as_google", false))) {
            // Reached only when the Context is a MainScreen with a non-null GoogleApiClient;
            // without one, the Google flag stays set.
            PreferencesManager.setBoolean("com.sytenex.mastdp.user_loged_as_google", false);
            ((MainScreen) mContext)
                    .showIndeterminateProgressDialog(true);

            // signOut completes asynchronously, so its callback hides the dialog again after the
            // synchronous hide below has already run.
            Auth.GoogleSignInApi.signOut(((MainScreen) mContext).getGoogleApiClient()).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            ((MainScreen) mContext)
                                    .showIndeterminateProgressDialog(false);
                        }
                    });
        }
        // Hides the dialog as soon as the synchronous work is done; for Google, the callback above
        // may hide it a second time later.
        if (mContext instanceof MainScreen) {
            ((MainScreen) mContext).showIndeterminateProgressDialog(false);
        }
        // Writes to the header widgets, which must already have been set through setProfileUser
        // and setProfileUserImage.
        setViewsUserAsLogout();
    }

    /**
     * Starts the Facebook read-permission login only when InternetUtils reports a connection. The
     * cast requires the Context to be an Activity, and this method does not handle the outcome
     * itself.
     */
    public void clickFb(View view) {
        if (InternetUtils.checkInternet(mContext, true)) {
            LoginManager.getInstance()
                    .logInWithReadPermissions((Activity) mContext,
                            Arrays.asList("public_profile", "user_friends"));
        }
    }

    /**
     * Launches the Google sign-in intent with request code Constants.GP_SIGN_IN, so the result
     * comes back through MainScreen's onActivityResult; connectivity is not checked here.
     */
    public void clickGooglePlusButton(View v) {
        if (mContext != null && mContext instanceof MainScreen && (((MainScreen) mContext).getGoogleApiClient() != null)) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(((MainScreen) mContext).getGoogleApiClient());
            ((MainScreen) mContext).startActivityForResult(signInIntent, Constants.GP_SIGN_IN);
        }
    }

    /**
     * Requires a connection and a MainScreen that provides a Twitter auth client; authorization
     * and the credential check that follows both run asynchronously.
     */
    public void clickTwitter(View view) {
        if (InternetUtils.checkInternet(mContext, true)) {
            if (mContext instanceof MainScreen && ((MainScreen) mContext).getTwitterAuthClient() != null) {
                ((MainScreen) mContext)
                        .getTwitterAuthClient()
                        .authorize((Activity) mContext, new Callback<TwitterSession>() {
                            @Override
                            public void success(Result<TwitterSession> result) {
                                // The dialog shown here is hidden by postLoginTwitter whatever the
                                // outcome.
                                if (mContext instanceof MainScreen)
                                    ((MainScreen) mContext).showIndeterminateProgressDialog(true);

                                // Verifies the new session by fetching the account's User; the
                                // result of this call, not the authorization, decides the login
                                // outcome.
                                TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(
                                        false, false, false).enqueue(new com.twitter.sdk.android.core.Callback<User>() {
                                    @Override
                                    public void success(Result<User> result) {
                                        String name = result.data.name;
                                        if (name != null && !name.isEmpty()) {
                                        }

                                        String imageUrl = result.data.profileImageUrl;
                                        if (imageUrl != null && !imageUrl.isEmpty()) {
                                        }

                                        postLoginTwitter(true);
                                    }

                                    @Override
                                    public void failure(TwitterException exception) {

                                        // A failed verification counts as a failed login even
                                        // though authorization succeeded.
                                        postLoginTwitter(false);
                                    }
                                });
                            }

                            @Override
                            public void failure(TwitterException e) {
                                // If authorization fails, verification is skipped and the failure
                                // is reported directly.
                                postLoginTwitter(false);
                            }
                        });
            }
        }
    }

    /**
     * Without a connection nothing changes, not even old errors. Otherwise the username is checked
     * before the password, so with both fields empty only the username error shows.
     */
    public void clickAccess(View ignored) {
        if (InternetUtils.checkInternet(mContext, true)) {
            mUsername.setError(null);
            mPassword.setError(null);

            if (mUsername.getText() != null && !mUsername.getText().toString().isEmpty()) {
                if (mPassword.getText() != null && !mPassword.getText().toString().isEmpty()) {
                    // Input is not trimmed, so a value made only of spaces counts as non-empty.
                    loginRtve(mUsername.getText().toString(), mPassword.getText().toString());
                } else {
                    mPassword.setError(mContext.getString(R.string.need_password));
                }
            } else {
                mUsername.setError(mContext.getString(R.string.need_username));
            }
        }
    }

    public void loginRtve(String userName, String password) {
        if (mContext instanceof MainScreen)
            ((MainScreen) mContext).showIndeterminateProgressDialog(true);

        if (mContext instanceof MainScreen)
            ((MainScreen) mContext).showIndeterminateProgressDialog(false);
    }

    /**
     * Hides the dialog opened in clickTwitter's success path, on success and on failure alike.
     */
    public void postLoginTwitter(boolean success) {
        if (mContext instanceof MainScreen)
            ((MainScreen) mContext).showIndeterminateProgressDialog(false);
        if (success) {
            PreferencesManager.setBoolean("com.sytenex.mastdp.user_loged_as_twitter", true);
            setViewsUserAsLogin();
        } else {
            // Any exception while building or showing the error dialog is swallowed, and the flag
            // and views stay unchanged.
            try {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.alert)
                        .content(R.string.error_twitter_login)
                        .positiveText(R.string.accept)
                        .cancelable(false).show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Does not touch the progress dialog. Success stores the flag and shows the logged-in view;
     * failure shows a non-cancelable alert.
     */
    public void postLoginFacebook(boolean success) {
        if (success) {
            PreferencesManager.setBoolean("com.sytenex.mastdp.user_loged_as_facebook", true);
            setViewsUserAsLogin();
        } else {
            try {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.alert)
                        .content(R.string.error_facebook_login)
                        .positiveText(R.string.accept)
                        .cancelable(false).show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same pattern as postLoginFacebook, keyed on the Google flag.
     */
    public void postLoginGooglePlus(boolean success) {
        if (success) {
            PreferencesManager.setBoolean("com.sytenex.mastdp.user_loged_as_google", true);
            setViewsUserAsLogin();
        } else {
            try {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.alert)
                        .content(R.string.error_google_plus_login)
                        .positiveText(R.string.accept)
                        .cancelable(false).show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same pattern as postLoginFacebook, keyed on the username/password flag.
     */
    public void postLoginRtve(boolean success) {
        if (success) {
            PreferencesManager.setBoolean("com.sytenex.mastdp.user_loged_as_rtve", true);
            setViewsUserAsLogin();
        } else {
            try {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.alert)
                        .content(R.string.error_rtve_login)
                        .positiveText(R.string.accept)
                        .cancelable(false).show();
            } catch (Exception ignored) {
            }
        }
    }

    /*
      #############################################
      ################  VIEW HANDLE ###############
      #############################################
    */
    public void setViewsUserAsLogout() {
        // Shows the form and hides the logged-in view, then resets the header to the default
        // picture and the login/register label.
        mLoginView.setVisibility(View.VISIBLE);
        mLoginView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));

        mLoggedView.setVisibility(GONE);
        mLoggedView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));

        // If the setters were never called these fields are null, and this line throws a
        // NullPointerException.
        mProfileUserImage.setImageResource(R.drawable.image_default_profile);
        mProfileUser.setText(R.string.login_register);
    }

    /**
     * Only swaps the two panels; the header name and picture are left as they are.
     */
    public void setViewsUserAsLogin() {
        mLoginView.setVisibility(GONE);
        mLoginView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));

        mLoggedView.setVisibility(View.VISIBLE);
        mLoggedView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
    }
}
