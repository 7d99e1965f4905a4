/*
 * File element for report files, typed Report; it adds no typed model accessor of its own.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;

import org.eclipse.core.resources.IFile;

public class TReport extends TResourceFile {

	public TReport(IFile res) {
		super(res);
	}
	
	@Override
	public IFile getFile() {
		return (IFile) getResource();
	}
	
	@Override
	public TestResourceType getType() {
		return TestResourceType.Report;
	}

}
