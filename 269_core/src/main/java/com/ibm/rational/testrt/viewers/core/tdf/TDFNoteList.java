package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * A NodeList of notes.
 *
 * @see NodeList
**/
public class TDFNoteList extends NodeList<TDFNote>
{
}
