/*
 * Shows a message's binary content as a read-only hexadecimal dump in a monospace StyledText on
 * its own tab. All other tabs are left to the superclass. createTabItemAndControl builds the dump
 * widget when its tab id comes up. setInput then sets the message, refreshes the other tabs, and
 * writes the HexDump text of the content's bytes into the widget.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.binary;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.BinaryContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractDataContentBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;

/**
 * Shows a message's binary content as a hexadecimal dump (offset, sixteen bytes, their printable
 * characters), beside the message's other tabs (attachments, protocol, return properties).
 */
public class BinaryContentBlock extends AbstractDataContentBlock {

	/**
	 * Handled here rather than in the superclass; every other id is passed on to it.
	 */
	protected static final int TAB_BINARY = 300;

	/**
	 * Tab id lists for the superclass. Both start with the dump tab's id.
	 */
	public static final int[] E_REQUEST = { TAB_BINARY, 1, 2 };
	public static final int[] E_RESPONSE = { TAB_BINARY, 1, 3 };

	private StyledText dump;

	public BinaryContentBlock(IEditorBlock parent_editor, RPTWebServiceConfiguration cfg, int[] editor_tabs) {
		super(parent_editor, cfg, editor_tabs);
	}

	/** Shows the message's binary content, read-only when asked. */
	public void setInput(Message for_message, boolean read_only) {
		// The message is set and the tabs are refreshed before the dump is filled. With no
		// message, or no binary content, the dump shows an empty text.
		setMessage(for_message);
		updateControl();
		BinaryContent content = for_message == null ? null : MessageUtil.getBinaryContentIfExist(for_message);
		if (dump != null)
			dump.setText(HexDump(content == null ? null : content.getValue()));
		setReadOnly(read_only);
	}

	/** Sixteen bytes a line: their offset, their hexadecimal values and their printable characters. */
	public static String HexDump(byte[] bytes) {
		// A null array gives an empty string. An empty array also gives an empty string, because
		// the loop never runs.
		if (bytes == null)
			return ""; //$NON-NLS-1$
		StringBuilder sb = new StringBuilder();
		// For example, 20 bytes give two lines at offsets 00000000 and 00000010. The second line
		// holds 4 byte values and then 12 blank three-character cells, so its character column
		// lines up with the first line's.
		for (int line = 0; line < bytes.length; line += 16) {
			sb.append(String.format("%08X ", line)); //$NON-NLS-1$
			StringBuilder chars = new StringBuilder();
			for (int i = line; i < line + 16; i++) {
				if (i < bytes.length) {
					// The mask turns the signed byte into a value from 0 to 255, so 0xFF prints as
					// FF.
					sb.append(String.format(" %02X", bytes[i] & 0xFF)); //$NON-NLS-1$
					// Only bytes from 0x20 to 0x7E print as characters. Control bytes and negative
					// bytes, meaning values 0x80 and above, print as '.'.
					chars.append(bytes[i] >= 0x20 && bytes[i] < 0x7F ? (char) bytes[i] : '.');
				} else {
					sb.append("   "); //$NON-NLS-1$
				}
			}
			sb.append("  ").append(chars).append('\n'); //$NON-NLS-1$
		}
		return sb.toString();
	}

	@Override
	protected Item createTabItemAndControl(int tab_id, Composite parent, Composite folder, IWidgetFactory factory) {
		if (tab_id == TAB_BINARY) {
			dump = factory.createStyledText(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY);
			dump.setFont(JFaceResources.getTextFont());
			dump.setLayoutData(new GridData(GridData.FILL_BOTH));
			// Without a folder, the dump is placed directly in the parent and no tab item is
			// returned.
			if (folder != null)
				return createTabItem(factory, dump, MSGMSG.XMB_TAB_SOURCE);
			return null;
		}
		return super.createTabItemAndControl(tab_id, parent, folder, factory);
	}
}
