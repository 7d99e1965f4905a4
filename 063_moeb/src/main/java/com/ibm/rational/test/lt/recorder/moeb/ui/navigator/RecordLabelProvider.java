/*
 * Supplies navigator text and icons. The category node gets a fixed label and icon. Each recording
 * log is labelled from its application name, device name and formatted recording date. The
 * ILabelProvider listener methods do nothing, and every property counts as affecting the label.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.navigator;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.recorder.moeb.ui.IMG;

import java.util.Date;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class RecordLabelProvider implements ILabelProvider  {

	public boolean isLabelProperty(Object element, String property) {
		// Answering true for every property makes the viewer relabel on any property update.
		return true;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public Image getImage(Object element) {
		if (element instanceof RecordCategory) {
			// Icon paths are relative to the icons folder and resolved by IMG.Get.
			return IMG.Get("obj16/all_recording_logs_16.png");//$NON-NLS-1$
		} else if (element instanceof ApplicationRecording) {
			return IMG.Get("obj16/recording_log_16.png");//$NON-NLS-1$
		}
		return null;
	}

	public String getText(Object element) {
		if (element instanceof RecordCategory) {
			return MSG.RECORD_CATEGORY;
		} else if(element instanceof ApplicationRecording) {
			ApplicationRecording log = (ApplicationRecording) element;
			return getRecordingLogPublicName(log);
		}
		
		// Elements of any other type get an empty label.
		return "";//$NON-NLS-1$
	}
	
	/**
	 * Falls back to the raw uid when the application or device is not found. recording_date is
	 * passed straight to Date as milliseconds since the epoch. The pattern binds {0} to the
	 * application, {1} to the device and {2} to the date.
	 */
	public static String getRecordingLogPublicName(ApplicationRecording log) {
		Application app = ApplicationManager.getApplication(log.app_uid);
		String appName = (app != null) ? app.getName() : log.app_uid;
		Device dev = DeviceManager.getDevice(log.device_uid);
		String devName = (dev != null) ? DeviceManager.getDeviceName(dev) : log.device_uid;
		// Uses ICU's default date-time format for the current locale.
		String date = DateFormat.getInstance().format(new Date(log.recording_date));
		return NLS.bind(MSG.RecordLabelProvider_RECORDING_LOG_LABEL, new String[]{ appName, devName, date });
	}

}
