/*
 * Measures a response time between a starter and a stopper timer event. Their unique ids are
 * stored as properties, with -1 meaning none, and are resolved into cached objects on first read.
 * The user name defaults to a text built from the zero-padded unique id, and a flag says whether
 * timeouts are counted. The static Connect methods keep the two-way link between timer events and
 * response times consistent by clearing old links on both sides before setting the new ones.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

import org.eclipse.emf.ecore.EClass;

/** Define the response time
 *
 */
public class CitrixResponseTime extends CitrixBlock {
	// Properties
	private static final String P_STARTER_UID = "starterUID"; //$NON-NLS-1$
	private static final String P_STOPPER_UID = "stopperUID"; //$NON-NLS-1$
	private static final String P_USER_NAME = "userName"; //$NON-NLS-1$
	private static final String P_TIMEOUT_ENABLE = "timeoutEnabled"; // $NON-NLS-1$
	
	private CitrixTimerEvent starter_;
	private CitrixTimerEvent stopper_;

	/**
	 * Zero-pads the number to six digits, for example 7 gives "000007" and 1234 gives "001234".
	 * Values of 100000 or more are appended unpadded, and negative values fall in the "< 10" case,
	 * so -3 gives "00000-3". The result is passed as the argument of a resource string.
	 */
	static public String DefaultUserName(int number) {
		StringBuffer suid = new StringBuffer(10);
		int uid = number;
		if (uid < 10)
			suid.append("00000");
		else if (uid < 100)
			suid.append("0000");
		else if (uid < 1000)
			suid.append("000");
		else if (uid < 10000)
			suid.append("00");
		else if (uid < 100000)
			suid.append("0");
		suid.append(uid);

		Object[] margs = { suid.toString() };
		String defname = CitrixPlugin.getResourceString(
				"CRT_DEFAULT_RESPONSE_TIME_USER_NAME", margs);
		return defname;
	}

	public CitrixResponseTime(boolean timeoutEnabled) {
		super();
		setType(this.getClass().getName());
		// generate a Default Name
		String defname = DefaultUserName(getUniqueId());
		setResponseTimeUserName(defname);
		// -1 marks that no starter or stopper is set; the getters skip the lookup for any negative
		// id.
		setProperty(P_STARTER_UID, -1);
		setProperty(P_STOPPER_UID, -1);
		setProperty(P_TIMEOUT_ENABLE,
				 timeoutEnabled);
	}
	public CitrixResponseTime() {
		this(true);
	}

	public EClass eClass() {
		return CitrixEPackage.eINSTANCE.getCXResponseTime();
	}

	public boolean canEnable() {
		return false;
	}
	
	public boolean canDisable() {
		return false;
	}

	public boolean isTimeoutTakenIntoAccount() {
		return getBooleanProperty(P_TIMEOUT_ENABLE,true);
	}
	
	public void setTimeoutConsideration(boolean flag) {
		setProperty(P_TIMEOUT_ENABLE,flag);
	}
	
	public void setResponseTimeUserName(String name) {
		setProperty(P_USER_NAME, name);
	}

	public String getResponseTimeUserName() {
		return getStringProperty(P_USER_NAME);
	}

	public CitrixTimerEvent getResponseTimeStarter() {
		// The cache is filled only when the stored id is 0 or more and resolves to a
		// CitrixTimerEvent; otherwise null is returned and the lookup is tried again on the next
		// call.
		if (starter_==null) {
			int rtuid = getIntProperty(P_STARTER_UID);
			if (rtuid>=0) {
				Object obj = findObjectByUniqueId(rtuid);
				if (obj instanceof CitrixTimerEvent) {
					starter_= (CitrixTimerEvent)obj;
				}
			}
		}
		return starter_;
	}

	public CitrixTimerEvent getResponseTimeStopper() {
		if (stopper_==null) {
			int rtuid = getIntProperty(P_STOPPER_UID);
			if (rtuid>=0) {
				Object obj = findObjectByUniqueId(rtuid);
				if (obj instanceof CitrixTimerEvent) {
					stopper_= (CitrixTimerEvent)obj;
				}
			}
		}
		return stopper_;
	}
	
	public void setResponseTimeStarter(CitrixTimerEvent starter) {
		// Passing the starter that is already cached does nothing; null clears both the cache and
		// the stored id, which becomes -1.
		if (starter!=null && starter==starter_)
			return;
		starter_=starter;
		if (starter_!=null)
			setProperty(P_STARTER_UID,starter_.getUniqueId());
		else
			setProperty(P_STARTER_UID,-1);
	}

	public void setResponseTimeStopper(CitrixTimerEvent stopper) {
		if (stopper!=null && stopper==stopper_)
			return;
		stopper_=stopper;
		if (stopper_!=null)
			setProperty(P_STOPPER_UID,stopper_.getUniqueId());
		else
			setProperty(P_STOPPER_UID,-1);
	}
	
	public void connectStarter(CitrixTimerEvent starter) {
		CitrixResponseTime.ConnectStarterTo(starter,this);
	}
	
	public void connectStopper(CitrixTimerEvent stopper) {
		CitrixResponseTime.ConnectStopperTo(stopper,this);
	}
	/**
	 * The order of the steps matters. First the starter is detached from the response time it
	 * started or, failing that, from the one it stopped. Then crt's current starter drops its link
	 * to crt, and finally both directions are linked. For example, timer T starting A, connected
	 * to B: A loses its starter, B's old starter forgets B, T now starts B and B's starter is T.
	 */
	static public void ConnectStarterTo(CitrixTimerEvent starter,CitrixResponseTime crt) {
		if (starter!=null) {
			CitrixResponseTime old = starter.getStartedResponseTime();
			if (old!=null) {
				old.setResponseTimeStarter(null);
			} else {
				old = starter.getStoppedResponseTime();
				if (old!=null)
				old.setResponseTimeStopper(null);
			}
		}
		if (crt!=null) {
			CitrixTimerEvent old = crt.getResponseTimeStarter();
			if (old!=null) {
				old.setStartedResponseTime(null);
			}
		}
		if (starter!=null) {
			starter.setStartedResponseTime(crt);
		}
		if (crt!=null) {
			crt.setResponseTimeStarter(starter);
		}
	}
	/**
	 * Mirrors ConnectStarterTo for stoppers: the stopper is detached from the response time it
	 * stopped or else the one it started, crt's old stopper is unlinked, and then both sides are
	 * linked.
	 */
	static public void ConnectStopperTo(CitrixTimerEvent stopper,CitrixResponseTime crt) {
		if (stopper!=null) {
			CitrixResponseTime old = stopper.getStoppedResponseTime();
			if (old!=null) {
				old.setResponseTimeStopper(null);
			} else {
				old = stopper.getStartedResponseTime();
				if (old!=null)
				old.setResponseTimeStarter(null);
			}
		}
		if (crt!=null) {
			CitrixTimerEvent old = crt.getResponseTimeStopper();
			if (old!=null) {
				old.setStoppedResponseTime(null);
			}
		}
		if (stopper!=null) {
			stopper.setStoppedResponseTime(crt);
		}
		if (crt!=null) {
			crt.setResponseTimeStopper(stopper);
		}
	}
}
