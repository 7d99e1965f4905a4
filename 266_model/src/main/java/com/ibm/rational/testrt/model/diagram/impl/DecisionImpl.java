package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.Link;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Decision</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.impl.DecisionImpl#getCondition <em>Condition</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.impl.DecisionImpl#getComment <em>Comment</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.impl.DecisionImpl#getDisplayNodeName <em>Display Node Name</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.impl.DecisionImpl#getOutputFalse <em>Output False</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class DecisionImpl extends ActivityNodeImpl implements Decision
{
	/**
	 * The default value of the '{@link #getCondition() <em>Condition</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCondition()
	 * @generated
	 * @ordered
	 */
	protected static final String CONDITION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCondition() <em>Condition</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCondition()
	 * @generated
	 * @ordered
	 */
	protected String condition = CONDITION_EDEFAULT;

	/**
	 * The default value of the '{@link #getComment() <em>Comment</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getComment()
	 * @generated
	 * @ordered
	 */
	protected static final String COMMENT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getComment() <em>Comment</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getComment()
	 * @generated
	 * @ordered
	 */
	protected String comment = COMMENT_EDEFAULT;

	/**
	 * The default value of the '{@link #getDisplayNodeName() <em>Display Node Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDisplayNodeName()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean DISPLAY_NODE_NAME_EDEFAULT = Boolean.FALSE;

	/**
	 * The cached value of the '{@link #getDisplayNodeName() <em>Display Node Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDisplayNodeName()
	 * @generated
	 * @ordered
	 */
	protected Boolean displayNodeName = DISPLAY_NODE_NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getOutputFalse() <em>Output False</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOutputFalse()
	 * @generated
	 * @ordered
	 */
	protected Link outputFalse;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected DecisionImpl()
	{
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass()
	{
		return DiagramPackage.Literals.DECISION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCondition()
	{
		return condition;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setCondition(String newCondition)
	{
		String oldCondition = condition;
		condition = newCondition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldCondition, condition));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getComment()
	{
		return comment;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setComment(String newComment)
	{
		String oldComment = comment;
		comment = newComment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldComment, comment));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Boolean getDisplayNodeName()
	{
		return displayNodeName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDisplayNodeName(Boolean newDisplayNodeName)
	{
		Boolean oldDisplayNodeName = displayNodeName;
		displayNodeName = newDisplayNodeName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldDisplayNodeName, displayNodeName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Link getOutputFalse()
	{
		if (outputFalse != null && outputFalse.eIsProxy())
		{
			InternalEObject oldOutputFalse = (InternalEObject)outputFalse;
			outputFalse = (Link)eResolveProxy(oldOutputFalse);
			if (outputFalse != oldOutputFalse)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 14, oldOutputFalse, outputFalse));
			}
		}
		return outputFalse;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Link basicGetOutputFalse()
	{
		return outputFalse;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setOutputFalse(Link newOutputFalse)
	{
		Link oldOutputFalse = outputFalse;
		outputFalse = newOutputFalse;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldOutputFalse, outputFalse));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case 11:
				return getCondition();
			case 12:
				return getComment();
			case 13:
				return getDisplayNodeName();
			case 14:
				if (resolve) return getOutputFalse();
				return basicGetOutputFalse();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case 11:
				setCondition((String)newValue);
				return;
			case 12:
				setComment((String)newValue);
				return;
			case 13:
				setDisplayNodeName((Boolean)newValue);
				return;
			case 14:
				setOutputFalse((Link)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case 11:
				setCondition(CONDITION_EDEFAULT);
				return;
			case 12:
				setComment(COMMENT_EDEFAULT);
				return;
			case 13:
				setDisplayNodeName(DISPLAY_NODE_NAME_EDEFAULT);
				return;
			case 14:
				setOutputFalse((Link)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case 11:
				return CONDITION_EDEFAULT == null ? condition != null : !CONDITION_EDEFAULT.equals(condition);
			case 12:
				return COMMENT_EDEFAULT == null ? comment != null : !COMMENT_EDEFAULT.equals(comment);
			case 13:
				return DISPLAY_NODE_NAME_EDEFAULT == null ? displayNodeName != null : !DISPLAY_NODE_NAME_EDEFAULT.equals(displayNodeName);
			case 14:
				return outputFalse != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (condition: ");
		result.append(condition);
		result.append(", comment: ");
		result.append(comment);
		result.append(", displayNodeName: ");
		result.append(displayNodeName);
		result.append(')');
		return result.toString();
	}

} // DecisionImpl
