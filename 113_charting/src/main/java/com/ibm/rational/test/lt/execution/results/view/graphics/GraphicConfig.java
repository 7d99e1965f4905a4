/*
 * Holds a graphic's settings as a live list of key, type and value entries, plus a palette.
 * Graphic takes its first configuration that is not a DataGraphicConfig as its main one.
 */
package com.ibm.rational.test.lt.execution.results.view.graphics;

import com.ibm.rational.test.lt.execution.results.view.graphics.util.PaletteData;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * Settings of a graphic: its entries (key, type, value) and its colours.
 */
public class GraphicConfig {
	private final EList<ConfigMapEntry> entries = new BasicEList<ConfigMapEntry>();
	private PaletteData palette;

	public EList<ConfigMapEntry> get_ConfigMapEntry() {
		return entries;
	}

	public PaletteData getPalette() {
		return palette;
	}

	public void setPalette(PaletteData palette) {
		this.palette = palette;
	}
}
