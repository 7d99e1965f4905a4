/*
 * Declares what an extended-type test generator supplies: a UID, which ExtendedTypeTestGenManager
 * uses as its cache key, record names per int gesture, and generated text for a value, gesture and
 * geometry. It also declares start, file and finish hooks.
 */
package com.ibm.rational.test.lt.testgen.moeb.typeext;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.Geometry;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;

public interface IExtendedTypeTestGen {

	public String getUID();

	public String getRecordName(int gesture);

	public String generate(Object value, String gesture, Geometry geo);
	
	void startTestGen(int x, int y);
	
	IFile getFile(IContainer root, String sessionExtension);

	void finishTestGen(IContainer root, String name);

}
