/*
 * Runs the app's main activity, which holds a side drawer menu, a search bar, a filter dialog,
 * Cast controls and social sign-in around a single fragment container, flContent. afterViews sets
 * everything up and commits the main fragment; after that, drawer clicks reach onMenuItemClick,
 * which turns each item's type into a fragment class plus a Bundle of arguments, updates the
 * toolbar through setTitle, and swaps the fragment. mFragmentMain and mFragmentSection always
 * point at the fragment now shown, so the filter dialog and refreshMisNoticiasTablet act on it. A
 * Handler timer raises REFRESH_ESTRUCTURE once per expiry period; the next onResume with a
 * connection checks for a newer structure, and if one is stored it makes the user restart through
 * the splash screen.
 */
package com.sytenex.mastdp.Screen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.mediarouter.app.MediaRouteButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.sytenex.mastdp.Dialog.ConfigurationDialog;
import com.sytenex.mastdp.Fragment.FragmentConfiguration_;
import com.sytenex.mastdp.Fragment.FragmentDirectos_;
import com.sytenex.mastdp.Fragment.FragmentFavorites;
import com.sytenex.mastdp.Fragment.FragmentHome;
import com.sytenex.mastdp.Fragment.FragmentInfo;
import com.sytenex.mastdp.Fragment.FragmentMain;
import com.sytenex.mastdp.Fragment.FragmentMain_;
import com.sytenex.mastdp.Fragment.FragmentSearch;
import com.sytenex.mastdp.Fragment.FragmentSearch_;
import com.sytenex.mastdp.Fragment.FragmentSection;
import com.sytenex.mastdp.Fragment.FragmentSection_;
import com.sytenex.mastdp.Fragment.FragmentShowcase_;
import com.sytenex.mastdp.Fragment.FragmentWeb_;
import com.sytenex.mastdp.Interfaces.OnHomePressedListener;
import com.sytenex.mastdp.Interfaces.RTVEMenuItemClickListener;
import com.sytenex.mastdp.Menu.RTVEMenuHeaderView;
import com.sytenex.mastdp.Menu.RTVEMenuLoginView;
import com.sytenex.mastdp.Menu.RTVEMenuView;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.App.Elementos;
import com.sytenex.mastdp.ParseObjects.App.Estructura;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Services.TDPAudioPlayerFocusService;
import com.sytenex.mastdp.Storage.Constants;
import com.sytenex.mastdp.Storage.MemoryStorage;
import com.sytenex.mastdp.Storage.PreferencesManager;
import com.sytenex.mastdp.Utils.CustomTabsUtils;
import com.sytenex.mastdp.Utils.DeviceUtils;
import com.sytenex.mastdp.Utils.HomeWatcherUtils;
import com.sytenex.mastdp.Utils.InternetUtils;
import com.sytenex.mastdp.Wrapper.ApartadosWrapper;
import com.sytenex.stats.StatsManage;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;

import org.json.JSONObject;

import pl.droidsonroids.casty.Casty;

import st.lowlevel.storo.Storo;

/**
 * Fields and methods such as mRoot, mCasty, APP_GOING_TO_BACKGROUND, DO_ON_RESUME,
 * PLAY_SERVICE_CONNECTION, showIntroductoryOverlay and showIndeterminateProgressDialog are not
 * declared here, so they come from MediaScreen or its parents.
 */
public class MainScreen extends MediaScreen implements RTVEMenuItemClickListener, Casty.OnConnectChangeListener, CastStateListener {

    /**
     * Stub for the Cast mini controller, inflated in inflateCastMiniController; a ViewStub can be
     * inflated only once, so a second call throws and is caught there.
     */
    public ViewStub mCastViewStub;

    /**
     * Main fragment while it is the one in flContent; onMenuItemClick sets it to null once any
     * other fragment replaces it.
     */
    private FragmentMain mFragmentMain;
    
    public View mSearchToolbar;
    
	/**
	 * Search fragment, created on the first clickSearch and reused after that; it is added over
	 * the current content rather than replacing it, and clickCloseSearch removes it.
	 */
	private FragmentSearch mSearchfragment;
	
	public MediaRouteButton mMediaRouteButton; 
	
	public DrawerLayout mDrawerLayout;

	public NavigationView mNavigationView;

	public RTVEMenuView mMenuView;
	
	public RTVEMenuHeaderView mMenuHeaderView;

	public RTVEMenuLoginView mMenuLoginView;
	
	public View mMenuLoginViewBg;

	private CallbackManager mCallbackManager;

	private TwitterAuthClient mTwitterAuthClient;
	
	private GoogleApiClient mGoogleApiClient;

	
    public TextView mEtSearcher;

    public ImageView mHeadIconImage;

	/**
	 * 0 means no filter; otherwise it holds one of Constants.FILTRO_COMPLETOS, FILTRO_ENTREVISTA
	 * or FILTRO_FRAGMENTOS, or a raw list index, as chosen in clickFilter; setTitle resets it to 0
	 * on every navigation.
	 */
	private int mLastFilterSelected = 0;
    	  
	private HomeWatcherUtils mHomeWatcher;

    /**
     * Raised by the timer runnable and cleared at the start of refreshEstructure; only onResume
     * reads it.
     */
    private boolean REFRESH_ESTRUCTURE = false;

    private Runnable mRefreshEstructureRunnable;

    /**
     * The no-argument Handler posts to the looper of the thread that builds the activity;
     * launchTimerRefreshEstructure replaces it with a new one before posting.
     */
    private Handler mRefreshEstructureHandler = new Handler();

	/**
	 * Section fragment while it is shown in flContent; clickFilter takes its filter values from it
	 * and refreshes it, and refreshMisNoticiasTablet reloads it.
	 */
	private FragmentSection mFragmentSection;

	private Fragment mLastFragmentShowing;

	/**
	 * Title of the last menu item whose fragment was loaded; onMenuItemClick skips loading when
	 * the clicked item has this same title, so clicking the item already shown does not rebuild
	 * it.
	 */
	private String mCurrentMenuItemTitle = "";
	
	/**
	 * Expects the view fields to be bound already, since mMenuView, mMenuLoginView,
	 * mMenuHeaderView and mMediaRouteButton are used without null checks. The main fragment is
	 * committed before checkTabletConfig can show its dialog over it.
	 */
	public void afterViews() {


		// Started first so that any Home press from here on marks the app as going to background.
		createHomeWatcher();
					
		/******** HORIENTATION ********/    
    	if (DeviceUtils.isTablet(this)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    	else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


		/******** ROOT VIEW ********/    
    	mRoot = findViewById(R.id.root);

    	/******* MENU VIEW ********/    
    	mMenuView.setRtveMenuItemClickListener(this);
    	mMenuView.refreshLateralMenu();

    	/******** SOCIAL LOGIN (the login view's buttons use them; it shows the user in the header) ********/
    	mMenuLoginView.setProfileUser(mMenuHeaderView.getProfileUser());
    	mMenuLoginView.setProfileUserImage(mMenuHeaderView.getProfileUserImage());
    	// The Google, Facebook and Twitter clients made here are also used by onActivityResult and
    	// exposed through the getters below.
    	configureGooglePlusSdk();
    	configureFacebookSdk();
    	mTwitterAuthClient = new TwitterAuthClient();

        /******** LAUNCH TIMER REFRESH ********/    
        launchTimerRefreshEstructure();
        
    	
    	/******** SEARCH VIEW ********/    
		if (mEtSearcher != null) mEtSearcher.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A search runs only at three or more characters and only once the search fragment
				// exists. Typing "ab" does nothing, "abc" calls newSearch("abc"), and deleting
				// back to "ab" leaves the last results in place.
				if (s.length() >= 3) {
					if (mSearchfragment != null) {
						mSearchfragment.newSearch(mEtSearcher.getText().toString());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

		});
		 
		 setupCasty();
		 
		
  		 /******* LOAD FRAGMENT MAIN ********/    
    	 try {
    		 // newInstance needs a public no-argument constructor; if it fails, mFragmentMain
    		 // stays null and the guarded commit below puts nothing in flContent.
    		 mFragmentMain = FragmentMain_.class.newInstance();
             mLastFragmentShowing = mFragmentMain;
		 } catch (Exception e) {
		    	e.printStackTrace();
		 }
		 if (mFragmentMain != null) getSupportFragmentManager().beginTransaction().replace(R.id.flContent, mFragmentMain).commit();
		 
		 inflateCastMiniController();
		 
		 checkTabletConfig();
		 
		 // Runs last, after the UI and the configuration check are set up.
		 checkNotificationPermission();
		 
		 
	}

    @SuppressLint("InlinedApi")
    private void checkNotificationPermission() {
        try {
            // Notificaciones (Android 13)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // POST_NOTIFICATIONS became a runtime permission in Android 13 (API 33), so older
                // versions skip the request; 1 is the request code passed with it.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                }
            }

        } catch (Exception e) {

        }
    }

    private void checkTabletConfig() {

        // The configuration dialog is shown on each launch while this preference is false or
        // missing.
        if (!PreferencesManager.getBoolean("com.sytenex.mastdp.is_configure_app", false)) {
            new ConfigurationDialog(MainScreen.this).show(getSupportFragmentManager(), "ConfigurationDialog");
        }
    }

    /*************************************************************************************************************/
	/*************************************************************************************************************/


    @Override
    protected void setupCasty() {

        // If any step throws, the rest is skipped and the cast button is left unconnected to
        // Casty.
        try {

            mCasty = Casty.create(this, this);

            mCasty.setOnConnectChangeListener(this);

            Drawable mediaRouteButtonDrawable = getMediaRouteButtonDrawable(this);
            // Tints the remote indicator white before giving it to the button.
            DrawableCompat.setTint(mediaRouteButtonDrawable, Color.parseColor("#FFFFFF"));
            mMediaRouteButton.setRemoteIndicatorDrawable(mediaRouteButtonDrawable);


            // Done after the drawable is set, so Casty takes over a button that already has its
            // tinted icon.
            mCasty.setUpMediaRouteButton(mMediaRouteButton);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    private Drawable getMediaRouteButtonDrawable(Context context) {
        // Wraps the context in the MediaRouter theme so the button style below resolves from that
        // theme rather than from the activity's.
        Context wrapper = new ContextThemeWrapper(context, R.style.Theme_MediaRouter);

        TypedArray styledAttributes = wrapper.obtainStyledAttributes(null, androidx.mediarouter.R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);

        // Index of the remote indicator drawable within the MediaRouteButton styleable
        Drawable drawable = styledAttributes.getDrawable(2);

        // A TypedArray must be recycled once read; the drawable taken from it stays usable
        // afterwards.
        styledAttributes.recycle();

        return drawable;
    }


    
    
	/*************************************************************************************************************/
	/************                                       ACTIONS                                       ************/

	private void createHomeWatcher() {

		// Home presses are seen by this watcher, not through activity callbacks; onDestroy stops
		// it.
		mHomeWatcher = new HomeWatcherUtils(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			
				@Override
				public void onHomePressed() {
					// Only a plain Home press sets the flag; a long press leaves it as it is.
					if (!APP_GOING_TO_BACKGROUND){
						APP_GOING_TO_BACKGROUND = true;
					}
				}
				
				@Override
				public void onHomeLongPressed() {
							
				}
	
			});
		mHomeWatcher.startWatch();
		
	}

	
	
	/*************************************************************************************************************/
	/************                                       ACTIONS                                       ************/
	
    public void clickFilter(View v) {

		// Turns the stored filter constant back into a list index so the dialog opens on the
		// current choice: 0 gives 0, COMPLETOS gives 1, ENTREVISTA gives 2, FRAGMENTOS gives 3.
		// Any other stored value is a raw index from the default branch below and is used as it
		// stands.
		int indexItem = mLastFilterSelected;
		
		if (mLastFilterSelected == 0) indexItem = 0;
		else if (mLastFilterSelected == Constants.FILTRO_COMPLETOS) indexItem = 1;
		else if (mLastFilterSelected == Constants.FILTRO_FRAGMENTOS) indexItem = 3;
		else if (mLastFilterSelected == Constants.FILTRO_ENTREVISTA) indexItem = 2;

		
		
		try {
          	MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
	             	
	            // With no section fragment shown, the fixed resource list is offered. Otherwise
	            // the section's own values are offered, but the same index mapping is applied to
	            // them.
	            if (mFragmentSection == null) builder.items(R.array.others_programs_filter_items);
	            else builder.items(mFragmentSection.getFilterValues());
	             
	            // The switch below is the inverse of the mapping above. Picking index 3 stores
	            // FILTRO_FRAGMENTOS, and reopening the dialog maps that value back to 3.
	            builder.itemsCallbackSingleChoice(indexItem, new MaterialDialog.ListCallbackSingleChoice() {
	   				  @Override
	   				  public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
	   				      
	   				    	switch (which) {
							case 1:
								mLastFilterSelected = Constants.FILTRO_COMPLETOS;
								break;
								
							case 2:
								mLastFilterSelected = Constants.FILTRO_ENTREVISTA;
								break;
								
							case 3:
								mLastFilterSelected = Constants.FILTRO_FRAGMENTOS;
								break;

							default:
								// Index 0 is stored as 0, meaning no filter. Indexes past 3 are
								// stored as they are.
								mLastFilterSelected = which;
								break;
							}
	   				    	

	   				    	// The new value is stored before the section refreshes, so the refresh
	   				    	// can see it through getLastFilterSelected.
	   				    	if (mFragmentSection != null) {
	   				    		mFragmentSection.onRefresh();
	   				    	}
	   				    	
	   				      // Returning true lets the dialog accept the selection.
	   				      return true;
	   				  }
	   				})
	   				.positiveText(R.string.accept)
	   				.negativeText(R.string.cancel)
	   				.show();
			 
		} catch (Exception e) {
			
		}			
		
		
    }   
	

	
	/**
	 * Reloads every page of the main pager whose section type is "misnoticias" (any letter case),
	 * then the shown section fragment when its type equals "misnoticias" exactly.
	 */
	public void refreshMisNoticiasTablet() {
		
		if (mFragmentMain != null) {
			
	    	FragmentMain.SectionPagerAdapter sectionPagerAdapter = mFragmentMain.getSectionPagerAdapter();
	    	
	    	if (sectionPagerAdapter != null) {
	    		
	    		for (int i = 0; i < sectionPagerAdapter.getCount(); i++) {
	    				
	    			Fragment f = sectionPagerAdapter.getItem(i);
	    			
					if (f instanceof FragmentHome) {
						
						FragmentHome fHome = ((FragmentHome)f);
						
						if (fHome.getSection() != null && fHome.getSection().getTipo() != null && fHome.getSection().getTipo().equalsIgnoreCase("misnoticias")) fHome.reloadFragment();
						
					}
					
				}
	    		
	    	}
			
			
		}
		
		if (mFragmentSection != null && mFragmentSection.mSectionType.equals("misnoticias")) mFragmentSection.onRefresh();
		
	}
	
	
	/*************************************************************************************************************/
	/************                                      AUXILIAR                                       ************/
	
	public void clickToggle(View v) {
		openDrawer();
	}
	
    private void openDrawer() {
    	mDrawerLayout.openDrawer(Gravity.START); 	
    }
    

    /*************************************************************************************************************/
	/************                                     TITLE                                         ************/
	
	private void setTitle(String title, boolean isSearchVisible, boolean isFilterVisible) {

		// A null title shows the logo view and hides the text title; any other title, even an
		// empty one, hides the logo and shows the text.
		View viewLogo = findViewById(R.id.title);
		if (viewLogo != null) viewLogo.setVisibility(title == null ? View.VISIBLE : View.GONE);

		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
		if (titleTxt != null) { 
			titleTxt.setText(title);
			titleTxt.setVisibility(title != null ? View.VISIBLE : View.GONE);
		}
		
		View viewSearch = findViewById(R.id.search);
		if (viewSearch != null) viewSearch.setVisibility(isSearchVisible ? View.VISIBLE : View.GONE);
		
		View viewFilter = findViewById(R.id.filter);
		if (viewFilter != null) viewFilter.setVisibility(isFilterVisible ? View.VISIBLE : View.GONE);
		
		// Every call clears the filter, so each navigation through the menu starts unfiltered.
		mLastFilterSelected = 0;
		
	}

	/*************************************************************************************************************/
	/************                                     MENU                                          ************/
	

	@Override
	public void onMenuItemClick(Elementos item) {

		// cFragment stays null for items that act directly (html, deeplink, configuration on
		// tablets) and for unknown or null types; then only the drawer is closed.
		Class<? extends Fragment> cFragment = null;
		Bundle args = new Bundle();
		String title = "";

		// With a null type, nothing is set up, not even the title argument.
		if (item.getTipo() != null) {

			title = item.getTitulo() != null ? item.getTitulo() : "";

			switch (item.getTipo()) {
				// Shows the feed URL inside the app in a web fragment; with no feed nothing loads.
				case "htmlinApp":

					if (item.getFeed() != null) {
						
						cFragment = FragmentWeb_.class;
						setTitle(item.getTitulo(), false, false);
						args.putString("com.sytenex.mastdp.KEY_WEB_URL", item.getFeed());
					}

					break;

				case "html":

					if (item.getFeed() != null) {
						CustomTabsUtils.launchCustomTabItem(this, item.getFeed());
					}

					break;

				// Opens the feed in the external app whose package name is in rtve_play_package
				// when that app is installed; otherwise it opens that app's store page and shows a
				// toast explaining why.
				case "deeplink":

					if (item.getFeed() != null) {

						PackageManager packageManager = getPackageManager();
						// getLaunchIntentForPackage returns null when the package is not
						// installed, which is what picks the branch below.
						Intent rtvePlayIntent = packageManager.getLaunchIntentForPackage(getString(R.string.rtve_play_package));

						if (rtvePlayIntent != null) {
							Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW);
							// The feed is appended as is after "uri=" in the deep link, and a
							// chooser is shown to open it.
							deepLinkIntent.setData(Uri.parse("app://open.rtve.play/content?uri=" + item.getFeed()));
							startActivity(Intent.createChooser(deepLinkIntent, getString(R.string.open_content_in_rtve_play)));
						} else {
							Intent storeIntent = new Intent(Intent.ACTION_VIEW);
							storeIntent.setData(Uri.parse("market://details?id=" + getString(R.string.rtve_play_package)));
							startActivity(storeIntent);
							Toast.makeText(this,R.string.install_rtve_play_to_open_content, Toast.LENGTH_LONG).show();
						}
					}

					break;

				case "programas":
					cFragment = FragmentShowcase_.class;
					args.putString("com.sytenex.mastdp.KEY_SHOWCASE_URL_SCREEN", item.getFeed());

					setTitle(title, false, false);
					// Must follow setTitle, which has just hidden the search button; program
					// listings are the one case that shows it again.
					findViewById(R.id.search).setVisibility(View.VISIBLE);

					break;

				case "otrosdirectos":
					
					cFragment = FragmentDirectos_.class;
					args.putString("com.sytenex.mastdp.KEY_SHOWCASE_OTROS_DIRECTOS_URL_SCREEN", item.getFeed());

					setTitle(title, false, false);

					break;

				case "directos":
					
					cFragment = FragmentDirectos_.class;
					args.putString("com.sytenex.mastdp.KEY_SHOWCASE_URL_SCREEN", item.getFeed());

					setTitle(title, false, false);

					break;

				case "agrupadordirectos":

					cFragment = FragmentDirectos_.class;
					args.putString("com.sytenex.mastdp.KEY_SHOWCASE_AGRUPADOR_DIRECTOS_URL_SCREEN", item.getFeed());

					setTitle(title, false, false);

					break;


				case "directosTV":

					cFragment = FragmentDirectos_.class;
					args.putString("com.sytenex.mastdp.KEY_SHOWCASE_DIRECTOS_TV_URL_SCREEN", item.getFeed());

					setTitle(title, false, false);

					break;

				case "videos":

					cFragment = FragmentSection_.class;
					args.putString("com.sytenex.mastdp.KEY_SECTION_SECTION_TYPE", "videos");
					args.putString("com.sytenex.mastdp.KEY_SECTION_SECTION_URL", item.getFeed());

					setTitle(title, false, true);

					break;

				case "misnoticias":

					cFragment = FragmentSection_.class;
					args.putString("com.sytenex.mastdp.KEY_SECTION_SECTION_TYPE", "misnoticias");
					
					setTitle(title, false, false);

					break;

				case "json":

					cFragment = FragmentSection_.class;
					args.putString("com.sytenex.mastdp.KEY_SECTION_SECTION_TYPE", "json");
					args.putString("com.sytenex.mastdp.KEY_SECTION_SECTION_URL", item.getFeed());

					setTitle(title, false, (item.getFeed() != null && !item.getFeed().isEmpty() && item.getFeed().contains("videos") ? true : false));

					break;

				case "scraper":

					// A scraper item whose title contains "Portada" goes back to the main fragment
					// with the logo shown. Any other scraper item opens a section, with its
					// sub-sections passed in when there are any.
					if (title.contains("Portada")) {
						
						setTitle(null, false, false);
						
						cFragment = FragmentMain_.class;
						title = "Portada";
						
					} else {
						
						cFragment = FragmentSection_.class;
						args.putString("com.sytenex.mastdp.KEY_SECTION_SECTION_TYPE", "scraper");
						args.putString("com.sytenex.mastdp.KEY_SECTION_SECTION_URL", item.getFeed());
						
	                    // The list is copied into a new ArrayList before it is wrapped, so the
	                    // Bundle gets a Serializable wrapper of its own.
	                    if (item.getApartados() != null && !item.getApartados().isEmpty()) args.putSerializable("com.sytenex.mastdp.KEY_SECTION_APARTADOS", new ApartadosWrapper(new ArrayList<>(item.getApartados())));
	                     	
	                    setTitle(title, false, false);
						
					}

					break;

				case "favoritos":

					cFragment = FragmentFavorites.class;

					setTitle(title, false, false);

					break;

				case "informacion":
					
					cFragment = FragmentInfo.class;
					
					setTitle(title, false, false);
					// The toolbar shows the item's title, but the fragment argument set after the
					// switch receives "Acerca de".
					title = "Acerca de";
                     
					break;
					
					case "configuracion":
					
					if (DeviceUtils.isTablet(this)) {
						
						new ConfigurationDialog(this).show(getSupportFragmentManager(), "ConfigurationDialog");
						
					} else {
						
						cFragment = FragmentConfiguration_.class;
						
						setTitle(title, false, false);
						
					}
                     
					break;


			}

			// Set after the switch, so changes made to title inside a case, such as "Portada" or
			// "Acerca de", reach the fragment.
			args.putString("com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE", title);
		}

		// mCurrentMenuItemTitle changes only when a fragment is loaded. Direct actions such as
		// html or deeplink leave it as it was, so they can be repeated freely.
		if (cFragment != null && !mCurrentMenuItemTitle.equals(item.getTitulo())) {
			
			mCurrentMenuItemTitle = item.getTitulo();
			
			FragmentManager fragmentManager = getSupportFragmentManager();

			Fragment fragment = null;

			try {
				
				// The new fragment replaces whatever is in flContent, including a search fragment
				// added on top by clickSearch.
				fragment = cFragment.newInstance();
				mLastFragmentShowing = fragment;
                // Kept so refreshMisNoticiasTablet and clickFilter can reach the current main or
                // section fragment; the reference to one no longer shown is cleared.
                mFragmentMain = fragment instanceof FragmentMain ? (FragmentMain) fragment : null;
                mFragmentSection = fragment instanceof FragmentSection ? (FragmentSection) fragment : null;
				fragment.setArguments(args);
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			fragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit();
			// Runs the replace at once, so the new fragment is attached before this method
			// returns.
			fragmentManager.executePendingTransactions();
			
		}

		// Runs for every click, whether or not anything was loaded.
		mDrawerLayout.closeDrawers();
	}
    
		
    public void showMenuView(boolean value) {
    	// Does nothing if the menu view was never bound.
    	if (mMenuView != null) mMenuView.setVisibility(value ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Shows or hides the login panel and its background together, each with the show or hide
     * animation that matches value; the background is expected to be bound whenever the panel is.
     */
    public void showLoginView(boolean value) {
    	
    	if (mMenuLoginView != null) {
    		
    		mMenuLoginView.setVisibility(value ? View.VISIBLE : View.GONE);
    		mMenuLoginView.startAnimation(AnimationUtils.loadAnimation(this, (value ? R.anim.view_show : R.anim.view_hide)));

    		mMenuLoginViewBg.setVisibility(value ? View.VISIBLE : View.GONE);
    		mMenuLoginViewBg.startAnimation(AnimationUtils.loadAnimation(this, (!value ? R.anim.view_hide : R.anim.view_show)));

    	}
    	
    }

    /*************************************************************************************************************/
	/************                             REFRESH ESTRUCTURE                                    ************/
	
    private void launchTimerRefreshEstructure() {
    	
    	// Uses the structure's own expiry only when it is at least the default. With a default of
    	// D seconds, a structure value below D still gives D, and any larger value is used, so the
    	// period is never shorter than the default.
    	int tiempoExpiracion = Constants.DEFAULT_REFRESH_ESTRUCTURE_TIME_SECONDS;
    	
    	Estructura estructura = MemoryStorage.getEstructura();

	    if (estructura != null && MemoryStorage.getEstructura().getTiempoExpiracion() >= Constants.DEFAULT_REFRESH_ESTRUCTURE_TIME_SECONDS) {

            tiempoExpiracion = MemoryStorage.getEstructura().getTiempoExpiracion();
            
	    }
		
        // A fresh Handler replaces the one built with the field, and the runnable and the first
        // post both use it.
        mRefreshEstructureHandler = new Handler();
        final int finalTiempoExpiracion = tiempoExpiracion;
        mRefreshEstructureRunnable = () -> {
            // Notificar que es necesario refrescar la estructura
            REFRESH_ESTRUCTURE = true;
            // Re-arms itself with the same delay, so the flag is raised again every period for as
            // long as the activity lives; onDestroy removes it.
            mRefreshEstructureHandler.postDelayed(mRefreshEstructureRunnable,  (finalTiempoExpiracion * 1000));
        };
        // The delay is in seconds, turned into milliseconds by multiplying by 1000 in int
        // arithmetic.
        mRefreshEstructureHandler.postDelayed(mRefreshEstructureRunnable, (tiempoExpiracion * 1000));
    	
    }
    
    /**
     * Called from onResume. It asks Calls for a structure newer than the cached version and, once
     * a newer one is stored, asks the user to restart.
     */
    protected void refreshEstructure() {
    	
    	// Cleared first, so a check that finds nothing new waits for the next timer period instead
    	// of running again on every resume.
    	REFRESH_ESTRUCTURE = false;
    	
    	showIndeterminateProgressDialog(true);

	    Estructura estructura = MemoryStorage.getEstructura();

	    // With no cached structure nothing is requested and no dialog follows; only the progress
	    // indicator is shown and hidden.
	    if (estructura != null) {

	    	Estructura estructuraTmp = Calls.getEstructura(estructura.getVersion());

            // A returned structure counts only if its version is strictly greater than the cached
            // one; equal or older versions change nothing.
            if (estructuraTmp != null && estructuraTmp.getVersion() > estructura.getVersion()) {

                // The restart dialog appears only when the new structure was saved; if saving
                // fails, the old one stays in use.
                if (Storo.put("com.sytenex.mastdp.estructura", estructuraTmp).execute()) {
                	
                	postRefreshEstructure(true);
                	
                } else {
                	
                	postRefreshEstructure(false);
                }
                
            } else {
            	
            	postRefreshEstructure(false);
            }
            
        }
	    
	    // Hidden on every path through the method that does not throw.
	    showIndeterminateProgressDialog(false);
	    
    }
    
    /**
     * false does nothing; true shows a dialog that cannot be cancelled, so accepting it is the
     * only way out.
     */
    protected void postRefreshEstructure(boolean rebuildApp) {
    	
    	if (rebuildApp) {
    		
    		try {

    			new MaterialDialog.Builder(this)
    	        .title(R.string.alert)
    	        .content(R.string.app_estructure_has_changed)
    	        .positiveText(R.string.accept)
    	        .cancelable(false)
    	        .onPositive((dialog, which) -> {
					
					// Starts the splash screen again and finishes this activity, so the app is
					// rebuilt from the start.
					SplashScreen_.intent(this).start();
			        this.finish();
					
				})
		        .show();
		        
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		
    		
    	}
    	
    }
    
    /*************************************************************************************************************/
	/************                                 BACK ACTION                                       ************/
    	
	@Override
	public void onBackPressed() {
    	// Sends the whole task to the background instead of finishing, so this activity, its timer
    	// and its fragments stay alive.
    	moveTaskToBack(true);
	}
		
    
	/*************************************************************************************************************/
	/************                                    LIFE CYCLE                                     ************/
	
	@Override
	public void onResume() {
		super.onResume();
		
		/******** STATS/ANALYTICS ********/    
		StatsManage.resumeActivity(this); 
	  	
	  	// DO_ON_RESUME gates the whole check. A refresh needs both a connection and the timer
	  	// flag, so resuming before the first period ends does nothing.
	  	if (DO_ON_RESUME) {
            // Comprobar INTERNET
            if (InternetUtils.checkInternet(this, false) && REFRESH_ESTRUCTURE) refreshEstructure(); // Refrescar estructura si es necesario
	  	}
	  	
	}

	/**
	 * Shows the search bar and adds the search fragment over the current content; focus and the
	 * soft keyboard wait until the bar's show animation ends.
	 */
	public void clickSearch(View v) {
		if (mSearchToolbar != null) {
			mSearchToolbar.setVisibility(View.VISIBLE);
	    	Animation anima = AnimationUtils.loadAnimation(this, R.anim.bar_show);
	    	anima.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					mSearchToolbar.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Deferred to the end of the animation so the field is fully shown when it
					// takes focus and the keyboard opens.
					if (mEtSearcher != null) {
						mEtSearcher.requestFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(mEtSearcher, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			});
	    	mSearchToolbar.startAnimation(anima);
	    	try {
                // Created only once, so earlier results and state survive between openings of the
                // bar.
                if (mSearchfragment == null) mSearchfragment = FragmentSearch_.class.newInstance();
				FragmentManager fragmentManager = getSupportFragmentManager();
                // Added rather than replaced, so the fragment underneath stays in flContent while
                // searching; executePendingTransactions makes the add happen at once.
                fragmentManager.beginTransaction().add(R.id.flContent, mSearchfragment).commit();
                fragmentManager.executePendingTransactions();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The keyboard is hidden and the text cleared when the hide animation starts, the bar is set
	 * GONE when it ends, and the search fragment is removed at once with commitNow.
	 */
	public void clickCloseSearch(View v) {
		if (mSearchToolbar != null) {
			Animation anima = AnimationUtils.loadAnimation(this, R.anim.bar_hide);
	    	anima.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					 if (mEtSearcher != null) {
						 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						 // Uses the searcher's window token, which holds whether or not a view
						 // has focus when the bar starts hiding.
						 imm.hideSoftInputFromWindow(mEtSearcher.getWindowToken(), 0);
						 // Clearing the text fires onTextChanged with length 0, which is under 3,
						 // so no search is started.
						 mEtSearcher.setText("");
					 }
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mSearchToolbar.setVisibility(View.GONE);
				}
			});
	    	mSearchToolbar.startAnimation(anima);
	    	FragmentManager fragmentManager = getSupportFragmentManager();
			// commitNow removes the fragment right away, while the bar animation is still running.
			fragmentManager.beginTransaction().remove(mSearchfragment).commitNow();
		}
	}
	
	public void clickCleanSearch(View v) {
    	// The first tap on a non-empty field only clears it; a tap on an empty field closes the
    	// whole search bar.
    	if (mEtSearcher.getText().toString().equals("")) clickCloseSearch(v);
    	else mEtSearcher.setText("");
	}
		
	
	/*************************************************************************************************************/
	/*************************************************************************************************************/


	/*********** GOOGLE PLUS SDK ************/
	@SuppressWarnings("deprecation")
	private void configureGooglePlusSdk() {
    	    	   	
        // Sign-in asks for the user's email on top of the default profile data.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client to this activity, which connects it on start and
        // disconnects it on stop; a failed connection is reported to the login view as a failed
        // Google login.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
					
					@Override
					public void onConnectionFailed(ConnectionResult arg0) {
						if (mMenuLoginView != null) mMenuLoginView.postLoginGooglePlus(false);
					}
					
				} /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    
	}
	
	/*********** FACEBOOK SDK ************/
	
	 private void configureFacebookSdk() {
	    	   	
		// Facebook login results reach this manager only through onActivityResult, which passes it
		// requests that carry Facebook's request codes.
		mCallbackManager = CallbackManager.Factory.create();
		 
		LoginManager.getInstance().registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {
					
			 	@Override
			    public void onSuccess(LoginResult loginResult) {
			
					 
			 	// After a successful login, the profile is read with a Graph "me" request for id,
			 	// name, email and picture; the avatar URL sits at picture.data.url.
			 	GraphRequest request = GraphRequest.newMeRequest(
					    loginResult.getAccessToken(),
					    new GraphRequest.GraphJSONObjectCallback() {
					
					      @Override
					      public void onCompleted(
					    		  JSONObject object,
					          GraphResponse response) {
							
					    		// Any JSON error, or an exception from a null object when the
					    		// request itself fails, ends in the catch and is reported as a
					    		// failed login.
					    		try {
					          		
					          		String urlAvatar = null, userName = null;
					          		
					          		if (object.has("picture")) {
					          			JSONObject picture = object.getJSONObject("picture").getJSONObject("data");
					          			urlAvatar = picture.getString("url");
					          		}
					          		
					          		
					          		if (object.has("name")) {
					          			userName = object.getString("name");
					          		}
					          		
					          		
					          		if (userName != null && !userName.isEmpty()) {
					          			
					          			
					          			
					          		}
					          		
					          		if (urlAvatar != null && !urlAvatar.isEmpty()) {
					          			
					          		}


                                    // Success is reported whether or not a name or avatar was
                                    // found.
                                    if (mMenuLoginView != null) mMenuLoginView.postLoginFacebook(true);
                                            
                                            
					         } catch (Exception e) {
					        	 if (mMenuLoginView != null) mMenuLoginView.postLoginFacebook(false);
					         }
							
					      }
					      
					    });
					    
					    // The fields must be set before executeAsync, which sends the request and
					    // later calls onCompleted.
					    Bundle parameters = new Bundle();
					    parameters.putString("fields", "id,name,email,picture");
					    request.setParameters(parameters);
					    request.executeAsync();

			      
			      }
			
				@Override
				public void onError(FacebookException error) {
					// Login errors are reported as a failure; a cancelled login below reports
					// nothing.
					if (mMenuLoginView != null) mMenuLoginView.postLoginFacebook(false);
				}
						
			 	@Override
			    public void onCancel() {
						
			    }
			
			});
    
	}
	
	/*********** TWITTER SDK ************/

	public TwitterAuthClient getTwitterAuthClient() {
		return mTwitterAuthClient;
	}
	
	public GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}
	
	
	/**
	 * Read by other code to learn the current filter: 0 when none is set or after the last
	 * navigation, otherwise the value stored by clickFilter.
	 */
	public int getLastFilterSelected() {
		return mLastFilterSelected;
	}


	/*********** ON ACTIVITY RESULT LOGIN ************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
 
        // Results are routed in order: Facebook request codes go to its callback manager,
        // Constants.GP_SIGN_IN goes to Google sign-in, and every other code goes to the Twitter
        // client.
        if(mCallbackManager != null && FacebookSdk.isFacebookRequestCode(requestCode)){
        	mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == Constants.GP_SIGN_IN) {

    		// A result that is not a success, or a success with no account, is reported to the
    		// login view as a failed Google login.
    		GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

    	    if (result.isSuccess()) {
    	        // Signed in successfully, show authenticated UI.
    	        GoogleSignInAccount acct = result.getSignInAccount();

    	        if (acct != null) {
    	        	
	        		String userName = null, urlAvatar = null;
	        		
	        		if (acct.getDisplayName() != null && !acct.getDisplayName().isEmpty()) {
	        			userName = acct.getDisplayName();
	        		}
	        		
	        		if (acct.getPhotoUrl() != null) urlAvatar = acct.getPhotoUrl().toString();
	        		
                    
	        		if (userName != null && !userName.isEmpty()) {
	        			
	        			
	        		}
	        		
	        		if (urlAvatar != null && !urlAvatar.isEmpty()) {
	        			
	        		}

                    
					// Success is reported once an account exists, whether or not it has a display
					// name or photo.
					if (mMenuLoginView != null) mMenuLoginView.postLoginGooglePlus(true);
					
	        		
    	        } else {
    	        	
    	        	if (mMenuLoginView != null) mMenuLoginView.postLoginGooglePlus(false);
    	        	
    	        }

    	    } else {
    	        // Signed out, show unauthenticated UI.
    	    	if (mMenuLoginView != null) mMenuLoginView.postLoginGooglePlus(false);
    	    }
    		
        } else if (mTwitterAuthClient != null) mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        
    }
    
    
	
	@Override
	protected void onPause() {
		 
		super.onPause();

	}
	
	@Override
	protected void onDestroy() {
		
		// The watcher is stopped and the refresh runnable removed first; without removing it, the
		// runnable would keep posting itself again after the activity is gone.
		if (mHomeWatcher != null) mHomeWatcher.stopWatch();
		if (mRefreshEstructureHandler != null) mRefreshEstructureHandler.removeCallbacks(mRefreshEstructureRunnable);
		
	    try {
            // unbindService throws if the connection is not bound; the catch keeps that from
            // skipping super.onDestroy.
            if (PLAY_SERVICE_CONNECTION != null) unbindService(PLAY_SERVICE_CONNECTION);
            stopService(new Intent(this, TDPAudioPlayerFocusService.class));
        } catch (Exception e) {
	    	e.printStackTrace();
	    }        

	 
	    super.onDestroy();
	
	}



    @Override
    public void onCastStateChanged(int i) {
        // Every state except "no devices available" shows the introductory overlay, so it can be
        // offered each time devices appear or a session changes.
        if(CastState.NO_DEVICES_AVAILABLE != i){
            showIntroductoryOverlay();
        }
    }


    @Override
    public void inflateCastMiniController() {

        try {

            // Inflates the stub in place; any failure, including a second inflate, is printed and
            // ignored.
            mCastViewStub.inflate();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    @Override
    public void onConnected() {

    }


    @Override
    public void onDisconnected() {

    }
}
