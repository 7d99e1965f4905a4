/*
 * Runs a system-tray front end that starts the shared ADB controller, lists the USB devices and
 * emulators it reports, and offers install, launch, reset and log actions per device or for all
 * devices. main turns command-line flags into a configuration map, takes a file lock so only one
 * process runs, redirects standard output to a log file and calls startController. startController
 * runs run on a daemon thread, which builds the tray icon and popup menu before starting the
 * controller. Device callbacks keep usbDevices and the per-device submenus in step, and menu
 * actions hand slow work to new threads. The client APK comes from a given path or is downloaded
 * from the workbench URL, and hasValidClientLocation gates most menus.
 */
package com.ibm.rational.test.mobile.android.adb.ui;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.IUSBDeviceStateListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UsbDevice;
import com.ibm.rational.test.mobile.android.adb.controller.AdbController;

import java.awt.AWTException;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.awt.TextField;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.channels.FileLock;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * One object serves as the controller's device listener and as the listener for every menu item.
 * Plain items are dispatched by action-command string in actionPerformed, and checkbox items are
 * handled in itemStateChanged.
 */
public final class UsbControllerUI implements Runnable, IUSBDeviceStateListener, ActionListener, ItemListener {	
	/**
	 * Windows is detected from the path separator. The flag chooses how the tray popup is
	 * triggered and whether file choosers get a parent dialog.
	 */
	private static final boolean isWindows	= File.separatorChar == '\\';
	/**
	 * The lock file in the user home is held through lockInstance for the life of the process, so
	 * a second launch finds it locked and exits with an error.
	 */
	public static final File LOCK_FILE		= new File(System.getProperty("user.home"), ".rtwusblock");
	/**
	 * The fallback log folder under the user home is used only when a -logDir folder is given but
	 * cannot be created.
	 */
	private static final String LOG_DIR_DEFAULT_FOLDER	= ".rtwusb";
	private static final String LOG_FILE_NAME			= "UsbController.log";
	
	/**
	 * Keys of the configuration map that main fills. Values are strings, and flags are read with
	 * Boolean.parseBoolean, so anything other than "true" in any letter case reads as false.
	 */
	private static final String CONFIG_PRODUCT_NAME			= "productName";
	private static final String CONFIG_RUN_FROM_WORKBENCH	= "runFromWorkbench";
	private static final String CONFIG_LISTEN_TO_NEW		= "listenToNew";
	private static final String CONFIG_ANDROID_SDK_FOLDER	= "androidSdkFolder";
	private static final String CONFIG_CLIENT_APK_FILE_PATH	= "clientApkFilePath";
	private static final String CONFIG_WORKBENCH_URL		= "workbenchUrl";
	private static final String CONFIG_AUTO_INSTALL_CLIENT	= "autoInstallClient";
	private static final String CONFIG_AUTO_LAUNCH_CLIENT	= "autoLaunchClient";
	private static final String CONFIG_DO_NOT_QUIT_WITH_WORKBENCH	= "doNotQuitWithWorkbench";
	private static final String CONFIG_ADB_HOST				= "adbHost";
	private static final String CONFIG_ADB_PORT				= "adbPort";
	private static final String CONFIG_MDTS_URL				= "mdtsUrl";
	
	private static final String FUNCTIONAL_TEST = "Functional Test";
	/**
	 * Each UsbDevice carries its own submenu under this key. addToMenu sets it, and the key is
	 * read back to find, rebuild or remove that submenu.
	 */
	private static final String DATA_KEY_MENU	= UsbControllerUI.class.getSimpleName() + ".menu";
	
	/**
	 * main sets this to the file that standard output is redirected to, and saveActivityLogs
	 * copies it. It stays null when main is not the entry point.
	 */
	private static File logFile = null;
		
	/**
	 * The Messages bundle in this class's package is loaded once, at class initialization, and
	 * every user-visible string is read from it.
	 */
	@SuppressWarnings("all")
	private static ResourceBundle resourceBundle	=
		ResourceBundle.getBundle(UsbControllerUI.class.getPackage().getName() + ".Messages");
	/**
	 * The single instance that startController creates on first use.
	 */
	private static UsbControllerUI instance = null;
			
	/**
	 * The same Hashtable main built. It is written to later when a client APK path is confirmed
	 * and when a new workbench URL is accepted in the dialog.
	 */
	private Map<String,String> configuration;
	private String productName;
	private boolean isRunFromWorkbench;
	private boolean isListenToNew;
	private boolean isAutoInstallClient;	
	private boolean isAutoLaunchClient;	
	private boolean doNotQuitWithWorkbench;
	/**
	 * Set only at the end of run on the tray thread, after the menus exist and the controller has
	 * started; stop clears it again.
	 */
	private boolean isStarted;

	/**
	 * True only when the client APK path came with no download error and the file exists. It gates
	 * the device menus and whether end-user feedback and questions reach the user.
	 */
	private boolean hasValidClientLocation;

	/**
	 * Built in prepareAdbController and passed to every startClientDownload. It is invoked on the
	 * download thread, not on the event thread.
	 */
	private ClientDownloadCallback clientDownloadCallback;

		
	/**
	 * Devices currently reported as ready. The set is changed and snapshot-copied only while
	 * holding its own lock, because device events and menu actions run on different threads.
	 */
	private Set<UsbDevice> usbDevices = new HashSet<UsbDevice>();

	private SystemTray tray;
	private TrayIcon trayIcon;
		
	private JMenu allDevicesMenu;
	private JMenu devicesMenu;
	private JMenu settingsMenu;
	/**
	 * Checkbox items mirror the boolean fields above. itemStateChanged copies their state into the
	 * fields, and setAutoInstallClient and setAutoLaunchClient write it back.
	 */
	private JCheckBoxMenuItem listenCheckboxMenuItem;
	private JCheckBoxMenuItem autoInstallCheckboxMenuItem;
	private JCheckBoxMenuItem autoLaunchCheckboxMenuItem;
	private JCheckBoxMenuItem doNotQuitWithWorkbenchCheckboxMenuItem;

	private JMenuItem setWorkbenchUrlMenuItem;
	
	/**
	 * Both dialog fields are kept so that a second request while a dialog is showing returns
	 * without opening another one.
	 */
	private Dialog changeWorkbenchDialog;
	private Dialog openConfirmDialog;

	// Invisible 1x1 dialog used as invoker of the tray popup menu
	private JDialog popupMenuInvoker;
	/**
	 * A Swing popup shown in place of a native tray menu. togglePopupMenu shows it relative to
	 * popupMenuInvoker or hides both.
	 */
	private JPopupMenu popupMenu;

	
	/**
	 * Stores the configuration and runs this object's run method on a named daemon thread. start
	 * returns before the tray exists, so callers must not assume the menus are built.
	 */
	private void start(Map<String,String> configuration) {
		this.configuration = configuration;
			
		Thread thread = new Thread(this);
		thread.setDaemon(true);
		thread.setName("Thread#" + getClass().getSimpleName());
		thread.start();
	}

	public boolean isStarted() {
		return isStarted;
	}
	
	/**
	 * Copies the flags from the configuration with their defaults: listen-to-new on, every other
	 * flag off. It then pushes the SDK folder, workbench URL and ADB port to the shared
	 * AdbController. It has to run before the checkbox items are built, since they take their
	 * initial state from these fields.
	 */
	private void prepareAdbController() {
		String runFromWorkbenchString = configuration.get(CONFIG_RUN_FROM_WORKBENCH);
		this.isRunFromWorkbench = runFromWorkbenchString != null ? Boolean.parseBoolean(runFromWorkbenchString) : false;
		
		String isListen = configuration.get(CONFIG_LISTEN_TO_NEW);
		this.isListenToNew = isListen != null ? Boolean.parseBoolean(isListen) : true;

		// AdbController.instance() is used as a single shared controller throughout this class, so
		// settings made here are the ones start and the menu actions later work with.
		final AdbController adbController = AdbController.instance();
				
		String androidSdkFolder = configuration.get(CONFIG_ANDROID_SDK_FOLDER);
		if (androidSdkFolder != null) {
			adbController.setAndroidSdkFolder(androidSdkFolder);
		}

		String workbenchUrl = configuration.get(CONFIG_WORKBENCH_URL);
		if (workbenchUrl != null) {
			adbController.setWorkbenchUrl(workbenchUrl);
		}
		adbController.setAutoRestartAdb(true);
		
		// The callback captures the workbench URL read here and passes it to updateClientLocation,
		// where it appears only in the error balloon.
		clientDownloadCallback = new ClientDownloadCallback() {			
			@Override
			public void onClientDownloadResult(String errorMessage, String clientLocation) {
				updateClientLocation(adbController, errorMessage, clientLocation, workbenchUrl);
			}
		};
		
		String autoInstallClientString = configuration.get(CONFIG_AUTO_INSTALL_CLIENT);
		this.isAutoInstallClient = autoInstallClientString != null ? Boolean.parseBoolean(autoInstallClientString) : false;
		
		String autoLaunchClientString = configuration.get(CONFIG_AUTO_LAUNCH_CLIENT);
		this.isAutoLaunchClient = autoLaunchClientString != null ? Boolean.parseBoolean(autoLaunchClientString) : false;

		String doNotQuitWithWorkbenchString = configuration.get(CONFIG_DO_NOT_QUIT_WITH_WORKBENCH);
		this.doNotQuitWithWorkbench = doNotQuitWithWorkbenchString != null ? Boolean.parseBoolean(doNotQuitWithWorkbenchString) : false;

		// The port comes from the configuration first and from ANDROID_ADB_SERVER_PORT second. For
		// example, "5038" sets port 5038, while "abc" fails to parse and this code leaves the
		// controller's port untouched.
		String adbPortString = configuration.get(CONFIG_ADB_PORT);
		if (adbPortString == null) {
			adbPortString = System.getenv("ANDROID_ADB_SERVER_PORT");
		}
		if (adbPortString != null) {
			try {
				int adbServerPort = Integer.parseInt(adbPortString);
				adbController.setAdbServerPort(adbServerPort);
			} catch (NumberFormatException ignored) {				
			}
		}		
	}

	/**
	 * Runs on the tray thread during start-up, or on a download thread when a download ends. A
	 * valid path is stored in the configuration and handed to the controller; otherwise an error
	 * balloon names the URL and the message. In both cases menu enablement is recomputed: a valid
	 * path with listening on and two devices enables the listen, auto-install and auto-launch
	 * items and the devices menu.
	 */
	private void updateClientLocation(AdbController adbController, String errorMessage, String clientLocation, String workbenchUrl) {
		// Example: errorMessage null and an existing "/tmp/client.apk" give true. A failed
		// download gives false because it always arrives with a message, even if an older file
		// sits at that path.
		hasValidClientLocation = errorMessage == null && clientLocation != null && new File(clientLocation).exists();
		if (hasValidClientLocation) {
			configuration.put(CONFIG_CLIENT_APK_FILE_PATH, clientLocation);
			adbController.setClientApkFilePath(clientLocation);
		} else {			
			trayIcon.displayMessage(
					productName,
					MessageFormat.format(resourceBundle.getString("Cannot_Download_Client_From_Url"),
												new Object[] { workbenchUrl, errorMessage }),
					TrayIcon.MessageType.ERROR);
		}
		listenCheckboxMenuItem.setEnabled(hasValidClientLocation);
		autoInstallCheckboxMenuItem.setEnabled(hasValidClientLocation && isListenToNew);
		autoLaunchCheckboxMenuItem.setEnabled(hasValidClientLocation && isListenToNew);
		devicesMenu.setEnabled(hasValidClientLocation && usbDevices.size() > 0);
	}
	
	
	/**
	 * Registers this object for device events before calling start on the controller. With no APK
	 * path but a workbench URL, the client is downloaded in the background. Otherwise the given
	 * path is checked at once; with no path at all, that check marks the location invalid.
	 */
	private void startAdbController() {
		AdbController adbController = AdbController.instance();
		adbController.setUsbDeviceStateListener(this);
		
		String workbenchUrl = configuration.get(CONFIG_WORKBENCH_URL);
		String clientLocation = configuration.get(CONFIG_CLIENT_APK_FILE_PATH);
		// A -c path given on the command line wins over downloading, even when a workbench URL is
		// also set.
		if (clientLocation == null && workbenchUrl != null) {
			startClientDownload(workbenchUrl, clientDownloadCallback);
		} else {
			updateClientLocation(adbController, null, clientLocation, workbenchUrl);						
		}
		
		adbController.start();
	}
	
	/**
	 * Runs on the thread from start. It builds the tray icon, its popup menu and all menu items,
	 * adds the icon to the tray, then starts the controller. The icon begins in its disabled image
	 * until onTrackingStatusChanged swaps it. An IOException while reading the icon image aborts
	 * the whole setup and leaves isStarted false.
	 */
	public void run() {
		tray = SystemTray.getSystemTray();
			
		try {
			productName = configuration.get(CONFIG_PRODUCT_NAME);
			String toolTip = MessageFormat.format(resourceBundle.getString("Tray_Icon_Tooltip"), new Object[] { FUNCTIONAL_TEST });
			BufferedImage image = ImageIO.read(this.getClass().getResource("tray_icon_disabled_16.png"));
			Image scaledImage = scaleTrayIconImage(image);
			
			popupMenuInvoker = new JDialog();
			popupMenuInvoker.setTitle(toolTip);
			popupMenuInvoker.setUndecorated(true);
			popupMenuInvoker.setResizable(false);			
			popupMenuInvoker.setSize(1, 1);
			
			popupMenu = new JPopupMenu();
			
			if (isWindows) {
				// The override bypasses the AWT menu. Whenever the icon asks for its popup menu,
				// it toggles the Swing popup at the current pointer position and returns null, so
				// no AWT menu appears.
				trayIcon = new TrayIcon(scaledImage, toolTip) {
					public PopupMenu getPopupMenu() {
						PointerInfo pointerInfo = MouseInfo.getPointerInfo();
						Point mouseLocation = pointerInfo.getLocation();
						togglePopupMenu(mouseLocation.x, mouseLocation.y);
						return null;
					}
				};
			} else {
				trayIcon = new TrayIcon(scaledImage, toolTip);
				trayIcon.addMouseListener(new MouseAdapter() {
					public void mouseReleased(MouseEvent me) {
						// In this branch isWindows is false, so the test reduces to the primary
						// button, BUTTON1.
						if (me.getButton() == (isWindows ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)) {
							togglePopupMenu(me.getX(), me.getY());
						}
					}
				});
			}
			
			// Must come before the checkbox items below, which read the flags this call sets.
			prepareAdbController();

			// Starts disabled. updateClientLocation and addToMenu enable it once the client
			// location is valid and a device is present.
			devicesMenu = new JMenu(resourceBundle.getString("Devices_Emulators_Menu"));
			devicesMenu.setEnabled(false);
			popupMenu.add(devicesMenu);

			// The "All devices" submenu is added first and stays the last entry, because addToMenu
			// never inserts after the final item.
			allDevicesMenu = new JMenu(resourceBundle.getString("All_Devices"));
			devicesMenu.add(allDevicesMenu);
			
			JMenuItem checkInstallLaunch = new JMenuItem(resourceBundle.getString("Check_Install_Launch_Client_Menu"));
			checkInstallLaunch.setActionCommand("installAndLaunchAll");
			checkInstallLaunch.addActionListener(this);
			allDevicesMenu.add(checkInstallLaunch);
			
			JMenuItem checkInstallLaunchPassive = new JMenuItem(resourceBundle.getString("Check_Install_Launch_Client_Passive_Menu"));
			checkInstallLaunchPassive.setActionCommand("installAndLaunchPassiveAll");
			checkInstallLaunchPassive.addActionListener(this);
			allDevicesMenu.add(checkInstallLaunchPassive);
			
			
			allDevicesMenu.addSeparator();
			
			JMenuItem resetAll = new JMenuItem(resourceBundle.getString("Reset_Menu_All"));
			resetAll.setActionCommand("resetAll");
			resetAll.addActionListener(this);
			allDevicesMenu.add(resetAll);
			
			popupMenu.addSeparator();

			settingsMenu = new JMenu(resourceBundle.getString("Settings"));			
			popupMenu.add(settingsMenu);
			
			listenCheckboxMenuItem = new JCheckBoxMenuItem(resourceBundle.getString("Monitor_Toggle_Setting"), isListenToNew);
			listenCheckboxMenuItem.setActionCommand("listen");
			listenCheckboxMenuItem.addItemListener(this);
			settingsMenu.add(listenCheckboxMenuItem);

			autoInstallCheckboxMenuItem = new JCheckBoxMenuItem(resourceBundle.getString("Auto_Install_Setting"), isAutoInstallClient);
			autoInstallCheckboxMenuItem.setActionCommand("autoInstall");
			autoInstallCheckboxMenuItem.addItemListener(this);
			settingsMenu.add(autoInstallCheckboxMenuItem);
			
			autoLaunchCheckboxMenuItem = new JCheckBoxMenuItem(resourceBundle.getString("Auto_Launch_Setting"), isAutoLaunchClient);
			autoLaunchCheckboxMenuItem.setActionCommand("autoLaunch");
			autoLaunchCheckboxMenuItem.addItemListener(this);
			settingsMenu.add(autoLaunchCheckboxMenuItem);

			// The keep-running checkbox exists only when launched from the workbench; otherwise
			// the change-URL item is shown instead. onWorkbenchClosed swaps the two later.
			if (isRunFromWorkbench) {
				doNotQuitWithWorkbenchCheckboxMenuItem =
					new JCheckBoxMenuItem(resourceBundle.getString("Do_not_quit_with_workbench"), doNotQuitWithWorkbench);
				doNotQuitWithWorkbenchCheckboxMenuItem.setActionCommand("doNotQuitWithWorkbench");
				doNotQuitWithWorkbenchCheckboxMenuItem.addItemListener(this);
				settingsMenu.add(doNotQuitWithWorkbenchCheckboxMenuItem);
			}
			
			// Created in both cases so that onWorkbenchClosed can add it once the workbench is
			// gone.
			setWorkbenchUrlMenuItem = new JMenuItem(resourceBundle.getString("Change_Workbench_Url"));
			setWorkbenchUrlMenuItem.setActionCommand("setWorkbenchUrl");
			setWorkbenchUrlMenuItem.addActionListener(this);
			if (!isRunFromWorkbench) {
				settingsMenu.add(setWorkbenchUrlMenuItem);
			}
			
			JMenu troubleshootingMenu = new JMenu(resourceBundle.getString("Troubleshooting"));
			popupMenu.add(troubleshootingMenu);
			JMenuItem resetAdbServer = new JMenuItem(resourceBundle.getString("Kill_ADB_Server"));
			resetAdbServer.setActionCommand("resetAdbServer");
			resetAdbServer.addActionListener(this);
			troubleshootingMenu.add(resetAdbServer);

			// Log saving is offered only when the RTW_USB_CONTROLLER_ALLOW_SAVE_LOGS environment
			// variable is set, to any value.
			if (System.getenv("RTW_USB_CONTROLLER_ALLOW_SAVE_LOGS") != null) {
				JMenuItem saveActivityLogs = new JMenuItem(resourceBundle.getString("Save_Activity_Logs"));
				saveActivityLogs.setActionCommand("saveActivityLogs");
				saveActivityLogs.addActionListener(this);
				troubleshootingMenu.add(saveActivityLogs);
			}

			popupMenu.addSeparator();

			JMenuItem quitMenuItem = new JMenuItem(resourceBundle.getString("Quit_Menu"));
			quitMenuItem.setActionCommand("quit");
			quitMenuItem.addActionListener(this);
			popupMenu.add(quitMenuItem);
			
			// A failure to add the icon is only printed. Setup continues and the controller still
			// starts, without a visible icon.
			try {
				tray.add(trayIcon);
			} catch (AWTException e) {
				System.err.println(e);
			}

			startAdbController();
			isStarted = true;
		} catch (IOException e) {
			e.printStackTrace(System.out);
		}			
	}

	/**
	 * Scales when the source image is noticeably smaller than the tray slot, comparing width*10/8
	 * with the slot width. A 16-pixel image gives 20: a 24-pixel slot gets a smooth copy scaled to
	 * the slot size, while a 16- or 20-pixel slot keeps the original.
	 */
	private Image scaleTrayIconImage(BufferedImage image) {
		Dimension size = SystemTray.getSystemTray().getTrayIconSize();
        if (image.getWidth() * 10 / 8 < size.width) {
        	Image scaledImage = image.getScaledInstance(size.width, size.height, Image.SCALE_SMOOTH);
        	return scaledImage;
        }
        return image;	
	}

	/**
	 * If the menu is showing, both the menu and its invoker are hidden. Otherwise the menu is
	 * shifted left or up by its own preferred size when it would pass the screen's right or bottom
	 * edge. Example: screen width 1920, x 1850 and menu width 200 give 2050 > 1920, so x becomes
	 * 1650.
	 */
	private void togglePopupMenu(int x, int y) {
		PointerInfo pointerInfo = MouseInfo.getPointerInfo();
		// The screen bounds are taken from the device under the pointer, not from the coordinates
		// passed in.
		Rectangle screenBounds = pointerInfo.getDevice().getDefaultConfiguration().getBounds();
		
		System.out.println("In mouseReleased(): x=" + x + " y=" + y + " " + screenBounds + " " + popupMenu.isVisible());
		
		if (popupMenu.isVisible()) {
			popupMenu.setVisible(false);
			popupMenuInvoker.setVisible(false);
		} else {
			Dimension dim = popupMenu.getPreferredSize();
			if (x + dim.width > screenBounds.width) {
				x -= dim.width;
			}
			if (y + dim.height > screenBounds.height) {
				y -= dim.height;
			}
			// The invoker is placed at the menu position and the menu is shown at 0, 0 relative to it
			popupMenuInvoker.setLocation(x, y);
			popupMenuInvoker.setVisible(true);
			popupMenu.show(popupMenuInvoker, 0, 0);
		}		
	}
	
	private void resetAdbServer() {
		AdbController.instance().resetAdbServer();
	}

	/**
	 * Shows an AWT save dialog and returns the chosen file, or null on cancel. On Windows, a
	 * borderless, non-focusable dialog sized like the chooser is shown as its parent and hidden
	 * afterwards. Elsewhere the chooser has no parent and is centered on its screen by hand.
	 */
	private File openSaveFileChooser(String title, String proposedFileName) {
		JDialog parentDialog = isWindows ? new JDialog() : null;
		if (parentDialog != null) {
			parentDialog.setUndecorated(true);
			parentDialog.setResizable(false);
			parentDialog.setFocusable(false);
		}
		FileDialog chooser = new FileDialog(parentDialog, productName + " - " + title);
		Rectangle screenBounds = chooser.getGraphicsConfiguration().getBounds();
		if (parentDialog != null) {
			Dimension preferredSize = chooser.getPreferredSize();
			System.out.println(preferredSize);
			parentDialog.setSize(preferredSize.width, preferredSize.height);
			parentDialog.setVisible(true);
		}
		chooser.setMode(FileDialog.SAVE);
		chooser.setFile(proposedFileName);
		try {
			BufferedImage image = ImageIO.read(this.getClass().getResource("tray_icon_16.png"));
			chooser.setIconImage(image);
		} catch (IOException e) {
			e.printStackTrace(System.out);
		}		
		if (parentDialog == null) {
			chooser.setLocation((screenBounds.width - chooser.getWidth()) / 2,
								(screenBounds.height - chooser.getHeight()) / 2);
		}
		// FileDialog is modal, so this call returns only after the user picks a file or cancels.
		chooser.setVisible(true);
		if (parentDialog != null) {
			parentDialog.setVisible(false);
		}
		// getFile is null when the user cancelled.
		if (chooser.getFile() != null) {
			return new File(chooser.getDirectory(), chooser.getFile());
		} else {
			return null;
		}
	}

	/**
	 * Copies the redirected standard-output log to a chosen file. The dialog opens on the event
	 * thread, and the copy runs there too.
	 */
	private void saveActivityLogs() {
		File to = openSaveFileChooser(resourceBundle.getString("Save_Activity_Logs"),
									LOG_FILE_NAME);
		if (to != null) {
			copyFile(logFile, to);
		}
	}

	/**
	 * Copies in 16 KB chunks until read reports the end of the stream, then reports success or
	 * failure in a tray balloon. Both streams are closed in finally, and a failure to close either
	 * one is only printed.
	 */
	private void copyFile(File from, File to) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] data = new byte[16384];
			int len;
			while ((len = in.read(data)) > 0) {
				out.write(data, 0, len);
			}
			trayIcon.displayMessage(
					productName,
					MessageFormat.format(resourceBundle.getString("File_Save_Succeeded"), new Object[] { to.getAbsolutePath() } ),
					TrayIcon.MessageType.INFO);
		} catch (IOException e) {
			e.printStackTrace(System.out);
			trayIcon.displayMessage(
					productName,
					MessageFormat.format(resourceBundle.getString("File_Save_Failed"), new Object[] { to.getAbsolutePath(), e.getLocalizedMessage() } ),
					TrayIcon.MessageType.ERROR);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace(System.out);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace(System.out);
				}
			}
		}
	}

	/**
	 * Collapses any open Swing menu before the menu tree is edited. invokeAndWait may not be
	 * called from the event dispatch thread, hence the branch; from any other thread the call
	 * waits until the selection is cleared. Interruption and task exceptions are only printed.
	 */
	private void closeAnyOpenedMenu() {
		trace("In closeAnyOpenedMenu: selected path is " + Arrays.asList(MenuSelectionManager.defaultManager().getSelectedPath()));
		if (EventQueue.isDispatchThread()) {
			MenuSelectionManager.defaultManager().clearSelectedPath();
		} else {
			try {
				EventQueue.invokeAndWait(new Runnable() {
					public void run() {
						MenuSelectionManager.defaultManager().clearSelectedPath();
					}
				});
			} catch (InvocationTargetException e) {
				e.printStackTrace(System.out);
			} catch (InterruptedException e) {
				e.printStackTrace(System.out);
			}
		}
	}
	
	/**
	 * Creates the device's submenu, stores it on the device and inserts it in String.compareTo
	 * order, which is case-sensitive, above the final "All devices" entry. Because the loop stops
	 * before the last item, with entries [Beta, All devices] a new Alpha stops at index 0 and a
	 * new Gamma at index 1; both land above "All devices". updateMenu then fills the submenu.
	 */
	private void addToMenu(UsbDevice usbDevice) {
		trace("Adding menu for " + usbDevice);
		JMenu menu = new JMenu(usbDevice.getEndUserName());
		usbDevice.setData(DATA_KEY_MENU, menu);
		
		int index = 0;
		synchronized (devicesMenu) {					
			for (index = 0; index < devicesMenu.getItemCount() - 1; index++) {
				JMenuItem menuItem = devicesMenu.getItem(index);
				if (menuItem.getText().compareTo(menu.getText()) > 0) {
					break;
				}
			}
			// Runs after the device joined usbDevices, so the size already counts it. The
			// all-devices submenu is enabled from the second device on.
			allDevicesMenu.setEnabled(hasValidClientLocation && usbDevices.size() > 1);
			devicesMenu.setEnabled(hasValidClientLocation);
			
			closeAnyOpenedMenu();
			devicesMenu.insert(menu, index);
		}
		updateMenu(usbDevice);
	}

	/**
	 * Rebuilds the device submenu from scratch on every call. A device without a stored menu goes
	 * through addToMenu, which stores one and calls back here, so the recursion stops after one
	 * round. The submenu is enabled once the device has any client state, and Reset only when the
	 * client is installed and the device is bridged.
	 */
	private void updateMenu(UsbDevice usbDevice) {
		trace("Updating menu for " + usbDevice);
		JMenu menu = (JMenu)usbDevice.getData(DATA_KEY_MENU);
		if (menu == null) {
			addToMenu(usbDevice);
			return;
		}
		
		closeAnyOpenedMenu();
		
		menu.removeAll();
		menu.setEnabled(usbDevice.getClientState() != null);
		
		JMenuItem checkInstallLaunch = new JMenuItem(resourceBundle.getString("Check_Install_Launch_Client_Menu"));
		checkInstallLaunch.setActionCommand("installAndLaunch");
		checkInstallLaunch.addActionListener(this);
		menu.add(checkInstallLaunch);
				
		JMenuItem checkInstallLaunchPassive = new JMenuItem(resourceBundle.getString("Check_Install_Launch_Client_Passive_Menu"));
		checkInstallLaunchPassive.setActionCommand("installAndLaunchPassive");
		checkInstallLaunchPassive.addActionListener(this);
		menu.add(checkInstallLaunchPassive);
					
		menu.addSeparator();

		JMenuItem saveLogcat = new JMenuItem(resourceBundle.getString("Save_Logcat_Menu"));
		saveLogcat.setActionCommand("saveLogcat");
		saveLogcat.addActionListener(this);
		menu.add(saveLogcat);

		menu.addSeparator();
		
		JMenuItem reset = new JMenuItem(resourceBundle.getString("Reset_Menu"));
		reset.setActionCommand("reset");
		reset.addActionListener(this);
		reset.setEnabled(	UsbDevice.UsbClientState.installed.equals(usbDevice.getClientState())
								&& usbDevice.isBridged());
		menu.add(reset);
		
	}

	/**
	 * Runs after onDeviceRemoved has taken the device out of usbDevices, so the counts exclude it.
	 * Going from two devices to one disables the all-devices submenu, and from one to none
	 * disables the devices menu.
	 */
	private void removeFromMenu(UsbDevice usbDevice) {
		synchronized (devicesMenu) {
			allDevicesMenu.setEnabled(hasValidClientLocation && usbDevices.size() > 1);
			devicesMenu.setEnabled(hasValidClientLocation && usbDevices.size() > 0);
			
			JMenu menu = (JMenu)usbDevice.getData(DATA_KEY_MENU);
			trace("Removing menu " + menu + " for " + usbDevice);
			if (menu != null) {
				closeAnyOpenedMenu();
				devicesMenu.remove(menu);
			}
		}
	}
	
	/**
	 * Maps a menu's invoker back to its device by identity against each device's stored submenu,
	 * working on a snapshot taken under the set's lock. Returns null when no device holds that
	 * submenu any more.
	 */
	private UsbDevice getDeviceFromMenu(Component parent) {
		Collection<UsbDevice> copy = null;
		synchronized (usbDevices) {
			copy = new ArrayList<UsbDevice>(usbDevices);
		}
		for (UsbDevice usbDevice : copy) {
			if (parent == usbDevice.getData(DATA_KEY_MENU)) {
				return usbDevice;
			}			
		}
		return null;
	}
	
	/**
	 * One new thread runs the install-and-launch step for each device, one after another. It walks
	 * a snapshot, so device events can change the set meanwhile.
	 */
	private void installAndLaunchClientAll(final boolean passiveModeLaunch) {
		new Thread(new Runnable() {
				
				@Override
				public void run() {
					Collection<UsbDevice> copy = null;
					synchronized (usbDevices) {
						copy = new ArrayList<UsbDevice>(usbDevices);
					}
					for (UsbDevice usbDevice : copy) {
						AdbController.instance().startAtClientInstall(usbDevice, false, passiveModeLaunch);
					}
				}
			}).start();
	}

	/**
	 * The per-device variants below each start their own thread, so the event thread is never held
	 * up by the controller.
	 */
	private void installClient(final UsbDevice usbDevice, final boolean passiveModeLaunch) {
		new Thread(new Runnable() {
				
				@Override
				public void run() {
					AdbController.instance().startAtClientInstall(usbDevice, false, passiveModeLaunch);
				}
			}).start();
	}

	private void resetAndUninstallClientAll() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Collection<UsbDevice> copy = null;
				synchronized (usbDevices) {
					copy = new ArrayList<UsbDevice>(usbDevices);
				}
				for (UsbDevice usbDevice : copy) {
					AdbController.instance().resetAndUninstallClient(usbDevice);
				}
			}
		}).start();
	}

	private void resetAndUninstallClient(final UsbDevice usbDevice) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				AdbController.instance().resetAndUninstallClient(usbDevice);
			}
		}).start();
	}

	/**
	 * Asks for the target file on the calling thread, which is the event thread for menu actions,
	 * and only then starts a thread that writes the logcat; cancelling does nothing. A device
	 * shown as "Phone 1" gets the proposed name "logcat of Phone 1.txt".
	 */
	private void saveLogcat(final UsbDevice usbDevice) {
		String proposedFileName = "logcat of " + usbDevice.getEndUserName() + ".txt";
		File to = openSaveFileChooser(resourceBundle.getString("Save_Logcat_Menu"),
									proposedFileName);
		if (to != null) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					AdbController.instance().saveLogcat(usbDevice, to);
				}
			}).start();
		}
	}
	
	/**
	 * Dispatches menu actions by action command. Per-device commands find their device through the
	 * item's parent popup, whose invoker is that device's submenu.
	 */
	public void actionPerformed(ActionEvent ae) {
		String actionCommand = ae.getActionCommand();
		trace("Performing menu action " + actionCommand);
		
		if ("quit".equals(actionCommand)) {
			// When launched from the workbench, quitting needs a Yes in a modal confirmation;
			// standalone, the process exits at once.
			if (isRunFromWorkbench) {
				openConfirmDialog(
					resourceBundle.getString("Confirm_Quit_Question"),
					resourceBundle.getString("Confirm_Quit_Explanation"),
					new Runnable() {						
						@Override
						public void run() {
							System.exit(0);
						}
					});
			} else {
				System.exit(0);
			}
		} else if ("setWorkbenchUrl".equals(actionCommand)) {
			// The stored URL holds the host in ASCII form; it is turned back into Unicode host
			// form before being shown for editing.
			String previousWorkbenchUrl = configuration.get(CONFIG_WORKBENCH_URL);
			if (previousWorkbenchUrl != null) {
				previousWorkbenchUrl = toDisplayableUrl(previousWorkbenchUrl);
			}
			openChangeWorkbenchDialog(previousWorkbenchUrl);
		} else if ("installAndLaunchAll".equals(actionCommand)) {
			installAndLaunchClientAll(false);
		} else if ("installAndLaunchPassiveAll".equals(actionCommand)) {
			installAndLaunchClientAll(true);
		} else if ("resetAll".equals(actionCommand)) {
			resetAndUninstallClientAll();
		} else if ("installAndLaunch".equals(actionCommand)) {
			// The item's parent is the submenu's JPopupMenu, and its invoker is the JMenu that
			// addToMenu stored on the device.
			UsbDevice usbDevice = getDeviceFromMenu(((JPopupMenu)((JMenuItem)ae.getSource()).getParent()).getInvoker());
			installClient(usbDevice, false);			
		} else if ("installAndLaunchPassive".equals(actionCommand)) {
			UsbDevice usbDevice = getDeviceFromMenu(((JPopupMenu)((JMenuItem)ae.getSource()).getParent()).getInvoker());
			installClient(usbDevice, true);			
		} else if ("saveLogcat".equals(actionCommand)) {
			UsbDevice usbDevice = getDeviceFromMenu(((JPopupMenu)((JMenuItem)ae.getSource()).getParent()).getInvoker());
			saveLogcat(usbDevice);
		} else if ("reset".equals(actionCommand)) {
			UsbDevice usbDevice = getDeviceFromMenu(((JPopupMenu)((JMenuItem)ae.getSource()).getParent()).getInvoker());
			resetAndUninstallClient(usbDevice);
		} else if ("resetAdbServer".equals(actionCommand)) {
			resetAdbServer();
		} else if ("saveActivityLogs".equals(actionCommand)) {
			saveActivityLogs();
		}				
	}

	/**
	 * Keeps the fields in step with the checkboxes. Turning listening off disables both auto
	 * items, and turning auto-install off disables auto-launch; their checked states are left as
	 * they were.
	 */
	public void itemStateChanged(ItemEvent ie) {
		String actionCommand = ((JMenuItem)ie.getSource()).getActionCommand();
		trace("Item state changed " + actionCommand);
		
		if ("listen".equals(actionCommand)) {
			isListenToNew = listenCheckboxMenuItem.getState();
			autoInstallCheckboxMenuItem.setEnabled(isListenToNew);
			autoLaunchCheckboxMenuItem.setEnabled(isListenToNew);
		} else if ("autoInstall".equals(actionCommand)) {
			isAutoInstallClient = autoInstallCheckboxMenuItem.getState();
			autoLaunchCheckboxMenuItem.setEnabled(isAutoInstallClient);
		} else if ("autoLaunch".equals(actionCommand)) {
			isAutoLaunchClient = autoLaunchCheckboxMenuItem.getState();
		} else if ("doNotQuitWithWorkbench".equals(actionCommand)) {
			doNotQuitWithWorkbench = doNotQuitWithWorkbenchCheckboxMenuItem.getState();
		}
	}
	
	/**
	 * Used by the Yes-always answer. Changing the checkbox selection fires itemStateChanged, which
	 * writes the same value back into the field.
	 */
	private void setAutoInstallClient(boolean isAuto) {
		this.isAutoInstallClient = isAuto;
		autoInstallCheckboxMenuItem.setState(isAuto);
	}

	private void setAutoLaunchClient(boolean isAuto) {
		this.isAutoLaunchClient = isAuto;
		autoLaunchCheckboxMenuItem.setState(isAuto);
	}

	/**
	 * Builds a modal dialog to edit and test the workbench URL. OK stays disabled until Test
	 * succeeds for the current text, and any edit disables it again. OK stores the cleaned URL,
	 * passes it to the controller and starts a new client download. The method returns at once if
	 * the dialog is already showing.
	 */
	private void openChangeWorkbenchDialog(String previousWorkbenchUrl) {
		if (changeWorkbenchDialog != null && changeWorkbenchDialog.isVisible()) {
			return;
		}
		
		changeWorkbenchDialog = new Dialog((Frame)null, productName, true);
		changeWorkbenchDialog.setResizable(false);
		changeWorkbenchDialog.setAlwaysOnTop(true);		
		try {
			BufferedImage image = ImageIO.read(this.getClass().getResource("tray_icon_16.png"));
			changeWorkbenchDialog.setIconImage(image);
		} catch (IOException e) {
			e.printStackTrace(System.out);
		}
		
		Panel dialogPanel = new Panel();
		dialogPanel.setBackground(Color.white);
		changeWorkbenchDialog.add(dialogPanel);
		final GroupLayout dialogGroupLayout	= new GroupLayout(dialogPanel);							
		dialogPanel.setLayout(dialogGroupLayout);							
		dialogGroupLayout.setAutoCreateGaps(true);
		dialogGroupLayout.setAutoCreateContainerGaps(true);

		JTextArea titleLabel = new JTextArea(resourceBundle.getString("Edit_Workbench_Url"));
		titleLabel.setFont(dialogPanel.getFont());
		titleLabel.setEditable(false);
		titleLabel.setForeground(Color.BLUE);
		titleLabel.setLineWrap(true);
		titleLabel.setWrapStyleWord(true);
		// The text area wraps, so its height follows its width. Repacking on each resize lets the
		// dialog grow to fit the text.
		titleLabel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent ce) {
				changeWorkbenchDialog.pack();
			}							
		});
		
		Panel workbenchUrlPanel = new Panel(new FlowLayout(FlowLayout.CENTER));
		final TextField workbenchUrlTextField = new TextField(previousWorkbenchUrl != null ? previousWorkbenchUrl: "");
		workbenchUrlPanel.add(workbenchUrlTextField);
		
		final JButton checkUrlButton = new JButton(resourceBundle.getString("Test"));
		workbenchUrlPanel.add(checkUrlButton);

		final JTextArea checkResultLabel = new JTextArea();
		checkResultLabel.setFont(dialogPanel.getFont());
		checkResultLabel.setEditable(false);
		checkResultLabel.setForeground(Color.RED);
		checkResultLabel.setLineWrap(true);
		checkResultLabel.setWrapStyleWord(true);
		checkResultLabel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent ce) {
				changeWorkbenchDialog.pack();
			}							
		});

		Panel controlArea = new Panel();							
		dialogPanel.add(controlArea);
		final GroupLayout controlGroupLayout = new GroupLayout(controlArea);							
		controlArea.setLayout(controlGroupLayout);							
		controlGroupLayout.setAutoCreateGaps(true);
		controlGroupLayout.setAutoCreateContainerGaps(true);

		final JButton buttonOk = new JButton(resourceBundle.getString("Ok"));
		buttonOk.setEnabled(false);
		buttonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The text is cleaned again here, so the stored URL has no path and holds its host
				// in ASCII form.
				URL newWorkbenchUrl = preCheckUrl(workbenchUrlTextField.getText().trim());
				if (newWorkbenchUrl != null) {
					String workbenchUrl = newWorkbenchUrl.toExternalForm();
					trace("Setting new workbench URL: " + workbenchUrl);
					configuration.put(CONFIG_WORKBENCH_URL, workbenchUrl);
					AdbController.instance().setWorkbenchUrl(workbenchUrl);
					startClientDownload(workbenchUrl, clientDownloadCallback);									
				}
				changeWorkbenchDialog.setVisible(false);
			}
		});
		workbenchUrlTextField.addTextListener(new TextListener() {
			@Override
			public void textValueChanged(TextEvent ce) {
				buttonOk.setEnabled(false);				
			}
		});
		// Test disables the field and buttons, shows a wait cursor and runs the check on a new
		// thread. The callback restores them and enables OK only when errorMessage is null.
		checkUrlButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						URL newWorkbenchUrl = preCheckUrl(workbenchUrlTextField.getText().trim());
						if (newWorkbenchUrl != null) {
							workbenchUrlTextField.setEnabled(false);
							checkUrlButton.setEnabled(false);
							buttonOk.setEnabled(false);
							
							final Cursor savedCursor = changeWorkbenchDialog.getCursor();
							changeWorkbenchDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							checkResultLabel.setForeground(Color.BLACK);
							checkResultLabel.setText(resourceBundle.getString("Checking"));
							changeWorkbenchDialog.pack();
							
							startWorkbenchUrlCheck(newWorkbenchUrl, new WorkbenchUrlCheckCallback() {
								public void onWorkbenchUrlCheckResult(String errorMessage) {
									if (errorMessage != null) {
										checkResultLabel.setForeground(Color.RED);
										checkResultLabel.setText(errorMessage);
									} else {
										checkResultLabel.setText(MessageFormat.format(resourceBundle.getString("Check_Success"), new Object[] {newWorkbenchUrl.toExternalForm() }));
									}
									workbenchUrlTextField.setEnabled(true);
									checkUrlButton.setEnabled(true);
									buttonOk.setEnabled(errorMessage == null);									
									changeWorkbenchDialog.setCursor(savedCursor);
									changeWorkbenchDialog.pack();
								}							
							});
						} else {
							checkResultLabel.setForeground(Color.RED);
							checkResultLabel.setText(resourceBundle.getString("Malformed_Workbench_Url_From_Dialog"));					
						}
					}
				});		
		JButton buttonCancel = new JButton(resourceBundle.getString("Cancel"));
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				changeWorkbenchDialog.setVisible(false);
			}
		});		
		
		controlGroupLayout.setHorizontalGroup(controlGroupLayout.createSequentialGroup()
				.addComponent(buttonOk)
				.addComponent(buttonCancel));
		controlGroupLayout.setVerticalGroup(controlGroupLayout.createParallelGroup()
				.addComponent(buttonOk)
				.addComponent(buttonCancel));
		
		dialogGroupLayout.setHorizontalGroup(dialogGroupLayout.createParallelGroup()
				.addComponent(titleLabel)
				.addComponent(workbenchUrlPanel)
				.addComponent(checkResultLabel)
				.addComponent(controlArea));
		dialogGroupLayout.setVerticalGroup(dialogGroupLayout.createSequentialGroup()
				.addComponent(titleLabel)
				.addComponent(workbenchUrlPanel)
				.addComponent(checkResultLabel)
				.addComponent(controlArea));

		changeWorkbenchDialog.addWindowListener(new WindowAdapter() {
		    // Add window closing listener to dispose dialog when it is closed explicitly
		    public void windowClosing(WindowEvent we) {
		    	we.getWindow().dispose();
		    }
		});
		changeWorkbenchDialog.pack();			
		Rectangle screenBounds = changeWorkbenchDialog.getGraphicsConfiguration().getBounds();
		changeWorkbenchDialog.setLocation(
				(screenBounds.width - changeWorkbenchDialog.getWidth()) / 2,
				(screenBounds.height - changeWorkbenchDialog.getHeight()) / 2);
		// The dialog is modal, so this call returns only after the dialog is hidden or disposed.
		changeWorkbenchDialog.setVisible(true);
	}

	/**
	 * Shows a non-modal question about a device with Yes, Yes always and No, and blocks the
	 * calling thread until an answer arrives. The buttons and window closing each write result[0]
	 * under the array's lock and then notify. Yes always also turns on the auto setting named by
	 * key, so later questions with that key are answered without a dialog.
	 */
	private boolean openDeviceQuestionDialog(UsbDevice usbDevice, String key, String question, String explanation) {
		final Dialog dialog = new Dialog((Frame)null, productName);
		dialog.setResizable(false);
		dialog.setAlwaysOnTop(true);		
		try {
			BufferedImage image = ImageIO.read(this.getClass().getResource("tray_icon_16.png"));
			dialog.setIconImage(image);
		} catch (IOException e) {
			e.printStackTrace(System.out);
		}
		
		Panel dialogPanel = new Panel();
		dialogPanel.setBackground(Color.white);
		dialog.add(dialogPanel);
		final GroupLayout dialogGroupLayout	= new GroupLayout(dialogPanel);							
		dialogPanel.setLayout(dialogGroupLayout);							
		dialogGroupLayout.setAutoCreateGaps(true);
		dialogGroupLayout.setAutoCreateContainerGaps(true);

		JLabel titleLabel = new JLabel(usbDevice.isPhysicalDevice() ? 
										resourceBundle.getString("Device_Connected")
										: resourceBundle.getString("Emulator_Connected"));
		titleLabel.setForeground(Color.BLUE);
		
		Panel devicePanel = new Panel(new FlowLayout(FlowLayout.CENTER));
		devicePanel.add(new IconCanvas(getOsIcon(usbDevice)));
		devicePanel.add(new JLabel(usbDevice.getEndUserName()));

		JLabel questionLabel = new JLabel(question);
		questionLabel.setForeground(Color.BLUE);
		JTextArea explanationLabelTextArea = new JTextArea(explanation);
		explanationLabelTextArea.setFont(questionLabel.getFont());
		explanationLabelTextArea.setEditable(false);
		explanationLabelTextArea.setLineWrap(true);
		explanationLabelTextArea.setWrapStyleWord(true);
		explanationLabelTextArea.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent ce) {
				dialog.pack();
			}
		});

		Panel controlArea = new Panel();							
		dialogPanel.add(controlArea);
		final GroupLayout controlGroupLayout = new GroupLayout(controlArea);							
		controlArea.setLayout(controlGroupLayout);							
		controlGroupLayout.setAutoCreateGaps(true);
		controlGroupLayout.setAutoCreateContainerGaps(true);
		
		// A one-element array lets the listeners store the answer; null means no answer yet.
		final Boolean[] result = new Boolean[1];
		JButton buttonYes = new JButton(resourceBundle.getString("Yes"));
		buttonYes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dialog.setVisible(false);
				synchronized (result) {
					result[0] = true;
					result.notifyAll();
				}
			}
		});
		JButton buttonYesAlways = new JButton(resourceBundle.getString("Yes_Always"));
		buttonYesAlways.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dialog.setVisible(false);
				synchronized (result) {
					result[0] = true;
					if ("isAutoInstallClient".equals(key)) {
						setAutoInstallClient(true);
					} else if ("isAutoLaunchClient".equals(key)) {
						setAutoLaunchClient(true);
					}
					result.notifyAll();
				}
			}
		});
		JButton buttonNo = new JButton(resourceBundle.getString("No"));
		buttonNo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dialog.setVisible(false);
				synchronized (result) {
					result[0] = false;
					result.notifyAll();
				}
			}
		});		
		
		controlGroupLayout.setHorizontalGroup(controlGroupLayout.createSequentialGroup()
				.addComponent(buttonYes)
				.addComponent(buttonYesAlways)
				.addComponent(buttonNo));
		controlGroupLayout.setVerticalGroup(controlGroupLayout.createParallelGroup()
				.addComponent(buttonYes)
				.addComponent(buttonYesAlways)
				.addComponent(buttonNo));
		
		dialogGroupLayout.setHorizontalGroup(dialogGroupLayout.createParallelGroup()
				.addComponent(titleLabel)
				.addComponent(devicePanel)
				.addComponent(questionLabel)
				.addComponent(explanationLabelTextArea)
				.addComponent(controlArea));
		dialogGroupLayout.setVerticalGroup(dialogGroupLayout.createSequentialGroup()
				.addComponent(titleLabel)
				.addComponent(devicePanel)
				.addComponent(questionLabel)
				.addComponent(explanationLabelTextArea)
				.addComponent(controlArea));

		dialog.addWindowListener(new WindowAdapter() {
		    // Add window closing listener to dispose dialog when it is closed explicitly
		    public void windowClosing(WindowEvent we) {
		    	synchronized (result) {
		    		result[0] = false;
					result.notifyAll();					
				}
		    	we.getWindow().dispose();
		    }
		});
		dialog.pack();
		Rectangle screenBounds = dialog.getGraphicsConfiguration().getBounds();
		dialog.setLocation((screenBounds.width - dialog.getWidth()) / 2,
							(screenBounds.height - dialog.getHeight()) / 2);
		dialog.setVisible(true);

		// Wait up to 30 seconds for an answer; no answer means "no"
		synchronized (result) {
			try {
				result.wait(30000);
				dialog.dispose();
			} catch (InterruptedException e) {
				e.printStackTrace(System.out);
			}
			// A null answer after the wait, meaning no click within the time limit, counts as no.
			return result[0] != null ? result[0] : false;
		}
	}
	
	/**
	 * Picks the icon resource by operating system; any other system gets null.
	 */
	private String getOsIcon(UsbDevice usbDevice) {
		switch (usbDevice.getOperatingSystem()) {
		case Android:
			return "android_16.gif";
		case iOS:
			return "ios_16.gif";
		default:
			return null;
		}
	}

	/**
	 * Shows a modal question with Yes and No; Yes hides the dialog and runs onConfirm. Returns
	 * false without showing anything when such a dialog is already visible. Because the dialog is
	 * modal, true is returned only after it has been closed.
	 */
	private boolean openConfirmDialog(
			String question,
			String explanation,
			final Runnable onConfirm) {		
		if (openConfirmDialog != null && openConfirmDialog.isVisible()) {
			return false;
		}
		openConfirmDialog = new Dialog((Frame)null, productName, true);
		openConfirmDialog.setResizable(false);
		openConfirmDialog.setAlwaysOnTop(true);		
		try {
			BufferedImage image = ImageIO.read(this.getClass().getResource("tray_icon_16.png"));
			openConfirmDialog.setIconImage(image);
		} catch (IOException e) {
			e.printStackTrace(System.out);
		}
		
		Panel dialogPanel = new Panel();
		dialogPanel.setBackground(Color.white);
		openConfirmDialog.add(dialogPanel);
		final GroupLayout dialogGroupLayout	= new GroupLayout(dialogPanel);							
		dialogPanel.setLayout(dialogGroupLayout);							
		dialogGroupLayout.setAutoCreateGaps(true);
		dialogGroupLayout.setAutoCreateContainerGaps(true);

		JLabel questionLabel = new JLabel(question);
		questionLabel.setForeground(Color.BLUE);
		JTextArea explanationLabelTextArea = new JTextArea(explanation);
		explanationLabelTextArea.setFont(questionLabel.getFont());
		explanationLabelTextArea.setEditable(false);
		explanationLabelTextArea.setLineWrap(true);
		explanationLabelTextArea.setWrapStyleWord(true);
		explanationLabelTextArea.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent ce) {
				openConfirmDialog.pack();
			}
		});

		Panel controlArea = new Panel();
		controlArea.setBackground(dialogPanel.getBackground());
		dialogPanel.add(controlArea);
		final GroupLayout controlGroupLayout = new GroupLayout(controlArea);							
		controlArea.setLayout(controlGroupLayout);							
		controlGroupLayout.setAutoCreateGaps(true);
		controlGroupLayout.setAutoCreateContainerGaps(true);
		
		JButton buttonYes = new JButton(resourceBundle.getString("Yes"));
		buttonYes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				openConfirmDialog.setVisible(false);
				onConfirm.run();
			}
		});
		JButton buttonNo = new JButton(resourceBundle.getString("No"));
		buttonNo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				openConfirmDialog.setVisible(false);
			}
		});		
		
		controlGroupLayout.setHorizontalGroup(controlGroupLayout.createSequentialGroup()
				.addComponent(buttonYes)
				.addComponent(buttonNo));
		controlGroupLayout.setVerticalGroup(controlGroupLayout.createParallelGroup()
				.addComponent(buttonYes)
				.addComponent(buttonNo));
		
		dialogGroupLayout.setHorizontalGroup(dialogGroupLayout.createParallelGroup()
				.addComponent(questionLabel)
				.addComponent(explanationLabelTextArea)
				.addComponent(controlArea));
		dialogGroupLayout.setVerticalGroup(dialogGroupLayout.createSequentialGroup()
				.addComponent(questionLabel)
				.addComponent(explanationLabelTextArea)
				.addComponent(controlArea));

		openConfirmDialog.addWindowListener(new WindowAdapter() {
		    // Add window closing listener to dispose dialog when it is closed explicitly
		    public void windowClosing(WindowEvent we) {
		    	we.getWindow().dispose();
		    }
		});
		openConfirmDialog.pack();
		Rectangle screenBounds = openConfirmDialog.getGraphicsConfiguration().getBounds();
		openConfirmDialog.setLocation((screenBounds.width - openConfirmDialog.getWidth()) / 2,
							(screenBounds.height - openConfirmDialog.getHeight()) / 2);
		openConfirmDialog.setVisible(true);
		return true;
	}
	
	/**
	 * Removes the tray icon and stops the controller. Clearing isStarted lets a later
	 * startController call start the same instance again.
	 */
	public void stop() {
		tray.remove(trayIcon);
		AdbController.instance().stop();
		isStarted = false;
	}
	
	/**
	 * Returns false only when the platform has no system tray. Otherwise it creates the single
	 * instance on first use and starts it unless already started. A true result does not mean
	 * setup has finished, since run continues in the background.
	 */
	public static boolean startController(Map<String,String> configuration) {		
		if (!SystemTray.isSupported()) {
			return false;
		}
		if (instance == null) {
			instance = new UsbControllerUI();
		}
		if (!instance.isStarted()) {
			instance.start(configuration);
		}
		return true;
	}

	@Override
	public void onTrackingStatusChanged(boolean tracking, String message) {
		if (message != null) {
			trayIcon.displayMessage(productName, message, tracking ? TrayIcon.MessageType.INFO : TrayIcon.MessageType.ERROR);
		}
		String imageName = tracking ? "tray_icon_16.png" : "tray_icon_disabled_16.png";				
		try {
			BufferedImage image = ImageIO.read(this.getClass().getResource(imageName));
			trayIcon.setImage(scaleTrayIconImage(image));
		} catch (IOException e) {
			e.printStackTrace(System.out);
		}		
	}

	@Override
	public void onDeviceReady(UsbDevice usbDevice) {
		trace("onDeviceReady: " + usbDevice);
		boolean added = false;
		synchronized (usbDevices) {
			added = usbDevices.add(usbDevice);
		}
		if (added) {
			addToMenu(usbDevice);
			trayIcon.displayMessage(
				productName,
				MessageFormat.format(resourceBundle.getString("Device_Added"), new Object[] { usbDevice.getEndUserName() } ),
				TrayIcon.MessageType.INFO);
		}		
	}

	@Override
	public void onDeviceRemoved(UsbDevice usbDevice) {
		trace("onDeviceRemoved: " + usbDevice);
		boolean removed = false;
		synchronized (usbDevices) {
			removed = usbDevices.remove(usbDevice);
		}
		if (removed) {
			removeFromMenu(usbDevice);
			trayIcon.displayMessage(
					productName,
					MessageFormat.format(resourceBundle.getString("Device_Removed"), new Object[] { usbDevice.getEndUserName() } ),
					TrayIcon.MessageType.INFO);
		}
	}

	@Override
	public void onDeviceChanged(UsbDevice usbDevice) {
		trace("onDeviceChanged: " + usbDevice);
		synchronized (usbDevices) {
			usbDevices.add(usbDevice);
		}
		updateMenu(usbDevice);
	}

	/**
	 * Called from main's stdin loop when keep-running is on. With the workbench gone, the
	 * keep-running item gives way to the change-URL item.
	 */
	private void onWorkbenchClosed() {
		closeAnyOpenedMenu();
		settingsMenu.remove(doNotQuitWithWorkbenchCheckboxMenuItem);
		settingsMenu.add(setWorkbenchUrlMenuItem);
	}
	
	@Override
	public IUSBEndUserInteraction getEndUserInteraction(UsbDevice usbDevice) {
		return new IUSBEndUserInteraction() {						
			@Override
			public void provideFeedback(
					UsbDevice usbDevice,
					FeedbackLevel level,
					String message,
					String explanation) {
				if (hasValidClientLocation && isListenToNew) {
					TrayIcon.MessageType messageType = toMessageType(level);
					if (messageType != null) {
						trayIcon.displayMessage(message, explanation != null ? explanation : usbDevice.getEndUserName(), messageType);
					}
				}
			}

			// FINEST maps to null, so such feedback shows nothing. Any other unlisted level shows
			// a balloon without a type icon.
			private TrayIcon.MessageType toMessageType(IUSBEndUserInteraction.FeedbackLevel level) {
				switch (level) {
				case FINEST:
					return null;
				case INFO:
					return TrayIcon.MessageType.INFO;
				case WARNING:
					return TrayIcon.MessageType.WARNING;
				case ERROR:
					return TrayIcon.MessageType.ERROR;
				default:
					return TrayIcon.MessageType.NONE;
				}
			}

			@Override
			public boolean askYesNoQuestionOrApplyEndUserPref(
					UsbDevice usbDevice,
					String key,
					String question,
					String explanation) {
				// Locks on the outer instance, so only one question dialog runs at a time and
				// other callers wait here. A matching auto flag answers yes without a dialog. With
				// listening off or no valid client, the answer is no.
				synchronized (UsbControllerUI.this) {
					if (hasValidClientLocation && isListenToNew) {
						if (key.equals("isAutoInstallClient") && isAutoInstallClient) {
							return true;
						}
						if (key.equals("isAutoLaunchClient") && isAutoLaunchClient) {
							return true;
						}
						return openDeviceQuestionDialog(usbDevice, key, question, explanation);
					}
					return false;
				}
			}
		};
	}

	/**
	 * Changes only HTTPS connections. It installs a TLS context whose server check accepts a chain
	 * only when its first certificate's subject name contains CN=RptServer, with no client
	 * certificates, plus a hostname verifier that accepts every host. Plain HTTP connections are
	 * left unchanged.
	 */
	private static void setupSSL(HttpURLConnection connection) throws NoSuchAlgorithmException, KeyManagementException {
		if (connection instanceof HttpsURLConnection) {
			HttpsURLConnection httpsURLConnection = (HttpsURLConnection)connection;
			         				        		
			TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {									
	            @Override
	            public X509Certificate[] getAcceptedIssuers() {
	                return null;
	            }
	 
	            @Override
	            public void checkClientTrusted(X509Certificate[] certs,
	            								String authType) {
	            }
	 
	            @Override
	            public void checkServerTrusted(X509Certificate[] certs,
	            								String authType) throws CertificateException {
	            	if (certs == null || certs.length < 1 || !certs[0].getSubjectDN().getName().contains("CN=RptServer")) {
	            		throw new CertificateException(certs[0].getSubjectDN().getName());
	            	}
	            }        	
			}};
	 
	        SSLContext sslContext = SSLContext.getInstance("TLS");
	        sslContext.init(null, trustAllCerts, null);			         
			
			httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {										
	            public boolean verify(String hostname, SSLSession session) {
	                return true;
	            }
	        });									        
	        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
	        httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
		}
	}
	
	private static URL preCheckUrl(String value) {
		try {
			URL url = new URL(value);
			if (	("http".equals(url.getProtocol()) || "https".equals(url.getProtocol()))
					&& url.getHost() != null
					&& url.getHost().trim().length() > 0) {
				return new URL(url.getProtocol(), IDN.toASCII(url.getHost()), url.getPort(), "");
			} else {
				return null;
			}
		} catch (MalformedURLException | IllegalArgumentException e) {
			e.printStackTrace(System.out);
			return null;
		}				
	}

	/**
	 * The reverse conversion, for display: the host goes back to Unicode and the path is dropped.
	 * Returns null if the URL cannot be rebuilt.
	 */
	private static URL toDisplayableUrl(URL url) {
		try {
			return new URL(url.getProtocol(), IDN.toUnicode(url.getHost()), url.getPort(), "");
		} catch (MalformedURLException e) {
			e.printStackTrace(System.out);
			return null;
		}		
	}

	/**
	 * The string variant, used to pre-fill the edit dialog. A string that does not parse gives
	 * null, which the dialog shows as an empty field.
	 */
	private static String toDisplayableUrl(String externalForm) {
		try {
			URL url = new URL(externalForm);
			return new URL(url.getProtocol(), IDN.toUnicode(url.getHost()), url.getPort(), "").toExternalForm();
		} catch (MalformedURLException e) {
			e.printStackTrace(System.out);
			return null;
		}		
	}
	
	/**
	 * Runs the check on a new thread and calls the callback on that same thread, not on the event
	 * thread.
	 */
	private static void startWorkbenchUrlCheck(final URL newWorkbenchUrl, final WorkbenchUrlCheckCallback callback) {
		new Thread(new Runnable() {							
			@Override
			public void run() {
				String errorMessage = doWorkbenchUrlCheck(newWorkbenchUrl);
				callback.onWorkbenchUrlCheckResult(errorMessage);
			}
		}).start();
	}

	/**
	 * Treats the workbench as reachable when a fixed PNG path under its URL answers 200 with
	 * content type image/png, and returns null in that case. Otherwise it returns a localized
	 * error: handshake failures name the probed URL, other SSL errors give their message, a
	 * refused connection gives a fixed text, and an unknown host gives the host in Unicode.
	 */
	private static String doWorkbenchUrlCheck(URL workbenchUrl) {
		URL url= null;
		try {
			final String externalForm = workbenchUrl.toExternalForm();
			url = new URL(externalForm + "/moeb/icons/IBM-logo.png");
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			setupSSL(connection);			
			trace("doWorkbenchUrlCheck on " + externalForm + ": "
					+ connection.getResponseCode() + " "
					+ connection.getContentLength() + " "
					+ connection.getContentType());
			boolean isImage = connection.getResponseCode() == HttpURLConnection.HTTP_OK
					&& "image/png".equals(connection.getContentType());
			connection.disconnect();
			if (isImage) {
				return null;
			} else {
				return MessageFormat.format(resourceBundle.getString("Check_Failure"), toDisplayableUrl(url).toExternalForm());
			}
		} catch (SSLHandshakeException e) {
			System.out.println(e);
			return MessageFormat.format(resourceBundle.getString("Check_Failure"), toDisplayableUrl(url).toExternalForm());
		} catch (SSLException e) {
			return MessageFormat.format(resourceBundle.getString("Check_Failure_SSL"), e.getLocalizedMessage());
		} catch (RuntimeException e) {
			return MessageFormat.format(resourceBundle.getString("Check_Failure_Others"), e.getLocalizedMessage());									
		} catch (MalformedURLException e) {
			return MessageFormat.format(resourceBundle.getString("Check_Failure_Others"), e.getLocalizedMessage());				
		} catch (ConnectException e) {
			return resourceBundle.getString("Check_Failure_Connect");
		} catch (UnknownHostException e) {
			return MessageFormat.format(resourceBundle.getString("Check_Failure_Unknown_Host"), IDN.toUnicode(url.getHost()));				
		} catch (IOException e) {
			return MessageFormat.format(resourceBundle.getString("Check_Failure_Others"), e.getLocalizedMessage());				
		} catch (NoSuchAlgorithmException e) {
			return MessageFormat.format(resourceBundle.getString("Check_Failure_Others"), e.getLocalizedMessage());				
		} catch (KeyManagementException e) {
			return MessageFormat.format(resourceBundle.getString("Check_Failure_Others"), e.getLocalizedMessage());				
		}
	}
	
	/**
	 * Downloads into a fixed file name in the temporary folder on a new thread, overwriting any
	 * earlier copy. The result and the path go to the callback on that thread. The path is passed
	 * even on failure, and updateClientLocation rejects it because the error message is not null.
	 */
	private static void startClientDownload(final String workbenchUrl, final ClientDownloadCallback callback) {
		new Thread(new Runnable() {							
			@Override
			public void run() {
				File client = new File(System.getProperty("java.io.tmpdir"), "com.ibm.rational.test.mobile.android.client.ui-release.apk");
				String errorMessage = doClientDownload(workbenchUrl, client);
				callback.onClientDownloadResult(errorMessage, client.getAbsolutePath());
			}
		}).start();
	}
	
	/**
	 * Returns null on success or the exception's message on failure; every caught exception type
	 * yields the same message-only result. Reads in 32 KB chunks and closes both streams in
	 * finally.
	 */
	private static String doClientDownload(String workbenchUrl, File client) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url= new URL(workbenchUrl + "/android/client/com.ibm.rational.test.mobile.android.client.ui-release.apk");
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			setupSSL(connection);					
			is = connection.getInputStream();
			fos = new FileOutputStream(client);
			byte[] data = new byte[32768];
			int len;
			while ((len = is.read(data)) > 0) {
				fos.write(data, 0, len);
			}
			return null;
		} catch (MalformedURLException e) {
			return e.getLocalizedMessage();
		} catch (ConnectException e) {
			return e.getLocalizedMessage();
		} catch (IOException e) {
			return e.getLocalizedMessage();
		} catch (KeyManagementException e) {
			return e.getLocalizedMessage();
		} catch (NoSuchAlgorithmException e) {
			return e.getLocalizedMessage();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace(System.out);
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace(System.out);
				}
			}
		}						
	}

	/**
	 * Returns true only when this process gets an exclusive lock on LOCK_FILE. The file and lock
	 * then stay open until a shutdown hook releases the lock, closes the file and deletes it. When
	 * another process holds the lock, tryLock returns null and the result is false; any exception
	 * also gives false.
	 */
	private static boolean lockInstance() {
	    try {
	        final File file = LOCK_FILE;
	        final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
	        final FileLock fileLock = randomAccessFile.getChannel().tryLock();
	        if (fileLock != null) {
	            Runtime.getRuntime().addShutdownHook(new Thread() {
	                public void run() {
	                    try {
	                        fileLock.release();
	                        randomAccessFile.close();
	                        file.delete();
	                    } catch (Exception e) {
	                        e.printStackTrace(System.out);
	                    }
	                }
	            });
	            return true;
	        }
	    } catch (Exception e) {
	    	e.printStackTrace(System.out);
	        return false;
	    }
	    return false;
	}

	/**
	 * Prints the tooltip text and, when the package manifest supplies a specification version,
	 * that version too. main calls it once on the console and again after output is redirected
	 * into the log.
	 */
	private static void printVersion() {
		System.out.println(MessageFormat.format(resourceBundle.getString("Tray_Icon_Tooltip"),
				new Object[] { FUNCTIONAL_TEST }));
		String specificationVersion = UsbControllerUI.class.getPackage().getSpecificationVersion();
		if (specificationVersion != null) {
			System.out.println(MessageFormat.format(resourceBundle.getString("Version"), specificationVersion));
		}
	}
	
	/**
	 * Sets the process launch mechanism to POSIX_SPAWN only when none is set, the path separator
	 * is '/', java.vendor contains the vendor string tested here, and the default locale language
	 * is "tr".
	 */
	private static void workaroundTurkishUNIXProcessDefect() {
		String launchMechanismProperty = System.getProperty("jdk.lang.Process.launchMechanism");
		String javaVendorProperty = System.getProperty("java.vendor");
		if (	launchMechanismProperty == null
				&& File.separatorChar == '/'
				&& javaVendorProperty != null
				&& javaVendorProperty.contains("Oracle")
				&& "tr".equals(Locale.getDefault().getLanguage())) {
			System.out.println("workaroundTurkishUNIXProcessDefect(): setting jdk.lang.Process.launchMechanism to POSIX_SPAWN as a workaround");
			System.setProperty("jdk.lang.Process.launchMechanism", "POSIX_SPAWN");
		}
	}

	/**
	 * If the system look and feel cannot be set, the default one stays in use.
	 */
	private static void applySystemLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
			// nothing to do
		}
	}
	
	/**
	 * Writes to System.out, which is the activity log once main has redirected it.
	 */
	private static void trace(String message) {
		System.out.println("[" + DateFormat.getDateTimeInstance().format(new Date()) + " / " + Thread.currentThread().getName() + "]: " + message);
	}
	
	/**
	 * Parses the flags, checks that an SDK folder and a workbench URL were given, takes the
	 * single-instance lock, redirects output to the log and starts the tray controller.
	 */
	public static void main(String[] args) {
		applySystemLookAndFeel();
		boolean runFromWorkbench		= false;
		String activityLogDir			= null;
		
		Map<String,String> configuration = new Hashtable<String,String>();
		configuration.put(CONFIG_PRODUCT_NAME, resourceBundle.getString("Product_Name"));
		configuration.put(CONFIG_LISTEN_TO_NEW, "true");
		
		printVersion();
		
		boolean hasError = false;
		// -d, -i, -l and -k take no value. -a, -c, -w, -logDir, -o, -h, -p and -mdts take the next
		// argument and are recognized only when one follows, so a value option given last is
		// reported as unknown. -p also marks the run as launched from the workbench.
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.equals("-d")) {
				configuration.put(CONFIG_LISTEN_TO_NEW, "false");
			} else if (arg.equals("-i")) {
				configuration.put(CONFIG_AUTO_INSTALL_CLIENT, "true");
			} else if (arg.equals("-l")) {
				configuration.put(CONFIG_AUTO_LAUNCH_CLIENT, "true");
			} else if (arg.equals("-k")) {
				configuration.put(CONFIG_DO_NOT_QUIT_WITH_WORKBENCH, "true");
			} else if (i + 1 < args.length) {
				if (arg.equals("-a")) {
					configuration.put(CONFIG_ANDROID_SDK_FOLDER, args[++i]);								
				} else if (arg.equals("-c")) {
					configuration.put(CONFIG_CLIENT_APK_FILE_PATH, args[++i]);								
				} else if (arg.equals("-w")) {
					String value = args[++i];
					URL url = preCheckUrl(value);
					if (url != null) {
						configuration.put(CONFIG_WORKBENCH_URL, url.toExternalForm());
					} else {
						System.err.println(MessageFormat.format(resourceBundle.getString("Malformed_Workbench_Url"), args[i]));
						hasError = true;
					}
				} else if (arg.equals("-logDir")) {
					activityLogDir = args[++i];
				} else if (arg.equals("-o")) {
					try {
						// The round trip through int keeps only a valid number: -o 5038 stores
						// "5038", while -o x reports "-o x" as malformed.
						int adbPort = Integer.parseInt(args[++i]);
						configuration.put(CONFIG_ADB_PORT, Integer.toString(adbPort));								
					} catch (NumberFormatException e) {
						System.err.println(MessageFormat.format(resourceBundle.getString("Malformed_Command_Line_Parameter"), new Object[] { args[i - 1] + " " + args[i] }));
						hasError = true;
					}
				} else if (arg.equals("-h")) {
					configuration.put(CONFIG_ADB_HOST, args[++i]);								
				} else if (arg.equals("-p")) {
					configuration.put(CONFIG_PRODUCT_NAME, args[++i]);
					configuration.put(CONFIG_RUN_FROM_WORKBENCH, "true");
					runFromWorkbench			= true;
				} else if (arg.equals("-mdts")) {
					configuration.put(CONFIG_MDTS_URL, args[++i]);								
				}
			} else {
				System.err.println(MessageFormat.format(resourceBundle.getString("Unknown_Command_Line_Parameter"), new Object[] { arg }));
				hasError = true;
			}
		}

		if (configuration.get(CONFIG_ANDROID_SDK_FOLDER) == null) {
			System.err.println(resourceBundle.getString("Missing_Android_Sdk"));
			hasError = true;				
		}
		if (configuration.get(CONFIG_WORKBENCH_URL) == null) {
			System.err.println(resourceBundle.getString("Missing_Workbench_Url"));
			hasError = true;
		}
		// Argument errors exit with status 1 before the lock is tried; a lock held elsewhere also
		// exits with status 1.
		if (hasError) {
			System.err.println(resourceBundle.getString("Usage"));
			System.exit(1);
		} else if (!lockInstance()) {
			System.err.println(resourceBundle.getString("Already_Running"));
			System.exit(1);
		} else {
			try {
				logFile = null;
				File logDirFile = null;
				// The log goes to the -logDir folder; if that cannot be created, to the fallback
				// folder under the user home; if that also fails, to the current folder. Without
				// -logDir, the current folder is used directly.
				if (activityLogDir != null) {
					logDirFile = new File(activityLogDir);
					if (	!logDirFile.exists()
							&& !logDirFile.mkdirs()) {
						System.out.println(MessageFormat.format(resourceBundle.getString("Cannot_Create_Log_Dir"), logDirFile));
						logDirFile = new File(System.getProperty("user.home"), LOG_DIR_DEFAULT_FOLDER);
						if (	!logDirFile.exists()
								&& !logDirFile.mkdirs()) {
							System.out.println(MessageFormat.format(resourceBundle.getString("Cannot_Create_Log_Dir"), logDirFile));
							logDirFile = null;
						}
					}
				}
				if (logDirFile == null) {
					logDirFile = new File(".");
				}
				logFile = new File(logDirFile, LOG_FILE_NAME);
				// The log file is opened anew, replacing earlier content. Its path is printed on
				// the console before standard output is switched to it.
				PrintStream newOut = new PrintStream(new FileOutputStream(logFile));
				System.out.println(MessageFormat.format(resourceBundle.getString("Log_Destination"), logFile.getAbsolutePath()));
				System.setOut(newOut);
				System.out.println("================================================================================");
				// Called after the redirect so that its message lands in the log.
				workaroundTurkishUNIXProcessDefect();
				printVersion();
				System.out.println("Starting on " + DateFormat.getDateTimeInstance().format(new Date()));
				StringBuilder sb = new StringBuilder();
				for (String item : args) {
					sb.append(item).append(" ");
				}
				System.out.println("Command-line: " + sb.toString());
				System.out.println("--------------------------------------------------------------------------------");
			} catch (FileNotFoundException e) {
				e.printStackTrace(System.out);
			}
			// The result is not checked. Without a tray, nothing starts and instance stays null,
			// which skips the stdin watch below.
			startController(configuration);
			
			if (runFromWorkbench && instance != null) {
				try {
					// Read stdin until Ctrl-C (0x03) or end of stream, which signals the workbench is gone
					int c;
					while ((c = System.in.read()) != 0x03 && c != -1) {
					}
					// The flag is read only once stdin ends, so whatever the checkbox says at that
					// moment decides whether the process exits or swaps the settings items.
					if (instance.doNotQuitWithWorkbench) {
						instance.onWorkbenchClosed();
					}
					if (!instance.doNotQuitWithWorkbench) {
						trace("Exiting with workbench");
						System.exit(0);
					}
				} catch (IOException e) {
					e.printStackTrace(System.out);
				}					
			} else if (!runFromWorkbench) {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * A download result: errorMessage is null on success, and clientLocation is passed in both
	 * cases.
	 */
	private interface ClientDownloadCallback {
		void onClientDownloadResult(String errorMessage, String clientLocation);
	}

	/**
	 * errorMessage is null when the check passed, otherwise it holds text to show.
	 */
	private interface WorkbenchUrlCheckCallback {
		void onWorkbenchUrlCheckResult(String errorMessage);
	}

	/**
	 * A Canvas sized to its loaded image that paints it at the origin. If the image cannot be
	 * read, the field stays null and nothing is drawn.
	 */
	private static final class IconCanvas	extends Canvas {
		private BufferedImage image	= null;
		
		private IconCanvas(String imageName) {
			try {
				image = ImageIO.read(UsbControllerUI.class.getResource(imageName));
				setSize(image.getWidth(), image.getHeight());
			} catch (IOException e) {
				e.printStackTrace(System.out);
			}
		}

		public void paint(Graphics g) {				
			if (image != null) {
				g.drawImage(image, 0, 0, null);
			}						
		}
	}

}
