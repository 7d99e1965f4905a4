/*
 * Marker type for the single tree node that groups all devices.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.navigator.devices;

public class DeviceCategory {

}
