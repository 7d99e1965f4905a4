package com.ibm.rational.ttt.common.ui.lighthtml;

/**
 * Told when the user clicks an action of a light HTML text (its id).
 */
public interface IActionListener {
	public void runAction(String action);
}
