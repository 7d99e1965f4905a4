package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.lt.recorder.core.IRecorderCoreListener;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingSessionUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.SessionPauseToggleAction;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.SessionRestartAction;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.SessionStopAction;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecordingSessionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.osgi.framework.Bundle;

/**
 * Editor for one recording session. The input is either a RecordingSessionEditorInput that carries
 * a live session, or a workspace file that the session is loaded from. The editor is never dirty
 * and never saves.
 */
public class RecordingSessionEditor extends EditorPart {

	public static final String ID = "com.ibm.rational.test.lt.recorder.ui.editors.recsession";

	static final int INFO_LINE_HISTORY_SIZE = 100;

	private IRecordingSession session;

	private FormToolkit toolkit;
	private ScrolledComposite scrolledComposite;
	private Form form;
	private Label dateInfoLabel;
	private Label globalStatisticsLabel;

	private Composite recordersColumn;
	private Composite clientsColumn;
	private RecmodelStatsTable stats;
	private AnnotationEntriesTable annotations;
	private RecsessionTimeline timeline;

	private SessionPauseToggleAction sessionPauseToggleAction;
	private SessionStopAction sessionStopAction;
	private SessionRestartAction sessionRestartAction;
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
	 */
	private class SessionMonitor implements IRecordingSessionListener {

		@Override
		public void clientAdded(IRecordingSession notifier, final IClient client) {
			Display.getDefault().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					if(isDisposed) {
						//we got disposed in the meantime
						return;
					}

					Control section = addClientSection(client);
					
					Composite sc = (Composite) scrolledComposite.getContent();
					// Only the new section is laid out, inside the content composite created by
					// createBodyContent.
					sc.layout(new Control[] {section});
				}
				
			});
			
		}

		@Override
		public void recorderAdded(IRecordingSession notifier,
				final IRecorder recorder) {
			Display.getDefault().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					if(isDisposed) {
						//we got disposed in the meantime
						return;
					}
					
					Control section = addRecorderSection(recorder);

					Composite sc = (Composite) scrolledComposite.getContent();
					sc.layout(new Control[] {section});
				}
				
			});
			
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
					
					sessionPauseToggleAction.update();
					sessionStopAction.update();
					sessionRestartAction.update();

					form.setText(getSessionLabel());
					
					for (IRecordingSessionUiContributor c : sessionUiContributors) {
						c.recordingSessionStateChanged(oldState, newState);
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
		setSite(site);
		setCheckedInput(input);
		isDisposed = false;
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
	 * Always throws PartInitException when the cause is not an IOException. When the IOException
	 * message is "recsession", it first tries to show a localized warning taken from the "plugin"
	 * bundle of another plugin. A missing bundle, class or key is ignored, and the editor still
	 * fails to open.
	 */
	private void reportException( IEditorInput input,  CoreException e ) throws PartInitException
	{
		if ( e.getCause() instanceof IOException)
		{
			String message = e.getCause().getMessage();
			if ( message.equals("recsession") ) //$NON-NLS-1$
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
		} else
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
	 * Order matters here. The actions must exist before the toolbar is filled. The tables and
	 * timeline must exist before listeners and the timer are registered, because those callbacks
	 * refresh them.
	 */
	@Override
	public void createPartControl(Composite parent) {
		toolkit = new FormToolkit(parent.getDisplay());
		form = toolkit.createForm(parent);
		form.setText(getSessionLabel());
		form.setHeadClient(createHeadClient(form.getHead()));
		toolkit.decorateFormHeading(form);
		createActions();
		contributeToolBar(form.getToolBarManager());
		form.updateToolBar();
		fillBody(form.getBody());
		registerListeners();
		registerRecorderCoreListener();
		// Removing the listeners when the widgets go away also stops the statistics timer.
		form.addDisposeListener(new DisposeListener() {
			
			@Override
			public void widgetDisposed(DisposeEvent e) {
				unregisterListeners();
				unregisterRecorderCoreListener();
			}
		});
		updateDateInfo();
		updateGlobalStatisticsLabel();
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
		if (session.getConfiguration().getBoolean("upgraded", false)) { //$NON-NLS-1$
			sb.append(Messages.EDITOR_UPGRADED);
		} else {
			sb.append(session.getState().getLabel());
		}
		
		sb.append(')');

		return sb.toString();
	}

	private void fillBody(Composite parent) {
		parent.setLayout(new FillLayout());
		// Vertical scrolling only. The content follows the viewport width, and
		// updateScrolledComposite sets the minimum height for that width.
		scrolledComposite = new ScrolledComposite(parent, SWT.V_SCROLL);
		Control content = createBodyContent(scrolledComposite);
		scrolledComposite.setContent(content);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				updateScrolledComposite();
			}
		});
	}

	/**
	 * Called after the session was reloaded from file. The actions, the contributors, the client
	 * and recorder sections, and the table inputs are all bound to the old session, so each is
	 * replaced.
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

		for (Control c : clientsColumn.getChildren()) {
			c.dispose();
		}
		for (Control c : recordersColumn.getChildren()) {
			c.dispose();
		}

		ArrayList<Control> createdControls = new ArrayList<Control>();
		for (IClient c : session.getClients()) {
			createdControls.add(addClientSection(c));
		}
		for (IRecorder r : session.getRecorders()) {
			createdControls.add(addRecorderSection(r));
		}
		
		Composite sc = (Composite) scrolledComposite.getContent();
		sc.layout(createdControls.toArray(new Control[0]));

		stats.setInput(session.getStatistics());
		annotations.setInput(session);
		timeline.setInput(session.getStatistics());
	}

	private Control createBodyContent(Composite parent) {
		Composite ret = toolkit.createComposite(parent);
		ret.setLayout(new GridLayout());

		Control sessionPanel = createSessionPanel(ret);
		sessionPanel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		Control middleArea = createMiddleArea(ret);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The middle area is held at 150 px. The timeline takes the remaining height, and never
		// gets less than 150.
		gd.minimumHeight = 150;
		gd.heightHint = 150;
		middleArea.setLayoutData(gd);
		
		Control graphPanel = createTimelinePanel(ret);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumHeight = 150;		
		graphPanel.setLayoutData(gd);

		stats.setInput(session.getStatistics());
		annotations.setInput(session);
		timeline.setInput(session.getStatistics());
		return ret;
	}

	private Control createSessionPanel(Composite parent) {
		Composite ret = toolkit.createComposite(parent);
		// Two equal-width columns, clients on the left and recorders on the right.
		GridLayout layout = new GridLayout(2, true);
		layout.marginWidth = 0;
		ret.setLayout(layout);

		Control clients = createClientsColumn(ret);
		clients.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		Control recorders = createRecordersColumn(ret);
		recorders.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		return ret;
	}

	private Control createClientsColumn(Composite parent) {
		clientsColumn = toolkit.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.verticalSpacing = 8;
		clientsColumn.setLayout(layout);
		for (IClient c : session.getClients()) {
			addClientSection(c);
		}

		return clientsColumn;
	}

	private Control addClientSection(IClient c) {
		Control client = createSection(clientsColumn, new ClientSection(c, getEditorSite()));
		client.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		return client;
	}

	private Control createRecordersColumn(Composite parent) {
		recordersColumn = toolkit.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.verticalSpacing = 8;
		recordersColumn.setLayout(layout);

		for (IRecorder r : session.getRecorders()) {
			addRecorderSection(r);
		}

		return recordersColumn;
	}

	private Control addRecorderSection(IRecorder r) {
		Control recorder = createSection(recordersColumn, new RecorderSection(r, getEditorSite()));
		recorder.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		return recorder;
	}

	/**
	 * Expanding or collapsing a section changes the content height, so the scroll range is
	 * recomputed.
	 */
	private Control createSection(Composite parent, AbstractRecordingComponentSection section) {
		Section control = section.createControl(parent, toolkit);
		control.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				updateScrolledComposite();
			}
		});
		return control;
	}

	private Control createMiddleArea(Composite parent) {
		Composite ret = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout(2, true);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		Control c = createStatisticsPanel(ret);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		c = createAnnotationsPanel(ret);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		return ret;
	}

	private Control createStatisticsPanel(Composite parent) {
		Section details = toolkit.createSection(parent, Section.TITLE_BAR);
		details.setText(Messages.EDITOR_STATISTICS);

		stats = new RecmodelStatsTable();
		Control content = stats.createControl(details, toolkit);
		
		details.setClient(content);
		return details;
	}
	
	private Control createAnnotationsPanel(Composite parent) {
		Section details = toolkit.createSection(parent, Section.TITLE_BAR);
		details.setText(Messages.EDITOR_ANNOTATIONS);

		annotations = new AnnotationEntriesTable();
		Control content = annotations.createControl(details, toolkit);
		
		details.setClient(content);
		return details;
	}
	
	private Control createTimelinePanel(Composite parent) {
		Section details = toolkit.createSection(parent, Section.TITLE_BAR);
		details.setText(Messages.EDITOR_TIMELINE);

		timeline = new RecsessionTimeline(details, SWT.NONE);
		timeline.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
            public void getName(AccessibleEvent e) {
				String s = Messages.EDITOR_TIMELINE;
				e.result = s;
			}
		});

		details.setClient(timeline);
		return details;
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
		toolBarManager.add(new GroupMarker("last")); //$NON-NLS-1$
		for (IRecordingSessionUiContributor c : sessionUiContributors) {
			c.contributeToolBarActions(toolBarManager, getSite());
		}
	}

	private void createActions() {
		sessionPauseToggleAction = new SessionPauseToggleAction();
		sessionPauseToggleAction.setSession(session);
		sessionStopAction = new SessionStopAction();
		sessionStopAction.setShell(getEditorSite().getShell());
		sessionStopAction.setSession(session);
		sessionRestartAction = new SessionRestartAction();
		sessionRestartAction.setShell(getEditorSite().getShell());
		sessionRestartAction.setWorkbench(getEditorSite().getWorkbenchWindow().getWorkbench());
		sessionRestartAction.setSession(session);
		// A fresh contributor list is made on each call, and each contributor is bound to the
		// current session.
		sessionUiContributors = RecorderUi.INSTANCE.getExtensionRegistry().createRecordingSessionUiContributors();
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
	public void setFocus() {
		form.setFocus();
	}

	@Override
	public void dispose() {
		// isDisposed is set before super.dispose(), so pending async runnables see it and return.
		unregisterResourceListener();
		if (toolkit != null) {
			toolkit.dispose();
		}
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
		stopStatisticsUpdater();
		session.removeListener(monitor);
		monitor = null;
	}

	private void startStatisticsUpdater() {
		if (statisticsUpdateTimer != null) return;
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

	private void stopStatisticsUpdater() {
		if (statisticsUpdateTimer == null) return;
		statisticsUpdateTimer.cancel();
		statisticsUpdateTimer = null;
	}

	private void refreshStatistics() {
		// With no input yet, the tables are given the session data. After that they refresh in
		// place.
		if (stats.getInput() == null) {
			IRecordingSessionStatistics statistics = session.getStatistics();
			stats.setInput(statistics);
			annotations.setInput(session);
			timeline.setInput(statistics);
		} else {
			stats.refresh();
			annotations.refresh();
			timeline.refresh();
		}

		updateGlobalStatisticsLabel();
	}

	private void updateGlobalStatisticsLabel() {
		globalStatisticsLabel.setText(RecordingSessionUtils.userFriendlyStatsSummary(session));
		// Re-lays out only this label so the head fits the new text.
		form.getHead().layout(new Control[] {globalStatisticsLabel});
	}

	private void updateDateInfo() {
		dateInfoLabel .setText(RecordingSessionUtils.userFriendlyStartDate(session));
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

	private void updateScrolledComposite() {
		Rectangle r = scrolledComposite.getClientArea();
		// Height is computed for the current width, so only vertical scrolling is needed.
		Point size = scrolledComposite.getContent().computeSize(r.width, SWT.DEFAULT);
		scrolledComposite.setMinSize(size);
		ScrollBar vBar = scrolledComposite.getVerticalBar();
		if (vBar != null) {
			vBar.setIncrement(14);
			// A page is the visible height minus 10, never less than 10. A 300 px area pages by
			// 290; a 15 px area pages by 10.
			vBar.setPageIncrement(Math.max(r.height - 10, 10));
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
							unregisterListeners();
							FileEditorInput input = new FileEditorInput(file);
							setCheckedInput(input);
							updateBodyContent();
							registerListeners();
							setInputWithNotify(input);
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
