/*
 * Lists the conditions QVIFilterExpr.match handles, one figure and direction each; fromOrdinal
 * maps a stored ordinal back, returning null when it is out of range.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

enum QVIFilterExprType {
	QQFET_Name,
	QQFET_CallsGT,
	QQFET_CallsLT,
	QQFET_FTimeGT,
	QQFET_FTimeLT,
	QQFET_FDTimeGT,
	QQFET_FDTimeLT,
	QQFET_FTimePercentGT,
	QQFET_FTimePercentLT,
	QQFET_FDTimePercentGT,
	QQFET_FDTimePercentLT,
	QQFET_AverageGT,
	QQFET_AverageLT,
	QQFET_MinGT,
	QQFET_MinLT,
	QQFET_MaxGT,
	QQFET_MaxLT;
	
	public static QVIFilterExprType fromOrdinal(int ordinal) {
		for(QVIFilterExprType T : values()) {
			if (T.ordinal() == ordinal)
				return T;
		}
		return null;
	}
}
