/*
 * Hosts a PlayN game in an Android activity and overlays an AdMob banner on it. onCreate builds a
 * LinearLayout holding a RelativeLayout whose full-size child is the game view. It then forces
 * fullscreen and the orientation chosen by usePortraitOrientation, warns if the manifest lacks the
 * needed configChanges, and creates the first ad. main registers fonts, has the subclass build
 * _game through createGame, attaches the rate, share and more-games pages and starts the game
 * loop. Subclasses supply the game, the ad unit id and the ad's placement rules, and the ad view
 * follows the activity's pause, resume and destroy calls.
 */
package com.dranora.games;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dranora.games.core.BasicGame;

import playn.android.GameActivity;
import playn.android.GameViewGL;
import playn.core.Font;
import playn.core.PlayN;

public abstract class BasicGameActivity extends GameActivity {

	AdView adView;
	public RelativeLayout rl;
	boolean update_text = false;
	boolean earnedPoints = false;
	boolean update_display_ad = false;

	/**
	 * Both bits must be declared in the manifest. The check in onCreate masks the declared flags
	 * with this value, so declaring only orientation leaves the keyboardHidden bit unset and the
	 * warning dialog is shown.
	 */
	private final int REQUIRED_CONFIG_CHANGES = ActivityInfo.CONFIG_KEYBOARD_HIDDEN
			| ActivityInfo.CONFIG_ORIENTATION;

	protected BasicGame _game = null;

	@Override
	public void main() {
		// load a font
		platform().graphics().registerFont("text/Museo.otf", "Museo-300",
				Font.Style.PLAIN);
		// The same file is registered under one family name for each style, so every style of
		// Museo-300 maps to this one file.
		platform().graphics().registerFont("text/Museo.otf", "Museo-300",
				Font.Style.BOLD);
		platform().graphics().registerFont("text/Museo.otf", "Museo-300",
				Font.Style.ITALIC);
		platform().graphics().registerFont("text/Museo.otf", "Museo-300",
				Font.Style.BOLD_ITALIC);

		// createGame must assign _game before the pages below are attached, and PlayN.run starts
		// the game only after all three pages are in place.
		createGame();
		_game.addRate(new RatePage(this, _game));
		_game.addMenuPage(new SharePage(this, _game));
		_game.addMenuPage(new MoreGames(this, _game));
		PlayN.run(_game);
	}

	public void onBackPressed() {
		// With no game yet, or when the game asks to exit, the process is killed. Otherwise super
		// is not called, so the back press is swallowed and the activity stays open.
		if (_game == null || _game.shouldExitOnBack()) {
			android.os.Process.killProcess(android.os.Process.myTid());
		}
		return;
	}

	boolean isHoneycombOrLater1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout viewLayout = new LinearLayout(this);
		rl = new RelativeLayout(this);
		gameView().setId(123);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		viewLayout.addView(rl, rlp2);
		rl.addView(gameView(), rlp2);
		gameView().setBackgroundColor(Color.TRANSPARENT);
		// This requires android 3+
		if (isHoneycombOrLater1()) {
			int flagHardwareAccelerated = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			getWindow().setFlags(flagHardwareAccelerated,
					flagHardwareAccelerated);
		}

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().setContentView(viewLayout, params);

		if (usePortraitOrientation()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// Show an error dialog if the necessary config changes aren't applied.
		try {
			// The component name is rebuilt from the package name and the local class name. If
			// that lookup fails, only a warning is logged and no dialog is shown.
			ActivityInfo info = getPackageManager().getActivityInfo(
					new ComponentName(getApplicationContext(),
							getPackageName() + "." + getLocalClassName()), 0);
			if ((info.configChanges & REQUIRED_CONFIG_CHANGES) != REQUIRED_CONFIG_CHANGES) {
				new AlertDialog.Builder(this)
						.setMessage(
								"Unable to guarantee application will handle configuration changes. "
										+ "Please add the following line to the Activity manifest: "
										+ "      android:configChanges=\"keyboardHidden|orientation\"")
						.show();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("playn", "Cannot access game AndroidManifest.xml file.");
		}

		createAdview();
		EasyTracker.getInstance().setContext(this);

	}

	/**
	 * Touches views, so it must run on the UI thread; activateAds posts it there. Each call
	 * replaces the AdView, and the previous one is removed and destroyed.
	 */
	public void createAdview() {
		PlayN.log().debug("createAdview ");
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setAdLocation(rlp2);

		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// rl's params are replaced with LinearLayout params because rl is a child of the
		// LinearLayout built in onCreate.
		rl.setLayoutParams(rlp);
		// On a repeat call the old banner is detached and destroyed first, so repeated calls do
		// not stack banners in rl.
		if (adView != null) {
			rl.removeView(adView);
			adView.destroy();
		}
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(get_AD_UNIT_ID());
		adView.setId(234);
		rl.addView(adView, rlp2);
		// Raising rl, then the ad inside it, then the ad itself keeps the banner drawn over the
		// game view.
		rl.bringToFront();
		rl.bringChildToFront(adView);
		setLayoutAnim_slidedownfromtop(adView, this);
		adView.bringToFront();

		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	// The content view is set in onCreate instead.
	@Override
	protected void setContentView(GameViewGL view) {

	}

	/**
	 * Builds a 100 ms fade-in combined with a 500 ms slide from one own height above down to the
	 * resting place, both sharing one interpolator. The controller delays each child of panel by a
	 * quarter of the animation's duration.
	 */
	public static void setLayoutAnim_slidedownfromtop(ViewGroup panel,
			Context ctx) {

		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);
		panel.setLayoutAnimation(controller);
	}

	public void activateAds() {
		// Callable from any thread. Each call gives a fresh banner and ad request.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				createAdview();
			}
		});
	}

	/**
	 * Shrinks an ad view wider than maxWidth, keeping its aspect ratio, and the view must then be
	 * a WebView. For example, width 320, height 50 and maxWidth 240 give a factor of 0.75, an
	 * initial zoom of 75 percent and new params of 240 by 37, the height rounded down by integer
	 * division. MATCH_PARENT and WRAP_CONTENT widths are negative, so such views come back
	 * unchanged.
	 */
	public static View scaleDisplayAd(View adView, int maxWidth) {
		// Get the ad view's layout parameters.
		ViewGroup.LayoutParams currentLayoutParams = adView.getLayoutParams();

		// Determine the width and height that the AdView will have after it's
		// scaled.
		int originalWidth = currentLayoutParams.width;
		int originalHeight = currentLayoutParams.height;

		if (originalWidth > maxWidth) {
			// Calculate a scale-down factor used to modify rendering of the ad
			// view.
			Double scaleDownFactor = Double
					.valueOf(Double.valueOf(maxWidth).doubleValue()
							/ Double.valueOf(originalWidth).doubleValue());
			int zoomScale = Double.valueOf(scaleDownFactor.doubleValue() * 100.0D).intValue();

			WebView cView = (WebView) adView;
			WebSettings cSettings = cView.getSettings();
			cSettings.setSupportZoom(true);

			cView.setPadding(0, 0, 0, 0);
			cView.setVerticalScrollBarEnabled(false);
			cView.setHorizontalScrollBarEnabled(false);

			cView.setInitialScale(zoomScale);

			// Define new layout parameters for the ad view.
			ViewGroup.LayoutParams newLayoutParams = new ViewGroup.LayoutParams(maxWidth, maxWidth
					* originalHeight / originalWidth);

			// Apply the new layout parameters to the ad view.
			adView.setLayoutParams(newLayoutParams);
		}
		return adView;
	}

	/**
	 * Must assign _game, because main uses it right after this call.
	 */
	protected abstract void createGame();

	protected abstract String get_AD_UNIT_ID();

	/**
	 * Receives the banner's wrap-content params. The subclass adds its placement rules to them
	 * before the ad is added to rl.
	 */
	protected abstract void setAdLocation(RelativeLayout.LayoutParams rlp2);

	@Override
	protected void onDestroy() {

		// The null checks in these three lifecycle methods cover calls made before createAdview
		// has set adView.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
}
