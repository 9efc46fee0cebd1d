/*
 * Renders a parent category row with the same switch-backed Storo subscription as
 * MyNoticesConfigCheckedView, but the switch is shown only when the category has a non-empty feed.
 * The row is built with either a MyNoticesFragment or a ConfigurationDialog, and whichever is
 * present supplies the list of subcategory rows. When the switch is turned on, the category is
 * saved first. Then every row whose category id matches one of its subcategories is switched off,
 * and that row's own listener removes the subcategory from storage. Turning the switch off does
 * not touch the subcategory rows.
 */
package com.sytenex.mastdp.Configuration;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sytenex.mastdp.Dialog.ConfigurationDialog;
import com.sytenex.mastdp.Fragment.FragmentHome;
import com.sytenex.mastdp.Fragment.MyNoticesFragment;
import com.sytenex.mastdp.ParseObjects.App.Categorias;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Storage.CategoryStorage;
import com.sytenex.mastdp.Storage.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import st.lowlevel.storo.Storo;

public class MyNoticesConfigTitleView extends RelativeLayout {

    private View mRootView;
    private TextView mTitle;
    private Switch mSwitch;

    private Categorias mCategory;
    /**
     * Only one of the fragment and the dialog is set, depending on which constructor is used; the
     * other stays null.
     */
    private MyNoticesFragment mMyNoticesFragment;
    private ConfigurationDialog mConfigurationDialog;

    public MyNoticesConfigTitleView(Context context, Categorias category, MyNoticesFragment myNoticesFragment) {
        super(context);
        this.mCategory = category;
        this.mMyNoticesFragment = myNoticesFragment;
        afterViews(context);
    }

    public MyNoticesConfigTitleView(Context context, Categorias category, ConfigurationDialog configurationDialog) {
        super(context);
        this.mCategory = category;
        this.mConfigurationDialog = configurationDialog;
        afterViews(context);
    }

    public void afterViews(Context context) {
        mRootView = View.inflate(context, R.layout.my_notices_config_title_view, this);

        mTitle = (TextView) mRootView.findViewById(R.id.title);
        mSwitch = (Switch) mRootView.findViewById(R.id.switch_opt);

        if(mCategory != null){
            // Row taps toggle only a visible switch, so a category without a feed ignores them.
            setOnClickListener(v -> {
                if(mSwitch != null && mSwitch.getVisibility() == View.VISIBLE)
                    mSwitch.setChecked(!mSwitch.isChecked());
            });

            mTitle.setText(mCategory.getTitulo() != null ? mCategory.getTitulo() : "");

            // No esta subscribible porque no tiene feed asociado
            if(mCategory.getFeed() == null || mCategory.getFeed().isEmpty()){
                mSwitch.setVisibility(View.GONE);
            }
            else{
                mSwitch.setVisibility(View.VISIBLE);

                // Same preset-then-attach order as in MyNoticesConfigCheckedView. Both posts go
                // from this thread to the UI thread in sequence, so the preset runs before any
                // listener exists and writes nothing.
                new Thread(() -> {

                    boolean checked = false;

                    if(Storo.contains("com.sytenex.mastdp.categorias_saved")){
                        CategoryStorage categoryStorage = Storo.get("com.sytenex.mastdp.categorias_saved", CategoryStorage.class).execute();

                        if(categoryStorage != null && categoryStorage.getCategoriasSaved() != null) {
                            for(int i = 0; (i < categoryStorage.getCategoriasSaved().size()) && (!checked); i++) {
                                if(mCategory != null && mCategory.getId() != null && categoryStorage.getCategoriasSaved().get(i).getId() != null && categoryStorage.getCategoriasSaved().get(i).getId().equalsIgnoreCase(mCategory.getId())){
                                    checked = true;

                                    ((Activity)context).runOnUiThread(() -> mSwitch.setChecked(true));
                                }
                            }
                        }
                    }

                    ((Activity)context).runOnUiThread(() -> {
                        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

                            // Read on each change, so subcategory removals done by other rows are
                            // seen.
                            List<Categorias> listCategories = null;

                            if(Storo.contains("com.sytenex.mastdp.categorias_saved")){
                                CategoryStorage categoryStorage = Storo.get("com.sytenex.mastdp.categorias_saved", CategoryStorage.class).execute();

                                if(categoryStorage != null){
                                    listCategories = categoryStorage.getCategoriasSaved();
                                }
                            }

                            if(listCategories == null)
                                listCategories = new ArrayList<>();

                            if(isChecked){
                                // Checking appends; unchecking drops only the first entry whose id
                                // matches, ignoring case.
                                listCategories.add(mCategory);
                            }
                            else{

                                boolean find = false;
                                for(int i = 0; (i < listCategories.size()) && (!find); i++) {
                                    if(mCategory != null && mCategory.getId() != null && listCategories.get(i).getId() != null && listCategories.get(i).getId().equalsIgnoreCase(mCategory.getId())){
                                        find = true;
                                        listCategories.remove(i);
                                    }
                                }
                            }

                            CategoryStorage categoryStorage = new CategoryStorage();
                            categoryStorage.setCategoriasSaved(listCategories);

                            // This write must come before the subcategory loop. Those rows'
                            // listeners read storage and save their own edited lists, and a later
                            // write here would put their entries back.
                            Storo.put("com.sytenex.mastdp.categorias_saved", categoryStorage).execute();

                            // Example: parent P with subcategories S1 and S2, both saved. Checking
                            // P stores [S1, S2, P]; switching off the S1 and S2 rows then leaves
                            // [P]. Because this listener already runs on the UI thread, each
                            // runOnUiThread call runs its setChecked at once. Rows that are
                            // already off do not fire their listener, so nothing changes for them.
                            if(isChecked){
                                if(mCategory != null && mCategory.getSubcategorias() != null) {
                                    for(Categorias subcategoria : mCategory.getSubcategorias()){
                                        // The fragment's row list is used when present; the
                                        // dialog's list is used only when the fragment or its list
                                        // is null.
                                        if(mMyNoticesFragment != null && mMyNoticesFragment.getMyNoticesConfigCheckedViewList() != null){
                                            for(MyNoticesConfigCheckedView config : mMyNoticesFragment.getMyNoticesConfigCheckedViewList()){
                                                if(config.isSubcategoria(subcategoria)){
                                                    ((Activity)context).runOnUiThread(() -> config.setChecked(false));
                                                }
                                            }
                                        }
                                        else if(mConfigurationDialog != null && mConfigurationDialog.getMyNoticesConfigCheckedViewList() != null){
                                            for(MyNoticesConfigCheckedView config : mConfigurationDialog.getMyNoticesConfigCheckedViewList()){
                                                if(config.isSubcategoria(subcategoria)){
                                                    ((Activity)context).runOnUiThread(() -> config.setChecked(false));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Flags the home screen for a reload only while the is_configure_app
                            // preference is true.
                            if(PreferencesManager.getBoolean("com.sytenex.mastdp.is_configure_app", false))
                                FragmentHome.RELOAD_MIS_NOTICIAS = true;
                        });
                    });
                }).start();
            }
        }
    }
}
