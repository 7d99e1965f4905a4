/*
 * Holds the three files of a split, with no setters: the source test file and the two destination
 * files. SplitTestProcessor.loadParticipants builds one for each participant, and
 * SplitTestParticipant casts its arguments back to this type.
 */
package com.ibm.rational.test.lt.models.behavior.refactor;

import org.eclipse.core.resources.IFile;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;

class SplitTestArguments extends RefactoringArguments {
	private IFile m_originalFile;
	private IFile m_testFileA;
	private IFile m_testFileB;
	SplitTestArguments(IFile originalFile,IFile testFileA,IFile testFileB){
		super();
		m_originalFile=originalFile;
		m_testFileA=testFileA;
		m_testFileB=testFileB;
	}
	public final IFile getOriginalFile(){
		return m_originalFile;
	}
	public final IFile getTestFileA(){
		return m_testFileA;
	}
	public final IFile getTestFileB(){
		return m_testFileB;
	}
}
