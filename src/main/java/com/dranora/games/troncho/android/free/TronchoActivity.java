/*
 * Hosts the Troncho game in a PlayN GameActivity, with an ad banner and an interstitial ad layered
 * over the game view. onCreate puts the game view in a RelativeLayout inside a LinearLayout and
 * sets that as the window content. Because the setContentView(GameViewGL) override is empty, this
 * layout replaces the base placement. createAdview then adds the banner to that layout and creates
 * the interstitial. main() sets the Menu hooks for sharing, billing and rating, registers fonts,
 * and starts the game. The lifecycle methods pass pause, resume and destroy to the banner, and
 * start and stop to the analytics tracker.
 */
package com.dranora.games.troncho.android.free;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dranora.games.troncho.core.Menu;
import com.dranora.games.troncho.core.Products;
import com.dranora.games.troncho.core.Troncho;
import com.dranora.games.stubs.UnpaidBilling;

import playn.android.GameActivity;
import playn.android.GameViewGL;
import playn.core.Font;
import playn.core.Game;
import playn.core.PlayN;

public class TronchoActivity extends GameActivity {
	
	static final String TAG="Birdy";
	AdView adView;
	private InterstitialAd interstitial;
	
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	protected String get_AD_UNIT_ID(){return AD_UNIT_ID;}
	
	/**
	 * Opens the store details page for this app's own package. It starts the page only if some
	 * activity can handle the intent, and only then marks the twosteps product item active.
	 * Otherwise it just logs an error.
	 */
	protected	void rateUs(){
	      Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
	       final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
	 
	       if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
	       {
	           startActivity(rateAppIntent);
	           
	           Products.setItemActive(Products.item.twosteps.name());
	       }
	     else
	     {
	         Log.e(TAG, "Fail to rate app ");
	     }
	}
	
	/**
	 * Sends the text as plain-text ACTION_SEND with a fixed subject, and lets the user pick the
	 * target app from a chooser.
	 */
	protected	void shareIt( final String shareBody){
		  final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		  sharingIntent.setType("text/plain");
		  sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Troncho Shoot Game");
		  sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		  startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	
/**
 * The asset prefix is set before constructing Troncho so assets load from "troncho". The ads
 * callback's methods are empty, so the game's calls to turn ads on or off change nothing here.
 */
protected	void createGame() {
		  		
		platform().assets().setPathPrefix("troncho");
		
        _game = new Troncho(	new Troncho.myAds() {

			@Override
			public void deactivateAds() {
			}

			@Override
			public void activateAds() {
			}	
			
		});
	}

	
	protected void setAdLocation(
			android.widget.RelativeLayout.LayoutParams rlp2) {
		// Pins the banner to the top-right corner of the RelativeLayout.
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);      
	}
	
	
	@Override
	  public void main () {	
		
		Menu.share=new Menu.BrowserOpen(){
			@Override
			public void open(String text) {
				shareIt(text+TronchoActivity.this.getApplicationContext().getPackageName());
				}
		};
		
		// Sets Menu.billingHandler to an UnpaidBilling instance.
		Menu.billingHandler=new UnpaidBilling();

		Menu.rateUs=new Menu.BrowserOpen(){
			@Override
			public void open(String text) {
				rateUs();
			}
		};

	  // Set your typeface.
	  platform().graphics().registerFont("text/Museo.otf", "Museo-300", Font.Style.PLAIN);
	  // The same font file is registered under one name for each style, so a request in any style
	  // maps to it.
	  platform().graphics().registerFont("text/Museo.otf", "Museo-300", Font.Style.BOLD);
	  platform().graphics().registerFont("text/Museo.otf", "Museo-300", Font.Style.ITALIC);
	  platform().graphics().registerFont("text/Museo.otf", "Museo-300", Font.Style.BOLD_ITALIC);
		
		
	  createGame();
	  
	  PlayN.run(_game);
	  
	}
	
	
	
	  /**
	   * Stays null until createGame runs. onBackPressed ends the process only while it is still
	   * null.
	   */
	  protected Game.Default _game = null;

	  
	  @Override
	  public void onBackPressed() {
	    if(interstitial.isLoaded()){
	        interstitial.show();
	    }
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest1);
	    
		  if(_game==null)android.os.Process.killProcess(android.os.Process.myTid());	  
	    	
	    }
	  
	  boolean isHoneycombOrLater1() {
		    // API level 11 is Honeycomb, the first level with the window hardware-acceleration
		    // flag.
		    return Build.VERSION.SDK_INT >= 11;
		}
	  
	    @Override
		protected void onStop() {
			super.onStop();
			EasyTracker.getInstance().activityStop(this);
		}
		


		@Override
		protected void onStart() {
			super.onStart();
			EasyTracker.getInstance().activityStart(this);
		}

	  /**
	   * Bit mask that must be fully present in the activity's manifest configChanges; if any bit
	   * is missing, a warning dialog is shown.
	   */
	  private final int REQUIRED_CONFIG_CHANGES = 160;
	  @Override public void onCreate(android.os.Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        // Builds the view tree by hand. The game view fills the RelativeLayout, the RelativeLayout
        // fills the LinearLayout, and the LinearLayout becomes the window content. rl must exist
        // before createAdview runs, because the banner is added to it.
        LinearLayout viewLayout = new LinearLayout(this);	
	    
		rl = new RelativeLayout(this);	
	       
	        gameView().setId(123);
	        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
	                        RelativeLayout.LayoutParams.MATCH_PARENT,
	                        RelativeLayout.LayoutParams.MATCH_PARENT);
	        
	        viewLayout.addView(rl,rlp2);
	    

	        rl.addView(gameView(), rlp2);	
	        // A transparent background lets views behind the game surface show through.
	        gameView().setBackgroundColor(Color.TRANSPARENT);
	        
	    if (isHoneycombOrLater1()){
	    	
	        int flagHardwareAccelerated = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			getWindow().setFlags( flagHardwareAccelerated,
			        flagHardwareAccelerated );
		}
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
	    
		// Set on the window directly, because this class's setContentView(GameViewGL) does
		// nothing.
		getWindow().setContentView(viewLayout,params);
	    
	    if (usePortraitOrientation()) {
	      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    } else {
	      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }
	    try {
	      // Looks up this activity's own manifest entry by its fully qualified class name to read
	      // configChanges.
	      ActivityInfo info = getPackageManager().getActivityInfo(
	          new ComponentName(getApplicationContext(), getPackageName() + "." + getLocalClassName()), 0);
	      if ((info.configChanges & REQUIRED_CONFIG_CHANGES) != REQUIRED_CONFIG_CHANGES) {
	        new AlertDialog.Builder(this).setMessage(
	          "Unable to guarantee application will handle configuration changes. "
	              + "Please add the following line to the Activity manifest:" +
	              "       android:configChanges=\"keyboardHidden|orientation\"").show();
	      }
	    } catch (PackageManager.NameNotFoundException e) {
	      // A missing manifest entry only logs a warning; startup continues.
	      Log.w("playn", "Cannot access game AndroidManifest.xml file.");
	    }
	    
	   // Runs after rl is in place, since the banner is added to it; analytics gets its context
	   // last.
	   createAdview();
	    
	    EasyTracker.getInstance().setContext(this);

	  }
	    /**
	     * Can run more than once, since activateAds calls it again. It removes and destroys any
	     * earlier banner, then builds a new banner positioned by setAdLocation. It brings the
	     * banner above the game view, animates it in and requests an ad. Each call also creates
	     * and starts loading a fresh interstitial.
	     */
	    public void createAdview(){
			   PlayN.log().debug("createAdview ");
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);  
        setAdLocation(rlp2);
        

       rl.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
		    
    			// Removing the old banner first keeps repeated calls from stacking banners in rl.
    			if (adView != null) {
    				rl.removeView(adView);
    				adView.destroy();
    			}
    			adView = new AdView(this);
                    adView.setAdSize(AdSize.BANNER);
      
                    adView.setAdUnitId(get_AD_UNIT_ID());     

 	            adView.setId(234);//pick an arbitrary id
 	            rl.addView(adView, rlp2);
 	          // rl is raised first, then the banner within rl, so the banner draws over the game
 	          // view.
 	          rl.bringToFront();	    
 	            rl.bringChildToFront(adView);

            setLayoutAnim_slidedownfromtop(adView,TronchoActivity.this);

              	  
    adView.bringToFront();

				adView.setVisibility(View.VISIBLE);

                     AdRequest adRequest = new AdRequest.Builder().build();
                     adView.loadAd(adRequest);


                     // Create the interstitial.
                     interstitial = new InterstitialAd(this);
                     // Replaces any earlier interstitial, so onBackPressed always works with the
                     // newest one.
                     interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

                     // Create ad request.
                     AdRequest adRequest1 = new AdRequest.Builder().build();
                  // Begin loading your interstitial.
                     interstitial.loadAd(adRequest1);
	    }
		
	  
	  /**
	   * Left empty on purpose: onCreate installs its own layout through the window.
	   */
	  @Override protected void setContentView(GameViewGL view) {
	  }
	    public RelativeLayout rl;
	    
	   boolean update_text = false;
	   boolean earnedPoints = false;
	   
	   boolean update_display_ad=false;
	  
	    
	    /**
	     * Each child of the panel fades in from 0 to full opacity over 100 ms. At the same time it
	     * slides down over 500 ms from one of its own heights above to its resting place. The
	     * LayoutAnimationController staggers the children by a quarter of the animation's
	     * duration.
	     */
	    public static void setLayoutAnim_slidedownfromtop(ViewGroup panel, Context ctx) {

	    	  AnimationSet set = new AnimationSet(true);

	    	  Animation animation = new AlphaAnimation(0.0f, 1.0f);
	    	  animation.setDuration(100);
	    	  set.addAnimation(animation);

	    	  animation = new TranslateAnimation(
	    	     Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	    	     Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
	    	);
	    	  animation.setDuration(500);
	    	  set.addAnimation(animation);

	    	  LayoutAnimationController controller =
	    	new LayoutAnimationController(set, 0.25f);
	    	  panel.setLayoutAnimation(controller);

	    	}
	    
		/**
		 * createAdview changes views, so it is posted to the UI thread; this lets callers on other
		 * threads call activateAds.
		 */
		public void activateAds(){
			
			runOnUiThread(new Runnable() {
				public void run() {
					createAdview();	            	
				}
			});
		}
	  
	   /**
		 * Scale webview to fit device screen.
		 */
		public static View scaleDisplayAd(View view, int targetWidth) {
		    // Acts only when the view's layout width exceeds targetWidth, and the view must then
		    // be a WebView. For example, a 320x50 ad with a target of 240 gives a scale of 0.75,
		    // so the initial scale is 75. The new height is 240*50/320 = 37, since integer
		    // division truncates 37.5. Narrower views come back unchanged.
		    int adWidth = view.getLayoutParams().width;
		    int adHeight = view.getLayoutParams().height;

		    // If the ad is bigger than the device display.
		    if (adWidth > targetWidth) {

		        int originalWidth = adWidth;

		        // Get ad scale.
		        Double adScale = (targetWidth / Double.valueOf(originalWidth));
		        int intAdscale = Double.valueOf(adScale * 100).intValue();
		        ((WebView)view).getSettings().setSupportZoom(true);
		        ((WebView)view).setPadding(0, 0, 0, 0);
		        ((WebView)view).setVerticalScrollBarEnabled(false);
		        ((WebView)view).setHorizontalScrollBarEnabled(false);
		        ((WebView)view).setInitialScale(intAdscale);
		        // Scale view to match new proportions.
		        ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(targetWidth,(targetWidth * adHeight) / adWidth);
		        view.setLayoutParams(adParams);
		    }

		    return view;
		}

	  @Override
	  protected void onDestroy() {
	    // The banner exists only after createAdview, so each lifecycle hook null-checks it. It is
	    // destroyed before the base teardown.
	    if (adView != null) {
	      	adView.destroy();
	    }
	    super.onDestroy();
	  }

	  @Override
	  protected void onResume() {
	    // The banner resumes before the base activity resumes.
	    if (adView != null) {
	      	adView.resume();
	    }
	    super.onResume();
	  }

	  @Override
	  protected void onPause() {
	    // The banner pauses before the base activity pauses.
	    if (adView != null) {
	      	adView.pause();
	    }
	    super.onPause();
	  }
}
