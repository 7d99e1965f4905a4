/*
 * Lightweight view of a test file that adds nothing to the empty base except one fixed feature
 * identifier. It reports the same identifier as the invocation element, whatever the ordered flag.
 */
package com.ibm.rational.test.rtw.rft.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.EmptyLightweightTest;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.resources.IFile;

public class RtwRftLightWeightTest extends EmptyLightweightTest {

	private static final String RTW_RFT_FEATURE = "com.ibm.rational.test.rtw.rft"; //$NON-NLS-1$

	public RtwRftLightWeightTest(IFile file) {
		super(file);
	}

	@Override
	public Collection<String> getFeatures(boolean ordered) {
		return Collections.singleton(RTW_RFT_FEATURE);
	}

}
