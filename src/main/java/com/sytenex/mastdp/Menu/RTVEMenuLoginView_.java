/*
 * Turns the login menu view into a working widget: it fills itself with the login layout, binds
 * the username and password fields and the login and logged-in panels, and routes clicks on six
 * buttons to the click handlers of RTVEMenuLoginView. Each constructor registers this view with
 * its own notifier. The first onFinishInflate then inflates the layout and triggers onViewChanged,
 * which binds the views and finally calls afterViews. The postLogin methods and both
 * setViewsUserAs methods hand the parent's version to the UI thread. logout and loginRtve run the
 * parent's version on a background thread and return at once.
 */
package com.sytenex.mastdp.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.sytenex.mastdp.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RTVEMenuLoginView_
    extends RTVEMenuLoginView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating and binding twice: build calls onFinishInflate itself, and a view
     * inflated from XML also gets it from the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Holds the listener registered in init_; notifyViewChanged on it is what leads to
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RTVEMenuLoginView_(Context context) {
        super(context);
        init_();
    }

    public RTVEMenuLoginView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RTVEMenuLoginView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Android calls onFinishInflate only for views inflated from XML, so a view built in code
     * calls it here; without it no field would be bound and no click listener set.
     */
    public static RTVEMenuLoginView build(Context context) {
        RTVEMenuLoginView_ instance = new RTVEMenuLoginView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root attaches the layout's children directly to this view, so
            // findViewById finds them.
            inflate(getContext(), R.layout.rtve_menu_login_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, even when the flag skips the inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is currently installed, so this
        // view's notifier is swapped in first and the previous one is put back afterwards, leaving
        // other views' registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked: a view of the wrong type only fails with ClassCastException where the
     * caller assigns the result.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static RTVEMenuLoginView build(Context context, AttributeSet attrs) {
        RTVEMenuLoginView_ instance = new RTVEMenuLoginView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RTVEMenuLoginView build(Context context, AttributeSet attrs, int defStyleAttr) {
        RTVEMenuLoginView_ instance = new RTVEMenuLoginView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Fields are bound before any listener or afterViews runs, so the parent's click handlers and
     * afterViews can rely on mUsername, mPassword, mLoginView and mLoggedView.
     */
    public void onViewChanged(HasViews hasViews) {
        mUsername = ((EditText) hasViews.internalFindViewById(R.id.username));
        mPassword = ((EditText) hasViews.internalFindViewById(R.id.password));
        mLoginView = hasViews.internalFindViewById(R.id.login_view);
        mLoggedView = hasViews.internalFindViewById(R.id.logged_view);
        View view_register = hasViews.internalFindViewById(R.id.register);
        View view_disconnect = hasViews.internalFindViewById(R.id.disconnect);
        View view_facebook = hasViews.internalFindViewById(R.id.facebook_button);
        View view_google = hasViews.internalFindViewById(R.id.google_button);
        View view_twitter = hasViews.internalFindViewById(R.id.twitter_button);
        View view_access = hasViews.internalFindViewById(R.id.access);
        // An id missing from the layout gives null, and that button simply gets no listener
        // instead of causing an exception.
        if (view_register!= null) {
            view_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RTVEMenuLoginView_.this.clickRegister(view);
                }

            }
            );
        }
        if (view_disconnect!= null) {
            view_disconnect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RTVEMenuLoginView_.this.clickDisconnect(view);
                }

            }
            );
        }
        if (view_facebook!= null) {
            view_facebook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RTVEMenuLoginView_.this.clickFb(view);
                }

            }
            );
        }
        if (view_google!= null) {
            view_google.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RTVEMenuLoginView_.this.clickGooglePlusButton(view);
                }

            }
            );
        }
        if (view_twitter!= null) {
            view_twitter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RTVEMenuLoginView_.this.clickTwitter(view);
                }

            }
            );
        }
        if (view_access!= null) {
            view_access.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RTVEMenuLoginView_.this.clickAccess(view);
                }

            }
            );
        }
        // Runs last, once every field and listener is in place.
        afterViews();
    }

    /**
     * Can be called from any thread, for example after a login attempt finishes in the background;
     * the parent's method then runs on the UI thread with no delay, so it may touch views.
     */
    public void postLoginTwitter(final boolean sucessfull) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RTVEMenuLoginView_.super.postLoginTwitter(sucessfull);
            }

        }
        , 0L);
    }

    public void postLoginFacebook(final boolean sucessfull) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RTVEMenuLoginView_.super.postLoginFacebook(sucessfull);
            }

        }
        , 0L);
    }

    public void postLoginGooglePlus(final boolean sucessfull) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RTVEMenuLoginView_.super.postLoginGooglePlus(sucessfull);
            }

        }
        , 0L);
    }

    public void postLoginRtve(final boolean sucessfull) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RTVEMenuLoginView_.super.postLoginRtve(sucessfull);
            }

        }
        , 0L);
    }

    /**
     * Same hand-off to the UI thread, so switching between the login and logged-in panels can be
     * requested from a background task.
     */
    public void setViewsUserAsLogout() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RTVEMenuLoginView_.super.setViewsUserAsLogout();
            }

        }
        , 0L);
    }

    public void setViewsUserAsLogin() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RTVEMenuLoginView_.super.setViewsUserAsLogin();
            }

        }
        , 0L);
    }

    /**
     * Returns before the logout finishes; the parent's logout runs on the background executor.
     */
    public void logout() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RTVEMenuLoginView_.super.logout();
                } catch (Throwable e) {
                    // Any Throwable, not just an Exception, is passed to the default uncaught
                    // exception handler, so a failure is reported instead of vanishing inside the
                    // executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The parameters are final so the task can capture them; the parent's loginRtve runs off the
     * UI thread with the same username and password.
     */
    public void loginRtve(final String username, final String password) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RTVEMenuLoginView_.super.loginRtve(username, password);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
