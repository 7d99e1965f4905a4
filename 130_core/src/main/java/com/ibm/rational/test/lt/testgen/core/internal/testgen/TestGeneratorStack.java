/*
 * Keeps a generator's position in a tree of LocalStack frames and routes adds, pushes and pops to
 * the right frame through the shared currentStack field. Most methods first call catchUp. catchUp
 * leaves frames that report being popped, or that are breakable but not current, and then descends
 * to the innermost frame for this generator's id. push records a host in the parent frame and
 * makes its new frame current.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;

import java.util.Set;

public class TestGeneratorStack implements ITestStack
{
	private LocalStack currentStack;
	private final String testgenId;


	public TestGeneratorStack(LocalStack initialStack, String testGenId)
	{
		currentStack = initialStack;
		testgenId = testGenId;
	}

	private void catchUp()
	{
		// Repeats until the frame is neither popped nor breakable-and-not-current.
		while ((currentStack.isPopped()) ||
			   (currentStack.isBreakable() && !currentStack.isCurrent()))
			currentStack = currentStack.pop();

		currentStack = currentStack.getInnermostStack(testgenId);
	}

	public void add(CBActionElement element, long timestamp, boolean withThinkTime)
	{
		catchUp();
		currentStack.add(element, timestamp, withThinkTime);
	}

	public void addSplitPoint(String splitPointName, String splitPointComment, long timestamp)
	{
		// No catch-up happens here; the cast needs popToRootStack to return a RootStack, or it
		// throws ClassCastException.
		currentStack = currentStack.popToRootStack(timestamp);
		((RootStack) currentStack).addSplitPoint(splitPointName, splitPointComment, timestamp);
	}
	
	public long getElapsedTime(long ts)
	{
		catchUp();
		return currentStack.getElapsedTime(ts);
	}

	public LTTest getTest()
	{
		catchUp();
		return currentStack.getTest();
	}

	public CBElementHost peek()
	{
		catchUp();
		return currentStack.getHost();
	}

	@Deprecated
	public CBElementHost pop(long timestamp)
	{
		catchUp();
		CBElementHost elt = currentStack.getHost();

		currentStack = currentStack.pop(timestamp);

		catchUp();
		return elt;
	}

	public CBElementHost pop()
	{
		catchUp();
		CBElementHost elt = currentStack.getHost();

		currentStack = currentStack.pop();

		catchUp();
		return elt;
	}

	public void push(CBElementHost elt, long timestamp, boolean withThinkTime)
	{
		catchUp();
		currentStack.popAnySubStack();
		
		// Inherits the parent's allowed generator set and passes false for both flags, unlike the
		// overload below.
		LocalStack ls = new LocalStack(elt, currentStack, currentStack.allowedTestGenerators, false, false);

		// Adding to the parent before switching currentStack puts the host in the parent frame.
		currentStack.add(elt, ls, timestamp, withThinkTime);
		currentStack = ls;
	}

	public void push(CBElementHost elt,
					  long timestamp, boolean withThinkTime, Set<String> allowedTestGenerators, boolean breakable)
	{
		catchUp();
		currentStack.popAnySubStack();
		
		LocalStack ls =
			new LocalStack(elt, currentStack, allowedTestGenerators, true, breakable);

		currentStack.add(elt, ls, timestamp, withThinkTime);		
		currentStack = ls;
	}

	public CBElementHost popPrivate()
	{
		CBElementHost ret = null;
		
		catchUp();

		// Returns null when the caught-up frame is not private, else the host of the last frame
		// popped.
		while (currentStack.isPrivate())
			ret = pop();

		return ret;
	}
}
