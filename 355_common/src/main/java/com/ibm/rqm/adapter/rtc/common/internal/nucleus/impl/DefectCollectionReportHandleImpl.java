/*
 * Gives report handles their EMF metaclass and takes everything else from SimpleItemHandleImpl;
 * the protected constructor lets only this package, such as the nucleus factory, or subclasses
 * make one.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl;

import com.ibm.rqm.adapter.rtc.common.internal.nucleus.DefectCollectionReportHandle;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.NucleusPackage;
import com.ibm.team.repository.common.model.impl.SimpleItemHandleImpl;

import org.eclipse.emf.ecore.EClass;

/**
 * A handle for a Defect Collection Report item
 */
public class DefectCollectionReportHandleImpl extends SimpleItemHandleImpl implements DefectCollectionReportHandle {

	protected int ALL_FLAGS = 0;

	/**
	 * internal constructor for implementation only
	 */
	protected DefectCollectionReportHandleImpl() {
		super();
	}

	/**
	 * EMF reads this class for reflective access to the handle.
	 */
	protected EClass eStaticClass() {
		return NucleusPackage.Literals.DEFECT_COLLECTION_REPORT_HANDLE;
	}
} // DefectCollectionReportHandleImpl
