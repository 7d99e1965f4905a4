package com.ibm.rational.test.lt.testgen.core.model;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.core.config.IInitializable;
import com.ibm.rational.test.lt.testgen.core.config.InitializationException;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Interface implemented by the Behavior Model object which allows protocol handlers to write actions, etc.
 * to the behavior model
 */
public interface IBehaviorModelWriter extends IInitializable {
	
	/**
	 * Returns the test being written. The Pleiades writer unloads it in finish and then returns
	 * null here.
	 */
	public LTTest getTest();
	// clear the splits, if any
	public void clearSplits();
	// clears the split list back to a new array list
	public void initSplits();
	// gets the list of splits if any
	public ArrayList getSplits();
	// adds a new split if any
	public void addSplit(IBehaviorModelWriter.SplitData split);
	// finishes the writing process
	public void finish(Object initData, IProgressMonitor monitor) throws InitializationException;

	
	/**
	 * One split of origTest: SplitTestArguments receives the range firstElem to lastElem,
	 * newTestFile as the target, and commentText.
	 */
	public static class SplitData {
		public LTTest origTest;
		public IFile newTestFile;
		public String newTestFileName;
		public CBActionElement firstElem;
		public CBActionElement lastElem;
		public String commentText;
		public int entryIndex;			
	}
}
