/*
 * Holds one lazily created MetPrefs instance that owns the style registry for metric charts and
 * reports. It exposes named styles through static getters and metric settings through the plugin
 * preference store. Every style getter calls init first, which creates the instance and calls
 * initRegistry(true) once. createStyles and fillDefaultStyles override AbstractPrefs hooks: the
 * first assigns the static style fields, and the second gives each style its font and colour.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.preferences.AbstractPrefs;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;

public class MetPrefs extends AbstractPrefs
{
    /**
     * Identifier returned by getStyleRegistryId.
     */
    public static final String      STYLE_REGISTRY = "metStyleRegistry@MetPrefs";

    public static String GetString(String key)
    {
        return TestRTViewerActivator.getDefault().getPreferenceStore().getString(key);
    }

    public static float GetFloat(String key)
    {
        return TestRTViewerActivator.getDefault().getPreferenceStore().getFloat(key);
    }

    public static final String      STROUD_NUMBER = "stroudNumber@MetPrefs";
    /**
     * The preference is read as an integer in hundredths. The default of 1800 gives 18.0f.
     */
    public static float GetStroudNumber() { return GetInt(STROUD_NUMBER) / 100f; }

    public static final String      HALSTEAD_GRAPH_SORT_METRIC = "halsGphSortMetricName@MetPrefs";
    public static final String      OBJECT_VIEW_GRAPH_KIND = "objViewGraphKind@MetPrefs";

    @Override
    public String getStyleRegistryId()
    {
        return STYLE_REGISTRY;
    }

    /**
     * Single instance, created by init. Its styles field is the registry that getStyleRegistry
     * returns.
     */
    private static MetPrefs         prefs;
    private static DStyle           sty_normal;
    private static DStyle           sty_chart;
    private static DStyle           sty_title;
    private static DStyle           sty_chapter_title;
    private static DStyle           sty_table_title;
    private static DStyle           sty_path_file;
    private static DStyle           sty_otable_title;
    private static DStyle           sty_ocells;
    private static DStyle           sty_curve_line;
    /**
     * Eleven chart curve styles, created in createStyles and picked cyclically by styleChartCurve.
     */
    private static DStyle[]         sty_curve;





    private MetPrefs()
    {
    }

    public static DStyleRegistry getStyleRegistry()
    {
        init();
        return prefs.styles;
    }

    /**
     * Only the first call creates and initialises the instance; later calls do nothing.
     */
    protected static void init()
    {
        if (prefs == null) {
            prefs = new MetPrefs();
            prefs.initRegistry(true);
        }
    }

    public static DStyle styleTextNormal()
    {
        init();
        return sty_normal;
    }

    public static DStyle styleChart()
    {
        init();
        return sty_chart;
    }

    public static DStyle styleTitle()
    {
        init();
        return sty_title;
    }

    public static DStyle styleChapterTitle()
    {
        init();
        return sty_chapter_title;
    }

    public static DStyle styleTableTitle()
    {
        init();
        return sty_table_title;
    }

    public static DStyle stylePathFile()
    {
        init();
        return sty_path_file;
    }

    public static DStyle styleOtherTableTitle()
    {
        init();
        return sty_otable_title;
    }

    public static DStyle styleOtherCells()
    {
        init();
        return sty_ocells;
    }

    /**
     * The index wraps modulo the 11 curve styles, so curve 13 uses sty_curve[2] and curve 11 uses
     * sty_curve[0].
     */
    public static DStyle styleChartCurve(int i)
    {
        init();
        return sty_curve[i % sty_curve.length];
    }

    public static DStyle styleChartCurveLine()
    {
        init();
        return sty_curve_line;
    }

    /**
     * Font sizes are relative to the default size: the title is +4, chapter and table titles are
     * +2, the file path is -1, and the rest use the default size. Only the table titles, the table
     * cells and the curves are given a colour.
     */
    @Override
    protected void fillDefaultStyles(String deffamily, String defscript, int defsize)
    {
        // The fields must already have been assigned by createStyles; this method only fills their
        // attributes.
        SETSTYLEATTR(sty_normal, new DFont(deffamily, defscript, defsize, 0), null, null);

        SETSTYLEATTR(sty_title, new DFont(deffamily, defscript, defsize + 4, 1), null, null);

        SETSTYLEATTR(sty_chart, new DFont(deffamily, defscript, defsize, 0), null, null);

        SETSTYLEATTR(sty_chapter_title, new DFont(deffamily, defscript, defsize + 2, 0), null, null);

        SETSTYLEATTR(sty_table_title, new DFont(deffamily, defscript, defsize + 2, 0), null, new DColor( 168, 168, 255));

        SETSTYLEATTR(sty_path_file, new DFont(deffamily, defscript, defsize - 1, 0), null, null);

        SETSTYLEATTR(sty_otable_title, new DFont(deffamily, defscript, defsize + 2, 0), null, new DColor( 206, 206, 255));

        SETSTYLEATTR(sty_ocells, new DFont(deffamily, defscript, defsize, 0), null, new DColor( 240, 240, 255));

        SETSTYLEATTR(
                     sty_curve[0],
                     new DFont(deffamily, defscript, defsize, 0),
                     null, new DColor( 153, 153, 255));
        SETSTYLEATTR(
                     sty_curve[1],
                     new DFont(deffamily, defscript, defsize, 0),
                     null, new DColor(   0, 126, 255));
        SETSTYLEATTR(
                     sty_curve[2],
                     new DFont(deffamily, defscript, defsize, 0),
                     null, new DColor(   0,  93, 190));
        SETSTYLEATTR(
                     sty_curve[3],
                     new DFont(deffamily, defscript, defsize, 0),
                     null, new DColor( 150,   0, 150));
        SETSTYLEATTR(
                     sty_curve[4],
                     new DFont(deffamily, defscript, defsize, 0),
                     null, new DColor( 210,   5, 140));
        SETSTYLEATTR(
                     sty_curve[5],
                     new DFont(deffamily, defscript, defsize, 0),
                     null, new DColor( 210, 120, 135));
        SETSTYLEATTR(
                     sty_curve[6],
                     new DFont(deffamily, defscript, defsize, 0),
                     null, new DColor( 255, 255, 110));
        SETSTYLEATTR(
                     sty_curve[7],
                     new DFont(deffamily, defscript, defsize, 0),
                     null, new DColor( 235, 200,   5));
        SETSTYLEATTR(
                     sty_curve[8],
                     new DFont(deffamily, defscript, defsize, 0),
                     null, new DColor( 180, 210,  30));
        SETSTYLEATTR(
                     sty_curve[9],
                     new DFont(deffamily, defscript, defsize, 0),
                     null, new DColor( 110, 175,  15));
        SETSTYLEATTR(
                     sty_curve[10],
                     new DFont(deffamily, defscript, defsize, 0),
                     null, new DColor( 110, 190, 185));

        SETSTYLEATTR(
                     sty_curve_line,
                     new DFont(deffamily, defscript, defsize, 0),
                     null, new DColor(  0,  0,  180));
    }

    /**
     * Static entry point that makes sure the instance exists, sets the store defaults, and then
     * loads the styles.
     */
    public static void InitializeDefaultPreferences(IPreferenceStore store)
    {
        init();
        prefs.initializeDefaultPreferences(store);
        prefs.loadStyles();
    }

    @Override
    protected void initializeDefaultPreferences(IPreferenceStore store)
    {
        super.initializeDefaultPreferences(store);

        // Store defaults: Stroud number 1800 (read back as 18.0), Halstead sort metric "n1_n2",
        // graph kind 1.
        store.setDefault(STROUD_NUMBER, 1800);
        store.setDefault(HALSTEAD_GRAPH_SORT_METRIC, "n1_n2");
        store.setDefault(OBJECT_VIEW_GRAPH_KIND, 1);
    }

    @Override
    protected void createStyles()
    {
        sty_normal = createStyle(MSG.PRF_styleNormal);
        sty_title = createStyle(MSG.PRF_styleTitle);
        sty_chart = createStyle(MSG.PRF_styleChart);
        sty_chapter_title = createStyle(MSG.PRF_styleChapterTitle);
        sty_table_title = createStyle(MSG.PRF_styleTableTitle);

        sty_path_file = createStyle(MSG.PRF_styleFilePath);

        sty_otable_title = createStyle(MSG.PRF_styleOtherTableTitle);
        sty_ocells = createStyle(MSG.PRF_styleTable);

        sty_curve_line = createStyle(MSG.PRF_styleCurveLine);
        // The length 11 must match indices 0 to 10, which fillDefaultStyles sets one by one.
        sty_curve = new DStyle[11];
        // Style names are numbered from 1, so sty_curve[0] is named with 1 and sty_curve[10] with
        // 11.
        for (int i=0; i<sty_curve.length; ++i) sty_curve[i] = createStyle(NLS.bind(MSG.PRF_styleChartCurve, Integer.valueOf(i + 1)));
    }
}
