/*
 * Read-only property page for a substituter. It replays the parent user action's data stream into
 * a new device, then shows the substituter's line, column, length and a highlighted preview, with
 * all three fields locked. It keeps the inherited isValid and onOkPressed, so the highlight is
 * always drawn and OK writes nothing back.
 */
package com.ibm.rational.test.lt.tn3270.ui.properties;

import com.ibm.rational.common.test.editor.framework.extensions.TestElementPropertyPage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;

import java.io.IOException;

public class Tn3270SubstituterPropertyPageProvider extends AbstractTn3270DCPropertyPageProvider {
	private Tn3270Substituter substituter;
	
	@Override
	public boolean setPropertyPage(TestElementPropertyPage page) {
		super.setPropertyPage(page);
		// The casts assume the action element is a substituter and that its parent is a user
		// action.
		substituter = (Tn3270Substituter) m_page.getActionElement();

		// Create the corresponding TN3270 device to communicate with data streams.
		Tn3270UserAction userAction = (Tn3270UserAction) substituter.getParent();
		// With no parent or no connection, device stays null and false is returned, so
		// createContents skips initialize.
		if (userAction != null) {
			Tn3270Connect connection = (Tn3270Connect) userAction.getConnection();
			if (connection != null) {
				device = new TN3270Device(connection.getRows(), connection.getColumns(),
						TN3270Definitions.getEbcdicCodePageNumber(connection.getEncoding()));
				TN3270DataStream dataStream = new TN3270DataStream(device);
				
				try {
					// An IOException from the replay is ignored, and the device keeps whatever
					// state it had reached.
					ModelTn3270PresentationUtils.handleUserAction(userAction, dataStream);
				} catch (IOException ioex) {
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		substituter = null;
	}
	
	@Override
	protected boolean canModifyLine() {
		// All three fields are read-only, so no modify listeners are needed.
		return false;
	}
	@Override
	protected boolean canModifyColumn() {
		return false;
	}
	@Override
	protected boolean canModifyLength() {
		return false;
	}
	
	@Override
	protected void initialize() {
		if (substituter != null) {
			// The preview is drawn once here, because the values cannot change afterwards.
			initControls(substituter.getOffset(), substituter.getLength());
			// Preview.
			updatePreview(substituter);
		}
	}
}
