/*
 * Hosts the libGDX game in a full-screen Android activity and carries out the platform requests
 * the game sends back through a GameCallback. The game passes integer codes to sendMessage to
 * toggle a bottom banner, load or show full-screen ads, open the store page or start sharing. It
 * also passes named events and screens, which go to an Analytics tracker when one exists.
 * Full-screen ads come from AdMob interstitials at first; a failed interstitial load switches to
 * AdBuddiz, and a failed AdBuddiz show switches back. Banner and interstitial setup run as
 * AsyncTasks whose onPostExecute finishes the work on the UI thread.
 */
package com.alderio.hillclimb;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.boontaran.games.junglebike.GameCallback;
import com.boontaran.games.junglebike.JungleBike;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import java.util.ArrayList;
import java.util.List;

public class JungleBikeActivity extends AndroidApplication {
	private RelativeLayout mainView;
	private AdView bannerView;
	private Tracker tracker;
	private InterstitialAd interstitial;

	
	private ViewGroup bannerContainer;
	private LayoutParams bannerParams;
	/**
	 * Set once in onCreate; they decide whether each full-screen network is used at all,
	 * separately from which one useAdbuddiz currently selects.
	 */
	private boolean enableAdmobInterstitials,enableAdbuddiz;
	
	/**
	 * True from the moment an interstitial load is requested until it is shown or fails, so
	 * repeated code-3 messages don't start a second load task while one is pending.
	 */
	private boolean interstitialHasInited = false;
	/**
	 * Selects the full-screen network: false means AdMob, true means AdBuddiz. The interstitial
	 * failure listener sets it and the AdBuddiz failure delegate clears it.
	 */
	private boolean useAdbuddiz = false;
	
	private static final String TAG ="JungleBikeActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

	    mainView = new RelativeLayout(this);
	    setContentView(mainView);
	   
	    // initializeForView builds the libGDX surface for the game and hands it the callback,
	    // which is how the game reaches every ad, share and tracking method below.
	    View gameView = initializeForView(new JungleBike(callback));
	    
	    mainView.addView(gameView);
	    
	    // The banner container is added after the game view so it draws over it, pinned to the
	    // bottom center; it starts GONE until the game sends code 1.
	    bannerParams =new LayoutParams(
    			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

	    bannerContainer = new LinearLayout(this);
	    mainView.addView(bannerContainer,bannerParams);
	    bannerContainer.setVisibility(View.GONE);

	    // The banner task only creates the AdView and requests an ad; the banner becomes visible
	    // only through showBanner.
	    if(!"YOUR_BANNER_AD_UNIT_ID".equals("") && "YOUR_BANNER_AD_UNIT_ID" !=null){
	    	new AdmobBannerTask().execute();
	    }
	    
	    if(!"".equals("") && "" !=null){
	    	tracker = GoogleAnalytics.getInstance(this).newTracker("");
	    }	    
	    
	    if(!"YOUR_INTERSTITIAL_AD_UNIT_ID".equals("") && "YOUR_INTERSTITIAL_AD_UNIT_ID" !=null){
	    	enableAdmobInterstitials = true;
	    }else{
	    	enableAdmobInterstitials = false;
	    }
	    
	    if(!"".equals("")&& "" !=null){
	    	enableAdbuddiz = true;
	    	AdBuddiz.setPublisherKey("");	
	    	AdBuddiz.setDelegate(adbuddizListener);
	    }else{
	    	enableAdbuddiz = false;
	    }
		// Each launch starts on AdMob; AdBuddiz is chosen only after an interstitial load fails.
		useAdbuddiz = false;

	}
	
	/**
	 * Generic sharing: a plain-text send intent with title and store link, offered through the
	 * system chooser with every capable app.
	 */
	private void shareApp(){
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareTitle = "Jungle Bike";
		String shareBody = "Check out this great game : ";
		String shareWeb = "https://play.google.com/store/apps/details?id=com.alderio.hillclimb";	

		String body = shareBody + shareWeb;
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	
	/**
	 * Narrows sharing to apps whose package or activity name, lowercased, contains nameApp.
	 * nameApp itself is not lowercased, so callers pass it in lowercase. For nameApp "twitter", an
	 * activity in package com.twitter.android matches.
	 */
	private void shareApp (String nameApp){		
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0); 
		// If no activity handles text/plain, nothing is started.
		if (!resInfo.isEmpty()){
		    for (ResolveInfo info : resInfo) {
		        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		        sharingIntent.setType("text/plain");
		        
		        String shareTitle = "Jungle Bike";
				String shareBody = "Check out this great game : ";
				String shareWeb = "https://play.google.com/store/apps/details?id=com.alderio.hillclimb";	
				String body = shareBody + shareWeb;

		        if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || 
		        		info.activityInfo.name.toLowerCase().contains(nameApp)){
		        	sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
		        	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		            sharingIntent.setPackage(info.activityInfo.packageName);
		            targetedShareIntents.add(sharingIntent);
		        }
		    }
		    // No match, for example when the app isn't installed, falls back to the generic
		    // chooser.
		    if (targetedShareIntents.size() == 0)
		    {
		        shareApp();
		        return;
		    }
		   
		    // The first match becomes the chooser's main intent and the rest go in
		    // EXTRA_INITIAL_INTENTS, so each matching app appears as a choice.
		    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove( 0 ), "Select app to share");
		    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray( new Parcelable[] {}));
		    startActivity(chooserIntent);
		}
	}
	
	private void showBanner(){
		Gdx.app.log(TAG, "show banner");
		bannerContainer.setVisibility(View.VISIBLE);		
	}
	
	private void hideBanner(){
		Gdx.app.log(TAG, "hide banner");
		bannerContainer.setVisibility(View.GONE);
	}

	private void loadFullAds(){
		if(useAdbuddiz){
			Gdx.app.log(TAG, "loadFullAds adbuddiz");
			loadAdbuddiz();
		}else{
			Gdx.app.log(TAG, "loadFullAds admob");
			loadAdmobInterstitial();
		}
	}
	
	private void showFullAds(){
		if(useAdbuddiz){
			showAdbuddiz();
		}else{
			showAdmobInterstitial();
		}
	}
	
	private void loadAdmobInterstitial(){
		// Skips while a load is pending or loaded but not shown. If AdMob is disabled the flag
		// still flips, so later calls do nothing until a show or failure resets it.
		if(!interstitialHasInited){
			interstitialHasInited =true;
			if(enableAdmobInterstitials){
				new AdmobInterstitialsTask().execute();
			}
		}
	}
	
	private void showAdmobInterstitial(){
		if(interstitial!=null){
			Gdx.app.log(TAG, "show interstitials");
			if(interstitial.isLoaded()){
				interstitial.show();	
				// Resetting the flag lets the next code-3 message request a fresh ad for the same
				// InterstitialAd object.
				interstitialHasInited = false;
			}else{
				Gdx.app.log(TAG, "... not loaded yet, skip it");
			}
		}
	}
	
	private void loadAdbuddiz(){
		if(enableAdbuddiz){
			AdBuddiz.cacheAds(this);
		}
	}

	private void showAdbuddiz(){
		if(enableAdbuddiz){
			// Shows only when AdBuddiz reports a cached ad; otherwise the request is dropped
			// without retry.
			if (AdBuddiz.isReadyToShowAd(this)) {
				AdBuddiz.showAd(this);
			}
		}
	}
	
	/**
	 * Creates the AdView in doInBackground, then configures and loads it in onPostExecute, which
	 * runs on the UI thread.
	 */
	private class AdmobBannerTask extends AsyncTask<Void, Void, AdView>{
		@Override
		protected AdView doInBackground(Void... params) {
			return new AdView(JungleBikeActivity.this);
		}
		
		@Override
		protected void onPostExecute(AdView result) {
			bannerView = result;
			bannerView.setAdSize(AdSize.BANNER);
			bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("YOUR_TEST_DEVICE_ID").build();
			bannerView.setAdListener(bannerListener);
			bannerView.loadAd(adRequest);
			Gdx.app.log(TAG, "load banner");
		}
	}
	
	/**
	 * Builds the request and, on the first run only, the InterstitialAd with its listener;
	 * onPostExecute starts the load, so the same interstitial object is reused for every later
	 * load.
	 */
	private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest>{

		@Override
		protected AdRequest doInBackground(Void... params) {
			Gdx.app.log(TAG, "init Interstitial");
			AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

			if(interstitial == null){
				interstitial = new InterstitialAd(JungleBikeActivity.this);
		        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");    		
		        interstitial.setAdListener(interstitialListener); 	
			}
			
			return adRequest;
		}
		
		@Override
		protected void onPostExecute(AdRequest result) {
			if(result != null){
		     	interstitial.loadAd(result);  
			}
	
		}
		
	}
	
	/**
	 * Maps the game's integer codes: 1 shows the banner, 2 hides it, 3 loads a full-screen ad, 4
	 * shows it, 5 opens the store page, and 6 and 7 share to matching apps and log an event. Other
	 * codes are only logged. View changes are posted to the UI thread with runOnUiThread.
	 */
	private GameCallback callback = new GameCallback(){

		@Override
		public void sendMessage(int code) {
			Gdx.app.log(TAG,"sendMessage : "+code);
			if(code == 1){
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showBanner();						
					}
					
				});
			}else if(code == 2){
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideBanner();					
					}
					
				});
			}else if(code == 3){
				// Load must come before code 4: showing an interstitial that hasn't finished
				// loading is skipped, not queued.
				loadFullAds();
			}else if(code == 4){					
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showFullAds();						
					}
					
				});
			}else if(code == 5){
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.alderio.hillclimb");  
				Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				startActivity(it); 
			}else if(code == 6){	
				shareApp("face");
				sendEvent("fb_share");
			}else if(code == 7){	
				shareApp("twitter");
				sendEvent("twitter_share");
			}
		}

		@Override
		public void sendEvent(String tag) {
			Gdx.app.log("JunhgleBikeActivity","sendEvent = "+tag);

			// Events reach Analytics only when a tracker was created in onCreate; otherwise they
			// only go to the log.
			if(tracker!=null){
				   tracker.send(new HitBuilders.EventBuilder()
			    .setCategory("game")   // Event category
			    .setAction("event")  // Event action
			    .setLabel(tag)   // Event label
			    .build());
			}
			
		}

		@Override
		public void trackScreen(String name) {
			Gdx.app.log("JunhgleBikeActivity","trackScreen = "+name);
			
			if(tracker!=null){
				tracker.setScreenName(name);
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}
			
		}
		
	};
	
	private AdListener bannerListener = new AdListener() {
		
		@Override
		public void onAdLoaded() {		
			Gdx.app.log(TAG ,"banner loaded");
			LayoutParams lp = new LayoutParams(
	    			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// onAdLoaded can fire more than once for the same AdView, and adding a view that
			// already has a parent throws, so the banner is attached only once.
			if(bannerView.getParent()==null){
				bannerContainer.addView(bannerView,lp);
			}
			
			super.onAdLoaded();
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Gdx.app.log(TAG ,"banner failed : "+errorCode);

			super.onAdFailedToLoad(errorCode);
		}
		
	};
	
	private AdListener interstitialListener = new AdListener() {

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// Failure clears the pending flag and switches full-screen ads to AdBuddiz, so the
			// next code-3 message caches an AdBuddiz ad instead of retrying AdMob.
			interstitialHasInited =false;
			useAdbuddiz = true;
			Gdx.app.log(TAG ,"interstitial failed, code = "+errorCode);
		}

		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG ,"interstitial loaded");
		}
		

	};
	
	private AdBuddizDelegate adbuddizListener= new AdBuddizDelegate(){
		@Override
		public void didShowAd() {
			Gdx.app.log(TAG ,"adbuddiz didShowAd");
		}

		@Override
		public void didHideAd() {
			Gdx.app.log(TAG ,"adbuddiz didHideAd");
		}
		
		@Override
		public void didClick() {
		}


		@Override
		public void didCacheAd() {
			Gdx.app.log(TAG ,"adbuddiz didCacheAd");
		}
		
		@Override
		public void didFailToShowAd(AdBuddizError error) {
			// Switches back to AdMob so the next load request retries an interstitial.
			useAdbuddiz =false;
			Gdx.app.log(TAG ,"adbuddiz didFailToShowAd="+error);
		}
	};
	
}
