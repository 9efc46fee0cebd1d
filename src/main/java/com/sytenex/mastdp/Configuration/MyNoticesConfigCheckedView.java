/*
 * Renders one category as a title plus a switch that adds that category to, or removes it from, a
 * list stored with Storo under the categorias_saved key. The constructor inflates the layout and
 * starts a background thread. That thread reads the stored list and switches the view on when a
 * saved entry has the same id, ignoring case. Only after that post does the thread attach the
 * change listener, also on the UI thread, so the initial preset does not rewrite storage. Each
 * later change, from the user or from setChecked, reads the stored list again, edits it and writes
 * it back.
 */
package com.sytenex.mastdp.Configuration;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sytenex.mastdp.Fragment.FragmentHome;
import com.sytenex.mastdp.ParseObjects.App.Categorias;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Storage.CategoryStorage;
import com.sytenex.mastdp.Storage.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import st.lowlevel.storo.Storo;

public class MyNoticesConfigCheckedView extends RelativeLayout {

    private View mRootView;
    private TextView mTitle;
    private Switch mSwitch;

    private Categorias mCategory;
    private boolean mIsSubcategory;

    /**
     * context must be an Activity, because the loader thread casts it to post work to the UI
     * thread.
     */
    public MyNoticesConfigCheckedView(Context context, Categorias category, boolean isSubcategory) {
        super(context);
        this.mCategory = category;
        this.mIsSubcategory = isSubcategory;
        afterViews(context);
    }

    public void afterViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.my_notices_config_checked_view, this);

        mTitle = (TextView) mRootView.findViewById(R.id.title);
        mSwitch = (Switch) mRootView.findViewById(R.id.switch_opt);

        if(mCategory != null){
            // Subcategories are indented with leading tabs; a null title shows as empty text.
            mTitle.setText(mCategory.getTitulo() != null ? mIsSubcategory ? "\t \t \t" + mCategory.getTitulo() : mCategory.getTitulo() : "");

            setOnClickListener(v -> {
                if(mSwitch != null)
                    mSwitch.setChecked(!mSwitch.isChecked());
            });

            new Thread(() -> {

                boolean checked = false;

                if(Storo.contains("com.sytenex.mastdp.categorias_saved")){
                    CategoryStorage categoryStorage = Storo.get("com.sytenex.mastdp.categorias_saved", CategoryStorage.class).execute();

                    if(categoryStorage != null && categoryStorage.getCategoriasSaved() != null) {
                        // Stops at the first saved entry whose id matches.
                        for(int i = 0; (i < categoryStorage.getCategoriasSaved().size()) && (!checked); i++) {
                            if(mCategory != null && mCategory.getId() != null && categoryStorage.getCategoriasSaved().get(i).getId() != null && categoryStorage.getCategoriasSaved().get(i).getId().equalsIgnoreCase(mCategory.getId())){
                                checked = true;

                                ((Activity)context).runOnUiThread(() -> mSwitch.setChecked(true));
                            }
                        }
                    }
                }

                ((Activity)context).runOnUiThread(() -> mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    // Reads storage again on every change instead of caching it, so edits made by
                    // other rows in the meantime are kept.
                    List<Categorias> listCategories = null;

                    if(Storo.contains("com.sytenex.mastdp.categorias_saved")){
                        CategoryStorage categoryStorage = Storo.get("com.sytenex.mastdp.categorias_saved", CategoryStorage.class).execute();

                        if(categoryStorage != null){
                            listCategories = categoryStorage.getCategoriasSaved();
                        }
                    }

                    if(listCategories == null)
                        listCategories = new ArrayList<>();

                    // Checking appends the category. Unchecking removes only the first entry whose
                    // id matches, ignoring case, and does nothing when the category or its id is
                    // null.
                    if(isChecked){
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

                    // Writes the whole list back as a new CategoryStorage, replacing what was
                    // stored.
                    CategoryStorage categoryStorage = new CategoryStorage();
                    categoryStorage.setCategoriasSaved(listCategories);

                    Storo.put("com.sytenex.mastdp.categorias_saved", categoryStorage).execute();

                    // Asks the home screen to reload only while the is_configure_app preference is
                    // true.
                    if(PreferencesManager.getBoolean("com.sytenex.mastdp.is_configure_app", false))
                        FragmentHome.RELOAD_MIS_NOTICIAS = true;
                }));
            }).start();
        }
    }

    /**
     * Once the listener is attached, a change made here updates storage exactly as a tap would.
     */
    public void setChecked(boolean checked){
        if(mSwitch != null)
            mSwitch.setChecked(checked);
    }

    /**
     * Returns true only when this view's category and the given one have equal non-null ids,
     * ignoring case; any null gives false.
     */
    public boolean isSubcategoria(Categorias subcategoria){
        boolean result = false;
        if(mCategory != null && mCategory.getId() != null){
            if(subcategoria != null && subcategoria.getId() != null){
                return mCategory.getId().equalsIgnoreCase(subcategoria.getId());
            }
        }

        return result;
    }
}
