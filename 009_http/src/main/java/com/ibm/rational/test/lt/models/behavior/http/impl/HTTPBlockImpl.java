/*
 * Serves as the shared base for HTTP blocks: it adds no state to LTBlockImpl and only reports the
 * HTTP block EClass, which subclasses replace with their own.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.http.HTTPBlock;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;

import org.eclipse.emf.ecore.EClass;

public class HTTPBlockImpl extends LTBlockImpl implements HTTPBlock {

	protected HTTPBlockImpl() {}

	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.HTTP_BLOCK;
	}
}
