/*
 * Property page for a correlation harvester. It rebuilds the screen the harvester reads from by
 * replaying its parent screen's data stream into a fresh device. The user can then edit line,
 * column and length with a live preview, and changes are written back on OK. setPropertyPage must
 * run before createContents so that device exists when initialize is called. isValid both drives
 * the preview and puts the first failed check on the page as an error message.
 */
package com.ibm.rational.test.lt.tn3270.ui.properties;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.extensions.TestElementPropertyPage;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CorrelationHarvester;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;

import java.io.IOException;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

public class Tn3270CorrelationHarvesterPropertyPageProvider extends AbstractTn3270DCPropertyPageProvider implements ModifyListener {
	protected Tn3270CorrelationHarvester harvester;
	
	@Override
	public boolean setPropertyPage(TestElementPropertyPage page) {
		super.setPropertyPage(page);
		// The casts assume the action element is a harvester and that its parent is a screen.
		harvester = (Tn3270CorrelationHarvester) m_page.getActionElement();
		
		// Create the corresponding TN3270 device to communicate with data streams.
		Tn3270Screen screen = (Tn3270Screen) harvester.getParent();
		// Without a parent screen or a connection, device stays null and false is returned.
		if (screen != null) {
			Tn3270Connect connection = (Tn3270Connect) screen.getConnection();
			if (connection != null) {
				device = new TN3270Device(connection.getRows(), connection.getColumns(),
						TN3270Definitions.getEbcdicCodePageNumber(connection.getEncoding()));
				TN3270DataStream dataStream = new TN3270DataStream(device);
				
				// An IOException during replay is ignored, so the preview shows whatever the
				// device holds when the replay stopped.
				try {
					ModelTn3270PresentationUtils.handleScreen(screen, dataStream);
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
		harvester = null;
	}
	
	@Override
	protected boolean canModifyLine() {
		return true;
	}
	@Override
	protected boolean canModifyColumn() {
		return true;
	}
	@Override
	protected boolean canModifyLength() {
		return true;
	}
	
	@Override
	protected void initialize() {
		if (harvester != null) {
			initControls(harvester.getOffset(), harvester.getLength());
			
			// Add the listeners after the initialization to disable the update.
			lineText.addModifyListener(this);
			columnText.addModifyListener(this);
			// The listeners are added only after initControls has set the text, so filling the
			// fields does not trigger extra previews.
			lengthText.addModifyListener(this);
			
			// Preview.
			updatePreview(harvester);
		}
	}

	//=================================================================================================
	//--------------------------------------------=< ModifyListener >=---------------------------------
	//=================================================================================================	
	public void modifyText(ModifyEvent e) {
		// Every edit to any of the three fields re-runs validation and redraws the highlight.
		updatePreview(harvester);
	}

	//=================================================================================================
	//---------------------------------------------=< Validations >=------------------------------------
	//=================================================================================================	
	@Override
	public boolean isValid() {
		int line = getInteger(lineText) - 1;
		if( line < 0 || line >= device.getRows() ) {
			m_page.setErrorMessage(Messages.bind(Messages.ERROR_LINE_OUT_OF_BOUNDS, device.getRows()));
			return false;
		}
		
		int column = getInteger(columnText) - 1;
		if( column < 0 || column >= device.getColumns() ) {
			m_page.setErrorMessage(Messages.bind(Messages.ERROR_COLUMN_OUT_OF_BOUNDS, device.getColumns()));
			return false;
		}
		
		int length = getInteger(lengthText);
		if( length < 1 ) {
			m_page.setErrorMessage(Messages.ERROR_LENGTH_MUST_BE_MORE_THAN_0);
			return false;
		}
		
		// This stops a region that starts on the screen but runs past its last position. The end
		// is compared with rows*columns.
		if( device.getAddress(column, line) + length > device.getRows() * device.getColumns() ) {
			m_page.setErrorMessage(Messages.ERROR_OUT_OF_DEVICE_BOUNDS);
			return false;
		}
		
		// On success, the error message is cleared so an earlier complaint does not remain.
		m_page.setErrorMessage(null);
		return true;
	}
	
	//=================================================================================================
	//-------------------------------------------=< OK Pressed. >=-------------------------------------
	//=================================================================================================
	@Override
	public boolean onOkPressed() {
		// The offset and length are written back only when they differ from the harvester's
		// current values.
		boolean hasBeenModified = false;
		
		// Check if the offset and/or the length has been modified.
		int line     = getInteger(lineText) - 1;
		int column   = getInteger(columnText) - 1;

		int newOffset = device.getAddress(column, line);
		if( newOffset != harvester.getOffset() ) {
			hasBeenModified = true;
			harvester.setOffset(newOffset);
		}
		
		int newLength = getInteger(lengthText);
		if( newLength != harvester.getLength() ) {
			hasBeenModified = true;
			harvester.setLength(newLength);
		}
		
		// Sets the values that depends by the offset and the length.
		if( hasBeenModified ) {
			// Updates the harvested string and the name of the element.
		    String harvestedContent = device.getBufferText(newOffset, newLength);
			// The harvested text is read from the replayed device at the new offset. The element
			// name is then rebuilt from the harvester, the label of its harvested attribute and
			// the column count.
			harvester.setHarvestedString(harvestedContent);
			harvester.setName(
					ModelTn3270PresentationUtils.getDCModelObjectName(harvester, 
							DataCorrelationUtil.getLabelForAttribute(harvester.getHarvestedAttribute()),
							device.getColumns()));
			
			// Marks the editor dirty.
			LoadTestEditor testEditor = (LoadTestEditor) m_page.getEditor();
			// Dirty marking, status update and details refresh happen only when something changed,
			// so pressing OK with no edits leaves the editor untouched.
			testEditor.markDirty();
			ModelStateManager.setStatusModified(harvester, null, testEditor);
			testEditor.refreshDetails();
		}
		
		// This always returns true, so the page can close after the write-back.
		return true;
	}
}
