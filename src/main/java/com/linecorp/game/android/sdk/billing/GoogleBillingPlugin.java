/*
 * Sets up Google in-app billing through the InAppBilling module and starts purchases against the
 * "SHOP_GOOGLE" shop key. Both constructors set debug mode, create and fetch the Google plugin,
 * start IabHelper setup, initialise billing and set the fail log. Only the three-argument
 * constructor also stores the listener and registers the shop handler; otherwise
 * setGoogleBillingPluginListener supplies them. doPurchase needs that listener, and the hosting
 * Activity forwards results to onActivityResult so the plugin can handle them; dispose releases
 * the billing context and the IabHelper.
 */
package com.linecorp.game.android.sdk.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;

import java.util.Random;

import jp.naver.common.android.billing.BillingConfig;
import jp.naver.common.android.billing.BillingListener;
import jp.naver.common.android.billing.BillingShopApiHandler;
import jp.naver.common.android.billing.InAppBilling;
import jp.naver.common.android.billing.PG;
import jp.naver.common.android.billing.PurchaseInfo;
import jp.naver.common.android.billing.google.BillingManagerGooglePlugin;
import jp.naver.common.android.billing.google.iab3.IabHelper;
import jp.naver.common.android.billing.google.iab3.IabResult;

public class GoogleBillingPlugin {

    public static final String TAG = GoogleBillingPlugin.class.getName();

    /**
     * Null until set by the three-argument constructor or setGoogleBillingPluginListener;
     * doPurchase refuses to start while it is null.
     */
    private BillingListener billingListener = null;
    private BillingManagerGooglePlugin googlePlugin = null;

    public void dispose() {
        InAppBilling.onDestroyContext();
        if (googlePlugin != null) {
            googlePlugin.disposeIab();
        }
    }

    /**
     * Registers no listener or shop handler, so setGoogleBillingPluginListener has to be called
     * before doPurchase can start a purchase.
     */
    public GoogleBillingPlugin(final Context context) {
        BillingConfig.setDebug(Constants.isDebugMode);
        BillingManagerGooglePlugin.create();
        // The plugin is created first and then read back from PG.GOOGLE; the cast assumes that
        // entry holds a BillingManagerGooglePlugin.
        googlePlugin = (BillingManagerGooglePlugin) PG.GOOGLE.getPlugin();

        // Initialize IabHelper
        googlePlugin.setupIAB(context, new IabHelper.OnIabSetupFinishedListener() {

            // The setup outcome is only logged; no state in this class records whether setup
            // succeeded.
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    Log.i(TAG, "setupIAB success. result:" + result.toString());
                } else {
                    Log.i(TAG, "setupIAB fail. result:" + result.toString());
                }
            }
        });
        InAppBilling.initBilling(context);

        InAppBilling.setFailLog(context, Constants.inAppBillingSetFailLog);
        
    }
    
    public GoogleBillingPlugin(final Context context, final BillingListener billingListener, BillingShopApiHandler shopApihandler) {
        
        this.billingListener = billingListener;
        
        // Config InAppBilling plugin for debugging.
        BillingConfig.setDebug(Constants.isDebugMode);

        // ------------------------------------------------
        // Register billing plugins(e.g. GooglePlugin)
        // ------------------------------------------------
        // 구글 결제 플러그인을 사용.
        BillingManagerGooglePlugin.create();

        googlePlugin = (BillingManagerGooglePlugin) PG.GOOGLE.getPlugin();

        // Initialize IabHelper
        googlePlugin.setupIAB(context, new IabHelper.OnIabSetupFinishedListener() {

            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    Log.i(TAG, "setupIAB success. result:" + result.toString());
                } else {
                    Log.i(TAG, "setupIAB fail. result:" + result.toString());
                }

            }
        });
        
        // initialize the billing module
        InAppBilling.initBilling(context);

        // set custom BillingShopApiHandler
        InAppBilling.setShopServer("SHOP_GOOGLE", shopApihandler);
        InAppBilling.setFailLog(context, Constants.inAppBillingSetFailLog);
        
        
    }
    
    public void setGoogleBillingPluginListener( final BillingListener billingListener, BillingShopApiHandler shopApihandler) {
        
        this.billingListener = billingListener;
        
        // Uses the same "SHOP_GOOGLE" key that doPurchase passes to purchaseItem, so purchases
        // reach this handler.
        InAppBilling.setShopServer("SHOP_GOOGLE", shopApihandler);
        
    }

    public void doPurchase(Activity activity, String userId, String productId) {
        Log.d(TAG, "[doPurchase] start");

        // Without a listener the purchase is abandoned after an error log, and the caller gets no
        // callback.
        if(billingListener==null){
            Log.e(TAG,"[doPurchase] billingListener is null.");
            return;
        }else{
            // 1. 하나의 구매 정보를 생성한다.
            PurchaseInfo purchaseInfo = PurchaseSetting.getBasicPurchaseInfo(PG.GOOGLE, userId, productId);

            //여기서 LINE Server로 전달할 추가 파라미터를 명시해 주시기 바랍니다.
            purchaseInfo.addApiParam("appStoreCode", "GOOGLE");
            purchaseInfo.addApiParam("cpId", "TM_GG");
            purchaseInfo.addApiParam("currency", "JPY");
            purchaseInfo.addApiParam("productId", productId);
            // The order id is a random long in decimal text; it is also copied into returnParam
            // below so the same id accompanies the purchase.
            purchaseInfo.addApiParam("shopOrderId", String.valueOf(new Random().nextLong()));
            // Only the two sample product ids get a price parameter; any other productId is sent
            // without one, and a null productId throws here.
            if(productId.equals("a_sdktest_r_0001")){
                purchaseInfo.addApiParam("price", "200");
            }else if(productId.equals("a_sdktest_r_0002")){
                purchaseInfo.addApiParam("price", "500");
            }
            purchaseInfo.returnParam = purchaseInfo.apiParam.get("shopOrderId");
            Log.i(TAG, "[doPurchase] purchaseInfo:" + purchaseInfo.toString());
            // 2. 구매 정보를 InAppBilling plugin 에 전달하고 결제를 진행한다.
            InAppBilling.purchaseItem(activity, billingListener, "SHOP_GOOGLE", purchaseInfo);
            Log.d(TAG, "[doPurchase] end");
        }
    }

    /*
     * Passes the activity result on to the Google billing plugin.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.i(TAG, "[onActivityResult] - purchase is done. requestCode:" + requestCode + ", resultCode:" + resultCode
                    + ", data:" + data);
            // This local variable shadows the field and reads the plugin from PG.GOOGLE directly;
            // every request code is passed on unfiltered.
            BillingManagerGooglePlugin googlePlugin = (BillingManagerGooglePlugin) PG.GOOGLE.getPlugin();
            googlePlugin.handleActivityResult(requestCode, resultCode, data);
    }
}
