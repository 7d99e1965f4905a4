/*
 * A concrete block holding free comment text; the text has no field and is read and written
 * through eGet and eSet, so it is kept in the base class's settings and copied with the element.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBComment;
import org.eclipse.emf.ecore.EClass;

public class CBCommentImpl extends CBBlockImpl implements CBComment {

	public CBCommentImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_COMMENT;
	}

	public String getCommentText() {
		return (String) eGet(BehaviorPackage.Literals.CB_COMMENT__COMMENT_TEXT, true);
	}

	public void setCommentText(String newValue) {
		eSet(BehaviorPackage.Literals.CB_COMMENT__COMMENT_TEXT, newValue);
	}
}
