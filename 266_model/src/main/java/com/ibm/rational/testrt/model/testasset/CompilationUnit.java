/*
 * A test resource carrying a language, a checksum string and a link to its TypesList, each
 * readable and settable.
 */
package com.ibm.rational.testrt.model.testasset;

import com.ibm.rational.testrt.model.datatypes.Language;
import com.ibm.rational.testrt.model.testresource.TestResource;

public interface CompilationUnit extends TestResource {
	Language getLanguage();

	void setLanguage(Language value);

	String getChecksum();

	void setChecksum(String value);

	TypesList getTypesList();

	void setTypesList(TypesList value);

}
