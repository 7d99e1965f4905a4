/*
 * Builds the new test file for a split. It saves the original test into that file and reloads it.
 * It then keeps only the chosen range of elements, optionally adds the comment, and prunes
 * connection data that no longer has elements. Only after that does it run the participant changes
 * added as its children. The split settings are read through the SplitTestProcessor it holds, and
 * the new test is stored back into those arguments before the children run.
 */
package com.ibm.rational.test.lt.models.behavior.refactor811;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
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
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

public class CreateTestChange extends CompositeChange
{
	SplitTestProcessor stp;
	
	CreateTestChange( String	name , SplitTestProcessor stp) {
		super( name );		
		this.stp = stp;
	}
	
	@Override
	public String getName() {
		return Messages.getString("CreateNewTest", stp.getSplitTestArgs().getNewTestFile().getFullPath().toString()); //$NON-NLS-1$
	}
	
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		try
		{
			SubMonitor spm = null;
			if ( pm != null ) {
				// The monitor may be null. When present, its 10 units are spent as 4 for the save
				// and 2 for each later stage.
				spm = SubMonitor.convert( pm , 10);
			}
			
			IFile file = stp.getSplitTestArgs().getNewTestFile();
			// The new test starts as a full copy of the original, and everything outside the range
			// is trimmed from the reloaded copy.
			stp.getSplitTestArgs().getOrigTest().saveToUnopenedTest(file);
			
			if ( spm!= null) {
				spm.worked(4);
			}
			
			LTTest newTest = LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString());
			String name = file.getName();
			// Strips the extension and the dot before it. For "flow.testsuite", the extension
			// "testsuite" is found at index 5, so the name becomes "flow".
			int index = name.lastIndexOf(file.getFileExtension());
			if ( index != -1)
				name = name.substring(0, index-1);
			newTest.setName(name);
			
			// The comment text is also used as the new test's description.
			name = stp.getSplitTestArgs().getCommentText();
			if ( name != null )
				newTest.setDescription(name);
			if ( spm != null )
				spm.worked(2);
			
			Iterator<CBActionElement> iter = newTest.getElements().iterator();
			CBActionElement obj;
			boolean firstNotFound = true;
			boolean lastNotFound = true;
			boolean remove = true;
			ArrayList<CBActionElement> removeList = new ArrayList<CBActionElement>();
			// The first-element check runs before the removal test, so the first element is kept.
			// The last-element check runs after it, so the last element is kept too. Everything
			// before the first or after the last is removed unless its id is in specialKeepList.
			// CBTestSupport elements are never removed.
			while( iter.hasNext() ) {
				obj = iter.next();
				if (obj instanceof CBTestSupport) {
					continue;
				}
				
				if ( firstNotFound && obj.getId().equals(stp.getSplitTestArgs().getFirstElement().getId())) {
					firstNotFound = false;
					remove = false;
				}
				
				if ( remove && ! stp.getSplitTestArgs().specialKeepList.contains(obj.getId()) ) {
					removeList.add(obj);
				}
				
				if ( lastNotFound && obj.getId().equals(stp.getSplitTestArgs().getLastElement().getId())) {
					lastNotFound = false;
					remove = true;
				}			
			}
			// Removal waits until the iteration is finished, so the element list is not changed
			// while it is being iterated.
			for (int i=removeList.size()-1; i>=0;i--) {
				newTest.getElements().remove(removeList.get(i));
			}
			if ( spm != null )
				spm.worked(2);
			
			if (stp.getSplitTestArgs().isAddComments()) {
				if ( stp.getSplitTestArgs().getCommentText() != null && stp.getSplitTestArgs().getCommentText().length() > 0 ) {
					LTComment modelCom = CommonFactory.eINSTANCE.createLTComment();
					modelCom.setCommentText(stp.getSplitTestArgs().getCommentText());
					// The comment goes in at index 1, so the test must still hold at least one
					// element at this point.
					newTest.getElements().add(1,modelCom);
				}
			}
			
			// Keep only connection records that still have elements on the connection,
			// and drop config connections left without any connection records.
			Iterator<CBActionElement> citer = newTest.getTestSupport().getConfigConnections().getElements().iterator();
			while(citer.hasNext()){
				ConfigConnection conf = (ConfigConnection) citer.next();
		
				Iterator<ConnectionRecord> conniter = conf.getConnections().iterator();
				while(conniter.hasNext()){
					ConnectionRecord conn = conniter.next();
					if(conn.getElemsOnConnection().size() == 0){
						conniter.remove();
					}
				}
				
				if(conf.getConnections().size() == 0){
					citer.remove();
				}
			}
			
			if ( spm != null )
				spm.worked(2);
			
			// Must be set before super.perform, so the child changes can reach the new test
			// through the shared arguments.
			stp.getSplitTestArgs().setNewTest(newTest);
			super.perform(pm);
		}
		catch (Exception e)
		{
			// Any failure is printed and passed on to the caller. perform returns null, so no undo
			// is offered.
			e.printStackTrace();
			if (e instanceof CoreException)
				throw (CoreException) e;
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.models.behavior", e.toString(), e)); //$NON-NLS-1$
		}
		return null;
	}
}
