/*
 * Hosts the slot game on Android. onCreate starts in-app billing, builds a full-screen cocos2d GL
 * view, initializes preferences, sound and the Chartboost bridge, then runs a scene holding
 * MainMenuLayer. Billing is a chain of asynchronous callbacks: setup queries the inventory, and
 * the inventory listener consumes an owned coin pack. A purchase started by actuallyBuyProduct
 * goes through mPurchaseFinishedListener to consumption and then to mConsumeFinishedListener. That
 * listener calls the static update, which adds coins to the stored balance or records ad removal.
 * The lifecycle methods forward start, pause, resume, stop and destroy to the director, sound and
 * ad SDKs, and isAdsRemoved decides whether onStart shows an interstitial.
 */
package com.pelberel.partyslotsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.pelberel.partyslotsfree.Layers.CoinsView;
import com.pelberel.partyslotsfree.Layers.MainMenuLayer;
import com.pelberel.partyslotsfree.common.Global;
import com.pelberel.partyslotsfree.common.Macros;
import com.pelberel.partyslotsfree.common.SharedPref;
import com.pelberel.partyslotsfree.common.SoundManager;
import com.pelberel.partyslotsfree.util.IabHelper;
import com.pelberel.partyslotsfree.util.IabResult;
import com.pelberel.partyslotsfree.util.Inventory;
import com.pelberel.partyslotsfree.util.Purchase;
import com.social.Amazon.AmazonAd;
import com.social.ChartboostX.ChartboostXBridge;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGSize;

/**
 * This class is the starting entry point of the GAME
 */
public class VegasSlotsActivity extends Activity{

	/**
	 * Log tag shared by every billing log line in this class.
	 */
	private static String TAG = "Pharaoh Slots Activity";
	
	private CCGLSurfaceView mGLSurfaceView;
	
	public CoinsView buyCoinLayer;

	/**
	 * Loaded from the "isAdRemoved" preference in onCreate and set true by a successful remove-ads
	 * consumption; onStart reads it before showing an AppLovin interstitial.
	 */
	public boolean isAdsRemoved = false;
	
	/**
	 * Handed to the Chartboost bridge in initSocial, together with appSignature.
	 */
	String appId = "YOUR_CHARTBOOST_APP_ID";
	String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	String appKey = "YOUR_APP_KEY";
	
	/**
	 * Assigned in onCreate before billing setup starts; the billing listeners use it for
	 * preferences, the error dialog and calls to update.
	 */
	Context context;
	
	/**
	 * Only defers to the default Handler behaviour; one instance is made in initSocial and kept in
	 * handlerIAP.
	 */
	public static class VegaSlotHandlerIAP extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Read first so that onStart, which runs after onCreate, already knows about an earlier
		// remove-ads purchase.
		isAdsRemoved = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAdRemoved", false);

		// Initialized here so the AppLovin interstitial in onStart can be shown.
		AppLovinSdk.initializeSdk(this);
        
        context=this;
        
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // compute your public key and store it in base64EncodedPublicKey
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Setup finishes asynchronously; inventory is queried only on success, and on failure
        // billing is left unused apart from the log line.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) 
            {
               if (!result.isSuccess()) 
               {
                   // Oh noes, there was a problem.
                   Log.d(TAG, "Problem setting up In-app Billing: " + result);
               }
               else
               {
	                   // Hooray, IAB is fully set up.
	                   Log.d(TAG, "Hooray, IAB is fully set up! " + result);

	                   // Create an array list with the SKUs
	                   ArrayList<String> inAppProductsSKU = new ArrayList<String>();
	                   
	                   // These SKU strings are matched again in the listeners and in update, so
	                   // adding a product means editing all of those places.
	                   inAppProductsSKU.add("com.pelberel.partyslotsfree.removeads");
	           		   inAppProductsSKU.add("com.pelberel.partyslotsfree.coins1000");
	           		   inAppProductsSKU.add("com.pelberel.partyslotsfree.coins3200");
	           		   inAppProductsSKU.add("com.pelberel.partyslotsfree.coins8000");
	           		   inAppProductsSKU.add("com.pelberel.partyslotsfree.coins20k");
	           		   inAppProductsSKU.add("com.pelberel.partyslotsfree.coins80k");
	           		   inAppProductsSKU.add("com.pelberel.partyslotsfree.coins200k");
	           		   

	                   try 
	                   {
		                   // true asks for product details as well as ownership; the answer
		                   // arrives in mGotInventoryListener.
		                   VegasSlotsActivity.this.mHelper.queryInventoryAsync(true, inAppProductsSKU, mGotInventoryListener );
	                   }
	                   catch ( java.lang.IllegalStateException e )
	                   {
	                	   // IabHelper throws IllegalStateException when it cannot start an async
	                	   // operation, for example while another one is running; the query is
	                	   // then skipped.
	                	   Log.d(TAG, "illeagal state exception on query inventory");
	                   }
               }
           }
        });
        
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);
        
        // Window features must be requested before setContentView, which comes below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	      // The director draws into this GL view; it is attached before orientation and screen
	      // size are set.
	      mGLSurfaceView = new CCGLSurfaceView(this);

	      CCDirector director = CCDirector.sharedDirector();
	      director.attachInView(mGLSurfaceView);
	      // portrait orientation
	      director.setDeviceOrientation(1);
	      
	      setContentView( mGLSurfaceView );
	      
	      // Logged size is the view's size as known at this point, before setScreenSize changes
	      // the director's size.
	      CGSize size = CCDirector.sharedDirector().winSize();
	      Log.i("size =", String.format("width = %f, height = %f", size.width, size.height ));
	    
	      // Sets the director's screen size to 960 by 640 after the logged size has been taken.
	      director.setScreenSize(960, 640);
	      
	      // 1/60 s is about 16.7 ms per frame, a 60 frames-per-second target.
	      CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);
	      CCDirector.sharedDirector().setDisplayFPS(false);
	      // Runs after the director's screen size has been set above.
	      Macros.INIT_SIZE_SCALE();
	  
	      //initialize shared preference
	      SharedPref.initialize();
	      
	      //initialize sound manager
	      SoundManager.sharedSoundManager().initialize();
	      
	      // Also creates handlerIAP; must run before onStart uses the Chartboost bridge.
	      initSocial();
	      
	     //show main game scene
	      CCScene scene = CCScene.node();
	      // MainMenuLayer is the first scene; runWithScene starts the director's loop.
	      scene.addChild(new MainMenuLayer());
	      CCDirector.sharedDirector().runWithScene(scene);
    }
    
    /**
     * The purchase flow returns here; handleActivityResult returns true when the result belongs to
     * its request code 10001 and dispatches it to mPurchaseFinishedListener. When mHelper is null,
     * super is not called.
     */
    @Override
   	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
       {
   	   if (mHelper != null) 
   	   {
   	       if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
   	           // not handled, so handle it ourselves (here's where you'd
   	           // perform any handling of activity results not related to in-app
   	           // billing...
   	           super.onActivityResult(requestCode, resultCode, data);
   	       }
   	   }	
       }

    /**
     * Opens the store purchase UI for SKU with request code 10001 and an empty payload; the result
     * comes back through onActivityResult. Does nothing when mHelper is null, and asks the user to
     * retry when the helper refuses to start.
     */
    public void actuallyBuyProduct( String SKU )
    {
    	Log.d(TAG, "actuallyBuyProduct and SKU" + SKU);
    	if ( null != mHelper ) 
    	{
    		try
    		{
    			mHelper.launchPurchaseFlow( this, SKU, 10001, mPurchaseFinishedListener, "");
    		}
    		catch (IllegalStateException e)
    		{
    			Toast.makeText( this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
    		}
        }
    }
    /**
     * Created in onCreate; the listeners treat null as the helper having been disposed.
     */
    IabHelper mHelper;
    
 // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
    {
        // Runs after a purchase is consumed. On success each coin SKU goes to update and then
        // shows a toast, and removeads also sets isAdsRemoved so onStart stops showing
        // interstitials in this session. A SKU not listed is only logged. On failure nothing is
        // credited.
        public void onConsumeFinished(Purchase purchase, IabResult result) 
        {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            
            if (result.isSuccess()) 
            {
                // successfully consumed, so we apply the effects of the item in our
                // game world's logic
                if ( purchase.getSku().equals( "com.pelberel.partyslotsfree.coins1000" ) )
                {
                	VegasSlotsActivity.update( context, purchase.getSku() );
                	Toast.makeText( getApplicationContext(), "1000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
                }
                else if ( purchase.getSku().equals( "com.pelberel.partyslotsfree.coins3200" ) )
                {
                	VegasSlotsActivity.update( context, purchase.getSku() );
                	Toast.makeText( getApplicationContext(), "3200 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
                }
                else if ( purchase.getSku().equals( "com.pelberel.partyslotsfree.coins8000" ) )
                {
                	VegasSlotsActivity.update( context, purchase.getSku() );
                	Toast.makeText( getApplicationContext(), "8000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
                }
                else if ( purchase.getSku().equals( "com.pelberel.partyslotsfree.coins20k" ) )
                {
                	VegasSlotsActivity.update( context, purchase.getSku() );
                	Toast.makeText( getApplicationContext(), "20000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
                }
                else if ( purchase.getSku().equals( "com.pelberel.partyslotsfree.coins80k" ) )
                {
                	VegasSlotsActivity.update( context, purchase.getSku() );
                	Toast.makeText( getApplicationContext(), "80000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
                }
                else if ( purchase.getSku().equals( "com.pelberel.partyslotsfree.coins200k" ) )
                {
                	VegasSlotsActivity.update( context, purchase.getSku() );
                	Toast.makeText( getApplicationContext(), "200000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
                }
                else if ( purchase.getSku().equals( "com.pelberel.partyslotsfree.removeads" ) )
                {
                	Toast.makeText( getApplicationContext(), "Congratulations! Ads have been removed", Toast.LENGTH_LONG).show();
                	// update writes the "isAdRemoved" preference, which the next onCreate loads.
                	update( context, "com.pelberel.partyslotsfree.removeads" );
                	isAdsRemoved = true;
                }
                Log.d (TAG, "Consumption successful. Provisioning.");
            }
            else 
            {
                Log.d (TAG, "Error while consuming: " + result);
            }
            Log.d (TAG, "End consumption flow.");
        }
    };
    
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        // On failure the result is shown in a toast and the method returns; on success every
        // purchase, remove-ads included, is consumed, and mConsumeFinishedListener then applies
        // it. Any exception is shown to the user as a dialog containing the stack trace.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
        	try
        	{
        		Log.d (TAG, "Purchase finished: " + result + ", purchase: " + purchase);
        
        		if (result.isFailure()) 
        		{
        			Log.d (TAG, "Error purchasing: " + result);
                    Toast.makeText( getApplicationContext(), "Error purchasing" + result, Toast.LENGTH_LONG).show();
        			return;
        		}
        		else 
        		{        	
        			mHelper.consumeAsync( purchase, mConsumeFinishedListener );
        		}
        	}
        	catch ( Exception e)
        	{
        		// Owner of the dialog is the context field set in onCreate.
        		AlertDialog alert = new AlertDialog.Builder( VegasSlotsActivity.this.context ).create();
        		
        		StringWriter errors = new StringWriter();
        		e.printStackTrace(new PrintWriter(errors));
        		
        		alert.setMessage( errors.toString() );
        		alert.show();
        	}
        }
    };
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
    {
        // On success stores the inventory and handles only the first owned SKU in the order below.
        // removeads comes before every coin pack, and smaller packs come before larger ones.
        // Example: if coins1000 and coins8000 are both owned, only coins1000 is consumed by this
        // query. A found remove-ads purchase only writes the preference; isAdsRemoved picks it up
        // in the next onCreate. On failure nothing is done.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        {
        	if ( !result.isFailure() )
        	{
        		VegasSlotsActivity.this.inventory = inventory;
        		
        		// There Was a Success
        		if ( inventory.hasPurchase( "com.pelberel.partyslotsfree.removeads" ) )
        		{
		        	SharedPreferences sharedPreferences  = PreferenceManager.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor      = sharedPreferences.edit();
					editor.putBoolean("isAdRemoved", true);
					// commit writes synchronously before the listener returns.
					editor.commit();
        		}
        		else if ( inventory.hasPurchase( "com.pelberel.partyslotsfree.coins1000" ) )
        		{
        			mHelper.consumeAsync(inventory.getPurchase( "com.pelberel.partyslotsfree.coins1000" ), mConsumeFinishedListener);
        		}
        		else if ( inventory.hasPurchase( "com.pelberel.partyslotsfree.coins3200" ) )
        		{
        			mHelper.consumeAsync(inventory.getPurchase( "com.pelberel.partyslotsfree.coins3200" ), mConsumeFinishedListener);
        		}
        		else if ( inventory.hasPurchase( "com.pelberel.partyslotsfree.coins8000" ) )
        		{
        			mHelper.consumeAsync(inventory.getPurchase( "com.pelberel.partyslotsfree.coins8000" ), mConsumeFinishedListener);
        		}
        		else if ( inventory.hasPurchase( "com.pelberel.partyslotsfree.coins20k" ) )
        		{
        			mHelper.consumeAsync(inventory.getPurchase( "com.pelberel.partyslotsfree.coins20k" ), mConsumeFinishedListener);
        		}
        		else if ( inventory.hasPurchase( "com.pelberel.partyslotsfree.coins80k" ) )
        		{
        			mHelper.consumeAsync(inventory.getPurchase( "com.pelberel.partyslotsfree.coins80k" ), mConsumeFinishedListener);
        		}
        		else if ( inventory.hasPurchase( "com.pelberel.partyslotsfree.coins200k" ) )
        		{
        			mHelper.consumeAsync(inventory.getPurchase( "com.pelberel.partyslotsfree.coins200k" ), mConsumeFinishedListener);
        		}
        	}
        }
    };
    /**
     * Last successful inventory, assigned by mGotInventoryListener.
     */
    private Inventory inventory;
    
    /**
     * Static, so it can be called without an activity instance. Matches SKU case-insensitively,
     * sets the matching Global flag and adds that pack's coins to the "coins" value in SharedPref.
     * removeads, an unknown SKU or null leave nCoin at 0 and the balance unchanged. Example:
     * coins3200 with a stored 500 gives 3700.
     */
    public static void update( Context context, String SKU )
    {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	
    	int nCoin = 0;
        if ( "com.pelberel.partyslotsfree.coins1000".equalsIgnoreCase( SKU ) )
        {
        	Global.isPurchasedCOIN_1000 = true;
        	nCoin = 1000;
        	settings.edit().putBoolean( "com.pelberel.partyslotsfree.coins1000", false );
        }
        else if ( "com.pelberel.partyslotsfree.coins3200".equalsIgnoreCase( SKU ) )
        {
        	Global.isPurchasedCOIN_3200 = true;
        	nCoin = 3200;
        	settings.edit().putBoolean( "com.pelberel.partyslotsfree.coins3200", false );
        }
        else if ( "com.pelberel.partyslotsfree.coins8000".equalsIgnoreCase( SKU ) )
        {
        	Global.isPurchasedCOIN_8000 = true;
        	nCoin = 8000;
        	settings.edit().putBoolean( "com.pelberel.partyslotsfree.coins8000", false );
        }
        else if ( "com.pelberel.partyslotsfree.coins20k".equalsIgnoreCase( SKU ) )
        {
        	Global.isPurchasedCOIN_20000 = true;
        	nCoin = 20000;
        	settings.edit().putBoolean( "com.pelberel.partyslotsfree.coins20k", false );
        }
        else if ( "com.pelberel.partyslotsfree.coins80k".equalsIgnoreCase( SKU ) )
        {
        	Global.isPurchasedCOIN_80000 = true;
        	nCoin = 80000;
        	settings.edit().putBoolean( "com.pelberel.partyslotsfree.coins80k", false );
        }
        else if ( "com.pelberel.partyslotsfree.coins200k".equalsIgnoreCase( SKU ) )
        {
        	Global.isPurchasedCOIN_200000 = true;
        	nCoin = 200000;
        	settings.edit().putBoolean( "com.pelberel.partyslotsfree.coins200k", false );
        }
        else if ( "com.pelberel.partyslotsfree.removeads".equalsIgnoreCase( SKU ) )
        {
			// Remove-ads is the only branch that persists through a committed editor on these
			// default preferences.
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isAdRemoved", true);
			editor.commit();
        }

    	// Buy Coin
    	int currentCoin = SharedPref.getIntValue("coins", 0);
		currentCoin += nCoin;
		SharedPref.putValue("coins", currentCoin);
    }
    
    /**
     * Order matters here: bind the bridge to this activity, set the id and signature, then install
     * to start the session.
     */
    public void initSocial() {
    	ChartboostXBridge.initChartboostXBridge( this );
  	  	ChartboostXBridge.setAppId(appId);
  	  	ChartboostXBridge.setAppSignature(appSignature);
  	  	// Start session
  	  	ChartboostXBridge.install();
  	    handlerIAP = new VegaSlotHandlerIAP();
	  }
    
    public static void requestFacebookLogin()
    {
    }
    
    /**
     * Assigned in initSocial.
     */
    public VegaSlotHandlerIAP handlerIAP;
	
	/**
	 * Shows the Chartboost more-apps screen that onStart caches in advance.
	 */
	public void moreGames(){
		ChartboostXBridge.showMoreApps();
	}

	/**
	 * Shows an interstitial on every start unless ads are removed, then starts Chartboost and
	 * pre-caches more-apps and an interstitial.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		if(!isAdsRemoved){
			AppLovinInterstitialAd.show(this);
		}

		ChartboostXBridge.onStart();
		ChartboostXBridge.cacheMoreApps();
		ChartboostXBridge.cacheInterstitial();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Music is paused through SoundManager here, while onResume resumes sound through
		// SoundEngine.
		SoundManager.sharedSoundManager().pauseMusic();

		CCDirector.sharedDirector().onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		ChartboostXBridge.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		SoundEngine.sharedEngine().resumeSound();
		CCDirector.sharedDirector().onResume();
		// Binds the bridge to this activity again on every resume.
		ChartboostXBridge.initChartboostXBridge(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops music and releases the Chartboost bridge and Amazon ad when the activity is
		// destroyed.
		SoundManager.sharedSoundManager().stopMusic();
		ChartboostXBridge.onDestroy();
		AmazonAd.destroy();
	}
	
	@Override
	public void onBackPressed() {
	// Chartboost.onBackPressed returns true when it handled the press itself, for example by
	// closing a shown ad; only otherwise does the activity handle back.
	if (!Chartboost.onBackPressed())
		super.onBackPressed();			
	}
}
