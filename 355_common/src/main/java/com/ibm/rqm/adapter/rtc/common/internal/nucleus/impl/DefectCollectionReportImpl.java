/*
 * Holds a long execution time and a connection UUID for a report item, each paired with a set bit
 * in ALL_FLAGS, so a value set explicitly, even to its default, differs from one never set. The
 * typed setters and unsetters change the field and its bit, then send an EMF notification when
 * listeners need one. eGet, eSet, eUnset and eIsSet shift a reflective feature ID by
 * EOFFSET_CORRECTION onto local IDs 16 and 17 and pass any other ID to the superclass.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl;

import com.ibm.rqm.adapter.rtc.common.internal.nucleus.DefectCollectionReport;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.NucleusPackage;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.impl.SimpleItemImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Defect Collection Report</b></em>': when the
 * defects of a Team Concert connection were last collected.
 * <ul>
 *   <li>{@link #getExecutionTime <em>Execution Time</em>}</li>
 *   <li>{@link #getTeamConcertConnectionId <em>Team Concert Connection Id</em>}</li>
 * </ul>
 */
public class DefectCollectionReportImpl extends SimpleItemImpl implements DefectCollectionReport {
	protected int ALL_FLAGS = 0;

	/**
	 * Unset time reads as 0, so only isSetExecutionTime tells "never set" apart from "set to 0".
	 */
	protected static final long EXECUTION_TIME_EDEFAULT = 0L;

	protected long executionTime = EXECUTION_TIME_EDEFAULT;

	/**
	 * Bit 10 of ALL_FLAGS marks executionTime as set, and bit 11 below marks the connection id.
	 */
	protected static final int EXECUTION_TIME_ESETFLAG = 1 << 10;

	protected static final UUID TEAM_CONCERT_CONNECTION_ID_EDEFAULT = null;

	protected UUID teamConcertConnectionId = TEAM_CONCERT_CONNECTION_ID_EDEFAULT;

	protected static final int TEAM_CONCERT_CONNECTION_ID_ESETFLAG = 1 << 11;

	/**
	 * Offset between the runtime feature IDs of this class and the local IDs 16..17 used below.
	 */
	private static final int EOFFSET_CORRECTION = NucleusPackage.Literals.DEFECT_COLLECTION_REPORT.getFeatureID(NucleusPackage.Literals.DEFECT_COLLECTION_REPORT__EXECUTION_TIME) - 16;

	protected DefectCollectionReportImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return NucleusPackage.Literals.DEFECT_COLLECTION_REPORT;
	}

	public long getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(long newExecutionTime) {
		long oldExecutionTime = executionTime;
		executionTime = newExecutionTime;
		// The old bit is read before it is raised, so the notification's last argument is true
		// only when this call is the first to set the value.
		boolean oldExecutionTimeESet = (ALL_FLAGS & EXECUTION_TIME_ESETFLAG) != 0;
		ALL_FLAGS |= EXECUTION_TIME_ESETFLAG;
		// 16 + EOFFSET_CORRECTION turns the local ID back into the runtime feature ID that
		// listeners see.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16 + EOFFSET_CORRECTION, oldExecutionTime, executionTime, !oldExecutionTimeESet));
	}

	/**
	 * Restores 0 and clears bit 10; the notification's flag is true only if the value had been set
	 * before.
	 */
	public void unsetExecutionTime() {
		long oldExecutionTime = executionTime;
		boolean oldExecutionTimeESet = (ALL_FLAGS & EXECUTION_TIME_ESETFLAG) != 0;
		executionTime = EXECUTION_TIME_EDEFAULT;
		ALL_FLAGS &= ~EXECUTION_TIME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 16 + EOFFSET_CORRECTION, oldExecutionTime, EXECUTION_TIME_EDEFAULT, oldExecutionTimeESet));
	}

	public boolean isSetExecutionTime() {
		return (ALL_FLAGS & EXECUTION_TIME_ESETFLAG) != 0;
	}

	public UUID getTeamConcertConnectionId() {
		return teamConcertConnectionId;
	}

	/**
	 * Setting null still raises bit 11, so isSetTeamConcertConnectionId then returns true even
	 * though the value equals the default.
	 */
	public void setTeamConcertConnectionId(UUID newTeamConcertConnectionId) {
		UUID oldTeamConcertConnectionId = teamConcertConnectionId;
		teamConcertConnectionId = newTeamConcertConnectionId;
		boolean oldTeamConcertConnectionIdESet = (ALL_FLAGS & TEAM_CONCERT_CONNECTION_ID_ESETFLAG) != 0;
		ALL_FLAGS |= TEAM_CONCERT_CONNECTION_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17 + EOFFSET_CORRECTION, oldTeamConcertConnectionId, teamConcertConnectionId, !oldTeamConcertConnectionIdESet));
	}

	public void unsetTeamConcertConnectionId() {
		UUID oldTeamConcertConnectionId = teamConcertConnectionId;
		boolean oldTeamConcertConnectionIdESet = (ALL_FLAGS & TEAM_CONCERT_CONNECTION_ID_ESETFLAG) != 0;
		teamConcertConnectionId = TEAM_CONCERT_CONNECTION_ID_EDEFAULT;
		ALL_FLAGS &= ~TEAM_CONCERT_CONNECTION_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 17 + EOFFSET_CORRECTION, oldTeamConcertConnectionId, TEAM_CONCERT_CONNECTION_ID_EDEFAULT, oldTeamConcertConnectionIdESet));
	}

	public boolean isSetTeamConcertConnectionId() {
		return (ALL_FLAGS & TEAM_CONCERT_CONNECTION_ID_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// If the runtime ID of executionTime were 20, the correction is 4; eGet(21) becomes 17 and
		// returns the connection id, while an ID of 19 becomes 15 and goes to the superclass.
		switch (featureID - EOFFSET_CORRECTION) {
			case 16:
				// The long is boxed because reflective access works on objects.
				return Long.valueOf(getExecutionTime());
			case 17:
				return getTeamConcertConnectionId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID - EOFFSET_CORRECTION) {
			case 16:
				// newValue must be a Long: null throws NullPointerException and any other type
				// throws ClassCastException.
				setExecutionTime(((Long)newValue).longValue());
				return;
			case 17:
				setTeamConcertConnectionId((UUID)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID - EOFFSET_CORRECTION) {
			case 16:
				unsetExecutionTime();
				return;
			case 17:
				unsetTeamConcertConnectionId();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID - EOFFSET_CORRECTION) {
			case 16:
				return isSetExecutionTime();
			case 17:
				return isSetTeamConcertConnectionId();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text, without these attributes.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (executionTime: ");
		// An unset field prints "<unset>", while a set field prints its value, even 0 or null.
		if ((ALL_FLAGS & EXECUTION_TIME_ESETFLAG) != 0) result.append(executionTime); else result.append("<unset>");
		result.append(", teamConcertConnectionId: ");
		if ((ALL_FLAGS & TEAM_CONCERT_CONNECTION_ID_ESETFLAG) != 0) result.append(teamConcertConnectionId); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}
} // DefectCollectionReportImpl
