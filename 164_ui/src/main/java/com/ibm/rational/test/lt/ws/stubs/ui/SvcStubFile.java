package com.ibm.rational.test.lt.ws.stubs.ui;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;

/**
 * This interface is used as a link to the SvcStub file from inside the CBTestsuite,
 * although JavaSvcStubs still manage their file differently. It just serves as a placeholder
 * in the model so that the user may associate run-time actions to the stub to control it, e.g.
 * enable/disable/switch stub, etc
 *
 */
public interface SvcStubFile extends CBActionElement {
	
	/**
	 * Set the underlying Stub file resource in the SvcStubFile CBElement
	 * 
	 * @param file
	 */
	public void setStubFile(IFile file);
	
	
	/**
	 * 
	 * @return name of the stub file
	 */
	public String getStubName();
	
	
	/**
	 * 
	 * @return description of the stub
	 */
	public String getStubDescription();
	
	
	/**
	 * 
	 * @return the underlying stub file resource path
	 */
	public String getStubPath();
	
	
	/**
	 * 
	 * @return the underlying stub file resource URI
	 */
	public URI getStubURI();
}
