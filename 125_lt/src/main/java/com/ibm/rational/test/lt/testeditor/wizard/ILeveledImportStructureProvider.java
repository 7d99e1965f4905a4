package com.ibm.rational.test.lt.testeditor.wizard;

import java.util.List;

import org.eclipse.ui.wizards.datatransfer.IImportStructureProvider;

/**
 * Import structure over entries of type E, whose paths can lose a number of leading segments set
 * through setStrip.
 */
interface ILeveledImportStructureProvider<E> extends IImportStructureProvider {

	public Object getRoot();

	/**
	 * 
	 * @param SegmentCount The number of segments of the path that must be dropped from all elements of this structure.
	 */
    public void setStrip(int SegmentCount);
    
    public int getStrip();
    
    public boolean closeArchive();
    
    public List<E> getEntries();

	public boolean isTestProjectEntry(Object elementObject);

	public boolean isInTestProject(String relativePath);
	
}
