/*
 * Keeps the Citrix options of a test as named properties on the options node. The input delays are
 * read from user preferences when the node is built. The replay-with-GUI mode is read from
 * preferences on first use, and a flag turns off datapool and ARM features. A cache of windows,
 * keyed by the string form of their unique id, is filled by walking the test's element tree when a
 * lookup misses. A containment list of response times can be named, searched and sorted in place;
 * eGet exposes that list to EMF, and addReference adds response times that arrive through
 * notifications.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LTOptionsImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;

/** Test options - temporary attributes
 * 
 *
 */
public class CitrixOptions extends LTOptionsImpl {

	/**
	 * Mode values that setReplayWithGUI stores and getReplayWithGUI returns.
	 */
	public static final int RWG_HIDE_GUI = 0;
	public static final int RWG_GUI_FOR_ONE_USER_PER_GROUP = 1;
	public static final int RWG_GUI_FOR_ALL_USERS = 2;

	/**
	 * Keys under which the options are stored with setProperty and read back with getIntProperty
	 * or getBooleanProperty.
	 */
	private static final String P_MOUSE_CLICK_DELAY = "mouseClickDelay"; //$NON-NLS-1$
	private static final String P_MOUSE_DOUBLECLICK_DELAY = "mouseDoubleclickDelay"; //$NON-NLS-1$
	private static final String P_KEYBOARD_STROKE_DELAY = "keyboardStrokeDelay"; //$NON-NLS-1$
	private static final String P_TEXT_KEYS_DELAY = "textKeysDelay"; //$NON-NLS-1$
	private static final String P_TIMEOUT_DELAY = "timeoutDelay"; //$NON-NLS-1$
	private static final String P_REPLAY_WITH_GUI = "replayWithGUI"; //$NON-NLS-1$
	private static final String P_DISABLE_DATAPOOL="disableDatapool"; //$NON-NLS-1$

	/**
	 * Windows keyed by Integer.toString of their unique id, for example "42", so every put, get
	 * and remove must use the string form and not the int.
	 */
	private HashMap _winByUniqueId;
	private EList responseTimes;


	public CitrixOptions() {
		super();
		setType(this.getClass().getName());
		
		// Each new options node starts from the delays currently in the preference store;
		// replay-with-GUI is not seeded here and is resolved on first read in getReplayWithGUI.
		setOptionMouseClickDelay(PreferenceCst.GetInt("MouseClickDelay")); //$NON-NLS-1$
		setOptionMouseDoubleclickDelay(PreferenceCst.GetInt("MouseDoubleclickDelay")); //$NON-NLS-1$
		setOptionKeyboardStrokeDelay(PreferenceCst.GetInt("KeyboardStrokeDelay")); //$NON-NLS-1$
		setOptionTextKeysDelay(PreferenceCst.GetInt("TextKeysDelay")); //$NON-NLS-1$
		setOptionTimeoutDelay(PreferenceCst.GetInt("TimeoutDelay")); //$NON-NLS-1$
		setDatapoolAndARMFeaturesDisabled(false);

		_winByUniqueId = new HashMap();
		// Containment list tied to the CX_OPTIONS__RESPONSE_TIMES feature, so each response time
		// added to it gets this options node as its container.
		responseTimes = new EObjectContainmentEList(CitrixResponseTime.class, this, CitrixEPackage.CX_OPTIONS__RESPONSE_TIMES);

	}
	
	public EClass eStaticClass() {
		return CitrixEPackage.eINSTANCE.getCXOptions();
	}

	/**
	 * Only the response-times feature is answered from the local list; every other feature falls
	 * through to the superclass.
	 */
	public Object eGet(EStructuralFeature feature) {
		return feature == CitrixEPackage.eINSTANCE.getCXOptions_ResponseTimes() ? responseTimes : super.eGet(feature);
	}

	public int getOptionMouseClickDelay() {
		return getIntProperty(P_MOUSE_CLICK_DELAY);
	}
	
	public int getOptionMouseDoubleclickDelay() {
		return getIntProperty(P_MOUSE_DOUBLECLICK_DELAY);
	}
	
	public int getOptionKeyboardStrokeDelay() {
		return getIntProperty(P_KEYBOARD_STROKE_DELAY);
	}
	
	public int getOptionTextKeysDelay() {
		return getIntProperty(P_TEXT_KEYS_DELAY);
	}
	
	public int getOptionTimeoutDelay() {
		return getIntProperty(P_TIMEOUT_DELAY);
	}

	public int getReplayWithGUI() {
		// A NullPointerException is taken to mean the property was never set: the preference value
		// is then stored, so later calls return it without touching preferences again.
		try {
			return getIntProperty(P_REPLAY_WITH_GUI);
		} catch (NullPointerException npe) { // not set
			int rwg = PreferenceCst.GetInt("ReplayWithGUI"); //$NON-NLS-1$
			setProperty(P_REPLAY_WITH_GUI, rwg);
			return rwg;
		}
	}
	
	public void setReplayWithGUI(int rwg) {
		setProperty(P_REPLAY_WITH_GUI,rwg);
	}
	
	public void setOptionMouseClickDelay(int delay) {
		setProperty(P_MOUSE_CLICK_DELAY, delay);
	}

	public void setOptionMouseDoubleclickDelay(int delay) {
		setProperty(P_MOUSE_DOUBLECLICK_DELAY, delay);
	}
	
	public void setOptionKeyboardStrokeDelay(int delay) {
		setProperty(P_KEYBOARD_STROKE_DELAY, delay);
	}
	
	public void setOptionTextKeysDelay(int delay) {
		setProperty(P_TEXT_KEYS_DELAY, delay);
	}
	
	public void setOptionTimeoutDelay(int delay) {
		setProperty(P_TIMEOUT_DELAY, delay);
	}
	
	public boolean isDatapoolAndARMFeaturesDisabled() {
		boolean result;
		// Any exception while reading the flag is treated as false, so features stay enabled when
		// the property is missing or unreadable.
		try {
			result = getBooleanProperty(P_DISABLE_DATAPOOL);
		} catch (Exception e) {
			result=false;
		}
		return result;
	}
	
	public void setDatapoolAndARMFeaturesDisabled(boolean disable) {
		setProperty(P_DISABLE_DATAPOOL, disable);
	}

	/**
	 * @return true
	 */
	public boolean isArmEnabled() {
		return true;// we always enable ARM
	}
	
	/**
	 * @return always 0
	 */
	public int getUniqueId() {
		return 0;
	}
	
	/** Search by unique id in this sequence.
	 * If it fails to find, it makes a registration of all the elements in case the window is recorded
	 * but not added in the sequence.
	 * You may then find 2 CitrixWindow if the window cited in the sequence is recorded and not
	 * added yet to this test.
	 * @param uniqueId
	 * @param element
	 * @return null if it fails to find out
	 */
	public CitrixWindow getCitrixWindowByUniqueId(int uniqueId,CBActionElement element) {
		// A cache miss triggers one scan of the elements reached from the given element, then a
		// second lookup that can still return null.
		CitrixWindow win = (CitrixWindow) _winByUniqueId.get(Integer.toString(uniqueId));
		if (win==null) {
			// Negative ids skip the scan and return null at once.
			if (uniqueId<0)
				return null;// no need to try, we can't find it
			// search within the sequence
			registerAllWindows(CitrixBlock.GetTestElements(element));
			win = (CitrixWindow) _winByUniqueId.get(Integer.toString(uniqueId));
		}
		return win;
	}


	/**
	 * @param win
	 */
	private void registerCitrixWindowByUniqueId(CitrixWindow win) {
		// A later window with the same unique id replaces the earlier one in the cache.
		_winByUniqueId.put(Integer.toString(win.getUniqueId()), win);

	}
	/**
	 * Registers the window first, then recurses into its child elements, so windows nested inside
	 * windows are also cached.
	 */
	public void registerAllWindows(CitrixWindow win) {// public
		if (win==null)
			return ;
		registerCitrixWindowByUniqueId(win);
		List list = win.getElements();
		registerAllWindows(list);
	}
	/** Loop through ElementHosts to find out Windows
	 * @param list
	 */
	private void registerAllWindows(List list) {
		// Types are tested in order and the first match decides the branch: windows recurse
		// through the other overload, LTIf and CBIf walk both their true and false containers, and
		// any other CBActionElement walks its eContents; objects of other types are skipped.
		if (list==null)
			return;
		Iterator iterator = list.iterator();
		while(iterator.hasNext()) {
			Object obj = iterator.next();
			if (obj instanceof CitrixWindow) 
				registerAllWindows((CitrixWindow)obj);
			else if (obj instanceof LTIf) {
				LTIf ltif = (LTIf)obj;
				LTContainer cont = ltif.getTrueContainer();
				if (cont!=null)
					registerAllWindows(cont.eContents());
				cont = ltif.getFalseContainer();
				if (cont!=null)
					registerAllWindows(cont.eContents());
			}
			else if (obj instanceof CBIf) {
				CBIf cbif = (CBIf)obj;
				CBContainer cont = cbif.getTrueContainer();
				if (cont!=null)
					registerAllWindows(cont.eContents());
				cont = cbif.getFalseContainer();
				if (cont!=null)
					registerAllWindows(cont.eContents());
			}
			else if (obj instanceof CBActionElement) {// to be reiterated !
				CBActionElement elm = (CBActionElement)obj;
				List list2 = elm.eContents();
				registerAllWindows(list2);
			}
		}
	}

	/**
	 * @param win
	 */
	public void unregisterCitrixWindowByUniqueId(CitrixWindow win) {
		// Removes the entry by the window's current unique id, so an id changed after registration
		// leaves the old entry in place.
		_winByUniqueId.remove(Integer.toString(win.getUniqueId()));
	}
	
	/** 
	 * @return ResponseTime list of response time.
	 */
	public EList getResponseTimeList() {
		return responseTimes;
	}

	/**
	 * add a response time to the Response Time list of this Options node
	 */
	public void addResponseTime(CitrixResponseTime crt) {
		responseTimes.add(crt);
	}

	/**
	 * A CitrixResponseTime carried by the notification is added to the local list before the
	 * superclass handles the notification.
	 */
	protected void addReference(Notification notification) {
		Object element = notification.getNewValue();
		if (element instanceof CitrixResponseTime) {
			responseTimes.add((CitrixResponseTime) element);
		}
		super.addReference(notification);
	}

	/**
	 * @return generate a response time name following the Response Time naming pattern:
	 * 		   number- [x]
	 */
	public String getResponseTimePrefix() {
		String[] array;
		int max = 0, num;
		String ret = "";
		// Takes the part of each user name before the first "-", parses it as a number and keeps
		// the maximum. For example, "1- [a]", "3- [b]" and "foo" give max 3 and the result "4- [".
		// Names whose first part is not a number are ignored, and an empty list gives "1- [".
		Iterator iterator = this.getResponseTimeList().iterator();
		while(iterator.hasNext()) {
			array = ((CitrixResponseTime)iterator.next()).getResponseTimeUserName().split("-");
			try {
				num = Integer.parseInt(array[0]);
				if (num > max)
					max = num;
			} catch (NumberFormatException e) {}
		}
		ret += String.valueOf(max + 1) + "- [";
		return ret;
	}

	/**
	 * @return the response time matching this uid
	 */
	public CitrixResponseTime getResponseTime(int uid) {
		// Linear search that returns the first response time with this unique id, or null.
		Iterator iterator = responseTimes.iterator();
		CitrixResponseTime crt;
		while(iterator.hasNext()) {
			crt = (CitrixResponseTime)iterator.next();
			if (crt.getUniqueId() == uid)
				return crt;
		}
		return null;
	}

	/**
	 * @return the response time matching its name
	 */
	public CitrixResponseTime getResponseTime(String crt_name) {
		// A null name returns null; otherwise the first case-sensitive match on user name is
		// returned.
		if (crt_name==null)
			return null;
		Iterator iterator = responseTimes.iterator();
		CitrixResponseTime crt;
		while(iterator.hasNext()) {
			crt = (CitrixResponseTime)iterator.next();
			if (crt_name.equals(crt.getResponseTimeUserName()))
				return crt;
		}
		return null;
	}

	/**
	 * @param order [true=ascending ; false=descending]
	 * @param col [0 = name in Response Time list
	 *                1 = name in Response Time column list
	 *                2 = starter label in Response Time column
	 *                3 = stopper label in Response Time column]
	 */
	public void sortResponseTime(boolean order, int col) {
		CitrixResponseTime crt;
		// Sorts a copy of the list and then moves each element to index i of the EMF list, so the
		// list is reordered in place with no removal. Columns 0 and 1, and any other value besides
		// 2 and 3, sort by name.
		Object[] crtArray = responseTimes.toArray();
		Comparator comp = strComparatorOnName;
		if (col == 2)
			comp = strComparatorOnStarter;
		if (col == 3)
			comp = strComparatorOnStopper;
		if (order == false)
			comp = Collections.reverseOrder(comp);
		Arrays.sort(crtArray, comp);
		for (int i = 0; i < crtArray.length; i++)
			if (crtArray[i] instanceof CitrixResponseTime) {
				crt = (CitrixResponseTime)crtArray[i];
				responseTimes.move(i, crt);
			}
	}

	/**
	 * Case-insensitive order on user name.
	 */
	private Comparator strComparatorOnName = new Comparator() {
		public int compare(Object crt1, Object crt2) {
			String crt1Name = ((CitrixResponseTime)crt1).getResponseTimeUserName();
			String crt2Name = ((CitrixResponseTime)crt2).getResponseTimeUserName();
			return crt1Name.compareToIgnoreCase(crt2Name);
		}
	};

	/**
	 * Response times without a starter sort after those with one. For example, if crt1 has none
	 * and crt2 has one, ret becomes 1 and is returned. Two without a starter give 1 - 1 = 0. Two
	 * with starters are ordered by compareChronology.
	 */
	private Comparator strComparatorOnStarter = new Comparator() {
		public int compare(Object crt1, Object crt2) {
			int ret = 0;
			CitrixBlock c1=null;
			CitrixBlock c2=null;
			if (((CitrixResponseTime)crt1).getResponseTimeStarter()!=null)
				c1 = ((CitrixResponseTime)crt1).getResponseTimeStarter();
			else
				ret = 1;
			if (((CitrixResponseTime)crt2).getResponseTimeStarter()!=null)
				c2 = ((CitrixResponseTime)crt2).getResponseTimeStarter();
			else
				ret -= 1;
			if (c1 != null && c2 != null)// STARTER != null
				ret = c1.compareChronology(c2);
			return ret;
		}
	};

	/**
	 * Same rule as the starter comparator, applied to stoppers: missing stoppers sort last and two
	 * present ones are ordered by compareChronology.
	 */
	private Comparator strComparatorOnStopper = new Comparator() {
		public int compare(Object crt1, Object crt2) {
			int ret = 0;
			CitrixBlock c1=null;
			CitrixBlock c2=null;
			if (((CitrixResponseTime)crt1).getResponseTimeStopper()!=null)
				c1 = ((CitrixResponseTime)crt1).getResponseTimeStopper();
			else
				ret = 1;
			if (((CitrixResponseTime)crt2).getResponseTimeStopper()!=null)
				c2 = ((CitrixResponseTime)crt2).getResponseTimeStopper();
			else
				ret -= 1;
			if (c1 != null && c2 != null)// STOPPER != null
				ret = c1.compareChronology(c2);
			return ret;
		}
	};

}
