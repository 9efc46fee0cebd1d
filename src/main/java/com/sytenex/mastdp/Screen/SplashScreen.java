/*
 * Runs the launch screen: it fixes the orientation, loads a structure object with a fallback to a
 * local cache, collects every page of a program list into memory, and then opens either the
 * configuration screen or the main screen. Three triggers lead to gotoNextScreen (the sync result,
 * the end of the program load, and a delayed timer), and a shared synchronized counter lets only
 * the third call navigate. When no structure is available at all, a dialog replaces navigation and
 * closes the screen.
 */
package com.sytenex.mastdp.Screen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.App.Estructura;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Storage.Constants;
import com.sytenex.mastdp.Storage.MemoryStorage;
import com.sytenex.mastdp.Storage.PreferencesManager;
import com.sytenex.mastdp.Utils.DeviceUtils;
import com.sytenex.mastdp.Utils.InternetUtils;

import st.lowlevel.storo.Storo;

public class SplashScreen
    extends AppCompatActivity
{

    public ImageView mSplashIcon;
    public ImageView mSplashLogo;
    /**
     * Shared by all three triggers through islastprocess, and only ever incremented.
     */
    private int mContadorProcesos = 0;
    private final int TOTAL_PROCESOS = 3;
    /** The 3000 ms step, removed when the splash is destroyed before it fires. */
    private final Handler mTimer = new Handler();
    private final Runnable mTimerStep = this::gotoNextScreen;

    public void afterViews() {
        // A launcher relaunch of a task that already exists creates this screen as a non-root
        // activity, and it finishes at once so the running task is shown instead of a second
        // startup.
        if ( !isTaskRoot()
            && getIntent().hasCategory( Intent.CATEGORY_LAUNCHER )
            && getIntent().getAction() != null
            && getIntent().getAction().equals( Intent.ACTION_MAIN ) ) {
            finish();
            return;
        }

        Constants.IS_APP_OPEN = true;
        if ( DeviceUtils.isTablet( this ) ) {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
        } else {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
        sync();
        loadProgramasAsync();
        // The timer is the third trigger, so navigation waits at least 3000 ms even when both
        // loads finish sooner.
        mTimer.postDelayed( mTimerStep, 3000 );

    }

    @Override
    protected void onDestroy() {
        mTimer.removeCallbacks( mTimerStep );
        super.onDestroy();
    }

    public void sync() {

        Estructura mCacheDataEstructura = Storo.get( "com.sytenex.mastdp.estructura", Estructura.class ).execute();
        Estructura mEstructuraNew = null;

        if ( InternetUtils.checkInternet( this, false ) ) {
            // The cached version is sent, or 1 when nothing is cached, and no call is made without
            // a connection.
            mEstructuraNew = Calls.getEstructura( (mCacheDataEstructura != null) ? mCacheDataEstructura.getVersion() : 1 );
        }

        if ( mEstructuraNew != null ) {
            MemoryStorage.setEstructura( mEstructuraNew );
            Storo.put( "com.sytenex.mastdp.estructura", mEstructuraNew ).execute();
            postSync( true );
        } else if ( mCacheDataEstructura != null ) {
            MemoryStorage.setEstructura( mCacheDataEstructura );
            postSync( true );
        } else {
            postSync( false );
        }

    }

    public void postSync( boolean isSuccess ) {
        // Only a failure with no structure already in memory shows the dialog, and that path never
        // calls gotoNextScreen, so the counter cannot reach three from it.
        if ( !isSuccess && MemoryStorage.getEstructura() == null ) {
            try {
                new MaterialDialog.Builder( this )
                    .title( R.string.alert )
                    .cancelable( false )
                    .content( R.string.error_get_estructura )
                    .positiveText( R.string.accept )
                    .onPositive( ( dialog, which ) -> finish() )
                    .show();

            } catch ( Exception e ) {
            }
        } else {
            gotoNextScreen();
        }
    }

    public void loadProgramasAsync() {
        RtveJson mRtveJson = Calls.getRtveJson( "http://api.sytenex.es/api/agr-programas/690/programas.json?size=35&", 1 );
        if ( mRtveJson != null && mRtveJson.getPage() != null ) {
            MemoryStorage.addItemsProgramas( mRtveJson.getPage().getItems() );

            // Page 1 gives the page count, and the loop fetches pages 2 through that count; with 3
            // pages it fetches pages 2 and 3, and a page that fails is skipped.
            int mTotalItems = (mRtveJson.getPage() != null) ? mRtveJson.getPage().getTotalPages() : 0;

            for ( int i = 1; i < mTotalItems; i++ ) {
                mRtveJson = Calls.getRtveJson( "http://api.sytenex.es/api/agr-programas/690/programas.json?size=35&", i + 1 );
                if ( mRtveJson != null && mRtveJson.getPage() != null ) {
                    MemoryStorage.addItemsProgramas( mRtveJson.getPage().getItems() );
                }
            }
        }

        // The load counts as finished even when page 1 failed, so a failed program load does not
        // block navigation.
        gotoNextScreen();
    }

    public void gotoNextScreen() {
        if ( !islastprocess() ) {
            return;
        }

        // Phones that have not completed configuration go to the configuration screen, while
        // tablets always go to the main screen.
        if ( !PreferencesManager.getBoolean( "com.sytenex.mastdp.is_configure_app", false )
            && !DeviceUtils.isTablet( this ) ) {
            ConfigurationScreen_.intent( this ).start();
        } else {
            MainScreen_.intent( this ).start();
        }
        finish();
    }

    // Counts finished startup steps; true once all of them have reported in
    public synchronized boolean islastprocess() {
        // With three triggers the calls return false, false and then true, so only the third one
        // navigates.
        return (++mContadorProcesos >= TOTAL_PROCESOS);
    }
}
