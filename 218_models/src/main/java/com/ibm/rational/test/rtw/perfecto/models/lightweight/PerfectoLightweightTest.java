/*
 * Lightweight test view of a workspace file that reports exactly one feature identifier whatever
 * the file holds. The recurse flag is ignored, so nested content adds no features.
 */
package com.ibm.rational.test.rtw.perfecto.models.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.EmptyLightweightTest;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.resources.IFile;

public class PerfectoLightweightTest extends EmptyLightweightTest {

	private static final String PERFECTO_FEATURE= "com.ibm.rational.test.rtw.perfecto";
	
    public PerfectoLightweightTest(IFile resource) {
    	super(resource);
        
    }
 
	@Override
	public Collection<String> getFeatures(boolean recurse) {
		return Collections.singleton(PERFECTO_FEATURE);
	}
    
	
}
