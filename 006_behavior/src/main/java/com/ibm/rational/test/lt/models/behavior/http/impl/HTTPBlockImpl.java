package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.http.HTTPBlock;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * 
 * A base object that represents an HTTP block in a testcase.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class HTTPBlockImpl extends LTBlockImpl implements HTTPBlock
{
    /**
     * Constructs an HTTP block.
     * <!-- begin-user-doc -->
     * Constructs an HTTP block.
     * <!-- end-user-doc -->
     */
    protected HTTPBlockImpl()
    {
        super();
    }

    /**
     * Returns the literal value of EClass for this object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the literal value of EClass for this object.
     * @generated
     */
    protected EClass eStaticClass()
    {
        return HttpPackage.eINSTANCE.getHTTPBlock();
    }

} //HTTPBlockImpl
