package com.ibm.rational.test.lt.models.behavior.http;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * 
 * The different options how to proceed when a timeout occurs.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getTimeoutAction()
 * @model
 * @generated
 */
public final class TimeoutAction extends AbstractEnumerator
{

    /**
     * The 'CONTINUE' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @ordered
     */
    public static final int CONTINUE = 0;

    /**
     * The 'RETRY PAGE LOAD' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @ordered
     */
    public static final int RETRY_PAGE_LOAD = 1;

    /**
     * The '<em><b>CONTINUE</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @ordered
     */
    public static final TimeoutAction CONTINUE_LITERAL = new TimeoutAction(CONTINUE, "CONTINUE" /*$NON-NLS-1$*/);

    /**
     * The '<em><b>RETRY PAGE LOAD</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @ordered
     */
    public static final TimeoutAction RETRY_PAGE_LOAD_LITERAL = new TimeoutAction(RETRY_PAGE_LOAD, "RETRY_PAGE_LOAD" /*$NON-NLS-1$*/);

    /**
     * An array of all the '<em><b>Timeout Action</b></em>' enumerators.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private static final TimeoutAction[] VALUES_ARRAY =
        new TimeoutAction[]
            {
                CONTINUE_LITERAL,
                RETRY_PAGE_LOAD_LITERAL,
            };

    /**
     * A public read-only list of all the '<em><b>Timeout Action</b></em>' enumerators.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @ordered
     */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Returns the '<em><b>Timeout Action</b></em>' literal with the specified name.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param name the name of the literal to return.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static TimeoutAction get(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            TimeoutAction result = VALUES_ARRAY[i];
            if (result.toString().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>Timeout Action</b></em>' literal with the specified value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the value of the literal to return.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static TimeoutAction get(int value)
    {
        switch (value)
        {
            case CONTINUE: return CONTINUE_LITERAL;
            case RETRY_PAGE_LOAD: return RETRY_PAGE_LOAD_LITERAL;
        }
        return null;
    }

    /**
     * Only this class can construct instances.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private TimeoutAction(int value, String name)
    {
        super(value, name);
    }

} // TimeoutAction
