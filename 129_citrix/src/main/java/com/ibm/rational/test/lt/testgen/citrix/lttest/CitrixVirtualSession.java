package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Holds one recorded Citrix session in order: an optional login at index 0, then windows, then an
 * optional logoff, plus the response times found in them.
 */
public class CitrixVirtualSession extends CitrixBlock
{
	private String		name			= null;
	private List		elements		= new ArrayList();
	private List		responseTimes	= new ArrayList();

	public CitrixVirtualSession(String sessionName)
	{
		name = sessionName;
	}

	public List getElements()
	{
		return elements;
	}

	public CBActionElement getElement(int i)
	{
		return (elements == null ? null : (CBActionElement) elements.get(i));
	}

	public void addElement(CBActionElement element)
	{
		if (element != null)
			elements.add(element);
	}

	public int getIndexOf(Object obj)
	{
		return (elements == null ? -1 : elements.indexOf(obj));
	}

	public String getCitrixSessionName()
	{
		return name;
	}

	public CitrixSessionLogin createLoginNode()
	{
		CitrixSessionLogin _CitrixSessionLoginNode = new CitrixSessionLogin(name);
		// Inserted at index 0 so the login comes before every window, even if it is created after
		// the windows were added.
		elements.add(0, _CitrixSessionLoginNode);
		return _CitrixSessionLoginNode;
	}

	/**
	 * Returns the login node of this virtual session (if exists).
	 * 
	 * @return CitrixSessionLogin
	 */
	public CitrixSessionLogin getLoginNode()
	{
		CitrixSessionLogin ln = null;
		// Stops at the first login found.
		for (int i = 0; i < elements.size() && ln == null; i++)
		{
			Object o = elements.get(i);
			if (o instanceof CitrixSessionLogin)
				ln = (CitrixSessionLogin) elements.get(i);
		}
		return ln;
	}

	/**
	 * Creates a logout node as the last node in the "elements" collection, if the
	 * session contains at least one window
	 */
	public void createLogoutNode()
	{
		if (elements != null)
		{
			// No logoff is added when the session has no window.
			CitrixWindow lastSessionWindow = getLastCitrixWindow();

			if (lastSessionWindow != null)
			{
				CitrixTimerEvent timerEvent = lastSessionWindow.getLastStarterEvent();
				// The logoff is stamped one unit after the last starter's input packet time, so it
				// sorts after that input; without a time-stamped starter it gets no time.
				if (timerEvent instanceof CitrixTimeStampedEvent)
				{
					CitrixTimeStampedEvent citrixTimeStampedEvent = (CitrixTimeStampedEvent) timerEvent;
					elements.add(new CitrixSessionLogoff(name, 1, citrixTimeStampedEvent.getInputPacketRecordedTime() + 1L));
				}
				else
					elements.add(new CitrixSessionLogoff(name, 1));
			}
		}
	}

	// remove in the treee of windows the empty windows (with no playable events)
	// with their Window sub-elements + windows without any events + the lastHope+(caption)
	// on consecutive windows duplicating the creation of a same winIf (same caption as well)
	private boolean trimWindows()
	{
		// True if any window was moved, merged or removed, so optimizeWindows runs another pass.
		boolean ret = false;

		// STAGE 1 -> Move the sub-windows of windows with no playable events at first level
		for (int i = 0; i < elements.size(); i++)
		{
			if (elements.get(i) instanceof CitrixWindow)
			{
				CitrixWindow w = (CitrixWindow) elements.get(i);

				// is that Level empty from playable recorded events
				if (w.hasNoPlayableEventsAtFirstLevel())
				{
					// Lifted sub-windows are inserted at i, ahead of w, in their original order.
					// The first lifted window is not checked in this pass, but setting ret forces
					// another pass.
					int j = i;
					// the windows retrieved in the element are put in the
					// window list of our CitrixSession and then removed from
					// their parent's element list
					// the window events of those windows will be cleared
					// in the next optimisation phase
					for (int k = 0; k < w.getElementSize();)
					{
						if (w.getElement(k) instanceof CitrixWindow)
						{
							elements.add(j++, w.removeWindowEvent(k));
							ret = true;
							// No k++ here: the removal shifts the next element into slot k.
							continue;
						}

						k++;
					}
				}

			}

		}

		// Use delays embedded by windows on other window's windows event
		// eg: if any couple [CreateWindowEvent+Delay] is followed by another
		// CreateWindowEvent then the delay is transfered locally to this windowEvent
		int winDelay = 0;
		// Delay carried from a removed window to the next window that has a create event.
		CitrixWindowEvent _create = null;

		// STAGE 2 -> Delay windows to their first NOT-EMPTY sub-window
		for (int i = 0; i < elements.size(); i++)
		{
			if (elements.get(i) instanceof CitrixWindow)
			{
				CitrixWindow w = (CitrixWindow) elements.get(i);
				_create = (CitrixWindowEvent) w.getFirstCreateWindowEvent();

				// if we have to push a delay to a next _create
				if (winDelay != 0 && _create != null)
				{
					// Example: a carried 500 added to a timeout of 1000 gives 1500. It is marked
					// overridden so a plain updateLocalTimeout leaves it alone.
					_create.setLocalTimeout(_create.getLocalTimeout() + winDelay);
					_create.setOverrideIndicator(true);
					winDelay = 0;
				}

				// the current window is empty or has only optional sub-windows
				// plus the last create event is consequently removed
				if (w.getElementSize() == 0 || !w.hasPlayableEvents())
				{
					// Only an overridden timeout is carried. If this window was itself given a
					// delay, that amount is already in its timeout and travels on. A delay still
					// pending after the last window is dropped.
					if (_create != null && _create.isLocalTimeoutOverriden())
						winDelay = _create.getLocalTimeout();

					w.unlinkPart();
					elements.remove(i);
					// Step back so the element shifted into slot i is checked.
					i--;
					ret = true;
				}
			}
		}

		// STAGE 3 -> Remove the same window after it is created
		if (elements.size() > 2)
		{
			// prev is the last kept window. Login and logoff between windows do not break a run of
			// the same window.
			CitrixWindow prev = null;
			int i = 0;
			// skip to the 1st window
			while (i < elements.size() && prev == null)
			{
				Object o = elements.get(i++);
				if (o instanceof CitrixWindow)
					prev = (CitrixWindow) o;
			}

			// detect same window
			for (; i < elements.size(); i++)
			{
				if (elements.get(i) instanceof CitrixWindow)
				{
					CitrixWindow w = (CitrixWindow) elements.get(i);
					// win has just been created, remove it
					// by embedding events into the previous one
					if (prev.getWinId() == w.getWinId() && Objects.equals(prev.getCaption(), w.getCaption()))
					{
						prev.mergeEventsOfNextWin(w);
						w.unlinkPart();
						elements.remove(i);
						i--;
						ret = true;
					}
					else
						prev = w;
				}

			}
		}

		// With the short-circuit, once ret is true the remaining windows skip optimizeSubWindow in
		// this pass; the next pass reaches them.
		for (int i = 0; i < elements.size(); i++)
		{
			Object obj = elements.get(i);
			if (obj instanceof CitrixWindow)
				ret = ret || ((CitrixWindow) obj).optimizeSubWindow();
		}

		return ret;
	}

	/**
	 * Optimize(organise) the hierarchy of windows of the session. This operation must be
	 * done before adding conditional statements.
	 */
	public void optimizeWindows()
	{
		if (elements == null)
			return;

		// check if all objects have the expected class
		for (int i = 0; i < elements.size(); i++)
		{
			Object obj = elements.get(i);
			if (!(obj instanceof CitrixWindow || obj instanceof CitrixSessionLogin || obj instanceof CitrixSessionLogoff))
			{
				Log.log(CitrixPlugin.getDefault(), "RPIG0008E_UNHANDLED_OBJECT", obj.getClass().getName());
				return;
			}
		}

		boolean thereWasAtLeastOneOptimizationDone = false;

		// Repeats until neither trimming nor event optimization changes anything.
		do
		{
			thereWasAtLeastOneOptimizationDone = trimWindows();

			for (int i = 0; i < elements.size(); i++)
			{
				Object obj = elements.get(i);
				if (!(obj instanceof CitrixSessionLogin || obj instanceof CitrixSessionLogoff))
				{
					// With the short-circuit, once the flag is true later windows skip
					// optimizeWindowEvents in this pass.
					thereWasAtLeastOneOptimizationDone = thereWasAtLeastOneOptimizationDone
							|| ((CitrixWindow) obj).optimizeWindowEvents();
				}
			}

		}
		while (thereWasAtLeastOneOptimizationDone);

		// remove ghost windows
		if (elements.size() >= 3)
		{
			for (int i = 1; i < elements.size(); i++)
			{
				Object obj = elements.get(i);

				if (obj instanceof CitrixWindow)
				{
					CitrixWindow win = (CitrixWindow) obj;
					if (win.isGhostWindow())
					{
						elements.remove(i);
						i--;
					}
				}
			}
		}

		// now optimise tooltips, completion windows and hovering submenus
		for (int i = 0; i < elements.size(); i++)
		{
			if (!(elements.get(i) instanceof CitrixSessionLogin || elements.get(i) instanceof CitrixSessionLogoff))
			{
				CitrixWindow w = (CitrixWindow) elements.get(i);
				if (w.seemsToBeATooltip())
				{
					w.setWinSynchronisationFlags(0);
					w.setWindowEventsToOptional();
				}

				if (w.seemsACompletionWindow())
					w.removeWinSynchronisationFlags(12);
				// A hovering submenu is made optional only when it has no playable events.
				if (w.seemsAnHoveringSubmenu() && !w.hasPlayableEvents())
					w.setWindowEventsToOptional();
			}
		}

	}

	/**
	 * Updates the timout value of all Citrix Synchronized Events that do not have been
	 * overriden. The take into account the specified global timeout
	 * 
	 * @param globalTimeout
	 *            (in milliseconds)
	 * @param onlyIfGreater
	 *            If true then the local timeout value will be recommended only if it is
	 *            greater than the actual one. Else only values that are not overriden
	 *            are updated.
	 */
	public void updateLocalTimeout(int globalTimeout, boolean onlyIfGreater)
	{
		// Works on an array snapshot of the elements.
		updateLocalTimeout(elements.toArray(), globalTimeout, onlyIfGreater);
	}

	/**
	 * Utility function that updates the timout value of all Citrix Synchronized Events
	 * that do not have been overriden. This function is recursive and can indefinitely
	 * searches into subelements
	 * 
	 * @param list
	 *            the elements' list to update
	 * @param globalTimeout
	 *            (in milliseconds)
	 * @param onlyIfGreater
	 *            If true then the local timeout value will be recommended only if it is
	 *            greater than the actual one. Else only values that are not overriden
	 *            are updated.
	 */
	public static void updateLocalTimeout(Object[] list, int globalTimeout, boolean onlyIfGreater)
	{
		// Walks windows, mouse sequences, selectors, loops, transactions and both branches of ifs.
		// With onlyIfGreater, a timeout is only raised and its override is cleared: recommended
		// 3000 over current 2000 gives 3000, while a current 5000 stays. Otherwise only timeouts
		// that are not overridden are replaced.
		if (list == null)
			return;

		for (int i = 0; i < list.length; i++)
		{
			Object obj = list[i];

			if (obj instanceof CitrixWindow)
			{
				updateLocalTimeout(((CitrixWindow) obj).eContents().toArray(), globalTimeout, onlyIfGreater);
			}
			else if (obj instanceof CitrixGenericEvent)
			{
				if (obj instanceof CitrixMouseSequence)
				{
					updateLocalTimeout(((CitrixMouseSequence) obj).eContents().toArray(), globalTimeout, onlyIfGreater);
				}
				else if (obj instanceof CitrixSynchronizedEvent)
				{
					CitrixSynchronizedEvent cwe = (CitrixSynchronizedEvent) obj;

					if (onlyIfGreater)
					{
						int newTimeout = cwe.getRecommandedLocalTimeoutValue(globalTimeout);

						if (newTimeout > cwe.getLocalTimeout())
						{
							cwe.setLocalTimeout(newTimeout);
							cwe.setOverrideIndicator(false);
						}
					}
					else if (!cwe.isLocalTimeoutOverriden())
					{
						cwe.setLocalTimeout(cwe.getRecommandedLocalTimeoutValue(globalTimeout));
					}
				}
			}
			else if (obj instanceof CBRandomSelector)
			{
				updateLocalTimeout(((CBRandomSelector) obj).eContents().toArray(), globalTimeout, onlyIfGreater);
			}
			else if (obj instanceof CBWeightedBlock)
			{
				updateLocalTimeout(((CBWeightedBlock) obj).getElements().toArray(), globalTimeout, onlyIfGreater);
			}
			else if (obj instanceof LTLoop)
			{
				updateLocalTimeout(((LTLoop) obj).getElements().toArray(), globalTimeout, onlyIfGreater);
			}
			else if (obj instanceof CBLoop)
			{
				updateLocalTimeout(((CBLoop) obj).getElements().toArray(), globalTimeout, onlyIfGreater);
			}
			else if (obj instanceof LTTransaction)
			{
				updateLocalTimeout(((LTTransaction) obj).getElements().toArray(), globalTimeout, onlyIfGreater);
			}
			else if (obj instanceof CBTransaction)
			{
				updateLocalTimeout(((CBTransaction) obj).getElements().toArray(), globalTimeout, onlyIfGreater);
			}
			else if (obj instanceof LTIf)
			{
				LTIf ltif = (LTIf) obj;
				LTContainer cont = ltif.getTrueContainer();
				if (cont != null)
				{
					updateLocalTimeout(cont.getElements().toArray(), globalTimeout, onlyIfGreater);
				}
				cont = ltif.getFalseContainer();
				if (cont != null)
				{
					updateLocalTimeout(cont.getElements().toArray(), globalTimeout, onlyIfGreater);
				}
			}
			else if (obj instanceof CBIf)
			{
				CBIf cbif = (CBIf) obj;
				CBContainer cont = cbif.getTrueContainer();
				if (cont != null)
				{
					updateLocalTimeout(cont.getElements().toArray(), globalTimeout, onlyIfGreater);
				}
				cont = cbif.getFalseContainer();
				if (cont != null)
				{
					updateLocalTimeout(cont.getElements().toArray(), globalTimeout, onlyIfGreater);
				}
			}
		}
	}

	/**
	 * Find the last CitrixWindow added to this block
	 * 
	 * @return CitrixWindow the last window added or null is none is found
	 */
	public CitrixWindow getLastCitrixWindow()
	{
		if (elements == null)
			return null;

		int size = elements.size();
		if (size == 0)
			return null;

		for (int i = size - 1; i >= 0; i--)
		{
			Object obj = elements.get(i);

			if (obj instanceof CitrixWindow)
			{
				return (CitrixWindow) obj;
			}
		}
		return null;
	}

	/**
	 * Find the CitrixWindow for which comparator.compare(w, arg)==0 if found in this
	 * block starting searching from the last element.
	 * 
	 * @param comparator
	 *            the comparator to check the arguments
	 * @param arg
	 *            the arugument to pass to the comparator
	 * @return CitrixWindow the last window added or null is none is found
	 */
	public CitrixWindow findLastCitrixWindow(Comparator comparator, Object arg)
	{
		CitrixWindow win = findLastCitrixWindow(elements, comparator, arg);
		return win;
	}

	/**
	 * Searches backwards from the last element. A window is tested before its own sub-windows, so
	 * the latest matching ancestor wins.
	 */
	private static CitrixWindow findLastCitrixWindow(List list, Comparator comparator, Object arg)
	{
		if (list == null)
			return null;

		int max = list.size();
		for (int i = max - 1; i >= 0; i--)
		{
			Object obj = list.get(i);

			if (obj instanceof CitrixWindow)
			{
				CitrixWindow win = (CitrixWindow) obj;
				if (comparator.compare(win, arg) == 0)
				{
					return win;
				}
				win = win.findLastCitrixWindow(comparator, arg);
				if (win != null)
					return win;
			}
			else
			{
				// Every non-window element must be a CBActionElement, or the cast fails.
				CBActionElement b = (CBActionElement) obj;
				CitrixWindow win = findLastCitrixWindow(b.eContents(), comparator, arg);
				if (win != null)
					return win;
			}
		}
		return null;
	}

	////////////////////////////////////// RESPONSE TIMES MANAGEMENT//////////////////////////////
	/**
	 * Returns the list of response times
	 * 
	 * @return
	 */
	public List getResponseTimeList()
	{
		return responseTimes;
	}

	/**
	 * Returns the number of recorded response times
	 * 
	 * @return
	 */
	public int getResponseTimeListSize()
	{
		return responseTimes.size();
	}

	/**
	 * Add the given crt in the list of recorded response times
	 * 
	 * @param crt
	 */
	private void addResponseTime(CitrixResponseTime crt)
	{
		responseTimes.add(crt);
	}

	/**
	 * Remove the given crt in the list of recorded response times
	 * 
	 * @param crt
	 */
	private void deleteResponseTime(CitrixResponseTime crt)
	{
		if (crt != null)
			responseTimes.remove(crt);
	}

	/**
	 * Return the lastly added response time with a free stopper
	 * 
	 * @return the found CitrixResponseTime or null if none found
	 */
	private CitrixResponseTime getResponseTimeWithFreeStopper()
	{
		// Newest response time that has a starter but no stopper yet.
		for (int i = responseTimes.size() - 1; i >= 0; i--)
		{
			CitrixResponseTime crt = (CitrixResponseTime) responseTimes.get(i);

			if (crt.getResponseTimeStarter() != null && crt.getResponseTimeStopper() == null)
				return crt;
		}
		return null;
	}

	/**
	 * Look recursively for the response time starters/stopper defined in a list of
	 * elements.
	 * 
	 * @param addFirstLevelRT
	 */
	public void updateRecordedResponseTime(boolean addFirstLevelRT)
	{
		// for this user (and session) is there any element
		if (elements.size() > 0)
		{
			// Runs only when the first element is a CBActionElement.
			if (elements.get(0) instanceof CBActionElement)
				updateRecordedResponseTime(this, elements, null, addFirstLevelRT);
		}
	}

	/**
	 * Look recursively for the response time starters/stopper defined in a list of
	 * elements.
	 * 
	 * @param sess
	 *            the virtual session in where this function was called in to get the user
	 * @param list
	 *            the list to parse
	 * @param curEv
	 *            the current time stamped current to know the starter when the current is
	 *            a stopper
	 * @param addFirstLevelRT
	 *            add the 1st level response times as set by the boolean
	 * @return the latest found TimerEvent in that list parsing
	 */
	private static CitrixTimerEvent updateRecordedResponseTime(CitrixVirtualSession sess, List list,
			CitrixTimerEvent curEv, boolean addFirstLevelRT)
	{
		// curr carries the latest timer event across nested lists and back to the caller.
		CitrixTimerEvent curr = curEv;

		if (list == null)
			return curr;

		CitrixTimerEvent tstart = null, tstop = null;
		CitrixResponseTime twin = null;
		CitrixResponseTime tuser = null;

		for (int i = 0; i < list.size(); i++)
		{
			Object obj = list.get(i);

			if (obj instanceof CitrixWindow)
			{
				CitrixWindow w = (CitrixWindow) obj;
				// embedded windows don't have their TimerEvents properly linked
				// -> do nothing on subwindows except feeding the curr variable.
				if (addFirstLevelRT && w != null && w.getParentWindow() == null)
				{
					if (tstart != null && w.getCaption().length() > 0)
					{
						tstop = w.getFirstCreateWindowEvent();

						if (tstop != null)
						{
							if (tstart.getStartedResponseTime() == null && tstop.getStoppedResponseTime() == null)
							{
								twin = new CitrixResponseTime();
								twin.connectStarter(tstart);
								twin.connectStopper(tstop);
								sess.addResponseTime(twin);
								twin.setResponseTimeUserName(Integer.toString(sess.getResponseTimeListSize()) + "- ["
										+ w.getCaption().trim() + ']');
							}
							// Cleared once a create event is found, even if the pair was not made.
							tstart = tstop = null;
						}
					}

					// Keeps the newest non-null starter; a window without a starter does not reset
					// it.
					CitrixTimerEvent tstart2 = w.getLastStarterEvent();
					if (tstart2 != null)
						tstart = tstart2;
				}

				curr = updateRecordedResponseTime(sess, ((CitrixWindow) obj).eContents(), curr, addFirstLevelRT);
			}
			else if (obj instanceof CitrixSynchScreenshot)
			{
				if (addFirstLevelRT)
				{
					tstop = (CitrixSynchScreenshot) obj;

					// Pairs the current timer event with this screenshot, unless either end is
					// already used.
					if (curr.getStartedResponseTime() == null && tstop.getStoppedResponseTime() == null)
					{
						tuser = new CitrixResponseTime();
						tuser.connectStarter(curr);
						tuser.connectStopper(tstop);
						sess.addResponseTime(tuser);
						tuser.setResponseTimeUserName(Integer.toString(sess.getResponseTimeListSize()) + "- ["
								+ ((CitrixSynchScreenshot) tstop).getCitrixLabel() + ']');
					}
				}
			}
			else if (obj instanceof CitrixMouseSequence)
			{
				curr = updateRecordedResponseTime(sess, ((CitrixMouseSequence) obj).eContents(), curr, addFirstLevelRT);
			}
			else if (obj instanceof CitrixRecordedEvents)
			{
				CitrixRecordedEvents cre = (CitrixRecordedEvents) obj;

				// role 3: response time starter, role 4: response time stopper
				if (cre.getRole() == 3)
				{
					tuser = new CitrixResponseTime();
					sess.deleteResponseTime(curr.getStartedResponseTime());
					tuser.connectStarter(curr);
					sess.addResponseTime(tuser);
					tuser.setResponseTimeUserName(Integer.toString(sess.getResponseTimeListSize()) + "- ["
							+ cre.getName() + ']');
					cre.delete();
					i--;
				}
				else if (cre.getRole() == 4)
				{
					// A role 4 marker makes curr the stopper of the newest open response time,
					// first dropping any response time curr already stopped. Without an open one
					// the marker is only deleted.
					tuser = sess.getResponseTimeWithFreeStopper();
					if (tuser != null)
					{
						sess.deleteResponseTime(curr.getStoppedResponseTime());
						tuser.connectStopper(curr);
					}
					cre.delete();
					i--;
				}
			}
			else if (obj instanceof CitrixTimerEvent)
			{
				curr = (CitrixTimerEvent) obj;
			}

		}
		return curr;

	}
}
