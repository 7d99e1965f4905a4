package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.util.ChartCanvas;

import java.util.Iterator;

import org.eclipse.birt.chart.model.Chart;
import org.eclipse.birt.chart.model.ChartWithAxes;
import org.eclipse.birt.chart.model.attribute.AxisType;
import org.eclipse.birt.chart.model.attribute.IntersectionType;
import org.eclipse.birt.chart.model.attribute.Marker;
import org.eclipse.birt.chart.model.attribute.MarkerType;
import org.eclipse.birt.chart.model.attribute.TickStyle;
import org.eclipse.birt.chart.model.attribute.impl.ColorDefinitionImpl;
import org.eclipse.birt.chart.model.component.Axis;
import org.eclipse.birt.chart.model.component.Series;
import org.eclipse.birt.chart.model.component.impl.SeriesImpl;
import org.eclipse.birt.chart.model.data.DataFactory;
import org.eclipse.birt.chart.model.data.NumberDataElement;
import org.eclipse.birt.chart.model.data.NumberDataSet;
import org.eclipse.birt.chart.model.data.SeriesDefinition;
import org.eclipse.birt.chart.model.data.impl.NumberDataSetImpl;
import org.eclipse.birt.chart.model.data.impl.SeriesDefinitionImpl;
import org.eclipse.birt.chart.model.impl.ChartWithAxesImpl;
import org.eclipse.birt.chart.model.type.AreaSeries;
import org.eclipse.birt.chart.model.type.ScatterSeries;
import org.eclipse.birt.chart.model.type.impl.AreaSeriesImpl;
import org.eclipse.birt.chart.model.type.impl.ScatterSeriesImpl;
import org.eclipse.swt.widgets.Composite;

/**
 * Graphical component used to display the statistics 
 * of a recording session to the user.
 *
 */
@SuppressWarnings("restriction")
public class RecsessionTimeline extends ChartCanvas {
	
	private IRecordingSessionStatistics stats;
	private Chart chart;
	private Axis xAxis;
	private Axis yAxis;
	private double maxValue;
	
	/**
	 * The chart model is built once; refresh only replaces its series and the Y maximum.
	 */
	public RecsessionTimeline(Composite parent, int style) {
		super(parent, style);
		chart = createChart();
		refresh();
	}
	
	public void setInput(IRecordingSessionStatistics stats) {
		this.stats = stats;
		refresh();
	}
	
	/**
	 * Refresh the content according to the stats input
	 */
	public void refresh() {
		// The data must be updated before setChart so the canvas draws the new series.
		updateData();
		setChart(chart);
	}
	
	/*
	 * Create the chart model of the canvas
	 */
	private Chart createChart() {
		ChartWithAxes ret = ChartWithAxesImpl.create();
		ret.setType("Area Chart"); //$NON-NLS-1$
		ret.setSubType("Overlay");	//$NON-NLS-1$
		
		// Set the background color 
		ret.getBlock().setBackground(ColorDefinitionImpl.WHITE());
		ret.getPlot().getClientArea().setBackground(ColorDefinitionImpl.create(255, 255, 225));

		// don't display title
		ret.getTitle().setVisible(false);
		
		// Plot legend
        ret.getLegend().setVisible(true);
        ret.getLegend().getText().getFont().setSize(9.0F);
        
        // horizontal area
		xAxis = ret.getPrimaryBaseAxes()[0];
		xAxis.setType(AxisType.LINEAR_LITERAL);
		//set grid
		xAxis.getMajorGrid().setTickStyle(TickStyle.BELOW_LITERAL);
		//set origin 
		xAxis.getOrigin().setType(IntersectionType.VALUE_LITERAL);
		NumberDataElement originValue = DataFactory.eINSTANCE.createNumberDataElement();
		originValue.setValue(0);
		xAxis.getOrigin().setValue(originValue);
		//set min
		NumberDataElement minValue = DataFactory.eINSTANCE.createNumberDataElement();
		minValue.setValue(0);
		xAxis.getScale().setMin(minValue);
		//set max
		NumberDataElement maxValue = DataFactory.eINSTANCE.createNumberDataElement();
		maxValue.setValue(20000);
		//set the title
		xAxis.getLabel().getCaption().getFont().setSize(9.0F);
		xAxis.getTitle().getCaption().setValue(Messages.TIMELINE_TIME);
		xAxis.getTitle().getCaption().getFont().setSize(9.0F);
		xAxis.getTitle().setVisible(true);
		
		// vertical area
		yAxis = ret.getPrimaryOrthogonalAxis(xAxis);
		//set grid
		yAxis.getMajorGrid().setTickStyle(TickStyle.LEFT_LITERAL);
		//set origin 
		yAxis.getOrigin().setType(IntersectionType.VALUE_LITERAL);
		originValue = DataFactory.eINSTANCE.createNumberDataElement();
		originValue.setValue(0);
		yAxis.getOrigin().setValue(originValue);
		//set min
		minValue = DataFactory.eINSTANCE.createNumberDataElement();
		minValue.setValue(0);
		yAxis.getScale().setMin(minValue);
		yAxis.getLabel().getCaption().getFont().setSize(9.0F);
		//set the title
		yAxis.getTitle().getCaption().setValue(Messages.TIMELINE_DATA);
		yAxis.getTitle().getCaption().getFont().setSize(9.0F);
		yAxis.getTitle().setVisible(true);
        
		return ret;
	}
	
	/*
	 * Update the data used by this timeline
	 */
	private void updateData() {
		updateXValues();
		updateYValues();
	}
	
	/*
	 * Update the x value
	 */
	private void updateXValues() {
		//The "true" series
		xAxis.getSeriesDefinitions().clear();

		// Create a base series
		NumberDataSet categoryValues = NumberDataSetImpl.create(getXDataSet());
		final Series seCategory = SeriesImpl.create();
		seCategory.setDataSet(categoryValues);
		//
		SeriesDefinition sdX = SeriesDefinitionImpl.create();
		sdX.getSeriesPalette().shift(0);
		sdX.getSeries().add(seCategory);

		xAxis.getSeriesDefinitions().add(sdX); // Add to X-Axis
	}
	
	private void updateYValues() {
		yAxis.getSeriesDefinitions().clear();
		// Reset before the series are built, because getYDataSet only ever raises maxValue across
		// all packet types.
		maxValue = 0;
		
		SeriesDefinition sdY = SeriesDefinitionImpl.create();
		sdY.getSeriesPalette().shift(-1);
		if(stats != null){
			for (String packetType : stats.packetsTypes()) {
				// ask for the size of each packet type
				// only the recorder annotation are treated different
				Series s;
				// Recorder annotations are drawn as circle markers on a scatter series, not as a
				// stacked area.
				if("com.ibm.rational.test.lt.recorder.core.recorderAnnotation".equals(packetType)) { //$NON-NLS-1$
					NumberDataSet countSet = NumberDataSetImpl.create(getYDataSetForAnnotation(packetType));
					final ScatterSeries ss = (ScatterSeries) ScatterSeriesImpl.create();
					Iterator it = ss.getMarkers().iterator();
					while (it.hasNext()) {
						Marker m = (Marker) it.next();
						m.setType(MarkerType.CIRCLE_LITERAL);
					}
					ss.setDataSet(countSet);
					s = ss;
				} else {
					NumberDataSet countSet = NumberDataSetImpl.create(getYDataSet(packetType));
					final AreaSeries as = (AreaSeries) AreaSeriesImpl.create();
					as.setDataSet(countSet);
					as.getLineAttributes().setVisible(false);
					as.getLabel().setVisible(false);
					as.setTranslucent(false);
					as.setCurve(false);
					as.setStacked(true);
					s = as;
				}
				// get the label corresponding to this packet type
				String identifier = RecorderUi.getPacketTypeLabel(packetType);
				
				s.setSeriesIdentifier(identifier);
				sdY.getSeries().add(s);
			}
		}
		yAxis.getSeriesDefinitions().add(sdY); // Add to Y-Axis
		
		// 0 is not a valid max value. Change it into 1
		if(maxValue == 0) {
			maxValue = 1;
		}
		// set the new max value
		final NumberDataElement max = DataFactory.eINSTANCE.createNumberDataElement(); 
		max.setValue(maxValue);
		yAxis.getScale().setMax(max);
	}
	
	
	/**
	 * Point i sits at (i+1) * granularity / 1000. For example, granularity 500 and 3 measurements
	 * give 0.5, 1.0 and 1.5. With null stats or no measurements, a single 0 keeps the series
	 * non-empty.
	 */
	private double[] getXDataSet() {
		if(stats == null){
			return new double[]{0};
		}
		int count = stats.getMeasurementCount();
		if(count == 0) {
			return new double[]{0};
		}
		double[] ret = new double[count];
		// find the time granularity.
		long increment  = stats.getTimeGranularity();
		long current = increment;
		for (int i = 0; i < ret.length; i++) {
			ret[i] = current/1000d;
			current += increment;
		}
		return ret;
	}
	
	private double[] getYDataSet(String packetType) {
		// Only called when stats is non-null. It uses the same count as getXDataSet, so X and Y
		// arrays have the same length, and a count of 0 gives one element on both axes.
		int count = stats.getMeasurementCount();
		if(count == 0) {
			return new double[]{0};
		}
		
		double[] ret = new double[count];
		
		for (int i = 0; i < ret.length; i++) {
			long size = stats.packetSize(i,packetType);
			// Sizes are divided by 1000, so 2500 becomes 2.5. maxValue is the largest stacked total
			// of the area series (annotations excluded) over all measurements.
			double val = size/1000d;
			double total = 0;
			for (String type : stats.packetsTypes()) {
				if(!"com.ibm.rational.test.lt.recorder.core.recorderAnnotation".equals(type)) { //$NON-NLS-1$
					total += stats.packetSize(i,type)/1000d;
				}
			}
			// see if this number is bigger than the maxValue
			if(total > maxValue) {
				maxValue = total;
			}
			ret[i] = val;
		}
		
		return ret;
	}
	
	/**
	 * Returns Double[] rather than double[] so that entries can be null.
	 */
	private Double[] getYDataSetForAnnotation(String packetType) {
		int count = stats.getMeasurementCount();
		if(count == 0) {
			return new Double[]{0d};
		}
		
		Double[] ret = new Double[count];
		
		for (int i = 0; i < ret.length; i++) {
			int c = stats.packetCount(i,packetType);
			if(c == 0) {
				// A null entry gives no marker. A measurement that has annotations gets a marker
				// at 0, on the X axis baseline.
				ret[i] = null;
			} else {
				ret[i] = 0d;
			}
		}
		
		return ret;
	}
}
