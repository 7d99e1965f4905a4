/*
 * Shows the details of a recorded BDC packet in a panel holding one message label and one
 * five-column table. createUITabControl builds the widgets and stores them in fields, so it must
 * run before setInput. setInput clears and hides both widgets, then fills the table for a
 * BdcPacketData or the label for a BdcPacketMessage and shows only that widget. The label, image
 * and control type given to the recorder UI depend on the packet's class.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.sap.internal.ui.utils.IMG;
import com.ibm.rational.test.lt.recorder.sap.internal.uicontributors.AbstractSapPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class BdcPacketUiContributor extends AbstractSapPacketDetailsControl implements IRecorderPacketUiContributor {
	
	/**
	 * Pixel widths of the data columns. The array length sets both the number of columns built in
	 * createUITabControl and the most cells per row that updateData fills.
	 */
	private static final int[] columnSizes = new int[] {70, 50, 50, 100, 250};
	
	Composite composite;
	Label messageLabel;
	Table dataTable;

	/**
	 * Returns this same instance for every view name, so all views share the one set of widgets
	 * built by createUITabControl.
	 */
	public IRecorderPacketDetailsControl createDetailsControl(String viewName) {
		return this;
	}
	
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return getLabel(packet);
	}

	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession recordingSession) {
		// The packet must be a BdcPacket because the cast runs before the subtype checks. Both
		// widgets are cleared and hidden first, so a packet of neither subtype shows nothing.
		String content = ((BdcPacket) packet).getData();
		dataTable.removeAll();
		dataTable.setVisible(false);
		messageLabel.setText("");
		messageLabel.setVisible(false);
		if (packet instanceof BdcPacketData) {
			updateData(content);
			dataTable.setVisible(true);
		}
		if (packet instanceof BdcPacketMessage) {
			updateMessage(content);
			messageLabel.setVisible(true);
		}
		super.setInput(packet, recordingSession);
		// Turns drawing back on for the composite once its widgets have been updated.
		composite.setRedraw(true);
	}

	private void updateData(String content) {
		// Tabulate data
		for (String line : content.split("\r\n")) {
			int index = 0;
			// One row is made per CRLF-separated line, with cells split on tabs and trimmed. For
			// example, "A\tB\r\nC" gives the rows [A, B] and [C]; a sixth or later cell on a line
			// is dropped.
			TableItem item = new TableItem(dataTable, SWT.NONE);
			for (String word: line.split("\t")) {
				if (index < columnSizes.length) {
					item.setText(index, word.trim());
				}
				index++;
			}
		}
	}

	private void updateMessage(String content) {
		// Handle bdcRecorder message
		if (BdcUtils.isBdcRecorderMessage(content)) {
			// Internal message format = key followed by its arguments
			int pos = content.indexOf(" ");
			// The key ends at the first space and the whole rest of the text is one argument bound
			// to {0}. For example, "bdcRecorderX a b" gives the key "bdcRecorderX" and the
			// argument "a b". A key with no matching message is shown as the key itself.
			if (pos != -1) {
				// Keys and replacements available
				String key = content.substring(0, pos).trim();
				String message = content.substring(pos).trim();
				// Replace {0} with the arguments
				message = NLS.bind(BdcUtils.getBdcMessage(key), message);
				messageLabel.setText(message);
			} else {
				// No argument
				messageLabel.setText(BdcUtils.getBdcMessage(content.trim()));
			}
		} else {
			// Display SAP message as it is
			messageLabel.setText(content);
		}
	}

	@Override
	protected void createUITabControl(Composite parent, FormToolkit formToolkit) {
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH));
		messageLabel = formToolkit.createLabel(composite, ""); //$NON-NLS-1$

		dataTable = formToolkit.createTable(composite, SWT.BORDER | SWT.HIDE_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		TableLayout tableLayout = new TableLayout();
		for (int index = 0; index < columnSizes.length; index++) {
			TableColumn tableColumn = new TableColumn(dataTable, SWT.FLAT | SWT.BORDER | SWT.LEFT, index);
			tableColumn.setText(String.valueOf(index));
			tableLayout.addColumnData(new ColumnPixelData(columnSizes[index]));
		}
		dataTable.setLayout(tableLayout);
		dataTable.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH));
		dataTable.setHeaderVisible(false);
		dataTable.setLinesVisible(true);
	}

	public String getControlType(IRecorderPacket packet) {
		// Uses the full class name, so each packet class gets its own control type.
		return packet.getClass().getName(); 
	}

	public Image getImage(IRecorderPacket packet) {
		return IMG.INSTANCE.get("obj16/p_traverse.gif"); 
	}

	public String getLabel(IRecorderPacket packet) {
		if (packet instanceof BdcPacket) {
			if (packet instanceof BdcPacketData) {
				return BdcMessages.bdcPacketDataLabel;
			}	
			if (packet instanceof BdcPacketMessage) {
				return BdcMessages.bdcPacketMessageLabel;
			}	
		}
		// Any other packet, including a BdcPacket of neither handled subtype, is labeled by its
		// simple class name.
		return packet.getClass().getSimpleName();
	}
}
