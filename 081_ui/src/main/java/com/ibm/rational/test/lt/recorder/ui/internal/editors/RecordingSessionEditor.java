package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.lt.recorder.core.IRecorderCoreListener;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingSessionUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.SessionPauseToggleAction;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.SessionRestartAction;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.SessionStopAction;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.SessionUpgradeAction;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.actions.RecordingSessionEditorAction;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.content.RecsessionContentPage;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.overview.RecsessionOverviewPage;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecordingSessionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.editor.SharedHeaderFormEditor;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.FileEditorInput;
import org.osgi.framework.Bundle;

/**
 * Editor for one recording session. The input is either a RecordingSessionEditorInput that carries
 * a live session, or a workspace file that the session is loaded from. The editor is never dirty
 * and never saves. Its header shows the session, its statistics and its actions; its pages are the
 * overview and the content of the session, or the passphrase prompt of a locked session, or the
 * notice of a session saved by a newer version. The pages follow the session through
 * {@link IRecordingSessionEditorListener}.
 */
public class RecordingSessionEditor extends SharedHeaderFormEditor {

	public static final String ID = "com.ibm.rational.test.lt.recorder.ui.editors.recsession";
	static final String OVERVIEW_PAGE_ID = "overview"; //$NON-NLS-1$

	static final int INFO_LINE_HISTORY_SIZE = 100;

	private IRecordingSession session;

	private FormToolkit toolkit;
	private Form form;
	private Label dateInfoLabel;
	private Label globalStatisticsLabel;

	private SessionPauseToggleAction sessionPauseToggleAction;
	private SessionStopAction sessionStopAction;
	private SessionRestartAction sessionRestartAction;
	private SessionUpgradeAction sessionUpgradeAction;
	private final List<IRecordingSessionEditorListener> listeners = new CopyOnWriteArrayList<IRecordingSessionEditorListener>();
	private List<IRecordingSessionUiContributor> sessionUiContributors;

	private SessionMonitor monitor;
	private Timer statisticsUpdateTimer;
	private FileMonitor fileMonitor;
	private RecorderCoreListener recorderCoreListener;

	/**
	 * Set in dispose() and reset in init(). Every asyncExec and timer runnable checks it before
	 * touching widgets.
	 */
	protected boolean isDisposed;
	
	/**
	 * Session callbacks may arrive on any thread. All widget work is posted to the display thread,
	 * and each posted runnable rechecks isDisposed because it may run after the editor is closed.
	 * The clients and recorders that join the session are shown by the overview page.
	 */
	private class SessionMonitor implements IRecordingSessionListener {

		@Override
		public void clientAdded(IRecordingSession notifier, final IClient client) {
		}

		@Override
		public void recorderAdded(IRecordingSession notifier,
				final IRecorder recorder) {
		}

		@Override
		public void messageReceived(Object notifier, Message message) {
		}

		@Override
		public void stateChanged(Object notifier,
				final RecordingSessionState oldState,
				final RecordingSessionState newState) {
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					if(isDisposed) {
						//we got disposed in the meantime
						return;
					}
					
					updateActions();

					form.setText(getSessionLabel());
					
					for (IRecordingSessionUiContributor c : sessionUiContributors) {
						c.recordingSessionStateChanged(oldState, newState);
					}
					
					// An unlocked session gets its actions, its header and its overview and
					// content in place of the passphrase prompt.
					if (oldState == RecordingSessionState.LOCKED) {
						updateBodyContent();
					}
					if (newState == RecordingSessionState.CONVERTING) {
						for (IRecordingSessionEditorListener l : listeners) {
							l.sessionUpgrading();
						}
					} else if (oldState == RecordingSessionState.CONVERTING) {
						for (IRecordingSessionEditorListener l : listeners) {
							l.sessionUpgraded();
						}
					}

					// The updater is stopped below on TERMINATED, so this last refresh is what
					// shows the final numbers.
					if (newState == RecordingSessionState.TERMINATED) refreshStatistics();
				}
			});
			
			// Polling starts when the session leaves INITIAL for any live state, and stops on
			// reaching TERMINATED from any state. startStatisticsUpdater ignores repeat calls, so
			// a second transition does not add a second timer.
			if (oldState == RecordingSessionState.INITIAL && newState != RecordingSessionState.TERMINATED) {
				startStatisticsUpdater();
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if(isDisposed) {
							//we got disposed in the meantime
							return;
						}
						updateDateInfo();
					}
				});
			} else if (newState == RecordingSessionState.TERMINATED) {
				stopStatisticsUpdater();
			}
		}
		
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
		// ignored
	}

	public IRecordingSession getRecordingSession() {
		return session;
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setCheckedInput(input);
		super.init(site, input);
		isDisposed = false;
	}

	public void addListener(IRecordingSessionEditorListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IRecordingSessionEditorListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Runs an action of the editor: shows the page that the action names, then hands the action
	 * to the pages until one runs it.
	 */
	public void run(RecordingSessionEditorAction action) {
		if (action.getPageIdToActivate() != null) {
			setActivePage(action.getPageIdToActivate());
		}
		for (IRecordingSessionEditorListener l : listeners) {
			if (l.runAction(action)) {
				return;
			}
		}
	}

	/**
	 * A session input is used directly, and any file listener left from an earlier file input is
	 * removed. A file input loads the session, and only on success registers a workspace listener
	 * that closes the editor if the file is deleted. Any other input type fails the editor.
	 */
	protected void setCheckedInput(IEditorInput input) throws PartInitException {
		if (input instanceof RecordingSessionEditorInput) {
			unregisterResourceListener();
			session = ((RecordingSessionEditorInput) input).getRecordingSession();
		} else if (input instanceof IFileEditorInput) {
			try {
				IFile file = ((IFileEditorInput) input).getFile();
				session = RecorderCore.INSTANCE.loadRecordingSession(file);
				registerResourceListener();
			} catch (CoreException e) {
				reportException( input,  e);
			}
		} else {
			throw new PartInitException(RecorderUiPlugin.errorStatus(Messages.EDITOR_UNSUPPORTED_INPUT_TYPE + input.getClass().getName(), null));
		}
		setPartName(RecorderUi.getLabel(session));
		setInput(input);
	}

	/**
	 * Always throws PartInitException. When the cause is an IOException whose message is
	 * "recsession", it first tries to show a localized warning taken from the "plugin"
	 * bundle of another plugin. A missing bundle, class or key is ignored, and the editor still
	 * fails to open.
	 */
	private void reportException( IEditorInput input,  CoreException e ) throws PartInitException
	{
		if ( e.getCause() instanceof IOException)
		{
			String message = e.getCause().getMessage();
			if ( "recsession".equals(message) ) //$NON-NLS-1$
			{
				try
				{
					Bundle testSessEditor = Platform.getBundle("com.ibm.rational.test.common.editor.framework"); //$NON-NLS-1$
					if ( testSessEditor != null )
					{
						 ResourceBundle msgs = ResourceBundle.getBundle("plugin", Locale.getDefault(),testSessEditor.loadClass("com.ibm.rational.common.test.editor.framework.TestEditorPlugin").getClassLoader()); //$NON-NLS-1$ //$NON-NLS-2$
						 if( msgs != null )
						 {
							 String errorMessage = msgs.getString("Err.OpenNewTest"); //$NON-NLS-1$
							 if ( errorMessage != null )
							 {
								 // The borrowed text uses %1..%3 placeholders, which are turned
								 // into MessageFormat ones. For example, Cannot open ("%1")
								 // becomes Cannot open "{0}", so the parentheses are dropped. %2
								 // becomes {1} and %3 becomes {2}.
								 errorMessage = errorMessage.replace("(\"%1\")", "\"{0}\""); //$NON-NLS-1$//$NON-NLS-2$
								 errorMessage = errorMessage.replace("%2", "{1}"); //$NON-NLS-1$//$NON-NLS-2$
								 errorMessage = errorMessage.replace("%3", "{2}"); //$NON-NLS-1$//$NON-NLS-2$
								 // Argument {0} is the name of the file that failed to load.
								 String finalMessage = MessageFormat.format(errorMessage, new Object[] {(((IFileEditorInput) input).getFile()).getName(), "8.2.1 or higher", "8.2.0.x" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								 if ( finalMessage != null )
								 {
									displayMessage(finalMessage);
								 }
							 }
						 }
					}
				}catch(MissingResourceException mre)
				{
					//nothing
				} catch (ClassNotFoundException e1)
				{
					//nothing
				}
				// Thrown even after the warning is shown, so the editor never opens on this file.
				throw new PartInitException(RecorderUiPlugin.errorStatus(Messages.EDITOR_LOAD_SESSION_FAIL, new IOException("This file was created with a newer version"))); //$NON-NLS-1$
			}
		}
		throw new PartInitException(RecorderUiPlugin.errorStatus(Messages.EDITOR_LOAD_SESSION_FAIL, e));
	}
	
	@Override
	public boolean isDirty() {//to remove the "*" before title
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Order matters here. The actions must exist before the toolbar is filled. The pages must
	 * exist before listeners and the timer are registered, because those callbacks refresh them.
	 */
	@Override
	protected void createHeaderContents(IManagedForm headerForm) {
		toolkit = headerForm.getToolkit();
		form = headerForm.getForm().getForm();
		form.setText(getSessionLabel());
		form.setHeadClient(createHeadClient(form.getHead()));
		toolkit.decorateFormHeading(form);
		createActions();
		contributeToolBar(form.getToolBarManager());
		form.updateToolBar();
		updateDateInfo();
		updateGlobalStatisticsLabel();
	}

	@Override
	protected void createPages() {
		super.createPages();
		registerListeners();
		registerRecorderCoreListener();
	}

	@Override
	protected void addPages() {
		addSessionPages();
	}

	/**
	 * The pages of the session: the notice of a session saved by a newer version, the passphrase
	 * prompt of a locked session, else its overview and content.
	 */
	private void addSessionPages() {
		try {
			if (session.isFromFutureVersion()) {
				addPage(new RecsessionFutureVersionPage(this, RecsessionFutureVersionPage.PAGE_ID, Messages.EDITOR_FUTURE_VERSION_PAGE));
			} else if (session.getState() == RecordingSessionState.LOCKED) {
				addPage(new RecsessionPasswordPage(this, RecsessionPasswordPage.PAGE_ID, Messages.EDITOR_PASSWORD_PAGE));
			} else {
				addPage(new RecsessionOverviewPage(this, OVERVIEW_PAGE_ID, Messages.EDITOR_OVERVIEW_PAGE));
				addPage(new RecsessionContentPage(this, RecsessionContentPage.PAGE_ID, Messages.EDITOR_CONTENT_PAGE));
			}
		} catch (PartInitException e) {
			RecorderUiPlugin.getDefault().logError(e);
		}
	}

	/**
	 * Replaces the pages when the session needs other ones (it was unlocked, or another session
	 * was attached); pages that stay follow the session through their listener.
	 */
	private void updatePages() {
		String first = session.isFromFutureVersion() ? RecsessionFutureVersionPage.PAGE_ID
				: session.getState() == RecordingSessionState.LOCKED ? RecsessionPasswordPage.PAGE_ID : OVERVIEW_PAGE_ID;
		IFormPage current = getPageCount() == 0 ? null : (IFormPage) pages.get(0);
		if (current != null && first.equals(current.getId())) {
			return;
		}
		while (getPageCount() > 0) {
			removePage(0);
		}
		addSessionPages();
		setActivePage(0);
	}

	private void updateActions() {
		sessionPauseToggleAction.update();
		sessionStopAction.update();
		sessionRestartAction.update();
		sessionUpgradeAction.update();
	}

	private Control createHeadClient(Composite parent) {
		Composite ret = toolkit.createComposite(parent);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		ret.setLayout(layout);
		ret.setBackground(null);
		
		globalStatisticsLabel = toolkit.createLabel(ret, "");
		globalStatisticsLabel.setBackground(null);
		globalStatisticsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		
		dateInfoLabel = toolkit.createLabel(ret, "");
		dateInfoLabel.setBackground(null);
		dateInfoLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		
		return ret;
	}

	private String getSessionLabel() {
		StringBuilder sb = new StringBuilder();
		sb.append(getEditorInput().getName());
		sb.append(" (");

		// The "upgraded" flag replaces the state label. For example, input "s1" in some state
		// gives "s1 (<state label>)".
		if (isReadable() && session.getConfiguration().getBoolean("upgraded", false)) { //$NON-NLS-1$
			sb.append(Messages.EDITOR_UPGRADED);
		} else {
			sb.append(session.getState().getLabel());
		}
		
		sb.append(')');

		return sb.toString();
	}

	/**
	 * Called after the session was reloaded from file. The actions and the contributors are bound
	 * to the old session, so each is replaced.
	 */
	private void updateBodyContent() {
		form.setText(getSessionLabel());
		updateGlobalStatisticsLabel();
		updateDateInfo();
		// Must run before createActions so the old contributors are disposed before the new list
		// replaces them.
		disposeActions();
		createActions();
		contributeToolBar(form.getToolBarManager());
		form.updateToolBar();
		updatePages();
	}

	private void contributeToolBar(IToolBarManager toolBarManager) {
		// Cleared first because this runs again on reload. The group markers are anchor points
		// where contributors add their actions.
		toolBarManager.removeAll();
		toolBarManager.add(new GroupMarker("first")); //$NON-NLS-1$
		toolBarManager.add(new GroupMarker("sessionStateActions")); //$NON-NLS-1$
		toolBarManager.add(sessionPauseToggleAction);
		toolBarManager.add(sessionStopAction);
		toolBarManager.add(new Separator("sessionActions")); //$NON-NLS-1$
		toolBarManager.add(sessionRestartAction);
		toolBarManager.add(sessionUpgradeAction);
		toolBarManager.add(new GroupMarker("last")); //$NON-NLS-1$
		for (IRecordingSessionUiContributor c : sessionUiContributors) {
			c.contributeToolBarActions(toolBarManager, getSite());
		}
	}

	/**
	 * A locked session, or one saved by a newer version, tells nothing but its state: it gets no
	 * statistics and no actions until it is unlocked.
	 */
	private boolean isReadable() {
		return session.getState() != RecordingSessionState.LOCKED && !session.isFromFutureVersion();
	}

	private void createActions() {
		IRecordingSession session = isReadable() ? this.session : null;
		sessionPauseToggleAction = new SessionPauseToggleAction();
		sessionPauseToggleAction.setSession(session);
		sessionStopAction = new SessionStopAction();
		sessionStopAction.setShell(getEditorSite().getShell());
		sessionStopAction.setSession(session);
		sessionRestartAction = new SessionRestartAction();
		sessionRestartAction.setShell(getEditorSite().getShell());
		sessionRestartAction.setWorkbench(getEditorSite().getWorkbenchWindow().getWorkbench());
		sessionRestartAction.setSession(session);
		sessionUpgradeAction = new SessionUpgradeAction();
		sessionUpgradeAction.setShell(getEditorSite().getShell());
		sessionUpgradeAction.setWorkbench(getEditorSite().getWorkbenchWindow().getWorkbench());
		sessionUpgradeAction.setSession(session);
		// A fresh contributor list is made on each call, and each contributor is bound to the
		// current session.
		sessionUiContributors = session == null ? new ArrayList<IRecordingSessionUiContributor>()
				: RecorderUi.INSTANCE.getExtensionRegistry().createRecordingSessionUiContributors();
		for (IRecordingSessionUiContributor c : sessionUiContributors) {
			c.initialize(session);
		}
	}

	/**
	 * Safe to call more than once, for example from updateBodyContent and again from dispose,
	 * because the contributor list is nulled after disposal.
	 */
	private void disposeActions() {
		if (sessionUiContributors != null) {
			for (IRecordingSessionUiContributor c : sessionUiContributors) {
				c.dispose();
			}
			sessionUiContributors = null;
		}
		if (sessionPauseToggleAction != null) {
			sessionPauseToggleAction.dispose();
		}
	}

	@Override
	public void dispose() {
		// isDisposed is set before super.dispose(), so pending async runnables see it and return.
		// The toolkit is the form editor's, which disposes it.
		unregisterResourceListener();
		if (monitor != null) {
			unregisterListeners();
		}
		unregisterRecorderCoreListener();
		disposeActions();
		isDisposed = true;
		super.dispose();
	}

	private void registerListeners() {
		monitor = new SessionMonitor();
		session.addListener(monitor);
		// Only live sessions are polled. An INITIAL session starts polling later, through
		// stateChanged.
		if (session.getState() != RecordingSessionState.INITIAL && session.getState() != RecordingSessionState.TERMINATED) {
			startStatisticsUpdater();
		}
	}

	private void unregisterListeners() {
		session.removeListener(monitor);
		monitor = null;
		stopStatisticsUpdater();
	}

	private synchronized void startStatisticsUpdater() {
		if (statisticsUpdateTimer != null || monitor == null) return;
		// Runs on its own timer thread until cancelled in stopStatisticsUpdater. The first tick is
		// immediate, then one every 2000 ms. Each tick only posts a refresh to the display thread.
		statisticsUpdateTimer = new Timer("Statistics Updater");
		statisticsUpdateTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if(isDisposed) {
							//we got disposed in the meantime
							return;
						}
						refreshStatistics();
					}
				});
			}
		}, 0, 2000);
	}

	private synchronized void stopStatisticsUpdater() {
		if (statisticsUpdateTimer == null) return;
		statisticsUpdateTimer.cancel();
		statisticsUpdateTimer = null;
	}

	private void refreshStatistics() {
		// The pages refresh their tables and timeline themselves.
		for (IRecordingSessionEditorListener l : listeners) {
			l.timerUpdate();
		}
		updateGlobalStatisticsLabel();
	}

	private void updateGlobalStatisticsLabel() {
		globalStatisticsLabel.setText(isReadable() ? RecordingSessionUtils.userFriendlyStatsSummary(session) : ""); //$NON-NLS-1$
		// Re-lays out only this label so the head fits the new text.
		form.getHead().layout(new Control[] {globalStatisticsLabel});
	}

	private void updateDateInfo() {
		dateInfoLabel .setText(isReadable() ? RecordingSessionUtils.userFriendlyStartDate(session) : ""); //$NON-NLS-1$
		form.getHead().layout(new Control[] {dateInfoLabel});
	}

	private void registerResourceListener() {
		if (fileMonitor == null) {
			fileMonitor = new FileMonitor();
			ResourcesPlugin.getWorkspace().addResourceChangeListener(fileMonitor, IResourceChangeEvent.POST_CHANGE);
		}
	}

	private void registerRecorderCoreListener() {
		if (recorderCoreListener == null) {
			recorderCoreListener = new RecorderCoreListener();
			RecorderCore.INSTANCE.addListener(recorderCoreListener);
		}
	}

	private void unregisterRecorderCoreListener() {
		if (recorderCoreListener != null) {
			RecorderCore.INSTANCE.removeListener(recorderCoreListener);
			recorderCoreListener = null;
		}
	}

	private void unregisterResourceListener() {
		if (fileMonitor != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(fileMonitor);
			fileMonitor = null;
		}
	}

	private class FileMonitor implements IResourceChangeListener {
		@Override
		public void resourceChanged(IResourceChangeEvent event) {
			// Only changes to this session's persistence file matter. Deletion closes the editor
			// without saving, and other change kinds are ignored.
			IResourceDelta fileDelta = event.getDelta().findMember(session.getPersistenceFile().getFullPath());
			if (fileDelta != null) {
				switch (fileDelta.getKind()) {
				case IResourceDelta.REMOVED: {
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							if(isDisposed) {
								//we got disposed in the meantime
								return;
							}
							
							getSite().getPage().closeEditor(RecordingSessionEditor.this, false);
						}
					});
					break;
				}
				default:
					break;
				}
			}
		}
	}

	/**
	 * When the core creates a session whose persistence file is the one this editor shows, the
	 * editor rebinds to it in place. Listeners come off the old session first, because
	 * setCheckedInput replaces the session field and removeListener must reach the old object. The
	 * body is rebuilt, listeners go onto the new session, and setInputWithNotify tells the
	 * workbench about the new input. Any failure is logged, not thrown.
	 */
	private class RecorderCoreListener implements IRecorderCoreListener {
		public void sessionCreated(IRecordingSession session) {
			final IFile file = session.getPersistenceFile();
			// A null file means the new session is not persisted, so it cannot match this editor.
			if ((file != null) && file.equals(RecordingSessionEditor.this.session.getPersistenceFile())) {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if(isDisposed) {
							//we got disposed in the meantime
							return;
						}
						try {
							for (IRecordingSessionEditorListener l : listeners) {
								l.aboutToDetachSession();
							}
							unregisterListeners();
							FileEditorInput input = new FileEditorInput(file);
							setCheckedInput(input);
							updateBodyContent();
							registerListeners();
							setInputWithNotify(input);
							for (IRecordingSessionEditorListener l : listeners) {
								l.sessionAttached();
							}
						} catch (Exception e) {
							RecorderUiPlugin.getDefault().logError(e);
						}
					}
				});
			}
		}
	}
	private void displayMessage(String message)
	{
		// Warning dialog with no parent shell and a single button.
		MessageDialog dialog = new MessageDialog(null,"", null, message, MessageDialog.WARNING, new String[]{com.ibm.rational.test.lt.recorder.ui.internal.capture.Messages.SCRCAP_SAVE }, 1); //$NON-NLS-1$ 
		dialog.open();
	}
}
