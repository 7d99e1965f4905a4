/*
 * Exposes the enabled data sets of an RTXData as a grid of Z values for a chart: x counts enabled
 * sets in list order, and y runs over the first getMinCount() values of each. The constructor
 * fixes the grid size, an optional copy of the values and the Z range once.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.jscrib.chart.IXYSurface;
import com.ibm.rational.jscrib.core.DItem;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;

public class RTXDataSurface extends DItem implements IXYSurface {

	private RTXData data;
	private int sx;
	private int sy;
	private float zmin;
	private float zmax;
	private float values[][] ;
	
	public RTXDataSurface(RTXData d) {
		data = d;
		// Every enabled set is read at indices 0 to sy-1 only.
		sy = d.getMinCount();
		sx = 0;
		for (RTXDataSet dataSet: d) {
			if (! dataSet.isEnabled()) {
				continue;
			}
			sx++;
		}
		// values are copied only when some data sets are disabled
		if (sx != data.size()) {
			// When no set is disabled, values stays null and getZ reads the data directly, because
			// x then matches each set's position in the list.
			values = new float[sx][sy];	
		}
		boolean init = false;
		int	xIndex = 0;
		for (RTXDataSet dataSet: d) {
			if (! dataSet.isEnabled()) {
				continue;
			}
			for (int y = 0; y < sy; y++) {
				float v = dataSet.getValue(y);
				// The else-if is enough: a value below zmin can never be above zmax as well.
				if (init) {
					if (v < zmin) {
						zmin = v;
					}
					else if (v > zmax) {
						zmax = v;
					}
				}
				else {
					init = true;
					zmax = zmin = v;
				}
				if (values != null) {
					values[xIndex][y] = v;
				}
			}
			xIndex++;
		}
		// Without any value, a 0 to 1 range is used.
		if (! init) {
			zmin = 0;
			zmax = 1;
		}
		else if (zmin == zmax) {
			if (zmin == 0) {
				zmax = 1;
			}
			else if (zmin < 0) {
				zmin *= 1.2f;
				zmax *= 0.8f;
			}
			else {
				zmin *= 0.8f;
				zmax *= 1.2f;
			}
		}	
	}
	public int getSizeX() {
		return sx;
	}

	public int getSizeY() {
		return sy;
	}

	public double getZ(int x, int y) {
		if (values != null) {
			return values[x][y];
		}
		return data.get(x).getValue(y);
	}


	public double getZMax() {
		return zmax;
	}

	public double getZMin() {
		return zmin;
	}

}
