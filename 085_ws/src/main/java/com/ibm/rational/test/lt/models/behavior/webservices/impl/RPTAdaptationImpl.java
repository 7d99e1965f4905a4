package com.ibm.rational.test.lt.models.behavior.webservices.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.webservices.RPTAdaptation;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * The adaptation of a message's element: its substituters (values of the test put into the
 * element) and data sources (values harvested from it).
 */
public class RPTAdaptationImpl extends LTBlockImpl implements RPTAdaptation {

	/** The properties of a message's elements that a substituter can replace. */
	private static final List<String> SUBSTITUTABLE = Arrays.asList("Xml Node Value", "Cookie", "Header", "HTTP Url"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/** The properties of a message's elements that a harvester can read. */
	private static final List<String> HARVESTABLE = Arrays.asList("Xml Node Value", "Return Property"); //$NON-NLS-1$ //$NON-NLS-2$

	public static boolean canSubstitute(String propertyType) {
		return SUBSTITUTABLE.contains(propertyType);
	}

	public static boolean canHarvest(String propertyType) {
		return HARVESTABLE.contains(propertyType);
	}

	@Override
	protected EClass eStaticClass() {
		return WebservicesPackage.Literals.RPT_ADAPTATION;
	}

	public IElementReferencable getReferencedElement() {
		return (IElementReferencable) eGet(WebservicesPackage.Literals.RPT_ADAPTATION__REFERENCED_ELEMENT, true);
	}

	public void setReferencedElement(IElementReferencable value) {
		eSet(WebservicesPackage.Literals.RPT_ADAPTATION__REFERENCED_ELEMENT, value);
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}

	@SuppressWarnings("unchecked")
	public EList<DataSource> getDataSources() {
		return (EList<DataSource>) eGet(CbdataPackage.Literals.DATA_SOURCE_HOST__DATA_SOURCES, true);
	}
}
