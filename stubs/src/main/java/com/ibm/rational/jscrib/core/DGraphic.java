// Stand-in for the maker's JScrib charting library: a chart, holding its axes (DAxis) and curves
// (DCurve).
package com.ibm.rational.jscrib.core;

public class DGraphic extends DItem {
}
