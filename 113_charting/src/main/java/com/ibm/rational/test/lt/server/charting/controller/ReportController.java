/*
 * Serves one report over HTTP by translating between the stored view set model (views, graphics,
 * data sets, filters, palettes and config map entries) and a JSON report definition. A GET loads
 * the view set through getViewSet and walks translateView, translateGraphic, translateDataSet and
 * translateFilter to build JSON. A POST parses JSON and walks createView, createGraphic,
 * createDataSet and createFilter, replacing every view before saving. The inner Config class works
 * in both directions, and entries it does not recognize travel as LegacyConfigMapEntry JSON so
 * they survive a round trip. The mutable reportSpec is shared state: getViewSet reads its path or
 * id on each call, and saving a new report writes its path.
 */
package com.ibm.rational.test.lt.server.charting.controller;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.reportmanagement.ReportAssetManager;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.execution.results.view.View;
import com.ibm.rational.test.lt.execution.results.view.ViewFactory;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rational.test.lt.execution.results.view.data.DataFactory;
import com.ibm.rational.test.lt.execution.results.view.data.DataFilter;
import com.ibm.rational.test.lt.execution.results.view.data.DataSet;
import com.ibm.rational.test.lt.execution.results.view.data.HighestOnlyFilter;
import com.ibm.rational.test.lt.execution.results.view.data.LabelFilter;
import com.ibm.rational.test.lt.execution.results.view.data.LowestOnlyFilter;
import com.ibm.rational.test.lt.execution.results.view.data.YRangeFilter;
import com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.StringTranslationManager;
import com.ibm.rational.test.lt.execution.results.view.graphics.BarChart;
import com.ibm.rational.test.lt.execution.results.view.graphics.ConfigData;
import com.ibm.rational.test.lt.execution.results.view.graphics.ConfigMapEntry;
import com.ibm.rational.test.lt.execution.results.view.graphics.DataGraphicConfig;
import com.ibm.rational.test.lt.execution.results.view.graphics.Graphic;
import com.ibm.rational.test.lt.execution.results.view.graphics.GraphicConfig;
import com.ibm.rational.test.lt.execution.results.view.graphics.GraphicsFactory;
import com.ibm.rational.test.lt.execution.results.view.graphics.JScribObject;
import com.ibm.rational.test.lt.execution.results.view.graphics.LineChart;
import com.ibm.rational.test.lt.execution.results.view.graphics.PieChart;
import com.ibm.rational.test.lt.execution.results.view.graphics.Table;
import com.ibm.rational.test.lt.execution.results.view.graphics.util.PaletteData;
import com.ibm.rational.test.lt.execution.results.view.util.ResultsUtilities;
import com.ibm.rational.test.lt.requirements.ReqPlugin;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;

/**
 * postNew casts the controller two levels up the parent chain to ReportCollectionController, so
 * this controller must sit at that depth under one.
 */
public class ReportController extends RPTServiceController {
	/**
	 * Report identifier taken from the spec's id, or from its name when id is absent; it is
	 * separate from the id handed to the superclass.
	 */
	private final String id;
	private final String name;
	/**
	 * Report definition this controller serves; _doPost and postNew change it in place, so later
	 * getViewSet calls see the stored path.
	 */
	private final JSONObject reportSpec;


	/**
	 * Constant names are written verbatim to the JSON timeFormat key and parsed back with valueOf,
	 * so renaming a constant breaks stored definitions.
	 */
	public enum TimeFormat {
		MS, SEC, MIN, HOUR, TIME, DATE,
	}

	/**
	 * JSON keys of a LegacyConfigMapEntry: the entry key, the key type, the value's data type and
	 * the value itself.
	 */
	public static final String LCE_KEY="lceKey"; //$NON-NLS-1$
	public static final String LCE_KTYPE="lceKeyType"; //$NON-NLS-1$
	public static final String LCE_VTYPE="lceValType"; //$NON-NLS-1$
	public static final String LCE_VALUE="lceValue"; //$NON-NLS-1$


	/**
	 * Declared by the translate methods; doGet leaves a whole view out of the report when its
	 * translation throws this.
	 */
	public static class UnsupportedGraphicOptionException extends Exception {
		private static final long serialVersionUID = -5335301099345707130L;
		UnsupportedGraphicOptionException (String message){
			super(message);
		}
	}



	/**
	 * JSON form of a ConfigMapEntry that Config maps to no named option, so the entry survives the
	 * trip to JSON and back unchanged.
	 */
	private class LegacyConfigMapEntry {
		private static final long serialVersionUID = -5335301099345707131L;
		private JSONObject json;
		
		protected LegacyConfigMapEntry(JSONObject jsonObject) {
			this.json = jsonObject;
		}
		
		/**
		 * Snapshots the key, key type, value type and value; a value type other than 1, 2 or 3
		 * leaves lceValue absent.
		 */
		protected LegacyConfigMapEntry(ConfigMapEntry cfe) {
			json = new JSONObject();

			json.put(LCE_KEY, cfe.getKey());
			json.put(LCE_KTYPE, cfe.getType());
			json.put(LCE_VTYPE, cfe.getValue().getDataType());

			// data types: 1 = number, 2 = string, 3 = boolean
			switch (cfe.getValue().getDataType()) {
			case 3:	json.put(LCE_VALUE, cfe.getValue().isBData());		break;
			case 1:	json.put(LCE_VALUE, cfe.getValue().getNumData());	break;
			case 2:	json.put(LCE_VALUE, cfe.getValue().getStrData());	break;
			}
		}
		
		/**
		 * Rebuilds a new ConfigMapEntry from the JSON; it requires lceKey as a string and both
		 * type keys as numbers, and for any other value type the ConfigData is left without data.
		 */
		protected ConfigMapEntry convert() {
			ConfigMapEntry entry = GraphicsFactory.eINSTANCE.createConfigMapEntry();
			entry.setKey((String) json.get(LCE_KEY));
			entry.setType(((Number)json.get(LCE_KTYPE)).intValue());
			ConfigData value = GraphicsFactory.eINSTANCE.createConfigData();
			switch (((Number)json.get(LCE_VTYPE)).intValue()) {
			case 1:	value.setData((Number)json.get(LCE_VALUE));	break;
			case 2:	value.setData((String)json.get(LCE_VALUE));	break;
			case 3:	value.setData((Boolean)json.get(LCE_VALUE));break;
			}
			entry.setValue(value);
			return entry;
		}
		
		protected JSONObject getJSONObject() {
			return json;
		}
	}

	/**
	 * One graphic's display options. The JSON constructor fills gc with entries for createGraphic,
	 * while the Graphic constructor decodes an existing config into the fields for
	 * translateGraphic.
	 */
	private class Config {
		TimeFormat timeFormat   = TimeFormat.MS;
		boolean showLegend      = true;
		String xLabel			= null;
		String yLabel			= null;
		String y1Label			= null;
		boolean fullWidth		= false;
		boolean fullHeight      = false;
		boolean summary         = false;
		boolean showTimeRanges  = false;
		boolean invertRows      = false;
		PaletteData palette;
		private GraphicConfig gc;
		/**
		 * Entries read from a Graphic whose key matches no named option, kept in encounter order;
		 * null until the first such entry is found.
		 */
		JSONArray legacyEntries;

		/**
		 * Adds entries to gc in a fixed order: time format, legend, inverted rows, column span,
		 * summary, axis labels, time ranges, palette, then legacy entries. A flag whose JSON value
		 * is false adds no entry at all.
		 */
		protected Config (JSONObject jsoGraphic) {
			gc = GraphicsFactory.eINSTANCE.createGraphicConfig();
			// set time format prior to showLegend
			if (jsoGraphic.get("timeFormat")!=null) { //$NON-NLS-1$
				// An absent timeFormat adds no X multiplier entry; a name outside the enum makes
				// valueOf throw IllegalArgumentException.
				switch (TimeFormat.valueOf((String)jsoGraphic.get("timeFormat"))){ //$NON-NLS-1$
				// DATE and TIME keep the multiplier at 1 and add an absolute-axis flag after it.
				// Read back in this order, the multiplier first sets MS and the later flag
				// overrides it, which is why the flag must follow the multiplier.
				case DATE:
				{
					ConfigMapEntry cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
					ConfigData cd = GraphicsFactory.eINSTANCE.createConfigData();
					cd.setDataType(1);
					cd.setNumData(1d);
					
					cme.setKey("JScribObj_XMult"); //$NON-NLS-1$
					cme.setType(1);
					cme.setValue(cd);
					gc.get_ConfigMapEntry().add(cme);				
					
					cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
					cd = GraphicsFactory.eINSTANCE.createConfigData();
					cd.setDataType(3);
					cd.setBData(true);

					cme.setKey("LineChart_AbsoluteDate"); //$NON-NLS-1$
					cme.setType(1);
					cme.setValue(cd);
					gc.get_ConfigMapEntry().add(cme);				
					break;
				}
				case TIME:
				{
					ConfigMapEntry cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
					ConfigData cd = GraphicsFactory.eINSTANCE.createConfigData();
					cd.setDataType(1);
					cd.setNumData(1d);
					
					cme.setKey("JScribObj_XMult"); //$NON-NLS-1$
					cme.setType(1);
					cme.setValue(cd);
					gc.get_ConfigMapEntry().add(cme);				
					cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
					cd = GraphicsFactory.eINSTANCE.createConfigData();
					cd.setDataType(3);
					cd.setBData(true);

					cme.setKey("LineChart_AbsoluteTime"); //$NON-NLS-1$
					cme.setValue(cd);
					cme.setType(1);
					gc.get_ConfigMapEntry().add(cme);				
					break;
				}
				case HOUR:
				{
					ConfigMapEntry cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
					ConfigData cd = GraphicsFactory.eINSTANCE.createConfigData();
					cd.setDataType(1);
					// Equals 1/3,600,000; the Graphic constructor tests for this exact double, so
					// both literals must stay identical.
					cd.setNumData(2.777777777777778e-07);
					
					cme.setKey("JScribObj_XMult"); //$NON-NLS-1$
					cme.setValue(cd);
					cme.setType(1);
					gc.get_ConfigMapEntry().add(cme);
					break;
				}
				case MIN:
				{
					ConfigMapEntry cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
					ConfigData cd = GraphicsFactory.eINSTANCE.createConfigData();
					cd.setDataType(1);
					// Equals 1/60,000; it must stay identical to the literal the Graphic
					// constructor tests.
					cd.setNumData(1.6666666666666667e-05);
					
					cme.setKey("JScribObj_XMult"); //$NON-NLS-1$
					cme.setValue(cd);
					cme.setType(1);
					gc.get_ConfigMapEntry().add(cme);
					break;
				}
				case SEC:
				{
					ConfigMapEntry cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
					ConfigData cd = GraphicsFactory.eINSTANCE.createConfigData();
					cd.setDataType(1);
					// Equals 1/1,000; matched exactly when read back as SEC.
					cd.setNumData(0.001);
					
					cme.setKey("JScribObj_XMult"); //$NON-NLS-1$
					cme.setValue(cd);
					cme.setType(1);
					gc.get_ConfigMapEntry().add(cme);
					break;
				}
				// MS and any unlisted constant keep the multiplier at 1.
				case MS:
				default:
				{
					ConfigMapEntry cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
					ConfigData cd = GraphicsFactory.eINSTANCE.createConfigData();
					cd.setDataType(1);
					cd.setNumData(1d);
					
					cme.setKey("JScribObj_XMult"); //$NON-NLS-1$
					cme.setType(1);
					cme.setValue(cd);
					gc.get_ConfigMapEntry().add(cme);
					break;
				}
				}
			}

			// Accepts the string "true" or a JSON boolean; an absent key means false here,
			// overriding the field's default of true.
			showLegend = (jsoGraphic.get("legend")!=null) ? (((jsoGraphic.get("legend") instanceof String) ? Boolean.valueOf((String)jsoGraphic.get("legend")) : (Boolean)jsoGraphic.get("legend")).booleanValue()) : false; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			if (showLegend) {
				ConfigMapEntry cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
				ConfigData cd = GraphicsFactory.eINSTANCE.createConfigData();
				cd.setDataType(3);
				cd.setBData(showLegend);

				cme.setKey("P_SHOW_LEGEND.DGraphic.core.jscrib"); //$NON-NLS-1$
				cme.setValue(cd);
				gc.get_ConfigMapEntry().add(cme);				
			}
			
			// When present, invertrows must be a JSON boolean; an absent key means false.
			invertRows = jsoGraphic.get("invertrows")==null ? false : (Boolean)jsoGraphic.get("invertrows"); //$NON-NLS-1$ //$NON-NLS-2$
			if (invertRows) {
				ConfigMapEntry cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
				ConfigData cd = GraphicsFactory.eINSTANCE.createConfigData();
				cd.setDataType(3);
				cd.setBData(invertRows);

				cme.setKey("JScribObj_InvertTableRows"); //$NON-NLS-1$
				cme.setType(1);
				cme.setValue(cd);
				gc.get_ConfigMapEntry().add(cme);
			}
			
			// The colspan key is required as a number; only 2 turns on full width and any other
			// value leaves it off.
			fullWidth = (Long)jsoGraphic.get("colspan")==2; //$NON-NLS-1$
			if (fullWidth) {
				
				ConfigMapEntry cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
				ConfigData cd = GraphicsFactory.eINSTANCE.createConfigData();
				cd.setDataType(3);
				cd.setBData(fullWidth);
				
				cme.setKey("JScribObj_ColSpan"); //$NON-NLS-1$
				cme.setType(1);
				cme.setValue(cd);
				gc.get_ConfigMapEntry().add(cme);				
				
			}
			
			// A string goes through Boolean.valueOf, and an absent key also yields false because
			// casting null succeeds; only a JSON boolean raises ClassCastException and is unboxed
			// in the handler.
			try{
				summary = Boolean.valueOf((String)jsoGraphic.get("summary")); //$NON-NLS-1$
			} catch(ClassCastException cce){
				summary = (Boolean)jsoGraphic.get("summary"); //$NON-NLS-1$
			}
			if (summary) {
				ConfigMapEntry cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
				ConfigData cd = GraphicsFactory.eINSTANCE.createConfigData();
				cd.setDataType(3);
				cd.setBData(summary);

				cme.setKey("JScribObj_Summary"); //$NON-NLS-1$
				cme.setType(1);
				cme.setValue(cd);
				gc.get_ConfigMapEntry().add(cme);
			}

			// Runs for every widget, so all three label entries exist even when the JSON gives no
			// labels.
			createAxisLabelEntries(jsoGraphic);
			
			// An absent showtimeranges means false; a present value may be a string or a JSON boolean.
			Object showTimeRangesValue = jsoGraphic.get("showtimeranges"); //$NON-NLS-1$
			showTimeRanges = showTimeRangesValue != null && ((showTimeRangesValue instanceof String) ? Boolean.valueOf((String)showTimeRangesValue) : (Boolean)showTimeRangesValue).booleanValue();
			if (showTimeRanges) {
				ConfigMapEntry cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
				ConfigData cd = GraphicsFactory.eINSTANCE.createConfigData();
				cd.setDataType(3);
				cd.setBData(showTimeRanges);

				cme.setKey("LineChart_ShowTimeRanges"); //$NON-NLS-1$
				cme.setType(1);
				cme.setValue(cd);
				gc.get_ConfigMapEntry().add(cme);
			}
			
			
			// A graphic-level palette has no data set path, so createCustomPalette is given null
			// and sets none.
			if (jsoGraphic.get("customPalette")!=null) { //$NON-NLS-1$
				JSONArray customPalette = (JSONArray)jsoGraphic.get("customPalette"); //$NON-NLS-1$
				palette = createCustomPalette(customPalette, null);
				gc.setPalette(palette);
			}
			// Appended last and unconditionally here; createGraphic later adds only legacy entries
			// whose key and type are not already in the main config.
			if (jsoGraphic.get("legacyConfigEntries") instanceof JSONArray) { //$NON-NLS-1$
				JSONArray cmeList = (JSONArray)jsoGraphic.get("legacyConfigEntries"); //$NON-NLS-1$
				for (int i = 0 ; i < cmeList.size() ; i++) {
					
					if (cmeList.get(i) instanceof JSONObject) {
						gc.get_ConfigMapEntry().add(
								new LegacyConfigMapEntry((JSONObject)cmeList.get(i)).convert()
						);
					}
				}
			}
		}

		/**
		 * Always adds X, Y and second Y label entries, filling absent labels with "None" for X and
		 * "Auto" for both Y axes. y1AxLabel lands in yLabel and y2AxLabel in y1Label, matching the
		 * keys translateGraphic writes back.
		 */
		private void createAxisLabelEntries(JSONObject jsoGraphic) {
			xLabel = (String)jsoGraphic.get("xAxLabel"); //$NON-NLS-1$
			ConfigMapEntry cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
			ConfigData cd = GraphicsFactory.eINSTANCE.createConfigData();
			cd.setDataType(2);
			cd.setStrData(xLabel!=null ? xLabel : "None"); //$NON-NLS-1$

			cme.setKey("JScribObj_XLabel"); //$NON-NLS-1$
			cme.setType(1);
			cme.setValue(cd);
			gc.get_ConfigMapEntry().add(cme);
			yLabel = (String)jsoGraphic.get("y1AxLabel"); //$NON-NLS-1$
			cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
			cd = GraphicsFactory.eINSTANCE.createConfigData();
			cd.setDataType(2);
			cd.setStrData(yLabel!=null ? yLabel : "Auto"); //$NON-NLS-1$

			cme.setKey("JScribObj_YLabel"); //$NON-NLS-1$
			cme.setType(4);
			cme.setValue(cd);
			gc.get_ConfigMapEntry().add(cme);
			y1Label = (String)jsoGraphic.get("y2AxLabel"); //$NON-NLS-1$
			cme = GraphicsFactory.eINSTANCE.createConfigMapEntry();
			cd = GraphicsFactory.eINSTANCE.createConfigData();
			cd.setDataType(2);
			cd.setStrData(y1Label!=null ? y1Label : "Auto"); //$NON-NLS-1$

			cme.setKey("JScribObj_YLabel2"); //$NON-NLS-1$
			cme.setType(4);
			cme.setValue(cd);
			gc.get_ConfigMapEntry().add(cme);
		}

		/**
		 * Decodes gc entry by entry, and later entries overwrite earlier ones, so the result
		 * depends on entry order. A Table starts with the legend off, but a graphic with no main
		 * config returns at once with the legend on.
		 */
		protected Config (Graphic graphic){
			if (graphic instanceof Table) {
				showLegend = false;
			}
			gc = graphic.get_mainGraphicConfig();
			if (gc == null){
				showLegend = true;
				return;
			}
			EList configEntries = gc.get_ConfigMapEntry();
			for (int i=0;i<configEntries.size();i++){
				ConfigMapEntry entry = (ConfigMapEntry)configEntries.get(i);
				String key = entry.getKey();
				// Null data turns the legend off; a non-null value that is not a Boolean leaves
				// the current setting.
				if (key.compareTo("P_SHOW_LEGEND.DGraphic.core.jscrib")==0){ //$NON-NLS-1$
					Object o = entry.getValue().getData();
					if (o!=null && o instanceof Boolean) {
						showLegend = ((Boolean)o).booleanValue();
					} else if (o==null) {
						showLegend = false;
					}
				}
				else if (key.compareTo("LineChart_AbsoluteTime")==0){ //$NON-NLS-1$
					// Null data counts as true, selecting TIME.
					Object o = entry.getValue().getData();
					if (o==null || ((Boolean)o).booleanValue())
						timeFormat = TimeFormat.TIME;
				}
				else if (key.compareTo("LineChart_AbsoluteDate")==0){ //$NON-NLS-1$
					Object o = entry.getValue().getData();
					if (o==null || ((Boolean)o).booleanValue())
						timeFormat = TimeFormat.DATE;
				} else if (key.compareTo("JScribObj_XMult")==0){ //$NON-NLS-1$
					// Exact double comparisons against the multipliers the JSON constructor
					// writes; a multiplier matching none of them leaves timeFormat as it was.
					Object o = entry.getValue().getData();
					Double multiplier = (Double)o;
					if (Math.abs(multiplier-2.777777777777778e-07)==0)
						timeFormat = TimeFormat.HOUR;
					if (Math.abs(multiplier-1.6666666666666667e-05)==0)
						timeFormat = TimeFormat.MIN;
					else if (Math.abs(multiplier-0.001)==0)
						timeFormat = TimeFormat.SEC;
					else if (Math.abs((multiplier-1))==0)
						timeFormat = TimeFormat.MS;
				} else if (key.compareTo("JScribObj_InvertTableRows")==0){ //$NON-NLS-1$
					invertRows = (Boolean)entry.getValue().getData();
				} else if (key.compareTo("JScribObj_ColSpan")==0){ //$NON-NLS-1$
					Object o = entry.getValue().getData();
					fullWidth = (Boolean)o;
					// Full height is set only when the graphic is full width and is the only
					// graphic in its view.
					if (fullWidth && graphic.getView().get_JScribObject().get_Graphic().size()==1)
						fullHeight = true;
				} else if (key.compareTo("JScribObj_Summary")==0){ //$NON-NLS-1$
					Object o = entry.getValue().getData();
					summary = (Boolean)o;
				} else if (key.compareTo("JScribObj_XLabel")==0){ //$NON-NLS-1$
					Object o = entry.getValue().getData();
					xLabel = (String)o;
				} else if (key.compareTo("JScribObj_YLabel")==0){ //$NON-NLS-1$
					Object o = entry.getValue().getData();
					yLabel = (String)o;
				} else if (key.compareTo("JScribObj_YLabel2")==0){ //$NON-NLS-1$
					Object o = entry.getValue().getData();
					y1Label = (String)o;
				} else if (key.compareTo("LineChart_ShowTimeRanges")==0){ //$NON-NLS-1$
					Object o = entry.getValue().getData();
					showTimeRanges = (Boolean)o;
				}
				else if(key.compareTo("Chart_Palette")==0) { //$NON-NLS-1$
					continue;
				}else {
					// Any other key is kept as legacy JSON; an object that contains already
					// reports as held is not added again.
					if (legacyEntries == null) {
						legacyEntries = new JSONArray();
					}
					JSONObject obj = new LegacyConfigMapEntry(entry).getJSONObject();
					if (!legacyEntries.contains(obj)) {
						legacyEntries.add(obj);
					}
				}
			}
			palette = graphic.getMainPaletteData();
		}

	}
	/**
	 * Operator labels whose index createConditionalPalette maps to a comparator code; reordering
	 * this list changes that mapping.
	 */
	StringList compareStrings = new StringList(new String[]{"is", "is not", ">", ">=", "<", "<="}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	/**
	 * The id passed to super names this controller in the service path, while the id field comes
	 * from the spec, falling back to its name.
	 */
	public ReportController(RPTServiceController parent, @SuppressWarnings("hiding") JSONObject reportSpec, StringList path, String id) {
		super(parent, path, id);
		this.reportSpec=reportSpec;
		this.id = ((reportSpec.get("id")!=null) ? (String)reportSpec.get("id") : (String)reportSpec.get("name")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		this.name = (String)reportSpec.get("name"); //$NON-NLS-1$
	}

	
	public JSONObject getReportSpec() {
		return reportSpec;
	}

	/**
	 * Dispatches on the query parameter: none returns the whole report with one tab per view,
	 * "name" returns only the view set name, "children" returns tab descriptors, and any other
	 * value fails with IOException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String key = req.getParameter("query"); //$NON-NLS-1$
		
		ViewSet vs = getViewSet();
		
		if (key==null){
			JSONObject reportTranslated = new JSONObject();
			reportTranslated.put("name", reportSpec.get("name")); //$NON-NLS-1$ //$NON-NLS-2$
			reportTranslated.put("service", "/chartdata"); //$NON-NLS-1$ //$NON-NLS-2$
			reportTranslated.put("defaultAgent", "com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor"); //$NON-NLS-1$ //$NON-NLS-2$
			JSONArray tabs = new JSONArray();
			reportTranslated.put("tabs", tabs); //$NON-NLS-1$

			// Views whose translation throws UnsupportedGraphicOptionException are left out;
			// failures of single graphics are already absorbed inside translateView.
			for( Object view : vs.get_View()){
				try{
					tabs.add(translateView((View) view));
				} catch(UnsupportedGraphicOptionException e){
					// translation failed on this view, don't return it
					continue;
				}
			}
			RPTServerUtilities.writeResponse(reportTranslated.toString().getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
			return;
		}
		
		if (key.compareTo("name")==0) { //$NON-NLS-1$
			String name = vs.getName();
			JSONObject nameJso = null;
			try{
				nameJso = new JSONObject();
				nameJso.put("name", name); //$NON-NLS-1$
			} catch(Exception e) {
				
			}
			RPTServerUtilities.writeResponse(nameJso.toString(false).getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
			return;
		}


		// Each tab carries the view name, its full translated definition and fixed icon hints; any
		// exception while building a tab drops only that tab.
		if (key.compareTo("children")==0){ //$NON-NLS-1$

			JSONArray tabs = new JSONArray();

			for(Object v:getViewSet().get_View()) {
				try {
					JSONObject tabJso = new JSONObject();
					tabJso.put("label", ((View)v).getName()); //$NON-NLS-1$
					tabJso.put("definition", translateView((View)v)); //$NON-NLS-1$
					tabJso.put("type", "tab"); //$NON-NLS-1$ //$NON-NLS-2$
					JSONObject display = new JSONObject() ;
					tabJso.put("display", display);//$NON-NLS-1$
					display.put("iconprovider", "com.ibm.rational.test.lt.execution.results"); //$NON-NLS-1$ //$NON-NLS-2$
					display.put("iconpath", "icons/obj16/perf_results_view.gif"); //$NON-NLS-1$ //$NON-NLS-2$
					tabs.add(tabJso);
				} catch(Exception e) {
				}
			}
			RPTServerUtilities.writeResponse(tabs.toString(false).getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
			return;
		}

		throw new IOException("unrecognized request: "+key); //$NON-NLS-1$
	}

	/**
	 * An explicit path in the spec wins over looking the id up in ReportAssetManager; when neither
	 * gives a URI the result is null, which _doPost treats as a new report.
	 */
	public ViewSet getViewSet() throws IOException {
		URI reportURI = (reportSpec.get("path")!=null) ? URI.createURI((String)reportSpec.get("path")) : ReportAssetManager.getInstance().getViewSetURIForID((String)reportSpec.get("id")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		ViewSet vs = (reportURI!=null) ? ReportAssetManager.getInstance().pullViewSetFromResource(reportURI.toString()) : null;
		return vs;
	}


	@Override
	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}
	
	/**
	 * Forces the id to equal the name, stores the report through _doPost, then registers it under
	 * "Custom Reports" in the grandparent collection controller. getViewSet must run after _doPost
	 * so the saved resource and its URI exist, and the display block is copied into reportSpec so
	 * later reads of the spec include it.
	 */
	@SuppressWarnings("unchecked")
	public void postNew(StringList path, HttpServletRequest req, HttpServletResponse resp, JSONObject reportDefinition) throws UnsupportedEncodingException, IOException {
		reportDefinition.put("id",reportDefinition.get("name")); //$NON-NLS-1$ //$NON-NLS-2$
		_doPost(path, req, resp, reportDefinition);

		ReportCollectionController rcc = (ReportCollectionController)getParentController().getParentController();
		JSONObject vsJSO = new JSONObject();
		vsJSO.put("label", (String)reportDefinition.get("name"));  //$NON-NLS-1$ //$NON-NLS-2$
		vsJSO.put("groupName", "Custom Reports"); 			//$NON-NLS-1$ //$NON-NLS-2$
		ViewSet vs = getViewSet();
		vsJSO.put("id", vs.getName()); 						//$NON-NLS-1$
		vsJSO.put("path", vs.eResource().getURI().toString());  			//$NON-NLS-1$
		vsJSO.put("display", rcc.getReportDisplayInformation(vs));		//$NON-NLS-1$
		this.reportSpec.put("display", vsJSO.get("display"));				//$NON-NLS-1$ //$NON-NLS-2$
		reportSpec.put("groupName", "Custom Reports");		//$NON-NLS-1$ //$NON-NLS-2$
		rcc.addReportToMenu(vsJSO, "Custom Reports");				//$NON-NLS-1$

	}


	@Override
	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// The request body must parse to a JSON object; an array or scalar fails the cast.
		JSONObject newReportDefinition = (JSONObject)JSONObject.parseAny(new StringReader(RPTServerUtilities.getPostData(req)));
		_doPost(path, req, resp, newReportDefinition);
	}

	/**
	 * Only an empty remaining path is handled, and the first segment is removed from the caller's
	 * list. With no view set yet, one is created and saved first to give it a resource URI, which
	 * is stored in reportSpec as its path. Existing views are then cleared and rebuilt from tabs,
	 * so the post replaces the whole report.
	 */
	private void _doPost(StringList path, HttpServletRequest req, HttpServletResponse resp, JSONObject newReportDefinition) throws IOException, UnsupportedEncodingException {
		String key = path.size() > 0 ? path.remove(0) : null;
		if (key == null) {			
			ViewSet vs = getViewSet();
			if (vs == null){
				vs = ViewFactory.eINSTANCE.createViewSet();
				vs.setName((String)newReportDefinition.get("name")); //$NON-NLS-1$
				ReportAssetManager.getInstance().saveViewSet(vs, null);
				reportSpec.put("path", vs.eResource().getURI().toString()); //$NON-NLS-1$

			}

			vs.setNextGen(true);
			vs.get_View().clear();

			JSONArray newViews = (JSONArray)newReportDefinition.get("tabs"); //$NON-NLS-1$
			
			for(Object view : newViews){
				JSONObject jsoView = (JSONObject)view;
				vs.get_View().add(createView(jsoView));
			}
			// Saves the rebuilt views to the view set's own resource URI.
			String uri = vs.eResource().getURI().toString();
			ReportAssetManager.getInstance().saveViewSet(vs, uri);
			JSONObject success = new JSONObject();
			success.put("message", "success"); //$NON-NLS-1$ //$NON-NLS-2$
			RPTServerUtilities.writeResponse(success.toString(false).getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
			return;
		}
		throw new IOException("unrecognized request: "+key); //$NON-NLS-1$
	}


	/**
	 * Builds one view: widgets is required and becomes graphics in array order under a single new
	 * JScribObject, and csHelpId is copied only when present.
	 */
	public View createView(JSONObject jsoView) {

		View newEView = ViewFactory.eINSTANCE.createView();
		newEView.setName((String)jsoView.get("name"));  //$NON-NLS-1$
		if (jsoView.get("csHelpId") != null) {
			newEView.setContextHelpID((String)jsoView.get("csHelpId")); //$NON-NLS-1$
		}

		JSONArray widgets = (JSONArray)jsoView.get("widgets"); //$NON-NLS-1$
		JScribObject jscrib = GraphicsFactory.eINSTANCE.createJScribObject();
		newEView.set_JScribObject(jscrib);

		for(Object widget : widgets) {
			jscrib.get_Graphic().add(createGraphic((JSONObject)widget));
		}
		return newEView;
	}


	/**
	 * The type string must be Barchart, Linechart, Piechart or Table, matched case-sensitively.
	 * row, column and datasets are required as JSON; title, filters and legacyConfigEntries are
	 * optional.
	 */
	private Graphic createGraphic(JSONObject jsoGraphic) {
		String type = (String)jsoGraphic.get("type"); //$NON-NLS-1$
		Object o = null;

		if (type.compareTo("Barchart")==0){ //$NON-NLS-1$
			o = GraphicsFactory.eINSTANCE.createBarChart();
		}
		else if (type.compareTo("Linechart")==0){ //$NON-NLS-1$
			o = GraphicsFactory.eINSTANCE.createLineChart();
		}
		else if (type.compareTo("Piechart")==0){ //$NON-NLS-1$
			o = GraphicsFactory.eINSTANCE.createPieChart();
		}
		else if (type.compareTo("Table")==0){ //$NON-NLS-1$
			o = GraphicsFactory.eINSTANCE.createTable();
		}


		if (jsoGraphic.get("title")!=null) //$NON-NLS-1$
			((Graphic)o).setTitle((String)jsoGraphic.get("title")); //$NON-NLS-1$

		// The Config's GraphicConfig is added before the data sets, whose palettes append their
		// own DataGraphicConfig entries to the same list.
		Config c = new Config(jsoGraphic);
		((Graphic)o).get_GraphicConfig().add(c.gc);

		((Graphic)o).setRow(((Long)jsoGraphic.get("row")).intValue());  //$NON-NLS-1$
		((Graphic)o).setColumn(((Long)jsoGraphic.get("column")).intValue());  //$NON-NLS-1$
		JSONArray datasetsArray = (JSONArray)jsoGraphic.get("datasets"); //$NON-NLS-1$
		for (Object o1 : datasetsArray){
			JSONObject dataset = (JSONObject)o1;
			((Graphic)o).get_DataSet().add(createDataSet(dataset, (Graphic)o));
		}
		if (jsoGraphic.get("filters") != null) { //$NON-NLS-1$
			JSONArray filterArray = (JSONArray)jsoGraphic.get("filters"); //$NON-NLS-1$
			for (Object o1 : filterArray) {
				((Graphic)o).get_DataFilter().add(createFilter((JSONObject)o1));
			}
		}
		// A legacy entry is added only when no main config entry shares both its key and its type,
		// so duplicates are skipped.
		if (jsoGraphic.get("legacyConfigEntries")!=null) { //$NON-NLS-1$
			JSONArray cmeList = (JSONArray)jsoGraphic.get("legacyConfigEntries"); //$NON-NLS-1$
			for (int i = 0 ; i < cmeList.size() ; i++) {
				if (cmeList.get(i) instanceof JSONObject) {
					ConfigMapEntry entry = new LegacyConfigMapEntry((JSONObject)cmeList.get(i)).convert();
					boolean bFound = false;
					for (Object o1 : ((Graphic)o).get_mainGraphicConfig().get_ConfigMapEntry()) {
						if (!(o1 instanceof ConfigMapEntry))
							continue;
						ConfigMapEntry e = (ConfigMapEntry)o1;
						if (entry.getKey().equals(e.getKey()) && entry.getType() == e.getType()) {
							bFound = true;
							break;
						}
					}
					if (!bFound)
						((Graphic)o).get_mainGraphicConfig().get_ConfigMapEntry().add(entry);
				}
			}
		}
		return (Graphic)o;
	}

	/**
	 * Builds the JSON for one view: an optional cloning data set, the name, the help id and one
	 * widget per graphic. A graphic whose translation throws anything is printed and left out, so
	 * one bad chart does not fail the view.
	 */
	private JSONObject translateView(View view) throws UnsupportedGraphicOptionException {
		JSONObject translatedView = new JSONObject();
		//CloningDataSet Logic
		if (view.getCloningDataSet()!= null){
			// The cloning data set is translated with no Config and no inherited palette, so an
			// explicit path puts its heading under column_heading.
			translatedView.put("cloningdataset", translateDataSet(view.getCloningDataSet(), null, null)); //$NON-NLS-1$
			// Position of the graphic that owns the cloning data set, or -1 when that graphic is
			// not in this view's list.
			int graphicIndex = view.get_JScribObject().get_Graphic().indexOf(view.getCloningDataSet().get_Graphic());
			translatedView.put("clonedgraphicindex", graphicIndex); //$NON-NLS-1$
		}

		translatedView.put("name", view.getName()); //$NON-NLS-1$
		if (view.getContextHelpID() != null) {
			translatedView.put("csHelpId", view.getContextHelpID()); //$NON-NLS-1$
		}
		JSONArray widgets = new JSONArray();
		translatedView.put("widgets", widgets); //$NON-NLS-1$

		Boolean fullWidthLayout = null;
		Integer row = null;
		for(Object graphic : view.get_JScribObject().get_Graphic()){
			try {
				Graphic _graphic = (Graphic)graphic;
				JSONObject translatedGraphic = translateGraphic(_graphic);
				if (_graphic.getView().getViewSet().isIsTemplate())
					translatedGraphic.put("templated", true); //$NON-NLS-1$

				// A row of -2 asks for automatic placement, and the first such graphic fixes the
				// layout for all: full width gives one per row, otherwise two columns. For half
				// width, indexes 0, 1, 2 give (row 0, column 0), (0, 1), (1, 0), since row
				// advances only after column 1. The column comes from the index among all
				// graphics, not only auto-placed ones.
				if (_graphic.getRow() == -2){
					
					if (fullWidthLayout == null)
						fullWidthLayout = (((Integer)translatedGraphic.get("colspan")).intValue() == 2); //$NON-NLS-1$
					int index = view.get_JScribObject().get_Graphic().indexOf(graphic);
					int column = (index % (fullWidthLayout.booleanValue()?1:2));
					if (row == null)
						row = 0;
					translatedGraphic.put("row", row); //$NON-NLS-1$
					translatedGraphic.put("column", column);					 //$NON-NLS-1$
					if (fullWidthLayout)
						row++;
					else 
						row += ((fullWidthLayout.booleanValue()) ? 0 : column);
					
				} else {
					translatedGraphic.put("row", _graphic.getRow());  //$NON-NLS-1$
					translatedGraphic.put("column", _graphic.getColumn());  //$NON-NLS-1$

				}

				widgets.add(translatedGraphic);
			} catch(Throwable e) {
				e.printStackTrace();
			}
		}
		return translatedView;
	}

	/**
	 * Writes the widget JSON that createGraphic and Config(JSONObject) read back, so key names and
	 * value forms here must match that side.
	 */
	private JSONObject translateGraphic(Graphic graphic) throws UnsupportedGraphicOptionException {
		Config c = new Config(graphic);
		JSONObject translatedGraphic = new JSONObject();
		// Legacy entries are written out so a later post re-creates them.
		if (c.legacyEntries!=null){
			translatedGraphic.put("legacyConfigEntries", c.legacyEntries); //$NON-NLS-1$
		}


		if (graphic instanceof Table)
			translatedGraphic.put("type", "Table");	             //$NON-NLS-1$ //$NON-NLS-2$
		else if (graphic instanceof BarChart) {
			translatedGraphic.put("type", "Barchart"); //$NON-NLS-1$ //$NON-NLS-2$
			if (c.showLegend)
				translatedGraphic.put("legend", "true");	     //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (graphic instanceof LineChart) {
			translatedGraphic.put("type", "Linechart"); //$NON-NLS-1$ //$NON-NLS-2$
			if (c.showLegend)
				translatedGraphic.put("legend", "true");	     //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (graphic instanceof PieChart) {
			translatedGraphic.put("type", "Piechart");	 //$NON-NLS-1$ //$NON-NLS-2$
			if (c.showLegend){
				translatedGraphic.put("legend", "true");     //$NON-NLS-1$ //$NON-NLS-2$
			}
		}


		// Always written as the enum name; MS remains when no multiplier entry matched.
		translatedGraphic.put("timeFormat", c.timeFormat.toString());  //$NON-NLS-1$


		
		// The first RGB entry decides the palette kind: a simple one is written as the graphic's
		// customPalette, otherwise the conditional palette is not put on the graphic but passed to
		// each data set lacking its own palette.
		JSONArray conditionalPalette = null;
		if (c.palette!=null && c.palette.getRGBData().size()>0){
			if (c.palette.getRGBData().get(0).isSimple()){
				JSONArray customPalette = marshallCustomPalette(c.palette);
				translatedGraphic.put("customPalette", customPalette);  //$NON-NLS-1$

			} else {
				conditionalPalette = marshallConditionalPalette(c.palette);
			}
		}

		if (graphic.getTitle() != null && graphic.getTitle().length() > 0) {
			translatedGraphic.put("title", graphic.getTitle()); //$NON-NLS-1$
		}
		if (c.showTimeRanges)
			translatedGraphic.put("showtimeranges", c.showTimeRanges); //$NON-NLS-1$



		// Missing labels fall back to the same "Auto" and "None" defaults that
		// createAxisLabelEntries writes.
		translatedGraphic.put("y1AxLabel", c.yLabel!=null ? c.yLabel : "Auto"); //$NON-NLS-1$
		translatedGraphic.put("y2AxLabel", c.y1Label!=null ? c.y1Label : "Auto"); //$NON-NLS-1$
		translatedGraphic.put("xAxLabel", c.xLabel!=null ? c.xLabel : "None"); //$NON-NLS-1$
		// colspan is always written, as 2 or 1, because Config(JSONObject) requires it when the
		// widget comes back in.
		if (c.fullWidth)
			translatedGraphic.put("colspan", 2);  //$NON-NLS-1$
		else
			translatedGraphic.put("colspan", 1);  //$NON-NLS-1$

		translatedGraphic.put("fullheight", c.fullHeight);

		if (c.summary)
			translatedGraphic.put("summary", "true");  //$NON-NLS-1$ //$NON-NLS-2$
		if (c.invertRows)
			translatedGraphic.put("invertrows", true);  //$NON-NLS-1$

		JSONArray translatedDataSets = new JSONArray();
		translatedGraphic.put("datasets", translatedDataSets);  //$NON-NLS-1$
		for (int dsetIndex=0;dsetIndex< graphic.get_DataSet().size() ;dsetIndex++){
			translatedDataSets.add(translateDataSet( graphic.get_DataSet().get(dsetIndex), c, conditionalPalette));
		}

		// Filters that translate to null are dropped, and the filters key is omitted when none
		// remain.
		if (graphic.get_DataFilter().size()>0) {
			JSONArray filters = new JSONArray();

			for(int filterIndex=0; filterIndex<graphic.get_DataFilter().size();filterIndex++ ){
				JSONObject translatedFilter = translateFilter(null, graphic.get_DataFilter().get(filterIndex));
				if (translatedFilter != null) {
					filters.add(translatedFilter);
				}
			}
			if (filters.size()>0) {
				translatedGraphic.put("filters", filters); //$NON-NLS-1$
			}
		}

		return translatedGraphic;
	}


	/**
	 * path is required and its segments become the primary wildcard segments in order. With
	 * allAvailable true, scale, labelAgnosticWildcards and filters are ignored, while palette,
	 * scope, agent and yaxis apply either way. Numeric keys must be JSON integers because they are
	 * cast to Long.
	 */
	private DataSet createDataSet(JSONObject datasetJSO, Graphic graphic) {
		DataSet dSet = DataFactory.eINSTANCE.createDataSet();
		JSONArray path = (JSONArray) datasetJSO.get("path"); //$NON-NLS-1$
		for (Object o : path) {
			dSet.getPrimaryWildCardSegments().add((String)o);
		}

		StringList sPath = new StringList(path);

		if (datasetJSO.get("allAvailable")!=null && ((Boolean)datasetJSO.get("allAvailable")).booleanValue()){  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			dSet.setSearchesForAllAvailable(true);
		} else{

			if (datasetJSO.get("scale")!=null){ //$NON-NLS-1$
				dSet.setScaleFactor(((Long) datasetJSO.get("scale")).doubleValue()); //$NON-NLS-1$
			}

			if (datasetJSO.get("labelAgnosticWildcards")!=null){ //$NON-NLS-1$
				JSONArray labelAgnosticWildcards = (JSONArray) datasetJSO.get("labelAgnosticWildcards"); //$NON-NLS-1$
				for (Object o : labelAgnosticWildcards){
					dSet.getLabelAgnosticWildcards().add(Integer.valueOf(((Long)o).intValue()));
				}
			}
			JSONArray filters = (JSONArray) datasetJSO.get("filters");//$NON-NLS-1$
			if (filters!=null){
				for (Object o : filters){
					dSet.get_DataFilter().add(createFilter((JSONObject)o));
				}
			}
		}
		// A data set palette lives in a DataGraphicConfig keyed by the path and added to the
		// graphic; customPalette wins when both kinds are given.
		if (datasetJSO.get("customPalette") != null || datasetJSO.get("conditionalPalette") != null){ //$NON-NLS-1$ //$NON-NLS-2$
			DataGraphicConfig dgc = GraphicsFactory.eINSTANCE.createDataGraphicConfig();
			dgc.setDataSet(sPath);
			graphic.get_GraphicConfig().add(dgc);

			if (datasetJSO.get("customPalette") != null){ //$NON-NLS-1$
				JSONArray customPalette = (JSONArray)datasetJSO.get("customPalette");  //$NON-NLS-1$
				PaletteData pd = createCustomPalette(customPalette, sPath);
				dgc.setPalette(pd);
			} else if (datasetJSO.get("conditionalPalette") != null){ //$NON-NLS-1$
				JSONArray conditionalPalette = (JSONArray)datasetJSO.get("conditionalPalette");  //$NON-NLS-1$
				PaletteData pd = createConditionalPalette(conditionalPalette, sPath);
				dgc.setPalette(pd);
			}
		}
		if (datasetJSO.get("scope")!=null){  //$NON-NLS-1$
			dSet.setScope(((Long)datasetJSO.get("scope")).intValue());  //$NON-NLS-1$
		}
		// agent is always set, to null when the key is absent.
		dSet.setAgentID((String)datasetJSO.get("agent")); //$NON-NLS-1$
		if (datasetJSO.get("yaxis")!=null){  //$NON-NLS-1$
			dSet.setYaxis(((Long)datasetJSO.get("yaxis")).intValue());  //$NON-NLS-1$
		}
		return dSet;
	}


	/**
	 * Produces the data set JSON that createDataSet reads. c is null for a cloning data set, and
	 * inheritedConditionalPalette is the graphic's conditional palette, used only when the data
	 * set has none of its own.
	 */
	private JSONObject translateDataSet(DataSet dset, Config c, JSONArray inheritedConditionalPalette) throws UnsupportedGraphicOptionException {
		String columnHeading;
		JSONObject translatedDset = new JSONObject();
		JSONArray path = new JSONArray();

		translatedDset.put("path", path);  //$NON-NLS-1$

		// The scale is truncated toward zero and made non-negative: 2.9 becomes 2, -10.0 becomes
		// 10 and 0.5 becomes 0.
		long scaleFactor = Double.valueOf(dset.getScaleFactor()).longValue();
		translatedDset.put("scale", Math.abs(scaleFactor));  //$NON-NLS-1$

		if (!dset.isSearchesForAllAvailable()) {
			for (int pathIndex=0; pathIndex<dset.getPrimaryWildCardSegments().size();pathIndex++){
				// Numeric brace segments such as {3} become * so the path matches any instance.
				path.add(stripTemplating(dset.getPrimaryWildCardSegments().get(pathIndex)));
			}
			columnHeading =  detemineCounterLabel(dset.getPrimaryWildCardSegments());
			if (dset.getLabelAgnosticWildcards()!=null && dset.getLabelAgnosticWildcards().size() > 0){
				JSONArray labelAgnosticWildcards = new JSONArray();
				labelAgnosticWildcards.addAll(dset.getLabelAgnosticWildcards());
				translatedDset.put("labelAgnosticWildcards", labelAgnosticWildcards); //$NON-NLS-1$
			}

			// Summary graphics and template view sets put the heading under label; all others put
			// it under column_heading.
			if (c!=null && (c.summary || dset.get_Graphic().getView().getViewSet().isIsTemplate()))
				translatedDset.put("label", columnHeading);  //$NON-NLS-1$
			else
				translatedDset.put("column_heading", columnHeading);  //$NON-NLS-1$

			if (dset.get_DataFilter()!=null && dset.get_DataFilter().size()>0) {
				JSONArray filters = new JSONArray();

				for (int filterIndex=0;filterIndex<dset.get_DataFilter().size(); filterIndex++){
					JSONObject jsoFilter;
					DataFilter filter = dset.get_DataFilter().get(filterIndex);
					jsoFilter = translateFilter(columnHeading, filter);
					if (jsoFilter != null) {
						filters.add(jsoFilter);
					}
				}
				if (filters.size()>0) {
					translatedDset.put("filters", filters); //$NON-NLS-1$
				}
			}
		} else {
			// An all-available data set is sent with a single * path segment.
			path.add("*"); //$NON-NLS-1$
			translatedDset.put("allAvailable", true); //$NON-NLS-1$
		}
		// The palette lookup uses the raw segments, not the stripped path written to the JSON.
		PaletteData dsPD = dset.get_Graphic().getDataSetPaletteData(dset.getPrimaryWildCardSegments());
		if (dsPD != null && dsPD.getRGBData().size() > 0) {
			if (dsPD.getRGBData().get(0).isSimple()){
				JSONArray customPalette = marshallCustomPalette(dsPD);
				translatedDset.put("customPalette", customPalette);  //$NON-NLS-1$

			} else {
				JSONArray conditionalPalette = marshallConditionalPalette(dsPD);
				translatedDset.put("conditionalPalette", conditionalPalette);  //$NON-NLS-1$
			}

		} else if (inheritedConditionalPalette != null){
			translatedDset.put("conditionalPalette", inheritedConditionalPalette); //$NON-NLS-1$
		}

		translatedDset.put("agent", dset.getAgentID());  //$NON-NLS-1$
		// yaxis is written only for line and bar charts, and mode series only for line charts.
		if (dset.get_Graphic() instanceof LineChart || dset.get_Graphic() instanceof BarChart)
			translatedDset.put("yaxis", dset.getYaxis());  //$NON-NLS-1$
		if (dset.get_Graphic() instanceof LineChart)
			translatedDset.put("mode", "series"); //$NON-NLS-1$ //$NON-NLS-2$
		// A scope of 0 is omitted.
		if (dset.getScope()!=0){
			translatedDset.put("scope", dset.getScope());  //$NON-NLS-1$
		}
		return translatedDset;
	}

	/**
	 * Each condition needs a color and an operation; an operation missing from compareStrings has
	 * index -1 and falls to comparator 0, as "is" does. dblValue takes precedence over strValue,
	 * and a condition with neither adds nothing.
	 */
	private PaletteData createConditionalPalette(JSONArray conditionalJSO, StringList datasetPath) {
		PaletteData pd= new PaletteData();
		if (pd!=null)
			pd.setPath(datasetPath);

		for (Object o : conditionalJSO) {
			JSONObject condition = (JSONObject)o;
			short[] colors = createColorShorts((JSONObject)condition.get("color")); //$NON-NLS-1$
			short comparator=0;
			// maps the index in compareStrings to the PaletteData comparator code
			switch (compareStrings.indexOf((String)condition.get("operation"))) { //$NON-NLS-1$
			// Worked mapping: "is not" becomes 5, ">" 3, ">=" 4, "<" 1 and "<=" 2.
			case 1:
				comparator = 5;
				break;
			case 2:
				comparator = 3;
				break;
			case 3:
				comparator = 4;
				break;
			case 4:
				comparator = 1;
				break;
			case 5:
				comparator = 2;
				break;
			default:
				comparator = 0;
				break;
			}
			if (condition.get("dblValue")!=null){ //$NON-NLS-1$
				// A string value is parsed as a double; any other value must be a JSON integer.
				double value = (condition.get("dblValue") instanceof String) ? Double.valueOf((String)condition.get("dblValue")) : ((Long)condition.get("dblValue")).longValue(); //$NON-NLS-1$ //$NON-NLS-2$
				pd.addQualified(colors[0], colors[1], colors[2], value, comparator);
			} else if (condition.get("strValue")!=null) { //$NON-NLS-1$
				pd.addQualified(colors[0], colors[1], colors[2], (String)condition.get("strValue"), comparator); //$NON-NLS-1$
			}
		}
		return pd;
	}

	/**
	 * Writes every RGB entry, in palette order, as a condition holding its color, a qualifier and
	 * the comparator's string. The string qualifier is used unless it is null or the literal text
	 * null, in which case the numeric qualifier is written instead.
	 */
	private JSONArray marshallConditionalPalette(PaletteData dsPD) {
		JSONArray conditionalPalette = new JSONArray();

		for(Object o : dsPD.getRGBData()) {
			PaletteData.RGBData rgbD = (PaletteData.RGBData)o;
			JSONObject condition = new JSONObject();
			JSONObject color = new JSONObject();
			color.put("r",rgbD.red); //$NON-NLS-1$ 
			color.put("g",rgbD.green); //$NON-NLS-1$ 
			color.put("b",rgbD.blue); //$NON-NLS-1$ 
			condition.put("color", color); //$NON-NLS-1$
			if (rgbD.getStrQualifier()!=null && rgbD.getStrQualifier().compareTo("null")!=0) { //$NON-NLS-1$
				condition.put("strValue", rgbD.getStrQualifier()); //$NON-NLS-1$
			} else {
				condition.put("dblValue", rgbD.getNumQual()); //$NON-NLS-1$
			}
			switch (rgbD.getComparator()){
			default:
				condition.put("operation", PaletteData.getComparatorString(rgbD.getComparator()));  //$NON-NLS-1$
				conditionalPalette.add(condition);
			}
		}
		return conditionalPalette;
	}

	/**
	 * Accepts flat r, g and b keys or, when r is absent, the same keys nested under value, the
	 * form marshallCustomPalette writes. Each must be a JSON integer and is narrowed to short.
	 */
	private short[] createColorShorts(JSONObject colorJSO) {
		short[] ss = new short[3];
		if (colorJSO.get("r") != null){ //$NON-NLS-1$
			return new short[]{((Long)colorJSO.get("r")).shortValue(), ((Long)colorJSO.get("g")).shortValue(), ((Long)colorJSO.get("b")).shortValue()}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} else {
			return new short[]{((Long)((JSONObject)colorJSO.get("value")).get("r")).shortValue(), ((Long)((JSONObject)colorJSO.get("value")).get("g")).shortValue(), ((Long)((JSONObject)colorJSO.get("value")).get("b")).shortValue()};  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		}
	}

	/**
	 * Adds one simple color per array element, in order; the path is set only when a data set path
	 * is given.
	 */
	private PaletteData createCustomPalette(JSONArray customPalette, StringList datasetPath) {
		PaletteData pD = new PaletteData();
		if(datasetPath!=null)
			pD.setPath(datasetPath);
		for (Object color : customPalette){
			JSONObject colorJSO = (JSONObject)color;
			short[] colors = createColorShorts(colorJSO);
			pD.addSimple(colors[0], colors[1], colors[2]);
		}
		return pD;
	}

	/**
	 * Nests each color under value with a blank ColorName, which createColorShorts reads back
	 * through its nested branch.
	 */
	@SuppressWarnings("unchecked")
	private JSONArray marshallCustomPalette(PaletteData dsPD) {
		JSONArray customPalette = new JSONArray();
		ArrayList<PaletteData.RGBData> rgbData = dsPD.getRGBData();
		for(PaletteData.RGBData rgbdat : rgbData) {
			JSONObject color;
			color = new JSONObject() ;
			JSONObject rgb = new JSONObject() ;
			rgb.put("r", rgbdat.red);  //$NON-NLS-1$
			rgb.put("g", rgbdat.green);  //$NON-NLS-1$
			rgb.put("b", rgbdat.blue);  //$NON-NLS-1$
			color.put("value", rgb);  //$NON-NLS-1$
			color.put("ColorName", " ");  //$NON-NLS-1$ //$NON-NLS-2$
			customPalette.add(color);
		}
		return customPalette;
	}


	/**
	 * Selects the filter kind from type: highest, lowest, label or range; any other type returns
	 * null.
	 */
	private DataFilter createFilter(JSONObject filterJSO) {
		DataFilter filter = null;
		if (((String)filterJSO.get("type")).compareTo("highest")==0){ //$NON-NLS-1$ //$NON-NLS-2$
			filter = createHighestFilter(filterJSO);
		} else if (((String)filterJSO.get("type")).compareTo("lowest")==0){ //$NON-NLS-1$ //$NON-NLS-2$
			filter = createLowestFilter(filterJSO);
		} else if (((String)filterJSO.get("type")).compareTo("label")==0){ //$NON-NLS-1$ //$NON-NLS-2$
			filter = createLabelFilter(filterJSO);
		} else if (((String)filterJSO.get("type")).compareTo("range")==0){ //$NON-NLS-1$ //$NON-NLS-2$
			filter = createRangeFilter(filterJSO);
		}
		return filter;
	}

	/**
	 * value must be a JSON integer. below sets the maximum, above the minimum and equal the exact
	 * value; an unrecognized mode sets no bound.
	 */
	private DataFilter createRangeFilter(JSONObject filterJSO) {
		YRangeFilter rF = DataFactory.eINSTANCE.createYRangeFilter();
		String mode = (String)filterJSO.get("mode"); //$NON-NLS-1$
		Long value = (Long)filterJSO.get("value");  //$NON-NLS-1$
		if (mode.compareTo("below")==0){ //$NON-NLS-1$
			rF.setYMax(value.doubleValue());
		} else if (mode.compareTo("above")==0) { //$NON-NLS-1$
			rF.setYMin(value.doubleValue());
		} else if (mode.compareTo("equal")==0) { //$NON-NLS-1$
			rF.setYEqual(value.doubleValue());
		}
		return rF;
	}

	/**
	 * An unrecognized mode string leaves the filter's mode as created.
	 */
	private DataFilter createLabelFilter(JSONObject filterJSO) {
		LabelFilter lF = DataFactory.eINSTANCE.createLabelFilter();
		String mode = (String)filterJSO.get("mode"); //$NON-NLS-1$
		// modes: 0 = exclude, 1 = include, 2 = regex
		if (mode.compareTo("include")==0){ //$NON-NLS-1$
			lF.setExcludeIncludeMode(1);
		} else if (mode.compareTo("exclude")==0) { //$NON-NLS-1$
			lF.setExcludeIncludeMode(0);
		} else if (mode.compareTo("regex")==0) { //$NON-NLS-1$
			lF.setExcludeIncludeMode(2);
		}
		// values is required and each element must be a string.
		JSONArray filterVals = (JSONArray)filterJSO.get("values"); //$NON-NLS-1$
		for (Object val : filterVals) {
			lF.getFilterValues().add((String)val);
		}

		return lF;
	}


	/**
	 * value is the number of entries to keep, required as a JSON integer.
	 */
	private DataFilter createLowestFilter(JSONObject filterJSO) {
		LowestOnlyFilter lOF = DataFactory.eINSTANCE.createLowestOnlyFilter();
		lOF.setNumberToDisplay(((Long)filterJSO.get("value")).intValue()); //$NON-NLS-1$
		return lOF;
	}

	/**
	 * Same contract as createLowestFilter: value is the number to keep, as a JSON integer.
	 */
	private DataFilter createHighestFilter(JSONObject filterJSO) {
		HighestOnlyFilter hOF = DataFactory.eINSTANCE.createHighestOnlyFilter();
		hOF.setNumberToDisplay(((Long)filterJSO.get("value")).intValue()); //$NON-NLS-1$
		return hOF;
	}

	/**
	 * Dispatches on the filter's class; a filter of any other class yields null, which the callers
	 * drop.
	 */
	private JSONObject translateFilter(String columnHeading, DataFilter filter) throws UnsupportedGraphicOptionException {
		JSONObject jsoFilter= new JSONObject();
		if (filter instanceof HighestOnlyFilter) {
			return translateHighestFilter(columnHeading, filter, jsoFilter);
		} else if (filter instanceof LowestOnlyFilter){
			return translateLowestFilter(columnHeading, filter, jsoFilter);
		} else if (filter instanceof LabelFilter) {
			return translateLabelFilter(filter, jsoFilter);
		} else if (filter instanceof YRangeFilter) {
			return translateRangeFilter(columnHeading, filter, jsoFilter);
		}
		return null;
	}

	/**
	 * A bound equal to negative infinity counts as unset. Bounds are checked max, then min, then
	 * equal, and only the first one set is written, so a filter with none set has a type but no
	 * mode or value.
	 */
	private JSONObject translateRangeFilter(String columnHeading,
			DataFilter filter, JSONObject jsoFilter) {
		jsoFilter.put("column_heading",columnHeading);  //$NON-NLS-1$
		YRangeFilter rf = (YRangeFilter)filter;
		jsoFilter.put("type", "range");  //$NON-NLS-1$ //$NON-NLS-2$
		if(rf.getYMax() != Double.NEGATIVE_INFINITY) {
			jsoFilter.put("mode", "below"); //$NON-NLS-1$ //$NON-NLS-2$
			jsoFilter.put("value", rf.getYMax());  //$NON-NLS-1$
		} else if (rf.getYMin() != Double.NEGATIVE_INFINITY) {
			jsoFilter.put("mode", "above");  //$NON-NLS-1$ //$NON-NLS-2$
			jsoFilter.put("value", rf.getYMin());  //$NON-NLS-1$
		} else if (rf.getYEqual() != Double.NEGATIVE_INFINITY) {
			jsoFilter.put("mode", "equal");  //$NON-NLS-1$ //$NON-NLS-2$
			jsoFilter.put("value", rf.getYEqual());  //$NON-NLS-1$
		}
		return jsoFilter;
	}

	/**
	 * Label filters carry no column heading; the mode codes follow those createLabelFilter sets,
	 * and any other code writes no mode.
	 */
	private JSONObject translateLabelFilter(DataFilter filter,
			JSONObject jsoFilter) {
		LabelFilter lf = (LabelFilter)filter;
		jsoFilter.put("type", "label");  //$NON-NLS-1$ //$NON-NLS-2$
		switch (lf.getExcludeIncludeMode()){
		case 0:
			jsoFilter.put("mode", "exclude");  //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case 1:
			jsoFilter.put("mode", "include");  //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case 2:
			jsoFilter.put("mode", "regex");  //$NON-NLS-1$ //$NON-NLS-2$
			break;
		}
		JSONArray filterValues = new JSONArray();
		jsoFilter.put("values", filterValues);  //$NON-NLS-1$
		jsoFilter.put("name", lf.getName()); //$NON-NLS-1$
		filterValues.addAll(lf.getFilterValues());
		return jsoFilter;
	}

	/**
	 * Mirrors createLowestFilter and adds the column heading and filter name.
	 */
	private JSONObject translateLowestFilter(String columnHeading,
			DataFilter filter, JSONObject jsoFilter) {
		jsoFilter.put("column_heading",columnHeading); //$NON-NLS-1$
		jsoFilter.put("type", "lowest"); //$NON-NLS-1$ //$NON-NLS-2$
		jsoFilter.put("name", filter.getName()); //$NON-NLS-1$
		jsoFilter.put("value", ((LowestOnlyFilter)filter).getNumberToDisplay()); //$NON-NLS-1$
		return jsoFilter;
	}

	/**
	 * Mirrors createHighestFilter and adds the column heading and filter name.
	 */
	private JSONObject translateHighestFilter(String columnHeading,
			DataFilter filter, JSONObject jsoFilter) {
		jsoFilter.put("column_heading",columnHeading); //$NON-NLS-1$
		jsoFilter.put("type", "highest"); //$NON-NLS-1$ //$NON-NLS-2$
		jsoFilter.put("name", filter.getName()); //$NON-NLS-1$
		jsoFilter.put("value", ((HighestOnlyFilter)filter).getNumberToDisplay()); //$NON-NLS-1$
		return jsoFilter;
	}

	/**
	 * A segment such as {12} or {-3} parses as an integer and becomes *; {abc} or {} fails the
	 * parse and is returned unchanged.
	 */
	private static String stripTemplating(String level){
		//Strip out templating integer values.
		if (level.startsWith("{") && level.endsWith("}")){ //$NON-NLS-1$ //$NON-NLS-2$
			//HTTP counter and tag data can have a "{x}" in the path thats a templating integer value.
			//Need to strip these out of path (and replace with '*' for matching sake)
			try {
				Integer.valueOf(level.substring(1,level.length()-1));
				level="*"; //$NON-NLS-1$
			} catch(NumberFormatException nfe){
				//do nothing.  is not actually a templating level of path.
			}
		}
		return level;
	}
    
    @SuppressWarnings("unused")
	public static String detemineCounterLabel(EList<String> modelPath) {
    	StringList path = new StringList();
    	for(String level:modelPath) {
    		path.add(stripTemplating(level));
    	}
    	String counterDName = null;
    	if(path.size() > 4 && "Percentile Data".equals(path.get(3))) { //$NON-NLS-1$
    		// the path contains the percentile value and the comparison name, so the counter name is built from them
    		counterDName = ReqPlugin.getDefault().getResourceString(modelPath.get(modelPath.size() - 1) + "_PERCENTILE") + " " + modelPath.get(modelPath.size() - 3); //$NON-NLS-1$ //$NON-NLS-2$
    		path.remove(path.size() - 1); // also drop the percentile level
    	} else {
    		// For [Pages, *, Response Time] the counter name is Response Time, * is skipped and
    		// Pages becomes the focus, provided it is not among the bad labels.
    		counterDName = path.remove(path.size() - 1);
    	}
        // A single-segment path stops here with the counter name as the label.
        if(path.size() == 0 ) return counterDName;
        String focusString = path.remove(path.size() - 1);
        ResultsList badValues = new StringList(ResultsUtilities.badCounterLabels);
        String counterLabel = null;
        while (counterLabel == null && focusString != null ){
            // Stripping has already turned numeric braces into *, so the brace test here catches
            // only non-numeric ones.
            if (focusString.compareTo("*")!=0 && !badValues.contains(focusString) && !focusString.startsWith("{")){ //$NON-NLS-1$ //$NON-NLS-2$
                String str = StringTranslationManager.getInstance().translate(focusString);
                String descstr = StringTranslationManager.getInstance().translate(counterDName);
                // State and timeout focuses use the report title format with the focus alone,
                // leaving out the counter name.
                if (str.equals(ResultsPlugin.getResourceString("STATE")) || str.equals(ResultsPlugin.getResourceString("TIMEOUT"))) { //$NON-NLS-1$ //$NON-NLS-2$
                     counterLabel = ResultsPlugin.getResourceString("DisplayPageElementData.REPORT_TITLE", str); //$NON-NLS-1$
                } else {
                     counterLabel = ResultsPlugin.getResourceString("DataSetImpl.COUNTER_LABEL", str, descstr ); //$NON-NLS-1$
                }
            }
            focusString = path.size()> 0 ? path.remove(path.size() - 1) : null;
        }
        if (counterLabel == null){
            counterLabel = counterDName;
        }
        return counterLabel;
  }

	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}
}
