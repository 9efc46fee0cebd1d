/*
 * Builds a non-cancelable settings popup with two sections: rows for the categories of the
 * in-memory Estructura, and a switch for receiving notifications. onCreateDialog inflates the
 * layout and calls initViews before showing the dialog. initViews wires the back button, fills the
 * rows through configureMyNotices and binds the switch through configureNotifications. The switch
 * state and a configured-app flag go straight to PreferencesManager, and the category rows are
 * kept in two lists that the getters expose.
 */
package com.sytenex.mastdp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.sytenex.mastdp.Comparator.CategoriasComparator;
import com.sytenex.mastdp.Configuration.MyNoticesConfigCheckedView;
import com.sytenex.mastdp.Configuration.MyNoticesConfigTitleView;
import com.sytenex.mastdp.ParseObjects.App.Categorias;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.MainScreen;
import com.sytenex.mastdp.Storage.MemoryStorage;
import com.sytenex.mastdp.Storage.PreferencesManager;
import com.sytenex.mastdp.Utils.StatsManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigurationDialog extends DialogFragment {

    public static final String TAG = "ConfigurationDialog";

    private LinearLayout mNoticesLayout;
    private SwitchCompat mSwitchAlert;
    private View mTitleAlert;

    private AlertDialog mAlertDialog;
    private Context mContext;

    /**
     * Filled only by configureMyNotices, in the order the rows are added to mNoticesLayout; the
     * title list gets one entry per category that has a subcategory list.
     */
    private List<MyNoticesConfigCheckedView> myNoticesConfigCheckedViewList = new ArrayList<>();
    private List<MyNoticesConfigTitleView> myNoticesConfigTitleViewList = new ArrayList<>();


    /**
     * The back button later casts this context to MainScreen, so it has to be that activity.
     */
    public ConfigurationDialog(Context context){
        mContext = context;
    }

    /** For the fragment manager, which recreates the dialog on its activity, a MainScreen. */
    public ConfigurationDialog(){
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With the no-arg constructor mContext is still null here, so the hosting activity is used
        // instead.
        if (mContext == null) mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View v = inflater.inflate(R.layout.configuration_dialog, null);
        initViews(v);

        // Cancelable is turned off on both the fragment and the dialog, so back presses and
        // outside taps do nothing and the back button is the only way to close it.
        this.setCancelable(false);
        builder.setView(v);

        mAlertDialog = builder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        // The transparent background and the fixed width from configuration_popup_width are set on
        // the window after show(); the height follows the content.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.getWindow().setLayout(mContext.getResources().getDimensionPixelSize(R.dimen.configuration_popup_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        return mAlertDialog;
    }

    private void initViews(View v){
        mNoticesLayout = v.findViewById(R.id.my_notices_layout);
        mSwitchAlert = v.findViewById(R.id.switch_alert);
        mTitleAlert = v.findViewById(R.id.title_alert);

        v.findViewById(R.id.back).setOnClickListener((View viewButton)->{
            // Marks the app as configured and has the activity refresh its notices list before the
            // popup is closed.
            PreferencesManager.setBoolean("com.sytenex.mastdp.is_configure_app", true);
            ((MainScreen)mContext).refreshMisNoticiasTablet();
            mAlertDialog.cancel();
        });

        configureMyNotices();

        configureNotifications();

        StatsManagerUtils.sendScreenView(mContext, "Configuracion", null);
    }

    /**
     * Method to configure notifications (Mis Alertas) tabs
     */
    private void configureNotifications() {
        // checking wheather notifications are activate in user preferences
        mSwitchAlert.setChecked(PreferencesManager.getBoolean("com.sytenex.mastdp.config_receive_notificacions", false));

        mTitleAlert.setOnClickListener((titleView)-> {
            // Tapping the title flips the switch, which fires the listener below, so both paths
            // save the preference the same way.
            mSwitchAlert.setChecked(!mSwitchAlert.isChecked());
        });

        // Attached after the initial setChecked, so loading the stored value does not write it
        // back.
        mSwitchAlert.setOnCheckedChangeListener((toggleButton, isChecked)-> {
            PreferencesManager.setBoolean("com.sytenex.mastdp.config_receive_notificacions", isChecked);
        });
    }

    private void configureMyNotices() {
        // getting notices estructuras from Estructura model
        if(MemoryStorage.getEstructura()!=null && MemoryStorage.getEstructura().getCategorias()!=null){

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            CategoriasComparator comparator = new CategoriasComparator();
            // Sorts the list held by MemoryStorage in place, so any other reader of that
            // Estructura also sees the new order.
            Collections.sort(MemoryStorage.getEstructura().getCategorias(), comparator);

            for (Categorias categoria: MemoryStorage.getEstructura().getCategorias()) {
                // A category with a subcategory list yields a title row and then one checked row
                // per subcategory, built with flag true; one without a list yields a single
                // checked row with flag false. For example, A with [x, y] and B with none gives
                // the rows A, x, y, B: one title view and three checked views.
                if(categoria.getSubcategorias()!=null){
                    MyNoticesConfigTitleView titleView = new MyNoticesConfigTitleView(getContext(),categoria, this );
                    myNoticesConfigTitleViewList.add(titleView);
                    mNoticesLayout.addView(titleView, params);

                    for (Categorias subCategoria: categoria.getSubcategorias()) {
                        MyNoticesConfigCheckedView subCategoriaItem = new MyNoticesConfigCheckedView(getContext(),subCategoria, true);
                        mNoticesLayout.addView(subCategoriaItem, params);
                        myNoticesConfigCheckedViewList.add(subCategoriaItem);
                    }
                }
                else{
                    MyNoticesConfigCheckedView subCategoriaItem = new MyNoticesConfigCheckedView(getContext(),categoria, false);
                    mNoticesLayout.addView(subCategoriaItem, params);
                    myNoticesConfigCheckedViewList.add(subCategoriaItem);
                }

            }
        }
    }


    public List<MyNoticesConfigCheckedView> getMyNoticesConfigCheckedViewList() {
        return myNoticesConfigCheckedViewList;
    }

    public List<MyNoticesConfigTitleView> getMyNoticesConfigTitleViewList() {
        return myNoticesConfigTitleViewList;
    }

}
