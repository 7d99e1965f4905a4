/*
 * Keeps one lazily built instance that owns a style registry, plus static DStyle fields for text,
 * titles, table rows, charts, source links and eight chart curves. Each static style accessor
 * first calls init, which creates the instance and calls initRegistry(true) on first use.
 * createStyles fills the static fields with named styles, and fillDefaultStyles gives them fonts
 * and colours derived from a base family, script and size. InitializeDefaultPreferences writes
 * store defaults, including the pie chart kind, then loads the styles. GetString and SetString
 * read and write the plugin's preference store directly.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.preferences.AbstractPrefs;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;

public class QVIPrefs extends AbstractPrefs {
    /* public */
    /***************************************************************************
     * Constants :
     **************************************************************************/

    public static final String STYLE_REGISTRY = "qviStyleRegistry";

    /**
     * Preference key for the chart kind, whose values are CK_PIE or CK_BAR;
     * initializeDefaultPreferences sets the default to CK_PIE.
     */
    public static final String CHART_KIND = "qvichartKind";

    public static final String CK_PIE = "stdPie";

    public static final String CK_BAR = "bars";

    /* private */
    /***************************************************************************
     * Data :
     **************************************************************************/

    private static QVIPrefs prefs;

    /**
     * These fields are static but assigned by instance methods; since only init creates an
     * instance, they match that single instance's registry.
     */
    private static DStyle sty_normal_;

    private static DStyle sty_title1_;

    private static DStyle sty_title2_;

    private static DStyle sty_header_;

    private static DStyle sty_pline_;

    private static DStyle sty_iline_;

    private static DStyle sty_chart_;

    private static DStyle sty_chart_axis_;

    private static DStyle sty_srclink_;

    private static DStyle[] sty_curve;

    /* public */
    /***************************************************************************
     * Accessors :
     **************************************************************************/

    public static DStyle styleTextNormal() {
        // Like every style accessor here, this runs init first, so the field is filled on the
        // first call.
        init();
        return sty_normal_;
    }

    public static DStyle styleTitle1() {
        init();
        return sty_title1_;
    }

    public static DStyle styleTitle2() {
        init();
        return sty_title2_;
    }

    public static DStyle styleTableHeader() {
        init();
        return sty_header_;
    }

    public static DStyle stylePairLine() {
        init();
        return sty_pline_;
    }

    public static DStyle styleImpairLine() {
        init();
        return sty_iline_;
    }

    public static DStyle styleChart() {
        init();
        return sty_chart_;
    }

    public static DStyle styleChartAxis() {
        init();
        return sty_chart_axis_;
    }

    public static DStyle styleSourceLink() {
        init();
        return sty_srclink_;
    }

    public static DStyle styleCurve(final int i) {
        init();
        // The index wraps modulo the eight curves, so i = 9 gives sty_curve[1]. i must not be
        // negative, since Java's % would then give a negative index.
        return sty_curve[i % sty_curve.length];
    }

    /*****************************************************************************
     * implementation of AbstractPrefs :
     ****************************************************************************/

    public String getStyleRegistryId() {
        return STYLE_REGISTRY;
    }

    /* private */
    /***************************************************************************
     * Constructor :
     **************************************************************************/

    private QVIPrefs() {
        // The constructor is private, so init is the only creator.
        super();
    }

    /***************************************************************************
     * Static core :
     **************************************************************************/

    public static DStyleRegistry getStyleRegistry() {
        init();
        return prefs.styles;
    }

    protected static void init() {
        // The null check makes creation and initRegistry(true) happen once; later calls return at
        // once.
        if (prefs == null) {
            prefs = new QVIPrefs();
            prefs.initRegistry(true);
        }
    }

    public static void InitializeDefaultPreferences(IPreferenceStore store) {
        init();
        // Store defaults are set before loadStyles is called.
        prefs.initializeDefaultPreferences(store);
        prefs.loadStyles();
    }

    protected void initializeDefaultPreferences(IPreferenceStore store) {
        super.initializeDefaultPreferences(store);
        // The AbstractPrefs defaults are set first, then the chart kind defaults to pie.
        store.setDefault(CHART_KIND, CK_PIE);
    }

    protected void fillDefaultStyles(String deffamily, String defscript, int defsize) {
        // Title sizes are offsets from defsize: with defsize 10, title1 is 14 bold and title2 is
        // 12 bold. The other styles keep defsize.
        SETSTYLEATTR(sty_normal_, new DFont(deffamily, defscript, defsize,
                SWT.NORMAL), null, null);
        SETSTYLEATTR(sty_title1_, new DFont(deffamily, defscript,
                defsize + 4, SWT.BOLD), null, null);
        SETSTYLEATTR(sty_title2_, new DFont(deffamily, defscript,
                defsize + 2, SWT.BOLD), null, null);
        SETSTYLEATTR(sty_chart_axis_, new DFont(deffamily, defscript,
                defsize, SWT.BOLD), null, null);
        SETSTYLEATTR(sty_chart_, new DFont(deffamily, defscript, defsize,
                SWT.NORMAL), null, null);
        SETSTYLEATTR(sty_header_, new DFont(deffamily, defscript, defsize,
                SWT.BOLD), null, new DColor(204, 204, 255));
        // sty_pline_ gets a background colour and sty_iline_ gets none, so the two line styles
        // differ only by background.
        SETSTYLEATTR(sty_pline_, new DFont(deffamily, defscript, defsize,
                SWT.NORMAL), null, new DColor(255, 255, 210));
        SETSTYLEATTR(sty_iline_, new DFont(deffamily, defscript, defsize,
                SWT.NORMAL), null, null);
        SETSTYLEATTR(sty_srclink_, new DFont(deffamily, defscript, defsize,
                4), new DColor(0, 0, 255), null);

        // The curve styles share the normal font and differ only in background colour.
        SETSTYLEATTR(sty_curve[0], new DFont(deffamily, defscript, defsize,
                SWT.NORMAL), null, new DColor(153, 153, 255));
        SETSTYLEATTR(sty_curve[1], new DFont(deffamily, defscript, defsize,
                SWT.NORMAL), null, new DColor(153, 51, 102));
        SETSTYLEATTR(sty_curve[2], new DFont(deffamily, defscript, defsize,
                SWT.NORMAL), null, new DColor(255, 255, 204));
        SETSTYLEATTR(sty_curve[3], new DFont(deffamily, defscript, defsize,
                SWT.NORMAL), null, new DColor(204, 255, 255));
        SETSTYLEATTR(sty_curve[4], new DFont(deffamily, defscript, defsize,
                SWT.NORMAL), null, new DColor(255, 128, 128));
        SETSTYLEATTR(sty_curve[5], new DFont(deffamily, defscript, defsize,
                SWT.NORMAL), null, new DColor(0, 102, 204));
        SETSTYLEATTR(sty_curve[6], new DFont(deffamily, defscript, defsize,
                SWT.NORMAL), null, new DColor(102, 0, 102));
        SETSTYLEATTR(sty_curve[7], new DFont(deffamily, defscript, defsize,
                SWT.NORMAL), null, new DColor(204, 204, 255));
    }

    protected void createStyles() {
        // This must run before fillDefaultStyles, which writes into these fields and indexes
        // sty_curve up to 7.
        sty_normal_ = createStyle(MSG.QPF_sty_normal);
        sty_title1_ = createStyle(MSG.QPF_sty_title1);
        sty_title2_ = createStyle(MSG.QPF_sty_title2);
        sty_chart_ = createStyle(MSG.QPF_sty_chart);
        sty_chart_axis_ = createStyle(MSG.QPF_sty_chartAxis);
        sty_header_ = createStyle(MSG.QPF_sty_header);
        sty_pline_ = createStyle(MSG.QPF_sty_pline);
        sty_iline_ = createStyle(MSG.QPF_sty_iline);
        sty_srclink_ = createStyle(MSG.QPF_sty_srclink);
        sty_curve = new DStyle[8];
        for (int i = 0; i < sty_curve.length; ++i) {
            // Curve names are numbered from 1, so index 0 binds 1 into MSG.QPF_sty_curve.
            sty_curve[i] = createStyle(NLS.bind(MSG.QPF_sty_curve,
                    Integer.valueOf(i + 1)));
        }
    }

    public static String GetString(String key) {
        // Reads straight from the plugin preference store, not from the singleton, so no init is
        // needed.
        return TestRTViewerActivator.getDefault().getPreferenceStore().getString(key);
    }

    public static void SetString(String key, String value) {
        TestRTViewerActivator.getDefault().getPreferenceStore().setValue(key, value);
    }

}
