package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBCommentImpl;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;

import org.eclipse.emf.ecore.EClass;

public class LTCommentImpl
  extends CBCommentImpl implements
    LTComment
{
	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
	 */
	protected LTCommentImpl()
	{
		super();
	}

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
	 */
	protected EClass eStaticClass()
	{
    return CommonPackage.eINSTANCE.getLTComment();
	}

} //LTCommentImpl
