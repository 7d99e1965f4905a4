// Stand-in for the Hyades/TPTP facade of a block of a behavior: its actions, in order.
package org.eclipse.hyades.models.common.facades.behavioral;

import java.util.List;

public interface IBlock {
	/** @return the live list of the block's actions */
	List<IAction> getActions();
}
