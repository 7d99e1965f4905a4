/*
 * An Eclipse view that shows one recording session at a time through a stack layout and keeps its
 * toolbar actions bound to that session. It listens to the recorder core for new sessions and to
 * each RecordingSessionControl for state changes. The sessions list doubles as a
 * most-recently-shown order: its last element is the current session, showSession moves a control
 * to the end, and closing a control reveals the new last element. The toolbar is rebuilt whenever
 * the current session changes, so its annotation and contributor actions follow that session.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.views;

import com.ibm.rational.test.lt.recorder.core.IRecorderCoreListener;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.actions.AbstractAnnotationAction;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingSessionUiContributor;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingViewUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.SessionOpenEditorAction;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.SessionPauseToggleAction;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.SessionRestartAction;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.SessionStopAction;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

public class RecorderControlView extends ViewPart implements IRecorderCoreListener, IRecordingSessionControlListener {


	public static final String ID = "com.ibm.rational.test.lt.recorder.ui.views.RecorderControlView";
		
	/**
	 * Parent of every session control and of the empty page; stack.topControl decides which one of
	 * them is visible.
	 */
	private Composite container;
	private StackLayout stack;
	
	private SessionPauseToggleAction recordAction;
	private SessionStopAction stopAction;
	
	// ------------------
	private SessionRestartAction sessionRestartAction;
	private SessionOpenEditorAction sessionOpenEditorAction;
	private Action closeAction;
	private Action closeAllAction;
	private Action sessionListAction;
	// ------------------
	
	private List<IRecordingViewUiContributor> viewUiContributors;
	
	/**
	 * Placeholder page shown while no session is open.
	 */
	private Composite empty;
	
	/** Sessions currently opened **/
	private List<RecordingSessionControl> sessions = new ArrayList<RecordingSessionControl>();

	/**
	 * Creates the view's controls and initializes it.
	 */
	public void createPartControl(Composite parent) {
		// Actions are made before the toolbar is filled, because fillLocalToolBar adds them and
		// walks the view contributors created in makeActions; the core listener is registered
		// before the active sessions are listed.
		container = new Composite(parent, SWT.NONE);
		stack = new StackLayout();
		
		container.setLayout(stack);
		empty = createEmptySessionControl(container);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "com.ibm.rational.test.lt.recorder.ui.viewer");
		makeActions();
		contributeToActionBars();
		
		RecorderCore.INSTANCE.addListener(this);
		fillActiveSessions();
	}
	
	public void dispose() {
		// Unregisters from the core first, so that no further session event reaches the view while
		// its contributors and actions are disposed.
		RecorderCore.INSTANCE.removeListener(this);
		for (IRecordingViewUiContributor contributor : viewUiContributors) {
			contributor.dispose();
		}
		disposeActions();
		super.dispose();
	}
	
	private void fillActiveSessions() {
		// Each active session gets a control, in the order the core returns them, but only the
		// last one is shown; with none, the empty page is shown and updateButtonsState(null)
		// disables the actions because sessions is empty.
		RecordingSessionControl lastRsc = null;
		for (IRecordingSession session : RecorderCore.INSTANCE.getActiveSessions()) {
			lastRsc = createSessionControl(session);
		}
		if (lastRsc != null) {
			showSession(lastRsc);
		} else {
			stack.topControl = empty;
			container.layout();
			updateButtonsState(null);
		}
	}
	
	private Composite createEmptySessionControl(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		ret.setLayout(new GridLayout());
		Label l = new Label(ret, SWT.NONE);
		l.setText(Messages.REC_VIEW_NO_ACTIVE_SESSION);
		l.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		return ret;
	}
	
	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager(), null);
	}

	private void fillLocalPullDown(IMenuManager manager) {
	}
	
	private void updateLocalToolBar(RecordingSessionControl sessionControl) {
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager toolBarManager = bars.getToolBarManager();
		// Emptied and refilled, so the annotation and contributor items of the previously shown
		// session disappear; update(false) then redraws the changed items.
		toolBarManager.removeAll();
		fillLocalToolBar(toolBarManager, sessionControl);
		toolBarManager.update(false);
	}
	
	/**
	 * Group order: the "first" marker, annotations (only with a session), the record and stop
	 * actions, the session actions, the view actions, the "last" marker, then session contributors
	 * after an unnamed separator and view contributors at the very end.
	 */
	private void fillLocalToolBar(IToolBarManager manager, RecordingSessionControl sessionControl) {
		
		manager.add(new GroupMarker("first"));
		
		// Session contributions	
		manager.add(new Separator("annotations"));
		if(sessionControl != null) {
			for (AbstractAnnotationAction action : sessionControl.getAnnotationActions()) {
				manager.add(action);
			}
		}
		
		manager.add(new Separator("sessionStateActions"));
		manager.add(recordAction);
		manager.add(stopAction);

		manager.add(new Separator("sessionActions"));
		manager.add(sessionOpenEditorAction);
		manager.add(sessionRestartAction);

		// View actions
		manager.add(new Separator("viewActions"));
		manager.add(closeAction);
		manager.add(closeAllAction);
		manager.add(sessionListAction);

		manager.add(new GroupMarker("last"));
		
		if (sessionControl != null) {
			manager.add(new Separator());
			List<IRecordingSessionUiContributor> sessionUiContributors = sessionControl.getSessionUiContributors();
			for (IRecordingSessionUiContributor c : sessionUiContributors) {
				c.contributeToolBarActions(manager, getSite());
			}
		}
		
		for (IRecordingViewUiContributor c : viewUiContributors) {
			c.contributeToolBarActions(manager, getSite());
		}
	}

	private void makeActions() {
		recordAction = new SessionPauseToggleAction();
		
		stopAction = new SessionStopAction();
		stopAction.setShell(getViewSite().getShell());
		// -----------------------------------------------------------
		closeAction = new Action(Messages.REC_VIEW_REMOVE_SESSION) {
			public void run() {
				RecordingSessionControl rsc = getCurrentSession();
				// The view refuses to close a control that reports it cannot close.
				if(rsc != null && rsc.canClose()) {
					closeSession(rsc);					
				}
			}
		};
		closeAction.setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "close.gif")); // $NON-NLS-1$
		closeAction.setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "close.gif")); // $NON-NLS-1$
		
		closeAllAction = new Action(Messages.REC_VIEW_REMOVE_ALL) {
			public void run() {
				// copy active sessions to allow updating during the loop
				ArrayList<RecordingSessionControl> copy = new ArrayList<RecordingSessionControl>(sessions);
				for(RecordingSessionControl rsc : copy) {
					if(rsc.canClose()) {
						closeSession(rsc);						
					}
				}
			}
		};
		closeAllAction.setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "close_all.gif")); // $NON-NLS-1$
		closeAllAction.setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "close_all.gif")); // $NON-NLS-1$
		
		sessionOpenEditorAction = new SessionOpenEditorAction();
		sessionOpenEditorAction.setWindow(getSite().getWorkbenchWindow());
		
		sessionRestartAction = new SessionRestartAction();
		sessionRestartAction.setShell(getSite().getShell());
		sessionRestartAction.setWorkbench(getSite().getWorkbenchWindow().getWorkbench());
		
		
		
		// Dropdown whose button goes back to the previous session and whose menu lists every open
		// session.
		sessionListAction = new BrowseSessionsAction();
		
		sessionListAction.setImageDescriptor(
				RecUiImages.GetImageDescriptor(POOL.ELCL16, "recording_session_history.gif")); // $NON-NLS-1$
		// -----------------------------------------------------------
		viewUiContributors = RecorderUi.INSTANCE.getExtensionRegistry().createRecordingViewUiContributors();
		for (IRecordingViewUiContributor contributor : viewUiContributors) {
			contributor.initialize();
		}
	}
	
	private void disposeActions() {
		recordAction.dispose();
	}

	/**
	 * Passing the focus request to the view's container.
	 */
	public void setFocus() {
		container.setFocus();
	}

	public void recorderStateChanged(RecordingSessionControl notifier, RecorderState oldState, RecorderState newState) {
		contentChanged();
	}

	public void clientStateChanged(RecordingSessionControl notifier, ClientState oldState, ClientState newState) {
		contentChanged();
	}
	
	public void recordingSessionStateChanged(RecordingSessionControl notifier, RecordingSessionState oldState, RecordingSessionState newState) {
		// The actions are bound to the current (last) session, so only that session's state change
		// refreshes them; contentChanged is signalled for any session.
		if(getCurrentSession() == notifier) {
			updateButtonsState(notifier);
		}
		contentChanged();
	}

	private void updateButtonsState(RecordingSessionControl currentSession) {
		
		// With no session, the toolbar is rebuilt without session items and every action is
		// unbound or disabled.
		if(sessions.isEmpty()) {
			updateLocalToolBar(null);
			recordAction.setSession(null);
			stopAction.setSession(null);
			closeAction.setEnabled(false);
			closeAllAction.setEnabled(false);
			sessionOpenEditorAction.setEnabled(false);
			sessionRestartAction.setSession(null);
			sessionListAction.setEnabled(false);
		} else {
			
			// Close all is enabled when at least one session can close, and the session list only
			// with two or more sessions, since its button goes to the second-to-last one.
			boolean hasClosableSessions = false;
			for(RecordingSessionControl rsc : sessions) {
				if(rsc.canClose()) {
					hasClosableSessions = true;
					break;
				}
			}
			closeAllAction.setEnabled(hasClosableSessions);
			sessionListAction.setEnabled(sessions.size() > 1);
			
			// When sessions exist but no current session is passed, the per-session actions keep
			// their previous binding.
			if(currentSession != null) {
				recordAction.setSession(currentSession.getSession());
				stopAction.setSession(currentSession.getSession());
				closeAction.setEnabled(currentSession.canClose());
				sessionOpenEditorAction.setSession(currentSession.getSession());
				sessionRestartAction.setSession(currentSession.getSession());				
			}
		}
	}
	// -------------------------------------------------------------------------
	
	public void sessionCreated(IRecordingSession session) {
		// Any control already open on the same persistence file is closed first, so each file has
		// at most one control; the new one is then shown.
		closeSession(session.getPersistenceFile());
		
		RecordingSessionControl rsc = createSessionControl(session);
		showSession(rsc);
		
		contentChanged();
	}

	private void closeSession(IFile persistenceFile) {
		// Copy of the sessions to allow updates during loop
		ArrayList<RecordingSessionControl> copy = new ArrayList<RecordingSessionControl>(sessions);
		// closeSession(rsc) removes from sessions, so looping over the live list would throw
		// ConcurrentModificationException.
		for(RecordingSessionControl rsc : copy) {
			// Close previous session for the same file
			if(persistenceFile.equals(rsc.getSession().getPersistenceFile())) {
				closeSession(rsc);
			}					
		}		
	}
	
	/** Creates, adds to the list and return a session control 
	 * This method allows to create a session without making it the currently visible one
	 * @param session The session to make a session control of.
	 * @return The session control created around the session.
	 */
	private RecordingSessionControl createSessionControl(IRecordingSession session) {
		// The control is appended to the end of sessions, so getCurrentSession returns it from now
		// on even though stack.topControl still shows the previous one until showSession runs.
		RecordingSessionControl rsc = new RecordingSessionControl(session, this);
		sessions.add(rsc);		
		Control control = rsc.createControl(container);
		control.setLayoutData(new GridData());
		return rsc;
	}
	
	/**
	 * Makes a session visible in the control view.
	 * @param rsc The session control to make visible.
	 */
	public void showSession(RecordingSessionControl rsc) {		
		// Deactivating previously visible session.
		RecordingSessionControl previous = getCurrentSession();
		// previous is whatever element is last in sessions at this moment.
		if(previous != null) {
			previous.controlActivated(false);
		}
		
		// Make the session become the topmost of the stack (i.e. the displayed)
		// By removing it and adding it again
		sessions.remove(rsc);
		sessions.add(rsc);
		
		// Actual "Show" on widget
		Control control = rsc.getControl();
		stack.topControl = control;
		container.layout();
		
		// Activated only after the layout has made its control the visible one.
		rsc.controlActivated(true);
		
		// The toolbar and the actions are rebound to the newly shown session.
		updateLocalToolBar(rsc);
		updateButtonsState(rsc);
	}

	public void closeSession(RecordingSessionControl rsc) {
		// Deactivated and disposed before removal; the new last element is shown and activated,
		// e.g. with [A,B,C] closing C shows B, while closing A leaves C shown.
		rsc.controlActivated(false);
		rsc.getControl().dispose();
		sessions.remove(rsc);
		
		if(sessions.isEmpty())
			stack.topControl = empty;
		else
			stack.topControl = sessions.get(sessions.size() - 1).getControl();
		container.layout();
		if(!sessions.isEmpty())
			sessions.get(sessions.size() - 1).controlActivated(true);

		RecordingSessionControl newRsc = getCurrentSession(); 
		updateLocalToolBar(newRsc);
		updateButtonsState(newRsc);
	}
	
	public void contentChanged() {
		// Asks the progress service of this view's site to signal that the view's content changed.
		IWorkbenchSiteProgressService service = 
			getSite().getService(IWorkbenchSiteProgressService.class);
		service.warnOfContentChange();
	}
	
	
	
	public RecordingSessionControl getCurrentSession() {
		// Null when no session is open; otherwise the last element, which is the one on top of the
		// stack.
		if(sessions.isEmpty()) return null;
		return sessions.get(sessions.size()-1);
	}
	
	/**
	 * Radio menu item, labelled with its session control's label, that shows that session when
	 * chosen.
	 */
	public class ShowSessionAction extends Action {

		private final RecordingSessionControl rsc;

		protected ShowSessionAction(RecordingSessionControl rsc) {
			super(rsc.getLabel(), Action.AS_RADIO_BUTTON);
			this.rsc = rsc;
		}

		public void run() {
			showSession(rsc);
		}
	}

	public class BrowseSessionsAction extends Action implements IMenuCreator {

		public BrowseSessionsAction() {
			super(Messages.REC_VIEW_SHOW_PREVIOUS, Action.AS_DROP_DOWN_MENU);
			setMenuCreator(this);
		}

		/**
		 * Shows the second-to-last session; because showSession moves it to the end, repeated runs
		 * alternate between the two most recent: [A,B,C] becomes [A,C,B], then [A,B,C].
		 */
		public void run() {
			if (sessions.size() > 1) {
				showSession(sessions.get(sessions.size() - 2));
			}
		}

		private void disposeMenu() {
			if (subMenu != null) {
				subMenu.dispose();
				subMenu = null;
			}
		}

		public void dispose() {
			disposeMenu();
		}

		public Menu getMenu(Control parent) {
			// The previous menu is disposed before a new one is built, so at most one submenu
			// exists and it reflects the sessions list at the moment it opens.
			disposeMenu();
			subMenu = new Menu(parent);
			fillActions(subMenu);
			return subMenu;
		}

		public Menu getMenu(Menu parent) {
			disposeMenu();
			subMenu = new Menu(parent);
			fillActions(subMenu);
			return subMenu;
		}

		private void fillActions(Menu parent) {
			for (RecordingSessionControl rcs : sessions) {
				ShowSessionAction action = new ShowSessionAction(rcs);
				// Only the current session's item starts checked.
				if (rcs == getCurrentSession()) {
					action.setChecked(true);
				}
				ActionContributionItem item = new ActionContributionItem(action);
				// Index -1 appends each item, so the menu lists sessions from least recently shown
				// to current.
				item.fill(parent, -1);
			}
		}

		private Menu subMenu;
	}
}
