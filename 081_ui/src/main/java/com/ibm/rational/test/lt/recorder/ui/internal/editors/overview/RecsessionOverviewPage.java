/*
 * Builds the overview page of the recording session editor: a form with client and recorder
 * sections in two columns, a statistics table with an encryption-level label and change button, an
 * annotations table, and a timeline. createFormContent builds every widget from the current
 * session, then registers a session listener and subscribes to the editor, whose callbacks drive
 * later updates. The nested SessionMonitor posts its work to the display thread to add a section
 * for each new client or recorder and to refresh the encryption label once the session terminates.
 * sessionAttached rebuilds the body for a newly attached session, and timerUpdate refreshes the
 * tables and timeline. The isDisposed flag stops queued work after the page is disposed.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.overview;

import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.internal.dialogs.ChangeEncryptionLevelDialog;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.ClientSection;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.IRecordingSessionEditorListener;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.RecorderSection;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.RecordingSessionEditor;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.actions.RecordingSessionEditorAction;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecordingSessionUtils;

import java.util.ArrayList;

import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class RecsessionOverviewPage extends FormPage implements IRecordingSessionEditorListener {

	static final int INFO_LINE_HISTORY_SIZE = 100;

	private FormToolkit toolkit;
	private Form form;
	private Composite recordersColumn;
	private Composite clientsColumn;
	private RecsessionStatsTable stats;
	private Label encryptionLevelLabel;
	private Button changeEncryptionLevelButton;
	private RecsessionAnnotationEntriesTable annotations;
	private RecsessionTimeline timeline;
	/**
	 * Non-null exactly while a listener is registered on the session; register and unregister use
	 * it as a guard, so the monitor is added at most once and removed at most once.
	 */
	private SessionMonitor monitor;
	/**
	 * Set first in dispose so runnables already queued with asyncExec, and later timer ticks,
	 * return without touching disposed widgets.
	 */
	protected boolean isDisposed = false;

	/**
	 * Each callback that touches widgets queues its work with asyncExec and rechecks isDisposed
	 * inside the runnable, because the page can be disposed between queuing and running.
	 */
	private class SessionMonitor implements IRecordingSessionListener {
		@Override
		public void clientAdded(IRecordingSession notifier, final IClient client) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (isDisposed) {
						return;
					}
					// Only the new section is passed to relayoutBody, so the form body lays out
					// just that changed control.
					Control section = RecsessionOverviewPage.this.addClientSection(client);
					RecsessionOverviewPage.this.relayoutBody(new Control[] { section });
				}
			});
		}

		@Override
		public void recorderAdded(IRecordingSession notifier, final IRecorder recorder) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (isDisposed) {
						return;
					}
					Control section = RecsessionOverviewPage.this.addRecorderSection(recorder);
					RecsessionOverviewPage.this.relayoutBody(new Control[] { section });
				}
			});
		}

		@Override
		public void messageReceived(Object notifier, Message message) {
		}

		@Override
		public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState) {
			if (newState == RecordingSessionState.TERMINATED) {
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						if (isDisposed) {
							return;
						}
						updateEncryptionLevelLabel();
					}
				});
			}
		}
	}

	public RecsessionOverviewPage(RecordingSessionEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	public RecordingSessionEditor getEditor() {
		return (RecordingSessionEditor) super.getEditor();
	}

	@Override
	public void aboutToDetachSession() {
		unregisterSessionListeners();
	}

	@Override
	public void sessionAttached() {
		// Before createFormContent has run there are no widgets to update; createFormContent will
		// later build them from the session and register the listener itself.
		if (this.form == null) {
			return;
		}
		updateBodyContent();
		registerSessionListeners();
	}

	protected IRecordingSession getSession() {
		return getEditor().getRecordingSession();
	}

	@Override
	public void createFormContent(IManagedForm managedForm) {
		this.toolkit = managedForm.getToolkit();
		ScrolledForm scrolledForm = managedForm.getForm();
		this.form = scrolledForm.getForm();
		fillBody(this.form.getBody());
		registerSessionListeners();
		getEditor().addListener(this);
	}

	private void fillBody(Composite parent) {
		parent.setLayout(new FillLayout());
		createBodyContent(parent);
	}

	/**
	 * Disposes every existing client and recorder section, recreates one per client and recorder
	 * of the current session, and lays out only the new controls before resetting the tables,
	 * timeline and encryption label to the new session.
	 */
	private void updateBodyContent() {
		for (Control c : clientsColumn.getChildren()) {
			c.dispose();
		}
		for (Control c : recordersColumn.getChildren()) {
			c.dispose();
		}
		ArrayList<Control> createdControls = new ArrayList<Control>();
		for (IClient c : getSession().getClients()) {
			createdControls.add(addClientSection(c));
		}
		for (IRecorder r : getSession().getRecorders()) {
			createdControls.add(addRecorderSection(r));
		}
		relayoutBody(createdControls.toArray(new Control[0]));
		this.stats.setInput(getSession().getStatistics());
		this.annotations.setInput(getSession());
		this.timeline.setInput(getSession().getStatistics());
		updateEncryptionLevelLabel();
	}

	private void updateEncryptionLevelLabel() {
		// The label's width changes with its text, so its parent is laid out again for that label;
		// the change button is enabled only once the session is TERMINATED.
		this.encryptionLevelLabel.setText(NLS.bind(Messages.REC_OVRVW_ENC_LEVEL_LABEL,
				RecordingSessionUtils.userEncryptionLevel(getSession().getEncryptionLevel())));
		this.encryptionLevelLabel.getParent().layout(new Control[] { encryptionLevelLabel });
		this.changeEncryptionLevelButton.setEnabled(getSession().getState() == RecordingSessionState.TERMINATED);
	}

	private void relayoutBody(Control[] updatedControls) {
		this.form.getBody().layout(updatedControls);
	}

	/**
	 * Stacks three rows in a one-column grid: the session panel keeps its natural height, while
	 * the middle area and the timeline share the remaining height, each at least 150 pixels.
	 */
	private Control createBodyContent(Composite parent) {
		Composite ret = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout();
		ret.setLayout(gl);
		Control c = createSessionPanel(ret);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		c = createMiddleArea(ret);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumHeight = 150;
		// The middle area also prefers 150 pixels in height; the timeline has no hint and sizes
		// from its content.
		gd.heightHint = 150;
		c.setLayoutData(gd);
		c = createTimelinePanel(ret);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumHeight = 150;
		c.setLayoutData(gd);
		// Inputs are set only after all panels exist, because stats, annotations, timeline and the
		// encryption widgets are assigned while those panels are created.
		this.stats.setInput(getSession().getStatistics());
		this.annotations.setInput(getSession());
		this.timeline.setInput(getSession().getStatistics());
		updateEncryptionLevelLabel();
		return ret;
	}

	private Control createSessionPanel(Composite parent) {
		Composite ret = toolkit.createComposite(parent);
		// Two columns of equal width, clients on the left and recorders on the right, with no
		// horizontal margin.
		GridLayout gl = new GridLayout(2, true);
		gl.marginWidth = 0;
		ret.setLayout(gl);

		Control c = createClientsColumn(ret);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		c = createRecordersColumn(ret);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		return ret;
	}

	private Control createClientsColumn(Composite parent) {
		// The field is assigned before sections are added, because addClientSection places each
		// section in clientsColumn.
		this.clientsColumn = toolkit.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.verticalSpacing = 8;
		this.clientsColumn.setLayout(layout);
		for (IClient c : getSession().getClients()) {
			addClientSection(c);
		}
		return clientsColumn;
	}

	private Control addClientSection(IClient c) {
		// Each section builds its own widget through createSection and fills the column width at
		// its natural height.
		Control client = createSection(clientsColumn, new ClientSection(c, getEditorSite()));
		client.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		return client;
	}

	private Control createRecordersColumn(Composite parent) {
		// Assigned before the loop for the same reason as clientsColumn: addRecorderSection adds
		// to this field.
		this.recordersColumn = toolkit.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.verticalSpacing = 8;
		this.recordersColumn.setLayout(layout);
		for (IRecorder r : getSession().getRecorders()) {
			addRecorderSection(r);
		}
		return recordersColumn;
	}

	private Control addRecorderSection(IRecorder r) {
		Control recorder = createSection(recordersColumn, new RecorderSection(r, getEditorSite()));
		recorder.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		return recorder;
	}

	private Control createSection(Composite parent,
			com.ibm.rational.test.lt.recorder.ui.internal.editors.AbstractRecordingComponentSection section) {
		// The section object creates its own control with the page's toolkit.
		Section control = section.createControl(parent, this.toolkit);
		return control;
	}

	private Control createMiddleArea(Composite parent) {
		Composite ret = toolkit.createComposite(parent);
		// Statistics on the left and annotations on the right, in equal-width columns that fill
		// the middle row.
		GridLayout gl = new GridLayout(2, true);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		Control c = createStatisticsPanel(ret);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		c.setLayoutData(gd);

		c = createAnnotationsPanel(ret);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		return ret;
	}

	private Control createStatisticsPanel(Composite parent) {
		// A titled section holding the statistics table, which takes the spare height, and the
		// encryption row beneath it.
		Section details = toolkit.createSection(parent, Section.TITLE_BAR);
		details.setText(Messages.EDITOR_STATISTICS);

		Composite content = toolkit.createComposite(details);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		content.setLayout(gl);
		details.setClient(content);

		this.stats = new RecsessionStatsTable();
		Control c = stats.createControl(content, this.toolkit);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		c = createEncryptionArea(content);
		c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		return details;
	}

	private Control createEncryptionArea(Composite parent) {
		Composite content = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		content.setLayout(gl);

		// This text is a placeholder until updateEncryptionLevelLabel sets the localized label
		// during createBodyContent.
		this.encryptionLevelLabel = toolkit.createLabel(content, "Encryption level:"); //$NON-NLS-1$
		this.encryptionLevelLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		this.changeEncryptionLevelButton = toolkit.createButton(content, Messages.REC_OVRVW_CHANGE, SWT.PUSH);
		changeEncryptionLevelButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		this.changeEncryptionLevelButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				openChangeEncryptionDialog();
			}

		});
		return content;
	}

	private Control createAnnotationsPanel(Composite parent) {
		Section details = toolkit.createSection(parent, Section.TITLE_BAR);
		details.setText(Messages.EDITOR_ANNOTATIONS);
		this.annotations = new RecsessionAnnotationEntriesTable();
		Control content = this.annotations.createControl(details, toolkit);
		details.setClient(content);
		return details;
	}

	private Control createTimelinePanel(Composite parent) {
		Section details = this.toolkit.createSection(parent, Section.TITLE_BAR);
		details.setText(Messages.EDITOR_TIMELINE);
		// The timeline names its viewer for accessibility.
		this.timeline = new RecsessionTimeline(details, Messages.EDITOR_TIMELINE);
		details.setClient(this.timeline.getViewer());
		return details;
	}

	protected void openChangeEncryptionDialog() {
		// The dialog starts from the session's current level and warns when the session needs an
		// upgrade; only on OK is the chosen parameter written back to the session, so Cancel
		// leaves it unchanged.
		ChangeEncryptionLevelDialog dialog = new ChangeEncryptionLevelDialog(getSite().getShell());
		dialog.setEncryptionMethod(getSession().getEncryptionLevel());
		if (getSession().isUpgradeNeeded()) {
			dialog.setShowUpgradeWarning(true);
		}
		if (dialog.open() == Window.OK) {
			getSession().setEncryptionLevel(dialog.getEncryptionParameter());
		}
	}

	@Override
	public void setFocus() {
		this.form.setFocus();
	}

	@Override
	public void dispose() {
		// The flag is set before anything else so work still queued on the display thread stops at
		// its isDisposed check.
		this.isDisposed = true;
		unregisterSessionListeners();
		getEditor().removeListener(this);
		super.dispose();
	}

	private void registerSessionListeners() {
		if (this.monitor != null) {
			return;
		}
		this.monitor = new SessionMonitor();
		getSession().addListener(this.monitor);
	}

	private void unregisterSessionListeners() {
		if (this.monitor == null) {
			return;
		}
		getSession().removeListener(this.monitor);
		this.monitor = null;
	}

	@Override
	public void timerUpdate() {
		if (isDisposed) {
			return;
		}
		refreshStatistics();
	}

	private void refreshStatistics() {
		// An empty stats input means statistics were unavailable when inputs were last set, as
		// when getStatistics returned null, so each tick fetches them again for all three views;
		// once present, the views are only refreshed.
		if (stats.getInput() == null) {
			IRecordingSessionStatistics statistics = getSession().getStatistics();
			this.stats.setInput(statistics);
			this.annotations.setInput(getSession());
			this.timeline.setInput(statistics);
		} else {
			this.stats.refresh();
			this.annotations.refresh();
			this.timeline.refresh();
		}
	}

	@Override
	public void sessionUpgraded() {
		updateEncryptionLevelLabel();
	}

	@Override
	public void sessionUpgrading() {
		updateEncryptionLevelLabel();
	}

	/**
	 * The overview runs no editor action.
	 */
	@Override
	public boolean runAction(RecordingSessionEditorAction action) {
		return false;
	}

}
