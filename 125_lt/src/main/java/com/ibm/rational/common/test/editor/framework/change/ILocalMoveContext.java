package com.ibm.rational.common.test.editor.framework.change;

/**
 * A move of elements among their siblings (move up, move down).
 */
public interface ILocalMoveContext {

	/** @return how many places the elements move: negative upwards, positive downwards */
	int positionShift();

	/** @return the position of the moved elements among the children of their parent once moved */
	int newPosition();
}
