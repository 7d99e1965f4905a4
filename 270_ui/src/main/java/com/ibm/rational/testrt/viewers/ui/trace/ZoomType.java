package com.ibm.rational.testrt.viewers.ui.trace;

/**
 * Preset zoom values, plus one internal value used for printing.
 */
//
// Each zoom preset has a value_ field that cannot be changed. Only the
// ZoomInternalForPrinting constant accepts a new value through setValue().
//

public enum ZoomType {
	//
	// Predefinitions, ordered by descending zoom value.
	//
	ZoomPreset1(2.00f), 
	ZoomPreset2(1.50f), // i.e., 1 1/2
	ZoomPreset3(1.00f), // i.e., 1
	ZoomPreset4(0.75f),
	ZoomPreset5(0.50f), // i.e., 1 / 2
	ZoomPreset6(0.25f), // i.e., 1 / 4
	ZoomPreset7(0.10f),
	ZoomPreset8(0.05f),

	// 
	// Boundary case when in internal activation usage
	//
	ZoomInternalForPrinting(1.00f);

	//
	// Set ranges, and accessors.
	//
	public final static float MIN = 0.01f;
	public final static float MAX = 5.0f;

	public float value() {return value_;}
	public void  setValue(float v)
	{
		//
		// Only the internal printing zoom may have its value changed.
		//
		if (this != ZoomInternalForPrinting)
		{
			throw new IllegalStateException();
		}
		//
		value_ = v;
	}

	ZoomType(float _value) {value_ = _value;}

	/**
	 * Only ZoomInternalForPrinting changes this. Enum constants are shared, so a printing value
	 * stays until it is set again.
	 */
	private float value_;

	//
	// Prefs methods: intentionally does nothing.
	//
	public static void loadUserZoomValuesFromPrefs() {
	}

	//
	// Using this enumeration.
	//

	/**
	 * Used in actions, returns the next zoom value
	 * @param _zt
	 * @param _zoom_in
	 * @return
	 */
	public static ZoomType computeNextZoom(ZoomType _zt, boolean _zoom_in) {
		// Returns the closest preset strictly above (zoom in) or below (zoom out) the current
		// value, ignoring the printing entry. If there is none, the input is returned. For
		// example, zooming in from 0.75 gives 1.00, and zooming in from 2.00 gives 2.00.
		ZoomType n_zt = _zt;
		
		float zv = _zt.value();
		float n_zv = zv;
		
		boolean first_z = true;
		
		for (ZoomType i_zt : ZoomType.values()) {
			if (i_zt == ZoomType.ZoomInternalForPrinting)
				continue; // this one does not bring any information
			
			float i_zv = i_zt.value();
			
			// The first preset past the current value becomes the candidate. Later ones replace it
			// only when they are closer.
			if (first_z) {
				if (i_zt != _zt) {
					boolean snap = false;
					
					if (_zoom_in)
						snap = i_zv > zv;
					else
						snap = i_zv < zv;
					
					if (snap) {
						n_zt = i_zt;
						n_zv = i_zv;
						first_z = false;
					}
				}
			} else {
				boolean snap = false;
				
				if (_zoom_in)
					snap = i_zv > zv && i_zv < n_zv;
				else
					snap = i_zv < zv && i_zv > n_zv;
				
				if (snap) {
					n_zt = i_zt;
					n_zv = i_zv;
				}
			}
		}
		
		return n_zt;
	}

	/**
	 * Return <B>true</B> if zoom is minimal
	 * @param _zt
	 * @return
	 */
	public static boolean isMinZoom(ZoomType _zt) {
		// True when no preset is smaller. A value below every preset, such as a printing value,
		// also counts as minimal.
		float zv = _zt.value();
		for (ZoomType z : ZoomType.values()) {
			if (z == ZoomType.ZoomInternalForPrinting)
				continue;

			if (zv > z.value())
				return false;
		}
		return true;
	}
	
	/**
	 * True when no preset is larger, so a value above every preset also counts as maximal.
	 */
	public static boolean isMaxZoom(ZoomType _zt) {
		float zv = _zt.value();
		for (ZoomType z : ZoomType.values()) {
			if (z == ZoomType.ZoomInternalForPrinting)
				continue;

			if (zv < z.value())
				return false;
		}
		return true;
	}
}
