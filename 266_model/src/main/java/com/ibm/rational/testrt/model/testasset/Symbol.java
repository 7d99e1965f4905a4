/*
 * An identified object with a settable name and read-only views of its type, compilation id,
 * project path and translation unit path.
 */
package com.ibm.rational.testrt.model.testasset;

import com.ibm.rational.testrt.model.EObjectWithID;

import org.eclipse.core.runtime.IPath;

public interface Symbol extends EObjectWithID {

	String getName();

	void setName(String value);

	String getBaseName();

	String getCompilationId();

	String getType();

	IPath getProjectPath();

	IPath getTranslationUnitPath();

	int getElementType();

	String getElementName();

}
