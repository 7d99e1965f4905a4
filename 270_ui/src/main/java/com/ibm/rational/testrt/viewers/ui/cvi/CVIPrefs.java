/*
 * Builds and hands out the styles (fonts and colors) that the coverage viewer uses for source
 * lines, coverage tables and charts, through one lazily created instance of the class. Each style
 * lives in a static field that createStyles fills with a localized display name and
 * fillDefaultStyles gives its default font and colors. Callers either take the whole registry or
 * ask getStyle for one style by its integer id. Both public getters call init first, so the single
 * instance and its registry exist before any field is read.
 */
package com.ibm.rational.testrt.viewers.ui.cvi;

import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.testrt.viewers.ui.preferences.AbstractPrefs;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;

public class CVIPrefs extends AbstractPrefs {
	/**
	 * Gives the base class the fixed registry name declared below.
	 */
	public String getStyleRegistryId() {return STYLE_REGISTRY;}

	/**
	 * Private, so the only instance is the one init creates.
	 */
	private CVIPrefs() {}
	/**
	 * Stays null until the first init call, and is never replaced after that.
	 */
	private static CVIPrefs prefs;
	
	/**
	 * The styles registry is inherited state of the single instance, set up during init.
	 */
	public static DStyleRegistry getStyleRegistry() {
		init();
		return prefs.styles;
	}
	
	/**
	 * The null check makes this run once; later calls return at once and do not rebuild the
	 * registry.
	 */
	protected static void init() {
		if (prefs==null) {
			prefs=new CVIPrefs();
			prefs.initRegistry(true);
		}
	}

	/**
	 * The order matters: init must run first because both following calls use the instance, and
	 * loadStyles runs only after the store has been given its defaults.
	 */
	public static void InitializeDefaultPreferences(IPreferenceStore store) {
		init();
		prefs.initializeDefaultPreferences(store);
		prefs.loadStyles();
	}

	/**
	 * Source-line styles use the fixed family "Courier New", a monospaced font, so code columns
	 * line up; every other style uses the caller's default family, script and size.
	 */
	protected void fillDefaultStyles(String deffamily, String defscript, int defsize) {
		String fixedfamily = "Courier New";
		SETSTYLEATTR(sty_comment,	             new DFont(fixedfamily,defscript,defsize, 0), null, null);
		// Source-line styles set only the second color argument, while the table styles below set
		// only the third.
		SETSTYLEATTR(sty_covered_lines,	         new DFont(fixedfamily,defscript,defsize, 0), new DColor(  0,165,  0), null);
		SETSTYLEATTR(sty_uncovered_lines,	     new DFont(fixedfamily,defscript,defsize, 0), new DColor(255, 49, 29), null);
		SETSTYLEATTR(sty_partially_covered_lines,new DFont(fixedfamily,defscript,defsize, 0), new DColor(255,129, 17), null);

		// The chapter title is four points above the default size, so a default size of 10 gives
		// 14.
		SETSTYLEATTR(CoverageChapter_title_for_rates_and_metrics
		                                         ,new DFont(deffamily,defscript,defsize+4, 0), null, null);
		// A new font object is built before each of the next three calls, so these styles do not
		// share one font instance.
		DFont dfont;               
		dfont = new DFont(deffamily,defscript,defsize, 1);
		SETSTYLEATTR(CoverageTable_title_for_covered_files              ,dfont, null, new DColor(153,255,153));
		dfont = new DFont(deffamily,defscript,defsize, 1);
		SETSTYLEATTR(CoverageTable_title_for_uncovered_files            ,dfont, null, new DColor(255,153,153));
		dfont = new DFont(deffamily,defscript,defsize, 1);
		SETSTYLEATTR(CoverageTable_title_for_partially_covered_files    ,dfont, null, new DColor(255,255,153));
		SETSTYLEATTR(CoverageTable_title_for_covered_lines              ,new DFont(deffamily,defscript,defsize, 0), null, new DColor(153,255,153));
		SETSTYLEATTR(CoverageTable_title_for_uncovered_lines            ,new DFont(deffamily,defscript,defsize, 0), null, new DColor(255,153,153));
		SETSTYLEATTR(CoverageTable_title_for_partially_covered_lines    ,new DFont(deffamily,defscript,defsize, 0), null, new DColor(255,255,153));
		SETSTYLEATTR(CoverageOthers_table_title                         ,new DFont(deffamily,defscript,defsize, 0), null, new DColor(153,153,255));
		SETSTYLEATTR(CoverageCell_of_covered_lines                      ,new DFont(deffamily,defscript,defsize, 0), null, new DColor(204,255,204));
		SETSTYLEATTR(CoverageCell_of_uncovered_lines                    ,new DFont(deffamily,defscript,defsize, 0), null, new DColor(255,223,221));
		SETSTYLEATTR(CoverageCell_of_partially_covered_lines            ,new DFont(deffamily,defscript,defsize, 0), null, new DColor(255,255,204));
		SETSTYLEATTR(CoverageOther_cells                                ,new DFont(deffamily,defscript,defsize, 0), null, new DColor(204,204,255));
		
		// Only the third argument is set here; font and the other color stay null.
		SETSTYLEATTR(StyleUncoveredLineBg                               ,null, null, new DColor(200, 200, 255));
		DColor Color1, Color2, Color3, Color4, Color5, Color6;
		DColor Color7, Color8, Color9, Color10,Color11,Color12;
		// Twelve colors in hex RGB, one per chart slot, matching STY_CHART_COUNT.
		Color1  = new DColor(0x99,0x99,0xFF);
		Color2  = new DColor(0x99,0x33,0x66);
		Color3  = new DColor(0xFF,0xFF,0xCC);
		Color4  = new DColor(0xCC,0xFF,0xFF);
		Color5  = new DColor(0xFF,0x80,0x80);
		Color6  = new DColor(0x00,0x66,0xCC);
		Color7  = new DColor(0x66,0x00,0x66);
		Color8  = new DColor(0xCC,0xCC,0xFF);
		Color9  = new DColor(0x00,0x00,0x80);
		Color10 = new DColor(0xFF,0x00,0xFF);
		Color11 = new DColor(0xFF,0xFF,0x00);
		Color12 = new DColor(0x00,0xFF,0xFF);   
		// Unlike the table titles above, this single font object is shared by all twelve chart
		// styles.
		DFont Font1 = new DFont(deffamily,defscript,defsize, 0);
		// StyleChart is null until createStyles allocates it, so these lines need createStyles to
		// have run first; indices 0 to 11 are written by hand.
		SETSTYLEATTR(StyleChart[ 0],Font1, null, Color1);
		SETSTYLEATTR(StyleChart[ 1],Font1, null, Color2);
		SETSTYLEATTR(StyleChart[ 2],Font1, null, Color3);
		SETSTYLEATTR(StyleChart[ 3],Font1, null, Color4);
		SETSTYLEATTR(StyleChart[ 4],Font1, null, Color5);
		SETSTYLEATTR(StyleChart[ 5],Font1, null, Color6);
		SETSTYLEATTR(StyleChart[ 6],Font1, null, Color7);
		SETSTYLEATTR(StyleChart[ 7],Font1, null, Color8);
		SETSTYLEATTR(StyleChart[ 8],Font1, null, Color9);
		SETSTYLEATTR(StyleChart[ 9],Font1, null, Color10);
		SETSTYLEATTR(StyleChart[10],Font1, null, Color11);
		SETSTYLEATTR(StyleChart[11],Font1, null, Color12);
		DFont Font2 = new DFont(deffamily,defscript,defsize, 1);
		SETSTYLEATTR(StyleChartBold,  Font2, null, null);
	}
	
	/**
	 * Each static style field is created here under a localized name from MSG, before any defaults
	 * are applied to it.
	 */
	protected void createStyles() {
		sty_comment                                  = createStyle(MSG.CP_StyleName_Comment);
		sty_covered_lines                            = createStyle(MSG.CP_StyleName_Covered);
		sty_uncovered_lines                          = createStyle(MSG.CP_StyleName_Uncovered);
		sty_partially_covered_lines                  = createStyle(MSG.CP_StyleName_PartiallyCovered); 

		CoverageChapter_title_for_rates_and_metrics  = createStyle(MSG.CP_StyleName_RatesAndMetricsTitle);
		CoverageTable_title_for_covered_files        = createStyle(MSG.CP_StyleName_TableTitleCoveredFiles);
		CoverageTable_title_for_uncovered_files      = createStyle(MSG.CP_StyleName_TableTitleUncoveredFiles);
		CoverageTable_title_for_partially_covered_files = createStyle(MSG.CP_StyleName_TableTitlePartiallyCoveredFiles);
		CoverageTable_title_for_covered_lines        = createStyle(MSG.CP_StyleName_TableTitleCoveredLines);
		CoverageTable_title_for_uncovered_lines      = createStyle(MSG.CP_StyleName_TableTitleUncoveredLines);
		CoverageTable_title_for_partially_covered_lines = createStyle(MSG.CP_StyleName_TableTitlePartiallyCoveredLines);
		CoverageOthers_table_title                   = createStyle(MSG.CP_StyleName_OtherTableTitle);
		CoverageCell_of_covered_lines                = createStyle(MSG.CP_StyleName_CellCoveredLines);
		CoverageCell_of_uncovered_lines              = createStyle(MSG.CP_StyleName_CellUncoveredLines);
		CoverageCell_of_partially_covered_lines      = createStyle(MSG.CP_StyleName_CellPartiallyCoveredLines);
		CoverageOther_cells                          = createStyle(MSG.CP_StyleName_OtherCells);

		StyleUncoveredLineBg                         = createStyle(MSG.CP_StyleName_UncoveredLineBg);

		// The array length comes from STY_CHART_COUNT, the same bound getStyle uses for its range
		// check.
		StyleChart = new DStyle[STY_CHART_COUNT];
		for (int i=0; i<STY_CHART_COUNT; i++) {
			// Display numbers start at 1, so index 0 is named with 1 and index 11 with 12.
			StyleChart[i]                            = createStyle(NLS.bind(MSG.CP_StyleName_ChartStyle, new Integer(i+1)));
		}              
		StyleChartBold                               = createStyle(MSG.CP_StyleName_ChartTitle);
	}
	
	
	/**
	 * These fields are static, yet they are assigned by the instance methods above and read by the
	 * static getStyle.
	 */
	private static DStyle
			sty_comment,
			sty_covered_lines,
			sty_uncovered_lines,
			sty_partially_covered_lines,
			
			CoverageChapter_title_for_rates_and_metrics,
			CoverageTable_title_for_covered_files,
			CoverageTable_title_for_uncovered_files,
			CoverageTable_title_for_partially_covered_files,
			CoverageTable_title_for_covered_lines,
			CoverageTable_title_for_uncovered_lines,
			CoverageTable_title_for_partially_covered_lines,
			CoverageOthers_table_title,
			CoverageCell_of_covered_lines,
			CoverageCell_of_uncovered_lines,
			CoverageCell_of_partially_covered_lines,
			CoverageOther_cells;


	private static DStyle StyleUncoveredLineBg;
	
	/**
	 * Stays null until createStyles allocates it.
	 */
	private static DStyle [] StyleChart = null;
	private static DStyle   StyleChartBold = null;
	
	/**
	 * Maps each fixed id to its field; chart ids are turned into an array index, and any id that
	 * matches no case gives null.
	 */
	public static DStyle getStyle(int style_id) {
		init();
		switch (style_id) {
		case STY_SRC_COMMENT						: return sty_comment;
		case STY_SRC_COVERED						: return sty_covered_lines;
		case STY_SRC_UNCOVERED						: return sty_uncovered_lines;
		case STY_SRC_PARTIALLY_COVERED				: return sty_partially_covered_lines;

		case STY_CHAPTER_TITLE_FOR_RATES_AND_METRICS	: 
			return CoverageChapter_title_for_rates_and_metrics;
		case STY_TABLE_TITLE_FOR_COVERED_FILES 		: return CoverageTable_title_for_covered_files;
		case STY_TABLE_TITLE_FOR_UNCOVERED_FILES    : return CoverageTable_title_for_uncovered_files;
		case STY_TABLE_TITLE_FOR_PARTIALLY_COVERED_FILES		: 
			return CoverageTable_title_for_partially_covered_files;
		case STY_TABLE_TITLE_FOR_COVERED_LINES		: 
			return CoverageTable_title_for_covered_lines;
		case STY_TABLE_TITLE_FOR_UNCOVERED_LINES	: 
			return CoverageTable_title_for_uncovered_lines;
		case STY_TABLE_TITLE_FOR_PARTIALLY_COVERED_LINES		: 
			return CoverageTable_title_for_partially_covered_lines;
		case STY_OTHERS_TABLE_TITLE					: 
			return CoverageOthers_table_title;
		case STY_CELL_OF_COVERED_LINES				: 
			return CoverageCell_of_covered_lines;
		case STY_CELL_OF_UNCOVERED_LINES			: 
			return CoverageCell_of_uncovered_lines;
		case STY_CELL_OF_PARTIALLY_COVERED_LINES	: 
			return CoverageCell_of_partially_covered_lines;
		case STY_OTHER_CELLS						: 
			return CoverageOther_cells;

		case STY_UNCOVERED_LINE_BG                  : 
			return StyleUncoveredLineBg;

		case STY_CHART_BOLD                         : return StyleChartBold;
		default:
			// chart styles occupy the ids following STY_CHART_FIRST
			if (style_id>=STY_CHART_FIRST && style_id<STY_CHART_FIRST+STY_CHART_COUNT) {
				// For example, id 25 gives index 25 - 19 = 6, the seventh chart style; the check
				// accepts ids 19 to 30, so id 31 or 0 falls through to null.
				return StyleChart[style_id-STY_CHART_FIRST];
			}
		}
		return null;
	}
	
	/**
	 * The registry name that getStyleRegistryId reports.
	 */
	public static final String STYLE_REGISTRY = "coverageStyleRegistry";
	
	// source registry
	public static final int STY_SRC_COMMENT = 1;
	/**
	 * Ids 1 to 18 name single styles and must stay distinct, because getStyle switches on them.
	 */
	public static final int STY_SRC_COVERED = 2;
	public static final int STY_SRC_UNCOVERED = 3;
	public static final int STY_SRC_PARTIALLY_COVERED = 4;
	
	public static final int STY_CHAPTER_TITLE_FOR_RATES_AND_METRICS = 5;
	public static final int STY_TABLE_TITLE_FOR_COVERED_FILES = 6;
	public static final int STY_TABLE_TITLE_FOR_UNCOVERED_FILES = 7;
	public static final int STY_TABLE_TITLE_FOR_PARTIALLY_COVERED_FILES = 8;
	public static final int STY_TABLE_TITLE_FOR_COVERED_LINES = 9;
	public static final int STY_TABLE_TITLE_FOR_UNCOVERED_LINES = 10;
	public static final int STY_TABLE_TITLE_FOR_PARTIALLY_COVERED_LINES = 11;
	public static final int STY_OTHERS_TABLE_TITLE = 12;
	public static final int STY_CELL_OF_COVERED_LINES = 13;
	public static final int STY_CELL_OF_UNCOVERED_LINES = 14;
	public static final int STY_CELL_OF_PARTIALLY_COVERED_LINES = 15;
	public static final int STY_OTHER_CELLS = 16;
	
	/**
	 * The background style for uncovered lines, returned by id 17.
	 */
	public static final int STY_UNCOVERED_LINE_BG = 17;
	
	public static final int STY_CHART_BOLD = 18;
	/**
	 * Chart styles take the ids from this value up to but not including STY_CHART_FIRST +
	 * STY_CHART_COUNT, which is 19 to 30, so no named id may fall in that range.
	 */
	public static final int STY_CHART_FIRST = 19;
	/**
	 * This count sets the array length, the naming loop and the range check in getStyle, but
	 * fillDefaultStyles sets indices 0 to 11 one by one, so a new count needs matching lines
	 * there.
	 */
	public static final int STY_CHART_COUNT = 12;
}
