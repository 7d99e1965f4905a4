package com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl;

import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnection;
import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnectionHandle;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.NucleusPackage;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.TeamConcertConnection;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.TeamConcertConnectionHandle;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.impl.SimpleItemImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Team Concert Connection</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.TeamConcertConnectionImpl#isActive <em>Active</em>}</li>
 *   <li>{@link com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.TeamConcertConnectionImpl#getConnectionId <em>Connection Id</em>}</li>
 *   <li>{@link com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.TeamConcertConnectionImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.TeamConcertConnectionImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.TeamConcertConnectionImpl#getRepositoryUrl <em>Repository Url</em>}</li>
 *   <li>{@link com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.TeamConcertConnectionImpl#getRepositoryId <em>Repository Id</em>}</li>
 *   <li>{@link com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.TeamConcertConnectionImpl#getProjectAreaName <em>Project Area Name</em>}</li>
 *   <li>{@link com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.TeamConcertConnectionImpl#getProjectAreaItemId <em>Project Area Item Id</em>}</li>
 *   <li>{@link com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.TeamConcertConnectionImpl#getFlags <em>Flags</em>}</li>
 *   <li>{@link com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.TeamConcertConnectionImpl#getExtraInfo <em>Extra Info</em>}</li>
 *   <li>{@link com.ibm.rqm.adapter.rtc.common.internal.nucleus.impl.TeamConcertConnectionImpl#getRqmProjectArea <em>Rqm Project Area</em>}</li>
 * </ul>
 */
public class TeamConcertConnectionImpl extends SimpleItemImpl implements TeamConcertConnection {
	/**
	 * Bit storage for the Active value and the set-state flags of all features.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #isActive() <em>Active</em>}' attribute.
	 * @see #isActive()
	 */
	protected static final boolean ACTIVE_EDEFAULT = false;

	/**
	 * The flag representing the value of the '{@link #isActive() Active}' attribute.
	 * @see #isActive()
	 */
	protected static final int ACTIVE_EFLAG = 1 << 10;

	/**
	 * The flag representing whether the '{@link #isActive() Active}' attribute has been set.
	 * @see #isActive()
	 */
	protected static final int ACTIVE_ESETFLAG = 1 << 11;

	/**
	 * The default value of the '{@link #getConnectionId() <em>Connection Id</em>}' attribute.
	 * @see #getConnectionId()
	 */
	protected static final String CONNECTION_ID_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getConnectionId() <em>Connection Id</em>}' attribute.
	 * @see #getConnectionId()
	 */
	protected String connectionId = CONNECTION_ID_EDEFAULT;

	/**
	 * The flag representing whether the '{@link #getConnectionId() Connection Id}' attribute has been set.
	 * @see #getConnectionId()
	 */
	protected static final int CONNECTION_ID_ESETFLAG = 1 << 12;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The flag representing whether the '{@link #getName() Name}' attribute has been set.
	 * @see #getName()
	 */
	protected static final int NAME_ESETFLAG = 1 << 13;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * @see #getDescription()
	 */
	protected static final String DESCRIPTION_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * @see #getDescription()
	 */
	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * The flag representing whether the '{@link #getDescription() Description}' attribute has been set.
	 * @see #getDescription()
	 */
	protected static final int DESCRIPTION_ESETFLAG = 1 << 14;

	/**
	 * The default value of the '{@link #getRepositoryUrl() <em>Repository Url</em>}' attribute.
	 * @see #getRepositoryUrl()
	 */
	protected static final String REPOSITORY_URL_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getRepositoryUrl() <em>Repository Url</em>}' attribute.
	 * @see #getRepositoryUrl()
	 */
	protected String repositoryUrl = REPOSITORY_URL_EDEFAULT;

	/**
	 * The flag representing whether the '{@link #getRepositoryUrl() Repository Url}' attribute has been set.
	 * @see #getRepositoryUrl()
	 */
	protected static final int REPOSITORY_URL_ESETFLAG = 1 << 15;

	/**
	 * The default value of the '{@link #getRepositoryId() <em>Repository Id</em>}' attribute.
	 * @see #getRepositoryId()
	 */
	protected static final UUID REPOSITORY_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRepositoryId() <em>Repository Id</em>}' attribute.
	 * @see #getRepositoryId()
	 */
	protected UUID repositoryId = REPOSITORY_ID_EDEFAULT;

	/**
	 * The flag representing whether the '{@link #getRepositoryId() Repository Id}' attribute has been set.
	 * @see #getRepositoryId()
	 */
	protected static final int REPOSITORY_ID_ESETFLAG = 1 << 16;

	/**
	 * The default value of the '{@link #getProjectAreaName() <em>Project Area Name</em>}' attribute.
	 * @see #getProjectAreaName()
	 */
	protected static final String PROJECT_AREA_NAME_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getProjectAreaName() <em>Project Area Name</em>}' attribute.
	 * @see #getProjectAreaName()
	 */
	protected String projectAreaName = PROJECT_AREA_NAME_EDEFAULT;

	/**
	 * The flag representing whether the '{@link #getProjectAreaName() Project Area Name}' attribute has been set.
	 * @see #getProjectAreaName()
	 */
	protected static final int PROJECT_AREA_NAME_ESETFLAG = 1 << 17;

	/**
	 * The default value of the '{@link #getProjectAreaItemId() <em>Project Area Item Id</em>}' attribute.
	 * @see #getProjectAreaItemId()
	 */
	protected static final UUID PROJECT_AREA_ITEM_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getProjectAreaItemId() <em>Project Area Item Id</em>}' attribute.
	 * @see #getProjectAreaItemId()
	 */
	protected UUID projectAreaItemId = PROJECT_AREA_ITEM_ID_EDEFAULT;

	/**
	 * The flag representing whether the '{@link #getProjectAreaItemId() Project Area Item Id}' attribute has been set.
	 * @see #getProjectAreaItemId()
	 */
	protected static final int PROJECT_AREA_ITEM_ID_ESETFLAG = 1 << 18;

	/**
	 * The default value of the '{@link #getFlags() <em>Flags</em>}' attribute.
	 * @see #getFlags()
	 */
	protected static final int FLAGS_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getFlags() <em>Flags</em>}' attribute.
	 * @see #getFlags()
	 */
	protected int flags = FLAGS_EDEFAULT;

	/**
	 * The flag representing whether the '{@link #getFlags() Flags}' attribute has been set.
	 * @see #getFlags()
	 */
	protected static final int FLAGS_ESETFLAG = 1 << 19;

	/**
	 * The default value of the '{@link #getExtraInfo() <em>Extra Info</em>}' attribute.
	 * @see #getExtraInfo()
	 */
	protected static final String EXTRA_INFO_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getExtraInfo() <em>Extra Info</em>}' attribute.
	 * @see #getExtraInfo()
	 */
	protected String extraInfo = EXTRA_INFO_EDEFAULT;

	/**
	 * The flag representing whether the '{@link #getExtraInfo() Extra Info}' attribute has been set.
	 * @see #getExtraInfo()
	 */
	protected static final int EXTRA_INFO_ESETFLAG = 1 << 20;

	/**
	 * The cached value of the '{@link #getRqmProjectArea() <em>Rqm Project Area</em>}' reference.
	 * @see #getRqmProjectArea()
	 */
	protected IProjectAreaHandle rqmProjectArea;

	/**
	 * The flag representing whether the '{@link #getRqmProjectArea() Rqm Project Area}' reference has been set.
	 * @see #getRqmProjectArea()
	 */
	protected static final int RQM_PROJECT_AREA_ESETFLAG = 1 << 21;

	/**
	 * Offset between the runtime feature IDs of this class and the local IDs 16..26 used below.
	 */
	private static final int EOFFSET_CORRECTION = NucleusPackage.Literals.TEAM_CONCERT_CONNECTION.getFeatureID(NucleusPackage.Literals.TEAM_CONCERT_CONNECTION__ACTIVE) - 16;

	protected TeamConcertConnectionImpl() {
		super();
	}

	/**
	 * Ties this instance to its EClass in NucleusPackage. EOFFSET_CORRECTION and every feature ID
	 * in this class are taken relative to that EClass.
	 */
	protected EClass eStaticClass() {
		return NucleusPackage.Literals.TEAM_CONCERT_CONNECTION;
	}

	public IProjectAreaHandle getRqmProjectArea() {
		// A proxy reference is resolved lazily on first access, and the result replaces the cached
		// field so later calls skip resolution. If eResolveProxy hands back the same proxy, no
		// RESOLVE notification is sent and the proxy itself is returned.
		if (rqmProjectArea != null && ((EObject)rqmProjectArea).eIsProxy()) {
			InternalEObject oldRqmProjectArea = (InternalEObject)rqmProjectArea;
			rqmProjectArea = (IProjectAreaHandle)eResolveProxy(oldRqmProjectArea);
			// This is an identity comparison, so the notification goes out only when resolution
			// produced a different object.
			if (rqmProjectArea != oldRqmProjectArea) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 26 + EOFFSET_CORRECTION, oldRqmProjectArea, rqmProjectArea));
			}
		}
		return rqmProjectArea;
	}

	/**
	 * Returns the cached reference without resolving a proxy. eGet relies on this when called with
	 * resolve false.
	 */
	public IProjectAreaHandle basicGetRqmProjectArea() {
		return rqmProjectArea;
	}

	public void setRqmProjectArea(IProjectAreaHandle newRqmProjectArea) {
		// The old reference is read straight from the field rather than through getRqmProjectArea,
		// so the SET notification may report an unresolved proxy as the old value.
		IProjectAreaHandle oldRqmProjectArea = rqmProjectArea;
		rqmProjectArea = newRqmProjectArea;
		boolean oldRqmProjectAreaESet = (ALL_FLAGS & RQM_PROJECT_AREA_ESETFLAG) != 0;
		ALL_FLAGS |= RQM_PROJECT_AREA_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 26 + EOFFSET_CORRECTION, oldRqmProjectArea, rqmProjectArea, !oldRqmProjectAreaESet));
	}

	public void unsetRqmProjectArea() {
		IProjectAreaHandle oldRqmProjectArea = rqmProjectArea;
		boolean oldRqmProjectAreaESet = (ALL_FLAGS & RQM_PROJECT_AREA_ESETFLAG) != 0;
		// This reference has no default constant. Unsetting stores null, which getRqmProjectArea
		// then returns unchanged.
		rqmProjectArea = null;
		ALL_FLAGS &= ~RQM_PROJECT_AREA_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 26 + EOFFSET_CORRECTION, oldRqmProjectArea, null, oldRqmProjectAreaESet));
	}

	public boolean isSetRqmProjectArea() {
		return (ALL_FLAGS & RQM_PROJECT_AREA_ESETFLAG) != 0;
	}

	/**
	 * Active has no field of its own. Its value lives in bit 10 of ALL_FLAGS and its set-state in
	 * bit 11, while the other features use bits 12..21 only for their set-state. Any new flag must
	 * take a bit outside 10..21.
	 */
	public boolean isActive() {
		return (ALL_FLAGS & ACTIVE_EFLAG) != 0;
	}

	public void setActive(boolean newActive) {
		boolean oldActive = (ALL_FLAGS & ACTIVE_EFLAG) != 0;
		if (newActive) ALL_FLAGS |= ACTIVE_EFLAG; else ALL_FLAGS &= ~ACTIVE_EFLAG;
		boolean oldActiveESet = (ALL_FLAGS & ACTIVE_ESETFLAG) != 0;
		// Setting always marks the feature as set, even when the new value equals ACTIVE_EDEFAULT,
		// so isSetActive is true after setActive(false).
		ALL_FLAGS |= ACTIVE_ESETFLAG;
		// The last argument is true only when this call moves the feature from unset to set. This
		// lets listeners tell a first assignment from a plain change.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16 + EOFFSET_CORRECTION, oldActive, newActive, !oldActiveESet));
	}

	public void unsetActive() {
		boolean oldActive = (ALL_FLAGS & ACTIVE_EFLAG) != 0;
		boolean oldActiveESet = (ALL_FLAGS & ACTIVE_ESETFLAG) != 0;
		// Clearing the value bit together with the set bit makes isActive return ACTIVE_EDEFAULT,
		// false, after an unset.
		ALL_FLAGS &= ~ACTIVE_EFLAG;
		ALL_FLAGS &= ~ACTIVE_ESETFLAG;
		// The last argument is true only if the feature was set before this call, so unsetting an
		// already unset feature is reported as no set-state change.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 16 + EOFFSET_CORRECTION, oldActive, ACTIVE_EDEFAULT, oldActiveESet));
	}

	public boolean isSetActive() {
		return (ALL_FLAGS & ACTIVE_ESETFLAG) != 0;
	}

	public String getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(String newConnectionId) {
		// The old value and old set-state are captured before the field is overwritten, so the
		// notification carries both the before and after values.
		String oldConnectionId = connectionId;
		// A null argument is stored as given. Only unsetConnectionId restores
		// CONNECTION_ID_EDEFAULT, and isSetConnectionId tells an explicit value equal to the
		// default apart from the default itself.
		connectionId = newConnectionId;
		boolean oldConnectionIdESet = (ALL_FLAGS & CONNECTION_ID_ESETFLAG) != 0;
		ALL_FLAGS |= CONNECTION_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17 + EOFFSET_CORRECTION, oldConnectionId, connectionId, !oldConnectionIdESet));
	}

	public void unsetConnectionId() {
		String oldConnectionId = connectionId;
		boolean oldConnectionIdESet = (ALL_FLAGS & CONNECTION_ID_ESETFLAG) != 0;
		connectionId = CONNECTION_ID_EDEFAULT;
		ALL_FLAGS &= ~CONNECTION_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 17 + EOFFSET_CORRECTION, oldConnectionId, CONNECTION_ID_EDEFAULT, oldConnectionIdESet));
	}

	public boolean isSetConnectionId() {
		return (ALL_FLAGS & CONNECTION_ID_ESETFLAG) != 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		// As with the other String attributes, null is kept as given. Only the unset method puts
		// NAME_EDEFAULT back.
		name = newName;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18 + EOFFSET_CORRECTION, oldName, name, !oldNameESet));
	}

	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 18 + EOFFSET_CORRECTION, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		boolean oldDescriptionESet = (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
		ALL_FLAGS |= DESCRIPTION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19 + EOFFSET_CORRECTION, oldDescription, description, !oldDescriptionESet));
	}

	public void unsetDescription() {
		String oldDescription = description;
		boolean oldDescriptionESet = (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
		description = DESCRIPTION_EDEFAULT;
		ALL_FLAGS &= ~DESCRIPTION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 19 + EOFFSET_CORRECTION, oldDescription, DESCRIPTION_EDEFAULT, oldDescriptionESet));
	}

	public boolean isSetDescription() {
		return (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
	}

	public String getRepositoryUrl() {
		return repositoryUrl;
	}

	public void setRepositoryUrl(String newRepositoryUrl) {
		String oldRepositoryUrl = repositoryUrl;
		repositoryUrl = newRepositoryUrl;
		boolean oldRepositoryUrlESet = (ALL_FLAGS & REPOSITORY_URL_ESETFLAG) != 0;
		ALL_FLAGS |= REPOSITORY_URL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20 + EOFFSET_CORRECTION, oldRepositoryUrl, repositoryUrl, !oldRepositoryUrlESet));
	}

	public void unsetRepositoryUrl() {
		String oldRepositoryUrl = repositoryUrl;
		boolean oldRepositoryUrlESet = (ALL_FLAGS & REPOSITORY_URL_ESETFLAG) != 0;
		repositoryUrl = REPOSITORY_URL_EDEFAULT;
		ALL_FLAGS &= ~REPOSITORY_URL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 20 + EOFFSET_CORRECTION, oldRepositoryUrl, REPOSITORY_URL_EDEFAULT, oldRepositoryUrlESet));
	}

	public boolean isSetRepositoryUrl() {
		return (ALL_FLAGS & REPOSITORY_URL_ESETFLAG) != 0;
	}

	public UUID getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(UUID newRepositoryId) {
		UUID oldRepositoryId = repositoryId;
		repositoryId = newRepositoryId;
		boolean oldRepositoryIdESet = (ALL_FLAGS & REPOSITORY_ID_ESETFLAG) != 0;
		ALL_FLAGS |= REPOSITORY_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 21 + EOFFSET_CORRECTION, oldRepositoryId, repositoryId, !oldRepositoryIdESet));
	}

	public void unsetRepositoryId() {
		UUID oldRepositoryId = repositoryId;
		boolean oldRepositoryIdESet = (ALL_FLAGS & REPOSITORY_ID_ESETFLAG) != 0;
		repositoryId = REPOSITORY_ID_EDEFAULT;
		ALL_FLAGS &= ~REPOSITORY_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 21 + EOFFSET_CORRECTION, oldRepositoryId, REPOSITORY_ID_EDEFAULT, oldRepositoryIdESet));
	}

	public boolean isSetRepositoryId() {
		return (ALL_FLAGS & REPOSITORY_ID_ESETFLAG) != 0;
	}

	public String getProjectAreaName() {
		return projectAreaName;
	}

	public void setProjectAreaName(String newProjectAreaName) {
		String oldProjectAreaName = projectAreaName;
		projectAreaName = newProjectAreaName;
		boolean oldProjectAreaNameESet = (ALL_FLAGS & PROJECT_AREA_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= PROJECT_AREA_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22 + EOFFSET_CORRECTION, oldProjectAreaName, projectAreaName, !oldProjectAreaNameESet));
	}

	public void unsetProjectAreaName() {
		String oldProjectAreaName = projectAreaName;
		boolean oldProjectAreaNameESet = (ALL_FLAGS & PROJECT_AREA_NAME_ESETFLAG) != 0;
		projectAreaName = PROJECT_AREA_NAME_EDEFAULT;
		ALL_FLAGS &= ~PROJECT_AREA_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 22 + EOFFSET_CORRECTION, oldProjectAreaName, PROJECT_AREA_NAME_EDEFAULT, oldProjectAreaNameESet));
	}

	public boolean isSetProjectAreaName() {
		return (ALL_FLAGS & PROJECT_AREA_NAME_ESETFLAG) != 0;
	}

	public UUID getProjectAreaItemId() {
		return projectAreaItemId;
	}

	public void setProjectAreaItemId(UUID newProjectAreaItemId) {
		UUID oldProjectAreaItemId = projectAreaItemId;
		projectAreaItemId = newProjectAreaItemId;
		boolean oldProjectAreaItemIdESet = (ALL_FLAGS & PROJECT_AREA_ITEM_ID_ESETFLAG) != 0;
		ALL_FLAGS |= PROJECT_AREA_ITEM_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 23 + EOFFSET_CORRECTION, oldProjectAreaItemId, projectAreaItemId, !oldProjectAreaItemIdESet));
	}

	public void unsetProjectAreaItemId() {
		UUID oldProjectAreaItemId = projectAreaItemId;
		boolean oldProjectAreaItemIdESet = (ALL_FLAGS & PROJECT_AREA_ITEM_ID_ESETFLAG) != 0;
		projectAreaItemId = PROJECT_AREA_ITEM_ID_EDEFAULT;
		ALL_FLAGS &= ~PROJECT_AREA_ITEM_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 23 + EOFFSET_CORRECTION, oldProjectAreaItemId, PROJECT_AREA_ITEM_ID_EDEFAULT, oldProjectAreaItemIdESet));
	}

	public boolean isSetProjectAreaItemId() {
		return (ALL_FLAGS & PROJECT_AREA_ITEM_ID_ESETFLAG) != 0;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int newFlags) {
		int oldFlags = flags;
		flags = newFlags;
		boolean oldFlagsESet = (ALL_FLAGS & FLAGS_ESETFLAG) != 0;
		ALL_FLAGS |= FLAGS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 24 + EOFFSET_CORRECTION, oldFlags, flags, !oldFlagsESet));
	}

	public void unsetFlags() {
		int oldFlags = flags;
		boolean oldFlagsESet = (ALL_FLAGS & FLAGS_ESETFLAG) != 0;
		// The unset branch restores FLAGS_EDEFAULT, 0, which getFlags then returns until the next
		// setFlags.
		flags = FLAGS_EDEFAULT;
		ALL_FLAGS &= ~FLAGS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 24 + EOFFSET_CORRECTION, oldFlags, FLAGS_EDEFAULT, oldFlagsESet));
	}

	public boolean isSetFlags() {
		return (ALL_FLAGS & FLAGS_ESETFLAG) != 0;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String newExtraInfo) {
		String oldExtraInfo = extraInfo;
		extraInfo = newExtraInfo;
		boolean oldExtraInfoESet = (ALL_FLAGS & EXTRA_INFO_ESETFLAG) != 0;
		ALL_FLAGS |= EXTRA_INFO_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 25 + EOFFSET_CORRECTION, oldExtraInfo, extraInfo, !oldExtraInfoESet));
	}

	public void unsetExtraInfo() {
		String oldExtraInfo = extraInfo;
		boolean oldExtraInfoESet = (ALL_FLAGS & EXTRA_INFO_ESETFLAG) != 0;
		extraInfo = EXTRA_INFO_EDEFAULT;
		ALL_FLAGS &= ~EXTRA_INFO_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 25 + EOFFSET_CORRECTION, oldExtraInfo, EXTRA_INFO_EDEFAULT, oldExtraInfoESet));
	}

	public boolean isSetExtraInfo() {
		return (ALL_FLAGS & EXTRA_INFO_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Feature IDs arrive in the class's runtime numbering, and subtracting EOFFSET_CORRECTION
		// maps them onto the local IDs 16..26. For example, if Active has runtime ID 20, the
		// correction is 4, and an incoming 21 selects case 17, Connection Id. IDs that land
		// outside 16..26 fall through to the superclass.
		switch (featureID - EOFFSET_CORRECTION) {
			case 16:
				// The shared Boolean constants are returned, so no new box is made per call.
				return isActive() ? Boolean.TRUE : Boolean.FALSE;
			case 17:
				return getConnectionId();
			case 18:
				return getName();
			case 19:
				return getDescription();
			case 20:
				return getRepositoryUrl();
			case 21:
				return getRepositoryId();
			case 22:
				return getProjectAreaName();
			case 23:
				return getProjectAreaItemId();
			case 24:
				// A new Integer is created on each call, so callers must compare results with
				// equals rather than identity.
				return new Integer(getFlags());
			case 25:
				return getExtraInfo();
			case 26:
				// With resolve false, proxy resolution must not be triggered, so the cached value
				// is returned as it stands.
				if (resolve) return getRqmProjectArea();
				return basicGetRqmProjectArea();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID - EOFFSET_CORRECTION) {
			case 16:
				// Active and Flags are unboxed here, so a null newValue throws
				// NullPointerException for these two. The other features accept null. A value of
				// the wrong type throws ClassCastException.
				setActive(((Boolean)newValue).booleanValue());
				return;
			case 17:
				setConnectionId((String)newValue);
				return;
			case 18:
				setName((String)newValue);
				return;
			case 19:
				setDescription((String)newValue);
				return;
			case 20:
				setRepositoryUrl((String)newValue);
				return;
			case 21:
				setRepositoryId((UUID)newValue);
				return;
			case 22:
				setProjectAreaName((String)newValue);
				return;
			case 23:
				setProjectAreaItemId((UUID)newValue);
				return;
			case 24:
				setFlags(((Integer)newValue).intValue());
				return;
			case 25:
				setExtraInfo((String)newValue);
				return;
			case 26:
				setRqmProjectArea((IProjectAreaHandle)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID - EOFFSET_CORRECTION) {
			// Each case restores the feature's default and clears its set bit. For Active this
			// means false, and for Rqm Project Area it means null.
			case 16:
				unsetActive();
				return;
			case 17:
				unsetConnectionId();
				return;
			case 18:
				unsetName();
				return;
			case 19:
				unsetDescription();
				return;
			case 20:
				unsetRepositoryUrl();
				return;
			case 21:
				unsetRepositoryId();
				return;
			case 22:
				unsetProjectAreaName();
				return;
			case 23:
				unsetProjectAreaItemId();
				return;
			case 24:
				unsetFlags();
				return;
			case 25:
				unsetExtraInfo();
				return;
			case 26:
				unsetRqmProjectArea();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Reports the set-state bit, not a comparison with the default. A feature explicitly set
		// to its default value still counts as set here.
		switch (featureID - EOFFSET_CORRECTION) {
			case 16:
				return isSetActive();
			case 17:
				return isSetConnectionId();
			case 18:
				return isSetName();
			case 19:
				return isSetDescription();
			case 20:
				return isSetRepositoryUrl();
			case 21:
				return isSetRepositoryId();
			case 22:
				return isSetProjectAreaName();
			case 23:
				return isSetProjectAreaItemId();
			case 24:
				return isSetFlags();
			case 25:
				return isSetExtraInfo();
			case 26:
				return isSetRqmProjectArea();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		// No feature of this class is reachable through the handle types or
		// ITeamConcertConnection, so any ID given with them yields -1.
		if (baseClass == ITeamConcertConnectionHandle.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == TeamConcertConnectionHandle.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == ITeamConcertConnection.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == TeamConcertConnection.class) {
			// For TeamConcertConnection the mapping is the identity on runtime IDs from 16 +
			// EOFFSET_CORRECTION to 26 + EOFFSET_CORRECTION. Any other ID returns -1 instead of
			// reaching the superclass.
			switch (baseFeatureID - EOFFSET_CORRECTION) {
				case 16: return 16 + EOFFSET_CORRECTION;
				case 17: return 17 + EOFFSET_CORRECTION;
				case 18: return 18 + EOFFSET_CORRECTION;
				case 19: return 19 + EOFFSET_CORRECTION;
				case 20: return 20 + EOFFSET_CORRECTION;
				case 21: return 21 + EOFFSET_CORRECTION;
				case 22: return 22 + EOFFSET_CORRECTION;
				case 23: return 23 + EOFFSET_CORRECTION;
				case 24: return 24 + EOFFSET_CORRECTION;
				case 25: return 25 + EOFFSET_CORRECTION;
				case 26: return 26 + EOFFSET_CORRECTION;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form and skips the attribute listing.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (active: ");
		// Features that were never set, or were unset, print "<unset>" instead of their default,
		// so a default value and an unset feature read differently. The Rqm Project Area reference
		// is not listed.
		if ((ALL_FLAGS & ACTIVE_ESETFLAG) != 0) result.append((ALL_FLAGS & ACTIVE_EFLAG) != 0); else result.append("<unset>");
		result.append(", connectionId: ");
		if ((ALL_FLAGS & CONNECTION_ID_ESETFLAG) != 0) result.append(connectionId); else result.append("<unset>");
		result.append(", name: ");
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		result.append(", description: ");
		if ((ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0) result.append(description); else result.append("<unset>");
		result.append(", repositoryUrl: ");
		if ((ALL_FLAGS & REPOSITORY_URL_ESETFLAG) != 0) result.append(repositoryUrl); else result.append("<unset>");
		result.append(", repositoryId: ");
		if ((ALL_FLAGS & REPOSITORY_ID_ESETFLAG) != 0) result.append(repositoryId); else result.append("<unset>");
		result.append(", projectAreaName: ");
		if ((ALL_FLAGS & PROJECT_AREA_NAME_ESETFLAG) != 0) result.append(projectAreaName); else result.append("<unset>");
		result.append(", projectAreaItemId: ");
		if ((ALL_FLAGS & PROJECT_AREA_ITEM_ID_ESETFLAG) != 0) result.append(projectAreaItemId); else result.append("<unset>");
		result.append(", flags: ");
		if ((ALL_FLAGS & FLAGS_ESETFLAG) != 0) result.append(flags); else result.append("<unset>");
		result.append(", extraInfo: ");
		if ((ALL_FLAGS & EXTRA_INFO_ESETFLAG) != 0) result.append(extraInfo); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} // TeamConcertConnectionImpl
