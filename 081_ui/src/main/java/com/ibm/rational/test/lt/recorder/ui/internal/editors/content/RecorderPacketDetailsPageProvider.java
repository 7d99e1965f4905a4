package com.ibm.rational.test.lt.recorder.ui.internal.editors.content;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderPacketUiProvider;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IDetailsPageProvider;

public class RecorderPacketDetailsPageProvider implements IDetailsPageProvider {

	private final Map<String, IDetailsPage> pages = new HashMap<String, IDetailsPage>();
	private final RecorderPacketUiProvider extensionProvider;
	
	public RecorderPacketDetailsPageProvider(RecorderPacketUiProvider extensionProvider) {
		this.extensionProvider = extensionProvider;
	}
	
	/**
	 * The key is the packet type, or type#controlType when the extension names a control type. For
	 * example, type "http" with control "raw" gives "http#raw", so each combination gets its own
	 * page.
	 */
	public Object getPageKey(Object object) {
		IRecorderPacket packet = ((IRecorderPacketReference)object).getRecorderPacket();
		String controlType = extensionProvider.getControlType(packet);
		if (controlType == null) {
			return packet.getPacketType();
		}
		return new StringBuilder(String.valueOf(packet.getPacketType())).append('#').append(controlType).toString();
	}

	public IDetailsPage getPage(Object key) {
		String packetType = (String)key;
		// Pages are cached per key. A key with no control is never cached, so it is looked up
		// again each time and falls back to a new default page of its own.
		IDetailsPage page = pages.get(packetType);
		if (page == null) {
			IRecorderPacketDetailsControl control = getControl(packetType);
			if (control != null) {
				page = new RecorderPacketDetailsPage(control);
				pages.put(packetType, page);
			}
		}
		if (page == null) {
			page = getDefaultPage();
		}
		return page;
	}
	
	private IRecorderPacketDetailsControl getControl(String controlType) {
		// Splits at the first '#'. Without one, subType is null.
		int index = controlType.indexOf('#');
		String packetType;
		String subType;
		if (index == -1) {
			packetType = controlType;
			subType = null;
		} else {
			packetType = controlType.substring(0, index);
			subType = controlType.substring(index + 1);
		}
		return extensionProvider.createDetailsControl(packetType, subType);
	}
	
	protected IDetailsPage getDefaultPage() {
		// A new page each time: the details part builds and disposes a page per key.
		return new RecorderPacketDetailsPage(new DefaultPacketDetailsControl());
	}

}
