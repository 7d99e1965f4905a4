/*
 * Represents a workspace test file as a lightweight test that reports one required feature, the
 * identifier held in the constant, whatever the ordered flag says; all other behaviour comes from
 * the empty base class.
 */
package com.ibm.rational.test.rtw.se.models.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.EmptyLightweightTest;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.resources.IFile;

public class SeLightweightTest extends EmptyLightweightTest {

    private static final String SE_FEATURE = "com.ibm.rational.test.rtw.se"; //$NON-NLS-1$

    public SeLightweightTest(IFile file) {
        super(file);
    }

    @Override
    public Collection<String> getFeatures(boolean ordered) {
        return Collections.singleton(SE_FEATURE);
    }
}
