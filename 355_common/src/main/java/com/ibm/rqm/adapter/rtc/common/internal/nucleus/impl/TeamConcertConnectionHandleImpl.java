/*
 * Gives the connection handle its EMF identity: it inherits SimpleItemHandleImpl behavior and
 * reports the nucleus handle class as its static metadata.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl;

import com.ibm.rqm.adapter.rtc.common.internal.nucleus.NucleusPackage;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.TeamConcertConnectionHandle;
import com.ibm.team.repository.common.model.impl.SimpleItemHandleImpl;

import org.eclipse.emf.ecore.EClass;

/**
 * 
 * A handle for Team Concert Connection item
 *
 */
public class TeamConcertConnectionHandleImpl extends SimpleItemHandleImpl implements TeamConcertConnectionHandle {

	protected int ALL_FLAGS = 0;
	
	
	/**
	 * internal constructor for implementation only
	 */
	protected TeamConcertConnectionHandleImpl(){
		super();
	}
	
	/**
	 * EMF reflection on this handle uses the TeamConcertConnectionHandle EClass defined by
	 * NucleusPackageImpl.
	 */
	protected EClass eStaticClass(){
		return NucleusPackage.Literals.TEAM_CONCERT_CONNECTION_HANDLE;
	}
	
	

} // TeamConcertConnectionHandleImpl
