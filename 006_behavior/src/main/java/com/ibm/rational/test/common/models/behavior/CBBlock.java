package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;

public interface CBBlock extends CBBlockElement, CBErrorHost {
	/** @return the test model actions nested in the action of this element */
	List<IAction> getActions();

	/** @return whether the block controls how its children run (an if, a transaction...); none by default */
	default boolean isControlBlock() {
		return false;
	}
}
