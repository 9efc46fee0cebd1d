/*
 * Base fragment that gives subclasses a lazily built loading dialog, snackbar messages on mRoot
 * and a resume flag. Its @UiThread methods are reached through the annotation subclasses, which
 * post them to the main thread.
 */
package com.sytenex.mastdp.Fragment;

import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.sytenex.mastdp.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class FragmentBase extends Fragment {

    /**
     * Static, so a single MediaPlayer is shared by every fragment in the process.
     */
    public static MediaPlayer PLAYER = new MediaPlayer();
    protected boolean DO_ON_PAUSE = true;
    protected boolean DO_ON_RESUME = false;
    private MaterialDialog mIndeterminateProgressDialog;

    protected View mRoot;

    @UiThread
    public void showIndeterminateProgressDialog(boolean show) {
        try {
            if(getContext()!=null){
                // Built once per fragment and reused; it shows an indeterminate spinner and the
                // user cannot cancel it.
                if (mIndeterminateProgressDialog == null) {
                    mIndeterminateProgressDialog = new MaterialDialog.Builder(this.getContext())
                            .title(R.string.loading)
                            .content(R.string.please_wait)
                            .cancelable(false)
                            .progress(true, 0)
                            .build();
                }

                // show(true) opens a closed dialog, and show(false) dismisses an open one.
                if (show && !mIndeterminateProgressDialog.isShowing()) {
                    mIndeterminateProgressDialog.show();
                } else if (mIndeterminateProgressDialog.isShowing()) {
                    mIndeterminateProgressDialog.dismiss();
                }
            }

        } catch (Exception e){

        }
    }

    @UiThread
    public void showSnackMessage(int messageResource) {
        // Nothing is shown until a subclass sets mRoot.
        if(mRoot != null)
            Snackbar.make(mRoot, messageResource, Snackbar.LENGTH_SHORT).show();
    }

    @UiThread
    public void showSnackMessage(String message) {
        if(mRoot != null)
            Snackbar.make(mRoot, message, Snackbar.LENGTH_SHORT).show();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume and never cleared in this class.
        DO_ON_RESUME = true;
    }

}
