package com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl;

import com.ibm.rqm.adapter.rtc.common.internal.nucleus.DefectCollectionReport;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.DefectCollectionReportHandle;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.NucleusFactory;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.NucleusPackage;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.TeamConcertConnection;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.TeamConcertConnectionHandle;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Factory of the nucleus model: makes the connections, the defect collection reports and their
 * handles. The facades are interfaces, so they are not made.
 */
public class NucleusFactoryImpl extends EFactoryImpl implements NucleusFactory {

	/**
	 * Uses the factory registered for "com.ibm.rqm.adapter.rtc" if there is one. A registry failure
	 * is logged rather than thrown, and a new factory is returned so callers always get one.
	 */
	public static NucleusFactory init() {
		try {
			NucleusFactory theNucleusFactory = (NucleusFactory)EPackage.Registry.INSTANCE.getEFactory(NucleusPackage.eNS_URI);
			if (theNucleusFactory != null) {
				return theNucleusFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new NucleusFactoryImpl();
	}

	public NucleusFactoryImpl() {
		super();
	}

	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case NucleusPackage.TEAM_CONCERT_CONNECTION: return (EObject)createTeamConcertConnection();
			case NucleusPackage.TEAM_CONCERT_CONNECTION_HANDLE: return (EObject)createTeamConcertConnectionHandle();
			case NucleusPackage.DEFECT_COLLECTION_REPORT: return (EObject)createDefectCollectionReport();
			case NucleusPackage.DEFECT_COLLECTION_REPORT_HANDLE: return (EObject)createDefectCollectionReportHandle();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public TeamConcertConnection createTeamConcertConnection() {
		return new TeamConcertConnectionImpl();
	}

	public TeamConcertConnectionHandle createTeamConcertConnectionHandle() {
		return new TeamConcertConnectionHandleImpl();
	}

	public DefectCollectionReport createDefectCollectionReport() {
		return new DefectCollectionReportImpl();
	}

	public DefectCollectionReportHandle createDefectCollectionReportHandle() {
		return new DefectCollectionReportHandleImpl();
	}

	public NucleusPackage getNucleusPackage() {
		return (NucleusPackage)getEPackage();
	}
} // NucleusFactoryImpl
