/*
 * Shows a packet payload in a labelled box. Inside the box, a wrapping text view and a read-only
 * binary editor share one stacked area, switched by two radio tool items. setContent reads at most
 * 4 KB of the payload into raw_data, formats it as a string and gives it to both views. When the
 * payload was cut off it appends a bold warning, and it then picks text or binary from the share
 * of non-printable bytes. Subclasses hook in through computeStyleRanges, getContentType and
 * setToolItemSelected.
 */
package com.ibm.rational.test.lt.recorder.ui.details.controls;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FieldContent
{
	public static final int TEXT = 0;
	public static final int BINARY = 1;
	protected Label lbl_data;
	protected StyledText st_data;
	protected StackLayout stk_layout;
	protected BinaryEditor bin_data;
	protected ToolItem ti_text, ti_binary;
	protected Composite stk_composite;

	
	public FieldContent(Composite parent, FormToolkit toolkit)
	{
		Layout l = parent.getLayout();
		// The box spans every column of a parent GridLayout, so it takes a whole row; any other
		// layout gives one column.
		int num_cols = 1;
		if (l instanceof GridLayout)
			num_cols = ((GridLayout) l).numColumns;
		
		Composite d = toolkit.createComposite(parent);
		GridData  gd = new GridData(SWT.FILL, SWT.FILL, true, true, num_cols, 1);
		// Gives the content box a preferred height of 150 pixels while still letting it grow.
		gd.heightHint = 150;
		d.setLayoutData(gd);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		
		d.setLayout(gl);

		// truncated_content is still false here, so the label starts with the plain title;
		// setContent0 refreshes it later.
		lbl_data = toolkit.createLabel(d, getDataTitle());
		lbl_data.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		ToolBar tb = new ToolBar(d, SWT.FLAT);
		createToolItem(tb);
		Composite e = toolkit.createComposite(d);
		stk_composite = e;
		// The stacked area spans both columns of d, so it sits under the row holding the label and
		// the toolbar.
		e.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, gl.numColumns, 1));
		stk_layout = new StackLayout();
		e.setLayout(stk_layout);

		st_data = new StyledText(e, SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		bin_data = new BinaryEditor(e, SWT.READ_ONLY | SWT.BORDER);
		bin_data.setReadOnly(true);

		stk_layout.topControl = st_data;
	}
	
	protected void createToolItem(ToolBar tb)
	{
		ti_text = new ToolItem(tb, SWT.RADIO);
		ti_text.setImage(RecUiImages.Get("obj16/ct_text.gif"));
		ti_text.setToolTipText(Messages.FC_text_display_ttip);
		ti_text.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDisplayContent(TEXT);
			}
		});
		ti_binary = new ToolItem(tb, SWT.RADIO);
		ti_binary.setImage(RecUiImages.Get("obj16/ct_binary.gif"));
		ti_binary.setToolTipText(Messages.FC_binary_display_ttip);
		ti_binary.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDisplayContent(BINARY);
			}
		});
	}
	
	/**
	 * Any value other than BINARY, including an unknown one, shows the text view.
	 */
	public void setDisplayContent(int content_type)
	{
		if (content_type == BINARY)
			stk_layout.topControl = bin_data;
		else
			stk_layout.topControl = st_data;
		
		setToolItemSelected(content_type);
	
		// Re-laying out the stack composite is what brings the new topControl to the front.
		stk_composite.layout();
	}
	
	protected void setToolItemSelected(int contentType) {
		ti_binary.setSelection(contentType == BINARY);
		ti_text.setSelection(contentType == TEXT);
	}
	
	/**
	 * Hook that does nothing here; overrides add style ranges whose offsets index into content.
	 */
	protected void computeStyleRanges(String content, ArrayList<StyleRange> srl) {
		return;
	}
	
	public boolean isTruncated() 
	{
		return truncated_content;
	}
	
	protected String getDataTitle() 
	{
		return truncated_content ? Messages.FC_truncated_title : Messages.FC_title;
	}
	public void setContent(IPacketAttachment p, long size)
	{
		String content = getContentAsString(p, size);
		setContent0(content, size);
	}

	public void setContent(byte[] b, int length)
	{
		String content = getContentAsString(b, length);
		setContent0(content, length);
	}
	
	/**
	 * getContentAsString must run first, because it sets truncated_content, raw_data and
	 * raw_data_length, which this method reads.
	 */
	private void setContent0(String content, long real_size)
	{
		lbl_data.setText(getDataTitle());
		
		// The title switches between the plain and truncated text, so the label row is laid out
		// again to fit it.
		lbl_data.getParent().layout();
		
		ArrayList<StyleRange> srl = new ArrayList<StyleRange>();
		computeStyleRanges(content, srl);
		// Copies only the bytes actually read, since the stream may end before raw_data is full.
		byte [] real = new byte[raw_data_length];
		System.arraycopy(raw_data, 0, real, 0, raw_data_length);
		bin_data.setBytes(real);
		int l = content.length();
		if (truncated_content) {
			String warn = '\n' + Messages.FC_truncated_append_text + '\n';
			content += warn;
			st_data.setText(content);
			// The range starts at l, the length before the append, so bold covers exactly the
			// warning and its two newlines.
			srl.add(new StyleRange(l, warn.length(), null, null, SWT.BOLD));
		}
		else
			st_data.setText(content);
		
		if (srl.size() > 0)
			st_data.setStyleRanges(srl.toArray(new StyleRange[srl.size()]));

		// The view is chosen from the raw bytes, not from the formatted string.
		int c = getContentType(raw_data, raw_data_length, real_size);
		setDisplayContent(c);
	}
	
	/**
	 * Counts bytes below 32, other than CR and LF; bytes 0x80 and above are negative as Java
	 * bytes, so they count too. Integer division sets the limit: 100 bytes with 10 such bytes
	 * gives 10 <= 10, so TEXT, while 11 gives BINARY. An empty buffer gives 0 <= 0, so TEXT.
	 */
	protected int getContentType(byte [] b, int length, long size)
	{
		int control_bytes_count = 0; 
		for (int i = 0; i < length; i++) {
			byte q = b[i];
			if ((q < 32 || q > 127) && q != 0x0D && q != 0x0A)
				control_bytes_count++;
		}
		
		return (control_bytes_count <= length/10) ? TEXT : BINARY;
	}
	
	private boolean truncated_content;
	private byte [] raw_data;
	private int raw_data_length;
	
	/**
	 * A null array yields an empty string, a zero-length raw_data and no truncation; otherwise at
	 * most 4096 bytes are read.
	 */
	private String getContentAsString(byte [] content, long size)
	{
		if (content != null) {
			InputStream is = new ByteArrayInputStream(content);
			return getContentAsString(is, 4*1024, size);

		}
		return getContentAsString(new ByteArrayInputStream(new byte[0]), 0, 0);
	}

	private String getContentAsString(IPacketAttachment content, long size)
	{
		if (content != null) {
			InputStream is = content.createInputStream();
			return getContentAsString(is, 4*1024, size);
		}
		return getContentAsString(new ByteArrayInputStream(new byte[0]), 0, 0);
	}

	/**
	 * Reads min(max, n) bytes into raw_data and marks truncation when n exceeds max. For example,
	 * n = 10000 with max 4096 sets truncated and reads 4096 bytes. An IOException also marks
	 * truncation and keeps whatever was already read. The stream is closed here, so callers must
	 * not reuse it.
	 */
	private String getContentAsString(InputStream is, int max, long n)
	{
		truncated_content = n > max;

		StringBuilder sb = new StringBuilder();
		raw_data_length = (int) Math.min(max, n);
		raw_data = new byte[raw_data_length];

		int total = 0;
		for (long remaining = raw_data_length; remaining > 0; ) {
			int readBytes = 0;
			try {
				// read may return fewer bytes than asked, so the loop keeps advancing the offset
				// total until it has enough or the stream ends.
				readBytes = is.read(raw_data, total, Math.min(max, (int) remaining));
			} catch (IOException e) {
				truncated_content = true;
				break;
			}
			if (readBytes == -1)
				break;
			total += readBytes;
			remaining -= readBytes;
		}
		// Holds the bytes really read, which is less than requested if the stream ended early.
		raw_data_length = total;
		sb.append(RecorderCore.formatToString(raw_data, total));
		try {
			is.close();
		}
		catch (IOException e) {
		}
		return sb.toString();
	}
}
