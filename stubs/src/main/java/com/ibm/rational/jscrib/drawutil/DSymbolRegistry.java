// Stand-in for the maker's JScrib charting library: the symbols that mark the points of curves.
package com.ibm.rational.jscrib.drawutil;

public class DSymbolRegistry {
	private static final ISymbol DIAMOND = new ISymbol() {
		public String getId() {
			return "diamond"; //$NON-NLS-1$
		}
	};

	public static ISymbol GetDiamond() {
		return DIAMOND;
	}
}
