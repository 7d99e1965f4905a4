/*
 * Identifies load test files by their content. describe extracts values of the
 * "Common_Testprofile:TPFTestSuite" element into a map and reports VALID only when its "type"
 * value equals "com.ibm.rational.test.lt.lttest".
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.lt.core.utils.EMFExtract;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;

public class LoadTestContentTypeDescriber implements IContentDescriber {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public int describe(InputStream contents,
			IContentDescription description) throws IOException {
		HashMap map = new HashMap();
		EMFExtract.getValues(contents, null, "Common_Testprofile:TPFTestSuite", map);  // $NON-NLS-1$

		String type = (String) map.get("type");  // $NON-NLS-1$ 
		// A missing type value gives null, which fails the equals check and yields INVALID.
		if("com.ibm.rational.test.lt.lttest".equals(type)) { // $NON-NLS-1$
			return VALID;
		}
		return INVALID;
	}

	@Override
	public QualifiedName[] getSupportedOptions() {
		// No describer options are supported, so an empty array is returned.
		return new QualifiedName[] {};
	}

}
