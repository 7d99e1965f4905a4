/*
 * Answers the prompts raised by USB device state handling without asking a user, writing
 * everything to the console. Feedback is printed with its level, a timestamp and the device name.
 * Yes/no questions are answered from the auto-install and auto-launch settings of the
 * AdbController singleton.
 */
package com.ibm.rational.test.mobile.android.adb.controller;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.IUSBDeviceStateListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UsbDevice;

import java.text.DateFormat;
import java.util.Date;

class AdbUsbEndUserInteraction implements IUSBDeviceStateListener.IUSBEndUserInteraction {

	final private AdbController.IUSBDeviceStateListenerImplementation implementation;

	AdbUsbEndUserInteraction(AdbController.IUSBDeviceStateListenerImplementation listenerImpl) {
		implementation = listenerImpl;
	}

	@Override
	public void provideFeedback(UsbDevice device, IUSBDeviceStateListener.IUSBEndUserInteraction.FeedbackLevel level, String message, String explanation) {
		// When an explanation is present, it is printed on its own line.
		System.out.println(level.name() + ": " + DateFormat.getDateTimeInstance().format(new Date()) + " / " + device.getEndUserName() + ": "
				+ message + (explanation != null ? "\n" + explanation : ""));
	}

	@Override
	public boolean askYesNoQuestionOrApplyEndUserPref(UsbDevice device, String prefKey, String question, String explanation) {
		// The preference key alone picks the answer, and the question text is only logged
		// alongside the setting applied.
		if (prefKey.equals("isAutoInstallClient")) {
			System.out.println("QUESTION: " + DateFormat.getDateTimeInstance().format(new Date()) + " / " + device.getEndUserName() + ": "
					+ prefKey + ": " + question
					+ (explanation != null ? "\n" + explanation : "")
					+ "\n" + "Applying pref: " + (AdbController.instance().isAutoInstallClient() ? "YES" : "NO"));
			return AdbController.instance().isAutoInstallClient();
		}
		else if (prefKey.equals("isAutoLaunchClient")) {
			System.out.println("QUESTION: " + DateFormat.getDateTimeInstance().format(new Date()) + " / " + device.getEndUserName() + ": "
					+ prefKey + ": " + question
					+ (explanation != null ? "\n" + explanation : "")
					+ "\n" + "Applying pref: " + (AdbController.instance().isAutoLaunchClient() ? "YES" : "NO"));
			return AdbController.instance().isAutoLaunchClient();
		}
		{
			System.err.println("WRONG QUESTION: " + device.getEndUserName() + ": " + "Unknown preference key: " + prefKey
					+ "; " + question + (explanation != null ? "\n" + explanation : ""));
			return false;
		}
	}

}
