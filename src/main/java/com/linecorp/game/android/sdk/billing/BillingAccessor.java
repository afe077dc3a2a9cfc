/*
 * Wraps coin balance, coin use, free-charge and charge-item-list requests to a proxy server behind
 * methods that return their results directly. Each method builds a form-encoded parameter map plus
 * headers carrying the game token, packs them into HttpReqParams and sends them through a shared
 * HttpManagerImpl. The response body is parsed with a shared Gson instance into a domain object.
 * Any exception is printed and swallowed, so callers receive a default-constructed object, or null
 * for the item list, rather than an error.
 */
package com.linecorp.game.android.sdk.billing;

import android.util.Log;

import com.google.gson.Gson;
import com.linecorp.game.android.sdk.billing.domain.Balance;
import com.linecorp.game.android.sdk.billing.domain.Coin;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.util.http.HttpManager;
import com.linecorp.game.android.sdk.util.http.HttpManagerImpl;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

import java.util.HashMap;
import java.util.Map;

public class BillingAccessor {

	public static final String TAG = BillingAccessor.class.getName(); 
	
	/**
	 * Both helpers are created once per accessor and reused by every call on it.
	 */
	private HttpManager httpManager = new HttpManagerImpl();
	private Gson gson = new Gson();
	
	public Balance getBalance(String gameToken, String cpid, String coinType) {
		// Pre-built so a failed request or parse returns a default Balance; a successful parse
		// replaces it.
		Balance rtn = new Balance();
		
		Map<String, String> params = new HashMap<String, String>();
        params.put("cpid", cpid);
        params.put("cointype", coinType);
        
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // The game token travels only in this header; the form parameters carry just cpid and
        // cointype.
        headers.put("X-LGApp-GameToken", gameToken);
        
        HttpReqParams req = new HttpReqParams();
        req.setParams(params);
        req.setHeaders(headers);
        
        try {
            String path = "/Coin/app/coin/balance";
            HttpResData resData = httpManager.httpCallWithPOST(
                    Constants.LINE_GAME_PROXY_SERVER_ADDRESS,
                    path, req);
            Log.d(TAG, "BALANCE resBody:" + resData.getResBody());
            // Gson maps JSON fields onto Balance by name; an exception from the call or the parse
            // leaves rtn as the default object.
            rtn = gson.fromJson(resData.getResBody(), Balance.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}
	
	public Coin use(String gameToken, String cpid, String cointype, String itemid, Long useamt, String location) {
	    
	    Coin rtn = new Coin();
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("cpid", cpid);
	    params.put("cointype", cointype);
	    params.put("itemid", itemid);
	    // String.valueOf turns the Long into decimal text, e.g. 150 becomes "150"; a null useamt
	    // becomes the text "null" rather than throwing.
	    params.put("useamt", String.valueOf(useamt));
	    params.put("location", location);
	    
	    Map<String, String> headers = new HashMap<String, String>();
	    headers.put("Content-Type", "application/x-www-form-urlencoded");
	    headers.put("X-LGApp-GameToken", gameToken);
	    
	    
	    Log.d(TAG, "USE Params:" + params.toString());
	    HttpReqParams req = new HttpReqParams();
	    req.setHeaders(headers);
	    req.setParams(params);
	    
	    try {
            String path = "/Coin/app/coin/use";
            HttpResData resData = httpManager.httpCallWithPOST(
                    Constants.LINE_GAME_PROXY_SERVER_ADDRESS,
                    path, req);
            Log.d(TAG, "USE resBody:" + resData.getResBody());
            rtn = gson.fromJson(resData.getResBody(), Coin.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
	}
	
	/**
	 * Same flow as use, but sends payamt instead of itemid and useamt, and posts to the freeCharge
	 * path.
	 */
	public Coin charge(String gameToken, String cpid, String cointype, Long payamt, String location) {
        
        Coin rtn = new Coin();
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("cpid", cpid);
        params.put("cointype", cointype);
        params.put("location", location);
        params.put("payamt", String.valueOf(payamt));
        
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("X-LGApp-GameToken", gameToken);
        
        
        Log.d(TAG, "CHARGE Params:" + params.toString());
        HttpReqParams req = new HttpReqParams();
        req.setHeaders(headers);
        req.setParams(params);
        
        try {
            String path = "/Coin/app/coin/freeCharge";
            HttpResData resData = httpManager.httpCallWithPOST(
                    Constants.LINE_GAME_PROXY_SERVER_ADDRESS,
                    path, req);
            Log.d(TAG, "CHARGE resBody:" + resData.getResBody());
            rtn = gson.fromJson(resData.getResBody(), Coin.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }
	
	/**
	 * Sends a GET to Constants.CoinListUrl with an empty path and returns the raw HttpResData
	 * unparsed; appId and appStoreCode are fixed, while market locale and language come from
	 * static Constants fields read at call time.
	 */
	@Deprecated
	public HttpResData getCoinChargeItemList(String gameToken) {
	    
	    HttpResData rtn = null;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("appId", "LGTM");
        params.put("marketLocale", Constants.country);
        params.put("lang", Constants.lang);
        params.put("appStoreCode", "GOOGLE");
        
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("X-LGApp-GameToken", gameToken);
        
        
        Log.d(TAG, "getCoinChargeItemList Params:" + params.toString());
        HttpReqParams req = new HttpReqParams();
        req.setHeaders(headers);
        req.setParams(params);
        
        try {
            HttpResData resData = httpManager.httpCallWithGET(Constants.CoinListUrl, "", req);
            // The null check guards only the log; a null response is still returned as is, and an
            // exception also yields null.
            if(resData!=null){
                Log.d(TAG, "Get CoinChargeItemList resBody:" + resData.getResBody());
            }
            rtn = resData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
	    
	}
}
