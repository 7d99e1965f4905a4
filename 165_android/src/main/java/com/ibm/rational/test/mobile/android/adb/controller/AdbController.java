package com.ibm.rational.test.mobile.android.adb.controller;

import com.ibm.rational.test.lt.core.moeb.utils.ProcessExec.ProcessException;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IUSBDeviceStateListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IUSBDeviceStateListener.IUSBEndUserInteraction;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IUSBDeviceStateListener.IUSBEndUserInteraction.FeedbackLevel;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UsbDevice;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UsbDevice.UsbClientState;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UsbDevice.UsbDeviceState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * Controller class for interfacing with ADB server. Call
 * {@link AdbController#setUsbDeviceStateListener(IUSBDeviceStateListener) to enable up calls}.
 * 
 * Call {@link AdbController#start() to start the ADB server and the device tracker (based on
 * asynchronous socket connection)}.
 * 
 */
public class AdbController {

    /* >>> For debug. */
    private static final boolean debugTracker = Boolean.getBoolean("AdbController.debugTracker");

    /**
     * Minimum acceptable version code of the installed Client APK.
     */
    private static final int MINIMUM_CLIENT_VERSION_CODE = 8710;

    /**
     * The device data key to denote the command stream.
     */
    private static final String DATA_KEY_COMMAND_STREAM = "AdbController.CommandStream";

    /**
     * The device data key to denote the local forwarded port (remote port is fixed at 7868).
     */
    private static final String DATA_KEY_LOCAL_FORWARDED_PORT = "AdbController.LocalForwardedPort";

    /**
     * The device data key to denote the end user interaction object.
     */
    private static final String DATA_KEY_END_USER_INTERACTION = "AdbController.EndUserInteraction";

    /**
     * Fixed name of the Client android package.
     */
    private static final String RTW_CLIENT_PACKAGE = "com.ibm.rational.test.mobile.android.client.ui";

    /**
     * Fixed name of the Client android package's main activity.
     */
    private static final String RTW_CLIENT_MAIN_ACTIVITY = RTW_CLIENT_PACKAGE + "/.MainActivity";

    private static AdbController instance;

    /**
     * Gets the ADB server controller instance.
     * 
     * @return The (unique) instance of {@link AdbController}.
     */
    public static AdbController instance() {
        if (instance == null) {
            instance = new AdbController();
        }
        return instance;
    }

    /**
     * The resource bundle for localized messages.
     */
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle(AdbController.class.getPackage()
            .getName() +
            ".Messages");

    /**
     * The Android SDK folder containing the 'adb' tool.
     */
    private String androidSdkFolder = null;

    /**
     * Set the file path of the Client APK file, that could be installed on the Android device.
     * 
     * @param clientApkFilePath Either absolute or relative.
     */
    public void setClientApkFilePath(String clientApkFilePath) {
        this.clientApkFilePath = clientApkFilePath;
    }

    /**
     * Get the file path of the Client APK file.
     * 
     * @return The file path of the Client APK file.
     */
    public String getClientApkFilePath() {
        return clientApkFilePath;
    }

    /**
     * The file path of the Client APK file, that could be installed on the Android device.
     * Either absolute or relative.
     */
    private String clientApkFilePath = null;

    /**
     * User supplied up call to notify the device status. Optional.
     */
    private IUSBDeviceStateListener usbDeviceStateListener = null;

    /**
     * Map of <String :SerialNo, {@link AdbDevice}>.
     */
    private Map<String, AdbDevice> adbDevices;

    /**
     * List of {@link AdbControllerListener} to notify the device status. Use an
     * {@link ArrayList}.
     */
    private List<AdbControllerListener> listeners;

    /**
     * Current status of device tracker.
     */
    private boolean trackingDevices;

    /**
     * Last message of device tracker.
     */
    private String trackingLastMessage;

    /**
     * Set the up call to notify the device status.
     * 
     * @param usbDeviceStateListener The up call to notify the device status.
     */
    public void setUsbDeviceStateListener(IUSBDeviceStateListener usbDeviceStateListener) {
        this.usbDeviceStateListener = usbDeviceStateListener;
        // Replays the current tracking status at once, so a listener set after start() still
        // learns whether tracking is on.
        if (usbDeviceStateListener != null) {
            fireTrackingDevices(trackingDevices, trackingLastMessage);
        }
    }

    /**
     * ADB server port.
     */
    private int adbServerPort = 5037;

    /**
     * The thread dedicated for Device tracker.
     */
    private Thread trackDevicesThread;

    /**
     * Whether currently attempting to restart ADB server after some issues. Avoiding redundant
     * {@link AdbController#autoRestartAdb autoRestartAdb} should the ADB server respond to device
     * tracker again.
     */
    private boolean attemptingRestart;

    /**
     * Automatically install runtime Client on a new Android device.
     */
    private boolean autoInstallClient;

    /**
     * Automatically launch runtime Client on an Android device.
     */
    private boolean autoLaunchClient;

    /**
     * Automatically kill-start ADB server and update {@link #attemptingRestart} as a result of lost
     * connection, so as to attempt to automatically restart device tracker.
     */
    private boolean autoRestartAdb;

    /**
     * Workbench IP address or host name with port specified as &lt;name&gt;:&lt;port&gt;.
     */
    private String workbenchUrl;

    private AdbController() {
        this.adbDevices = new TreeMap<String, AdbDevice>();
        this.listeners = new ArrayList<AdbControllerListener>();
    }

    /**
     * Sets the Android SDK folder.
     * 
     * @param androidSdkFolder
     *            The folder to contain {@code adb.exe} with executable permission.
     */
    public void setAndroidSdkFolder(String androidSdkFolder) {
        this.androidSdkFolder = androidSdkFolder;
    }

    /**
     * Gets the Android SDK folder, as set by
     * {@link #setAndroidSdkFolder(String)}
     * 
     * @return The folder to contain {@code adb.exe} with executable permission.
     */
    public String getAndroidSdkFolder() {
        return this.androidSdkFolder;
    }

    /**
     * Start the listener and the device tracker.
     */
    public void start() {
        // Both the server start and every later adb call need this folder, so its absence fails
        // immediately instead of at the first device.
        if (this.androidSdkFolder == null) {
            throw new Error("androidSdkFolder not set");
        }
        try {
            // A failure to start the server is reported as the tracking status; the listeners and
            // tracker are then not set up.
            AdbProcessExec.startAdbServer(this.androidSdkFolder, this.adbServerPort);
            // Registered first, so for each device event this listener's onDeviceAlmostReady runs
            // before the up-call listener sees the same event.
            this.installClientLinkListener();
            // The up-call listener is installed only if one was set before start(). Setting it
            // later forwards tracking status changes only, not device events.
            if (this.usbDeviceStateListener != null) {
                this.installUsbDeviceListener();
            }
            // false because the server was not reset here, so attemptingRestart is left alone.
            this.startTrackingDevices(false);
        } catch (ProcessException e) {
            String message = MessageFormat.format(resourceBundle.getString("ERROR_STARTING_ADB_SERVER"), //$NON-NLS-1$
                    e.getLocalizedMessage());
            this.setTrackingDevices(false, message);
        }
    }

    /**
     * Start the device tracker.
     * 
     * @param afterAdbServerReset Whether the ADB server has been reset (to reset
     *            {@link #attemptingRestart}).
     */
    private void startTrackingDevices(final boolean afterAdbServerReset) {

        // trackDevices blocks until the handshake answers, so it runs on its own thread to keep
        // start() and the restart path from waiting on it.
        new Thread(new Runnable() {
            public void run() {
                boolean tracking = AdbController.this.trackDevices();
                String message = tracking ? resourceBundle.getString("ADB_DEVICE_TRACKER_STARTED") //$NON-NLS-1$
                        : MessageFormat.format(resourceBundle.getString("ERROR_CONNECT_ADB_SERVER"), //$NON-NLS-1$
                                AdbController.this.adbServerPort);
                AdbController.this.setTrackingDevices(tracking, message);
                // After a server restart, the guard in attemptRestart is released only once the
                // new tracker has reported a handshake result. This keeps a second restart from
                // overlapping the first.
                if (afterAdbServerReset) {
                    AdbController.this.attemptingRestart = false;
                }
            }
        }).start();
    }

    /**
     * Stops the device tracker.
     */
    public void stop() {
        // Tracking is marked false before the interrupt. The tracker then leaves its loop within
        // about 1 s and calls onDeviceTrackerStopped, which drops all devices and, with
        // autoRestartAdb set, restarts the server and starts a new tracker.
        this.setTrackingDevices(false, null);
        // The thread reference is cleared here, but the thread itself ends only after its current
        // socket read times out.
        if (this.trackDevicesThread != null && this.trackDevicesThread.isAlive()) {
            this.trackDevicesThread.interrupt();
            this.trackDevicesThread = null;
        }
    }

    /**
     * Fires currently whether the device tracker is tracking devices.
     * 
     * @param tracking Whether the device tracker is tracking devices (status)
     * @param message Message regarding the status.
     */
    private void fireTrackingDevices(boolean tracking, String message) {
        if (this.usbDeviceStateListener != null) {
            this.usbDeviceStateListener.onTrackingStatusChanged(tracking, message);
        }
    }

    /**
     * Sets whether the device tracker is tracking devices, with a message regarding its status.
     * 
     * @param trackingDevices
     *            whether device tracker has been started.
     * @param message Message from the device tracker.
     */
    private void setTrackingDevices(boolean trackingDevices, String message) {
        this.trackingDevices = trackingDevices;
        this.trackingLastMessage = message;
        this.fireTrackingDevices(trackingDevices, message);
    }

    /**
     * Whether the device tracker is tracking devices. Actually this indicates if the
     * connection to ADB server can be established during last operation.
     * 
     * @return Whether currently tracking devices.
     */
    public boolean isTrackingDevices() {
        return this.trackingDevices;
    }

    /**
     * Install an {@link AdbControllerListener} for {@link IUSBDeviceStateListener} calls to be
     * promoted to. Unimportant if {@link #usbDeviceStateListener} not set.
     */
    private void installUsbDeviceListener() {
        // Translates controller events into up calls. The up-call listener is looked up on each
        // event, so replacing or clearing it takes effect at once.
        this.addListener(new AdbControllerListener() {

            /**
             * Up call current {@link #usbDeviceStateListener} if installed.
             * 
             * @param adbDevice The device being notified.
             */
            public void onDeviceAdded(AdbDevice adbDevice) {
                // Only devices already ready are announced as ready when first seen; others are
                // announced later through a change with nowReady set.
                if (AdbController.this.usbDeviceStateListener != null && adbDevice.isReady()) {
                    AdbController.this.usbDeviceStateListener.onDeviceReady(adbDevice);
                }
            }

            /**
             * Up call current {@link #usbDeviceStateListener} if installed.
             * 
             * @param adbDevice The device being notified.
             */
            public void onDeviceRemoved(AdbDevice adbDevice) {
                if (AdbController.this.usbDeviceStateListener != null) {
                    AdbController.this.usbDeviceStateListener.onDeviceRemoved(adbDevice);
                }
            }

            /**
             * Up call current {@link #usbDeviceStateListener} if installed.
             * 
             * @param adbDevice The device being notified.
             * @param previousState The device's former state.
             * @param nowReady Whether the device state is now ready.
             */
            public void onDeviceChanged(AdbDevice adbDevice, UsbDeviceState previousState, boolean nowReady) {
                // nowReady takes precedence. Changes to a device that is not ready are not
                // forwarded at all.
                if (AdbController.this.usbDeviceStateListener != null) {
                    if (nowReady) {
                        AdbController.this.usbDeviceStateListener.onDeviceReady(adbDevice);
                    } else if (adbDevice.isReady()) {
                        AdbController.this.usbDeviceStateListener.onDeviceChanged(adbDevice);
                    }
                }
            }

        });
    }

    /**
     * Install an {@link AdbControllerListener} to install client if adb device and client ready.
     */
    private void installClientLinkListener() {
        this.addListener(new AdbControllerListener() {

            /**
             * If a newly added device's state is {@link UsbDeviceState#device device}, continue
             * {@link AdbController#startAtClientInstall(UsbDevice, boolean, boolean)
             * client install and link process}
             * .
             * 
             * @param adbDevice The device being notified.
             */
            public void onDeviceAdded(AdbDevice adbDevice) {

                // Only a device in the "device" state, as reported by the tracker, starts the
                // install and link process.
                if (adbDevice.getDeviceState() == UsbDeviceState.device) {
                    AdbController.this.onDeviceAlmostReady(adbDevice);
                }

            }

            /**
             * Does nothing.
             * 
             * @param adbDevice The device being notified.
             */
            public void onDeviceRemoved(AdbDevice adbDevice) {
                // Do nothing
            }

            /**
             * If the device's state was previously {@link UsbDeviceState#offline offline} and is
             * now {@link UsbDeviceState#device device}, proceed with
             * {@link AdbController#startAtClientInstall(UsbDevice, boolean, boolean)
             * client install and link
             * process}.
             * 
             * @param adbDevice The device being notified.
             * @param previousState The device's former state.
             * @param nowReady Whether the device state is now ready.
             */
            public void onDeviceChanged(AdbDevice adbDevice, UsbDeviceState previousState, boolean nowReady) {
                // Only the offline-to-device transition restarts the process. Other state changes
                // of an existing device are ignored, so a report repeating "device" does not start
                // a second install.
                if (adbDevice.getDeviceState() == UsbDeviceState.device &&
                        previousState == UsbDeviceState.offline) {
                    AdbController.this.onDeviceAlmostReady(adbDevice);
                }
            }
        });
    }

    /**
     * Add a listener to add/changed/remove events.
     * 
     * @param listener The listener to be invoked.
     * 
     * @return Whether the listener has been added.
     */
    public boolean addListener(AdbControllerListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                // The same listener is never registered twice; a duplicate returns false without
                // replaying devices. A null listener also returns false.
                if (this.listeners.contains(listener)) {
                    return false;
                }
                this.listeners.add(listener);
            }
            // Replays every known device to the new listener as an add. This uses a snapshot taken
            // outside both locks, so the replay cannot block the tracker or other listener calls.
            Collection<AdbDevice> values = null;
            synchronized (this.adbDevices) {
                values = new ArrayList<AdbDevice>(this.adbDevices.values());
            }
            for (AdbDevice device : values) {
                listener.onDeviceAdded(device);
            }
            return true;
        }
        return false;
    }

    /**
     * Remove a listener to add/changed/remove events.
     * 
     * @param listener The listener to be removed.
     * @return Whether the listener has been removed.
     */
    public boolean removeListener(AdbControllerListener listener) {
        synchronized (this.listeners) {
            return this.listeners.remove(listener);
        }
    }

    /**
     * Up call to installed listeners on new device added.
     * 
     * @param device The device being notified.
     */
    private void fireDeviceAdded(AdbDevice device) {
        // Listeners are called while holding the listener lock. A callback that adds or removes a
        // listener would change the list during this iteration and raise
        // ConcurrentModificationException.
        synchronized (this.listeners) {
            for (AdbControllerListener listener : this.listeners) {
                listener.onDeviceAdded(device);
            }
        }
    }

    /**
     * Up call to installed listeners on device state changed.
     * 
     * @param device The device being notified.
     * @param previousState The device's former state.
     * @param nowReady Whether the device state is now ready.
     */
    private void fireDeviceChanged(AdbDevice device, UsbDeviceState previousState, boolean nowReady) {
        synchronized (this.listeners) {
            for (AdbControllerListener listener : this.listeners) {
                listener.onDeviceChanged(device, previousState, nowReady);
            }
        }
    }

    /**
     * Up call to installed listeners on device removed.
     * 
     * @param device The device being notified.
     */
    private void fireDeviceRemoved(AdbDevice device) {
        synchronized (this.listeners) {
            for (AdbControllerListener listener : this.listeners) {
                listener.onDeviceRemoved(device);
            }
        }
    }

    /**
     * Sets the ADB server port.
     * 
     * @param adbServerPort
     *            The ADB server port to use.
     */
    public void setAdbServerPort(int adbServerPort) {
        // The new port is used the next time the server is started or killed, or a tracker
        // connects. A running tracker keeps its connection.
        if (this.adbServerPort != adbServerPort) {
            this.adbServerPort = adbServerPort;
        }
    }

    /**
     * Gets the ADB server port to use.
     * 
     * @return The ADB server port in use.
     */
    public int getAdbServerPort() {
        return this.adbServerPort;
    }

    /**
     * Sets whether to automatically install Client.
     * 
     * @param autoInstallClient Whether to automatically install Client.
     * @deprecated The end user interaction preferences apply instead.
     */
    @Deprecated
    public void setAutoInstallClient(boolean autoInstallClient) {
        this.autoInstallClient = autoInstallClient;
    }

    /**
     * Is automatically install Client enabled.
     * 
     * @return Whether to automatically install Client.
     * @deprecated The end user interaction preferences apply instead.
     */
    @Deprecated
    public boolean isAutoInstallClient() {
        return this.autoInstallClient;
    }

    /**
     * Sets whether to automatically launch Client.
     * 
     * @param autoLaunchClient Whether to automatically launch Client.
     * @deprecated The end user interaction preferences apply instead.
     */
    @Deprecated
    public void setAutoLaunchClient(boolean autoLaunchClient) {
        this.autoLaunchClient = autoLaunchClient;
    }

    /**
     * Is automatically launch Client enabled.
     * 
     * @return Whether to automatically launch Client.
     * @deprecated The end user interaction preferences apply instead.
     */
    @Deprecated
    public boolean isAutoLaunchClient() {
        return this.autoLaunchClient;
    }

    /**
     * Sets whether to automatically restart the ADB server as a result of lost device tracker.
     * 
     * @param autoRestartAdb Whether to automatically restart the ADB server.
     */
    public void setAutoRestartAdb(boolean autoRestartAdb) {
        this.autoRestartAdb = autoRestartAdb;
    }

    /**
     * Get whether to automatically restart the ADB server.
     * 
     * @return Whether to automatically restart the ADB server.
     */
    public boolean isAutoRestartAdb() {
        return this.autoRestartAdb;
    }

    /**
     * Sets the Workbench IP address or host name (with port specified as
     * &lt;name&gt;:&lt;port&gt;).
     * 
     * @param workbenchUrl The Workbench IP address or host name (with port specified).
     */
    public void setWorkbenchUrl(String workbenchUrl) {
        this.workbenchUrl = workbenchUrl;
    }

    /**
     * Gets the Workbench IP address or host name (with port specified as
     * &lt;name&gt;:&lt;port&gt;).
     * 
     * @return The Workbench IP address or host name (with port specified).
     */
    public String getWorkbenchUrl() {
        return this.workbenchUrl;
    }

    /**
     * Starts (or restarts) the Device Tracker, a new {@code trackDevicesThread} and forego any
     * currently running thread such as that previously launched.
     * 
     * @return Whether the device tracker has successfully been launched.
     */
    private boolean trackDevices() {
        // An earlier tracker thread is interrupted before the new one starts, so only one thread
        // reads reports at a time. The status is reported as not tracking while the switch
        // happens.
        if (this.trackDevicesThread != null && this.trackDevicesThread.isAlive()) {
            this.setTrackingDevices(false, MessageFormat.format(resourceBundle.getString("STOPPING_ADB_DEVICE_TRACKER"), //$NON-NLS-1$
                    this.adbServerPort));
            this.trackDevicesThread.interrupt();
            this.trackDevicesThread = null;
        }
        // One-element holder shared with the tracker thread and used as its monitor. null means
        // the handshake has not answered yet, TRUE means accepted, FALSE means refused.
        final Boolean tracking[] = new Boolean[1];
        Runnable trackDevicesTask = new Runnable() {
            public void run() {
                Socket socket = null;
                try {
                    // Connects to the local adb server on the configured port. The port is read
                    // each time a tracker starts, so a port change takes effect on the next start
                    // or restart.
                    socket = new Socket("127.0.0.1",
                            AdbController.this.adbServerPort);
                    String request = "host:track-devices"; //$NON-NLS-1$
                    if (debugTracker) System.out.println(Thread.currentThread()+" writing request length"); //$NON-NLS-1$
                    // The adb host protocol prefixes each request with its length as four hex
                    // digits. "host:track-devices" is 18 characters, so the bytes sent are
                    // "0012host:track-devices".
                    socket.getOutputStream().write(
                            (String.format("%04x%s", request.length(), request)).getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
                    byte[] lengthField = new byte[4];
                    int read = 0;
                    try {
                        // The 10 s limit applies only to the handshake. If no status arrives in
                        // time, the thread stores false in tracking[0] and returns.
                        socket.setSoTimeout(10000);

                        if (debugTracker) System.out.println(Thread.currentThread()+" reading response length");

                        // Keeps reading until all four status bytes have arrived or the stream
                        // ends, since one read may return fewer bytes than asked for.
                        int len;
                        while ((len = socket.getInputStream().read(lengthField, read, 4 - read)) != -1
                                && (read += len) < 4)
                            ;
                    } catch (SocketTimeoutException e) {
                        if (debugTracker) System.out.println(Thread.currentThread()+" timeout "+e); //$NON-NLS-1$
                        synchronized (tracking) {
                            tracking[0] = Boolean.FALSE;
                            tracking.notifyAll();
                        }
                        return;
                    }

                    synchronized (tracking) {
                        // The server replies with the four bytes "OKAY" on acceptance; any other
                        // status is stored as false. notifyAll is called before the early return,
                        // so the caller waiting in trackDevices is woken in both cases.
                        tracking[0] = Arrays.equals(lengthField, "OKAY".getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
                        if (debugTracker) System.out.println(Thread.currentThread()+" tracking[0]="+tracking[0]); //$NON-NLS-1$
                        tracking.notifyAll();
                        if (!tracking[0]) {
                            return;
                        }
                    }
                    // A blocking socket read does not end on Thread.interrupt, so the short 1 s
                    // timeout is what lets the loop see an interrupt from stop() or a restart
                    // within about a second.
                    socket.setSoTimeout(1000);
                    // Each pass reads one length-prefixed report holding the full current device
                    // list, not a delta.
                    while (!Thread.currentThread().isInterrupted()) {
                        if (debugTracker) System.out.println(Thread.currentThread()+" in loop"); //$NON-NLS-1$
                        read = 0;
                        do {
                            try {
                                // read length until reaching 4 (or failing on -1)
                                if (debugTracker) System.out.println(Thread.currentThread()+" reading tracking length"); //$NON-NLS-1$

                                // Reads the four hex length digits of the next report. They may
                                // arrive across several reads and across several timeouts.
                                int len = socket.getInputStream().read(lengthField, read, 4 - read);
                                // -1 means the server closed the connection. Turning it into an
                                // IOException routes it to onDeviceTrackerFailure with a restart
                                // attempt.
                                if (len == -1) {
                                    throw new IOException("Lost adb server"); //$NON-NLS-1$
                                }
                                read += len;

                            } catch (SocketTimeoutException e) {
                                if (debugTracker) System.out.println(Thread.currentThread()+" timeout "+e); //$NON-NLS-1$

                                // A timeout while idle is normal, because reports only come when
                                // devices change. It ends the thread only if an interrupt is
                                // pending.
                                if (Thread.currentThread().isInterrupted()) {
                                    if (debugTracker) System.out.println(Thread.currentThread()+" interrupted"); //$NON-NLS-1$
                                    return;
                                }
                            }
                        } while (read < 4);

                        // got length as hexa:
                        int length = Integer.parseInt(new String(lengthField, "UTF-8"), 16); //$NON-NLS-1$
                        // The length is hexadecimal, so "001a" gives a 26-byte payload. "0000"
                        // gives an empty array, and the do-while below then makes one zero-length
                        // read and ends.
                        byte[] response = new byte[length];

                        // time to read actual tracking response:
                        read = 0;
                        do {
                            try {
                                // read response until reaching length
                                if (debugTracker)
                                    System.out.println(Thread.currentThread()+" reading tracking; length=" + (length -
                                            read)); //$NON-NLS-1$

                                // Fills the payload across as many reads as needed. The partial
                                // count is kept across timeouts, so no bytes are lost.
                                int len = socket.getInputStream().read(response, read, length - read);
                                if (len == -1) {
                                    throw new IOException("Lost adb server"); //$NON-NLS-1$
                                }
                                read += len;

                            } catch (SocketTimeoutException e) {
                                if (Thread.currentThread().isInterrupted()) {
                                    return;
                                }
                            }
                        } while (read < length);

                        if (debugTracker) System.out.println(Thread.currentThread()+" got a tracking"); //$NON-NLS-1$

                        // Runs on the tracker thread, so listener work triggered from here delays
                        // reading the next report.
                        AdbController.this.onTrackingResponse(AdbProcessExec.devices(new String(response, "UTF-8"))); //$NON-NLS-1$
                    } // while
                    if (debugTracker) System.out.println(Thread.currentThread()+" has been interrupted"); //$NON-NLS-1$
                } catch (UnknownHostException e) {
                    if (debugTracker) System.out.println(Thread.currentThread()+" got "+e); //$NON-NLS-1$
                    e.printStackTrace();
                    AdbController.this.onDeviceTrackerFailure(e, false);
                } catch (IOException e) {
                    if (debugTracker) System.out.println(Thread.currentThread()+" got "+e); //$NON-NLS-1$
                    e.printStackTrace();
                    AdbController.this.onDeviceTrackerFailure(e, true);
                } finally {
                    if (debugTracker) System.out.println(Thread.currentThread()+" in finally"); //$NON-NLS-1$
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {} // ignore
                    }
                }
                // Reached when the loop ends on interrupt and also after either catch block, so a
                // failure is followed by this stop notice as well. The early returns above skip
                // it.
                AdbController.this.onDeviceTrackerStopped();
            }
        };
        this.trackDevicesThread = new Thread(trackDevicesTask);
        this.trackDevicesThread.setName("AdbController:DeviceTracker"); //$NON-NLS-1$
        // Daemon, so a still-running tracker does not keep the JVM alive.
        this.trackDevicesThread.setDaemon(true);
        this.trackDevicesThread.start();
        // Waits in 15 s slices and exits only once the tracker thread has stored a result. The
        // timeout alone does not end the wait.
        synchronized (tracking) {
            while (tracking[0] == null) {
                try {
                    tracking.wait(15000L);
                } catch (InterruptedException e) {
                    e.printStackTrace(System.out); // not expected
                }
            }
        }
        return tracking[0];
    }

    /**
     * On new tracking response, prepare new devices for adb tracking loop entry and notify removed
     * devices.
     * 
     * @param devices Devices reported by latest track operation.
     */
    private void onTrackingResponse(List<AdbDevice> devices) {
        // The device map is read here without its lock, for logging only.
        System.out.println("onTrackingResponse: new devices = " + devices + //$NON-NLS-1$
                "; existing ones = " + this.adbDevices.values()); //$NON-NLS-1$
        // A serial not yet in the map is added and announced; a known serial has its entry
        // replaced by the new object.
        for (AdbDevice device : devices) {
            AdbDevice existing = this.getAdbDevice(device.getSerialNo());
            if (existing == null) {
                /*
                 * Add new device.
                 */
                synchronized (this.adbDevices) {
                    this.adbDevices.put(device.getSerialNo(), device);
                }

                this.fireDeviceAdded(device);
            } else {
                /*
                 * Update existing device, keeping its data.
                 */
                UsbDeviceState previousState = existing.getDeviceState();
                // The stored per-device data, such as the command stream, forwarded port and
                // end-user interaction, is carried over to the replacement object. The old state
                // is captured first so listeners can compare it.
                device.copyData(existing);
                synchronized (this.adbDevices) {
                    this.adbDevices.put(device.getSerialNo(), device);
                }

                this.fireDeviceChanged(device, previousState, false /* nowReady */);
            }
        }
        // The snapshot is taken after the replacements above, so it already holds the new objects.
        // Any device missing from the latest report is removed and announced.
        Collection<AdbDevice> values = null;
        synchronized (this.adbDevices) {
            values = new ArrayList<AdbDevice>(this.adbDevices.values());
        }
        for (AdbDevice previous : values) {
            // The check relies on AdbDevice equality between map entries and the newly parsed
            // devices.
            if (!devices.contains(previous)) {
                /*
                 * Remove old device...
                 */
                synchronized (this.adbDevices) {
                    this.adbDevices.remove(previous.getSerialNo());
                }

                this.fireDeviceRemoved(previous);
            }
        }
    }

    /**
     * Gets device by its serial no.
     * 
     * @param serialNo Serial number of the device.
     * 
     * @return The device if matching any.
     */
    private AdbDevice getAdbDevice(String serialNo) {
        synchronized (this.adbDevices) {
            return this.adbDevices.get(serialNo);
        }
    }

    /**
     * End all currently existing devices, removing them from {@link #adbDevices}.
     */
    private void loosingAllDevices() {
        // Snapshots the serial numbers so that onDeviceLost, which takes the map lock itself, can
        // run per device without holding the lock.
        Collection<String> serialNos = null;
        synchronized (this.adbDevices) {
            serialNos = new ArrayList<String>(this.adbDevices.keySet());
        }
        for (String serialNo : serialNos) {
            this.onDeviceLost(serialNo, true);
        }
        // Cleared after every device has been notified, so each listener sees a removal for every
        // device it was told about.
        synchronized (this.adbDevices) {
            this.adbDevices.clear();
        }
    }

    /**
     * Notifies {@link #trackingDevices} and up calls to {@link #listeners}.
     */
    private synchronized void onDeviceTrackerStopped() {
        // The controller monitor serializes this cleanup when more than one tracker thread ends at
        // about the same time.
        this.loosingAllDevices();
        this.setTrackingDevices(false, resourceBundle.getString("ADB_DEVICE_TRACKER_STOPPED")); //$NON-NLS-1$
        this.attemptRestart();
    }

    /**
     * Notifies {@link #trackingDevices} and up calls to {@link #listeners}.
     * 
     * @param t The unexpected exception
     * @param attemptRestart Whether attempting to restart.
     */
    private void onDeviceTrackerFailure(Throwable t, boolean attemptRestart) {
        // Every device is dropped because without the server connection no device state is known.
        // Only an IOException asks for a restart; an unknown host is only logged.
        this.loosingAllDevices();
        String message = MessageFormat.format(resourceBundle.getString("ADB_DEVICE_TRACKER_FAILURE"), //$NON-NLS-1$
                t.getLocalizedMessage());
        this.setTrackingDevices(false, message);
        if (attemptRestart) {
            this.attemptRestart();
        } else {
            t.printStackTrace(System.out);
            System.err.println(t.getLocalizedMessage());
        }
    }

    /**
     * Attempt to restart failed {@link #trackDevices()} if user has set {@link #autoRestartAdb}
     * flag.
     */
    private void attemptRestart() {
        // Restarts at most once at a time. The flag is set before the kill so that a stop notice
        // and a failure notice from the same tracker thread cannot both trigger a restart.
        if (this.autoRestartAdb && !this.attemptingRestart) {
            // Cleared again either below on a process error, or by the tracker thread started
            // below once its handshake has answered.
            this.attemptingRestart = true;
            try {
                // Kills first so that a server in a bad state is replaced rather than reused by
                // the start call.
                AdbProcessExec.killAdbServer(this.androidSdkFolder, this.adbServerPort);
                AdbProcessExec.startAdbServer(this.androidSdkFolder, this.adbServerPort);
                this.startTrackingDevices(true /* afterAdbServerReset */);
            } catch (ProcessException e) {
                e.printStackTrace(System.out);
                System.err.println(e.getLocalizedMessage());
                this.attemptingRestart = false;
            }
        }
    }

    /**
     * Reads the device properties, notifies {@link #listeners} and starts the client install and
     * launch thread.
     */
    private void onDeviceAlmostReady(final AdbDevice adbDevice) {
        // Obtained before taking the device lock. It is stored on the device below so that the
        // install, launch and link steps can reach it from other threads.
        IUSBEndUserInteraction endUserInteraction = null;
        if (this.usbDeviceStateListener != null) {
            endUserInteraction = this.usbDeviceStateListener.getEndUserInteraction(adbDevice);
        }
        // Details, the ready notice and the thread data are set under the device lock, which also
        // guards reset, logcat and loss handling for the same device.
        synchronized (adbDevice) {
            String[] properties = AdbProcessExec.getDeviceProperties(this.androidSdkFolder, this.adbServerPort,
                    adbDevice.getSerialNo());
            adbDevice.setDetails(properties);
            // Same state passed as previous and current, with nowReady true. Up-call listeners
            // receive onDeviceReady for this.
            this.fireDeviceChanged(adbDevice, adbDevice.getDeviceState(), true /* nowReady */);
            Runnable clientInstallAndLaunchRunnable = new Runnable() {
                public void run() {
                    AdbController.this.startAtClientInstall(adbDevice, true, false);
                }
            };
            // The install can wait through retries of up to 114 s, so it runs on its own daemon
            // thread named after the serial number rather than on the tracker thread.
            Thread clientInstallAndLaunchThread = new Thread(clientInstallAndLaunchRunnable);
            clientInstallAndLaunchThread.setName("AdbController:ClientInstallAndLaunch:" + //$NON-NLS-1$
                    adbDevice.getSerialNo());
            clientInstallAndLaunchThread.setDaemon(true);
            // Stored so later handling of this device can find the install thread.
            adbDevice.setData("ClientThread", clientInstallAndLaunchThread); //$NON-NLS-1$
            adbDevice.setData(DATA_KEY_END_USER_INTERACTION, endUserInteraction);
            clientInstallAndLaunchThread.start();
        }
    }

    /**
     * Sends feedback to the end-user interaction when one exists, and always logs it to standard
     * output with a timestamp and the device's end-user name.
     */
    private void provideFeedback(
            AdbDevice adbDevice,
            IUSBEndUserInteraction endUserInteraction,
            FeedbackLevel level,
            String message,
            String explanation) {
        if (endUserInteraction != null) {
            endUserInteraction.provideFeedback(adbDevice, level, message, explanation);
        }
        System.out.println(DateFormat.getDateTimeInstance().format(new Date()) +
                " / " + adbDevice.getEndUserName() + ": " + level.name() + ": " + message); //$NON-NLS-1$
        if (explanation != null) {
            System.out.println(explanation);
        }
    }

    /**
     * Without an end-user interaction the answer is always false, so any step guarded by a
     * question is declined. Only the two known keys are logged with their applied answer; any
     * other key is logged as unknown.
     */
    private boolean askYesNoQuestionOrApplyEndUserPref(
            AdbDevice adbDevice,
            IUSBEndUserInteraction endUserInteraction,
            String key,
            String message,
            String explanation) {
        boolean userPref = endUserInteraction != null
                ? endUserInteraction.askYesNoQuestionOrApplyEndUserPref(adbDevice, key, message, explanation)
                : false;
        if (key.equals("isAutoInstallClient") || key.equals("isAutoLaunchClient")) {
            System.out.println(DateFormat.getDateTimeInstance().format(new Date()) +
                    " / " + adbDevice.getEndUserName() + ": " + key + ": " + message); //$NON-NLS-1$
            if (explanation != null) {
                System.out.println(explanation);
            }
            System.out.println("  applied user preference " + userPref); //$NON-NLS-1$
        } else {
            System.out.println(DateFormat.getDateTimeInstance().format(new Date()) +
                    " / " + adbDevice.getEndUserName() + ": " + "<unknown-key:" + key + ">: " + message); //$NON-NLS-1$
            if (explanation != null) {
                System.out.println(explanation);
            }
        }

        return userPref;
    }

    /**
     * Checks the client installation on the device, installs it if needed, then launches it.
     * @param usbDevice The device whose installation process to start.
     * @param ask Whether to ask the end user (or apply the end user preference) before proceeding.
     * @param passiveModeLaunch Whether to launch the client in passive mode.
     */
    public void startAtClientInstall(UsbDevice usbDevice, boolean ask, boolean passiveModeLaunch) {
        // Callers must pass an AdbDevice; any other UsbDevice fails this cast. Launching happens
        // only once an acceptable client is installed.
        AdbDevice adbDevice = (AdbDevice) usbDevice;
        if (this.doInstallClientIfNeeded(adbDevice, ask)) {
            this.startAtLaunchClient(adbDevice, ask, passiveModeLaunch);
        }
    }

    /**
     * Checks the client installation on the device and installs it if needed.
     * @param adbDevice The device whose installation process to start.
     * @param ask Whether to ask the end user (or apply the end user preference) before installing.
     * @return Whether given client has been installed and according details updated locally.
     */
    private boolean doInstallClientIfNeeded(AdbDevice adbDevice, boolean ask) {
        // May be null when no up-call listener was set. Feedback then only goes to the log.
        IUSBEndUserInteraction endUserInteraction =
                (IUSBEndUserInteraction) adbDevice.getData(DATA_KEY_END_USER_INTERACTION);
        try {
            // Retry the package check while adb is not able to answer yet.
            boolean rtwClientInstalled = false;
            // Up to 20 checks, 6 s apart, while adb still fails; that is 19 sleeps, at most 114 s
            // of waiting.
            int countcheck = 0;
            boolean retrycheck = false;
            ProcessException exception = null;
            do {
                countcheck++;
                exception = null;
                try {
                    rtwClientInstalled = AdbProcessExec.isPackageInstalled(this.androidSdkFolder, this.adbServerPort,
                            adbDevice.getSerialNo(), RTW_CLIENT_PACKAGE);
                    retrycheck = false;
                } catch (ProcessException e) {
                    exception = e;
                    retrycheck = true;
                }
                if (retrycheck && countcheck < 20) {
                    try {
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        // An interrupt ends the retries at once. The latest ProcessException, if
                        // any, is then rethrown below.
                        retrycheck = false;
                    }
                } else {
                    retrycheck = false;
                }
            } while (retrycheck);
            // Only the outcome of the last check counts. Earlier failures are dropped once one
            // check succeeds.
            if (exception != null) {
                throw exception;
            }

            if (!rtwClientInstalled) {
                adbDevice.setClientState(UsbClientState.notInstalled);
                this.fireDeviceChanged(adbDevice, adbDevice.getDeviceState(), false /* unneeded */);
                this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.WARNING,
                        resourceBundle.getString("MOBILE_CLIENT_NOT_INSTALLED"), //$NON-NLS-1$
                        resourceBundle.getString("MOBILE_CLIENT_INSTALLATION_REQUIRED")); //$NON-NLS-1$

            } else {
                int versionCode = AdbProcessExec.getInstalledPackageVersionCode(this.androidSdkFolder,
                        this.adbServerPort, adbDevice.getSerialNo(), RTW_CLIENT_PACKAGE);

                adbDevice.setInstalledClientVersion(versionCode);

                // Versions at or above the minimum are accepted as they are; for example 8710
                // passes and 8709 is obsolete and offered an upgrade.
                if (versionCode >= MINIMUM_CLIENT_VERSION_CODE) {
                    adbDevice.setClientState(UsbClientState.installed);
                    this.fireDeviceChanged(adbDevice, adbDevice.getDeviceState(), false /* unneeded */);
                    this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.FINEST, MessageFormat.format(
                            resourceBundle.getString("MOBILE_CLIENT_INSTALLED"), Integer.toString(versionCode)), //$NON-NLS-1$
                            null);
                    return true;
                }

                adbDevice.setClientState(UsbClientState.obsolete);
                this.fireDeviceChanged(adbDevice, adbDevice.getDeviceState(), false /* unneeded */);
                // A version code of zero or less is shown as an old release instead of its number.
                this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.WARNING,
                        versionCode > 0 ? MessageFormat.format(
                                resourceBundle.getString("MOBILE_CLIENT_INSTALLED"), Integer.toString(versionCode)) //$NON-NLS-1$
                                : resourceBundle.getString("MOBILE_CLIENT_OLD_RELEASE"), //$NON-NLS-1$
                        resourceBundle.getString("MOBILE_CLIENT_UPGRADE_REQUIRED")); //$NON-NLS-1$
            }
            // With ask false, the install goes ahead without a question. With ask true and no
            // end-user interaction, it is always declined.
            if (ask &&
                    !this.askYesNoQuestionOrApplyEndUserPref(adbDevice, endUserInteraction, "isAutoInstallClient", //$NON-NLS-1$
                            resourceBundle.getString("MOBILE_CLIENT_INSTALL_QUESTION"), //$NON-NLS-1$
                            resourceBundle.getString("MOBILE_CLIENT_INSTALL_EXPLANATION"))) { //$NON-NLS-1$
                this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.WARNING,
                        resourceBundle.getString("MOBILE_CLIENT_INSTALLATION_REJECTED"), //$NON-NLS-1$
                        resourceBundle.getString("MOBILE_CLIENT_INSTALLATION_REJECTED_ADVICE")); //$NON-NLS-1$
            } else {
                this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.INFO,
                        resourceBundle.getString("MOBILE_CLIENT_INSTALL_IN_PROGRESS_1"), //$NON-NLS-1$
                        resourceBundle.getString("MOBILE_CLIENT_INSTALL_IN_PROGRESS_2")); //$NON-NLS-1$
                // Reached both for a missing client and for an obsolete one. The install replaces
                // any existing package, so an upgrade keeps the same package name.
                if (this.clientApkFilePath != null) {
                    StringBuilder stdErr = new StringBuilder();
                    boolean retry, success;
                    int count = 0;
                    do {
                        count++;
                        success = AdbProcessExec.installApk(this.androidSdkFolder, this.adbServerPort,
                                adbDevice.getSerialNo(), this.clientApkFilePath, true /* replacing */, stdErr);
                        if (success) {
                            adbDevice.setClientState(UsbClientState.installed);
                            this.fireDeviceChanged(adbDevice, adbDevice.getDeviceState(), false /* unneeded */);
                            this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.INFO,
                                    adbDevice.getEndUserName(),
                                    resourceBundle.getString("MOBILE_CLIENT_INSTALLATION_SUCCESS")); //$NON-NLS-1$
                            return true;
                        }
                        // Only this adb error text, seen while the device is still starting, is
                        // retried. Up to 20 attempts are made, 6 s apart, and any other failure is
                        // reported at once.
                        retry = stdErr.toString().contains("Is the system running?"); //$NON-NLS-1$
                        if (retry && count < 20) {
                            try {
                                Thread.sleep(6000);
                            } catch (InterruptedException e) {
                                retry = false;
                            }
                        } else {
                            retry = false;
                        }
                        if (!retry) {
                            this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.ERROR,
                                    resourceBundle.getString("MOBILE_CLIENT_INSTALLATION_FAILURE"), //$NON-NLS-1$
                                    MessageFormat.format(
                                            resourceBundle.getString("FAILURE_REASON"), stdErr.toString())); //$NON-NLS-1$
                        }
                    } while (retry);
                    // Every retry has failed or was not allowed, so the launch step is skipped.
                    return false;
                } else {
                    this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.ERROR,
                            resourceBundle.getString("MOBILE_CLIENT_INSTALLATION_FAILURE"), //$NON-NLS-1$
                            MessageFormat.format(
                                    resourceBundle.getString("FAILURE_REASON"), //$NON-NLS-1$
                                    "AdbController.apkFilePath is not set")); //$NON-NLS-1$
                }
            }
        } catch (ProcessException e) {
            this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.ERROR,
                    resourceBundle.getString("MOBILE_CLIENT_ADB_EXCEPTION"), //$NON-NLS-1$
                    MessageFormat.format(resourceBundle.getString("FAILURE_REASON"), e.getLocalizedMessage())); //$NON-NLS-1$
            e.printStackTrace(System.out);
        }
        return false;
    }

    /**
     * Launches the Client on the device, then connects the command stream.
     * @param usbDevice The device whose launch process to start.
     * @param ask Whether to ask the end user (or apply the end user preference) before launching.
     * @param passiveModeLaunch Whether to launch the client in passive mode.
     */
    public void startAtLaunchClient(UsbDevice usbDevice, boolean ask,
            boolean passiveModeLaunch) {
        AdbDevice adbDevice = (AdbDevice) usbDevice;
        if (this.doLaunchClient(adbDevice, ask, passiveModeLaunch)) {
            this.startAtConnectCommandStream(adbDevice);
        }
    }

    /**
     * Launches the Client on the device.
     * 
     * @return Whether the Client has been launched.
     */
    private boolean doLaunchClient(AdbDevice adbDevice, boolean ask, boolean passiveModeLaunch) {
        IUSBEndUserInteraction endUserInteraction =
                (IUSBEndUserInteraction) adbDevice.getData(DATA_KEY_END_USER_INTERACTION);
        try {
            StringBuilder stdErr = new StringBuilder();
            // Launch follows the same question rule as install: skipped only when asked and
            // declined or when no interaction is available.
            if (ask && !this
                    .askYesNoQuestionOrApplyEndUserPref(adbDevice, endUserInteraction, "isAutoLaunchClient", //$NON-NLS-1$
                            resourceBundle.getString("MOBILE_CLIENT_LAUNCH_QUESTION"), //$NON-NLS-1$
                            resourceBundle.getString("MOBILE_CLIENT_LAUNCH_EXPLANATION"))) { //$NON-NLS-1$
                this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.WARNING,
                        resourceBundle.getString("MOBILE_CLIENT_LAUNCH_REJECTED"), //$NON-NLS-1$
                        resourceBundle.getString("MOBILE_CLIENT_LAUNCH_REJECTED_ADVICE")); //$NON-NLS-1$
            } else if (AdbProcessExec.startRTWClient(this.androidSdkFolder, this.adbServerPort,
                    adbDevice.getSerialNo(), RTW_CLIENT_MAIN_ACTIVITY, this.workbenchUrl, passiveModeLaunch,
                    !adbDevice.isBridged(), stdErr)) {

                this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.FINEST,
                        resourceBundle.getString("MOBILE_CLIENT_LAUNCH_SUCCESS"), null); //$NON-NLS-1$
                return true;
            } else {
                this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.ERROR,
                        resourceBundle.getString("MOBILE_CLIENT_LAUNCH_FAILURE"), //$NON-NLS-1$
                        MessageFormat.format(resourceBundle.getString("FAILURE_REASON"), stdErr.toString())); //$NON-NLS-1$
            }
        } catch (ProcessException e) {
            this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.ERROR,
                    resourceBundle.getString("MOBILE_CLIENT_ADB_EXCEPTION"), //$NON-NLS-1$
                    MessageFormat.format(resourceBundle.getString("FAILURE_REASON"), e.getLocalizedMessage())); //$NON-NLS-1$
            e.printStackTrace(System.out);
        }
        return false;
    }

    /**
     * If the Client is installed and the device bridged, perform clearing the package as well as
     * uninstalling the package.
     * 
     * @param usbDevice the device whose Client is to be reset and uninstalled.
     * @return the {@code boolean} value is the success of the reset and uninstall.
     */
    public boolean resetAndUninstallClient(UsbDevice usbDevice) {
        AdbDevice adbDevice = (AdbDevice) usbDevice;
        synchronized (adbDevice) {
            IUSBEndUserInteraction endUserInteraction =
                    (IUSBEndUserInteraction) adbDevice.getData(DATA_KEY_END_USER_INTERACTION);
            // Nothing is done unless the client is installed and the device is bridged; false is
            // then returned without feedback.
            if (UsbClientState.installed.equals(adbDevice.getClientState()) && adbDevice.isBridged()) {
                try {
                    StringBuilder stdErr = new StringBuilder();
                    if (AdbProcessExec.resetAndUninstall(this.androidSdkFolder, this.adbServerPort,
                            adbDevice.getSerialNo(), RTW_CLIENT_MAIN_ACTIVITY, stdErr)) {
                        this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.FINEST,
                                resourceBundle.getString("MOBILE_CLIENT_RESET_UNINSTALL_SUCCESS"), //$NON-NLS-1$
                                null);
                    } else {
                        this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.ERROR,
                                resourceBundle.getString("MOBILE_CLIENT_RESET_UNINSTALL_FAILURE"), //$NON-NLS-1$
                                MessageFormat.format(resourceBundle.getString("FAILURE_REASON"), stdErr.toString())); //$NON-NLS-1$
                        return false;
                    }
                } catch (ProcessException e) {
                    this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.ERROR,
                            resourceBundle.getString("MOBILE_CLIENT_ADB_EXCEPTION"), //$NON-NLS-1$
                            MessageFormat.format(resourceBundle.getString("FAILURE_REASON"), e.getLocalizedMessage())); //$NON-NLS-1$
                    e.printStackTrace(System.out);
                    return false;
                }
                adbDevice.setClientState(UsbClientState.notInstalled);
                this.fireDeviceChanged(adbDevice, adbDevice.getDeviceState(), false /* unneeded */);
                return true;
            }
        }
        return false;
    }

    /**
     * Save Logcat from device to given file.
     * 
     * @param usbDevice the device whose Logcat has to be extracted.
     * @param to the destination of the Logcat file.
     */
    public void saveLogcat(UsbDevice usbDevice, File to) {
        AdbDevice adbDevice = (AdbDevice) usbDevice;
        synchronized (adbDevice) {
            IUSBEndUserInteraction endUserInteraction =
                    (IUSBEndUserInteraction) adbDevice.getData(DATA_KEY_END_USER_INTERACTION);
            try {
                StringBuilder stdOut = new StringBuilder();
                StringBuilder stdErr = new StringBuilder();
                if (AdbProcessExec.saveLogcat(this.androidSdkFolder, this.adbServerPort, adbDevice.getSerialNo(),
                        stdOut, stdErr)) {
                    // A failed file write is printed and reported as a failure below.
                    FileOutputStream fos = null;
                    String writeError = null;
                    try {
                        fos = new FileOutputStream(to);
                        fos.write(stdOut.toString().getBytes("UTF-8")); //$NON-NLS-1$
                    } catch (FileNotFoundException e) {
                        e.printStackTrace(System.out);
                        writeError = String.valueOf(e.getLocalizedMessage());
                    } catch (UnsupportedEncodingException e) { // unexpected...
                        e.printStackTrace(System.out);
                        writeError = String.valueOf(e.getLocalizedMessage());
                    } catch (IOException e) {
                        e.printStackTrace(System.out);
                        writeError = String.valueOf(e.getLocalizedMessage());
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace(System.out);
                            }
                        }
                    }
                    if (writeError == null) {
                        this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.INFO, adbDevice.getEndUserName(),
                                MessageFormat.format(resourceBundle.getString("MOBILE_CLIENT_SAVE_LOGCAT_SUCCESS"), //$NON-NLS-1$
                                        to.getAbsolutePath()));
                    } else {
                        this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.ERROR, adbDevice.getEndUserName(),
                                MessageFormat.format(resourceBundle.getString("MOBILE_CLIENT_SAVE_LOGCAT_FAILURE"), //$NON-NLS-1$
                                        to.getAbsolutePath(), writeError));
                    }
                } else {
                    this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.ERROR, adbDevice.getEndUserName(),
                            MessageFormat.format(resourceBundle.getString("MOBILE_CLIENT_SAVE_LOGCAT_FAILURE"), //$NON-NLS-1$
                                    to.getAbsolutePath(), stdErr.toString()));
                }
            } catch (ProcessException e) {
                this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.ERROR, adbDevice.getEndUserName(),
                        MessageFormat.format(resourceBundle.getString("MOBILE_CLIENT_SAVE_LOGCAT_FAILURE"), //$NON-NLS-1$
                                to.getAbsolutePath(), e.getLocalizedMessage()));
            }
        }
    }

    /**
     * @return A free port. If any IO error occurs, returns -1.
     */
    private static int findFreePort() {
        // Binding port 0 lets the OS pick a free port, which is read and then released. The port
        // is only known to be free at that moment.
        ServerSocket socket = null;
        try {
            socket = new ServerSocket(0);
            return socket.getLocalPort();
        } catch (IOException e) {
            return -1;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {} // ignore
            }
        }
    }

    /**
     * Establish local port forwarding to the device port 7868, then connect the command stream.
     * 
     * @param adbDevice {@link AdbDevice#getData(String)} is consulted for an existing local
     *            forwarded port (else a free local port is used) and updated on success.
     */
    private void forwardPort(AdbDevice adbDevice) {
        // An earlier forwarded port for this device is reused, so repeated connects do not add new
        // forwards.
        Integer data = (Integer) adbDevice.getData(DATA_KEY_LOCAL_FORWARDED_PORT);
        final int forwardedPort = data != null ? data.intValue() : findFreePort();
        StringBuilder stdErr = new StringBuilder();
        // Forwards the chosen local port to the fixed device port 7868.
        if (AdbProcessExec.forward(this.androidSdkFolder, this.adbServerPort, adbDevice.getSerialNo(), forwardedPort,
                7868, stdErr)) {
            // Stored only on success, so connectCommandStream now takes the connect branch rather
            // than forwarding again. After a failure the next attempt picks a fresh port.
            adbDevice.setData(DATA_KEY_LOCAL_FORWARDED_PORT, forwardedPort);
            this.connectCommandStream(adbDevice);
        } else {
            IUSBEndUserInteraction endUserInteraction =
                    (IUSBEndUserInteraction) adbDevice.getData(DATA_KEY_END_USER_INTERACTION);
            this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.ERROR,
                    MessageFormat.format(resourceBundle.getString("ADB_FORWARD_FAILURE"), forwardedPort), //$NON-NLS-1$
                    MessageFormat.format(
                            resourceBundle.getString("FAILURE_REASON"), stdErr.toString())); //$NON-NLS-1$
        }
    }

    /**
     * Consider Client is running: connect the command stream.
     * @param adbDevice The device whose connect command stream process to start.
     */
    private void startAtConnectCommandStream(AdbDevice adbDevice) {
        this.connectCommandStream(adbDevice);
    }

    /**
     * Connects the command stream through the forwarded local port, forwarding first if no port is
     * stored. A connected stream is left as it is.
     */
    private void connectCommandStream(AdbDevice adbDevice) {
        /*
         * Nothing to do if the command stream is already connected.
         */
        AdbHostCommandStream commandStream = (AdbHostCommandStream) adbDevice.getData(DATA_KEY_COMMAND_STREAM);
        // A stream that exists but is not connected is replaced by a new attempt.
        if (commandStream != null && commandStream.isConnected()) {
            return;
        }
        Integer data = (Integer) adbDevice.getData(DATA_KEY_LOCAL_FORWARDED_PORT);
        if (data == null) {
            /*
             * Case where local forwarding has not been performed. Upon forwarding done, re-route
             * back to directly attempt to establish a socket connection.
             */
            this.forwardPort(adbDevice);
            return;
        }
        // Case where local forwarding was performed, so attempt to connect the command stream.
        final int forwardedPort = data.intValue();
        StringBuilder stdErr = new StringBuilder();
        commandStream = new AdbHostCommandStream(adbDevice.getSerialNo(), forwardedPort, stdErr);
        // Stored even when the connection failed, so the next call sees it unconnected and
        // retries.
        adbDevice.setData(DATA_KEY_COMMAND_STREAM, commandStream);
        if (commandStream.isConnected()) {
            /*
             * Successful bridging...
             */
            UsbDeviceState previousState = adbDevice.getDeviceState();
            // Bridged is set only after a successful connect, and listeners are told with the
            // state read just before.
            adbDevice.setBridged(true /* bridged */);
            this.fireDeviceChanged(adbDevice, previousState, false /* unneeded */);
        } else {
            IUSBEndUserInteraction endUserInteraction =
                    (IUSBEndUserInteraction) adbDevice.getData(DATA_KEY_END_USER_INTERACTION);
            this.provideFeedback(adbDevice, endUserInteraction, FeedbackLevel.ERROR,
                    resourceBundle.getString("ADB_BRIDGE_FAILURE"), MessageFormat.format( //$NON-NLS-1$
                            resourceBundle.getString("FAILURE_REASON"), stdErr.toString())); //$NON-NLS-1$
        }
    }

    /**
     * Handles a lost device: notifies listeners, removes the local port forwarding and drops the
     * command stream.
     * 
     * @param serialNo Serial number of the lost device.
     * @param afterAdbDeamonLost Whether the device is lost because the ADB server was lost.
     */
    void onDeviceLost(String serialNo, boolean afterAdbDeamonLost) {
        // Called for each device when the tracker ends, with afterAdbDeamonLost true. An unknown
        // serial is only logged.
        AdbDevice device = AdbController.this.getAdbDevice(serialNo);
        if (device != null) {
            synchronized (device) {
                // A lost server means the device is removed. Otherwise the device stays known but
                // unbridged and is reported as changed.
                if (afterAdbDeamonLost) {
                    AdbController.this.fireDeviceRemoved(device);
                } else {
                    UsbDeviceState previousState = device.getDeviceState();
                    device.setBridged(false /* bridged */);
                    AdbController.this.fireDeviceChanged(device, previousState, false /* unneeded */);
                }
                // The forwarded port is removed and forgotten only when the client was installed.
                // For other devices the stored port stays and is reused on the next forward.
                if (UsbClientState.installed.equals(device.getClientState())) {
                    /*
                     * Case where device lost connectivity...
                     */
                    if (!afterAdbDeamonLost) {
                        IUSBEndUserInteraction endUserInteraction =
                                (IUSBEndUserInteraction) device.getData(DATA_KEY_END_USER_INTERACTION);
                        AdbController.this.provideFeedback(device, endUserInteraction, FeedbackLevel.WARNING,
                                resourceBundle.getString("ADB_BRIDGE_LOST"), //$NON-NLS-1$
                                resourceBundle.getString("ADB_BRIDGE_LOST_EXPLANATION")); //$NON-NLS-1$
                    }
                    Integer data = (Integer) device.getData(DATA_KEY_LOCAL_FORWARDED_PORT);
                    // No forward removal is attempted after the server itself is gone.
                    if (!afterAdbDeamonLost && data != null) {
                        /*
                         * Case where local forwarding was performed: remove the forwarded port.
                         */
                        final int forwardedPort = data.intValue();
                        StringBuilder stdErr = new StringBuilder();
                        if (AdbProcessExec.forwardRemove(AdbController.this.androidSdkFolder,
                                AdbController.this.adbServerPort, device.getSerialNo(), forwardedPort, stdErr)) {
                            AdbController.this.provideFeedback(device, null /* endUserInteraction */,
                                    FeedbackLevel.FINEST,
                                    new StringBuilder("adb forward --remove succeeded (port: ") //$NON-NLS-1$
                                            .append(forwardedPort)
                                            .append(")").toString(), //$NON-NLS-1$
                                    null);
                        } else {
                            AdbController.this.provideFeedback(device, null /* endUserInteraction */,
                                    FeedbackLevel.FINEST, "adb forward --remove failed (port: " + //$NON-NLS-1$
                                            forwardedPort + ")", "Reason: " + stdErr); //$NON-NLS-1$
                        }
                    }
                    device.setData(DATA_KEY_LOCAL_FORWARDED_PORT, null);
                }
                // The command stream is always dropped, so the next connect builds a new one.
                device.setData(DATA_KEY_COMMAND_STREAM, null);
            }
        } else {
            // NOT Expected!
            System.err.println("Lost an unknown device: " + serialNo); //$NON-NLS-1$
        }
    }

    /**
     * Only kills the server. With autoRestartAdb set, the tracker's lost connection then leads
     * through the failure path to a restart.
     */
    public void resetAdbServer() {
        try {
            AdbProcessExec.killAdbServer(this.androidSdkFolder, this.adbServerPort);
        } catch (ProcessException e) {
            e.printStackTrace(System.out);
            System.err.println(e.getLocalizedMessage());
        }
    }

    private String getAllDevicesAsString(){
        synchronized (adbDevices){
            return adbDevices.toString();
        }
    }

    static final class IUSBDeviceStateListenerImplementation implements IUSBDeviceStateListener {

        /**
         * Default end user interaction object, created on first use.
         */
        private IUSBEndUserInteraction endUserInteraction;

        private IUSBDeviceStateListenerImplementation() {
            super();
        }

        /**
         * Methods controlling user interface status bar *** up call from
         * {@link AdbController#setUsbDeviceStateListener(IUSBDeviceStateListener)} and
         * {@link AdbController#setTrackingDevices(boolean, String)}
         */
        public void onTrackingStatusChanged(boolean tracking, String message) {
            System.out.println("onTrackingStatusChanged: " + tracking + //$NON-NLS-1$
                    (message != null ? "; " + message : "")); //$NON-NLS-1$ //$NON-NLS-2$
        }

        /**
         * Methods controlling user interface device table *** up call when a device becomes ready.
         * @param usbDevice Device being tracked
         */
        public void onDeviceReady(UsbDevice usbDevice) {
            System.out.println("onDeviceAdded: " + usbDevice); //$NON-NLS-1$
        }

        /**
         * Methods controlling user interface device table *** up call when a ready device changes.
         * 
         * @param usbDevice Device being tracked
         */
        public void onDeviceChanged(UsbDevice usbDevice) {
            System.out.println("onDeviceChanged: " + usbDevice); //$NON-NLS-1$
        }

        /**
         * Methods controlling user interface device table *** up call when a device is removed.
         * 
         * @param usbDevice Device being tracked
         */
        public void onDeviceRemoved(UsbDevice usbDevice) {
            System.out.println("onDeviceRemoved: " + usbDevice); //$NON-NLS-1$
        }

        /**
         * One interaction object is created on first use and shared by all devices.
         */
        public IUSBEndUserInteraction getEndUserInteraction(UsbDevice usbDevice) {
            if (this.endUserInteraction == null) {
                this.endUserInteraction = new IUSBEndUserInteraction() {

                    /**
                     * Methods controlling user interface status bar *** up calls from
                     * {@link AdbController#provideFeedback(AdbDevice, IUSBEndUserInteraction, FeedbackLevel, String, String)}
                     */
                    public void provideFeedback(UsbDevice usbDevice, FeedbackLevel level, String message,
                            String explanation) {
                        System.out.println(DateFormat.getDateTimeInstance().format(new Date()) +
                                " / " + usbDevice.getEndUserName() + ": " + level.name() + ": " + message); //$NON-NLS-1$ //$NON-NLS-2$
                        if (explanation != null) {
                            System.out.println(explanation);
                        }
                    }

                    /**
                     * Methods controlling user interface status bar *** up call from
                     * {@link AdbController#doInstallClientIfNeeded(AdbDevice, boolean)}.
                     * @param key Name of the user question to record the answer for.
                     * @param message Actual question wording.
                     * @param explanation Explanation of the question.
                     */
                    public boolean askYesNoQuestionOrApplyEndUserPref(UsbDevice usbDevice, String key, String message,
                            String explanation) {
                        // The install key yields null, which parseBoolean turns into false. The
                        // launch key yields "true". Any other key also yields false.
                        String userPref = null;
                        if (key.equals("isAutoInstallClient")) { //$NON-NLS-1$
                            userPref = null; // unknown yet.
                        } else if (key.equals("isAutoLaunchClient")) { //$NON-NLS-1$
                            userPref = "true"; // always.
                        }
                        System.out.println(DateFormat.getDateTimeInstance().format(new Date()) +
                                " / " + usbDevice.getEndUserName() + ": " + key + ": " + message); //$NON-NLS-1$ //$NON-NLS-2$
                        if (explanation != null) {
                            System.out.println(explanation);
                        }
                        System.out.println(resourceBundle.getString("MOBILE_CLIENT_FAKE_POP_UP_MESSAGE")); //$NON-NLS-1$
                        System.out.println(MessageFormat.format(
                                resourceBundle.getString("MOBILE_CLIENT_FAKE_POP_UP_USER_PREFERENCE"), userPref)); //$NON-NLS-1$
                        // parseBoolean accepts only "true", ignoring case, so null and other
                        // values give false.
                        return Boolean.parseBoolean(userPref);
                    }
                };
            }
            return this.endUserInteraction;
        }
    }

    /**
     * Prints each event together with the whole device map, which is read under its lock through
     * the shared instance.
     */
    private static final class AdbControllerListenerImplementation implements AdbControllerListener {
        public void onDeviceAdded(AdbDevice adbDevice) {
            System.out.println("Device added: " + adbDevice); //$NON-NLS-1$
            System.out.println("All devices: " + AdbController.instance().getAllDevicesAsString());
        }

        public void onDeviceRemoved(AdbDevice adbDevice) {
            System.out.println("Device removed: " + adbDevice); //$NON-NLS-1$
            System.out.println("All devices: " + AdbController.instance().getAllDevicesAsString());
        }

        public void onDeviceChanged(AdbDevice adbDevice, UsbDeviceState previousState, boolean nowReady) {
            System.out.println("Device changed: " + adbDevice + "; previous state: " + previousState + //$NON-NLS-1$
                    "; nowReady: " + nowReady); //$NON-NLS-1$
            System.out.println("All devices: " + AdbController.instance().getAllDevicesAsString());
        }
    }

    /**
     * Gives a first usage example for the controller.
     * 
     * @param args Should provide: {@code []}
     */
    public static void main(String[] args) {
        // Runs the controller from the console with the console listener, auto restart enabled and
        // a sample workbench address.
        AdbController adbController = AdbController.instance();
        adbController.setAndroidSdkFolder(System.getProperty("androidSdkFolder", "C:/Program Files (x86)/Android/android-sdk")); //$NON-NLS-1$ //$NON-NLS-2$

        // Client APK to install on devices:
        adbController
                .setClientApkFilePath("../com.ibm.rational.test.mobile.android.runtime/client/com.ibm.rational.test.mobile.android.client.ui-release.apk"); //$NON-NLS-1$

        // For up calls related to device tracker...
        adbController.setUsbDeviceStateListener(new IUSBDeviceStateListenerImplementation());

        adbController.setAutoInstallClient(true);
        adbController.setAutoLaunchClient(true);

        // In case of connection lost, automatically restart ADB server
        adbController.setAutoRestartAdb(true);

        // Workbench URL passed to the launched client
        adbController.setWorkbenchUrl(System.getProperty("workbenchUrl", "http://203.0.113.10:7878")); //$NON-NLS-1$ //$NON-NLS-2$

        // Begin actual tracking if adb server can successfully be started / attached to...
        adbController.start();

        // Wait until the first tracking status has been reported.
        while (adbController.trackingLastMessage == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }

        // Keep running while tracking devices.
        while (adbController.isTrackingDevices()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break; // disconnect.
            }
        }
    }
}
