/*
 * Reads single HTTP test-generation settings straight from the HTTP plugin's preference store on
 * every call, with no caching, so each result reflects the store at that moment. Each static
 * method looks up one key from IHttpTestgenPreferences and returns the value untouched. Integer
 * settings come back raw, and what their numbers mean is left to callers. This differs from
 * PleiadesTestgenPreferencesHTTP, which copies values once when it is built.
 */
package com.ibm.rational.test.lt.testgen.http.preferences;

import com.ibm.rational.test.lt.testgen.http.HttpPlugin;

public class HttpTestgenPreferences {

	/**
	 * The DC_ALL_OTHERS key's declared default in IHttpTestgenPreferences is true.
	 */
	public static boolean doOtherDc(){
		boolean doOtherDc = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getBoolean( IHttpTestgenPreferences.DC_ALL_OTHERS );
		
		return doOtherDc;
	}
	
	public static int fastExec(){
		int fastExec = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getInt( IHttpTestgenPreferences.EXEC_OPTIMIZATION );
		
		return fastExec;
	}
	
	public static int urlReWriting(){
		int urlReWriting = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getInt( IHttpTestgenPreferences.URL_REWRITING );
		
		return urlReWriting;
	}	
	
	public static int mySapSupport(){
		int mySapSupport = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getInt( IHttpTestgenPreferences.MYSAP_SUPPORT );
		
		return mySapSupport;
	}	
	
	public static int xmlSupport(){
		int xmlSupport = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getInt( IHttpTestgenPreferences.XML_SUPPORT);
		
		return xmlSupport;
	}	
	
	public static int jazzWebSupport(){
		int jazzWebSupport = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getInt( IHttpTestgenPreferences.JAZZ_WEB_SUPPORT );
		
		return jazzWebSupport;
	}
	
	public static int jazzFoundationSupport(){
		int jazzFoundationSupport = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getInt( IHttpTestgenPreferences.JAZZ_FOUNDATION_SUPPORT );
		
		return jazzFoundationSupport;
	}
	
	public static int siebelSupport(){
		int siebelSupport = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getInt( IHttpTestgenPreferences.SIEBEL_SUPPORT );
		
		return siebelSupport;
	}
	
	/**
	 * Get the response time tolerance preference
	 */
	public static int getResponseTimeTolerance(){
		// This reads the RESP_TOLERANCE key, the same one
		// PleiadesTestgenPreferencesHTTP.getVPRespTolerance returns, so both report one stored
		// value.
		int responseTimeTolerance = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getInt( IHttpTestgenPreferences.RESP_TOLERANCE );
		
		return responseTimeTolerance;
	}

	/**
	 * The DC_3xx key's declared default is true.
	 */
	public static boolean doRedir(){
		boolean isRedirOn = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getBoolean( IHttpTestgenPreferences.DC_3xx );
		
		return isRedirOn;
	}
	
	public static boolean doReferer(){
		boolean isRefererOn = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getBoolean( IHttpTestgenPreferences.DC_REFS );
		
		return isRefererOn;
	}	
	
	/**
	 * This is the live form of PleiadesTestgenPreferencesHTTP.isVPPageTitleEnabled: it uses the
	 * same key, but reads it now rather than when an instance was built.
	 */
	public static boolean doVpPageTitle(){
		boolean doVpPageTitle = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getBoolean( IHttpTestgenPreferences.VP_PAGE_TITLE );
		
		return doVpPageTitle;
	}

	/**
	 * Same key as PleiadesTestgenPreferencesHTTP.isVPRespSizeEnabled, read live.
	 */
	public static boolean doVpResponseSize(){
		boolean doVpResponseSize = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getBoolean( IHttpTestgenPreferences.VP_RESP_SIZE );
		
		return doVpResponseSize;
	}
	
	
	
	public static boolean useLegacyHttpTestgen(){
		boolean useLegacyHttpTestgen = 
			HttpPlugin.getDefault().getPreferenceStore()
					.getBoolean( IHttpTestgenPreferences.USE_LEGACY_HTTP_TEST_GEN );
		
		return useLegacyHttpTestgen;
	}
	
	
	public static int minThinkTime(){
		// PleiadesTestgenPreferencesHTTP reads this same MIN_THINK_TIME key with getLong, while
		// here it is read as an int.
		int minThinkTime=HttpPlugin.getDefault().getPreferenceStore().getInt( IHttpTestgenPreferences.MIN_THINK_TIME );
		
		return minThinkTime;
	}

	
}
