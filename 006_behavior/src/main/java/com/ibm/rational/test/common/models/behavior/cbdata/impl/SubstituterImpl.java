package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionType;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.ecore.EClass;

public class SubstituterImpl extends CBBlockImpl implements Substituter {

	public SubstituterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.SUBSTITUTER;
	}

	public String getSubstitutedAttribute() {
		return (String) eGet(CbdataPackage.Literals.SUBSTITUTER__SUBSTITUTED_ATTRIBUTE, true);
	}

	public void setSubstitutedAttribute(String newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__SUBSTITUTED_ATTRIBUTE, newValue);
	}

	public int getLength() {
		return (Integer) eGet(CbdataPackage.Literals.SUBSTITUTER__LENGTH, true);
	}

	public void setLength(int newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__LENGTH, newValue);
	}

	public int getOffset() {
		return (Integer) eGet(CbdataPackage.Literals.SUBSTITUTER__OFFSET, true);
	}

	public void setOffset(int newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__OFFSET, newValue);
	}

	public String getRegEx() {
		return (String) eGet(CbdataPackage.Literals.SUBSTITUTER__REG_EX, true);
	}

	public void setRegEx(String newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__REG_EX, newValue);
	}

	public String getSubstitutedString() {
		return (String) eGet(CbdataPackage.Literals.SUBSTITUTER__SUBSTITUTED_STRING, true);
	}

	public void setSubstitutedString(String newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__SUBSTITUTED_STRING, newValue);
	}

	public boolean isEncode() {
		return (Boolean) eGet(CbdataPackage.Literals.SUBSTITUTER__ENCODE, true);
	}

	public void setEncode(boolean newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__ENCODE, newValue);
	}

	public String getVaraibleName() {
		return (String) eGet(CbdataPackage.Literals.SUBSTITUTER__VARAIBLE_NAME, true);
	}

	public void setVaraibleName(String newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__VARAIBLE_NAME, newValue);
	}

	public DataSource getDataSource() {
		return (DataSource) eGet(CbdataPackage.Literals.SUBSTITUTER__DATA_SOURCE, true);
	}

	public void setDataSource(DataSource newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__DATA_SOURCE, newValue);
	}

	public DataSourceProxy getDatasourceProxy() {
		return (DataSourceProxy) eGet(CbdataPackage.Literals.SUBSTITUTER__DATASOURCE_PROXY, true);
	}

	public void setDatasourceProxy(DataSourceProxy newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__DATASOURCE_PROXY, newValue);
	}

	public CreationType getCreatedBy() {
		return (CreationType) eGet(CbdataPackage.Literals.SUBSTITUTER__CREATED_BY, true);
	}

	public void setCreatedBy(CreationType newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__CREATED_BY, newValue);
	}

	public SubstitutionType getSubstitutionType() {
		return (SubstitutionType) eGet(CbdataPackage.Literals.SUBSTITUTER__SUBSTITUTION_TYPE, true);
	}

	public void setSubstitutionType(SubstitutionType newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__SUBSTITUTION_TYPE, newValue);
	}
}
