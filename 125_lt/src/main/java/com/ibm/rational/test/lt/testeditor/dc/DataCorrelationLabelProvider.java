/*
 * Picks display colors, JFace stylers and tooltip text for data correlation elements in the load
 * test editor: data sources such as harvesters, substituters that consume them, and search matches
 * that wrap a substituter. Colors are read from the plugin preference store and copied into the
 * plugin color registry under the same keys, once when the single instance is built and again on
 * every preference change. The static color getters then look those keys up by the element's
 * enabled state, its data source type and whether it has consumers. One shared instance also holds
 * per-type range handlers that adjust cloned style-range prototypes, and a per-feature table of
 * test data decoders used to mask substituter column names.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.ITestDataDecoder;
import com.ibm.rational.test.lt.testeditor.preferences.ILtPreferenceConstants;
import com.ibm.rational.test.lt.testeditor.search.SubstitutableSearchMatch;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.StyledString.Styler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

public class DataCorrelationLabelProvider extends LabelProvider implements ILtPreferenceConstants,IPropertyChangeListener {

	/*
	 * Preference keys and labels (color and fonts) for DC candidates
	 */	
	public static final String CLR_BG_BUILTINSUBST = "substituted.builtin.color.bg";
	public static final String CLR_FG_BUILTINSUBST = "substituted.builtin.color.fg";
	public static final String CLR_BG_HARVESTER = "used.reference.color.bg";
	public static final String CLR_FG_HARVESTER = "used.reference.color.fg";
	public static final String CLR_BG_HARVESTERUNUSED = "unused.reference.color.bg";
	public static final String CLR_FG_HARVESTERUNUSED= "unused.reference.color.fg";	
	public static final String CLR_BG_DATAPOOLSUBST = "datapooled.text.color.bg";
	public static final String CLR_FG_DATAPOOLSUBST = "datapooled.text.color.fg";
	public static final String CLR_BG_CORRELATIONSUBST = "substituted.reference.color.bg";
	public static final String CLR_FG_CORRELATIONSUBST = "substituted.reference.color.fg";
	public static final String CLR_BG_ARBITRARYSUBST = "substituted.custom.code.color.bg";
	public static final String CLR_FG_ARBITRARYSUBST = "substituted.custom.code.color.fg";
	public static final String CLR_BG_TEST_VAR_SUBST = "substituted.testvar.color.bg";
	public static final String CLR_FG_TEST_VAR_SUBST = "substituted.testvar.color.fg";	
	public static final String CLR_BG_FAILED_SUBST = "substituted.failed.color.bg";
	public static final String CLR_FG_FAILED_SUBST = "substituted.failed.color.fg";	
	public static final String CLR_BG_SUBSTITUTERCANDIDATE = "datapool.candidate.color.bg";
	public static final String CLR_FG_SUBSTITUTERCANDIDATE = "datapool.candidate.color.fg";
	public static final String CLR_BG_FIELDHARVESTER 	= "field.reference.color.bg";
	public static final String CLR_FG_FIELDHARVESTER 	= "field.reference.color.fg";	
	public static final String CLR_BG_REFERENCE = "src.reference.color.bg";
	public static final String CLR_FG_REFERENCE = "src.reference.color.fg";
	public static final String CLR_BG_DATAPOOL = "src.datapool.color.bg";
	public static final String CLR_FG_DATAPOOL = "src.datapool.color.fg";
	public static final String CLR_BG_CUSTOM_CODE = "src.custom.code.color.bg";
	public static final String CLR_FG_CUSTOM_CODE = "src.custom.code.color.fg";
	
	/**
	 * Prototype that createHarvesterSyleRange clones for each call; it is never handed out itself,
	 * so its settings apply to every harvester range made.
	 */
	protected static HarvesterStyleRange ms_HarvesterSR;
	
	/**
	 * Prototype that createSubstituterSyleRange clones for each call, in the same way as the
	 * harvester prototype.
	 */
	protected static SubstituterStyleRange ms_SubstuterSR;
	
	static{
		ms_HarvesterSR = new HarvesterStyleRange(false);
		ms_SubstuterSR = new SubstituterStyleRange(false);
	}
	/**
	 * These stylers hold registry key names rather than Color objects, so StyledString resolves
	 * the colors from the JFace color registry when the text is styled.
	 */
	public static final Styler TVAR_HIGHLIGHT_STYLE = StyledString.createColorRegistryStyler(CLR_FG_TEST_VAR_SUBST, CLR_BG_TEST_VAR_SUBST);
	public static final Styler FSUB_HIGHLIGHT_STYLE = StyledString.createColorRegistryStyler(CLR_FG_FAILED_SUBST, CLR_BG_FAILED_SUBST);
	public static final Styler REF_HIGHLITE_STYLE = StyledString.createColorRegistryStyler(CLR_FG_CORRELATIONSUBST, CLR_BG_CORRELATIONSUBST);
	public static final Styler DP_HIGHLIGH_STYLE = StyledString.createColorRegistryStyler(CLR_FG_DATAPOOLSUBST, CLR_BG_DATAPOOLSUBST);
	public static final Styler BLTIN_HIGHLIGH_STYLE = StyledString.createColorRegistryStyler(CLR_FG_BUILTINSUBST,CLR_BG_BUILTINSUBST);
	public static final Styler CUSTC_HIGHLIGH_STYLE = StyledString.createColorRegistryStyler(CLR_FG_CUSTOM_CODE, CLR_BG_CUSTOM_CODE);
	public static final Styler CND_HIGHLIGHT_STYLE = StyledString.createColorRegistryStyler(CLR_FG_SUBSTITUTERCANDIDATE, CLR_BG_SUBSTITUTERCANDIDATE);
	public static final Styler CH_HIGHLIGHT_STYLE = StyledString.createColorRegistryStyler(CLR_FG_HARVESTER, CLR_BG_HARVESTER);
	public static final Styler CHU_HIGHLIGHT_STYLE = StyledString.createColorRegistryStyler(CLR_FG_HARVESTERUNUSED, CLR_BG_HARVESTERUNUSED);
	public static final Styler DISABLED_OBJECT_STYLE = StyledString.createColorRegistryStyler ("disabled.fg.color", "disabled.bg.color");

	/**
	 * Returns the Styler matching the state of a harvester.
	 * @param ch the harvester
	 * @return a Styler 
	 */
	public static Styler getHarvesterStyler(CoreHarvester ch){
		// The enabled check comes first, so a disabled harvester is greyed even if it has
		// consumers.
		if (!ch.isEnabled())
			return DISABLED_OBJECT_STYLE;
		// A null consumer list counts as unused, the same as an empty one.
		if(ch.getConsumers() != null && ! ch.getConsumers().isEmpty())
			return CH_HIGHLIGHT_STYLE;
		else
			return CHU_HIGHLIGHT_STYLE;
	}
	
	
	/**
	 * Returns the Styler matching the state and data source of a substituter.
	 * @param su the substituter
	 * @return a Styler 
	 */
	public static Styler getSubstitutionStyler(Substituter su){
		if (!su.isEnabled()) return DISABLED_OBJECT_STYLE;
		return getDataSourceStyler(su.getDataSource());
	}
	
	/**
	 * Maps a data source to the styler for text that the source fills in. A null source means the
	 * substituter has no source yet, which gets the candidate style. For an enabled source, the
	 * instanceof tests run in the order shown and the first match wins.
	 */
	public static Styler getDataSourceStyler(DataSource ds){
		Styler st = null;
		if(ds == null)
			return CND_HIGHLIGHT_STYLE;
		if (! ds.isEnabled() ) st = DISABLED_OBJECT_STYLE;
		else if(ds instanceof DatapoolHarvester)
			st = DP_HIGHLIGH_STYLE;
		else if(ds instanceof CoreHarvester)
			st = REF_HIGHLITE_STYLE;
		else if (ds instanceof Arbitrary)
			st = CUSTC_HIGHLIGH_STYLE;
		else if (ds instanceof BuiltInDataSource)
			st = BLTIN_HIGHLIGH_STYLE;
		else if (ds instanceof CBVarCommon)
			st = TVAR_HIGHLIGHT_STYLE;
		// Null when the source is enabled but matches none of the tested types.
		return st;
	}
	
	/**
	 * A label formatter.
	 */
	public static interface LabelFormatter { String format(String rawLabel); }
	
	
	
	 /**
	  * Eagerly created when the class is initialised. Its constructor reads the plugin preference
	  * store and creates the decoder map, so both happen at that moment, before any static method
	  * can run.
	  */
	 private static DataCorrelationLabelProvider INSTANCE = new DataCorrelationLabelProvider();
	 /**
	  * Static but assigned only in the private constructor; since that constructor runs just once,
	  * for INSTANCE, the map is created a single time and then shared by all static decoder
	  * methods.
	  */
	 private static HashMap<String,ITestDataDecoder> ms_decodersByFeatures;
	
	 public static DataCorrelationLabelProvider getInstance(){
		return INSTANCE;
	}
	 
	/**
	 * Raw map from an element type string, as returned by getType(), to its
	 * IStyleTextRangeHandler. It stays null until the first handler is added, and doAdjust treats
	 * null as no handlers.
	 */
	private HashMap m_hmRangeHandlers = null;
	
	public void addRangeHandler(String sType, IStyleTextRangeHandler rh)
	{
		if( m_hmRangeHandlers == null )
			m_hmRangeHandlers = new HashMap();
		// A second handler for the same type replaces the first; only one handler per type is
		// consulted.
		m_hmRangeHandlers.put(sType, rh);
	}
	
	private DataCorrelationLabelProvider(){
		 // Colors are put into the registry before the listener is added, so every key already has
		 // an entry when the first preference change comes in.
		 registerColors();
		 
		 LoadTestEditorPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(this);
		 ms_decodersByFeatures = new HashMap<String, ITestDataDecoder>();
	 }
	 
	 /**
	  * Covers each of the thirteen fg/bg key pairs declared above, so every CLR_ constant has a
	  * registry entry. The "disabled.fg.color" and "disabled.bg.color" keys are not registered
	  * here.
	  */
	 protected void registerColors() {
		   IPreferenceStore store = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		   registerColor(store, "used.reference.color.bg");
		   registerColor(store, "used.reference.color.fg");
		   registerColor(store, "unused.reference.color.bg");
		   registerColor(store, "unused.reference.color.fg");
		   registerColor(store, "datapooled.text.color.bg");
		   registerColor(store, "datapooled.text.color.fg");
		   registerColor(store, "substituted.reference.color.bg");
		   registerColor(store, "substituted.reference.color.fg");
		   registerColor(store, "substituted.custom.code.color.bg");
		   registerColor(store, "substituted.custom.code.color.fg");
		   registerColor(store, "substituted.testvar.color.bg");
		   registerColor(store, "substituted.testvar.color.fg");
		   registerColor(store, "substituted.failed.color.bg");
		   registerColor(store, "substituted.failed.color.fg");
		   registerColor(store, "datapool.candidate.color.bg");
		   registerColor(store, "datapool.candidate.color.fg");
		   registerColor(store, "field.reference.color.bg");
		   registerColor(store, "field.reference.color.fg");
		   registerColor(store, "src.datapool.color.bg");
		   registerColor(store, "src.datapool.color.fg");
		   registerColor(store, "src.custom.code.color.bg");
		   registerColor(store, "src.custom.code.color.fg");
		   registerColor(store, "src.reference.color.bg");
		   registerColor(store, "src.reference.color.fg");
		   registerColor(store, "substituted.builtin.color.bg");
		   registerColor(store, "substituted.builtin.color.fg");
		  }
	 
	 private void registerColor(IPreferenceStore store, String id) {
		  // Reads the RGB stored under the preference key and stores it in the plugin color
		  // registry under the same key. getColor and getColorRegistry().get elsewhere then look
		  // colors up by that key.
		  RGB rgb = PreferenceConverter.getColor(store, id);
		  LoadTestEditorPlugin.getColorRegistry().put(id, rgb);
		 }
		
	
	/**
	 * No icons; only colors and text are supplied.
	 */
	public Image getImage(Object element)  { return null; }
	
	/**
	 * Fallback label for any element. The describe2 methods call getText on the label provider
	 * they are given, which can be a subclass with richer text.
	 */
	public String getText(Object element)  { return LoadTestEditorPlugin.getPluginHelper().getString("DC.UnknownMatch" ); } 
	
	/**
	 * The Substituter test comes first, so a substituter is never described as a data source. Any
	 * other element falls back to its type string.
	 */
	public static String describe2(LabelProvider labelProvider, CBActionElement actionElement) {
		if (actionElement instanceof Substituter)
			return describe2(labelProvider, (Substituter)actionElement);
		else if (actionElement instanceof DataSource)
			return describe2(labelProvider, (DataSource)actionElement);
		return actionElement.getType();
	}
	
	/**
	 * A null source gets the same unused message as a harvester with no consumers. Only
	 * CoreHarvester gets a usage tooltip; other sources show their type.
	 */
	public static String describe2(LabelProvider labelProvider, DataSource ds) {
		
		PluginHelper hlp = LoadTestEditorPlugin.getPluginHelper();
		
		if( ds == null)
			return hlp.getString( "Tooltip.Harvester.Unused" );
		
		if( ds instanceof CoreHarvester){
			// The consumer count chooses the message. For example, 3 consumers gives
			// Tooltip.Harvester.Used with "3" as its argument, and 0 gives
			// Tooltip.Harvester.Unused.
			int used = ((CoreHarvester) ds).getConsumers().size();		
			return (used == 0)?
					hlp.getString("Tooltip.Harvester.Unused"):
					hlp.getString("Tooltip.Harvester.Used", String.valueOf(used));
		}
		return ds.getType();
	}
	
	public static String describe2(LabelProvider labelProvider, Substituter subst) {
		DataSource ds = subst.getDataSource();
		
		// subst itself must be non-null, because getDataSource is called on it first.
		if( ds == null)
			return LoadTestEditorPlugin.getResourceString("Tooltip.Substituter.Unused" );
		
		// A built-in source is described by its own label alone, without its parent element.
		if( ds instanceof BuiltInDataSource)
			return labelProvider.getText(ds);

		CBActionElement producer = ds.getParent();
		PluginHelper hlp = LoadTestEditorPlugin.getPluginHelper();
		// The two message arguments are the source's label, then the label of the element that
		// contains the source.
		String[] ploads = { labelProvider.getText(ds), labelProvider.getText(producer) };
		return hlp.getString("Tooltip.Substituter.Used", ploads );
	}

	/**
	 * A substituter is shown in the disabled color if it or its source is disabled. A null source
	 * does not count as disabled, so it falls through to the candidate color. A search match takes
	 * the color of the substituter it wraps, if it has one; anything else returns null.
	 */
	public static Color getForeground(Object input) {	
		if (input instanceof Substituter) {
			Substituter su = ((Substituter)input);
			DataSource ds = su.getDataSource();
			if (! su.isEnabled() || (ds != null && !ds.isEnabled()))
				return LoadTestEditorPlugin.getColor("disabled.fg.color");
			else
				return getForegroundForSubstituterBasedOnDataSourceType(ds);
		}
		else if (input instanceof DataSource) {
			DataSource ds = (DataSource) input;
			if (ds != null && !ds.isEnabled())
			{
				return LoadTestEditorPlugin.getColor("disabled.fg.color");
			}
			
			// Enabled data sources are colored by usage: a non-empty consumer list gives the used
			// color, and null or empty gives the unused color.
			List list = ds.getConsumers();
			if(list!=null && list.size() != 0 )
				return LoadTestEditorPlugin.getColorRegistry().get(CLR_FG_HARVESTER);
			else
				return LoadTestEditorPlugin.getColorRegistry().get(CLR_FG_HARVESTERUNUSED);
		} 
		else if (input instanceof SubstitutableSearchMatch) {
			SubstitutableSearchMatch sm = ((SubstitutableSearchMatch) input);
			if (sm.getExistingSubstituter() != null)
				return getForeground(sm.getExistingSubstituter());
		}
		return null;
	}

	/**
	 * Foreground by source type, with no enabled check; callers such as getForeground handle
	 * disabled elements first. Null means a candidate with no source, and a type not listed here
	 * returns null.
	 */
	public static Color getForegroundForSubstituterBasedOnDataSourceType(DataSource ds) {
		if (ds == null)
			return LoadTestEditorPlugin.getColorRegistry().get(CLR_FG_SUBSTITUTERCANDIDATE);
		if (ds instanceof CoreHarvester)
			return LoadTestEditorPlugin.getColorRegistry().get(CLR_FG_CORRELATIONSUBST);
		else if (ds instanceof DatapoolHarvester)
			return LoadTestEditorPlugin.getColorRegistry().get(CLR_FG_DATAPOOLSUBST);
		else if (ds instanceof Arbitrary )
			return LoadTestEditorPlugin.getColorRegistry().get(CLR_FG_CUSTOM_CODE);
		else if( ds instanceof BuiltInDataSource)
			return LoadTestEditorPlugin.getColorRegistry().get(CLR_FG_BUILTINSUBST);
		else if(ds instanceof CBVarCommon)
			return LoadTestEditorPlugin.getColorRegistry().get(CLR_FG_TEST_VAR_SUBST);
		return null;
	}

	/**
	 * Background counterpart of the foreground mapping above: same type order, same null handling.
	 */
	public static Color getBackgroundForSubstituterBasedOnDataSourceType(DataSource ds) {
		if (ds == null)
			return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_SUBSTITUTERCANDIDATE);
		if (ds instanceof CoreHarvester)
			return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_CORRELATIONSUBST);
		else if (ds instanceof DatapoolHarvester)
			return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_DATAPOOLSUBST);
		else if (ds instanceof Arbitrary)
			return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_CUSTOM_CODE);
		else if( ds instanceof BuiltInDataSource)
			return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_BUILTINSUBST);
		else if(ds instanceof CBVarCommon)
			return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_TEST_VAR_SUBST);
		return null;

	}

	/*
	 * Entry is the subject of the label provider : can be a DataSource or a Substituter
	 * Returns the color of the foreground RGB (kind of inline)
	 */
	public static Color getInlineForeground(Object input) {
		// Unlike getForeground, this ignores the enabled flags of both the substituter and its
		// source, so disabled elements keep their type color.
		if (input instanceof Substituter) {
			DataSource subd = ((Substituter) input).getDataSource();
			return getForegroundForSubstituterBasedOnDataSourceType(subd);
		}
		else if (input instanceof DataSource) {
			DataSource ds = (DataSource) input;
			List list = ds.getConsumers();
			if(list!=null && list.size() != 0 )
				return LoadTestEditorPlugin.getColorRegistry().get(CLR_FG_HARVESTER);
			else
				return LoadTestEditorPlugin.getColorRegistry().get(CLR_FG_HARVESTERUNUSED);
		}
		return null;
	}

	/*
	 * Entry is the subject of the label provider : can be a DataSource, a Substituter or a search match
	 * Returns the color of the background
	 */
	public static Color getBackground(Object input) {
		if (input instanceof Substituter) {
			Substituter su = ((Substituter)input);
			DataSource ds = su.getDataSource();
			if (! su.isEnabled() || (ds != null && !ds.isEnabled()))
				return LoadTestEditorPlugin.getColor("disabled.bg.color");
			if(ds == null)
				return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_SUBSTITUTERCANDIDATE);
			if (ds instanceof CoreHarvester)
				return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_CORRELATIONSUBST);
			else if (ds instanceof DatapoolHarvester)
				return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_DATAPOOLSUBST);
			else if (ds instanceof Arbitrary)
				return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_ARBITRARYSUBST);
			else if(ds instanceof CBVarCommon)
				return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_TEST_VAR_SUBST);
			else if( ds instanceof BuiltInDataSource)
				return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_BUILTINSUBST);
		}
		else if (input instanceof DataSource) {
			DataSource ds = ((DataSource) input);
			if(! ds.isEnabled())
					return LoadTestEditorPlugin.getColor("disabled.bg.color");
			
			// Like the foreground, the background of an enabled source is chosen by whether its
			// consumer list is non-empty.
			List list = ((DataSource) input).getConsumers();
			if(list!=null && list.size() != 0 )
				return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_HARVESTER);
			else
				return LoadTestEditorPlugin.getColorRegistry().get(CLR_BG_HARVESTERUNUSED);
		}
		else if(input instanceof SubstitutableSearchMatch) {
			SubstitutableSearchMatch sm = ((SubstitutableSearchMatch) input);
			if (sm.getExistingSubstituter() != null)
				return getBackground(sm.getExistingSubstituter());
		}
		return null;
	}

	/**
	 * Fixed source-side datapool color, independent of any element.
	 */
	public static Color getSubstitutionForeground() {
		return LoadTestEditorPlugin.getColorRegistry().get(CLR_FG_DATAPOOL);
	}

	/**
	 * Fixed source-side reference color, independent of any element.
	 */
	public static Color getHarvesterForeground() {
		return LoadTestEditorPlugin.getColorRegistry().get(CLR_FG_REFERENCE);
	}

	
	public void propertyChange(PropertyChangeEvent event) {
		// Any property change, whatever its key, re-reads all thirteen color pairs from the store.
		registerColors();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.LabelProvider#dispose()
	 */
	public void dispose() {
		super.dispose();
	}

	/**
	 * this is the broker method to set attributes on TWT text-related object
	 * @param stext
	 * @param set
	 */
	public static void setFieldHarvesterAttributes(IStyledText stext, boolean set){
		
		// Setting applies the field harvester colors, calling each setter only when the current
		// Color is not the same object, which avoids needless updates.
		if(set){
			Color cBg = LoadTestEditorPlugin.getColor(CLR_BG_FIELDHARVESTER);
			if(stext.getBackground() != cBg)
				stext.setBackground(cBg);
			Color cFg = LoadTestEditorPlugin.getColor(CLR_FG_FIELDHARVESTER);
			if(stext.getForeground() != cFg)
				stext.setForeground(cFg);
			
		} else {
			// Clearing sets each color to null, so the widget inherits its parent's color. This
			// happens only when the current color is non-null and differs from the system list
			// color; a widget already showing list colors is left as is.
			Color colBg = stext.getBackground();
			if(colBg != null && !colBg.equals(stext.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND)) )
				stext.setBackground(null); // accept inherited color
			
			Color colFg = stext.getForeground();
			if(colFg != null && !colFg.equals(stext.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND)) )
				stext.setForeground(null);
		}
	}


		public static DataBoundStyleRange createHarvesterSyleRange(CoreHarvester ch)
		{
			// Each call clones the prototype, so ranges can be bound and changed independently,
			// then passes it through any range handler registered for its type.
			HarvesterStyleRange sr = (HarvesterStyleRange)ms_HarvesterSR.clone();
			sr.setDataSource(ch);
			return INSTANCE.doAdjust(sr);
		}
		
		public static DataBoundStyleRange createSubstituterSyleRange(Substituter su)
		{
			SubstituterStyleRange sr = (SubstituterStyleRange)ms_SubstuterSR.clone();
			sr.setTarget(su);
			return INSTANCE.doAdjust(sr);
		}

	 
	 /**
	  * Looks up the handler by the type of the element bound to the range. Source ranges go to
	  * adjustHarvester and target ranges to adjustSubstituter; the handler may return a different
	  * object, which is what the caller receives. With no handler, or another range subclass, the
	  * range is returned unchanged.
	  */
	 public DataBoundStyleRange doAdjust(DataBoundStyleRange sr){
		 
		 if(m_hmRangeHandlers == null)return sr;
		 IStyleTextRangeHandler rh = (IStyleTextRangeHandler) m_hmRangeHandlers.get(sr.getData().getType());
		 if(rh != null)
		 {
			 if(sr instanceof DataSourceStyleRange)
			 {
				 sr = rh.adjustHarvester(sr);
			 }
			 else if (sr instanceof DataTargetStyleRange)
			 {
				 sr = rh.adjustSubstituter(sr);
			 }
		 }
		 return sr;
	  }
	 
	 
	 /**
	     * return the name of column 
	     * @param su the current substituter
	     * @param decode flag to decode/mask the ccolumn with the test data decoder 
	     * @return
	     */
	    public static String getSubstituterColumnName(Substituter su, boolean decode) {
	    	String s = su.getName(); 
	    	// An empty name is computed from the substituter's location, in UI mode, by the data
	    	// correlator. A name that is found is stored back on the substituter, changing the
	    	// model. A name that is not found becomes "" and is not stored, so it is computed
	    	// again on the next call.
	    	if (s == null || s.length() == 0) {
				DCStringLocator strLoc = new DCStringLocator(su, true);
				strLoc.setIsUI(true);
				s = DataCorrelator.getInstance().getDPColName(strLoc);
				if(s == null)
					s = ""; //$NON-NLS-1$
				else
					su.setName(s);
	    	}
	    	
	    	// Decoding applies to the stored name and to the computed one alike, and comes after
	    	// the computed name is saved, so the model keeps the undecoded name.
	    	if(decode) s = decodeTestDataString(s, su);
	    	return s;
	    }
	
	 /**
	     * Call the test data decoder.
	     * @param s the string to decode
	     * @param su the substituter (used to retrieve the decoder)
	     * @return a masked string when the decoder has been found.
	     */
	    public static String decodeTestDataString(String s, Substituter su) {
	    	String r = s;
	    	// The decoder is found through the substituter's parent element, and the ownership
	    	// value from DataCorrelationUtil is passed to it. If there is no decoder, or the
	    	// decoder returns null, the input string is returned unchanged.
	    	ITestDataDecoder tdd = findDecoder(su);
	    	if (tdd != null) r = tdd.decode(s, DataCorrelationUtil.resolveDcOwnership(su));
	    	return (r == null)? s:r;
	    }
	    
	    /**
	     * Call the test data decoder.
	     * @param s the string to decode
	     * @param element Element from where the decoder is retrieved. When null, the string is NOT decoded
	     * @return a masked string when the decoder has been found.
	     */
	    public static String decodeTestDataString(String s, CBActionElement element) {
	    	String r = s;
	    	ITestDataDecoder tdd = findDecoder(element);
	    	// This overload passes the element itself to the decoder instead of a resolved owner.
	    	// A null element finds no decoder, so the string comes back as is.
	    	if (tdd != null) r = tdd.decode(s, element);
	    	return (r == null)? s:r;
	    }
	    
	    public static ITestDataDecoder findDecoder(Substituter sub) {
	    	return findDecoder(sub.getParent());
	    }
	    
	    public static ITestDataDecoder findDecoder(CBActionElement element, TestEditor ed) {
	    	// The editor only gates the lookup: with no editor there is no decoder, otherwise it
	    	// is not used.
	    	if (ed == null)
	    		return null;
	    	return findDecoder(element);
	    }
	    
	    public static ITestDataDecoder findDecoder(CBActionElement element) {
	    	if (element == null)
	    		return null;
	    	// Decoders are keyed by the feature of the element. A null element, a null feature or
	    	// a feature with no registered decoder all give null.
	    	String feature = LTTestUtil.getFeature(element);
	    	if (feature == null)
	    		return null;
	    	return ms_decodersByFeatures.get(feature);
	    }
	    
	    public static void addTestDataDecoder(String featureID, ITestDataDecoder decoder) {
	    	// Registering again for the same feature ID replaces the earlier decoder. The map
	    	// exists already, because class initialisation runs the INSTANCE constructor before
	    	// any static method can be called.
	    	ms_decodersByFeatures.put(featureID, decoder);
	    }

}
