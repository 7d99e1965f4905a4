/*
 * Holds the inputs and outputs of one split: the original test, the target file, the first and
 * last elements of the range, the comment text, and the new test once it has been created. The
 * constructor sorts the original's top-level elements into those before the range and those in it.
 * elementLocation then uses these lists to tell participants where any element falls.
 */
package com.ibm.rational.test.lt.models.behavior.refactor811;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;

public class SplitTestArguments extends RefactoringArguments {

	private LTTest m_origTest;
	private LTTest m_newTest;
	private IFile  m_newTestFile;
	/**
	 * Elements from the first through the last of the range, in test order.
	 */
	private ArrayList<CBActionElement> elems = new ArrayList<CBActionElement>();
	/**
	 * Top-level elements that come before the first range element.
	 */
	private ArrayList<CBActionElement> beforeElems = new ArrayList<CBActionElement>();
	private CBActionElement m_firstElem;
	private CBActionElement m_lastElem;
	private String m_commentText;
	private boolean m_addComment = true;

	/**
	 * Ids that CreateTestChange keeps in the new test even when they lie outside the range.
	 */
	public HashSet<String> specialKeepList = new HashSet<String>();

	public static final String IELEMENT_BEFORE_LIST = "before";
	public static final String IELEMENT_AFTER_LIST = "after";
	public static final String IELEMENT_IN_LIST	= "in";
	
	public SplitTestArguments( LTTest origTest, IFile newTestFile, CBActionElement firstElem, CBActionElement lastElem, String commentText) {
		m_origTest = origTest;
		setNewTestFile(newTestFile);
		m_firstElem = firstElem;
		m_lastElem = lastElem;
		setCommentText(commentText);
		// Must run last, because it needs the original test and both range elements to be set.
		computeLists();
	}

	/**
	 * Elements are matched by id. With A,B,C,D,E, first B and last D, the result is before=[A] and
	 * elems=[B,C,D]. If first equals last, only that element is in range. If the last is never
	 * met, the range runs to the end. If the first is never met, everything lands in before.
	 */
	private void computeLists() {
		boolean found = false;
		Iterator<CBActionElement> iter = m_origTest.getElements().iterator();
		CBActionElement elem;
		while ( iter.hasNext() ) {
			elem = iter.next();
			if ( ! found && ! m_firstElem.getId().equals(elem.getId()) ) {
				beforeElems.add(elem);
			} else {
				elems.add(elem);
				if ( m_firstElem.getId().equals(m_lastElem.getId()) )
					return;
				else if ( elem.getId().equals(m_lastElem.getId())) 
					return;
				found = true;
			}
		}

	}

	public final LTTest getOrigTest() {
		return m_origTest;
	}

	public final IFile getNewTestFile() {
		return m_newTestFile;
	}

	public final String getCommentText() {
		return m_commentText;
	}

	protected boolean isElementInList( ArrayList<CBActionElement> elems, CBActionElement elem ) {
		CBActionElement val = BehaviorUtil.findElementInList(elems, elem.getId() );
		if ( val != null ) 
			return true;
		else
			return false;
	}

	/**
	 * The range list is checked first. Anything found in neither list, including elements that are
	 * not top-level, is reported as after.
	 */
	public final String elementLocation( CBActionElement elem ) {
		if ( isElementInList(elems, elem ) ) {
			return IELEMENT_IN_LIST;
		}
		if ( isElementInList(beforeElems, elem)) {
			return IELEMENT_BEFORE_LIST;
		}
		return IELEMENT_AFTER_LIST;
	}

	public CBActionElement getLastElement() {
		return m_lastElem;
	}

	public CBActionElement getFirstElement() {
		return m_firstElem;
	}

	public void setNewTest(LTTest newTest) {
		m_newTest = newTest;
	}
	
	public LTTest getNewTest() {
		return m_newTest;
	}
	
	public ArrayList<CBActionElement> getElements() {
		return elems;
	}
	
	public void setNewTestFile(IFile newTestFile) {
		m_newTestFile = newTestFile;
	}

	public void setCommentText(String commentText) {
		m_commentText = commentText;
	}

	public boolean isAddComments() {
		return m_addComment;
	}

	public void setAddComments(boolean selection) {
		m_addComment = selection;
	}
}
