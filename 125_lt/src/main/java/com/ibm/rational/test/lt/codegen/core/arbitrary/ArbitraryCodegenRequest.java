/*
 * Describes one code generation request for a custom code class. It holds the configuration, the
 * Arbitrary as input and the output container, and derives a single target from the class name at
 * construction. A missing or empty class name is rejected with CodegenException.
 */
package com.ibm.rational.test.lt.codegen.core.arbitrary;

import com.ibm.rational.test.lt.codegen.core.CodegenException;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.control.CodegenTarget;
import com.ibm.rational.test.lt.codegen.core.control.ICodegenRequest;
import com.ibm.rational.test.lt.models.behavior.data.Arbitrary;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IContainer;

/** The request of a test's custom code class (an Arbitrary), named by its class name. */
public class ArbitraryCodegenRequest implements ICodegenRequest {

	private final ICodegenConfiguration config;
	private final Arbitrary arbitrary;
	private final IContainer outputLoc;
	private final CodegenTarget target;

	public ArbitraryCodegenRequest(ICodegenConfiguration config, Arbitrary arbitrary, IContainer outputLoc) throws CodegenException {
		this.config = config;
		this.arbitrary = arbitrary;
		this.outputLoc = outputLoc;
		String className = arbitrary.getClassName();
		if (className == null || className.length() == 0)
			throw new CodegenException("Custom code without a class name"); //$NON-NLS-1$
		int dot = className.lastIndexOf('.');
		// Splits the name at the last dot: "a.b.MyCode" gives package "a.b" and simple name
		// "MyCode". With no dot, lastIndexOf gives -1, the package is null, and substring(0) keeps
		// the whole name.
		target = new CodegenTarget(outputLoc, dot < 0 ? null : className.substring(0, dot), className.substring(dot + 1));
	}

	public ICodegenConfiguration getConfiguration() {
		return config;
	}

	public Object getInput() {
		return arbitrary;
	}

	public Object getOutputLocation() {
		return outputLoc;
	}

	public List getTargets() {
		// Always the one target fixed at construction.
		return Collections.singletonList(target);
	}

	public List getChildren() {
		// No child requests; the shared empty list is immutable.
		return Collections.EMPTY_LIST;
	}
}
