/*
 * Supplies the profiling viewer's text styles and a page-size preference through static accessors
 * over a lazily created singleton. init builds the singleton and asks AbstractPrefs to set up its
 * registry; createStyles fills the static style fields with styles named from MSG, and
 * fillDefaultStyles gives them fonts and colors scaled from a default size.
 * InitializeDefaultPreferences registers store defaults, including 500 events per page, and then
 * loads the styles. The remaining static helpers read colors and integers straight from the
 * plugin's preference store.
 */
package com.ibm.rational.testrt.viewers.ui.pvi;

import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.preferences.AbstractPrefs;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;

/**
* TestRT Tool Preference management class.
**/
public class PVIPrefs
   extends
      AbstractPrefs
   {
//====[PREFERENCES]===========================================================

     public static final String STYLE_REGISTRY = "pviStyleRegistry";
     /**
      * Key for the number of events per page; its default of 500 is set in
      * initializeDefaultPreferences and can be read with GetInt.
      */
     public static final String PAGE_EVENT_SIZE = "pageEventSize";

@Override
public String getStyleRegistryId() {
	// Hands AbstractPrefs the id STYLE_REGISTRY for this preference set's style registry.
	return STYLE_REGISTRY;
}

//====[PRIVATE MEMBERS]=======================================================

     private static PVIPrefs prefs;
     /**
      * Only createStyles assigns these fields, so each accessor returns null until it has run.
      */
     private static DStyle sty_normal_;
     private static DStyle sty_title1_;
     private static DStyle sty_title2_;
     private static DStyle sty_title3_;
     private static DStyle sty_graphic_;
     private static DStyle sty_curve1_;
     private static DStyle sty_curve2_;
     private static DStyle sty_curve3_;
     private static DStyle sty_warn_;
     private static DStyle sty_code_link_;
     private static DStyle sty_snap_title_;
     private static DStyle sty_method_data_;
     private static DStyle sty_object_data_;
     private static DStyle sty_diff_method_data_;
     private static DStyle sty_diff_object_data_;
     private static DStyle sty_diff_user_method_data_;
     private static DStyle sty_diff_user_object_data_;
     private static DStyle sty_highlight_;

//====[PREFERENCE ACCESSORS]==================================================

     public static DStyle
     styleTextNormal()
        {
          // Every accessor calls init first, so whichever accessor is used first creates the
          // singleton; later calls only return the stored field.
          init();
          return sty_normal_;
        }
     public static DStyle
     styleTitle1()
        {
          init();
          // With the defaults from fillDefaultStyles, titles 1, 2 and 3 are bold at the default
          // size plus 4, 2 and 1; a default of 10 gives 14, 12 and 11.
          return sty_title1_;
        }
     public static DStyle
     styleTitle2()
        {
          init();
          return sty_title2_;
        }
     public static DStyle
     styleTitle3()
        {
          init();
          return sty_title3_;
        }
     public static DStyle
     styleGraphic()
        {
          init();
          return sty_graphic_;
        }
     public static DStyle
     styleCurve1()
        {
          init();
          return sty_curve1_;
        }
     public static DStyle
     styleCurve2()
        {
          init();
          return sty_curve2_;
        }
     public static DStyle
     styleCurve3()
        {
          init();
          return sty_curve3_;
        }
     public static DStyle
     styleWarn()
        {
          init();
          return sty_warn_;
        }
     public static DStyle
     styleCodeLink()
        {
          init();
          return sty_code_link_;
        }
     public static DStyle
     styleSnapTitle()
        {
          init();
          return sty_snap_title_;
        }
     public static DStyle
     styleSnapMethodLine()
        {
          init();
          // Backed by the style created from PPF_sty_method_data; the object, diff and user-diff
          // variants below follow the same pattern with their own fields.
          return sty_method_data_;
        }
     public static DStyle
     styleSnapObjectLine()
        {
          init();
          return sty_object_data_;
        }
     public static DStyle
     styleSnapDiffMethodLine()
        {
          init();
          return sty_diff_method_data_;
        }
     public static DStyle
     styleSnapDiffObjectLine()
        {
          init();
          return sty_diff_object_data_;
        }
     public static DStyle
     styleSnapDiffUserMethodLine()
        {
          init();
          return sty_diff_user_method_data_;
        }
     public static DStyle
     styleSnapDiffUserObjectLine()
        {
          init();
          return sty_diff_user_object_data_;
        }
     public static DStyle
     styleHighlight()
        {
          init();
          return sty_highlight_;
        }

//====[PREFERENCES]===========================================================

     private PVIPrefs()
     {
   	  // singleton
     }

     public static DStyleRegistry
     getStyleRegistry()
        {
          init();
          // Returns the registry held in the singleton's styles field, which is inherited from
          // AbstractPrefs.
          return prefs.styles;
        }

     protected static void
     init()
        {
          // The null check means the singleton and its registry setup happen once per class load.
          if (prefs == null)
          {
          	prefs = new PVIPrefs();
          	prefs.initRegistry(true);
          }
        }
     public static void
     InitializeDefaultPreferences(IPreferenceStore registry)
        {
          // init comes first so that prefs is non-null, and loadStyles runs only after the store
          // defaults are registered.
          init();
          prefs.initializeDefaultPreferences(registry);
          prefs.loadStyles();
        }
//-------------------------[InitializeDefaultPreferences]---------------------

      protected void
      initializeDefaultPreferences(IPreferenceStore registry)
         {
           // The base class registers its defaults first; this override adds only the page size.
           super.initializeDefaultPreferences(registry);
           registry.setDefault(PAGE_EVENT_SIZE, 500);
         }
//----------------------------------------------------------------------------

     protected void
     fillDefaultStyles(String deffamily, String defscript, int defsize)
        {
           // X is reused, but each style gets a freshly built DFont; every call passes a static
           // style field, so createStyles must already have assigned them.
           DFont X;

           X = new DFont(deffamily, defscript, defsize, SWT.NULL);
           // Normal text uses the default family, size and weight, with no colors passed.
           SETSTYLEATTR(sty_normal_, X, null, null);

           X = new DFont(deffamily, defscript, defsize, SWT.NULL);
           // Highlight matches normal text but adds the color (200, 200, 255) as the fourth
           // argument.
           SETSTYLEATTR(sty_highlight_, X, null, new DColor(200, 200, 255));

           X = new DFont(deffamily, defscript, defsize + 4, SWT.BOLD);
           SETSTYLEATTR(sty_title1_, X, null, null);

           X = new DFont(deffamily, defscript, defsize + 2, SWT.BOLD);
           SETSTYLEATTR(sty_title2_, X, null, null);

           X = new DFont(deffamily, defscript, defsize + 1, SWT.BOLD);
           SETSTYLEATTR(sty_title3_, X, null, null);

           X = new DFont(deffamily, defscript, defsize, SWT.BOLD);
           SETSTYLEATTR(sty_graphic_, X, null, null);

           X = new DFont(deffamily, defscript, defsize, SWT.BOLD);
           SETSTYLEATTR(sty_warn_, X, null, null);

           X = new DFont(deffamily, defscript, defsize, SWT.NULL);
           // Curves 1 to 3 share the plain default font and differ only in the color passed as the
           // fourth argument.
           SETSTYLEATTR(sty_curve1_, X, null, new DColor(153, 153, 255));

           X = new DFont(deffamily, defscript, defsize, SWT.NULL);
           SETSTYLEATTR(sty_curve2_, X, null, new DColor(204, 0, 0));

           X = new DFont(deffamily, defscript, defsize, SWT.NULL);
           SETSTYLEATTR(sty_curve3_, X, null, new DColor(255, 255, 204));

           // Code links ignore deffamily and defsize, always using Courier New at size 9 with
           // style value 4, and are the only style here given a third-argument color, (0, 0, 255).
           X = new DFont("Courier New", defscript, 9, 4);
           SETSTYLEATTR(sty_code_link_, X, new DColor(0, 0, 255), null);

           X = new DFont(deffamily, defscript, defsize, 4);
           SETSTYLEATTR(sty_snap_title_, X, null, new DColor(153, 153, 255));

           // The six snapshot data styles share the default font with style value 4 and the same
           // color, (204, 255, 204).
           X = new DFont(deffamily, defscript, defsize, 4);
           SETSTYLEATTR(sty_method_data_, X, null, new DColor(204, 255, 204));

           X = new DFont(deffamily, defscript, defsize, 4);
           SETSTYLEATTR(sty_object_data_, X, null, new DColor(204, 255, 204));

           X = new DFont(deffamily, defscript, defsize, 4);
           SETSTYLEATTR(sty_diff_method_data_, X, null, new DColor(204, 255, 204));

           X = new DFont(deffamily, defscript, defsize, 4);
           SETSTYLEATTR(sty_diff_object_data_, X, null, new DColor(204, 255, 204));

           X = new DFont(deffamily, defscript, defsize, 4);
           SETSTYLEATTR(sty_diff_user_method_data_, X, null, new DColor(204, 255, 204));

           X = new DFont(deffamily, defscript, defsize, 4);
           SETSTYLEATTR(sty_diff_user_object_data_, X, null, new DColor(204, 255, 204));
        }
//-------------------------[fillDefaultStyles]--------------------------------

     protected void
     createStyles()
        {
          // Each style is created under a localized name from MSG, so the names shown to the user
          // follow the locale.
          sty_normal_ = createStyle(MSG.PPF_sty_normal);
          sty_title1_ = createStyle(MSG.PPF_sty_title1);
          sty_title2_ = createStyle(MSG.PPF_sty_title2);
          sty_title3_ = createStyle(MSG.PPF_sty_title3);
          sty_graphic_ = createStyle(MSG.PPF_sty_graphic);
          sty_warn_ = createStyle(MSG.PPF_sty_warn);
          sty_curve1_ = createStyle(MSG.PPF_sty_curve1);
          sty_curve2_ = createStyle(MSG.PPF_sty_curve2);
          sty_curve3_ = createStyle(MSG.PPF_sty_curve3);
          sty_code_link_ = createStyle(MSG.PPF_sty_code_link);
          sty_snap_title_ = createStyle(MSG.PPF_sty_snap_title);
          sty_method_data_ = createStyle(MSG.PPF_sty_method_data);
          sty_object_data_ = createStyle(MSG.PPF_sty_object_data);
          sty_diff_method_data_ = createStyle(MSG.PPF_sty_diff_method_data);
          sty_diff_object_data_ = createStyle(MSG.PPF_sty_diff_object_data);
          sty_diff_user_method_data_ = createStyle(MSG.PPF_sty_diff_user_method_data);
          sty_diff_user_object_data_ = createStyle(MSG.PPF_sty_diff_user_object_data);
          sty_highlight_ = createStyle(MSG.PPF_sty_highlight);
        }

     public static RGB
     getRGB(String id)
        {
          // Reads a color preference by key from the activator's preference store.
          return PreferenceConverter.getColor(TestRTViewerActivator.getDefault().getPreferenceStore(), id);
        }

     public static Color
     getColor(String id, Device device)
        {
          // Builds a new SWT Color on the given device at each call rather than reusing one.
          return new Color(device, getRGB(id));
        }


     public static int
     GetInt(String key)
        {
          // Reads an int from the activator's store; IPreferenceStore returns 0 for a key with no
          // value or default, while PAGE_EVENT_SIZE yields 500 unless the user has changed it.
          return TestRTViewerActivator.getDefault().getPreferenceStore().getInt(key);
        }
   };
