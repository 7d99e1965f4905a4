/*
 * Models a Citrix test event that waits until a rectangular screen area matches one of several
 * recorded items, compared either by hash code or by OCR text. The rectangle and the OCR settings
 * are stored as named properties of the inherited event. The items sit in an EMF containment list
 * next to data sources, substituters and annotations, and the EMF hooks (eGet, eSet, eContents,
 * the reference notifications) route each child to its list by feature IDs 5 to 9. Models whose
 * major version is below 9 are migrated by remapping the OCR language and re-reading text from
 * stored screenshots. getCitrixCustomCode turns the whole state into one Java call for generated
 * code.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.core.citrix.util.OcrLang;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

import java.io.InputStream;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Citrix synchronization on a screen area,
 * by hash code or by OCR text
 */

public class CitrixSynchScreenshot extends CitrixSynchronizedEvent implements LTInternational, DataSourceHost, SubstituterHost, CBAssetMigration, ICustomCodeTranslator
{
	
	
	/**
	 * Keys of the inherited property store; every getter and setter below reads or writes through
	 * these names, so renaming one breaks loading of saved values.
	 */
	private static final String
		P_POS_X = "posX", //$NON-NLS-1$
		P_POS_Y = "posY", //$NON-NLS-1$
		P_WIDTH = "width", //$NON-NLS-1$
		P_HEIGHT = "height", //$NON-NLS-1$
    P_OCRSET = "ocrIsSet", //$NON-NLS-1$
    P_OCRLANG = "ocrLanguage", //$NON-NLS-1$
    P_OCR_TYPE_LANG = "ocrTypeOfLanguage", //$NON-NLS-1$
    P_OCRBRIGHTNESS = "ocrBrightness", //$NON-NLS-1$
    P_OCRZOOM = "ocrZoom", //$NON-NLS-1$
    P_OCRTOLERANCE = "ocrTolerance"; //$NON-NLS-1$
	
	/**
	 * Containment list of CitrixSynchStrings under feature ID 5; item indexes used by all the
	 * per-item accessors are positions in this list.
	 */
	private EList 	_SynchStrings=null;  //List of synchronization items
   /**
    * Containment list under feature ID 9, filled during loading; createConcreteClasses hands its
    * first entry to the first item and then sets this field to null.
    */
   private EList     annotations;
	
	/**
	 * Attribute names accepted by getAttributeValue, which answers them from the first item only.
	 */
	public static final String	ATTR_OCRTEXT_VALUE = "OCRTextValue", //$NON-NLS-1$
    ATTR_HASHCODE_VALUE = "HashCodeValue", //$NON-NLS-1$
    NULL_HASH_CODE = "00000000000000000000000000000000";
	
	/**
	 * Zoom index read from preferences at construction; it is the fallback when the zoom property
	 * is absent and the replacement for an out-of-range index in setIndexOfZoomFactor.
	 */
	private int _zoomDefault = 0;
	
	public CitrixSynchScreenshot()
	{
		this(null);
	}
	
	
	public CitrixSynchScreenshot(CitrixWindow thisWin)
	{
		super(thisWin);
		// Records the concrete class name as the event type.
		setType(getClass().getName());
		
		setPosX(0);                                    //Initial X position
		setPosY(0);                                    //Initial Y position
		setWidth(0);                                   //Initial width
		setHeight(0);                                  //Initial height
		
		setVerdictLogStatus(true);
		// Synchronisation state 2 is rendered as ICitrixConstants.Event_Conditional by
		// getCitrixCustomCode.
		setSynchronisationState(2);
		
		// The feature IDs given here (5 and 9) must match the cases in eGet, eSet and
		// eInverseRemove.
		_SynchStrings = new EObjectContainmentEList(CBActionElement.class, this, 5);
      annotations = new EObjectContainmentEList(LTBlock.class, this, 9);
		
		this.setProperty(P_OCRSET,false);
		// Type 0 makes migrate use the first language table in _getNewLanguageCode.
		this.setProperty(P_OCR_TYPE_LANG,0); //$NON-NLS-1$
		this.setProperty(P_OCRLANG,PreferenceCst.GetInt("OCRLanguage")); //$NON-NLS-1$
    this.setProperty(P_OCRBRIGHTNESS,PreferenceCst.GetInt("OCRBrightness"));
    // Kept in a field so later zoom lookups fall back to the value current at construction rather
    // than a later preference change.
    _zoomDefault = PreferenceCst.GetInt("OCRZoomFactor");
    this.setProperty(P_OCRZOOM,_zoomDefault);
	}
   
   public void computeName()
   {
     setName(getCitrixLabel());
   }
   
   /**
    * Builds the label from a resource pattern filled with X, Y, width and height, wrapped as Long
    * arguments.
    */
   public String getCitrixLabel(){
     Object[] marg = new Object[]{
                                  new Long(getPosX()),
                                  new Long(getPosY()),
                                  new Long(getWidth()),
                                  new Long(getHeight())
                                  };
       return CitrixPlugin.getResourceString("LABEL_SYNCHSCREENSHOT", marg);
   }
	
	/**
	 * Returns the posX.
	 * @return int
	 */
	public int getPosX()
	{
		return this.getIntProperty(P_POS_X,0);
	}
	
	/**
	 * Sets the posX.
	 * @param x The posX to set
	 */
	public void setPosX(int x)
	{
		this.setProperty(P_POS_X,x);
	}
	
	/**
	 * Returns the posY.
	 * @return int
	 */
	public int getPosY()
	{
		return this.getIntProperty(P_POS_Y,0);
	}
	
	/**
	 * Sets the posY.
	 * @param y The posY to set
	 */
	public void setPosY(int y)
	{
		this.setProperty(P_POS_Y,y);
	}
	
	/**
	 * Returns the width.
	 * @return int
	 */
	public int getWidth()
	{
		return this.getIntProperty(P_WIDTH,0);
	}
	
	/**
	 * Sets the width.
	 * @param w The width to set
	 */
	public void setWidth(int w)
	{
		this.setProperty(P_WIDTH,w);
	}
	
	/**
	 * Returns the height.
	 * @return int
	 */
	public int getHeight()
	{
		return this.getIntProperty(P_HEIGHT,0);
	}
	
	/**
	 * Sets the height.
	 * @param h The height to set
	 */
	public void setHeight(int h)
	{
		this.setProperty(P_HEIGHT,h);
	}
	
	
	/**
	 * Return the synchronization strings table size
	 * @return int
	 */
	public int getNumberOfSynchronisationItem()
	{
		return _SynchStrings.size();
	}
	
	/**
	 * Add a new Synchronization item and returns its index
	 * @param screenshot
	 * @param hashCode
	 * @param ocr
	 * @return int
	 */
	public int addNewSynchronisationItem(byte[] screenshot, String hashCode, String ocr)
	{
		// The new item is appended, so its index is always the old size; e.g. with two items the
		// new one gets index 2.
		_SynchStrings.add(new CitrixSynchStrings(hashCode,ocr));
		int indx = _SynchStrings.size()-1;
    ((CitrixSynchStrings)_SynchStrings.get(indx)).setScreenShot(screenshot);
		return indx;
	}
	
  /**
   * Reads the stream once to count its bytes, discarding each 255-byte chunk, then resets it and
   * reads that count into an exactly sized array. It needs a stream that supports reset; any
   * exception is swallowed, leaving the count reached so far.
   */
  private static byte[] convertInputStreamToByteArray(InputStream input) {
    int streamBound = 0;
    int ret = 0;
    byte[] buffer = null;
    try {
      buffer = new byte[255];
      ret = input.read(buffer, 0, 255);
      while (ret != -1) {
        streamBound = streamBound + ret;
        buffer = new byte[255];
        ret = input.read(buffer, 0, 255);
      }
      // Rewinds to the mark so the second read starts again from the first byte.
      input.reset();
    } catch (Exception e) {
    }
    byte[] ret_ = new byte[streamBound];
    try {
      ret = input.read(ret_, 0, streamBound);
    } catch (Exception e) {
    }
    return ret_;

  }	
  
	/**
	 * Add a new Synchronization item and returns its index
	 * @param screenshot
	 * @param hashCode
	 * @param ocr
	 * @return int
	 */
	public int addNewSynchronisationItem(InputStream screenshot, String hashCode, String ocr)
	{
    // Converts the stream with convertInputStreamToByteArray and delegates to the byte-array
    // overload.
    return addNewSynchronisationItem(convertInputStreamToByteArray(screenshot),hashCode,ocr);
	}
	
	/**
	 * Duplicate another Synchronization item and returns the index of the copy
	 * @param dupIndx
	 * @return int
	 */
	public int duplicateSynchronisationItem(int dupIndx)
	{
    // Appends an empty item first, then copies each field from the source through the
    // index-checked accessors; an out-of-range dupIndx yields a null hash, null OCR text, false
    // regexp state and null screenshot.
    _SynchStrings.add(new CitrixSynchStrings(null,null));
		int indx = _SynchStrings.size() - 1;
		setSynchronisationItemHashCode(indx,getSynchronisationItemHashCode(dupIndx));
		setSynchronisationItemOCRTextValue(indx, getSynchronisationItemOCRTextValue(dupIndx));
		setSynchronisationItemRegexpState(indx,getSynchronisationItemRegexpState(dupIndx));
		// The screenshot is taken as a fresh copy of the source item's annotation bytes, so the
		// two items do not share an array.
		setSynchronisationItemScreenShot(indx, _getScreenshotClone(dupIndx));
		return indx;
	}
	
  /**
   * Replace Values
   * @param indx
   * @param screenshot
   * @param hashCode
   * @param ocr
   */
  public void replaceSynchronisationItemValues(int indx, InputStream screenshot, String hashCode, String ocr)
  {
    // Out-of-range indexes are ignored; only the arguments that are non-null overwrite the stored
    // values.
    if (_SynchStrings==null) return;
    if ((indx < 0) || (indx >= _SynchStrings.size())) return;
      if (screenshot != null)
      {
        ((CitrixSynchStrings) _SynchStrings.get(indx)).setScreenShot(convertInputStreamToByteArray(screenshot));
      }
      if (hashCode != null)
      {
        ((CitrixSynchStrings) _SynchStrings.get(indx)).setHashCode(hashCode);
      }
      if (ocr != null)
      {
        ((CitrixSynchStrings) _SynchStrings.get(indx)).setOCRTextValue(ocr);
      }
  }
  
	/**
	 * Remove a  Synchronization item
	 * @param indx
	 */
	public void removeSynchronisationItem(int indx)
	{
		try 
		{
			// An out-of-range index is ignored because the exception from the list is caught.
			_SynchStrings.remove(indx);
		} 
		catch (Exception e) 
		{
			//Index out of range
		}
	}
	
	/**
	 * Returns the hash codes of all synchronization items
	 * @return String[]
	 */
	public String[] getHashCodes()
	{
		// Returns one entry per item in list order, so array position equals item index.
		int ll = _SynchStrings.size();
		String[] ret = new String[ll];
		for (int i = 0; i < ll; i++) 
		{
			ret[i] = ((CitrixSynchStrings)_SynchStrings.get(i)).getHashCode();
		}
		return ret;
	}

	/**
	 * Returns the hash code of a synchronization item
	 * @param indx
	 * @return String
	 */
	public String getSynchronisationItemHashCode(int indx)
	{
        // Returns null when the index is outside the list.
        String ret= null;
		if (_SynchStrings==null) return ret;
		if ((indx < 0) || (indx >= _SynchStrings.size())) return ret;
		
        ret = ((CitrixSynchStrings)_SynchStrings.get(indx)).getHashCode();
		
        return ret;
	}
	
	/**
	 * Sets the hash code of a synchronization item
	 * @param indx
	 * @param hashCode
	 */
	public void setSynchronisationItemHashCode(int indx, String hashCode)
	{
		//Create a first item when the list is empty
		if ((_SynchStrings!=null)&&(_SynchStrings.size()==0)) _SynchStrings.add(new CitrixSynchStrings(hashCode,""));
		
		if (_SynchStrings==null) return;
		if ((indx < 0) || (indx >= _SynchStrings.size())) return;
		((CitrixSynchStrings)_SynchStrings.get(indx)).setHashCode(hashCode);		
	}
	
	/**
	 * Returns the regexp states of all synchronization items
	 * @return boolean[]
	 */
	public boolean[] getRegexpStates()
	{
		int ll = _SynchStrings.size();
		boolean[] ret = new boolean[ll];
		for (int i = 0; i < ll; i++) 
		{
			ret[i] = ((CitrixSynchStrings)_SynchStrings.get(i)).getRegexpState();
		}
		return ret;
	}	
	
	/**
	 * Returns the regexp state of a synchronization item
	 * @param indx
	 * @return boolean
	 */
	public boolean getSynchronisationItemRegexpState(int indx)
	{
    // Returns false when the index is outside the list.
    boolean ret = false;
		if (_SynchStrings==null) return ret;
		if ((indx < 0) || (indx >= _SynchStrings.size())) return ret;
      
		ret = ((CitrixSynchStrings)_SynchStrings.get(indx)).getRegexpState();
		return ret;
	}

	/**
	 * Out-of-range indexes are ignored.
	 */
	public void setSynchronisationItemRegexpState(int indx, boolean stat)
	{
		if (_SynchStrings==null) return;
		if ((indx < 0) || (indx >= _SynchStrings.size())) return;
		((CitrixSynchStrings)_SynchStrings.get(indx)).setRegexpState(stat);		
	}	

	
	/**
	 * Same order as getHashCodes: array position equals item index.
	 */
	public String[] getOCRTextValues()
	{
		int ll = _SynchStrings.size();
		String[] ret = new String[ll];
		for (int i = 0; i < ll; i++) 
		{
			ret[i] = ((CitrixSynchStrings)_SynchStrings.get(i)).getOCRTextValue();
		}
		return ret;
	}	

	/**
	 * Returns the OCR text of a synchronization item
	 * @param indx
	 * @return String
	 */
	public String getSynchronisationItemOCRTextValue(int indx)
	{
		// Returns null when the index is outside the list.
		if ((indx < 0) || (indx >= _SynchStrings.size())) return null;
		return ((CitrixSynchStrings)_SynchStrings.get(indx)).getOCRTextValue();
	}
	
	/**
	 * Set the OCR text of a synchronization item
	 * @param indx
	 * @param ocrText
	 */
	public void setSynchronisationItemOCRTextValue(int indx, String ocrText)
	{
		if ((indx < 0) || (indx >= _SynchStrings.size())) return;
		((CitrixSynchStrings)_SynchStrings.get(indx)).setOCRTextValue(ocrText);
	}	
	

	/**
	 * True selects OCR matching in getCitrixCustomCode and re-reading of text in migrate; false
	 * selects hash-code matching.
	 */
	public boolean getOCRState()
	{
		return this.getBooleanProperty(P_OCRSET,false);
	}

	public void setOCRState(boolean stat)
	{
		this.setProperty(P_OCRSET, stat);
	}
  
  //Get OCR language code
  public int getOCRLanguageCode()
  {
    // Falls back to the current preference when the property has never been stored.
    return this.getIntProperty(P_OCRLANG, PreferenceCst.GetInt("OCRLanguage"));
  }
  
  /**
   * Get the sorted list of OCR languages
   */
  public String[] getOCRLanguageList()
  {
    return OcrLang.getSortedListOfOCRLanguages();
  }
  
	public int getIndexOfOCRLanguage()
	{
			// Converts the stored language code into its position in the list from OcrLang.
			return OcrLang.getLangIndexFromLangCode(String.valueOf(getOCRLanguageCode()));
	}

	public void setIndexOfOCRLanguage(String thisLanguage)
	{
    // Despite the method name, the value stored is the language code that OcrLang returns for the
    // given language name.
    int thisIndex = OcrLang.getLangCodeFromLanguage(thisLanguage);
    setIndexOfOCRLanguage(thisIndex);
	}
  /**
   * Stores a language code directly; doClone uses it to copy the code unchanged.
   */
  private void setIndexOfOCRLanguage(int codeLanguage)
  {
    setProperty(P_OCRLANG, codeLanguage);
  }
  
  public int getOCRBrightness()
  {
    // Falls back to the current brightness preference when the property is absent.
    return getIntProperty(P_OCRBRIGHTNESS, PreferenceCst.GetInt("OCRBrightness"));
  }

  public void setOCRBrightness(int bright)
  {
    this.setProperty(P_OCRBRIGHTNESS, bright);    
  }
  
  /**
   * Four zoom labels loaded once when the class is initialised; label position i corresponds to
   * zoom factor i + 1.
   */
  private static final String[] tabFactor = { CitrixPlugin
                                                .getResourceString("ZOOM_FACTOR_X1"), //$NON-NLS-1$
                                            CitrixPlugin
                                                .getResourceString("ZOOM_FACTOR_X2"), //$NON-NLS-1$
                                            CitrixPlugin
                                                .getResourceString("ZOOM_FACTOR_X3"), //$NON-NLS-1$
                                            CitrixPlugin
                                                .getResourceString("ZOOM_FACTOR_X4") //$NON-NLS-1$
  };

  /**
   * Created lazily by getDataSources with feature ID 6; moveReference and removeReference use the
   * field directly.
   */
  protected EList datasources_;
  /**
   * Created lazily by getSubstituters with feature ID 7.
   */
  protected EList substituters_;

  public static String[] getListOfZoomFactor() {
    return tabFactor;
  }

  public int getIndexOfZoomFactor() {
    return this.getIntProperty(P_OCRZOOM, _zoomDefault);
  }
  
  public int getZoomFactor() {
    // The stored value is a zero-based index, so index 2 gives factor 3.
    return getIndexOfZoomFactor() + 1; 
  }

  public void setIndexOfZoomFactor(int x) 
  {
    // Any index outside 0 to 3 is replaced by the default, e.g. 7 becomes the preference value
    // read at construction.
    if ((x < 0) || (x >= tabFactor.length)) x = _zoomDefault;
    this.setProperty(P_OCRZOOM, x);
  }
  
  public int getOCRTolerance()
  {
    // Falls back to the current tolerance preference when the property is absent.
    return getIntProperty(P_OCRTOLERANCE, PreferenceCst.GetInt("OCRTolerance"));
  }
  public void setOCRTolerance(int tolerance)
  {
    this.setProperty(P_OCRTOLERANCE, tolerance);
  }
	
  public String getTextFromScreenCapture(int indx)
  {
    String ret="";
    if((indx < 0) || (indx >= _SynchStrings.size())) return ret;
    // Runs OCR on the item's screenshot with the zoom factor (not the index), brightness and
    // language code; an out-of-range index yields an empty string.
    ret=((CitrixSynchStrings) _SynchStrings.get(indx)).getTextFromScreenCapture(getZoomFactor(), getOCRBrightness(), getOCRLanguageCode());
    
    return ret;
  }
	
  /**
   * Returns the screenshot of a synchronization item
   * @param index
   * @return InputStream
   */
  public InputStream getSynchronisationItemScreenShot(int index)
  {
    InputStream ret = null;
    // Returns null for an out-of-range index.
    if (index >= 0 && index < _SynchStrings.size())
    {
      ret = ((CitrixSynchStrings) _SynchStrings.get(index)).getScreenShot();
    }
    return ret;
  }
  
  public void setSynchronisationItemScreenShot(int index, byte[] data)
  {
    // Out-of-range indexes are ignored.
    if (index >= 0 && index < _SynchStrings.size())
    {
      ((CitrixSynchStrings) _SynchStrings.get(index)).setScreenShot(data);
    }
  }
  
  //Maps a language index of the old format to the new OCR language code
  private static int _getNewLanguageCode(boolean occidental, int oldLanguageIndex)
  {
    // Two fixed lookup tables: the first when the old type flag is 0, the second otherwise. An
    // index missing from the chosen table falls through to 0.
    if (occidental)
    {
      if (oldLanguageIndex == 0)
      {
        return Integer.valueOf("17");
      }
      if (oldLanguageIndex == 1)
      {
        return Integer.valueOf("7");
      }
      if (oldLanguageIndex == 2)
      {
        return Integer.valueOf("3");
      }
      if (oldLanguageIndex == 3)
      {
        return Integer.valueOf("0");
      }
      if (oldLanguageIndex == 4)
      {
        return Integer.valueOf("6");
      }
      if (oldLanguageIndex == 5)
      {
        return Integer.valueOf("2");
      }
      if (oldLanguageIndex == 6)
      {
        return Integer.valueOf("1");
      }
      if (oldLanguageIndex == 7)
      {
        return Integer.valueOf("15");
      }
      if (oldLanguageIndex == 8)
      {
        return Integer.valueOf("19");
      }
      if (oldLanguageIndex == 9)
      {
        return Integer.valueOf("13");
      }
      if (oldLanguageIndex == 10)
      {
        return Integer.valueOf("4");
      }
      if (oldLanguageIndex == 11)
      {
        return Integer.valueOf("16");
      }
      if (oldLanguageIndex == 12)
      {
        return Integer.valueOf("9");
      }
      if (oldLanguageIndex == 13)
      {
        return Integer.valueOf("36");
      }
      if (oldLanguageIndex == 14)
      {
        return Integer.valueOf("10");
      }
      if (oldLanguageIndex == 15)
      {
        return Integer.valueOf("5");
      }
      if (oldLanguageIndex == 16)
      {
        return Integer.valueOf("24");
      }
      
    } else
    {
      if (oldLanguageIndex == 0)
      {
        return Integer.valueOf("119");
      }
      if (oldLanguageIndex == 1)
      {
        return Integer.valueOf("122");
      }
      if (oldLanguageIndex == 2)
      {
        return Integer.valueOf("120");
      }
      if (oldLanguageIndex == 3)
      {
        return Integer.valueOf("121");
      }
      if (oldLanguageIndex == 4)
      {
        return Integer.valueOf("0");
      }
    }
    // Reached for any index with no entry in the chosen table.
    return 0;
  }

	public boolean needMigration(CBVersion version) 
	{
		 boolean ret=false;
		 // Only models whose major version is below 9 are migrated.
		 if (version.getMajor()<9) ret=true;
		 return ret;
	}
  
  public void migrate(CBVersion version) 
  {
    if (getOCRState())
    {
      // The stored type flag picks the table and the stored value is read as an old index; the
      // result replaces it as a language code.
      int lang=_getNewLanguageCode((getIntProperty(P_OCR_TYPE_LANG, 0) == 0), getOCRLanguageCode());
      this.setProperty(P_OCRLANG, lang);
      // Zoom and brightness are read before they are reset below, so the re-read uses the values
      // saved with the old model.
      int zoomFactor=getZoomFactor();
      int brightness=getOCRBrightness();
      for(int i=0;i<_SynchStrings.size();i++)
      { 
        CitrixSynchStrings CSS=(CitrixSynchStrings) _SynchStrings.get(i);
        // Overwrites each item's OCR text with text read again from its screenshot using the new
        // language code.
        CSS.setOCRTextValue(CSS.getTextFromScreenCapture(zoomFactor, brightness, getOCRLanguageCode()));
      }      
    } else
    { 
      // Without OCR the old language value is discarded and replaced by the current preference.
      this.setProperty(P_OCRLANG,PreferenceCst.GetInt("OCRLanguage")); //$NON-NLS-1$
    }    

    // Brightness and zoom are reset to preferences and the type flag to 0 after the re-read, so a
    // later migrate uses the first table.
    this.setProperty(P_OCRBRIGHTNESS,PreferenceCst.GetInt("OCRBrightness"));
    this.setProperty(P_OCRZOOM,PreferenceCst.GetInt("OCRZoomFactor"));
    this.setProperty(P_OCR_TYPE_LANG,0);
  }
  
  protected void addReference(Notification notification)
  {
    // Sorts the added child into its list: items to _SynchStrings, annotations are left alone,
    // substituters and data sources to their lazily created lists, and a VPSynchScreenshot turns
    // verdict logging on.
    Object element = notification.getNewValue();
    EList list = null;
    if (element instanceof CitrixSynchStrings)
    {
      _SynchStrings.add(element);
    } else if (!(element instanceof LTAnnotation))
    {
      if (element instanceof Substituter)
        list = getSubstituters();
      else if (element instanceof DataSource)
        list = getDataSources();
      else if (element instanceof VPSynchScreenshot)
      {
        VPSynchScreenshot _vpSynch = ((VPSynchScreenshot)element);
        if (_vpSynch != null)
        {
          setVerdictLogStatus(true);
          _vpSynch = null;
        }
      }
    }
    // Skips a child already present; a negative notification position appends, otherwise it is
    // inserted at that position.
    if (list != null && !list.contains(element))
    {
      int pos = notification.getPosition();
      if (pos < 0)
        list.add(element);
      else
        list.add(pos, element);
    }
    // The parent class is told after this class's lists are updated.
    super.addReference(notification);
  }
  
  protected void moveReference(Notification notification)
  {
    // The parent handles the move first; only substituters and data sources are reordered here.
    super.moveReference(notification);
    Object element = notification.getNewValue();
    if (element instanceof Substituter)
      substituters_.move(notification.getPosition(), element);
    else if (element instanceof DataSource)
      datasources_.move(notification.getPosition(), element);
  }
  
  protected void removeReference(Notification notification)
  {
    // The old value is read before the parent processes the removal, then it is dropped from
    // whichever list matches its type.
    Object element = notification.getOldValue();
    super.removeReference(notification);
    if (element instanceof Substituter)
      substituters_.remove(element);
    else if (element instanceof DataSource)
      datasources_.remove(element);
    else if (element instanceof CitrixSynchStrings)
    {
      _SynchStrings.remove(element);
    }
  }
  
  public EList eContents()
  {
    // Pre-sizes the result to the sum of the four list sizes, counting absent lists as 0; children
    // come in the order annotations, data sources, substituters, items.
    BasicEList list = new BasicEList((annotations == null ? 0 : annotations.size()) + (datasources_ == null ? 0 : datasources_.size()) + (substituters_ == null ? 0 : substituters_.size()) + (_SynchStrings==null?0:_SynchStrings.size()));
    if (annotations != null)
      list.addAll(annotations);
    if (datasources_ != null)
      list.addAll(datasources_);
    if (substituters_ != null)
      list.addAll(substituters_);
    if (_SynchStrings != null)
      list.addAll(_SynchStrings);
    return list;
  }

  public EClass eStaticClass()
  {
    return CitrixEPackage.eINSTANCE.getCXSyncScreenshot();
  }

  public Object eGet(EStructuralFeature feature)
  {
    Object f = null;
    if (feature != null)
      switch (feature.getFeatureID())
      {
        // Feature IDs match those given to the containment lists: 5 items, 6 data sources, 7
        // substituters, 9 annotations.
        case 5:
          return _SynchStrings;
        case 6:
          return getDataSources();
        case 7:
          return getSubstituters();
        case 8:
          // Feature 8 is accepted but never holds a value here.
          return null;
        case 9:
          return annotations;
        default:
          f = super.eGet(feature);
      }
    return f;
  }
  
  protected void createConcreteClasses()
  {
    // After the parent step, the first loaded annotation is attached to the first item; both lists
    // must be non-empty for that.
    super.createConcreteClasses();
    if (annotations != null && annotations.size() > 0 && _SynchStrings != null && _SynchStrings.size() > 0)
    {
      ((CitrixSynchStrings)_SynchStrings.get(0)).setAnnotation( (LTAnnotation)annotations.get(0));
    }
    // Clearing the field removes annotations from eContents from now on.
    annotations = null;
  }

  public void eSet(EStructuralFeature eFeature, Object newValue)
  {
    switch (eDerivedStructuralFeatureID(eFeature))
    {
      case 0:
        // Feature 0 only reacts to the value 1, which disables the event; other values are
        // ignored.
        if (((Integer) newValue).equals(new Integer(1)))
          setEnabled(false);
        return;
      case 5:
        // Replaces the items wholesale with the given collection.
        _SynchStrings.clear();
        _SynchStrings.addAll((Collection) newValue);
        return;
      case 6:
        // The getter is called first so the list exists before it is cleared and refilled through
        // the field.
        getDataSources().clear();
        datasources_.addAll((Collection) newValue);
        return;
      case 7:
        getSubstituters().clear();
        substituters_.addAll((Collection) newValue);
        return;
      case 8:
        // Setting feature 8 to a VPSynchScreenshot turns verdict logging on; the object itself is
        // not kept.
        if (newValue instanceof VPSynchScreenshot)
         setVerdictLogStatus(true);
        return;
      case 9:
        // Annotation data is forwarded to the first item; with no items it is dropped.
        if(_SynchStrings.size() >= 1)
        {
          ((CitrixSynchStrings)_SynchStrings.get(0)).eSet(eFeature, newValue);
        }
        return;
    }
    // Features not handled above go to EMF dynamic storage.
    eDynamicSet(eFeature, newValue);
  }
  
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass,
      NotificationChain msgs)
  {
    // A negative feature ID skips the switch and only detaches the container.
    if (featureID >= 0)
    {
      switch (eDerivedStructuralFeatureID(featureID, baseClass))
      {
        case 5:
          return ((InternalEList) _SynchStrings).basicRemove(otherEnd, msgs);
        case 6:
          return ((InternalEList) getDataSources()).basicRemove(otherEnd, msgs);
        case 7:
          return ((InternalEList) getSubstituters()).basicRemove(otherEnd, msgs);
        case 9:
          // Feature 9 falls through to detaching the container, as annotations are not held in a
          // list at that point.
          break;
        default:
          return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
      }
    }
    return eBasicSetContainer(null, featureID, msgs);
  }


  /**
   * Text is kept as is in both directions.
   */
  public String toModel(String text)
  {
    return text;
  }

  public String toDisplay(String text)
  {
    return text;
  }

  public void modifyText(String attr, String text, String newString,
      String oldString, int modOffset)
  {
  }

  public boolean isAsciified(String attribute)
  {
    return false;
  }

  public void modifyText(int modOffset, int diff, int diffUI)
  {
  }

  public String getCharset(String attribute)
  {
    return null;
  }

  public EList getDataSources()
  {
    if (datasources_ == null)
      datasources_ = new EObjectContainmentEList(DataSource.class, this, 6);
    return datasources_;
  }

  public void dataSourcesToDisplay()
  {
    // Passes the field directly, so it may be null if getDataSources was never called.
    DataSourcesToDisplay(datasources_);
  }

  public String getAttributeValue(String attribute)
  {
    if(ATTR_OCRTEXT_VALUE.equals(attribute)) return getSynchronisationItemOCRTextValue(0);
    if(ATTR_HASHCODE_VALUE.equals(attribute)) return getSynchronisationItemHashCode(0);
    return null;
  }

  public EList getSubstituters()
  {
    if (substituters_ == null)
      substituters_ = new EObjectContainmentEList(Substituter.class, this, 7);
    return substituters_;
  }

  public void substitutersToDisplay()
  {
    SubstitutersToDisplay(substituters_);
  }

  public boolean isDataPooled()
  {
    // True when at least one substituter or data source exists; calling the getters creates both
    // lists if needed.
    boolean datapoolMode = false;
    EList<Substituter> substituters = getSubstituters();
    if (substituters != null && !substituters.isEmpty())
      datapoolMode = true;
    EList<DataSource> datasources = getDataSources();
    if (datasources != null && !datasources.isEmpty())
      datapoolMode = true;
    return datapoolMode;
  }
  
	
	public CBActionElement doClone()
	{
		// Built without a window; geometry, state and OCR settings are copied through the setters.
		CitrixSynchScreenshot cpy = new CitrixSynchScreenshot(null);
		cpy.setPosX(getPosX());
		cpy.setPosY(getPosY());
		cpy.setHeight(getHeight());
		cpy.setWidth(getWidth());
		cpy.setSynchronisationState(getSynchronisationState());
		cpy.setOCRState(getOCRState());
		
    cpy.setIndexOfZoomFactor(getIndexOfZoomFactor());
    // The language code is copied as a code through the private int overload.
    cpy.setIndexOfOCRLanguage(getOCRLanguageCode());
		cpy.setOCRBrightness(getOCRBrightness());
		cpy.setOCRTolerance(getOCRTolerance());
		
		int nbVal = getNumberOfSynchronisationItem();
		// The copy starts with no items, so each added item lands at the same index i as its
		// source and the regexp state can be set by that index.
		for(int i=0;i<nbVal;i++)
    {
			// Screenshots are copied from the source items' annotations, giving independent byte
			// arrays.
			cpy.addNewSynchronisationItem(_getScreenshotClone(i), getSynchronisationItemHashCode(i),getSynchronisationItemOCRTextValue(i));
			cpy.setSynchronisationItemRegexpState(i,getSynchronisationItemRegexpState(i));
		}
		return cpy;
	}
  
  private static final String STATE_NEW = "st.new"; //$NON-NLS-1$
  
  public void setTempAttribute(String key, Object object)
  {
	  super.setTempAttribute(key, object);
    // When the new-state attribute is set, each LTTest found by walking up the parent chain gets
    // its annotation file marked dirty.
    if(key.equals(STATE_NEW)){
      for (CBActionElement e = this; e != null; e = e.getParent())
      {
        if (e instanceof LTTest)
        {
          ((LTTest)e).getResources().getAnnotationFile().setDirty(true);
        }
      }
    }
  }
  
  private byte[] _getScreenshotClone(int dupIndx)
  {
    byte[] ret=null;
    // Returns null for an out-of-range index or an item with no annotation.
    if((_SynchStrings==null)||(dupIndx < 0) || (dupIndx >= _SynchStrings.size())) return ret;
    LTAnnotation annot = ((CitrixSynchStrings) _SynchStrings.get(dupIndx)).getAnnotation();
    if(annot!=null)
    {
      byte[] screenshot = annot.getBytes();
      int ll = screenshot.length;
      ret = new byte[ll];
      // Byte-by-byte copy so later changes to the clone do not touch the annotation's array.
      for(int ii=0; ii<ll; ii++)
      {
        ret[ii]=screenshot[ii];
      }
      return ret;
    }
    return ret;
  }

  private static String _escapeJava(String s)
  {
    // A null string is returned as null; otherwise each backslash is doubled first and then each
    // double quote gets a backslash, so the added backslashes are not doubled again.
    if (s == null) return s;
    return s.replace("\\", "\\\\").replace("\"", "\\\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  }

  public String getCitrixCustomCode() 
  {
    StringBuffer hashcodes = new StringBuffer();
    // Builds Java source text. Each hash code is placed between double quotes exactly as stored;
    // each OCR text has its backslashes and double quotes escaped for a Java string literal.
    hashcodes.append("new String[]{"); //$NON-NLS-1$
    int nbVal = getNumberOfSynchronisationItem();
    for (int i = 0; i < nbVal; i++)
    {
      // E.g. two items with hashes A and B give new String[]{"A", "B"}.
      hashcodes.append("\""+getSynchronisationItemHashCode(i)+"\""); //$NON-NLS-1$ //$NON-NLS-2$
      if (i<(nbVal-1)) hashcodes.append(", "); //$NON-NLS-1$
    }
    
    hashcodes.append("}"); //$NON-NLS-1$
    
    StringBuffer texts = new StringBuffer();
    texts.append("new String[]{"); //$NON-NLS-1$
    nbVal = getNumberOfSynchronisationItem();
    for (int i = 0; i < nbVal; i++)
    {
      texts.append("\""+_escapeJava(getSynchronisationItemOCRTextValue(i))+"\""); //$NON-NLS-1$ //$NON-NLS-2$
      if (i<(nbVal-1)) texts.append(", "); //$NON-NLS-1$
    }    
    
    texts.append("}"); //$NON-NLS-1$
    
    StringBuffer regexpflag = new StringBuffer();
    regexpflag.append("new boolean[]{"); //$NON-NLS-1$
    nbVal = getNumberOfSynchronisationItem();
    for (int i = 0; i < nbVal; i++)
    {
      // Booleans are appended as true or false, e.g. new boolean[]{true, false}.
      regexpflag.append(getSynchronisationItemRegexpState(i));
      if (i<(nbVal-1)) regexpflag.append(", "); //$NON-NLS-1$
    }     
    regexpflag.append("}"); //$NON-NLS-1$
    
    String priority = null;
    // States 1, 2 and 3 map to the mandatory, conditional and optional constants; any other state
    // leaves priority null, which is printed as null in the call.
    switch(getSynchronisationState())
    {
      case 1:
        priority = "ICitrixConstants.Event_Mandatory"; //$NON-NLS-1$
        break;
      case 2:
        priority = "ICitrixConstants.Event_Conditional"; //$NON-NLS-1$
        break;
      case 3:
        priority = "ICitrixConstants.Event_Optional"; //$NON-NLS-1$
        break;    
    }
    String ret = null;
    // Without OCR the call passes the rectangle and hash array; with OCR it passes the text and
    // regexp arrays plus brightness, language code, zoom factor (index + 1) and tolerance.
    if(getOCRState() != true)
    {
      ret = "cc.waitHashcode(null, "+getPosX()+", "+getPosY()+", "+getWidth()+", "+getHeight()+", "+hashcodes+", "+getVerdictLogStatus()+", "+priority+", "+getLocalTimeout()+");"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
    }
    else
    {
      ret = "cc.waitOCRRecognition(null, "+getPosX()+", "+getPosY()+", "+getWidth()+", "+getHeight()+", "+texts+", "+regexpflag+", "+getVerdictLogStatus()+", "+priority+", "+getLocalTimeout()+", "+getOCRBrightness()+", "+getOCRLanguageCode()+", "+getZoomFactor()+", "+getOCRTolerance()+");"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
    }

    return ret;
  }
  
	
}
