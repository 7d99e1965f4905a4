// JScrib, the report writer's charts (the program's own): the symbols that mark the points of
// curves, each a shape in the unit square drawn in the rectangle of the point.
package com.ibm.rational.jscrib.drawutil;

import java.util.LinkedHashMap;
import java.util.Map;

import com.ibm.rational.igc.IGC;
import com.ibm.rational.igc.IRect;

/**
 * Builds a fixed set of chart point symbols once, when the class loads, and files each under its
 * id in the order it was made. The polygon and oval factories each create an ISymbol and put it
 * into the shared map as they return it. The constants below therefore both hold the symbols for
 * the getters and fill the map that GetCoreSymbol searches by id. Each draw call scales a shape
 * from the unit square to the rectangle it is given.
 */
public class DSymbolRegistry {
	/**
	 * Must stay declared above the symbol constants. Static initializers run in textual order and
	 * the factories put into this map, so it has to exist before the first factory call. Putting
	 * an id already present replaces that entry.
	 */
	private static final Map<String, ISymbol> symbols = new LinkedHashMap<String, ISymbol>();

	/** A polygon through points of the unit square (x, y pairs, y down). */
	private static ISymbol polygon(final String id, final double... unit) {
		ISymbol s = new ISymbol() {
			public String getId() {
				return id;
			}

			public void draw(IGC gc, IRect r) {
				// Each x, y pair becomes one pixel: the rectangle's origin plus the unit value
				// times its width or height, rounded. For the diamond in a rectangle at 10, 20 of
				// size 8 by 8, the pair (.5, 0) becomes (14, 20).
				int[] xy = new int[unit.length];
				for (int i = 0; i < unit.length; i += 2) {
					xy[i] = r.getX() + (int) Math.round(unit[i] * r.getW());
					xy[i + 1] = r.getY() + (int) Math.round(unit[i + 1] * r.getH());
				}
				gc.drawPolygon(xy);
			}
		};
		symbols.put(id, s);
		return s;
	}

	private static ISymbol oval(final String id, final boolean dot) {
		ISymbol s = new ISymbol() {
			public String getId() {
				return id;
			}

			public void draw(IGC gc, IRect r) {
				gc.drawOval(r);
				if (dot) {
					// The centre uses integer halving: a rectangle at 10, 20 of width 7 gives cx
					// 13. The dot is a line of zero length drawn at that centre.
					int cx = r.getX() + r.getW() / 2, cy = r.getY() + r.getH() / 2;
					gc.drawLine(cx, cy, cx, cy);
				}
			}
		};
		symbols.put(id, s);
		return s;
	}

	/**
	 * Each constant registers itself in the map as it is built, so the map's order follows the
	 * order of these fields.
	 */
	private static final ISymbol SQUARE = polygon("square", 0, 0, 1, 0, 1, 1, 0, 1); //$NON-NLS-1$
	private static final ISymbol DIAMOND = polygon("diamond", .5, 0, 1, .5, .5, 1, 0, .5); //$NON-NLS-1$
	private static final ISymbol OVAL = oval("oval", false); //$NON-NLS-1$
	private static final ISymbol OVAL_DOT = oval("ovaldot", true); //$NON-NLS-1$
	private static final ISymbol STAR = polygon("star", .5, 0, .62, .38, 1, .38, .69, .62, .81, 1, .5, .76, .19, 1, .31, .62, 0, .38, .38, .38); //$NON-NLS-1$
	private static final ISymbol PLUS = polygon("plus", .35, 0, .65, 0, .65, .35, 1, .35, 1, .65, .65, .65, .65, 1, .35, 1, .35, .65, 0, .65, 0, .35, .35, .35); //$NON-NLS-1$
	private static final ISymbol MINUS = polygon("minus", 0, .35, 1, .35, 1, .65, 0, .65); //$NON-NLS-1$
	private static final ISymbol UP = polygon("up", .5, 0, 1, 1, 0, 1); //$NON-NLS-1$
	private static final ISymbol DOWN = polygon("down", 0, 0, 1, 0, .5, 1); //$NON-NLS-1$
	private static final ISymbol LEFT = polygon("left", 0, .5, 1, 0, 1, 1); //$NON-NLS-1$
	private static final ISymbol RIGHT = polygon("right", 0, 0, 1, .5, 0, 1); //$NON-NLS-1$
	private static final ISymbol HTRI2 = polygon("htri2", 0, 0, .5, .5, 1, 0, 1, 1, .5, .5, 0, 1); //$NON-NLS-1$
	private static final ISymbol VTRI2 = polygon("vtri2", 0, 0, 1, 0, .5, .5, 1, 1, 0, 1, .5, .5); //$NON-NLS-1$
	/**
	 * The same square as SQUARE, inset by .2 of the rectangle on every side.
	 */
	private static final ISymbol SQUARE2 = polygon("square2", .2, .2, .8, .2, .8, .8, .2, .8); //$NON-NLS-1$
	private static final ISymbol CROSS = polygon("cross", 0, .2, .2, 0, .5, .3, .8, 0, 1, .2, .7, .5, 1, .8, .8, 1, .5, .7, .2, 1, 0, .8, .3, .5); //$NON-NLS-1$
	private static final ISymbol CROSS2 = polygon("cross2", .4, 0, .6, 0, .6, .4, 1, .4, 1, .6, .6, .6, .6, 1, .4, 1, .4, .6, 0, .6, 0, .4, .4, .4); //$NON-NLS-1$
	private static final ISymbol HEXAGON = polygon("hexagon", .25, 0, .75, 0, 1, .5, .75, 1, .25, 1, 0, .5); //$NON-NLS-1$
	private static final ISymbol PENTAGON = polygon("pentagon", .5, 0, 1, .38, .81, 1, .19, 1, 0, .38); //$NON-NLS-1$

	/** @return the symbol of the id, null when there is none */
	public static ISymbol GetCoreSymbol(String id) {
		// Only the ids registered by the constants above resolve here, and the getters return
		// these same instances.
		return symbols.get(id);
	}

	public static ISymbol GetSquare() {
		return SQUARE;
	}

	public static ISymbol GetDiamond() {
		return DIAMOND;
	}

	public static ISymbol GetOval() {
		return OVAL;
	}

	public static ISymbol GetOvalDot() {
		return OVAL_DOT;
	}

	public static ISymbol GetStar() {
		return STAR;
	}

	public static ISymbol GetPlus() {
		return PLUS;
	}

	public static ISymbol GetMinus() {
		return MINUS;
	}

	public static ISymbol GetUp() {
		return UP;
	}

	public static ISymbol GetDown() {
		return DOWN;
	}

	public static ISymbol GetLeft() {
		return LEFT;
	}

	public static ISymbol GetRight() {
		return RIGHT;
	}

	public static ISymbol GetHTri2() {
		return HTRI2;
	}

	public static ISymbol GetVTri2() {
		return VTRI2;
	}

	public static ISymbol GetSquare2() {
		return SQUARE2;
	}

	public static ISymbol GetCross() {
		return CROSS;
	}

	public static ISymbol GetCross2() {
		return CROSS2;
	}

	public static ISymbol GetHexagon() {
		return HEXAGON;
	}

	public static ISymbol GetPentagon() {
		return PENTAGON;
	}
}
