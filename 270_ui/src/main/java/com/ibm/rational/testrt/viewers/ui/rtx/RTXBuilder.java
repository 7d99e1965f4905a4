/*
 * Turns the viewer's data, chart configuration and curve definitions into a JScrib document and
 * shows it in the SWT viewer. rebuild picks one of four builders from the graphic type string.
 * Each builder creates a DDocument holding one DGraphic, sets graphic and axis properties, then
 * adds curves whose points carry coordinates bound to those axes. When an axis is auto-scaled, its
 * coordinates are scanned with MinMax to derive step sizes. When data is empty, a data set is
 * missing or there are too many values, a small message document with an icon, and sometimes a
 * link, is shown instead of the chart.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.jscrib.chart.internal.MinMax;
import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DCellText;
import com.ibm.rational.jscrib.core.DCoord;
import com.ibm.rational.jscrib.core.DCurve;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DItemContainer;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DPoint;
import com.ibm.rational.jscrib.core.DRow;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DTable;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.IDCoord;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.drivers.ui.SWTViewer;
import com.ibm.rational.testrt.viewers.rtx.config.AbstractCurveDefinition;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionCandleStick;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionEnvelope;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionX;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionXY;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionXYZ;
import com.ibm.rational.testrt.viewers.rtx.config.CurvesDefinition;
import com.ibm.rational.testrt.viewers.rtx.config.RTXAxisConfig;
import com.ibm.rational.testrt.viewers.rtx.config.RTXConfig;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;
import com.ibm.rational.testrt.viewers.rtx.config.XYSurfaceConfig;
import com.ibm.rational.testrt.viewers.ui.utils.JScribBuilder;

import org.eclipse.swt.SWT;

/**
 * Holds no chart state between calls; every rebuild makes a fresh document from what the RTXViewer
 * currently returns.
 */
public class RTXBuilder
{
	/*---------------------------------------------------------------------------*/

	private RTXViewer rtx_viewer;
	/**
	 * Display target; every build path ends in setContent on this viewer, either with the chart or
	 * with a message document.
	 */
	private SWTViewer swt_viewer;

	/*---------------------------------------------------------------------------*/

	public RTXBuilder( RTXViewer v, SWTViewer w )
	{
		this.rtx_viewer = v;
		this.swt_viewer = w;
	}

	/*---------------------------------------------------------------------------*/

	private void buildNoDataAvailable()
	{
		// The message is shown as link text whose id is the bare "curveDef:" prefix, the same form
		// buildError uses with a definition name appended.
		buildMessage(SWT.ICON_WARNING, "No data available to build chart", "curveDef:", null);
	}

	/*---------------------------------------------------------------------------*/

	private String getIconName( int swt_icon )
	{
		// Maps an SWT icon constant to its constant name, which is used as the DImage key; any
		// other value throws an Error rather than showing no icon.
		String icon;
		switch (swt_icon) {
			case SWT.ICON_ERROR:
				icon = "SWT.ICON_ERROR";
				break;
			case SWT.ICON_INFORMATION:
				icon = "SWT.ICON_INFORMATION";
				break;
			case SWT.ICON_QUESTION:
				icon = "SWT.ICON_QUESTION";
				break;
			case SWT.ICON_WARNING:
				icon = "SWT.ICON_WARNING";
				break;
			default:
				throw new Error("unhandled swt_icon: "+swt_icon);
		}
		return icon;
	}

	/*---------------------------------------------------------------------------*/

	private void buildMessage( int swt_icon, String text )
	{
		// Lays out a single table row with the icon in one cell and the plain text in a DCellText
		// beside it, replacing whatever the viewer showed.
		DDocument d = new DDocument();
			DTable t = new DTable(0);
			t.setColumnWidth(new float[] { 0, });
			d.addChild(t);
				DRow r = new DRow();
				t.addChild(r);
					DCell c = new DCell();
					r.addChild(c);
						String icon = getIconName(swt_icon);
						DImage img = new DImage(icon);
						c.addChild(img);
					DCellText ct = new DCellText(text);
					r.addChild(ct);

		swt_viewer.setContent(d);
	}

	/*---------------------------------------------------------------------------*/

	private void buildError( AbstractCurveDefinition def,  String msg )
	{
		// The link id is "curveDef:" followed by the definition's name, so the link shown points
		// at the failing curve definition.
		String name = CurvesDefinition.GetName(def);
		String id = "curveDef:"+name;
		buildMessage(SWT.ICON_ERROR, name, id, msg);
	}

	/*---------------------------------------------------------------------------*/

	private void buildMessage( int swt_icon, String link_text, String link_id, String text )
	{
		// Same one-row layout as the two-argument form, but the second cell holds a styled link
		// followed by optional detail text.
		DDocument d = new DDocument();
			DTable t = new DTable(0);
			t.setColumnWidth(new float[] { 0, });
			d.addChild(t);
				DRow r = new DRow();
				t.addChild(r);
					DCell c = new DCell();
					r.addChild(c);
						String icon = getIconName(swt_icon);
						DImage img = new DImage(icon);
						c.addChild(img);
					c = new DCell();
					r.addChild(c);
						DLink link = new DLink(link_id);
						link.addChild(new DText(link_text));
						link.setStyle(RTXPrefs.styleLink());
						c.addChild(link);
						// With null text only the link appears; otherwise the detail is appended
						// after ": ".
						if (text != null)
							c.addChild(new DText(": "+text));

		swt_viewer.setContent(d);
	}

	/*---------------------------------------------------------------------------*/

	final static private int F_Y_AXIS  = 1<<0;
	/**
	 * Bit flags that getYAxis ORs together; buildXYChart tests them to decide whether the primary
	 * axis exists and whether a y2 axis is needed.
	 */
	final static private int F_Y2_AXIS = 1<<1;

	/*---------------------------------------------------------------------------*/

	void rebuild()
	{
		RTXData data = rtx_viewer.getData();
		// getMinCount is read only when data is present; a zero count, a null data object or no
		// enabled data set all lead to the no-data message.
		int cnt = data == null ? 0 : data.getMinCount();
		if (data == null || data.enabledSize() == 0 || cnt == 0) {
			buildNoDataAvailable();
			return;
		}

		String gt = rtx_viewer.getGraphicType();
		// Types ending in "@RTX" are not passed to the graphic as-is; the builders replace them
		// with a JScrib type (hbars2 becomes T_HBARS, curve becomes T_XY). Any type not listed
		// throws an Error.
		if ("T_HISTOGRAM.DGraphic.core.jscrib".equals(gt) 
			|| "T_PIE3D.DGraphic.core.jscrib".equals(gt)
			|| "T_HISTORS.DGraphic.core.jscrib".equals(gt)
			|| "T_SECTORS.DGraphic.core.jscrib".equals(gt)
			|| "T_TORUS3D.DGraphic.core.jscrib".equals(gt)
			|| "T_HISTOGRAM_IM.DGraphic.core.jscrib".equals(gt)
			|| "T_HBARS.DGraphic.core.jscrib".equals(gt) 
			|| "T_STACKBARS.DGraphic.core.jscrib".equals(gt)
			|| "hbars2@RTX".equals(gt)) {
			buildSimpleChart(gt, data);
		} else if ("T_XY.DGraphic.core.jscrib".equals(gt) || "curve@RTX".equals(gt)) {
			buildXYChart(gt, data, rtx_viewer.getCurveDefinition());
		} else if ("T_XYZ.DGraphic.core.jscrib".equals(gt) || "T_WIREFRAME.DGraphic.core.jscrib".equals(gt)) {
			buildXYZChart(gt, data, rtx_viewer.getCurveDefinition());
		} else if ("T_XY_SURFACE.DGraphic.core.jscrib".equals(gt)) {
			buildXYSurface(data);
		} else {
			throw new Error("unhandled graphic type:"+gt);
		}
	}

	/*---------------------------------------------------------------------------*/

	private void buildSimpleChart( String gt, RTXData d )
	{
		DDocument doc = new DDocument();
		{
			DGraphic gph = new DGraphic();
			doc.addChild(gph);

			RTXConfig cfg = rtx_viewer.getConfig();

			configureGraphic(gt, gph, cfg);

			DAxis axis = new DAxis("v");
			gph.addChild(axis);

			IDItem last = axis;

			// Limit on the total number of drawn values across all data sets, not per data set,
			// because the counter below is never reset between curves.
			int max_points = 64;
			
			DAxis axis2 = null;
			if ("hbars2@RTX".equals(gt)) {
				// hbars2 is drawn as ordinary horizontal bars with a second value axis, so the raw
				// type set by configureGraphic is overwritten here.
				gph.setGraphicType("T_HBARS.DGraphic.core.jscrib");
				axis2 = new DAxis("v2");
				// Places v2 right after v; later curves are inserted after the last placed item,
				// so axes always precede curves.
				gph.insertChild(axis2, axis);
				last = axis2;
				// Values are spread over two axes, so twice as many are allowed: 128 instead of
				// 64.
				max_points *= 2;
			}

			configureAxis(axis, RTXPrefs.styleAxisY(), cfg.getYAxis(), cfg);
			if (axis2 != null) {
				configureAxis(axis2, RTXPrefs.styleAxisY2(), cfg.getY2Axis(), cfg);
			}

			{
				int ic = 0;
				int id = 0;
				for (RTXDataSet V : d) {
					if (! V.isEnabled())
						continue;

					DCurve crv = new DCurve();
					crv.setStyle(RTXPrefs.styleCurve(V.getStyleIndex()));
					crv.setName(V.getName());

					DAxis ax = axis;
					// Enabled data sets alternate between axes starting with v2: for sets A, B, C,
					// A and C go on v2 and B on v. ic counts only enabled sets, so disabled ones
					// do not shift the pattern.
					if (axis2 != null && (ic % 2) == 0) {
						ax = axis2;
					}

					IDItem lpt = null;
					for (int f = 0; f < V.getCount(); f += 1) {
						float value = V.getValue(f);
						// NaN values make no point and do not count toward max_points.
						if (Float.isNaN(value)) {
							continue;
						}
						DPoint pt = new DPoint();
						crv.insertChild(pt, lpt); lpt = pt;
							DCoord coord = new DCoord(ax, value);
							pt.addChild(coord);
						++id;
						// The 65th value (or 129th for hbars2) abandons the whole chart and shows
						// a warning instead of a truncated chart.
						if (id > max_points) {
							buildMessage(SWT.ICON_WARNING, MSG.BLD_tooManyValues);
							return;
						}
					} // end for

					// Curves are chained after the axes in data-set order, which keeps the legend
					// in the same order as the data.
					gph.insertChild(crv, last); last = crv;
					++ic;
				} // end for
			}

			// Only auto-scaled axes get a MinMax; updateMinMax ignores coordinates of axes passed
			// as null, so fixed axes keep the steps configureAxis stored.
			MinMax mm_y = null;
			MinMax mm_y2 = null;
			if (cfg.getYAxis().isAutoScale()) {
				mm_y = new MinMax(axis);
			}
			if (axis2 != null && cfg.getY2Axis().isAutoScale()) {
				mm_y2 = new MinMax(axis2);
			}
			if (mm_y != null || mm_y2 != null) {
				updateMinMax(gph, null, mm_y, mm_y2);
				if (mm_y != null)
					autoScale(axis, mm_y);
				if (mm_y2 != null)
					autoScale(axis2, mm_y2);
			}

			
		}

		// The vertical scroll offset is read before the content is replaced and restored after, so
		// a rebuild does not jump back to the top.
		int y = swt_viewer.getContentsY();

		swt_viewer.setContent(doc);

		swt_viewer.setContentsPos(0, y);
	}

	/*---------------------------------------------------------------------------*/

	private void updateMinMax( DItemContainer c,  MinMax mm_x, MinMax mm_y, MinMax mm_y2 )
	{
		// Walks the item tree depth-first, recursing into every container. A coordinate is matched
		// to a MinMax by axis identity and tested in x, y, y2 order. buildXYZChart passes its z
		// MinMax in the y2 slot.
		IDItem item = c.getFirstChild();
		while (item != null) {
			if (item instanceof DItemContainer) {
				updateMinMax((DItemContainer) item, mm_x, mm_y, mm_y2);
			} else if (item instanceof IDCoord) {
				IDCoord coord = (IDCoord) item;
				if (mm_x != null && coord.getAxis() == mm_x.getAxis()) {
					mm_x.update(coord);
				} else if (mm_y != null && coord.getAxis() == mm_y.getAxis()) {
					mm_y.update(coord);
				} else if (mm_y2 != null && coord.getAxis() == mm_y2.getAxis()) {
					mm_y2.update(coord);
				}
			}
			item = item.getNext();
		}
	}

	/*---------------------------------------------------------------------------*/

	private void autoScale( DAxis axis, MinMax mm )
	{
		// Without the null-range check, a zero delta would never leave the loop that multiplies it
		// by ten.
		if (!mm.isValid() || mm.isNullRange())
			return;

		// Picks a round step near a tenth of the range. Example: min 0, max 37 gives delta 37,
		// scaled to 3.7 with mul 10; mul becomes 1; 3.7 rounds to 5; step line and unit are 5 and
		// dot is 2.5.
		float max = ((Double) mm.getVMax()).floatValue();
		float min = ((Double) mm.getVMin()).floatValue();
		float delta = max - min;
		// When max is below min the step is computed on the absolute range and negated at the end.
		int sign = delta > 0 ? +1 : -1;
		if (delta < 0)
			delta = -delta;

		float mul = 1f;
		if (delta > 10) {
		    while (delta > 10) {
				mul = mul * 10f;
				delta /= 10f;
		    }
		} else if (delta < 1) {
			while (delta < 1) {
				mul = mul / 10f;
				delta *= 10f;
			}
		}

		/*
		 * delta in [1 .. 10]
		 */

		mul = mul / 10f;

		/*
		 * delta in [1 .. 10], mul divided by ten
		 */

		if (delta < 1.5f) {
			// Thresholds snap the mantissa to 1, 2, 2.5, 5 or 10. Example: a range of 0.3 becomes
			// 3 with mul 0.1, then mul 0.01, giving a step of 0.05.
			delta = 1f;
		} else if (delta < 2.25f) {
			delta = 2f;
		} else if (delta < 2.75f) {
			delta = 2.5f;
		} else if (delta < 7.5f) {
			delta = 5f;
		} else {
			delta = 10f;
		}

		delta = delta * mul;

		if (sign < 0)
			delta = -delta;

		// Written only for auto-scaled axes, since configureAxis skips steps in that case; dots
		// fall at half the line step.
		axis.getProperties().store("P_STEP_LINE.DAxis.core.jscrib", delta);
		axis.getProperties().store("P_STEP_UNIT.DAxis.core.jscrib", delta);
		axis.getProperties().store("P_STEP_DOT.DAxis.core.jscrib",  delta / 2f);
	}

	/*---------------------------------------------------------------------------*/

	private void configureGraphic( String gt,  DGraphic gph, RTXConfig cfg )
	{
		// The raw type is stored first; callers that use an "@RTX" pseudo type overwrite it
		// afterwards.
		gph.setGraphicType(gt);
		gph.setStyle(RTXPrefs.styleGraph());
		gph.setTitle(cfg.graphicTitle());
		gph.getProperties().store("P_SHOW_TITLED.DGraphic.core.jscrib", cfg.isShowTitle());
		gph.getProperties().store("P_SHOW_LEGEND.DGraphic.core.jscrib", cfg.isShowLegend());
		gph.getProperties().store("P_ANTIALIAS.DGraphic.core.jscrib", cfg.isAntialias());
		gph.getProperties().store("P_3D.DGraphic.core.jscrib", cfg.is3D());
		gph.getProperties().store("P_THIN_BAR.DGraphic.core.jscrib", cfg.isThinBar());
		gph.getProperties().store("P_XYZ_PHI.DGraphic.core.jscrib", cfg.getPhi());
		gph.getProperties().store("P_XYZ_THETA.DGraphic.core.jscrib", cfg.getTheta());

		// Called last so the viewer can size the graphic after all its properties are known.
		rtx_viewer.constraintGraphSize(gph);
	}

	/*---------------------------------------------------------------------------*/

	private void configureAxis( DAxis axis,  DStyle sty, RTXAxisConfig acf, RTXConfig cfg )
	{
		// Min/max hints are stored whether or not the axis is auto-scaled. Step properties are
		// stored only for a fixed scale, and only for the parts enabled to show; auto-scaled steps
		// come later from autoScale.
		axis.setStyle(sty);
		axis.setUnit(acf.getUnit());
		
		// title
		if (acf.isShowTitle()) {
			axis.setTitle(acf.getTitle());
		}

		// hints
		if (acf.haveMinHint())
			axis.getProperties().store("P_MIN_HINT.DAxis.core.jscrib", acf.getMinHint());
		if (acf.haveMaxHint())
			axis.getProperties().store("P_MAX_HINT.DAxis.core.jscrib", acf.getMaxHint());

		// steps
		if (! acf.isAutoScale()) {
			if (acf.isShowLine()) {
				axis.getProperties().store("P_STEP_LINE.DAxis.core.jscrib", acf.getStepLine());
			}
			if (acf.isShowUnit()) {
				axis.getProperties().store("P_STEP_UNIT.DAxis.core.jscrib", acf.getStepUnit());
			}
			if (acf.isShowDot()) {
				axis.getProperties().store("P_STEP_DOT.DAxis.core.jscrib",  acf.getStepDot());
			}
		}
	}

	/*---------------------------------------------------------------------------*/

	private int getYAxis( CurvesDefinition defs,  boolean is_curves )
	{
		// Returns which y axes the enabled definitions use in the current mode. Curve mode counts
		// CurveDefinitionX and envelope definitions; XY mode counts only CurveDefinitionXY.
		// Example: in curve mode, one X definition on the Y axis plus one envelope on the other
		// axis gives F_Y_AXIS | F_Y2_AXIS, which is 3.
		int axis = 0;
		for (AbstractCurveDefinition D : defs) {
			if (! D.isEnabled() )
				continue;
			// The XY test must come before the X test, because buildCurve also handles XY
			// definitions as CurveDefinitionX.
			if (D instanceof CurveDefinitionXY) {
				if (is_curves)
					continue;
				if (((CurveDefinitionXY) D).isAlongYAxis()) {
					axis |= F_Y_AXIS;
				} else {
					axis |= F_Y2_AXIS;
				}
			} else if (D instanceof CurveDefinitionX) {
				if (! is_curves)
					continue;
				if (((CurveDefinitionX) D).isAlongYAxis()) {
					axis |= F_Y_AXIS;
				} else {
					axis |= F_Y2_AXIS;
				}
			} else if (D instanceof CurveDefinitionEnvelope) {
				if (! is_curves)
					continue;
				if (((CurveDefinitionEnvelope) D).isAlongYAxis()) {
					axis |= F_Y_AXIS;
				} else {
					axis |= F_Y2_AXIS;
				}
			} else if ((Object) D instanceof CurveDefinitionXYZ) {
				continue;
			} else {
				// Any other definition class is reported as an Error instead of being silently
				// ignored.
				throw new Error(
					"unhandled curve def: "+D.getClass().getName()
				);
			}
			// Once both flags are set no further definition can change the result, so the scan
			// stops.
			if (axis == (F_Y_AXIS | F_Y2_AXIS))
				break;
		} // end for
		return axis;
	}

	/*---------------------------------------------------------------------------*/

	private void buildXYChart( String gt, RTXData d, CurvesDefinition defs )
	{
		// In curve mode the x value of each point is its index; in XY mode x comes from a separate
		// data set named by each definition.
		boolean is_curves = "curve@RTX".equals(gt);

		int y_axis_def = getYAxis(defs, is_curves);
		// A chart without a primary y axis is refused with a configuration error; the y2 axis
		// alone is not enough.
		if ((y_axis_def & F_Y_AXIS) == 0) {
			String id = "curveDef:";
			buildMessage(SWT.ICON_ERROR, MSG.BLD_configError, id, MSG.BLD_noYAxis);
			return;
		}

		DDocument doc = new DDocument();
		{
			DGraphic gph = new DGraphic();
			doc.addChild(gph);

			RTXConfig cfg = rtx_viewer.getConfig();

			configureGraphic(gt, gph, cfg);
			// curve@RTX is rendered by the standard XY graphic type.
			if (is_curves)
				gph.setGraphicType("T_XY.DGraphic.core.jscrib");

			// axis
			JScribBuilder jb = new JScribBuilder(gph, null);

			DAxis x_axis = new DAxis("x");
			jb.append(x_axis);
			configureAxis(x_axis, RTXPrefs.styleAxisX(), cfg.getXAxis(), cfg);

			DAxis y_axis = new DAxis("y");
			jb.append(y_axis);
			configureAxis(y_axis, RTXPrefs.styleAxisY(), cfg.getYAxis(), cfg);

			DAxis y2_axis = null;
			if ((y_axis_def & F_Y2_AXIS) != 0) {
				y2_axis = new DAxis("y2");
				jb.append(y2_axis);
				configureAxis(y2_axis, RTXPrefs.styleAxisY2(), cfg.getY2Axis(), cfg);
			}

			// Each enabled definition of the current mode adds its curves; if a sub-builder shows
			// an error and returns false, the build stops and that error stays on screen.
			for (AbstractCurveDefinition D : defs) {

				if (! D.isEnabled() )
					continue;

				if (is_curves) {
					if (D instanceof CurveDefinitionXY)
						continue;
					// In curve mode only X and envelope definitions get past this filter; others
					// are skipped, not rejected.
					if (!(D instanceof CurveDefinitionX)) {
						if (!(D instanceof CurveDefinitionEnvelope))
							continue;
					}
				} else {
					if (!(D instanceof CurveDefinitionXY))
						continue;
				}

				// Candlestick is tested before envelope and the generic case, so its dedicated
				// builder is the one used for it.
				if (D instanceof CurveDefinitionCandleStick) {
					if (! buildCandleStick(is_curves, (CurveDefinitionCandleStick) D, d, jb, x_axis, y_axis, y2_axis))
						return;
				} else if (D instanceof CurveDefinitionEnvelope) {
					if (! buildEnvelope(is_curves, (CurveDefinitionEnvelope) D, d, jb, x_axis, y_axis, y2_axis))
						return;
				} else {
					if (! buildCurve(is_curves, (CurveDefinitionX) D, d, jb, x_axis, y_axis, y2_axis))
						return;
				}
			}

			// check the graphic contains at least one DCurve
			boolean have_data = false;
			// Only top-level children are checked; a curve counts even when all its values were
			// NaN and it holds no point.
			IDItem item = gph.getFirstChild();
			while (item != null) {
				if (item instanceof DCurve) {
					have_data = true;
					break;
				}
				item = item.getNext();
			}
			if (! have_data) {
				buildNoDataAvailable();
				return;
			}

			MinMax mm_x  = null;
			MinMax mm_y  = null;
			MinMax mm_y2 = null;

			if (cfg.getXAxis().isAutoScale()) {
				mm_x = new MinMax(x_axis);
			}
			if (cfg.getYAxis().isAutoScale()) {
				mm_y = new MinMax(y_axis);
			}
			if (y2_axis != null && cfg.getY2Axis().isAutoScale()) {
				mm_y2 = new MinMax(y2_axis);
			}
			if (mm_x != null || mm_y != null || mm_y2 != null) {
				updateMinMax(gph, mm_x, mm_y, mm_y2);
				if (mm_x != null)
					autoScale(x_axis, mm_x);
				if (mm_y != null)
					autoScale(y_axis, mm_y);
				if (mm_y2 != null)
					autoScale(y2_axis, mm_y2);
			}
		}

		// Keeps the vertical scroll position across the rebuild, as in the other builders.
		int y = swt_viewer.getContentsY();

		swt_viewer.setContent(doc);

		swt_viewer.setContentsPos(0, y);
	}

	/*---------------------------------------------------------------------------*/

	private DCurve createCurve( CurveDefinitionX D,  RTXDataSet V )
	{
		// The definition's per-data-set info can override the data set's own style when its index
		// is 0 or more; a negative index keeps the data set's style.
		DCurve crv = new DCurve();
		int style_index = V.getStyleIndex();
		CurveDefinitionX.Info info = D.getInfo(V);
		int ovr = info.style_index;
		if (ovr >= 0) {
			style_index = ovr;
		}
		crv.setStyle(RTXPrefs.styleCurve(style_index));
		String name = V.getName();
		// A named definition adds its name in parentheses, for example "speed (run1)"; an unnamed
		// one leaves the data set name alone.
		if (D.getName() != null)
			name += " ("+D.getName()+")";
		crv.setName(name);
		crv.setType(info.curve_type);
		crv.getProperties().store("SYMBOL.DCurve.core.jscrib", info.symbol);
		return crv;
	}

	/*---------------------------------------------------------------------------*/

	private boolean buildEnvelope
	( boolean is_curves, 
	  CurveDefinitionEnvelope D, 
	  RTXData d,
	  JScribBuilder jb,
	  DAxis ax, DAxis ay, DAxis ay2 )
	{
		// Both bound data sets are required; a missing one shows an error linked to the definition
		// and stops the whole chart.
		RTXDataSet y_min = D.getMin();
		RTXDataSet y_max = D.getMax();

		if (y_min == null) {
			buildError(D, MSG.BLD_doDataSetForMinimum);
			return false;
		}
		if (y_max == null) {
			buildError(D, MSG.BLD_doDataSetForMaximum);
			return false;
		}

		DCurve crv = new DCurve();
		
		// The default style comes from the minimum data set unless the definition supplies its own
		// index.
		int style_index = D.getMin().getStyleIndex();
		
		int ovr = D.getStyleIndex();
		if (ovr >= 0) style_index = ovr;
		
		crv.setStyle(RTXPrefs.styleCurve(style_index));
		crv.setName(D.getName());
		crv.setType("ENVELOPE.DCurve.core.jscrib");
		jb.append(crv);
		
		// Points stop at the shorter of the two data sets; x is the point index.
		int npts = Math.min(y_min.getCount(), y_max.getCount());

		DAxis y_axis = D.isAlongYAxis() ? ay : ay2;

		DPoint lpt = null;
		for (int i = 0; i < npts; i++) {
			// x is derived from the loop index and is never NaN, so only the two bounds can drop a
			// point.
			float x_value = i;
			float y1_value = y_min.getValue(i);
			float y2_value = y_max.getValue(i);

			if (Float.isNaN(x_value) || Float.isNaN(y1_value) || Float.isNaN(y2_value))
				continue;

			DPoint pt = new DPoint();
			crv.insertChild(pt, lpt); lpt = pt;
				DCoord coord = new DCoord(ax, x_value);
				pt.addChild(coord);
				DCoord coord2 = new DCoord(y_axis, y1_value);
				// Each point carries x, then the minimum, then the maximum, chained in that order
				// on the same y axis.
				pt.insertChild(coord2, coord);
				DCoord coord3 = new DCoord(y_axis, y2_value);
				pt.insertChild(coord3, coord2);
		}
		return true;
	}

	/*---------------------------------------------------------------------------*/

	private boolean buildCandleStick
	( boolean is_curves, 
	  CurveDefinitionCandleStick D, 
	  RTXData d,
	  JScribBuilder jb,
	  DAxis ax, DAxis ay, DAxis ay2 )
	{
		// All four series are required; the first missing one, checked in open, min, max, close
		// order, produces the error shown.
		RTXDataSet y_open = D.getOpen();
		RTXDataSet y_min = D.getMin();
		RTXDataSet y_max = D.getMax();
		RTXDataSet y_close = D.getClose();

		if (y_open == null) {
			buildError(D, MSG.BLD_doDataSetForOpen);
			return false;
		}
		if (y_min == null) {
			buildError(D, MSG.BLD_doDataSetForMinimum);
			return false;
		}
		if (y_max == null) {
			buildError(D, MSG.BLD_doDataSetForMaximum);
			return false;
		}
		if (y_close == null) {
			buildError(D, MSG.BLD_doDataSetForClose);
			return false;
		}

		DCurve crv = new DCurve();
		
		int style_index = D.getMin().getStyleIndex();
		
		int ovr = D.getStyleIndex();
		if (ovr >= 0) style_index = ovr;
		
		crv.setStyle(RTXPrefs.styleCurve(style_index));
		crv.setName(D.getName());

		// The definition's line flag selects between the two candlestick curve types.
		if (D.isLine())
			crv.setType("CANDLESTICK_LINE.DCurve.core.jscrib");
		else
			crv.setType("CANDLESTICK.DCurve.core.jscrib");

		// Only the background colour of the override style is used, stored as the colour for
		// falling candles.
		ovr = D.getFallCandleStyleIndex();
		if (ovr >= 0) {
			DStyle style = RTXPrefs.styleCurve(ovr);
			crv.getProperties().store("CS_FALL_COLOR.DCurve.core.jscrib", style.getBackColor());
		}

		jb.append(crv);

		// The point count is the smallest count of the four series.
		int npts = Math.min(Math.min(y_min.getCount(), y_max.getCount()), Math.min(y_open.getCount(), y_close.getCount()));

		DAxis y_axis = D.isAlongYAxis() ? ay : ay2;

		DPoint lpt = null;
		for (int i = 0; i < npts; i++) {
			float x_value = i;
			float y_open_value = y_open.getValue(i);
			float y_min_value = y_min.getValue(i);
			float y_max_value = y_max.getValue(i);
			float y_close_value = y_close.getValue(i);

			if (Float.isNaN(y_min_value) || Float.isNaN(y_max_value) || Float.isNaN(y_close_value) || Float.isNaN(y_open_value))
				continue;

			DPoint pt = new DPoint();
			crv.insertChild(pt, lpt); lpt = pt;
				DCoord coord = new DCoord(ax, x_value);
				pt.addChild(coord);
				
				// Inside each point the y values follow open, max, min, close after the x
				// coordinate, which differs from the order they are read in.
				DCoord coord2 = new DCoord(y_axis, y_open_value);
				pt.insertChild(coord2, coord);
				
				DCoord coord3 = new DCoord(y_axis, y_max_value);
				pt.insertChild(coord3, coord2);

				DCoord coord4 = new DCoord(y_axis, y_min_value);
				pt.insertChild(coord4, coord3);

				DCoord coord5 = new DCoord(y_axis, y_close_value);
				pt.insertChild(coord5, coord4);
		}
		return true;
	}

	/*---------------------------------------------------------------------------*/

	private void buildXYZChart
	( String gt, 
	  RTXData d, 
	  CurvesDefinition defs )
	{
		DDocument doc = new DDocument();
		{
			DGraphic gph = new DGraphic();
			doc.addChild(gph);

			RTXConfig cfg = rtx_viewer.getConfig();

			configureGraphic(gt, gph, cfg);
			// Projection flags are XYZ-specific and are stored after the shared graphic
			// properties.
			gph.getProperties().store("P_XYZ_XPROJ.DGraphic.core.jscrib", cfg.hasProjectionX());
			gph.getProperties().store("P_XYZ_YPROJ.DGraphic.core.jscrib", cfg.hasProjectionY());
			gph.getProperties().store("P_XYZ_ZPROJ.DGraphic.core.jscrib", cfg.hasProjectionZ());

			DAxis x_axis = new DAxis("x");
			gph.addChild(x_axis);

			DAxis y_axis = new DAxis("y");
			gph.addChild(y_axis);

			DAxis z_axis = new DAxis("z");
			gph.addChild(z_axis);

			configureAxis(x_axis, RTXPrefs.styleAxisX(), cfg.getXAxis(), cfg);
			configureAxis(y_axis, RTXPrefs.styleAxisY(), cfg.getYAxis(), cfg);
			configureAxis(z_axis, RTXPrefs.styleAxisZ(), cfg.getZAxis(), cfg);

			IDItem last = z_axis;

			boolean have_data = false;

			for (AbstractCurveDefinition D : defs) {
				// Only enabled XYZ definitions contribute; each supplies shared x and y data sets
				// and several z series.
				if (! ((Object) D instanceof CurveDefinitionXYZ) || ! D.isEnabled())
					continue;

				CurveDefinitionXYZ xyz = (CurveDefinitionXYZ) (Object) D;

				RTXDataSet x_values = xyz.getXAxis();
				// A missing x or y data set aborts the whole chart with an error even when other
				// definitions are valid.
				if (x_values == null) {
					buildError(D, MSG.BLD_doDataSetForXAxis);
					return;
				}

				RTXDataSet y_values = xyz.getYAxis();
				if (y_values == null) {
					buildError(D, MSG.BLD_doDataSetForYAxis);
					return;
				}

				for (RTXDataSet V : xyz.getCurves()) {
					if (! V.isEnabled())
						continue;

					// Set as soon as any enabled z series exists, even if all its points turn out
					// NaN.
					have_data = true;

					DCurve crv = new DCurve();

					int style_index = V.getStyleIndex();
					CurveDefinitionXYZ.Info info = xyz.getInfo(V);
					int ovr = info.style_index;
					if (ovr >= 0) {
						style_index = ovr;
					}
					crv.setStyle(RTXPrefs.styleCurve(style_index));
					String name = V.getName();
					if (D.getName() != null)
						name += " ("+D.getName()+")";
					crv.setName(name);

					int lw = info.line_width;
					
					if (lw > 0) {
						crv.getProperties().store("LINE_THICKNESS.DCurve.core.jscrib", lw);
					}

					IDItem lpt = null;

					// Each z series is truncated to the shortest of x, y and itself, so x, y and z
					// stay index-aligned.
					int min_count = Math.min(x_values.getCount(), Math.min(y_values.getCount(), V.getCount()));
					for (int f = 0; f < min_count; f++) {
						float x_value = x_values.getValue(f);
						float y_value = y_values.getValue(f);
						float z_value = V.getValue(f);

						if (Float.isNaN(x_value) || Float.isNaN(y_value) || Float.isNaN(z_value))
							continue;

						DPoint pt = new DPoint();
						crv.insertChild(pt, lpt); lpt = pt;
							DCoord coord = new DCoord(x_axis, x_value);
							pt.addChild(coord);
							DCoord coord2 = new DCoord(y_axis, y_value);
							pt.insertChild(coord2, coord);
							DCoord coord3 = new DCoord(z_axis, z_value);
							pt.insertChild(coord3, coord2);
					} // end for

					// Curves are chained after the z axis in definition and series order.
					gph.insertChild(crv, last); last = crv;
				} // end for
			}

			if (! have_data) {
				buildNoDataAvailable();
				return;
			}

			MinMax mm_x  = null;
			MinMax mm_y  = null;
			MinMax mm_z = null;

			if (cfg.getXAxis().isAutoScale()) {
				mm_x = new MinMax(x_axis);
			}
			if (cfg.getYAxis().isAutoScale()) {
				mm_y = new MinMax(y_axis);
			}
			if (z_axis != null && cfg.getZAxis().isAutoScale()) {
				mm_z = new MinMax(z_axis);
			}
			if (mm_x != null || mm_y != null || mm_z != null) {
				// The z MinMax goes in the third slot, which updateMinMax matches against the axis
				// it holds.
				updateMinMax(gph, mm_x, mm_y, mm_z);
				if (mm_x != null)
					autoScale(x_axis, mm_x);
				if (mm_y != null)
					autoScale(y_axis, mm_y);
				if (mm_z != null)
					autoScale(z_axis, mm_z);
			}
		}

		int y = swt_viewer.getContentsY();

		swt_viewer.setContent(doc);

		swt_viewer.setContentsPos(0, y);
	}

	/*---------------------------------------------------------------------------*/

	private void buildXYSurface( RTXData d )
	{
		DDocument doc = new DDocument();
		{
			DGraphic gph = new DGraphic();
			doc.addChild(gph);

			RTXConfig cfg = rtx_viewer.getConfig();

			configureGraphic("T_XY_SURFACE.DGraphic.core.jscrib", gph, cfg);

			// The surface item takes the whole data object, and only its z range is used here for
			// scaling; x and y receive no auto-scale.
			RTXDataSurface s = new RTXDataSurface(d);
			gph.addChild(s);

			DAxis x_axis = new DAxis("x");
			gph.addChild(x_axis);

			DAxis y_axis = new DAxis("y");
			gph.addChild(y_axis);

			DAxis z_axis = new DAxis("z");
			gph.addChild(z_axis);

			configureAxis(x_axis, RTXPrefs.styleAxisX(), cfg.getXAxis(), cfg);
			configureAxis(y_axis, RTXPrefs.styleAxisY(), cfg.getYAxis(), cfg);
			configureAxis(z_axis, RTXPrefs.styleAxisZ(), cfg.getZAxis(), cfg);

			if (cfg.getZAxis().isAutoScale()) {
				MinMax mm_z = new MinMax(z_axis);
				// Feeding just the surface's z minimum and maximum is enough for MinMax to give
				// the full z range.
				mm_z.update(Double.valueOf(s.getZMin()));
				mm_z.update(Double.valueOf(s.getZMax()));
				autoScale(z_axis, mm_z);
			}

			XYSurfaceConfig c = cfg.getXYSurface();
			
			if (c.getColorizer() != null) {
				gph.getProperties().store("P_XYS_COLORIZER.DGraphic.core.jscrib", c.getColorizer());
			}
			
			if (c.isDrawContourLines()) {
			
				// Contour spacing either names the z axis step-line property key, tying contours
				// to the z grid, or uses an explicit step.
				if (c.isContourLineAsZStepLine()) {
					gph.getProperties().store("P_XYS_CONTOUR_LINE.DGraphic.core.jscrib", "P_STEP_LINE.DAxis.core.jscrib");
				} else {
					gph.getProperties().store("P_XYS_CONTOUR_LINE.DGraphic.core.jscrib", c.getContourLineStep());
				}
				if (c.isContourLineSolidColor()) {
					gph.getProperties().store("P_XYS_CONTOUR_LINE_COLOR.DGraphic.core.jscrib", c.getContourLineRGBA());
				} else {
					gph.getProperties().store("P_XYS_CONTOUR_LINE_COLOR.DGraphic.core.jscrib",c.getCountourLineGradient());
				}
				// Contour projection enables the same z projection property that buildXYZChart
				// sets from its own configuration.
				if (c.hasContourLineProjection()) {
					gph.getProperties().store("P_XYZ_ZPROJ.DGraphic.core.jscrib", true);
				}
			}

		}

		int y = swt_viewer.getContentsY();

		swt_viewer.setContent(doc);

		swt_viewer.setContentsPos(0, y);
	}

	/*---------------------------------------------------------------------------*/

	private boolean buildCurve
	( boolean is_curves, 
	  CurveDefinitionX D, 
	  RTXData d,
	  JScribBuilder jb,
	  DAxis ax, DAxis ay, DAxis ay2 )
	{
		// Only XY definitions use an x data set, and it must exist; for others x stays null and
		// each point's index is used.
		RTXDataSet x_values = null;
		if (D instanceof CurveDefinitionXY) {
			x_values = ((CurveDefinitionXY) D).getXAxis();
			if (x_values == null) {
				buildError(D, MSG.BLD_doDataSetForXAxis);
				return false;
			}
		}

		// Each enabled data set becomes its own curve, appended after the previous one.
		for (RTXDataSet V : D.getDataSets()) {
			if (! V.isEnabled())
				continue;

			DCurve crv = createCurve(D, V);
			jb.append(crv);

			int lw = D.getInfo(V).line_width;
			if (lw > 0) {
				crv.getProperties().store("LINE_THICKNESS.DCurve.core.jscrib", lw);
			}

			// With an x data set the count is the shorter of the two series, so x and y values
			// stay paired by index.
			int npts = V.getCount();
			if (x_values != null) {
				npts = Math.min(npts, x_values.getCount());
			}

			DAxis y_axis = D.isAlongYAxis() ? ay : ay2;

			DPoint lpt = null;
			for (int i = 0; i < npts; i++) {
				float x_value = x_values == null ? i : x_values.getValue(i);
				float y_value = V.getValue(i);

				// A point is dropped when either coordinate is NaN; the next point then links to
				// the last kept one.
				if (Float.isNaN(x_value) || Float.isNaN(y_value))
					continue;

				DPoint pt = new DPoint();
				crv.insertChild(pt, lpt); lpt = pt;
					DCoord coord = new DCoord(ax, x_value);
					pt.addChild(coord);
					DCoord coord2 = new DCoord(y_axis, y_value);
					pt.insertChild(coord2, coord);
			} // end for
		} // end for

		return true;
	}

	/*---------------------------------------------------------------------------*/
	
}

// end of file
