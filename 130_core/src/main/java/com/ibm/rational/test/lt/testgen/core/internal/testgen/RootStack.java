/*
 * Acts as the bottom of the stack tree, with a new LTTest built from the test path as its host. It
 * has no parent, so both pop methods throw, and its popToRootStack ends the recursion by recording
 * the timestamp. It also records split points; each one keeps the element that was last before the
 * split and adds a comment action to the test.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;

import java.util.ArrayList;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.osgi.util.NLS;

public class RootStack extends LocalStack {
	
	private ArrayList<SplitPoint> splitPoints = new ArrayList<SplitPoint>();

	public RootStack(IPath testPath, Set<String> allowedTestGenerators) {
		// A null parent makes this stack always current and leaves its allowed set uncut.
		super(LttestFactory.eINSTANCE.createLTTest(testPath.toPortableString()), null, allowedTestGenerators, false,false);
	}

	public void addSplitPoint(String name, String comment, long timestamp) {
		// The last element is read before the comment is added, so the split follows the previous
		// element, not the comment.
		splitPoints.add(new SplitPoint(getLastElement(), name, comment));
		LTComment commentAction = CommonFactory.eINSTANCE.createLTComment();
		commentAction.setCommentText(NLS.bind(Messages.ROOT_STACK_SPLIT_POINT,
				(comment!=null && comment.length()>0)?comment:name));
		add(commentAction, timestamp,false);
	}
	
	@Override
	@Deprecated
	public LocalStack pop(long timestamp) {
		throw new IllegalStateException("Cannot pop at root level"); //$NON-NLS-1$
	}
	
	@Override
	public LocalStack pop() {
		throw new IllegalStateException("Cannot pop at root level"); //$NON-NLS-1$
	}

	@Override
	public RootStack popToRootStack(long timestamp) {
		// Ends the popToRootStack recursion by recording the final timestamp only.
		thinkTime.updateLastTimestamp(timestamp,false);
		return this;
	}

	@Override
	public LTTest getTest() {
		return (LTTest) host;
	}

	public ArrayList<SplitPoint> getSplitPoints() {
		// Returns the internal list itself, so callers see later additions.
		return splitPoints;
	}


}
