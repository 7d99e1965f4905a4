package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceProxy;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>LT Operand</b></em>'.
 * <!-- end-user-doc -->

 * 
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getValue <em>Value</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getCharset <em>Charset</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getDataSource <em>Data Source</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getDatasourceProxy <em>Datasource Proxy</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTOperand()
 * @model
 * @generated
 */
public interface LTOperand extends LTBlock, DataSourceConsumer {
	/**
	 * Returns the value of the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Value</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Value</em>' attribute.
	 * @see #setValue(String)
	 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTOperand_Value()
	 * @model required="true"
	 * @generated
	 */
	String getValue();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getValue <em>Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Value</em>' attribute.
	 * @see #getValue()
	 * @generated
	 */
	void setValue(String value);

	/**
	 * Returns the value of the '<em><b>Charset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Charset</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Charset</em>' attribute.
	 * @see #setCharset(String)
	 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTOperand_Charset()
	 * @model
	 * @generated
	 */
	String getCharset();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getCharset <em>Charset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Charset</em>' attribute.
	 * @see #getCharset()
	 * @generated
	 */
	void setCharset(String value);

	/**
	 * Returns the value of the '<em><b>Data Source</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Data Source</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Data Source</em>' reference.
	 * @see #setDataSource(DataSource)
	 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTOperand_DataSource()
	 * @model
	 * @generated
	 */
	DataSource getDataSource();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getDataSource <em>Data Source</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Data Source</em>' reference.
	 * @see #getDataSource()
	 * @generated
	 */
	void setDataSource(DataSource value);

	/**
	 * Returns the value of the '<em><b>Datasource Proxy</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Datasource Proxy</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Datasource Proxy</em>' reference.
	 * @see #setDatasourceProxy(DataSourceProxy)
	 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTOperand_DatasourceProxy()
	 * @model
	 * @generated
	 */
	DataSourceProxy getDatasourceProxy();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getDatasourceProxy <em>Datasource Proxy</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Datasource Proxy</em>' reference.
	 * @see #getDatasourceProxy()
	 * @generated
	 */
	void setDatasourceProxy(DataSourceProxy value);

} // LTOperand
