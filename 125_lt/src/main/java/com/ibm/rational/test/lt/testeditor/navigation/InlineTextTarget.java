/*
 * Marks a span of inline text as a navigation field target and keeps the string locator that
 * describes it. A locator given directly fills the base fields in the super call. For a
 * substituter or core harvester, the parent and element go to the base, and init copies field
 * name, offset and length from a new DCStringLocator.
 */
package com.ibm.rational.test.lt.testeditor.navigation;

import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;

public class InlineTextTarget extends FieldTargetDescriptor {


	IDCStringLocator m_stringLocator;

	public InlineTextTarget(IDCStringLocator stringLocator){

		super (	stringLocator.getAction(),
				null,
				stringLocator.getPropertyType(),
				stringLocator.getBeginOffset(),
				stringLocator.getLength());

		this.m_stringLocator = stringLocator;
		// Only this constructor marks the target valid; the other two leave validity as the base
		// constructor sets it.
		setValid(true);
	}


	public InlineTextTarget(Substituter subst) {
		super(subst.getParent(),subst);
		IDCStringLocator sl = new DCStringLocator(subst,true);
		init(sl);
	}


	private void init(IDCStringLocator sl) {
		setFieldName(sl.getPropertyType());
		setOffset(sl.getBeginOffset());
		setLen(sl.getLength());
		m_stringLocator = sl;
	}


	public InlineTextTarget(CoreHarvester harv) {
		super(harv.getParent(),harv);
		init(new DCStringLocator(harv,true));
	}


	public IDCStringLocator getStringLocator() {
		return m_stringLocator;
	}
}
