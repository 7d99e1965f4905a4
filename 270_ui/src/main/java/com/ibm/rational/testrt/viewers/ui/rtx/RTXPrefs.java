/*
 * Holds the RTX viewer's style and preference defaults in a lazily created singleton. Every static
 * style accessor calls init first, and init builds the single instance and calls initRegistry on
 * it. The static DStyle fields are assigned only in createStyles, and fillDefaultStyles gives them
 * fonts and colors. InitializeDefaultPreferences registers defaults in a preference store and then
 * calls loadStyles on the instance. Curve styles form a fixed cycle of N_CURVE entries that
 * callers pick by position.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.preferences.AbstractPrefs;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.RGB;

/**
 * RTX Preferences.
 */


public class RTXPrefs extends AbstractPrefs
{
  /**
   * The single instance, created on the first call to init. getStyleRegistry returns its styles
   * field.
   */
  private static RTXPrefs prefs;
  
  /**
   * Preference name for the style registry.
   */
  public  static final String STYLE_REGISTRY         = "rtxStyleRegistry@RTXPrefs"; //$NON-NLS-1$
  /**
   * Preference key for the cell number format, whose default pattern "#.###" is set in
   * initializeDefaultPreferences.
   */
  public  static final String CELL_NUMBER_FORMAT     = "cellNumberFormat@RTXPrefs"; //$NON-NLS-1$
  /**
   * Preference key whose default is the color RGB(180, 0, 0).
   */
  public  static final String FG_NEGATIVE_NUMBER     = "fgNegNumber@RTXPrefs"; //$NON-NLS-1$
  /**
   * Number of curve styles; styleCurve and the style menu in StyleToolItem cycle through this
   * many.
   */
  public  static final int    N_CURVE = 20;
  
  private static DStyle sty_link;
  private static DStyle sty_graph;
  private static DStyle sty_axis_x;
  private static DStyle sty_axis_y;
  private static DStyle sty_axis_y2;
  private static DStyle sty_axis_z;
  /**
   * Holds N_CURVE styles; the array is allocated in createStyles.
   */
  private static DStyle[] sty_curve;

  private RTXPrefs ()
  {
  }

  public static DStyleRegistry getStyleRegistry ()
  {
    init();
    return prefs.styles;
  }
  
  /**
   * Only the first call creates the instance and the later calls return at once, so every accessor
   * can call it freely.
   */
  protected static void init ()
  {
    if (prefs == null)
    {
      prefs = new RTXPrefs();
      prefs.initRegistry(true);
    }
  }
  
  @Override
  public String getStyleRegistryId ()
  {
    return STYLE_REGISTRY;
  }
  
  public static DStyle styleLink  () { init(); return sty_link; } 
  public static DStyle styleGraph () { init(); return sty_graph; } 
  public static DStyle styleAxisX () { init(); return sty_axis_x; } 
  public static DStyle styleAxisY () { init(); return sty_axis_y; } 
  public static DStyle styleAxisY2() { init(); return sty_axis_y2; } 
  public static DStyle styleAxisZ () { init(); return sty_axis_z; } 
  /**
   * The index wraps modulo N_CURVE, so 23 selects sty_curve[3]. The index must not be negative,
   * because Java's remainder keeps the sign of the dividend.
   */
  public static DStyle styleCurve (int _index) { init(); return sty_curve[_index%N_CURVE]; } 

  /**
   * Each of the twenty curve styles gets its own color in the last argument, covering indices 0 to
   * 19 to match N_CURVE. The link style gets its color (0, 0, 200) in the third argument, and the
   * graph style's font is four sizes above defsize.
   */
  @Override
  protected void fillDefaultStyles (String deffamily, String defscript, int defsize)
  {
    SETSTYLEATTR(sty_link, new DFont(deffamily, defscript, defsize, 4), new DColor(0, 0, 200), null);
    SETSTYLEATTR(sty_graph, new DFont(deffamily, defscript, defsize+4, 1), null, null);
    SETSTYLEATTR(sty_axis_x, new DFont(deffamily, defscript, defsize, 1), null, null);
    SETSTYLEATTR(sty_axis_y, new DFont(deffamily, defscript, defsize, 1), null, null);
    SETSTYLEATTR(sty_axis_y2, new DFont(deffamily, defscript, defsize, 1), null, null);
    SETSTYLEATTR(sty_axis_z, new DFont(deffamily, defscript, defsize, 1), null, null);
    SETSTYLEATTR(sty_curve[ 0], new DFont(deffamily, defscript, defsize, 0), null, new DColor(0,0,255));
    SETSTYLEATTR(sty_curve[ 1], new DFont(deffamily, defscript, defsize, 0), null, new DColor(0,255,0));
    SETSTYLEATTR(sty_curve[ 2], new DFont(deffamily, defscript, defsize, 0), null, new DColor(255,0,0));
    SETSTYLEATTR(sty_curve[ 3], new DFont(deffamily, defscript, defsize, 0), null, new DColor(255,0,255));
    SETSTYLEATTR(sty_curve[ 4], new DFont(deffamily, defscript, defsize, 0), null, new DColor(  0,152,152));
    SETSTYLEATTR(sty_curve[ 5], new DFont(deffamily, defscript, defsize, 0), null, new DColor(255,255,  0));
    SETSTYLEATTR(sty_curve[ 6], new DFont(deffamily, defscript, defsize, 0), null, new DColor(255,170,  0));
    SETSTYLEATTR(sty_curve[ 7], new DFont(deffamily, defscript, defsize, 0), null, new DColor(170,  0,255));
    SETSTYLEATTR(sty_curve[ 8], new DFont(deffamily, defscript, defsize, 0), null, new DColor(170,  0,  0));
    SETSTYLEATTR(sty_curve[ 9], new DFont(deffamily, defscript, defsize, 0), null, new DColor(  0,  0,127));
    SETSTYLEATTR(sty_curve[10], new DFont(deffamily, defscript, defsize, 0), null, new DColor( 85,  0,  0));
    SETSTYLEATTR(sty_curve[11], new DFont(deffamily, defscript, defsize, 0), null, new DColor( 85,  0,127));
    SETSTYLEATTR(sty_curve[12], new DFont(deffamily, defscript, defsize, 0), null, new DColor(170,170,  0));
    SETSTYLEATTR(sty_curve[13], new DFont(deffamily, defscript, defsize, 0), null, new DColor( 85,170,  0));
    SETSTYLEATTR(sty_curve[14], new DFont(deffamily, defscript, defsize, 0), null, new DColor(170, 85,127));
    SETSTYLEATTR(sty_curve[15], new DFont(deffamily, defscript, defsize, 0), null, new DColor(170,170,255));
    SETSTYLEATTR(sty_curve[16], new DFont(deffamily, defscript, defsize, 0), null, new DColor(170,255,  0));
    SETSTYLEATTR(sty_curve[17], new DFont(deffamily, defscript, defsize, 0), null, new DColor(170,255,255));
    SETSTYLEATTR(sty_curve[18], new DFont(deffamily, defscript, defsize, 0), null, new DColor( 85, 85,127));
    SETSTYLEATTR(sty_curve[19], new DFont(deffamily, defscript, defsize, 0), null, new DColor(191,  0,  0));
  }
  
  /**
   * Static entry point; the order is init, then the store defaults, then loadStyles.
   */
  public static void InitializeDefaultPreferences (IPreferenceStore _store)
  {
    init();
    prefs.initializeDefaultPreferences(_store);
    prefs.loadStyles();
  }
  
  @Override
  protected void initializeDefaultPreferences (IPreferenceStore _store)
  {
    // The superclass defaults are set first, and then this class's two keys are added.
    super.initializeDefaultPreferences(_store);
    _store.setDefault(CELL_NUMBER_FORMAT, "#.###"); //$NON-NLS-1$
    PreferenceConverter.setDefault(_store, FG_NEGATIVE_NUMBER, new RGB(180, 0, 0));
  }
  
  @Override
  protected void createStyles ()
  {
    sty_link    = createStyle(MSG.RPF_styleName_Link);
    sty_graph   = createStyle(MSG.RPF_styleName_Graphic);
    sty_axis_x  = createStyle(MSG.RPF_styleName_axisX);
    sty_axis_y  = createStyle(MSG.RPF_styleName_axisY);
    sty_axis_y2 = createStyle(MSG.RPF_styleName_axisY2);
    sty_axis_z  = createStyle(MSG.RPF_styleName_axisZ);
    sty_curve   = new DStyle[N_CURVE];
    for (int i=0 ; i<N_CURVE ; i++)
    {
      // Style names are formatted with the zero-based index i.
      sty_curve[i] = createStyle(NLS.bind(MSG.RPF_styleName_curve, i));
    }
  }
  
  /**
   * Reads straight from the plugin's preference store and does not call init, so it does not
   * depend on the singleton.
   */
  public static String GetString (String name)
  {
    return TestRTViewerActivator.getDefault().getPreferenceStore().getString(name);
  }
 

}
