package com.ibm.rational.test.common.models.behavior.variables.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;

/**
 * Helpers on the variables of a test.
 */
public class VarUtil {

	private static VarUtil instance;

	public static VarUtil getInstance() {
		if (instance == null)
			instance = new VarUtil();
		return instance;
	}

	/** @return the variable container of the test (held by its test support), or null (as for no test yet) */
	public CBVarContainer getCBVarContainer(CBTest test) {
		if (test == null)
			return null;
		for (CBActionElement e : test.getChildren()) {
			if (e instanceof CBTestSupport)
				return ((CBTestSupport) e).getVarContainer();
		}
		return null;
	}

	/** @return the container of that name in the test's variable container, or null */
	public CBVarContainer getCBVarContainer(CBTest test, String name) {
		CBVarContainer root = getCBVarContainer(test);
		if (root == null)
			return null;
		for (CBActionElement e : root.getElements()) {
			if (e instanceof CBVarContainer && name.equals(((CBVarContainer) e).getName()))
				return (CBVarContainer) e;
		}
		return null;
	}

	/** @return whether no variable of the container (or of the containers in it) has the name */
	public boolean isVarNameUnique(CBVarContainer container, String name) {
		for (CBActionElement e : container.getElements()) {
			if (e instanceof CBVarContainer && !isVarNameUnique((CBVarContainer) e, name))
				return false;
			if (e instanceof CBVarCommon && name.equals(((CBVarCommon) e).getName()))
				return false;
		}
		return true;
	}

	/** @return the variable of the name in the container (or in the containers in it), or null */
	public CBVar findExistingVariableFor(CBVarContainer container, String name) {
		for (CBActionElement e : container.getElements()) {
			CBVar found = e instanceof CBVarContainer ? findExistingVariableFor((CBVarContainer) e, name)
					: e instanceof CBVar && name.equals(((CBVar) e).getName()) ? (CBVar) e : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** @return the name followed by "_" and the smallest number that no variable of the container has */
	public String createVarNameUnique(CBVarContainer container, String name) {
		for (int i = 1;; i++) {
			String candidate = name + "_" + i; //$NON-NLS-1$
			if (isVarNameUnique(container, candidate))
				return candidate;
		}
	}
}
