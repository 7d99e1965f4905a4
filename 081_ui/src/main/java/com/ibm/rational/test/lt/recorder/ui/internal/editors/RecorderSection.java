/*
 * Shows one recorder inside a recording session editor: a title made of its name and state, an
 * information line of messages, and tool bar and body parts supplied by contributors chosen by the
 * recorder's type. Contributors are created and initialized in the constructor. They are asked for
 * tool bar actions and body controls when the section builds those, told of each state change, and
 * disposed when listeners are unregistered. The recorder listener hands each event to the display
 * thread with asyncExec, and checks the isDisposed flag there before touching widgets.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.message.UserMessage;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecorderListener;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.RecorderPauseToggleAction;

import java.util.List;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class RecorderSection extends AbstractRecordingComponentSection {

	private final IRecorder recorder;
	private RecorderMonitor monitor;
	private InformationLine line;
	private RecorderPauseToggleAction pauseToggleAction;
	private List<IRecorderUiContributor> contributors;
	
	/**
	 * Captured packets are ignored; only UserMessage messages and state changes reach the section.
	 */
	private class RecorderMonitor implements IRecorderListener {

		public void packetCaptured(IRecorder recorder,IRecorderPacket packet) {
		}

		public void messageReceived(Object source, final Message message) {
			// for the moment the only message used is our message
			if(message instanceof UserMessage) {
				final UserMessage userMessage=(UserMessage)message;
				// run that in the UI thread
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						// The section can be disposed between posting and running this runnable,
						// so the widgets must not be touched then.
						if(isDisposed) return;
						
						line.addText(InformationLine.Severity.INFO, userMessage.getMessage());
					}
				});
			}
		}

		public void stateChanged(Object source,final RecorderState oldState,final RecorderState newState) {
			// run that in the UI thread
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if(isDisposed) return;
					
					// The title, the state line and the pause action all read the recorder's
					// current state rather than newState, so they show the state at the time this
					// runnable runs.
					updateTitle();
					addStateChangeLine();
					if(pauseToggleAction != null) {
						pauseToggleAction.update();
					}
					
					// notify the contributors 
					for(IRecorderUiContributor contributor : contributors) {
						// Contributors get the old and new states captured when the event arrived,
						// which can differ from what the recorder reports now.
						contributor.recorderStateChanged(oldState, newState);
					}
				}
			});
		}
	}
	
	/**
	 * Contributors must exist before createBody, createToolBarManager or the listener iterate the
	 * list, so they are built and initialized here.
	 */
	public RecorderSection(IRecorder recorder,IWorkbenchSite site) {
		super(site);
		this.recorder=recorder;
		
		// getting contributors
		contributors = RecorderUi.INSTANCE.getExtensionRegistry().createRecorderUiContributors(recorder.getType());
		// initializing them
		for(IRecorderUiContributor contributor : contributors) {
			contributor.initialize(recorder);
		}
	}
	
	@Override
	protected String getTitle() {
		// For example, a recorder named Proxy in a state labeled Recording gives "Proxy ::
		// Recording"; a null name shows as "null" through String.valueOf.
		return new StringBuilder(String.valueOf(recorder.getName())).append(" :: ").append(recorder.getState().getLabel()).toString();
	}

	protected Control createBody(Composite parent, FormToolkit toolkit) {
		Composite ret=toolkit.createComposite(parent);
		TableWrapLayout layout=new TableWrapLayout();
		layout.rightMargin=0;
		layout.leftMargin=0;
		ret.setLayout(layout);
		line=new InformationLine(100);
		Control info=line.createControl(ret,toolkit);
		info.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB,TableWrapData.MIDDLE));
		// Seeds the information line with the initial state, so the first state is shown without
		// waiting for a change event.
		addStateChangeLine();
		// then the contributors' own controls
		for (IRecorderUiContributor contributor : contributors) {
			Control section = contributor.contributeEditorSection(ret);
			// Default fill-grab layout data is set only when a contributor returned a control and
			// left its layout data unset; null returns are skipped.
			if (section != null && section.getLayoutData() == null && ret.getLayout() instanceof TableWrapLayout) {
				section.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
			}
		}
		return ret;
	}
	
	private void addStateChangeLine() {
		line.addText(InformationLine.Severity.LOW,Messages.RECORDER_CURRENT_STATE+recorder.getState().getLabel());
	}

	@Override
	protected ToolBarManager createToolBarManager() {
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		
		// first ask the contributor to build their own part
		for(IRecorderUiContributor contributor : contributors) {
			// Contributor actions are added first, so the common pause toggle ends up after them
			// on the tool bar.
			contributor.contributeToolBarActions(toolBarManager, site);
		}
		
		
		// then add common ones
		if(recorder.isPauseSupported()) {
			// pauseToggleAction stays null when pausing is unsupported, which is why the state
			// listener checks it before updating.
			pauseToggleAction = new RecorderPauseToggleAction();
			pauseToggleAction.setRecorder(recorder);
			toolBarManager.add(pauseToggleAction);
		}

		return toolBarManager;
	}
	
	@Override
	protected void registerListeners() {
		monitor=new RecorderMonitor();
		recorder.addListener(monitor);
	}

	@Override
	protected void unregisterListeners() {
		// first ask every contributor to dispose
		for(IRecorderUiContributor contributor : contributors) {
			// Ends the contributor lifecycle begun by initialize in the constructor.
			contributor.dispose();
		}
		
		recorder.removeListener(monitor);
		monitor=null;
	}
	
	@Override
	protected boolean isTerminated() {
		// Only TERMINATED counts; every other state returns false.
		if(recorder.getState()==RecorderState.TERMINATED) {
			return true;
		}
		return false;
	}
	
	
}
