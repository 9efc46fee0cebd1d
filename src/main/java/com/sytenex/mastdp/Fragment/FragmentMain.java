/*
 * Shows the front-page sections held in MemoryStorage as pager pages with matching tabs. After the
 * views are bound, afterViews installs a SectionPagerAdapter. The adapter creates one child
 * fragment per section, chosen by the section's tipo, and caches it by position. Selecting a page
 * asks a FragmentHome or FragmentShowcase to load and sends a screen view with the section title.
 * onResume sends one again for the page on screen.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sytenex.mastdp.ParseObjects.App.Seccion;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Storage.MemoryStorage;
import com.sytenex.mastdp.Utils.DeviceUtils;
import com.sytenex.mastdp.Utils.StatsManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentMain
        extends FragmentBase
        implements ViewPager.OnPageChangeListener {

    /**
     * Both views are assigned by the subclass's binding before afterViews and set to null when the
     * view is destroyed.
     */
    public TabLayout mTabLayout;
    public ViewPager mPager;

    // - - - [ LIFE CYCLE ] - - - //


    public void afterViews() {
        refreshSectionsTabs();
    }

    private void refreshSectionsTabs() {
        // - - Secciones principales en ViewPager - -
        if (MemoryStorage.getEstructura() != null && MemoryStorage.getEstructura().getSeccionesPortada() != null) {

            // Without a structure or front-page list nothing is set up. The pager then has no
            // adapter, and the checks in onPageSelected, onResume and getSectionPagerAdapter skip
            // their work.
            mPager.setAdapter(new SectionPagerAdapter(getChildFragmentManager(), MemoryStorage.getEstructura().getSeccionesPortada()));
            mPager.addOnPageChangeListener(this);
            int pageLimit = MemoryStorage.getEstructura().getSeccionesPortada().size();
            // The limit equals the section count, so every section's fragment stays alive. With 5
            // sections and page 0 shown, up to 5 pages on each side are kept, which covers them
            // all.
            mPager.setOffscreenPageLimit(pageLimit);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // 10 dp converted to whole pixels for the screen density; at density 3.0 this is 30 px
            // between pages.
            int room = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics));
            mPager.setPageMargin(room);
            mPager.setPageMarginDrawable(R.drawable.shadow_drawable_90);
            // Creates one tab per page, titled by getPageTitle, and keeps tab and page selection
            // in step.
            mTabLayout.setupWithViewPager(mPager);

            if (!DeviceUtils.isTablet(getContext())) {
                // On phones, exactly three sections get fixed tabs and any other count scrolls; on
                // tablets the mode is left as the layout sets it.
                mTabLayout.setTabMode((MemoryStorage.getEstructura().getSeccionesPortada().size() == 3) ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
            }

        }
    }

    // - - [ ViewPager.OnPageChangeListener ] - - //

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mPager != null && mPager.getAdapter() != null && mPager.getAdapter() instanceof SectionPagerAdapter) {
            // getItem returns the cached fragment, or creates and caches one if the page was not
            // built yet.
            if (((SectionPagerAdapter) mPager.getAdapter()).getItem(position) != null) {

                // Reads the title from MemoryStorage at the same position, so that list must be
                // the one the adapter was built from.
                String pageTitle = MemoryStorage.getEstructura().getSeccionesPortada().get(position).getTitulo();

                Fragment fragment = (((SectionPagerAdapter) mPager.getAdapter()).getItem(position));
                if (fragment instanceof FragmentHome) {
                    FragmentHome fragmentHome = (FragmentHome) fragment;
                    fragmentHome.loadFragment();
                } else if (fragment instanceof FragmentShowcase) {
                    FragmentShowcase fragmentShowcase = (FragmentShowcase) fragment;
                    fragmentShowcase.loadFragment();
                } else if (fragment instanceof FragmentDirectos) {
                    FragmentDirectos fragmentDirectos = (FragmentDirectos) fragment;
                }

                // The last page name is recorded only when none is stored yet, while a screen view
                // is sent on every selection.
                if (!StatsManagerUtils.hasPageName()) StatsManagerUtils.setLastPageName(pageTitle);
                StatsManagerUtils.sendScreenView(getContext(), pageTitle, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPager != null && mPager.getAdapter() != null && mPager.getAdapter() instanceof SectionPagerAdapter) {

            int pos = mPager.getCurrentItem();
            // pos comes from the pager, so it indexes the same section list the adapter shows.
            String pageTitle = MemoryStorage.getEstructura().getSeccionesPortada().get(pos).getTitulo();
            StatsManagerUtils.sendScreenView(getContext(), pageTitle, null);
        }
    }

    public SectionPagerAdapter getSectionPagerAdapter() {
        if (mPager != null && mPager.getAdapter() != null && mPager.getAdapter() instanceof SectionPagerAdapter) {
            return (SectionPagerAdapter) mPager.getAdapter();
        }
        return null;
    }

    // - - [ ADAPTER DEFINITIONS ] - - //


    public class SectionPagerAdapter
            extends FragmentStatePagerAdapter {

        private List<Seccion> mSeccionList;
        /**
         * Fragments by page position; unbuilt slots hold null, and the list may be shorter than
         * the page count.
         */
        private List<Fragment> mFragments;

        public SectionPagerAdapter(FragmentManager fm, List<Seccion> seccionList) {
            super(fm);
            mSeccionList = seccionList;
            mFragments = new ArrayList<>();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Falls back to an empty title when the position is past the list or the section has
            // no title.
            return (mSeccionList != null && mSeccionList.size() > position && mSeccionList.get(position).getTitulo() != null) ?
                    mSeccionList.get(position).getTitulo() : "";
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            // Cogemos los fragmentos ya generados.
            if (mFragments != null && mFragments.size() > i && mFragments.get(i) != null) return mFragments.get(i);
            else {
                // Tipos directos, agrupadordirectos, directosTV and otrosdirectos all give a
                // FragmentDirectos, differing only in the key carrying the feed URL;
                // agrupadordirectos and directosTV share one. htmlinApp gives a FragmentWeb, and
                // any other tipo gives a FragmentHome holding the whole Seccion. equals is called
                // on getTipo, so tipo must be non-null.
                Bundle args = new Bundle();
                Seccion seccion = mSeccionList.get(i);
                if (seccion.getTipo().equals("directos")) {
                    fragment = FragmentDirectos_.builder().build();
                    args.putString("com.sytenex.mastdp.KEY_SHOWCASE_URL_SCREEN", seccion.getFeed());

                } else if (seccion.getTipo().equals("agrupadordirectos")) {
                    fragment = FragmentDirectos_.builder().build();
                    args.putString("com.sytenex.mastdp.KEY_SHOWCASE_AGRUPADOR_DIRECTOS_URL_SCREEN", seccion.getFeed());

                } else if (seccion.getTipo().equals("directosTV")) {

                    fragment = FragmentDirectos_.builder().build();
                    args.putString("com.sytenex.mastdp.KEY_SHOWCASE_AGRUPADOR_DIRECTOS_URL_SCREEN", seccion.getFeed());
                } else if (seccion.getTipo().equals("otrosdirectos")) {
                    fragment = FragmentDirectos_.builder().build();
                    args.putString("com.sytenex.mastdp.KEY_SHOWCASE_OTROS_DIRECTOS_URL_SCREEN", seccion.getFeed());
                } else if (seccion.getTipo().equals("htmlinApp")) {
                    fragment = FragmentWeb_.builder().build();
                    args.putString("com.sytenex.mastdp.KEY_WEB_URL", seccion.getFeed());

                } else {
                    fragment = FragmentHome_.builder().build();
                    args.putSerializable("com.sytenex.mastdp.arguments_section_key", mSeccionList.get(i));
                }
                // Indica al fragmento que es la primera seccion, para forzar su carga
                if (i == 0) {
                    args.putBoolean("com.sytenex.mastdp.arguments_force_load_key", true);
                }
                // This bundle replaces the builder's, so the fragment sees only the keys put
                // above. For example, section 0 of type htmlinApp gets the web URL plus the
                // force-load flag.
                fragment.setArguments(args);
                // Cached so onPageSelected and later getItem calls reach this same instance.
                cacheFragment(i, fragment);

                return fragment;
            }
        }

        /**
         * Caches the fragment the pager shows at position, also one it restored from saved state,
         * so getItem hands out the page on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            cacheFragment(position, fragment);
            return fragment;
        }

        /** Keeps fragment as the page at position, growing the cache to reach it. */
        private void cacheFragment(int position, Fragment fragment) {
            while (mFragments.size() <= position) mFragments.add(null);
            // Example: with one cached fragment and position 3, nulls are added until the size is
            // 4, giving [f0, null, null, fragment].
            mFragments.set(position, fragment);
        }

        @Override
        public int getCount() {

            return mSeccionList != null ? mSeccionList.size() : 0;
        }


    }
}
