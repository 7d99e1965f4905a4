/*
 * Finds the UI contributor for each packet type in the recorder UI extension registry and
 * delegates image, label, control type and details-control requests to it. Created contributors
 * are cached by packet type. If no contributor exists or its image or label is null, the image and
 * label fall back to RecorderUi defaults. Control type and details control return null instead.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.extensibility;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

public class RecorderPacketUiProvider {
	
	/**
	 * Cache of contributors keyed by packet type. Only successful creations are stored, so a type
	 * with no contributor or a failed creation is looked up in the registry again on every call.
	 */
	private Map<String,IRecorderPacketUiContributor> contributors;
	
	private RecorderUIExtensionRegistry registry;
	
	public RecorderPacketUiProvider(){
		contributors = new HashMap<>();
		registry = RecorderUi.INSTANCE.getExtensionRegistry();
	}
	
	/**
	 * Returns the cached contributor, or asks the registry to create one on a cache miss. Returns
	 * null when the registry has none or creation throws.
	 */
	private IRecorderPacketUiContributor getContributor(String packetType){
		IRecorderPacketUiContributor ret = contributors.get(packetType);
		if (ret == null){
			try {
				ret = registry.createRecorderPacketUiContributor(packetType);
				if (ret != null)
					contributors.put(packetType, ret);
			} catch(CoreException e){
				// A creation failure is logged and not cached, so each later request for this type
				// retries and may log again.
				RecorderUiPlugin.getDefault().logError(e);
				ret = null;
				//shall we put null as the value to change the log something else than the exception log if the contributor is used twice ?
			}
		}
		return ret;
	}
	
	public Image getImage(IRecorderPacket packet){
		IRecorderPacketUiContributor ic = getContributor(packet.getPacketType());
		if (ic != null){
			Image ret = ic.getImage(packet);
			if (ret != null)
				return ret;
		}
		// Reached when no contributor exists or the contributor returned null for this packet.
		return RecorderUi.getImage(packet);
	}
	
	public String getLabel(IRecorderPacket packet){
		IRecorderPacketUiContributor ic = getContributor(packet.getPacketType());
		if (ic != null){
			String ret = ic.getLabel(packet);
			if (ret != null)
				return ret;
		}
		// The fallback label depends only on the packet type, so every packet of the type gets the
		// same label.
		return RecorderUi.getPacketTypeLabel(packet.getPacketType());
	}
	
	public String getControlType(IRecorderPacket packet){
		IRecorderPacketUiContributor ic = getContributor(packet.getPacketType());
		// Without a contributor, null tells the caller that no dedicated details control type
		// exists.
		if (ic != null)
			return ic.getControlType(packet);
		return null;
	}
	
	public IRecorderPacketDetailsControl createDetailsControl(String packetType, String controlType){
		IRecorderPacketUiContributor ic = getContributor(packetType);
		if (ic != null) {
			return ic.createDetailsControl(controlType);
		}
		return null;
	}
}
