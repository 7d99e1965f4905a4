package com.ibm.rational.test.lt.codegen.core.control;

import com.ibm.rational.test.lt.codegen.core.CodegenException;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

/**
 * The request of a test suite: one class, in package test of the output folder, named after the
 * test (its letters, digits and underscores; the default class name when none is left).
 */
public abstract class AbstractSuiteBasedRequest implements ICodegenRequest {

	public static final String PACKAGE_NAME = "test"; //$NON-NLS-1$

	protected ICodegenConfiguration config;
	protected Object input;
	protected IContainer outputLoc;
	protected List children = new ArrayList();
	private final CodegenTarget target;

	protected AbstractSuiteBasedRequest(ICodegenConfiguration config, ITestSuite input, IContainer outputLoc) throws CodegenException {
		this.config = config;
		this.input = input;
		this.outputLoc = outputLoc;
		target = new CodegenTarget(outputLoc, PACKAGE_NAME, toClassName(input.getName()));
		setChildren();
	}

	private String toClassName(String name) {
		StringBuilder out = new StringBuilder();
		if (name != null)
			for (int i = 0; i < name.length(); i++) {
				char c = name.charAt(i);
				if (out.length() == 0 ? Character.isJavaIdentifierStart(c) && c != '$' : Character.isJavaIdentifierPart(c) && c != '$')
					out.append(c);
				else if (out.length() > 0 && out.charAt(out.length() - 1) != '_')
					out.append('_');
			}
		return out.length() == 0 ? getDefaultClassName() : out.toString();
	}

	/** The class name of a test whose name gives none. */
	protected abstract String getDefaultClassName();

	/** Makes the child requests. */
	protected abstract void setChildren() throws CodegenException;

	protected void addChild(ICodegenRequest child) {
		children.add(child);
	}

	public ICodegenConfiguration getConfiguration() {
		return config;
	}

	public Object getInput() {
		return input;
	}

	public Object getOutputLocation() {
		return outputLoc;
	}

	public List getTargets() {
		return Collections.singletonList(target);
	}

	public List getChildren() {
		return children;
	}
}
