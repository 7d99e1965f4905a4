package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.diagram.Chart;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.Datapool;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Check Block</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.impl.CheckBlockImpl#getVariables <em>Variables</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.impl.CheckBlockImpl#getChart <em>Chart</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.impl.CheckBlockImpl#getDatapool <em>Datapool</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.impl.CheckBlockImpl#getChartResultActivated <em>Chart Result Activated</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class CheckBlockImpl extends ActivityNodeImpl implements CheckBlock
{
	/**
	 * The cached value of the '{@link #getVariables() <em>Variables</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVariables()
	 * @generated
	 * @ordered
	 */
	protected EList<TestedVariable> variables;

	/**
	 * The cached value of the '{@link #getChart() <em>Chart</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChart()
	 * @generated
	 * @ordered
	 */
	protected Chart chart;

	/**
	 * The cached value of the '{@link #getDatapool() <em>Datapool</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDatapool()
	 * @generated
	 * @ordered
	 */
	protected Datapool datapool;

	/**
	 * The default value of the '{@link #getChartResultActivated() <em>Chart Result Activated</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChartResultActivated()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean CHART_RESULT_ACTIVATED_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getChartResultActivated() <em>Chart Result Activated</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChartResultActivated()
	 * @generated
	 * @ordered
	 */
	protected Boolean chartResultActivated = CHART_RESULT_ACTIVATED_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected CheckBlockImpl()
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
		return DiagramPackage.Literals.CHECK_BLOCK;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<TestedVariable> getVariables()
	{
		if (variables == null)
		{
			variables = new EObjectContainmentEList<TestedVariable>(TestedVariable.class, this, 11);
		}
		return variables;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Chart getChart()
	{
		return chart;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetChart(Chart newChart, NotificationChain msgs)
	{
		Chart oldChart = chart;
		chart = newChart;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 12, oldChart, newChart);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setChart(Chart newChart)
	{
		if (newChart != chart)
		{
			NotificationChain msgs = null;
			if (chart != null)
				msgs = ((InternalEObject)chart).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			if (newChart != null)
				msgs = ((InternalEObject)newChart).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			msgs = basicSetChart(newChart, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, newChart, newChart));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Datapool getDatapool()
	{
		if (datapool != null && datapool.eIsProxy())
		{
			InternalEObject oldDatapool = (InternalEObject)datapool;
			datapool = (Datapool)eResolveProxy(oldDatapool);
			if (datapool != oldDatapool)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 13, oldDatapool, datapool));
			}
		}
		return datapool;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Datapool basicGetDatapool()
	{
		return datapool;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDatapool(Datapool newDatapool)
	{
		Datapool oldDatapool = datapool;
		datapool = newDatapool;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldDatapool, datapool));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Boolean getChartResultActivated()
	{
		return chartResultActivated;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setChartResultActivated(Boolean newChartResultActivated)
	{
		Boolean oldChartResultActivated = chartResultActivated;
		chartResultActivated = newChartResultActivated;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldChartResultActivated, chartResultActivated));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case 11:
				return ((InternalEList<?>)getVariables()).basicRemove(otherEnd, msgs);
			case 12:
				return basicSetChart(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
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
				return getVariables();
			case 12:
				return getChart();
			case 13:
				if (resolve) return getDatapool();
				return basicGetDatapool();
			case 14:
				return getChartResultActivated();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case 11:
				getVariables().clear();
				getVariables().addAll((Collection<? extends TestedVariable>)newValue);
				return;
			case 12:
				setChart((Chart)newValue);
				return;
			case 13:
				setDatapool((Datapool)newValue);
				return;
			case 14:
				setChartResultActivated((Boolean)newValue);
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
				getVariables().clear();
				return;
			case 12:
				setChart((Chart)null);
				return;
			case 13:
				setDatapool((Datapool)null);
				return;
			case 14:
				setChartResultActivated(CHART_RESULT_ACTIVATED_EDEFAULT);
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
				return variables != null && !variables.isEmpty();
			case 12:
				return chart != null;
			case 13:
				return datapool != null;
			case 14:
				return CHART_RESULT_ACTIVATED_EDEFAULT == null ? chartResultActivated != null : !CHART_RESULT_ACTIVATED_EDEFAULT.equals(chartResultActivated);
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
		result.append(" (chartResultActivated: ");
		result.append(chartResultActivated);
		result.append(')');
		return result.toString();
	}

} // CheckBlockImpl
