package com.ibm.rational.test.lt.recorder.ui.internal.util;

import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.eclipse.birt.chart.api.ChartEngine;
import org.eclipse.birt.chart.device.IDeviceRenderer;
import org.eclipse.birt.chart.exception.ChartException;
import org.eclipse.birt.chart.factory.GeneratedChartState;
import org.eclipse.birt.chart.factory.Generator;
import org.eclipse.birt.chart.model.Chart;
import org.eclipse.birt.chart.model.attribute.Bounds;
import org.eclipse.birt.chart.model.attribute.impl.BoundsImpl;
import org.eclipse.birt.core.framework.PlatformConfig;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A canvas that shows a BIRT chart at its size. BIRT's chart engine draws the chart with its
 * Java 2D device into an image, which the canvas paints; the chart is drawn again whenever it is
 * set or the canvas is painted.
 */
public class ChartCanvas extends Canvas {

	private Chart chart;

	public ChartCanvas(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addPaintListener(e -> paint(e.gc));
	}

	/**
	 * Sets the chart to show, or the same chart after its model changed; null shows nothing.
	 */
	public void setChart(Chart chart) {
		this.chart = chart;
		redraw();
	}

	public Chart getChart() {
		return chart;
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		if (chart == null || area.width <= 0 || area.height <= 0) {
			return;
		}
		BufferedImage awt = new BufferedImage(area.width, area.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = awt.createGraphics();
		try {
			IDeviceRenderer renderer = ChartEngine.instance(new PlatformConfig()).getRenderer("dv.SWING"); //$NON-NLS-1$
			renderer.setProperty(IDeviceRenderer.GRAPHICS_CONTEXT, g2d);
			// The chart is laid out in points: 72 a inch.
			Bounds bounds = BoundsImpl.create(0, 0, area.width, area.height);
			bounds.scale(72d / renderer.getDisplayServer().getDpiResolution());
			Generator generator = Generator.instance();
			GeneratedChartState state = generator.build(renderer.getDisplayServer(), chart, bounds, null, null, null);
			generator.render(renderer, state);
		} catch (ChartException e) {
			RecorderUiPlugin.getDefault().logError(e);
			return;
		} finally {
			g2d.dispose();
		}
		ImageData data = new ImageData(area.width, area.height, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		int[] row = new int[area.width];
		for (int y = 0; y < area.height; y++) {
			awt.getRGB(0, y, area.width, 1, row, 0, area.width);
			data.setPixels(0, y, area.width, row, 0);
		}
		Image image = new Image(getDisplay(), data);
		gc.drawImage(image, area.x, area.y);
		image.dispose();
	}
}
