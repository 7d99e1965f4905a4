/*
 * Wraps a Substituter so it can serve as a substitution target. It reports the substituter's
 * column name and substituted text, passing both through the decoder when one was given; a null
 * decoder leaves them unchanged. It picks a label and icon by whether the substituter already has
 * a data source, and binds a new data source to it. The host element is not set by the constructor
 * and stays null until a subclass calls setTargetHostElement.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.IDcDecoder;

import org.eclipse.swt.graphics.Image;

public abstract class AbstractSubstTargetProvider implements
		ISubstitutionTargetProvider {

	protected Substituter m_subst;
	private IDcDecoder m_decoder;
	private CBActionElement m_element;

	public AbstractSubstTargetProvider(Substituter su, IDcDecoder decoder) {
		m_subst = su;
		m_decoder = decoder;
	}

	protected void setTargetHostElement(CBActionElement hostElement) {
		m_element = hostElement;
	}

	public boolean doSubstitute(DataSource ds, String catId) {
		// The substituter is always rebound, catId is ignored, and the result is true in every
		// case.
		m_subst.setDataSource(ds);
		return true;
	}

	public String getColumnName() {
		// The data correlator resolves the column name through a locator built over the
		// substituter, with the flag set to true.
		String name = DataCorrelator.getInstance().getDPColName(
				new DCStringLocator(m_subst, true));
		if (getDecoder() != null){
			name = getDecoder().decode(name);
		}
		return name;
	}

	public String getSubstitutionRange() {
		String value = m_subst.getSubstitutedString();
		if (getDecoder() != null){
			value = getDecoder().decode(value);
		}
		return value;
	}

	public String getLabel() {
		String label = "";
		if( m_subst != null ){
			DataSource ds = m_subst.getDataSource();
			// With no data source yet, the substituter is labeled as a datapool candidate; with
			// one, it is labeled as a substitution site. A null substituter yields the empty
			// label.
			label = LoadTestEditorPlugin.getResourceString( ds == null ? "datapool.candidate.label" : "Substituter" );
		}
		return label;
	}

	public Object getTarget() {
		return m_subst;
	}

	public IDCStringLocator[] getTargetsAsStringLocators() {
		return new IDCStringLocator[] { new DCStringLocator(m_subst) };
	}

	public boolean isValid(Object ds, String catId) {
		// Any string locator is accepted; another non-null object is valid only if it differs from
		// the substituter's current data source, so offering the same source again returns false,
		// as does null.
		if (ds instanceof IDCStringLocator){
			return true;
		}
		if (ds != null && m_subst != null ){ 
			if( !ds.equals( m_subst.getDataSource() ) ){
				return true;
			}
		}
		return false;
	}

	public IDcDecoder getDecoder() {
		return m_decoder;
	}

	public CBActionElement getTargetHostElement() {
		return m_element;
	}

	public Image getImage() {
		if (m_subst == null) {
			return null;
		}
		// The icon follows the same rule as getLabel: the candidate icon with no data source, the
		// site icon once one is bound.
		return LoadTestEditorPlugin
				.getInstance()
				.getImageManager()
				.getImage(
						m_subst.getDataSource() == null ? "datapool_candidate.gif"//$NON-NLS-1$
								: "substitute_site.gif");//$NON-NLS-1$
	}
}
