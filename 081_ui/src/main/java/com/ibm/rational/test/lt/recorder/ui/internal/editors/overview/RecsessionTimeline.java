/*
 * Draws a recording session's statistics as an XY line chart inside an SWT viewer. The constructor
 * builds an empty chart and the viewer that shows it. setInput stores the statistics and calls
 * refresh, which rebuilds the whole chart from the input. The X series is the elapsed time of each
 * measurement, and each packet type becomes one Y series of packet sizes. Annotation packets are
 * handled apart: they are drawn as diamond markers on the X axis. The graphic field is replaced on
 * every rebuild, so helpers that take a graphic always get the current one passed in.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.overview;

import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.DCoord;
import com.ibm.rational.jscrib.core.DCurve;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DPoint;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.IDStyle;
import com.ibm.rational.jscrib.drawutil.DSymbolRegistry;
import com.ibm.rational.jscrib.drivers.ui.SWTViewer;
import com.ibm.rational.jscrib.tools.DChartCreator;
import com.ibm.rational.jscrib.tools.DStackCreator;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Timeline chart showing the statistics of a recording session.
 */
public class RecsessionTimeline {

	// -------------------------------------------------------
	//   Constants
	// -------------------------------------------------------

	// Matching SWT colors to HTML HEX value
	private static final int MAROON = (128<<16); // 800000
	private static final int PURPLE = (128<<16)+128; // 800080
	private static final int GREEN = (128<<8); // 008000
	private static final int AQUA = (255<<8)+255; // 00FFFF
	private static final int FUCHSIA = (255<<16)+255; // FF00FF
	private static final int NAVY = (128); // 000080
	
	// -------------------------------------------------------
	//   Members
	// -------------------------------------------------------

	private SWTViewer viewer;
	/**
	 * Stays null until setInput is called; while it is null, refresh does nothing and the data
	 * helpers return placeholder arrays.
	 */
	private IRecordingSessionStatistics input;
	/**
	 * Replaced with a new object each time createTimeLineGraphic runs, so any property stored on
	 * the old graphic is lost unless it is copied across, as refresh does for the maximum height.
	 */
	private DGraphic graphic;
	
	// -------------------------------------------------------
	//   Constructor
	// -------------------------------------------------------
	
	/**
	 * Constructor for {@link RecsessionTimeline}
	 *
	 * @param parent
	 * @param title accessible name of the viewer
	 */
	public RecsessionTimeline(Composite parent, final String title) {
		// Builds an empty chart first because createJScribViewer needs a graphic to lay out and to
		// size the viewer.
		createTimeLineGraphic(new String[0], new double[0][], null);
		viewer = createJScribViewer(parent, graphic);
		
		if (viewer != null) {
			// Gives screen readers the caller's title as the viewer's name, since a drawn chart
			// has no text of its own to expose.
			viewer.getAccessible().addAccessibleListener(new AccessibleAdapter() {
				@Override
				public void getName(AccessibleEvent e) {
					e.result = title;
				};
			});
		}
		
	}

	// -------------------------------------------------------
	//   Public API
	// -------------------------------------------------------

	/**
	 * Create the graphic for the timelime
	 *
	 * @param labels
	 * @param values
	 * @param annoY for annotation curve (may be null)
	 */
	private void createTimeLineGraphic(String[] labels, double[][] values, Double[] annoY) {
		// The first row of values is the X series and each later row is one curve, matched with
		// labels by position. Curves take the palette colours in order.
		graphic = DChartCreator.XYCurves(null, labels, values, true, false, 
				 new DChartCreator.Palette( new int[]{MAROON, AQUA, GREEN, FUCHSIA, PURPLE, NAVY}));
		// Both axes start at 0 and pass -1 as the maximum, which leaves it unset so setAxis works
		// its steps out from the P_MAX value already stored on the axis.
		setAxis(graphic, "x", Messages.TIMELINE_TIME, 0, -1, false);
		setAxis(graphic, "y", Messages.TIMELINE_DATA, 0, -1, true);
		// Must run after setAxis because it looks up the axes by name to place its points.
		createAnnotationCurve(values, annoY);
		
		graphic.getProperties().store("P_SHOW_LEGEND.DGraphic.core.jscrib", true);
		graphic.getProperties().store("P_ANTIALIAS.DGraphic.core.jscrib", true);
		graphic.getProperties().store("P_BACKCOLOR.DGraphic.core.jscrib", "#faebd7");
	}
	
	/**
	 * @param values
	 * @param annoY for annotation curve (may be null)
	 */
	private void createAnnotationCurve(double[][] values, Double[] annoY) {
		// A null annoY means the session had no annotation packet type, so no extra curve or
		// legend entry is added.
		if (annoY != null) {
			DCurve curve = new DCurve();
			String pType = "com.ibm.rational.test.lt.recorder.core.recorderAnnotation";
			curve.setName(RecorderUi.getPacketTypeLabel(pType));
			curve.setType("LINE_POINT.DCurve.core.jscrib");
			DStyle curveStyle = new DStyle();
			curveStyle.setBackColor(new DColor(30,235,30));
			curve.setStyle(curveStyle);
			graphic.addChild(curve);
			curve.getProperties().store("SYMBOL.DCurve.core.jscrib", DSymbolRegistry.GetDiamond().getId());
		
			// Indices line up with the X series, because both arrays are sized from
			// getMeasurementCount. A null entry means no annotation at that measurement, so no
			// point is drawn there; a non-null entry puts a diamond at y = 0 above that time.
			for (int i=0; i < annoY.length; i++ ) {
				if (annoY[i] != null) {
					DPoint point = new DPoint();
					curve.addChild(point);
					point.addChild(new DCoord(getAxis(graphic, "x"), values[0][i]));
					point.addChild(new DCoord(getAxis(graphic, "y"), annoY[i]));
				}
			}
		}
	}

	/**
	 * Refresh the view by computing data set. setInput() must have been called before
	 */
	public void refresh() {
		if (input == null) {
			return;
		}

		// Prepare dataValues and label list
		List<double[]> dataValues = new ArrayList<double[]>();
		List<String> labels  = new ArrayList<String>();
		String pType;
		Double[] annoY = null;
		
		// Set X axis data values
		dataValues.add(getXDataSet());
		
		// Set Y axis data values
		//   - Label 
		//   - data set
		for (Iterator packetTypes = input.packetsTypes().iterator(); packetTypes.hasNext();) {
			pType = (String) packetTypes.next();
			// Annotation packets are not counted as data, so they get no label or Y series of
			// their own and only feed the marker curve.
			if ("com.ibm.rational.test.lt.recorder.core.recorderAnnotation".equals(pType)) {
				annoY = getYDataSetForAnnotation(pType);				
			} else {
				labels.add(RecorderUi.getPacketTypeLabel(pType));
				dataValues.add(getYDataSet(pType));
			}
		}
		
		//FIXME c'est quoi cette valeur 142?
		int maxHeight = graphic.getProperties().get("P_MAX_HEIGHT.DGraphic.core.jscrib", 142);
		
		// Perform refresh
		createTimeLineGraphic(labels.toArray(new String[labels.size()]), dataValues.toArray(new double[0][0]), annoY);
		// Copies the saved height onto the new graphic so the chart does not change size between
		// refreshes.
		graphic.getProperties().store("P_MAX_HEIGHT.DGraphic.core.jscrib", maxHeight);
		
		DDocument doc = createJScribStack(graphic);
		viewer.setContent(doc);
		
	}

	/**
	 * @return the viewer that is showing the timeline
	 */
	public Composite getViewer() {
		return viewer;
	}
	
	/**
	 * A value of -1 for smin or smax means that bound is not stored. With styledGraduations, grid
	 * lines are drawn every quarter of the rounded maximum and dots every eighth. Without it, only
	 * unit labels are drawn, every quarter. For example, if no P_MAX is stored, the default 0
	 * rounds up to 1, giving a label step of 0.25.
	 */
	private void setAxis(DGraphic graphic, String axisName, String title, double smin, double smax, boolean styledGraduations) {
		if (axisName == null || graphic == null)
			return;
	
		DAxis axis = getAxis(graphic, axisName);
		if (axis == null)
			return;
		
		axis.setTitle(title);
		//assume double for the axis label
		if (smin != -1) {
			axis.getProperties().store("P_MIN.DAxis.core.jscrib", smin);
		}
		if (smax != -1) {
			axis.getProperties().store("P_MAX.DAxis.core.jscrib", smax);
		}
		
		double max = smax;
		if (smax == -1){
			max = axis.getProperties().get("P_MAX.DAxis.core.jscrib", 0d);
		}
		max = getRoundedMax(max);
		
		if (! styledGraduations) {
			axis.getProperties().store("P_STEP_LINE.DAxis.core.jscrib", 0); // no line
			axis.getProperties().store("P_STEP_DOT.DAxis.core.jscrib", 0); // no marker
			axis.getProperties().store("P_STEP_UNIT.DAxis.core.jscrib", max / 4);
		} else {
			axis.getProperties().store("P_STEP_UNIT.DAxis.core.jscrib", max / 4);
			axis.getProperties().store("P_STEP_LINE.DAxis.core.jscrib", max / 4);
			axis.getProperties().store("P_STEP_DOT.DAxis.core.jscrib", max / 8);
		}

		// Create and set style
		Display display = Display.getDefault();
		Color sysColorFg = display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
		Color sysColorBg = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		// Takes the axis colours from the system list colours so the axes match the surrounding
		// SWT controls.
		DStyle style = new DStyle(
				"axisStyle", getDefaultFont(),
				new DColor(sysColorFg.getRed(), sysColorFg.getGreen(), sysColorFg.getBlue()),
				new DColor(sysColorBg.getRed(), sysColorBg.getGreen(), sysColorBg.getBlue()));
		
		axis.setStyle(style);
	
	}

	private DFont getDefaultFont() {
		Display display = Display.getDefault();
		Font sysFont = display.getSystemFont();
		int nSize = 8;
		String name = "Tahoma";
		// Falls back to 8-point Tahoma when the system font gives no font data.
		if (sysFont != null && 
				sysFont.getFontData() != null &&
				sysFont.getFontData().length > 0) {
			nSize = sysFont.getFontData()[0].getHeight();
			name = sysFont.getFontData()[0].getName();
		}
		
		DFont style = new DFont(name, name, nSize, SWT.NORMAL);
		return style;
	}

	/**
	 * Set input for the view page. Trigger refresh.
	 * 
	 * @param stats
	 */
	public void setInput(IRecordingSessionStatistics stats) {
		input = stats;
		refresh();
	}

	/**
	 * @return
	 */
	private double[] getXDataSet() {
		// Returns one zero point rather than an empty array, so the chart always has an X value.
		if (input == null) return new double[] { 0 };
		
		int count = input.getMeasurementCount();
		if (count == 0) return new double[] { 0 };
		
		double[] ret = new double[count];
		
		long increment = input.getTimeGranularity();
		long current = increment;
		// Each value is the time at the end of that measurement, divided by 1000. For example, a
		// granularity of 500 with 3 measurements gives 0.5, 1.0 and 1.5.
		for (int i=0; i < ret.length; i++) {
			ret[i] = current / 1000.0d;
			current += increment;
		}
		
		return ret;
	}
	
	/**
	 * @return
	 */
	private double[] getYDataSet(String packetType) {
		if (input == null) return new double[] { 0 };
		
		int count = input.getMeasurementCount();
		if (count == 0) return new double[] { 0 };
		
		double[] ret = new double[count];
		

		for (int i=0; i < ret.length; i++) {
			// Packet sizes are divided by 1000 to give the plotted Y value, so 2500 becomes 2.5.
			long size = input.packetSize(i, packetType);
			double val = (double)size / 1000.0d;
			ret[i] = val;
		}
		
		return ret;
	}
	
	/**
	 * Get array of Double preparing for annotation curve<br>
	 * Using:<br>
	 *   - <code>null</code> where nothing
	 *   - 0 where something (placed on X axis)
	 * 
	 * @param packetType
	 * @return
	 */
	private Double[] getYDataSetForAnnotation(String packetType) {
		// Returns an empty array, not null, so createAnnotationCurve still adds the annotation
		// curve, just with no points.
		if (input == null) return new Double[0];
		
		int count = input.getMeasurementCount();
		if (count == 0) return new Double[0];
		
		Double[] ret = new Double[count];
		
		for (int i=0; i < ret.length; i++) {
			int c = input.packetCount(i, packetType);
			if (c == 0) {
				ret[i] = null;
			} else {
				ret[i] = 0d;
			}
		}
		
		return ret;
	}
	

	/**
	 * @param max
	 * @return
	 */
	protected double getRoundedMax(double max) {
		
		if ( max < 0.5 && max > 0){
			return 0.5; 
		}
		if ( max < 1 ){
			return 1; 
		}
		if ( max < 2 ){
			return 2; 
		}
		if ( max < 4 ){
			return 4; 
		}
		if ( max < 8 ){
			return 8; 
		}
		if ( max < 12 ){
			return 12; 
		}
		if ( max < 16 ){
			return 16; 
		}
		if ( max <= 100 ){
			return ((((int)(max+10))/20)*20); 
		}
		if ( max <= 1000 ){
			return ((((int)(max+50))/100)*100); 
		}
		if ( max <= 50000 ){
			return ((((int)(max+500))/1000)*1000); 
		}
		
		return Math.rint(max/10000d) * 10000;
	}

	/**
	 * Create the JScrib document
	 * 
	 * @param graphic not null
	 * @return
	 */
	private DDocument createJScribStack(DGraphic graphic) {
		if (graphic == null) {
			return null;
		}
		
		DStackCreator stack = new DStackCreator();
		DDocument doc = new DDocument();
		
		stack.push(doc);
		stack.add(graphic);
		// Sets the single content alignment the document uses for the stacked graphic.
		doc.addAlignment(1);
		
		Display d = Display.getDefault();
		if (d != null) {
			Color bg = d.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
			Color fg = d.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
			FontData fdata = d.getSystemFont().getFontData()[0];
			DFont font = new DFont(fdata.getName(), fdata.getName(), fdata.getHeight(), SWT.NORMAL);
			
			IDStyle dfstyle = new DStyle("default", font, new DColor(fg.getRed(), fg.getGreen(), fg.getBlue()), new DColor(bg.getRed(), bg.getGreen(), bg.getBlue()));
			doc.setStyle(dfstyle);
			// Applies the same system style to the graphic, replacing any style it had, so the
			// chart background and text match the document.
			graphic.setStyle(dfstyle);
		}
		
		return doc;
	}

	/**
	 * Create the JScrib viewer
	 * 
	 * @param parent not null
	 * @param graphic not null
	 * @return
	 */
	private SWTViewer createJScribViewer(Composite parent, DGraphic graphic) {
		if (graphic == null) {
			return null;
		}
		
		DDocument doc = createJScribStack(graphic);		
		
        // Mouse-move focus, the corner control and the overview are all turned off, leaving only
        // the chart in the viewer.
        SWTViewer v = new SWTViewer(parent, SWT.NONE);
        v.setModeSetFocusOnMouseMove(false);
	    v.setCornerControl(null);
	    v.setOverviewEnabled(false);
		v.setContent(doc);
		v.pack();
		org.eclipse.swt.graphics.Point s = v.getSize();

		// depends on fonts
		int hHint = s.y;
		// Sets a minimum height that grows with the system font: 210 by default, 260 above 8
		// points, and 360 above 10 points.
		int minSize = 210;
		if (Display.getDefault() != null) {
			if (Display.getDefault().getSystemFont().getFontData().length > 0) {
				FontData fd = Display.getDefault().getSystemFont().getFontData()[0]; 
				if (fd.getHeight() > 8) minSize += 50;
				if (fd.getHeight() > 10) minSize += 100;
			}
		}
		if (hHint < minSize) {
			hHint = minSize;

			Object ld = v.getLayoutData();
			// The height hint is applied only when the parent uses GridData; any other layout
			// keeps the packed height.
			if (ld instanceof GridData) {
				GridData gd = (GridData)ld;
				gd.heightHint = hHint;
				v.pack();
			}
		}
		// Stores the chart's maximum height as 24 less than the viewer height, so 210 gives 186.
		// refresh carries this value across each rebuild.
		graphic.getProperties().store("P_MAX_HEIGHT.DGraphic.core.jscrib", hHint - 24) ;
		
		if (Display.getDefault() != null) {
			v.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			v.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		}
		
		return v;
	}

	private DAxis getAxis(DGraphic graphic, String axisName) {
		if (axisName == null) {
			return null;
		}
		if (graphic == null) {
			return null;
		}
	    // Returns the first axis whose name matches, or null when none does; setAxis then leaves
	    // the axis unstyled.
	    for(Iterator iter = graphic.getChildrenOfClass(DAxis.class).iterator(); iter.hasNext();) {
		    Object obj = iter.next();
		    if (axisName.equals(((DAxis)obj).getName())) {
		    	return (DAxis)obj;
		    } 
	    };
	    return null;
	}
}
