package com.ibm.rational.test.lt.models.behavior.moeb.utils;

/**
 * Up calls of a USB device controller: the state of its device tracking and the devices that
 * become ready, change or go; each device's end user is reached through an interaction object.
 */
public interface IUSBDeviceStateListener {

	/**
	 * How the end user of a device is told and asked things.
	 */
	public interface IUSBEndUserInteraction {

		/** The weight of a feedback message. */
		public enum FeedbackLevel {
			FINEST, INFO, WARNING, ERROR
		}

		void provideFeedback(UsbDevice usbDevice, FeedbackLevel level, String message, String explanation);

		/**
		 * Asks the end user a yes/no question, or applies the answer kept under the preference key.
		 * @return whether the answer is yes
		 */
		boolean askYesNoQuestionOrApplyEndUserPref(UsbDevice usbDevice, String key, String message, String explanation);
	}

	void onTrackingStatusChanged(boolean tracking, String message);

	void onDeviceReady(UsbDevice usbDevice);

	void onDeviceChanged(UsbDevice usbDevice);

	void onDeviceRemoved(UsbDevice usbDevice);

	IUSBEndUserInteraction getEndUserInteraction(UsbDevice usbDevice);
}
