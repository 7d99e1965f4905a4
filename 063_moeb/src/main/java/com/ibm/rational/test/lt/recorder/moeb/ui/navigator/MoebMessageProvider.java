/*
 * Defines the two dismissible banner messages of the navigator, both driven by one shared
 * MoebMessageModel. One shows when exactly one recording log exists and the other when more than
 * one exists. Either is hidden while the user has dismissed it or a matching recorder is live.
 * Dismissing either sets the model's single discarded flag, which hides both until a new log
 * arrives. The corrective link of either opens the test creation wizard with nothing preselected.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.navigator;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.recorder.moeb.ui.wizards.CreateTestFromRecordingLogsWizard;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedIgnorableMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class MoebMessageProvider extends ModelBasedMessageManager<MoebMessageModel> {

	/**
	 * Base message for the several-logs case; the single-log variant overrides only its visibility
	 * rule and text.
	 */
	private class ExistingIncomingRecordingMessage extends ModelBasedIgnorableMessage<MoebMessageModel> {
		
		private ExistingIncomingRecordingMessage(ModelBasedMessageManager<MoebMessageModel> messageManager, String symbol) {
			super(messageManager, symbol);
		}

		@Override
		protected void discard(MoebMessageModel model) {
			// Sets the model's shared flag, so dismissing one message hides the other as well.
			model.discardMessage();
		}
	
		@Override
		protected boolean isIgnore(MoebMessageModel model) {
			return model.isDiscarded();
		}
	
		/**
		 * Example: 3 logs, not dismissed, nothing live gives true; with 0 logs neither message is
		 * visible.
		 */
		@Override
		protected boolean isVisible(MoebMessageModel model) {
			// IF RECORD > 1 AND Logs are not discarded AND live recording is not running : message
			if(model.getRecordNumber() > 1 && !model.isDiscarded() && !model.isLiveRecording())
				return true;
			return false;
		}
	
		@Override
		protected String getMessage(MoebMessageModel model) {
			return MSG.MoebMessageProvider_MULTIPLE_RECORDINGS_MESSAGE;
		}
	
		@Override
		protected int getMessageSeverity(MoebMessageModel model) {
			return IMessageProvider.INFORMATION;
		}

		@Override
		protected void takeCorrectiveAction(MoebMessageModel model, String linkRef) {
			Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	        CreateTestFromRecordingLogsWizard wizard = new CreateTestFromRecordingLogsWizard();
	        wizard.init(PlatformUI.getWorkbench(), null);
	        wizard.setSelection(new ArrayList<ApplicationRecording>());
	        WizardDialog dialog = new WizardDialog(s, wizard);
	        dialog.open();
		}

	}
	
	public MoebMessageProvider() {
		super();
		//Message displayed if more than one app log is registered
		new ExistingIncomingRecordingMessage(this, "EXISTING_RECORDINGS"); //$NON-NLS-1$
		//Message displayed if only one app log is registered
		new ExistingIncomingRecordingMessage(this, "NEW_INCOMING_RECORDING") { //$NON-NLS-1$

			@Override
			protected boolean isVisible(MoebMessageModel model) {
				// Exactly 1 log, not dismissed, nothing live; a count of 2 hands over to the other
				// message.
				if(model.getRecordNumber() == 1 && !model.isDiscarded() && !model.isLiveRecording())
					return true;
				return false;
			}

			@Override
			protected String getMessage(MoebMessageModel model) {
				return MSG.MoebMessageProvider_NEW_INCOMING_RECORDING_MESSAGE;
			}
			
		};
	}
	
}
