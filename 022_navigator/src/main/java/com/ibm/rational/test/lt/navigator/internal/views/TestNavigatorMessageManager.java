/*
 * Defines the notification messages of the test navigator view, all driven by a
 * TestNavigatorNotificationModel. There is an invite and a guide about missing files, and a notice
 * for when a file to be selected and revealed lies in a filtered-out category. Each message is an
 * anonymous ModelBasedIgnorableMessage created in the constructor with this manager and kept in no
 * field. Each reads its visibility and text from the model, stores its dismissal through the
 * model's ignore flags, and acts on links by changing model or view state.
 */
package com.ibm.rational.test.lt.navigator.internal.views;

import com.ibm.rational.test.lt.navigator.internal.dialogs.ViewFiltersDialog;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedIgnorableMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;

public class TestNavigatorMessageManager extends ModelBasedMessageManager<TestNavigatorNotificationModel> {

	public TestNavigatorMessageManager(final TestNavigator testNavigator) {
		
		new ModelBasedIgnorableMessage<TestNavigatorNotificationModel>(this, "MISSING_FILES_INVITE") { //$NON-NLS-1$

			public short getPriority() {
				return -1000;
			}
			
			@Override
			public String getMessage(TestNavigatorNotificationModel ref) {
				return Messages.TN_MISSING_FILES_LINK;
			}
			
			@Override
			public String getLinkMessage(TestNavigatorNotificationModel ref) {
				return Messages.TN_MISSING_FILES_TOOLTIP;
			}

			@Override
			public int getMessageSeverity(TestNavigatorNotificationModel ref) {
				return 2;
			}

			@Override
			public boolean isVisible(TestNavigatorNotificationModel ref) {
				// Together with the guide's condition below, at most one missing-files message is
				// visible at a time; for example, with missing resources and no long operation,
				// this invite shows while viewing is false and the guide shows while it is true.
				if (!ref.isHasMissingResources() || ref.isViewingMissingResources() || ref.isRunningLongOperation()) {
					return false;
				}
				return true;
			}

			
			@Override
			protected boolean isIgnore(TestNavigatorNotificationModel ref) {
				return ref.isIgnoreMissingResourceInvite();
			}

			@Override
			public void takeCorrectiveAction(TestNavigatorNotificationModel ref, String linkRef) {
				// Writes the includeMissingResource property through the model; once its property
				// event reaches the model, viewing becomes true, which hides this invite and makes
				// the guide visible.
				ref.setViewingMissingResources(true);
			}

			@Override
			protected void discard(TestNavigatorNotificationModel ref) {
				// The dismissal is stored as a flag on the shared service model rather than on
				// this message, and isIgnore above reads it back.
				ref.setIgnoreMissingResourceInvite(true);
			}
		};

		new ModelBasedIgnorableMessage<TestNavigatorNotificationModel>(this, "MISSING_FILES_GUIDE") { //$NON-NLS-1$

			public short getPriority() {
				return -1000;
			}
			
			@Override
			public String getMessage(TestNavigatorNotificationModel ref) {
				return Messages.TN_MISSING_FILES_GUIDE;
			}

			@Override
			public int getMessageSeverity(TestNavigatorNotificationModel ref) {
				return 1;
			}

			@Override
			public boolean isVisible(TestNavigatorNotificationModel ref) {
				if (ref.isHasMissingResources() && ref.isViewingMissingResources() && !ref.isRunningLongOperation()) {
					return true;
				}
				return false;
			}

			public String getHelpId() {
				return null;
			}

			@Override
			protected boolean isIgnore(TestNavigatorNotificationModel ref) {
				return ref.isIgnoreMissingResourceGuide();
			}
			
			@Override
			protected void discard(TestNavigatorNotificationModel ref) {
				ref.setIgnoreMissingResourceGuide(true);
			}
		};

		new ModelBasedIgnorableMessage<TestNavigatorNotificationModel>(this, "FILTERED_CATEGORY") { //$NON-NLS-1$

			// Priority 0, above the -1000 shared by both missing-files messages.
			public short getPriority() {
				return 0;
			}
			
			@Override
			public String getMessage(TestNavigatorNotificationModel ref) {
				// The label comes from the model's current category, which is null whenever this
				// message's isVisible returns false.
				return NLS.bind(Messages.TN_FILTERED_CAT, ref.getCurrentFilteredSelectAndRevealCategory().getLabel());
			}
			
			@Override
			protected String getLinkMessage(TestNavigatorNotificationModel ref) {
				return NLS.bind(Messages.TN_FILTERED_CAT_TLTIP, ref.getCurrentFilteredSelectAndRevealCategory().getLabel());
			}

			@Override
			public int getMessageSeverity(TestNavigatorNotificationModel ref) {
				return 1;
			}

			@Override
			public boolean isVisible(TestNavigatorNotificationModel ref) {
				if (ref.getCurrentFilteredSelectAndRevealCategory() != null) {
					return true;
				}
				return false;
			}

			@Override
			protected boolean isUpdateNeeded(TestNavigatorNotificationModel ref) {
				return true;
			}
			
			public String getHelpId() {
				return null;
			}

			@Override
			protected boolean isIgnore(TestNavigatorNotificationModel ref) {
				return ref.isIgnoreFilteredCategoryInvite();
			}

			@Override
			protected void discard(TestNavigatorNotificationModel ref) {
				ref.setIgnoreFilteredCategoryInvite(true);
			}

			@Override
			protected void takeCorrectiveAction(TestNavigatorNotificationModel ref, String ref2) {
				// The "show" link turns on the category's show setting, refreshes the viewer, then
				// selects and reveals the stored file; refreshing first lets the newly shown
				// category's elements exist in the tree before selectReveal looks for the file.
				if ("show".equals(ref2)) {
					TestResourceCategoryDescriptor category = ref.getCurrentFilteredSelectAndRevealCategory();
					testNavigator.getStateModel().setBooleanProperty(category.getShowSettingName(), true);
					testNavigator.getCommonViewer().refresh();
					testNavigator.selectReveal(
					new StructuredSelection(ref.getCurrentFilteredSelectAndRevealedFile()));
				}
				else if ("filters".equals(ref2)) {
					ViewFiltersDialog.open(testNavigator);
				}
				// Runs for every link reference, including ones that match neither branch above.
				super.takeCorrectiveAction(ref, ref2);
			}

		};

	}

}
