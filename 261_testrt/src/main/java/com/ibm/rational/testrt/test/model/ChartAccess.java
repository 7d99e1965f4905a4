package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.datatypes.AxisType;
import com.ibm.rational.testrt.model.datatypes.CurveType;

/**
 * This class contains the utility functions which return chart fields.
 *
 */
public class ChartAccess {


	/**
	 * Returns a string corresponding to an enumeration entry
	 * @param type a reference value
	 * @return a string representing this reference value
	 */
	public static String GetTypeAxisAsString(AxisType type)
	{
		// Axis letters are returned as fixed text. Any other value, including null, gives the
		// localized MSG.NoAxis text.
		if(type == AxisType.X)
		{
			return "X";
		}
		if(type == AxisType.Y)
		{
			return "Y";
		}
		if(type == AxisType.Z)
		{
			return "Z";
		}
		return MSG.NoAxis;
	}
	/**
	 * Returns a string corresponding to an enumeration entry
	 * @param type a reference value
	 * @return a string representing this reference value, or null if unknown
	 */
	public static String GetCurveTypeAsString(CurveType type)
	{
		// Values not listed here, including null, give null, so callers must handle a null label.
		if(type == CurveType.OBTAINED)
		{
			return MSG.CurveType_OBTAINED;
		}
		if(type == CurveType.INITIALISATION)
		{
			return MSG.CurveType_INITIALISATION;
		}
		if(type == CurveType.EXPECTED)
		{
			return MSG.CurveType_EXPECTED;
		}
		if(type == CurveType.OBT_MIN)
		{
			return MSG.CurveType_OBT_MIN;
		}
		if(type == CurveType.OBT_MAX)
		{
			return MSG.CurveType_OBT_MAX;
		}
		return null;
	}

}
