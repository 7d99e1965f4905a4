/*
 * Takes a snapshot of the HTTP test-generation preferences when it is constructed and exposes that
 * snapshot through getters. Both constructors read the think times, maximum delay, maximum
 * response size, the NTLMv2 value and the verification-point settings from the HTTP plugin's
 * store. The three-argument form then overrides inherited fields. Later changes to the store are
 * not seen by an instance that already exists.
 */
package com.ibm.rational.test.lt.testgen.http.pleiades;

import com.ibm.rational.test.lt.testgen.PleiadesTestgenPreferences;
import com.ibm.rational.test.lt.testgen.http.HttpPlugin;
import com.ibm.rational.test.lt.testgen.http.preferences.IHttpTestgenPreferences;

import org.eclipse.jface.preference.IPreferenceStore;

public class PleiadesTestgenPreferencesHTTP extends PleiadesTestgenPreferences {

  /**
   * These zero starting values are overwritten in the constructor by the store value, which falls
   * back to the registered default, for example 500 for the minimum think time.
   */
  private long PREF_MinThink = 0;
  private long PREF_MaxThink = 0;
  private long PREF_MaxRespSize = 0;
  private int PREF_DefaultNtlmV2GenValue = 0;
  
  private long PREF_MaxDelayTime = 2000;
  
  private boolean PREF_VPPageTitle_enable = false;
  private boolean PREF_VPRetCode_enable = false;
  private boolean PREF_VPRespSize_enable = false;
  private int PREF_VPRespTolerance = 0;

  /**
   * Not read from the store; it stays false unless setIgnoreSplits is called.
   */
  private boolean ignoreSplit = false;
  
  /**
   * Constructor
   */
  public PleiadesTestgenPreferencesHTTP() {
    super();
    
    // Get preference
    IPreferenceStore preferences = HttpPlugin.getDefault().getPreferenceStore();
    this.PREF_MinThink = preferences.getLong(IHttpTestgenPreferences.MIN_THINK_TIME);
    this.PREF_MaxThink = preferences.getLong(IHttpTestgenPreferences.MAX_THINK_TIME);
    this.PREF_MaxRespSize = preferences.getLong(IHttpTestgenPreferences.MAX_RESPONSE_SIZE);
    this.PREF_DefaultNtlmV2GenValue = preferences.getInt(IHttpTestgenPreferences.DEFAULT_NTLMV2_GEN_VALUE);
    
    this.PREF_VPPageTitle_enable = preferences.getBoolean(IHttpTestgenPreferences.VP_PAGE_TITLE);
    this.PREF_VPRetCode_enable = preferences.getBoolean(IHttpTestgenPreferences.VP_RET_CODE);
    this.PREF_VPRespSize_enable = preferences.getBoolean(IHttpTestgenPreferences.VP_RESP_SIZE);
    this.PREF_VPRespTolerance = preferences.getInt(IHttpTestgenPreferences.RESP_TOLERANCE);
    
    this.PREF_MaxDelayTime = preferences.getLong(IHttpTestgenPreferences.MAX_DELAY_TIME);
  }

  /**
   * Constructor
   */
  public PleiadesTestgenPreferencesHTTP(String protocol, String bmwType, String ahType) {
    // Runs the store-reading constructor first, then replaces each inherited field only when its
    // argument is non-null, so passing null keeps the superclass value.
    this();
    if (protocol!=null)
      this.protocol = protocol;
    if (bmwType!=null)
      this.bmwType = bmwType;
    if (ahType!=null)
      this.ahType = ahType;
  }

  public long getMinThink()
  {
    return this.PREF_MinThink;
  }

  public long getMaxDelayTime()
  {
    return this.PREF_MaxDelayTime;
  }

  public long getMaxThink()
  {
    return this.PREF_MaxThink;
  }

  public long getMaxRespSize()
  {
    return this.PREF_MaxRespSize;
  }

  public int getDefaultNtlmV2GenValue()
  {
    return this.PREF_DefaultNtlmV2GenValue;
  }  

  public boolean isVPPageTitleEnabled()
  {
    return this.PREF_VPPageTitle_enable;
  }
  
  public boolean isVPRetCodeEnabled()
  {
    return this.PREF_VPRetCode_enable;
  }
  
  public boolean isVPRespSizeEnabled()
  {
    return this.PREF_VPRespSize_enable;
  }
  
  public int getVPRespTolerance()
  {
    return this.PREF_VPRespTolerance;
  }

  public boolean isIgnoreSplits ()
  {
    return ignoreSplit;
  }

  public void setIgnoreSplits (boolean ignoreSplits)
  {
    this.ignoreSplit = ignoreSplits;
  }
  
}
