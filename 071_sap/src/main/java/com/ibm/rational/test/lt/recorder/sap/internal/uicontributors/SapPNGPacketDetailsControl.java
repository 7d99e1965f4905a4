/*
 * Shows a PNG packet as an image below a label. setInput opens a stream on the packet data, passes
 * it to the ImageDisplay and closes it, then hands the packet to the base class for the raw text
 * tab. On an IOException the image is cleared instead.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageDisplay;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapPngPacket;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SapPNGPacketDetailsControl extends AbstractSapPacketDetailsControl		
{
	protected String getPacketDisplayedType(IRecorderPacket packet)
	{
		return Messages.SapPNGPacket_title;
	}

	@Override
	public void createUITabControl(Composite c, FormToolkit toolkit)
	{
		Label l = toolkit.createLabel(c, Messages.SapPNGPacket_image_lbl, SWT.NONE);
		l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		image_display = new ImageDisplay(c, SWT.BORDER);
		image_display.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
	}

	protected void createFieldBeforeImage(Composite parent, FormToolkit toolkit)
	{
	}

	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session)
	{
		// The cast requires a SapPngPacket; other packet types throw ClassCastException.
		SapPngPacket p = (SapPngPacket)packet;
		try
		{
			InputStream is = p.getData().createInputStream();
			try
			{
				image_display.setImage(is);
			}
			finally
			{
				// The inner finally closes the stream even if setImage throws.
				is.close();
			}
		}
		catch(IOException e) 
		{
			// Any IOException from opening, reading or closing clears the image, even after a
			// successful setImage.
			image_display.setImage(null);
		}
		super.setInput(packet, session);
	}	

	private ImageDisplay image_display;
}
