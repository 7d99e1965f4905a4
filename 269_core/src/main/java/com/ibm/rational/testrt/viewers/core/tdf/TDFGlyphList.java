package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * This list container refers all of the glyphs of a viewer
 *
 */
public class TDFGlyphList extends NodeList<TDFGlyph> {

}
