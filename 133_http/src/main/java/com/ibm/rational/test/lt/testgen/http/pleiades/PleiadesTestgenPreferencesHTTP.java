/*
 * Captures the HTTP test-generation settings from the HTTP plugin's preference store into fields,
 * and hands them out through getters on top of the general test-generation preferences. Every
 * constructor runs the store reads, so an instance is a snapshot. Later edits to the store are not
 * seen until a new instance is built. Only the split-ignoring flag can change afterwards, and it
 * is never read from the store.
 */
package com.ibm.rational.test.lt.testgen.http.pleiades;

import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy;
import com.ibm.rational.test.lt.testgen.PleiadesTestgenPreferences;
import com.ibm.rational.test.lt.testgen.http.HttpPlugin;
import com.ibm.rational.test.lt.testgen.http.preferences.IHttpTestgenPreferences;

import org.eclipse.jface.preference.IPreferenceStore;

public class PleiadesTestgenPreferencesHTTP extends PleiadesTestgenPreferences  {

	private long PREF_MinThink = 0;
	private long PREF_MaxThink = 0;
	private long PREF_MaxRespSize = 0;
	private int PREF_DefaultNtlmV2GenValue = 0;
	
	/**
	 * The 2000 initializer here and the get(0) accuracy below are always replaced, because every
	 * constructor runs the no-argument constructor.
	 */
	private long PREF_MaxDelayTime = 2000;
	private boolean PREF_VPPageTitle_enable = false;
	private boolean PREF_VPRetCode_enable = false;
	private boolean PREF_VPRespSize_enable = false;
	private VPMatchAccuracy PREF_VPRetCode_matchType = VPMatchAccuracy.get(0);
	private int PREF_VPRespTolerance = 0;
	
	private boolean ignoreSplit = false;
	
	
	public PleiadesTestgenPreferencesHTTP(){
		// Each Eclipse getter returns the stored value, else the store's default, else 0 or false.
		// A key that was never set therefore yields 0 or false here.
		IPreferenceStore store = HttpPlugin.getDefault(). getPreferenceStore();		 
		PREF_MinThink=store.getLong(IHttpTestgenPreferences.MIN_THINK_TIME);
		PREF_MaxThink=store.getLong(IHttpTestgenPreferences.MAX_THINK_TIME);		
		PREF_MaxRespSize=store.getLong(IHttpTestgenPreferences.MAX_RESPONSE_SIZE);
		PREF_DefaultNtlmV2GenValue=store.getInt(IHttpTestgenPreferences.DEFAULT_NTLMV2_GEN_VALUE);
		
		PREF_VPPageTitle_enable=store.getBoolean(IHttpTestgenPreferences.VP_PAGE_TITLE);
		PREF_VPRetCode_enable=store.getBoolean(IHttpTestgenPreferences.VP_RET_CODE);
		PREF_VPRespSize_enable=store.getBoolean(IHttpTestgenPreferences.VP_RESP_SIZE);
		PREF_VPRespTolerance=store.getInt(IHttpTestgenPreferences.RESP_TOLERANCE);
		PREF_MaxDelayTime=store.getLong(IHttpTestgenPreferences.MAX_DELAY_TIME);
		// The accuracy is kept in the store as an int and is turned into the enum value that has
		// that int.
		PREF_VPRetCode_matchType=VPMatchAccuracy.get(store.getInt(IHttpTestgenPreferences.VP_RET_CODE_ACCURACY));
	}
	
	public PleiadesTestgenPreferencesHTTP(String protocol,String bmwType, String ahType) {
		// The store is read first. Then the inherited protocol, bmwType and ahType are overridden
		// only for non-null arguments, so a null keeps whatever the superclass set.
		this();

		if(protocol != null)
			this.protocol = protocol;
		
		if(bmwType != null)
			this.bmwType = bmwType;
		
		if(ahType != null)
			this.ahType = ahType;
	}
	
	public long getMinThink(){ 
		return PREF_MinThink;
	}
	
	public long getMaxDelayTime(){ 
		return PREF_MaxDelayTime;
	}
	
	public long getMaxThink(){ 
		return PREF_MaxThink;
	}	
	public long getMaxRespSize(){ 
		return PREF_MaxRespSize;
	}
	public int getDefaultNtlmV2GenValue(){
		return PREF_DefaultNtlmV2GenValue;
	}
	
	

	public boolean isVPPageTitleEnabled(){ 
		return PREF_VPPageTitle_enable;
	}	
	
	public boolean isVPRetCodeEnabled(){ 
		return PREF_VPRetCode_enable;
	}
	
	public VPMatchAccuracy getVPRetCodeAccuracy(){ 
		return PREF_VPRetCode_matchType;
	}
	
	public boolean isVPRespSizeEnabled(){ 
		return PREF_VPRespSize_enable;
	}	

	public int getVPRespTolerance(){ 
		return PREF_VPRespTolerance;
	}

	public boolean isIgnoreSplits() {
		return ignoreSplit;
	}
	
	/**
	 * The flag is not persisted: it lives only on this instance and starts false.
	 */
	public void setIgnoreSplits(boolean ignoreSplits) {
		this.ignoreSplit = ignoreSplits;
	}

}
