// JScrib, the report writer's tools (the program's own): the symbols that mark the points of curves.
package com.ibm.rational.jscrib.drawutil;

public class DSymbolRegistry {
	private static final ISymbol DIAMOND = new ISymbol() {
		public String getId() {
			return "diamond"; //$NON-NLS-1$
		}
	};

	private static final ISymbol SQUARE = new ISymbol() {
		public String getId() {
			return "square"; //$NON-NLS-1$
		}
	};

	public static ISymbol GetSquare() {
		return SQUARE;
	}

	public static ISymbol GetDiamond() {
		return DIAMOND;
	}
}
