package com.ibm.rational.test.lt.models.behavior.refactor;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * One child of SplitTestChange. It writes either the first half (elements before the split
 * element) or the second half (from the split element on) of the original test into its own file,
 * and hands the result to the processor.
 */
public class CreateTestChange extends Change {

	SplitTestProcessor stp;
	boolean secondHalf;
	CreateTestChange(SplitTestProcessor stp, boolean secondHalf) {
		this.stp=stp;
		this.secondHalf=secondHalf;
	}
	public Object getModifiedElement() {
		return null;
	}

	public String getName() {
		String fileName=secondHalf?stp.getTestFileB().getFullPath().toString():stp.getTestFileA().getFullPath().toString();
		return Messages.getString("CreateNewTest", fileName); //$NON-NLS-1$
	}

	public void initializeValidationData(IProgressMonitor pm) {
	}

	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,
	OperationCanceledException {
		return null;
	}

	public Change perform(IProgressMonitor pm) throws CoreException {
		try {
			// Ten ticks in all: 3 for the save, 3 for loading and naming, 1 for trimming elements,
			// 3 for the comment.
			SubMonitor spm = SubMonitor.convert(pm,10);
			// Save copy of test using new name
			IFile file=secondHalf?stp.getTestFileB():stp.getTestFileA();
			// Saving the original test under the new file is what SplitTestChange later undoes on
			// the original's name, id and URI. The trimming below works on the reloaded copy.
			stp.getOrigTest().save(file);
			spm.worked(3);
			
			//load LTTest from this IFile
			LTTest newTest=LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString());
			//set the name of the test file here to be the name of the test model, less the filename extension
	    	String name=file.getName();
	    	// Strips the extension and its dot. For example, "Login.testsuite" with extension
	    	// "testsuite" gives index 6, and substring(0,5) gives "Login".
	    	int index=name.lastIndexOf(file.getFileExtension());
	    	if(index!=-1)
	    		name=name.substring(0,index-1);
			newTest.setName(name);
			// The comment text becomes the description even when isAddComments is false.
			name=secondHalf?stp.getCommentTextB():stp.getCommentTextA();
	    	if(name!=null)
	    		newTest.setDescription(name);
	    	spm.worked(3);
	    	//Now remove all the elements before or after the splitBefore element
	    	Iterator iter=newTest.getElements().iterator();
	    	// Second half: every element before the split element is dropped, except variable
	    	// containers. If no id matches, every element that is not a container is dropped.
	    	if(secondHalf){
	    		boolean done=false;
	    		ArrayList removeList=new ArrayList();
	    		while(iter.hasNext()&&!done){
	    			CBActionElement obj=(CBActionElement)iter.next();
	    			if(!obj.getId().equals(stp.getSplitBefore().getId())){
	    				if(!(obj instanceof CBVarContainer))
	    					removeList.add(obj);
	    			}else
	    				done=true;
	    		}
	    		// Removals wait until the loop ends because removing from the list directly would
	    		// invalidate the live iterator.
	    		for(int i=removeList.size()-1;i>=0;i--)
	    			newTest.getElements().remove(removeList.get(i));
	    	}else{
	    		// First half: the split element and everything after it go. If no id matches,
	    		// nothing is removed.
	    		boolean remove=false;
	    		while(iter.hasNext()){
	    			CBActionElement obj=(CBActionElement)iter.next();
	    			if(obj.getId().equals(stp.getSplitBefore().getId()))
	    				remove=true;
	    			if(remove)
	    				iter.remove();
	    		}
	    	}
	    	spm.worked(1);
	    	// now if comments are enabled, add a line comment near the top of each new test
	    	String comment=null;
	    	if(stp.isAddComments()){
	    		if(!secondHalf)
	    			comment=stp.getCommentTextA();
	    		else
	    			comment=stp.getCommentTextB();
	    	}
	    	if(comment!=null && comment.length()>0){
	    		LTComment modelCom=CommonFactory.eINSTANCE.createLTComment();
	    		modelCom.setCommentText(comment);
	    		// Index 1 puts the comment after the first element. An empty element list throws
	    		// here, and the catch below passes it on.
	    		newTest.getElements().add(1,modelCom);
	    	}
	    	spm.worked(3);
	    	if(secondHalf)
	    		stp.setTestB(newTest);
	    	else
	    		stp.setTestA(newTest);
		} catch (CoreException e) {
			// Any failure is passed on to the framework, so the split stops here.
			throw e;
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.models.behavior", e.toString(), e)); //$NON-NLS-1$
		}
		return null;
	}

}
