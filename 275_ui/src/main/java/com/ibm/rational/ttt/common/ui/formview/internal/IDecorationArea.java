package com.ibm.rational.ttt.common.ui.formview.internal;

/**
 * The main purpose of this class is to answer the question
 * "Does this block area contributes to another one ?".
 */
public interface IDecorationArea {
	
	/**
	 * Return this block area that is decorated by this IDecorationArea.
	 * @return BlockArea decorated by this IDecorationArea. 
	 */
	BlockArea getDecoratedArea();

}
