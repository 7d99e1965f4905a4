package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

import org.eclipse.emf.ecore.EObject;

/** The dependency of an element on another one (through a proxy): when and after how much data it starts. */
public interface LTDependency extends EObject {
	LTDependencyType getDependsType();

	void setDependsType(LTDependencyType value);

	long getDependsAmount();

	void setDependsAmount(long value);

	ProxyElement getDependsProxy();

	void setDependsProxy(ProxyElement value);
}
