package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.dc.MoebDC;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;

/**
 * Single shared helper: holds the names of the browser and device selection variables and fetches
 * favicons for WebUI applications.
 */
public class WebUiUtils {

	private static WebUiUtils __instance = null;
	/*
	 * User friendly names of the variables and resources used in the WebUI recording.
	 */
	public static final String BROWSER_SELECTION_VARIABLE = "RTW_WebUI_Browser_Selection"; //$NON-NLS-1$
	public static final String MOBILE_DEVICE_SELECTION_VARIABLE = "Mobile_Device_Selection"; //$NON-NLS-1$
	public static final String RECORDED_BROWSER_TYPE = "RecordedBrowser"; //$NON-NLS-1$

	/**
	 * Get the web UI instance.
	 * 
	 * @return the unique insance of the WebUiUtils class.
	 */
	public static WebUiUtils instance() {
		// Created lazily on the first call.
		if (__instance == null)
			__instance = new WebUiUtils();
		return __instance;
	}

	/**
	 * Constructor.
	 */
	private WebUiUtils() {

	}

	/**
	 * Get the favorite icon path from the application web address.
	 * 
	 * @param app
	 *            the application.
	 * @return the path of the favorite icon.
	 */
	public static String getFavoriteIconPath(Application app) {
		StringBuilder m_builder = new StringBuilder();

		if (app != null) {
			String address = app.getWebAddress();

			if (address != null && address.length() != 0) {
				m_builder.append(address);

				if (!address.endsWith("/")) //$NON-NLS-1$
					m_builder.append('/');

				m_builder.append("favicon.ico"); //$NON-NLS-1$
			}
		}

		return m_builder.toString();
	}

	/**
	 * Request the favorite icon for a web application.
	 * 
	 * @param app
	 *            the application to request the web browser icon.
	 */
	public void requestWebUiIcon(final Application app) {
		String url = WebUiUtils.getFavoriteIconPath(app);

		// An empty path means there is no web address, so no request is made.
		if (url != null && url.length() != 0) {
			// The download runs on its own thread, and the callback runs on that same thread, so
			// writing the file and saving the application happen off the caller's thread.
			new RetrieveIconThread(url, new IconCallback() {
				@Override
				public void update(InputStream stream) {
					// The icon is stored under builds/<uid>/favicon.png in plugin metadata, the
					// same relative path the service URL below points to.
					File folder = MobileWebBehaviorPlugin.getDefault().getMetadataFile("builds/" + app.getUid() + "/favicon.png", true);
					String iconPath;

					// A null stream means the download failed: any earlier icon file is deleted
					// and the bundled default image is used.
					if (stream == null) {
						if (folder.exists())
							folder.delete();

						iconPath = "/client/webui_48.png"; //$NON-NLS-1$
					} else {
						boolean written = false;
						try {
							OutputStream m_writer = null;

							try {
								// false overwrites the file instead of appending to an earlier
								// icon.
								m_writer = new BufferedOutputStream(new FileOutputStream(folder, false));
								byte[] m_buffer = new byte[32 * 1024];
								int m_position = 0;

								// Copies in 32 KB chunks until read returns -1; a read of 0 writes
								// nothing and loops again.
								while ((m_position != -1)) {
									m_position = stream.read(m_buffer);

									if (m_position > 0)
										m_writer.write(m_buffer, 0, m_position);
								}
							} finally {
								// Both streams are closed even when the copy throws.
								stream.close();

								if (m_writer != null)
									m_writer.close();
							}
							written = true;
						} catch (FileNotFoundException ex) {
							ex.printStackTrace();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						// This path is set only when the icon file was written completely;
						// otherwise the partial file is deleted and the default image is used.
						if (written) {
							iconPath = "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/?action=getApplicationIcon&appIcon=" + app.getUid() + "/favicon.png";
						} else {
							if (folder.exists())
								folder.delete();

							iconPath = "/client/webui_48.png"; //$NON-NLS-1$
						}
					}
					app.setImageURL(iconPath);
					String wsPath = app.getWorkspaceResourcePath();

					// The managed copy is recreated only when the application's workspace file
					// still exists as a file.
					if (wsPath != null && wsPath.length() > 0) {
						IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(wsPath);

						if (resource != null && resource.exists() && resource instanceof IFile) {
							try {
								ApplicationManager.createManagedApplication(app, (IFile) resource, false);
							} catch (IOException e) {
								e.printStackTrace();
							} catch (NoDiskSpaceException e) {
								e.printStackTrace();
							} catch (CoreException e) {
								e.printStackTrace();
							}
						}
					}
					// Saved on every path, so the new image URL is kept.
					ApplicationManager.saveOrUpdateApplication(app);
				}
			}).start();
		}
	}

	/**
	 * An icon callback.
	 *
	 */
	private abstract class IconCallback {
		/**
		 * Update the icon associated to the input stream.
		 * 
		 * @param icon
		 *            the icon input stream.
		 */
		public abstract void update(InputStream icon);
	}

	/**
	 * Retrieve the icon thread.
	 *
	 */
	private static class RetrieveIconThread extends Thread {
		private String iconUrl;
		private IconCallback callback;

		/**
		 * Constructor.
		 * 
		 * @param url
		 *            of the icon.
		 * @param callback
		 *            the icon callback.
		 */
		public RetrieveIconThread(String url, IconCallback callback) {
			super("RetrieveIconThread"); //$NON-NLS-1$
			this.iconUrl = url;
			this.callback = callback;
		}

		@Override
		public void run() {
			InputStream stream = null;

			try {
				// Any listed failure leaves stream null, so the callback still runs and takes the
				// default-icon branch.
				URL url = new URL(this.iconUrl);
				URLConnection cnc = url.openConnection();
				cnc.connect();
				stream = cnc.getInputStream();
			} catch (IOException ignored) {
			} catch (IllegalArgumentException ignored) {
			} catch (SWTException ignored) {
			} catch (SWTError ignored) {
			}
			this.callback.update(stream);
		}
	}

	/**
	 * Create a variable that will store the browser selection (for Web UI tests)
	 * or the device selection (for Mobile tests).
	 * 
	 * @param appContext
	 *            the application context.
	 * @return true if a variable was successfully created to store the selected
	 *         browser or device.
	 */
	public boolean createBrowserSelectionVariable(ApplicationContext appContext) {
		if (appContext == null) {
			return false;
		}
		Application application = ApplicationManager.getApplication(appContext.getAppUID());

		if (application == null) {
			return false;
		}
		// The Android browser package is also treated as a WebUI application
		boolean isWebUI = ApplicationOS.WEBUI == application.getOperatingSystem()
				|| "com.ibm.rational.test.mobile.android.browser".equals(application.getPackageName());
		boolean isMobile = ApplicationOS.APPIUM_ANDROID == application.getOperatingSystem()
				|| ApplicationOS.APPIUM_IOS == application.getOperatingSystem();

		// Only launcher contexts get a variable; all other cases return false.
		if (appContext.isIsLauncher()) {
			if (isWebUI) {
				return setBrowserOrDeviceSelectionVariable(appContext, BROWSER_SELECTION_VARIABLE);
			} else if (isMobile) {
				return setBrowserOrDeviceSelectionVariable(appContext, MOBILE_DEVICE_SELECTION_VARIABLE);
			}
		}
		return false;
	}

	private boolean setBrowserOrDeviceSelectionVariable(ApplicationContext appContext, String targetVariableName) {
		LTTest test = (LTTest) BehaviorUtil.getTest(appContext);
		LTVarUtil ltVarUtil = LTVarUtil.getInstance();
		CBVar browserSelVar = ltVarUtil.findExistingVariableFor(ltVarUtil.getContainer(test, null, false),
				targetVariableName);

		// If the variable already exists nothing is created and false is returned.
		if (browserSelVar == null) {
			String browser = null;

			// The first RecordedBrowser parameter with a non-null value gives the initial value;
			// without one the variable is created with null.
			for (TestParameter tp : appContext.getParameters()) {
				if (RECORDED_BROWSER_TYPE.equals(tp.getIdentifier()) && tp.getVal() != null) {
					browser = tp.getVal().toString();
					break;
				}
			}
			// Create the variable and add it to test
			CBVarContainer container = ltVarUtil.getContainer(test, MoebDC.VariableContainerName, true);
			CBVar variable = ltVarUtil.createVariable(container, targetVariableName, browser);

			if (variable != null) {
				return true;
			}
		}
		return false;
	}
}
