/*
 * Stand-in for Twitter Kit's core (com.twitter.sdk.android.core; not served here). A sign-in service
 * is not rebuilt: there is no account here, so no session exists and account calls report failure.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public final class TwitterCore {

    private static final TwitterCore INSTANCE = new TwitterCore();

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return new SessionManager();
    }

    public ApiClient getApiClient() {
        return new ApiClient();
    }

    public static final class SessionManager {
        public void clearActiveSession() {
            // there is never an active session
        }
    }

    public static final class ApiClient {
        public AccountService getAccountService() {
            return new AccountService();
        }
    }

    public static final class AccountService {
        public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
            return new Call<>();
        }
    }

    public static final class Call<T> {
        public void enqueue(Callback<T> callback) {
            callback.failure(new TwitterException("No Twitter session"));
        }
    }
}
