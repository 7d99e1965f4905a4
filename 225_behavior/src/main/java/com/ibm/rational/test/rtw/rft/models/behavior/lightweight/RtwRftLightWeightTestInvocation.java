/*
 * Lightweight wrapper around an RtwRftTestInvocation model element that exposes its variables and
 * its invoked test. Variables come from the element's execution arguments: the string is split on
 * spaces, and each token of the form %name becomes an RtwRftArgument. getVariables and
 * getVariableUse repeat this parse on every call, so both follow the current arguments. The only
 * child type offered is invoked tests, answered with the element's test path as a single Eclipse
 * path.
 */
package com.ibm.rational.test.rtw.rft.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.EmptyLightweightElement;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVar;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Path;

public class RtwRftLightWeightTestInvocation extends EmptyLightweightElement {

	/**
	 * Describes one argument variable with no parent, an empty initial value, fatal error behavior
	 * and user storage; only the name differs between instances.
	 */
	private static class RtwRftArgument implements IVar {

		private final String name; // variable name without % marks

		public RtwRftArgument(String name) {
			super();
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public Object getParent() {
			return null;
		}

		@Override
		public String getInitialValue() {
			return ""; //$NON-NLS-1$
		}

		@Override
		public CBErrorType getErrorBehavior() {
			return CBErrorType.FATAL;
		}

		@Override
		public CBStorageLocation getStorageLocation() {
			return CBStorageLocation.USER;
		}

	}

	private RtwRftTestInvocation element;

	public RtwRftLightWeightTestInvocation(RtwRftTestInvocation selectedElement) {
		this.element = selectedElement;
	}

	@Override
	public CBActionElement getElement() {
		return element;
	}

	@Override
	public boolean hasVariables() {
		return true;
	}

	/**
	 * Treats a token as a variable reference only when it starts with % and does not end with %:
	 * "%user" gives "user", while "%user%", "%" and "user" give null.
	 */
	private static String getVariable(String arg) {
		if (arg == null || arg.isEmpty()) {
			return null;
		}

		if (arg.startsWith("%") && !arg.endsWith("%")) { //$NON-NLS-1$ //$NON-NLS-2$
			return arg.substring(1);
		}

		return null;
	}

	@Override
	public List<IVarObject> getVariables() {
		String execArgs = element.getExecutionArguments();
		if (execArgs == null) {
			return Collections.emptyList();
		}
		ArrayList<IVarObject> ret = new ArrayList<IVarObject>();

		StringTokenizer token = new StringTokenizer(execArgs, " "); //$NON-NLS-1$
		while (token.hasMoreTokens()) {
			final String var = getVariable(token.nextToken());
			if (var != null) {
				ret.add(new RtwRftArgument(var));
			}
		}

		return ret;
	}

	@Override
	public Collection<String> getFeatures(boolean ordered) {
		return Collections.singleton("com.ibm.rational.test.rtw.rft"); //$NON-NLS-1$
	}

	@Override
	public VariableUseStatus getVariableUse(String name) {
		String execArgs = element.getExecutionArguments();
		if (execArgs != null) {
			StringTokenizer token = new StringTokenizer(execArgs, " "); //$NON-NLS-1$
			while (token.hasMoreTokens()) {
				final String var = getVariable(token.nextToken());
				// Compares against parsed names without the % mark, so asking for "user" matches
				// the token "%user"; the null returned for non-variable tokens never matches.
				if (name.equals(var)) {
					return VariableUseStatus.USED;
				}
			}
		}

		return VariableUseStatus.UNUSED;
	}

	@Override
	public ILightweightType[] getSupportedChildrenTypes() {
		return new ILightweightType[] { ILightweightType.INVOKED_TESTS };
	}

	@Override
	public boolean hasChildren(ILightweightType type) {
		if (type == ILightweightType.INVOKED_TESTS) {
			return true;
		}
		return super.hasChildren(type);
	}

	@Override
	public Collection<?> getChildren(ILightweightType type, boolean ordered) {
		if (type == ILightweightType.INVOKED_TESTS) {
			String path = element.getTestPath();
			// An empty or missing test path yields a singleton of Path.EMPTY rather than an empty
			// collection, so exactly one child is always reported.
			return Collections.singleton(path != null && !path.isEmpty() ? Path.fromPortableString(path) : Path.EMPTY);
		}

		return super.getChildren(type, ordered);
	}

}
