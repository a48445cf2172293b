/*
 * Runs the game's screen flow as a state machine kept in the static mMode. The logo, menus, race
 * world and pause menu each post to mModeDoneHandler when they finish, with what set to the mode
 * that ended, arg1 the requested next mode or action, and arg2 a world or level index where
 * needed. The handler updates mMode, shows or hides menu parts, swaps music and banner visibility,
 * then calls applyMode, which hands the mode (and the racing world in game mode) to the
 * GameRenderer drawing on the GL surface. onKeyDown turns BACK presses into the same messages, so
 * keys and on-screen menus share one transition path, while lifecycle callbacks pause and resume
 * the GL surface, sound and analytics.
 */
package com.zalnonor.returnzero;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tallevan.superrewards.SuperRewardsImpl;
import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.admob.android.ads.InterstitialAd;
import com.admob.android.ads.InterstitialAdListener;
import com.admob.android.ads.SimpleAdListener;
import com.evdavex.EvdaVexSDK;
import com.flurry.android.FlurryAgent;
import com.heyzap.sdk.HeyzapLib;
import com.openfeint.api.ui.Dashboard;
import com.sponsorpay.SponsorPayCallbackDelayer;
import com.tapjoy.TapjoyConnect;
import com.zalnonor.WcfmLogoGl;
import com.zalnonor.returnzero.full.R;

import java.util.Random;

import org.renlafen.game.engine.MenuManager;
import org.renlafen.game.engine.PauseMenu;
import org.renlafen.game.engine.RacingTrackWorld;
import org.renlafen.game.engine.SoundProducer;
import org.renlafen.threed.Model;

/**
 * Acts as its own interstitial listener; its AdListener methods are separate from AdViewListener,
 * which is the listener initAds installs on the banner.
 */
public class LauncherActivity extends Activity implements AdListener, InterstitialAdListener{
	private static final String TAG = "LauncherActivity";
	  
	/**
	 * Mode values serve as msg.what and msg.arg1 in mModeDoneHandler and as cases in applyMode, so
	 * they must stay distinct from each other and from the ACTION_ and GET_FULL_VERSION_MSG_ID
	 * values, since the MODE_PAUSE case switches on MODE_GAME and ACTION_ values together.
	 */
	public static final int MODE_WCFM_LOGO = 0;
	public static final int MODE_DOWNLOAD = 1;
	public static final int MODE_MAIN_MENU = 2;
	public static final int MODE_MENU_WORLD = 3;
	public static final int MODE_MENU_LEVEL = 4;
	public static final int MODE_MENU_OPTIONS = 5;
	public static final int MODE_MENU_HIGHSCORES = 6;
	public static final int MODE_GAME = 7;
	public static final int MODE_SCORE = 8;
	public static final int MODE_PAUSE = 9;
	
	/**
	 * Pause-menu choices, delivered as arg1 of a message whose what is MODE_PAUSE.
	 */
	public static final int ACTION_RESUME = 100;
	public static final int ACTION_RETRY = 101;
	public static final int ACTION_MAIN_MENU = 102;
	public static final int ACTION_EXIT = 103;
	
	/**
	 * arg1 value on a MODE_MENU_WORLD message that opens the full-version offer and leaves mMode
	 * unchanged.
	 */
	public static final int GET_FULL_VERSION_MSG_ID = 999;
    
	/**
	 * Gates getInterstitialAd; being static, it holds across activity instances in the same
	 * process.
	 */
	private static boolean mUseInterstitial = true;
	
	/**
	 * The current game mode.
	 */
	private static int mMode = MODE_WCFM_LOGO;
	
	/**  The main renderer. */
	GameRenderer mGameRenderer;
	
	/**  The main menu. */
	MenuManager mMenuManager;    
	/**  The pause menu. */
	PauseMenu mPauseMenu;
	/**  The current racing world. */
	RacingTrackWorld mTrackWorld;
	
	/**
	 * Created in onCreate and destroyed in onDestroy.
	 */
	DefaultExceptionHandler mDefaultExceptionHandler;
	
	/**
	 * Started once by startLoadingModels to fill mModels.
	 */
	ModelLoaderThread mModelLoaderThread;
	
	/**
	 * Boolean value representing if the SOUND is turned on or not.
	 */
	public static boolean mSound = true;
	
	/**
	 * Boolean value representing if the VIBRATION is turned on or not.
	 */
	public static boolean mVibrate = true;
	
	/**
	 * Static indices into ConstantsLevels.LEVELS: mWorldIdx comes from arg2 of a MODE_MENU_WORLD
	 * message, mLevelIdx from arg2 of a MODE_MENU_LEVEL message; retry and BACK from score or
	 * level menus reuse them.
	 */
	public static int mWorldIdx = 0;
	public static int mLevelIdx = 0;
	
	/**
	 * Null until startLoadingModels runs; then one Model per ConstantsModels.MODEL_ARRAY entry,
	 * filled in by the loader thread and passed to every createWorld call.
	 */
	Model[] mModels;
	
	/**
	 * Created on the main thread, so its message runs on the main looper;
	 * showSuperRewardsOfferWall posts to it 1500 ms after each resume.
	 */
	Handler mSRHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new SuperRewardsImpl(R.class);
        }
    };
	
	/** 
	 * This Handler restores the current state.
	 */
    Handler mResumeStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Rebuilds the menu state for the current mMode on the handler's thread.
            resumeState();
        }
    };
    
    private Handler mLogoStartLoadingStuffHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };    
    
    /**
     * Time in milliseconds of the last accepted BACK press; starting at 0 means the first press is
     * always accepted.
     */
    private double mLastBackTime = 0.0;
    
	/**
	 * This Handler is used to get notified each time a menu, animation, etc
	 * has finished running, so that we can swap it to the next one.
	 */
    private Handler mModeDoneHandler = new Handler() {
        // msg.what names the mode that just finished; each case sets the new mMode before
        // applyMode, because applyMode reads mMode to decide what the renderer gets.
        @Override
        public void handleMessage(Message msg) { 
        	// MODE done.
        	// msg.arg1 is the next state.

        	switch(msg.what) {
                // The renderer receives the menu manager and pause menu here, before applyMode
                // switches it to the main menu, so it has something to draw for that mode; game
                // sounds are loaded once the logo is done.
                case MODE_WCFM_LOGO:
                	mMode = MODE_MAIN_MENU;
                	mGameRenderer.setMenuManager(mMenuManager);
                	mGameRenderer.setPauseMenu(mPauseMenu);
                	mMenuManager.showMain(0);
                	applyMode();
                	loadInGameSounds();
                	if(mSound) {
                		mMenuManager.playBgTrack();
                	}
                	if(hasPendingAds()) { showAdView(); }
                	break;
                case MODE_MAIN_MENU:
                	// The highscores request opens the dashboard and returns early, so mMode stays
                	// MODE_MAIN_MENU and applyMode is not called.
                	if(msg.arg1 == MODE_MENU_HIGHSCORES) {
                		Dashboard.open();
                		break;
                	} else { mMode = msg.arg1; }
                	
                	if(LauncherActivity.mSound) {
                		SoundProducer.playMenuSelect(false);
                	}
                	mMenuManager.showMode(mMode, 666);
                	applyMode();
                	break;
                case MODE_MENU_WORLD:
                	if(msg.arg1 == GET_FULL_VERSION_MSG_ID) {
	             		Utils.getFullVersion(LauncherActivity.this);
	             		break;
                	}
                	mMode = msg.arg1;
                	if(LauncherActivity.mSound) {
                		SoundProducer.playMenuSelect(false);
                	}
                	// hideWorlds gets the old index before arg2 overwrites it; e.g. from world 0
                	// picking world 2 calls hideWorlds(0), sets mWorldIdx to 2, then setWorld(2).
                	if(mMode == MODE_MENU_LEVEL) {
	                	mMenuManager.hideWorlds(mWorldIdx);
                		mWorldIdx = msg.arg2;
	                	mMenuManager.setWorld(mWorldIdx);
	                	mMenuManager.showMode(mMode, 666);
                	} else if(mMode == MODE_MAIN_MENU) {
	                	mMenuManager.hideWorlds(0);
	                	mMenuManager.showMain(0);
	                	mMenuManager.fadeInBg();
                	}
                	applyMode();
                	break;
                case MODE_MENU_LEVEL:
                	mMode = msg.arg1;
                	if(LauncherActivity.mSound) {
                		SoundProducer.playMenuSelect(false);
                	}
                	// The world is built before applyMode because applyMode's MODE_GAME case
                	// passes mTrackWorld to the renderer; track music starts 1500 ms later via
                	// mPlayTrackMusicHandler, and the banner is hidden with its refresh interval
                	// raised from 30 to 300.
                	if(mMode == MODE_GAME) {
                		mLevelIdx = msg.arg2;
                		mTrackWorld = createWorld(mWorldIdx, mLevelIdx, mModels);
                		mMenuManager.hideLevels(mLevelIdx);
                		mMenuManager.stopBgTrack();
                		mPlayTrackMusicHandler.sendEmptyMessageDelayed(0, 1500);
                		hideAdView();
                		setAdInterval(300);
                	} else if(mMode == MODE_MENU_WORLD) {
                		mMenuManager.hideLevels(0);
                		mMenuManager.showWorlds(mWorldIdx);
                	}
                	applyMode();
                	break;
                case MODE_MENU_OPTIONS:
                	mMode = msg.arg1;
                	if(LauncherActivity.mSound) {
                		SoundProducer.playMenuSelect(false);
                	}
                	mMenuManager.hideOptions();
                	mMenuManager.showMain(MODE_MAIN_MENU);
                	applyMode();
                	break;
                case MODE_GAME:
                	// The game is left either for the score screen or the pause menu.
                	mMode = msg.arg1;
                	// On reaching the score screen the track music gives way to menu music, and
                	// the banner returns with its refresh interval set back to 30.
                	if(mMode == MODE_SCORE) {
	                	if(mSound) {
	                		mTrackWorld.stopBgTrack();
	                		mMenuManager.playBgTrack();
	                	}
	                	showAdView();
	                	setAdInterval(30);
	                	
                	} else if(mMode == MODE_PAUSE) {
                		// Track music that has not started yet starts on resume instead.
                		mPlayTrackMusicHandler.removeMessages(0);
                		if(mSound) {
                			mTrackWorld.pauseBgTrack();
                			mMenuManager.playBgTrack();
                		}

                		// The race is paused before the pause menu appears, so the world stops
                		// updating while the menu animates in.
                		mTrackWorld.pauseGame();
                		mPauseMenu.show(0, 666, 111);
                	}
                	applyMode();
                	break;
                case MODE_SCORE:
                	if(LauncherActivity.mSound) {
                		SoundProducer.playMenuSelect(false);
                	}
                	mMode = msg.arg1;
                	mMenuManager.showMode(mMode, 666);
                	applyMode();
                	break;
                case MODE_PAUSE:
                	switch(msg.arg1) {
	                	// ACTION_RESUME comes from the pause menu; MODE_GAME comes from a BACK
	                	// press in pause mode (see onKeyDown); both resume the same race.
	                	case ACTION_RESUME:
	                	case MODE_GAME:
	                		mMode = MODE_GAME;
	                		
	                		mPauseMenu.hide(0, 333, 0);
	                		mTrackWorld.resumeGame();
	                		
	                		if(mSound) {
		                		mTrackWorld.resumeBgTrack();
		                		mMenuManager.stopBgTrack();
	                		}
	                		break;
	                	// Retry builds a fresh world from the same indices, clears the
	                	// accelerometer listener before the renderer receives the new world, and
	                	// restarts track music after 1500 ms; applyMode then hands the world to
	                	// the renderer again under MODE_GAME.
	                	case ACTION_RETRY:
	                		mMode = MODE_GAME;
	                		
	                		mPauseMenu.hide(0, 333, 0);
	                		mTrackWorld = createWorld(mWorldIdx, mLevelIdx, mModels);
	                        
	                		if(mGameRenderer != null) {
	                			mGameRenderer.clearAccelListener();
	                		}
	                		mGameRenderer.setRacingWorld(mTrackWorld);
	                		mPlayTrackMusicHandler.sendEmptyMessageDelayed(0, 1500);
	                		
	                		if(mSound) {
		                		mTrackWorld.stopBgTrack();
		                		mMenuManager.stopBgTrack();
	                		}
	                		break;
	                	case ACTION_MAIN_MENU:
	                		// Leaving through the pause menu lands on the level menu of the
	                		// current world, not on the main menu.
	                		mMode = MODE_MENU_LEVEL;
	                		
	                		mPauseMenu.hide(0, 333, 0);	                		
	                		
	                		if(mGameRenderer != null) {
	                			mGameRenderer.clearAccelListener();
	                		}
	                		
	                		mMenuManager.showMode(mMode, 666);
	                		if(mSound) { mTrackWorld.stopBgTrack(); }
	                		showAdView();
	                		setAdInterval(30);
	                		break;
	                	case ACTION_EXIT:
	                		// Resets mMode to the logo state before finishing.
	                		mMode = MODE_WCFM_LOGO;
	                		
	                		mPauseMenu.hide(0, 333, 0);
	                		finish();
	                		break;	                		
                	}
                	applyMode();
                	break;
        		}
        	}
    };
    
	/**
	 * Starts the track music of the current racing world.
	 */
    private Handler mPlayTrackMusicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads mTrackWorld when the message is delivered, so after a retry it starts the
            // newest world; both posts use what 0, which the pause case and onStop remove.
            mTrackWorld.startBgTrack();
        }
    };
    
    /**
     * Styles the banner as black with white and grey text, picks a keyword, sets a refresh
     * interval of 30, attaches AdViewListener, and hides the banner until a mode allows it.
     */
    private void initAds() {
    	AdView adview = (AdView) findViewById(R.id.ad);
        adview.setBackgroundColor(Color.argb(255, 0, 0, 0));
        adview.setPrimaryTextColor(Color.argb(255, 255, 255, 255));
        adview.setSecondaryTextColor(Color.argb(255, 204, 204, 204));
        // Pick a (pseudo) random keyword.
        {
        	Random r = new Random();
        	float f = r.nextFloat();
        	// nextFloat lies in [0, 1), split into five bands of width 0.2; e.g. 0.53 fails the
        	// first two tests and matches the third, and any value of 0.8 or more reaches the last
        	// branch.
        	if(f < 0.2f) {
        		adview.setKeywords("android game");
        	} else if(f < 0.4f) {
        		adview.setKeywords("ringtone download");
        	} else if(f < 0.6f) {
        		adview.setKeywords("work from home");
        	} else if(f < 0.8f) {
        		adview.setKeywords("stop smoking");
        	} else if(f <= 1.0f) {
        		adview.setKeywords("psychedelic");
        	}
        }
        adview.setRequestInterval(30);
        
        // Add a listener
        adview.setAdListener(new AdViewListener());
        
        hideAdView();
    }
    
    /**
     * Requests an interstitial on about 5% of calls while mUseInterstitial holds; ctx is cast to
     * InterstitialAdListener, so callers must pass a context implementing it, as onCreate does
     * with this.
     */
    private void getInterstitialAd(Context ctx, InterstitialAd.Event e) {
    	Random r = new Random();
    	if(mUseInterstitial && r.nextFloat() < 0.05f) {
        	mInterstitialAd = new InterstitialAd(e, (InterstitialAdListener) ctx);
            mInterstitialAd.requestAd(ctx);
    	}
    }
    
    /**
     * Does nothing when ads are off or the layout has no ad view.
     */
    private void setAdInterval(int itvl) {
    	if(Config.showAds()) {
    		AdView adview = (AdView) findViewById(R.id.ad);
    		if(adview != null) {
    			adview.setRequestInterval(itvl);
    		}
    	}
    }
    
    /**
     * Returns false when ads are off or there is no ad view; otherwise reports whether the banner
     * already holds an ad.
     */
    private boolean hasPendingAds() {
    	boolean result = false;
    	if(Config.showAds()) {
    		AdView adview = (AdView) findViewById(R.id.ad);
    		if(adview != null) {
    			result = adview.hasAd();
    		}
    	}
    	return result;
    }
    
    /**
     * Only changes visibility; it does not check Config.showAds.
     */
    private void showAdView() {
    	View adview = findViewById(R.id.ad);
		if(adview != null) {
			adview.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * GONE, unlike INVISIBLE, also releases the banner's layout space.
     */
    private void hideAdView() {
    	View adview = findViewById(R.id.ad);
		if(adview != null) {
			adview.setVisibility(View.GONE);
		}
    }
    
    /**
     * Logs each banner event and passes it on to SimpleAdListener.
     */
    private class AdViewListener extends SimpleAdListener {

        @Override
        public void onFailedToReceiveAd(AdView adView) {
            // We had an error, log it!
            Log.d("AdView", "onFailedToReceiveAd");
            super.onFailedToReceiveAd(adView);
        }
        
        @Override
        public void onFailedToReceiveRefreshedAd(AdView adView) {
            Log.d("AdView", "onFailedToReceiveRefreshedAd");
            super.onFailedToReceiveRefreshedAd(adView);
        };
        
        @Override
        public void onReceiveAd(AdView adView) {
        	Log.d("AdView", "onReceiveAd");
        	// Ads can arrive on any screen, so the banner is revealed only outside the logo and
        	// the race.
        	if(mMode != MODE_WCFM_LOGO && mMode != MODE_GAME) {
        		findViewById(R.id.ad).setVisibility(View.VISIBLE);
        	}
            super.onReceiveAd(adView);
        }
        
        @Override
        public void onReceiveRefreshedAd(AdView adView) {
            Log.d("AdView", "onReceivedRefreshedAd");
            super.onReceiveRefreshedAd(adView);
        }
    }
    
    /**
     * Set only when the random draw in getInterstitialAd succeeds.
     */
    private InterstitialAd mInterstitialAd;

	@Override
	public void onFailedToReceiveInterstitial(InterstitialAd interstitialAd) {
	}

	@Override
	public void onReceiveInterstitial(InterstitialAd interstitialAd) {
		// The identity check shows only the ad from the most recent request.
		if(interstitialAd == mInterstitialAd) {
			mInterstitialAd.show(this);
		}
	}
	
	@Override
	public void onFailedToReceiveAd(AdView adView) {
		Log.d("AdView", " XX onFailedToReceiveAd");
		// On failure this listener asks the view for a new ad at once.
		adView.requestFreshAd();
	}
	
	@Override
	public void onFailedToReceiveRefreshedAd(AdView adView) {
		Log.d("AdView", " XX onFailedToReceiveRefreshedAd");
	}
	
	@Override
	public void onReceiveAd(AdView adView) {
		Log.d("AdView", " XX onReceiveAd");
		// Applies the same rule as AdViewListener: the banner stays hidden during the logo and the
		// race.
		if(mMode != MODE_WCFM_LOGO && mMode != MODE_GAME) {
			findViewById(R.id.ad).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onReceiveRefreshedAd(AdView adView) {
		Log.d("AdView", " XX onReceiveRefreshedAd");
	}
	
	/**
	 * Static, so other classes can read the current mode without a reference to the activity.
	 */
	public static int getMode() {
		return mMode;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Sound setup and saved preferences come first; setUpWindow must run before setContentView
	    // because window features must be requested before content is added, and the layout must
	    // be set before the ad, GL surface and touch listener lookups that follow.
	    super.onCreate(savedInstanceState);
	    mDefaultExceptionHandler = new DefaultExceptionHandler();
	    
	    SoundProducer.init(getApplicationContext());
	    
        mSound = Utils.getSoundPreference(getApplicationContext());
        mVibrate = Utils.getVibratePreference(getApplicationContext());
        
        setUpWindow();
        setContentView(R.layout.main);
        
    	if(Config.showAds()) {
    		initAds();
        	getInterstitialAd(this, InterstitialAd.Event.APP_START);
    	}
    	setUpGlSurface(null);
        createEntities();
        attachListeners();
        
        // The remaining calls start the third-party SDKs with the identifiers given here.
        TapjoyConnect.getTapjoyConnectInstance(getApplicationContext()).enablePaidAppWithActionID("YOUR_TAPJOY_ACTION_ID");
        EvdaVexSDK.initialize(this);
        EvdaVexSDK.registerEngagement(0);    
        SponsorPayCallbackDelayer.callWithDelay(getApplicationContext(), "YOUR_SPONSORPAY_APP_ID", 16);
        
        HeyzapLib.load(this, false);
    }
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		// Runs only when sound is on: menu, score and pause modes restart the main menu track, the
		// game resumes its level track, and in logo mode the logo counters reset and the menus
		// reinitialise.
		if(mSound) {
			switch(mMode) {
				case MODE_WCFM_LOGO:
					mGameRenderer.mWcfmLogoGl.resetCounters();
					mMenuManager.triggerReinit();
					break;
				case MODE_MAIN_MENU:
				case MODE_MENU_HIGHSCORES:
				case MODE_MENU_LEVEL:
				case MODE_MENU_OPTIONS:
				case MODE_MENU_WORLD:
				case MODE_SCORE:
					SoundProducer.playMainMenu(true);
					break;
				case MODE_GAME:
					SoundProducer.resumeLevelTrack();
					break;
				case MODE_PAUSE:
					SoundProducer.playMainMenu(true);
					break;
			}
		}
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
    @Override
    public void onResume() {
        super.onResume();
        
        // Render mode is continuous, so the renderer draws every frame instead of waiting for
        // requests.
        GLSurfaceView glView = (GLSurfaceView) findViewById(R.id.game_surface);
        glView.setKeepScreenOn(true);
        
        if (glView != null) {
        	glView.onResume();
        	glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }
        
		Random r = new Random();
		// nextFloat always returns less than 1, so this test passes and the offer-wall message is
		// posted on every resume.
		if(r.nextFloat() < 1f) {
			showSuperRewardsOfferWall();
		}
    }
	
    private void showSuperRewardsOfferWall() {
    	// The 1500 ms delay runs SuperRewardsImpl creation after the resume has finished.
    	mSRHandler.sendEmptyMessageDelayed(0, 1500);
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        // The sleep blocks the UI thread for 200 ms before the GL thread is paused.
        super.onPause();
        
		((GLSurfaceView) findViewById(R.id.game_surface)).setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		
    	// Sleep to allow frame processing to finish
    	SystemClock.sleep(200);
    	
        ((GLSurfaceView) findViewById(R.id.game_surface)).onPause();
        
    }
    
    @Override
    public void onAttachedToWindow() {
      super.onAttachedToWindow();
      Window window = getWindow();
      // Sets the window to a 32-bit RGBA pixel format once it is attached.
      window.setFormat(PixelFormat.RGBA_8888);   
    }
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		// A track start still pending is dropped; onRestart resumes the track.
		mPlayTrackMusicHandler.removeMessages(0);
		// Stops all three tracks only when sound is on, since toggleSound already stopped them and
		// released resources when sound was turned off.
		if(mSound) {
			SoundProducer.stopWcfmIntro();
			SoundProducer.stopMainMenu();
			SoundProducer.stopLevelTrack();
		}
		FlurryAgent.onEndSession(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// mMode is static and outlives this instance, so it is reset here and the next instance
		// starts at the logo.
		mMode = MODE_WCFM_LOGO;
		
		if(mDefaultExceptionHandler != null) {
			mDefaultExceptionHandler.destroy();
		}
		
		if(mGameRenderer != null) {
			mGameRenderer.clearAccelListener();
		}
		
		TapjoyConnect.getTapjoyConnectInstance(getApplicationContext()).finalize();
		
		Log.i(TAG, "DESTROYED");
	}
	
	/**
	 * Create various game components.
	 */
	private void createEntities() {
		// Both get mModeDoneHandler, so their completion messages enter the same state machine as
		// the race world and logo.
		mMenuManager = new MenuManager(getApplicationContext(), mModeDoneHandler);
		mPauseMenu = new PauseMenu(getApplicationContext(), mModeDoneHandler);
	}
	
	/**
	 * Attach various listeners.
	 */
	private void attachListeners() {
		GLSurfaceView glView = (GLSurfaceView) findViewById(R.id.game_surface);
		// Touches on the GL surface go to InGameTouchListener, whatever the current mode.
		glView.setOnTouchListener(new InGameTouchListener(getApplicationContext()));
	}
	
	/**
	 * Enable full screen wide and tall mode.
	 */
	private void setUpWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * Load 3D models.
	 */
	public void startLoadingModels() {
		// The null check makes loading run once; the Model shells exist before the thread starts,
		// so the thread fills those same objects and mModels can be passed to createWorld at once.
		if(mModels == null) {
			mModels = new Model[ConstantsModels.MODEL_ARRAY.length];
			for(int i = 0; i < ConstantsModels.MODEL_ARRAY.length; i++) {
				mModels[i] = new Model();
			}
	        
			mModelLoaderThread = new ModelLoaderThread(getApplicationContext(), 
					ConstantsModels.MODEL_ARRAY, 
					ConstantsModels.OBJ_ARRAY, 
					ConstantsModels.TEX_ARRAY, 
					mModels, 
					mModelLoadingUpdate);
			mModelLoaderThread.start();
		}
	}
	
	/**
	 * Update loading progress.
	 * msg.what is the progress.
	 */
	private Handler mModelLoadingUpdate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the loading progress; 0 marks the end.
			if(msg.what == 0) {
				// Done.
			} else {
				int progress = msg.what;
				// More to come
			}
		}
	};
	
	/**
	 * Set up the surface on which the game will be rendered.
	 */
	private void setUpGlSurface(RacingTrackWorld race) {
		// The renderer must be attached before setRenderMode, which GLSurfaceView allows only
		// after setRenderer.
		mGameRenderer = new GameRenderer(this);
		((GLSurfaceView)findViewById(R.id.game_surface)).setRenderer(mGameRenderer);
        ((GLSurfaceView)findViewById(R.id.game_surface)).setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
	
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// BACK presses within 666 ms of the last accepted one are ignored; e.g. accepted at 1000,
    	// a press at 1400 returns false (400 ms gap), and one at 1700 is accepted (700 ms since
    	// 1000).
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// ignore BACK presses that follow each other too quickly
    		if(System.currentTimeMillis() - mLastBackTime > 666) {
    			mLastBackTime = System.currentTimeMillis();
    		} else {
            	return false;
    		}
    		
    		// Most modes post a message naming the current mode as what and the mode one step back
    		// as arg1, reusing the handler's transitions; the logo and main menu finish the
    		// activity.
    		switch(mMode) {
    		
    		
    			case MODE_WCFM_LOGO:
    				finish();
    				return true;
    				
    			case MODE_MENU_OPTIONS:
    				{
	    				Message msg = mModeDoneHandler.obtainMessage();
	            		msg.what = MODE_MENU_OPTIONS;
	            		msg.arg1 = MODE_MAIN_MENU;
	            		mModeDoneHandler.sendMessage(msg);
    				}
    				return true;
    				
    			case MODE_MENU_HIGHSCORES:
    				{
	    				Message msg = mModeDoneHandler.obtainMessage();
	            		msg.what = MODE_MENU_HIGHSCORES;
	            		msg.arg1 = MODE_MAIN_MENU;
	            		mModeDoneHandler.sendMessage(msg);
    				}
    				return true;
    			
    			case MODE_PAUSE:
    				{
	    				Message msg = mModeDoneHandler.obtainMessage();
	            		msg.what = MODE_PAUSE;
	            		msg.arg1 = MODE_GAME;
	            		mModeDoneHandler.sendMessage(msg);
    				}
    				return true;
    				
            	case MODE_GAME:
            		{
	    				Message msg = mModeDoneHandler.obtainMessage();
	            		msg.what = MODE_GAME;
	            		msg.arg1 = MODE_PAUSE;
	            		mModeDoneHandler.sendMessage(msg);
            		}
            		return true;
            		
            			
            	case MODE_MENU_WORLD:
            		{
            			Message msg = mModeDoneHandler.obtainMessage();
	            		msg.what = MODE_MENU_WORLD;
	            		msg.arg1 = MODE_MAIN_MENU;
	            		mModeDoneHandler.sendMessage(msg);
            		}
            		return true;
            		
            	// arg2 carries the current world so the message has the same shape as a level-menu
            	// selection.
            	case MODE_MENU_LEVEL:
            	{
            			Message msg = mModeDoneHandler.obtainMessage();
	            		msg.what = MODE_MENU_LEVEL;
	            		msg.arg1 = MODE_MENU_WORLD;
	            		msg.arg2 = mWorldIdx;
	            		mModeDoneHandler.sendMessage(msg);
            		}
            		return true;
            		
            	case MODE_SCORE:
            		{
            			Message msg = mModeDoneHandler.obtainMessage();
	            		msg.what = MODE_SCORE;
	            		// BACK from the score screen goes to the level menu, with arg2 set to the
	            		// level just played.
	            		msg.arg1 = MODE_MENU_LEVEL;
	            		msg.arg2 = mLevelIdx;
	            		mModeDoneHandler.sendMessage(msg);
            		}
            		return true;
            		
            	case MODE_MAIN_MENU:
            		if(mSound) {
            			// Main menu music is stopped here because finishing skips the menu's
            			// normal transition.
            			SoundProducer.stopMainMenu();
            		}
            		finish();
            		return true;
            	default:
            		return false;
    		}	
        }
        return false;        
    }
    
	/**
	 * Apply current mode.
	 */
	private void applyMode() {
    	// Menu modes go to the menu manager, game mode hands the current world to the renderer,
    	// and logo mode creates a new logo animation; the closing setMode runs for every mode.
    	switch(mMode) {
        	case MODE_WCFM_LOGO:
        		mGameRenderer.setWcfmLogo(new WcfmLogoGl(getApplicationContext(), mModeDoneHandler, mMenuManager, mPauseMenu, 1000, 300, 1666));
        		break;
        	case MODE_MAIN_MENU:  
        		mMenuManager.setMode(mMode); 
        		break;  
        	case MODE_MENU_OPTIONS: 
        		mMenuManager.setMode(mMode);
        		break;
        	case MODE_MENU_HIGHSCORES: 
        		mMenuManager.setMode(mMode);
        		break;
        	case MODE_MENU_WORLD:
        		mMenuManager.setMode(mMode);
        		break;	 
        	case MODE_MENU_LEVEL:  
        		mMenuManager.setMode(mMode); 
        		break;        		
        	case MODE_GAME:
        		mGameRenderer.setRacingWorld(mTrackWorld);
        		break;
        	case MODE_SCORE:
        		break;
        	case MODE_PAUSE:
        		mGameRenderer.setMode(mMode); 
        		break;
        	default:
        		break;	  		
    	}
    	mGameRenderer.setMode(mMode);
	}
	
	/**
	 * Toggle VIBRATE.
	 * @param ctx Context.
	 * @param enabled Enable VIBRATE is true.
	 */
	static public void toggleVibrate(Context ctx, boolean enabled) {
		// Only stores the flag.
		if(mVibrate != enabled) {
			mVibrate = enabled;
		}
	}
	
	/**
	 * Toggle SOUND.
	 * @param ctx Context.
	 * @param enabled Enable SOUND is true.
	 */
	static public void toggleSound(Context ctx, boolean enabled) {
		// Equal values do nothing; turning sound on loads the intro and game sounds and starts the
		// track for the current mode (none in logo mode), and turning it off stops that track and
		// releases sound resources.
		if(mSound != enabled) {
			mSound = enabled;
			
			if(mSound) {
				SoundProducer.loadWcfmIntro(ctx);
				SoundProducer.loadGameSounds(ctx);
				switch(mMode) {
				
				case MODE_MAIN_MENU:
	        	case MODE_MENU_HIGHSCORES:
	        	case MODE_MENU_WORLD:
	        	case MODE_MENU_LEVEL: 
	        	case MODE_MENU_OPTIONS:
	        		SoundProducer.playMainMenu(true);	
	        		break;
	        	case MODE_GAME:
	        		SoundProducer.playLevelTrack(true);
	        		break;
	        	case MODE_SCORE:
	        		SoundProducer.playMainMenu(true);
	        		break;
				case MODE_PAUSE:
	        		SoundProducer.playMainMenu(true);
					break;
				}
			} else {
				switch(mMode) {
				
				case MODE_MAIN_MENU:
	        	case MODE_MENU_HIGHSCORES:
	        	case MODE_MENU_WORLD:
	        	case MODE_MENU_LEVEL: 
	        	case MODE_MENU_OPTIONS:
	        		SoundProducer.stopMainMenu();
	        		break;
	        	case MODE_GAME:
	        		SoundProducer.stopLevelTrack();
	        		break;
	        	case MODE_SCORE:
	        		SoundProducer.stopMainMenu();
	        		break;
				case MODE_PAUSE:
					SoundProducer.stopMainMenu();
					break;
				}
				SoundProducer.releaseResources();
			}
		}
	}
	
	/**
	 * Skipped when sound is off; toggleSound loads the game sounds if sound is turned on later.
	 */
	public void loadInGameSounds() {
		if(mSound) {
			SoundProducer.loadGameSounds(getApplicationContext());
		}
	}
    
    /**
     * Restore current state to the last mode requested.
     */
    private void resumeState() {
    	// Rebuilds the menu for the current mode without replaying transitions; game and score
    	// modes need nothing here, and pause re-shows its menu.
    	switch(mMode) {
    		case MODE_WCFM_LOGO:
    			applyMode();
    			break;
            case MODE_MAIN_MENU:
            	mMenuManager.showMain(0);
            	mMenuManager.setMode(mMode);
            	break;
            case MODE_MENU_WORLD:
            	mMenuManager.showMode(mMode, 1);
            	mMenuManager.setMode(mMode);
            	break;
            case MODE_MENU_LEVEL:
            	mMenuManager.setWorld(mWorldIdx);
            	mMenuManager.showMode(mMode, 1);
        		mMenuManager.setMode(mMode);
        		break;
            case MODE_MENU_OPTIONS: 
            	mMenuManager.showMode(mMode, 1);
        		mMenuManager.setMode(mMode);
        		break;
        	case MODE_SCORE:
        		break;
        	case MODE_PAUSE:
        		mPauseMenu.show(0, 333, 111);
        		break;
            default:
            	break;
    	}
    }
    
	/**
	 * Create a race track for the given world and level.
	 * @return Racing World.
	 */
	private RacingTrackWorld createWorld(int worldIdx, int levelIdx, Model[] models) {
		// The world gets mModeDoneHandler, so the end of a race arrives as a MODE_GAME message;
		// indices outside ConstantsLevels.LEVELS throw ArrayIndexOutOfBoundsException.
		RacingTrackWorld trackWorld = new RacingTrackWorld(getApplicationContext(), mModeDoneHandler, true);
		trackWorld.init(ConstantsLevels.LEVELS[worldIdx][levelIdx], models);
		return trackWorld;
	}
}
