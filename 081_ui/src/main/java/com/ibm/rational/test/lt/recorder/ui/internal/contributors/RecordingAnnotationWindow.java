/*
 * Listens to a recorder and shows a small always-on-top window of annotation actions while it
 * records. A state machine goes from INITIAL to OPENED on the first RECORDING state, or straight
 * to DISPOSED when the window is turned off or no workbench runs, and from OPENED to DISPOSED on
 * TERMINATED. All widget work is posted to the display thread with asyncExec, so the shell and
 * actions are touched only there.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors;

import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecorderListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.actions.AbstractAnnotationAction;
import com.ibm.rational.test.lt.recorder.ui.internal.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecordingSessionUtils;
import com.ibm.rational.test.lt.recorder.ui.internal.util.WidgetMover;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.PlatformUI;

public class RecordingAnnotationWindow implements IRecorderListener {
	/**
	 * State only moves from INITIAL to OPENED or DISPOSED, and from OPENED to DISPOSED; DISPOSED
	 * ignores every later event, so at most one window is built per listener.
	 */
	private static enum State {
		INITIAL,
		OPENED,
		DISPOSED
	}

	private State state = State.INITIAL;

	private AbstractAnnotationAction[] annotationActions;
	private Shell shell;

	@Override
	public void stateChanged(final Object notifier, final RecorderState oldState, final RecorderState newState) {
		switch (state) {
			case INITIAL:
				if (newState == RecorderState.RECORDING) {
					final IRecorder recorder = (IRecorder)notifier;
					// "annotationToolbar" defaults to true. When it is false, or no workbench runs
					// (the headless server), no window is ever created and the state goes straight
					// to DISPOSED.
					final boolean show = PlatformUI.isWorkbenchRunning() && recorder.getRecorderConfiguration().getBoolean("annotationToolbar", true); //$NON-NLS-1$
					if (show) {
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								initialize((IRecorder)notifier);
							}
						});

						// The state is set now, on the notifying thread, not when the posted
						// initialize runs, so a second RECORDING event cannot post a second
						// window.
						state = State.OPENED;
					} else {
						state = State.DISPOSED;
					}
				}

				break;

			case OPENED:
				// asyncExec runs runnables in posting order, so this dispose runs after the
				// initialize and any updates posted before it.
				if (newState == RecorderState.TERMINATED) {
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							dispose();
						}
					});

					state = State.DISPOSED;
				} else {
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							updateActionsState();
						}
					});
				}

				break;

			default:
				break;
		}

	}

	private static boolean fgIsLinux() {
		return "gtk".equals(SWT.getPlatform()); //$NON-NLS-1$
	}

	private static boolean fgIsWindows() {
		return "win32".equals(SWT.getPlatform()); //$NON-NLS-1$
	}

	private void initialize(final IRecorder recorder) {
		// ON_TOP keeps the window above others and TOOL gives it tool-window trim; this runs on
		// the display thread, so Display.getCurrent is not null.
		shell = new Shell(Display.getCurrent(), SWT.ON_TOP | SWT.TITLE | SWT.TOOL);
		shell.setText(Messages.ANNOTATION_WINDOW_TITLE);

		final GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 2;
		layout.marginWidth = 4;
		shell.setLayout(layout);

		final Label titleLabel = new Label(shell, SWT.WRAP);
		final GridData labelData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		titleLabel.setLayoutData(labelData);
		titleLabel.setText(Messages.ANNOTATION_WINDOW_LABEL);

		// add bring on top callback on linux
		if (fgIsLinux()) {
			// On GTK a WidgetMover is attached to the label, and each activation calls
			// moveAbove(null), which raises the shell above its siblings again.
			final WidgetMover mover = new WidgetMover(shell);
			mover.addMoverOn(titleLabel);
			final Listener l = new Listener() {
				@Override
				public void handleEvent(final Event event) {
					shell.moveAbove(null);
				}
			};
			shell.addListener(SWT.Activate, l);
		}

		// The actions must exist before the toolbar manager below is filled from them.
		createActions(shell, recorder);

		// Add the actions to the toolbar.
		final ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		for (final AbstractAnnotationAction action : annotationActions) {
			toolBarManager.add(action);
		}
		final ToolBar toolbar = toolBarManager.createControl(shell);
		final GridData toolbarData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		toolbar.setLayoutData(toolbarData);
		toolBarManager.update(true);

		if (fgIsWindows()) {
			// On Windows the handler shows item tips in its own shell while this window is
			// inactive; it stays reachable only through the listeners it registers on the toolbar
			// and shell.
			new ToolbarTooltipHandler(toolbar);
		}

		shell.pack();
		final Point p = shell.getSize();

		// center the window horizontally at the top of the primary monitor
		final Rectangle dimensions = shell.getDisplay().getPrimaryMonitor().getBounds();
		// Example: a monitor 1920 wide and a packed window 300 wide give x = 960 - 150 = 810 and y
		// = 0, so the window sits centered on the top edge.
		shell.setLocation(dimensions.width/2-p.x/2, 0);

		shell.open();
	}

	private void createActions(final Shell shell, final IRecorder recorder) {
		final IRecordingSession session = recorder.getSession();

		// Same registry lookup as the toolbar contributor, so the actions depend on the session's
		// recorder and client types.
		annotationActions = RecorderUi.INSTANCE.getExtensionRegistry().createAnnotationActions(RecordingSessionUtils.getRecorderTypes(session), RecordingSessionUtils.getClientTypes(session));

		for(final AbstractAnnotationAction action : annotationActions) {
			action.setShell(shell);
			action.setAnnotationRecorder(recorder);
		}
	}

	private void updateActionsState() {
		for (final AbstractAnnotationAction action : annotationActions) {
			action.update();
		}
	}

	private void dispose() {
		for(final AbstractAnnotationAction action : annotationActions) {
			action.dispose();
		}

		// Only a live shell is disposed; a null or already disposed shell is left alone.
		if(shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
	}

	@Override
	public void packetCaptured(final IRecorder notifier, final IRecorderPacket packet) {
		// Not implemented.
	}

	@Override
	public void messageReceived(final Object notifier, final Message message) {
		// Not implemented.
	}
}
