package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.OsType;

import java.util.Hashtable;
import java.util.Map;

/**
 * Abstract class to represent a USB plugged device or usb-simulated device.
 */
public abstract class UsbDevice implements Comparable<UsbDevice> {

    /**
     * Enumeration of the states of a USB device.
     */
    public static enum UsbDeviceState {

        offline,

        /*
         * Ready to answer.
         */
        device

    };

    /**
     * Enumeration of the states of an agent of a USB device.
     */
    public static enum UsbClientState {
        notInstalled, obsolete, installed
    }

    /** Data device. */
    private Map<String, Object> datas = new Hashtable<String, Object>();

    /** Device state. */
    protected UsbDeviceState deviceState;
    /** Client state. */
    protected UsbClientState clientState;
    /** Installed client version. */
    protected int installedClientVersion;
    /** Is device ready to be used? */
    protected boolean ready;
    /** Is device usb-bridged to localhost? */
    protected boolean bridged;
    
    // Abstracts -----------------------------------

    /**
     * Gives the name of the device.
     * @return Device name.
     */
    public abstract String getEndUserName();
    
    /**
     * Is this device a physical one?
     * @return <code>true</code> when this is a physical, <code>false</code>, when it is emulated or simulated
     */
    public abstract boolean isPhysicalDevice();
    
    /**
     * @return The operating system type
     */
    public abstract OsType getOperatingSystem();

    // Getters/setters ------------------------------

    /**
     * Gives the test device state.
     * @return The testdevice state.
     */
    public UsbDeviceState getDeviceState() {
        return deviceState;
    }

    /**
     * Gives the test device client state.
     * @return The client state, or <code>null</code> when it has not been checked
     */
    public UsbClientState getClientState() {
        return clientState;
    }

    /**
     * Gives the client version, if installed.
     * @return The client version.
     */
    public int getInstalledClientVersion() {
        return installedClientVersion;
    }

    /**
     * Is this device ready to be used?
     * @return <code>true</code> when it it ready to be used, <code>false</code> when not, or if the device is not known to be ready yet
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Is this device bridged to localhost?
     * @return <code>true</code> when it is bridged for USB comm, <code>false</code> when connexion is made on standard IP network
     */
    public boolean isBridged() {
        return bridged;
    }

    // Comparable interface -------------------------

    /**
     * Compare two device (for sort purposes). Compare the displayed names.
     * @param other The/a device we want to compare to.
     * @return A negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     */
    public int compareTo(UsbDevice other) {
        // Compares end-user names only, so two distinct devices with the same name sort as equal.
        // getEndUserName must not return null here.
        return getEndUserName().compareTo(other.getEndUserName());
    }

    @Override
    public String toString() {
        // deviceState must be set before this is called, because it is dereferenced. The client
        // version is shown only when it is positive.
        return super.toString() + " " + deviceState.toString() + " " + getEndUserName() + "; client: " + ((clientState != null) ? clientState.toString() : "unknown")
                + ((installedClientVersion > 0) ? (" (" + installedClientVersion + ")") : "") + "; ready: " + ready + "; bridged: " + bridged;
    }

    // Public methods -------------------------------

    public synchronized void setData(String key, Object data) {
        // Hashtable rejects null values, so a null value removes the key instead of storing it.
        if (data == null) {
            datas.remove(key);
        } else {
            datas.put(key, data);
        }
    }

    /**
     * A null key throws NullPointerException from the Hashtable.
     */
    public synchronized Object getData(String key) {
        return datas.get(key);
    }

    /**
     * Copies all data of the given device into this one.
     */
    public void copyData(UsbDevice from) {
        // Entries from the other device overwrite keys already present here. Keys found only here
        // are kept. Values are shared by reference, not duplicated.
        datas.putAll(from.datas);
    }
}
