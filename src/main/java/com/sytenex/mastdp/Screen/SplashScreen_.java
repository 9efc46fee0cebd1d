/*
 * Subclass of SplashScreen that binds its views, moves work onto the right threads and provides
 * intent builders for launching it. onCreate installs this activity's view notifier while the
 * parent's creation runs, then sets the splash layout. Setting the layout notifies onViewChanged,
 * which looks up the two image views and calls afterViews. The overrides run sync and
 * loadProgramasAsync on the background executor, and run postSync and gotoNextScreen on the UI
 * thread, each delegating to the parent's own method. IntentBuilder_ chooses how to start the
 * screen depending on whether it was built from a support fragment, a framework fragment or a
 * context.
 */
package com.sytenex.mastdp.Screen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.sytenex.mastdp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashScreen_
    extends SplashScreen
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives listeners registered in init_ and calls them whenever a setContentView overload
     * runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed storage behind getBean and putBean; one entry per class, and a second put
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static SplashScreen_.IntentBuilder_ intent(Context context) {
        return new SplashScreen_.IntentBuilder_(context);
    }

    public static SplashScreen_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SplashScreen_.IntentBuilder_(supportFragment);
    }

    public static SplashScreen_.IntentBuilder_ intent(Fragment fragment) {
        return new SplashScreen_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ and super.onCreate, so listeners registered
        // during them go to this activity's notifier. It is put back afterwards, so registrations
        // elsewhere are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so onViewChanged and afterViews run only after
        // the parent's creation has finished.
        setContentView(R.layout.splash_screen);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super.setContentView means the views already exist when onViewChanged
        // looks them up; the other two overloads follow the same order.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean has been stored for that class.
        return((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no view with this id the field is null; a view of another type causes
        // a ClassCastException.
        mSplashIcon = ((ImageView) hasViews.internalFindViewById(R.id.splash_icon));
        mSplashLogo = ((ImageView) hasViews.internalFindViewById(R.id.splash_logo));
        afterViews();
    }

    @Override
    public void postSync(final boolean _isSyncSuccessAsync) {
        // Queues the parent's postSync on the UI thread with no delay, whatever thread called this
        // override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SplashScreen_.super.postSync(_isSyncSuccessAsync);
            }

        }
        , 0);
    }

    @Override
    public void gotoNextScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SplashScreen_.super.gotoNextScreen();
            }

        }
        , 0);
    }

    @Override
    public void sync() {
        // Runs the parent's sync on the background executor, so the caller returns straight away.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SplashScreen_.super.sync();
                } catch (Throwable e) {
                    // Passes the failure to the default uncaught-exception handler so it is not
                    // lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadProgramasAsync() {
        // Same background handling as sync, applied to the parent's loadProgramasAsync.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SplashScreen_.super.loadProgramasAsync();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SplashScreen_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SplashScreen_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SplashScreen_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SplashScreen_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is started without the request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
