/*
 * Fetches the list of instrumented applications for one mobile OS from a Worklight Application
 * Center server over HTTP, and shows it in a JFace viewer. The server URL and credentials come
 * from the constructors, the setters or the saved preferences. getApps cancels any running fetch,
 * then starts a GetAppThread with the current values, so later field changes do not affect a fetch
 * already under way. The thread requests the JSON directory with a Basic Authorization header and
 * turns each item into an App. It then hands the array, or null on failure or cancellation, to the
 * ICallback. ContentProvider sorts App arrays by the text LabelProvider shows, and a String input
 * is shown as a single row.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.JSONEncodingUtils;
import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class WorklightApplicationCenter {

	public static final String iOS = "iOS";
	public static final String Android = "Android";
	
	//
	// Helper class with data from a worklight application
	//
	public static class App {
		
		String label;
		String versionName;
		String description;

		/**
		 * Holds the item's "os" value; only an exact match with iOS makes getApps also read
		 * instrumentedLink.
		 */
		String os;
		String iconLink;
		String link;
		// only set for iOS applications
		String instrumentedLink; 
	}

	//
	// Helper label provider class
	//
	public static class LabelProvider implements ILabelProvider {

		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		@Override
		public void dispose() {
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
		}

		@Override
		public Image getImage(Object element) {
			return null;
		}

		@Override
		public String getText(Object element) {
			
			// Empty or null parts are skipped. For example, label "Foo", versionName "1.2" and
			// description "Demo" give "Foo (1.2)  - Demo", with label and description passed
			// through Toolkit.truncate at 30.
			if( element instanceof WorklightApplicationCenter.App ) {
				WorklightApplicationCenter.App a = (WorklightApplicationCenter.App)element;
				String l = "";
				if( a.label!=null && a.label.length()>0 ) {
					l += Toolkit.truncate(a.label,30);
				}
				if( a.versionName!=null && a.versionName.length()>0 ) {
					l += " ("+a.versionName+")";
				}
				if( a.description!=null && a.description.length()>0 ) {
					l += "  - "+Toolkit.truncate(a.description,30);
				}
				return l;
			}
			
			// A String given to ContentProvider is shown as its own row text; any other type gets
			// null.
			if( element instanceof String ) {
				return (String)element;
			}
			
			return null;
		}
	}

	//
	// Helper content provider class
	//
	public static class ContentProvider implements IStructuredContentProvider {

		/**
		 * Saved by inputChanged and read by the sort comparator to reach the label provider.
		 * inputChanged must therefore run before App arrays are sorted, and the viewer must be a
		 * ContentViewer.
		 */
		Viewer viewer;

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			this.viewer = viewer;
		}

		@Override
		public Object[] getElements(Object input) {
			if( input instanceof String ) {
				return new Object[]{ input };
			}

			if( input instanceof WorklightApplicationCenter.App[] ) {
				
				// The input array itself is sorted in place and returned, so the caller's array
				// order changes too.
				WorklightApplicationCenter.App[] apps = (WorklightApplicationCenter.App[]) input;
			
				// sort by displayed label
				Arrays.sort(apps, new Comparator<WorklightApplicationCenter.App>() {

					@Override
					public int compare(WorklightApplicationCenter.App a, WorklightApplicationCenter.App b) {
						
						// Sorting by the label provider's text keeps the row order the same as the
						// visible text.
						ILabelProvider lp = (ILabelProvider) ((ContentViewer)viewer).getLabelProvider();
						
						String sa = lp.getText(a);
						String sb = lp.getText(b);
						
						if( sa == null ) {
							return sb==null ? 0 : 1 ;
						}
						return sa.compareToIgnoreCase(sb);
					}
				});
			
				return apps;
			}
			
			// Any other input, including null, yields no rows.
			return new Object[0];
		}
	}


	//
	// server access properties
	//
	public String url;
	public String user;
	public String pwd;
	
	//
	// empty ctor
	//
	public WorklightApplicationCenter() {
		// Empty strings make getApps reject an unconfigured center instead of requesting a bad
		// URL.
		this.url = "";
		this.user = "";
		this.pwd = "";
	}
	
	//
	// ctor from other worklight application center
	//
	public WorklightApplicationCenter(WorklightApplicationCenter c) {
		this.url = c.url;
		this.user = c.user;
		this.pwd = c.pwd;
	}

	//
	// request authorization header
	//
	public String getAuthorization() {
		return getAuhorization(this.user, this.pwd);
	}

	//
	// ctor from preferences
	//
	public static WorklightApplicationCenter fromWorklightPreferences() {
		WorklightApplicationCenter c = new WorklightApplicationCenter();

		// Each key that is absent leaves the empty default from the constructor.
		IPreferenceStore ss = new ScopedPreferenceStore(InstanceScope.INSTANCE,
				"com.ibm.imp.tools.server", "com.ibm.imp.tools.server");

		if (ss.contains("serverProperty"))
			c.url = ss.getString("serverProperty");

		if (ss.contains("loginProperty"))
			c.user = ss.getString("loginProperty");

		if (ss.contains("passwordProperty"))
			c.pwd = ss.getString("passwordProperty");

		return c;
	}

	/**
	 * For user "u" and pwd "p" the text "u:p" is Base64 encoded and prefixed with "Basic ".
	 */
	public static String getAuhorization(String user, String pwd) {
		String auth = user + ":" + pwd;
		if (user != null) {
			auth = user;
		}
		auth += ":";
		if (pwd != null) {
			auth += pwd;
		}

		try {
			// Java always supports UTF-8, so the null branch is not expected to run.
			String sb = Base64.encode(auth.getBytes("UTF-8"));
			return "Basic " + sb;
		} catch (UnsupportedEncodingException e1) {
			return null;
		}
	}

	public void setUrl(String u) {
		this.url = u;
	}

	public void setUsername(String u) {
		this.user = u;
	}

	public void setPassword(String p) {
		this.pwd = p;
	}

	//
	// callback interface used to pass list of new worklight application
	//
	public interface ICallback {
		/**
		 * apps is null when the fetch failed or was canceled, and empty when the server listed
		 * none. The method is called on the fetch thread, not the UI thread.
		 */
		void setWorklightApps(App[] apps, boolean android_apps, IProgressMonitor mon);
	}

	//
	// thread that retrieves a list a worklight applications
	//
	static class GetAppThread extends Thread {
		
		String url;
		String user;
		String pwd;
		boolean android_apps;
		ICallback callback;
		IProgressMonitor monitor;
		boolean canceled;

		public GetAppThread(final String _url, final String _user,
				final String _pwd, final boolean _android_apps,
				final ICallback _cb, IProgressMonitor _mon) {
			super("WorklightApplicationCenterAccessThread"); //$NON-NLS-1$
			this.url = _url;
			this.user = _user;
			this.pwd = _pwd;
			this.android_apps = _android_apps;
			this.callback = _cb;
			this.monitor = _mon;
		}
		
		/**
		 * Setting the monitor canceled is what stops the fetch, because getApps polls the monitor
		 * while it reads.
		 */
		public synchronized void cancel() {
			this.canceled = true;
			this.monitor.setCanceled(true);
		}

		public void run() {
			App[] apps = getApps();
			// A cancel that arrives after a complete read still discards the result, so the
			// callback gets null.
			if( this.monitor.isCanceled() ) {
				apps = null;
			}
			this.callback.setWorklightApps(apps, android_apps, monitor);
		}

		/**
		 * Returns null for a bad URL or user, a connection or HTTP error, unreadable JSON or a
		 * cancel. Otherwise it returns one App per item.
		 */
		public App[] getApps() {
			if (this.url == null || this.url.length() == 0
					|| !this.url.startsWith("http")) {
				// bad url
				return null;
			}

			if (this.user == null || this.user.length() == 0) {
				// bad / missing authorization properties
				return null;
			}

			if (this.url.charAt(this.url.length() - 1) == '/') {
				// trim last trailing slash
				this.url = this.url.substring(0, this.url.length() - 1);
			}

			String os = this.android_apps ? Android : iOS;

			String uri = this.url + "/service/directory/instrumented?os=" + os;
			URL url = null;
			URLConnection cnc = null;
			try {
				url = new URL(uri);
			} catch (MalformedURLException e) {
				return null;
			}

			try {
				cnc = url.openConnection();
			} catch (IOException e) {
				return null;
			}

			HttpURLConnection c = (HttpURLConnection) cnc;
			c.setInstanceFollowRedirects(true);
			c.setAllowUserInteraction(false);
			c.setDoInput(true);
			c.setDoOutput(true);
			c.setUseCaches(false);

			c.addRequestProperty("Accept", "application/json");
			c.addRequestProperty("Content-Type", "application/json");

			// Credentials go in the header on every request rather than through a challenge and
			// response.
			String auth = getAuhorization(this.user, this.pwd);
			c.addRequestProperty("Authorization", auth);

			try {
				c.setRequestMethod("GET");
			} catch (Exception e) {
				return null;
			}

			// //////////////////////
			// connect
			// /////////////////////

			// retrieve current default authentication
			StringBuilder sb = new StringBuilder();
			// The default Authenticator is shared by the whole JVM, so the swap and restore are
			// serialized across all fetch threads.
			synchronized (GetAppThread.class) {
			Authenticator curr_default = null;
			boolean saved = false;
			try {
 
				//
				// no public getter for the default authenticator, read the
				// private field by reflection
				Field f;
				// If this lookup fails, the JVM-wide default is neither replaced nor restored.
				f = Authenticator.class.getDeclaredField("theAuthenticator");
				// Authenticator has no public getter for the current default, so the field is read
				// by reflection. If the read fails, saved stays false and the default is left
				// untouched.
				f.setAccessible(true);
				curr_default = (Authenticator) f.get(Authenticator.class);
				saved = true;
				
			} catch (NoSuchFieldException | IllegalAccessException
					| RuntimeException e1) {
				// ignore
			}
			
			// install an empty default authenticator so that the
			// Authorization header is used
			if (saved) Authenticator.setDefault(new Authenticator() {
			});

			// An Authenticator with no overrides supplies no credentials, so a 401 challenge
			// cannot open a prompt or reuse other credentials.
			try {
				c.connect();

				int status = c.getResponseCode();

				// Redirects are followed, so only the final status is checked here; any status of
				// 400 or above aborts.
				if (status >= 400) {
					return null;
				}

				// read stream
				InputStream is = c.getInputStream();

				// cancel
				if (this.monitor.isCanceled()) {
					return null;
				}

				// read all string
				BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				String line = null;
				// Lines are joined without separators, which does not change the meaning of the
				// JSON.
				while ((line = rd.readLine()) != null) {
					sb.append(line);

					// cancel
					if (this.monitor.isCanceled()) {
						return null;
					}
				}
				rd.close();

			} catch (IOException e1) {
				return null;
			} catch (IllegalArgumentException e) {
				return null;

			} finally {

				// restore previous default authenticator
				if (saved) Authenticator.setDefault(curr_default);
				// This also runs on the early returns inside the try, so the default authenticator
				// is restored on every path once it has been replaced.
				c.disconnect();
			}
			}

			String result = sb.toString();

			// parse JSON
			JSONObject obj = null;
			try {
				// The reply must contain both "startIndex" and "items", but startIndex is only
				// checked for presence.
				obj = JSONEncodingUtils.getJsonObject(result);
			} catch (IOException e) {
				return null;
			}

			// require "startIndex"
			if (!obj.containsKey("startIndex")) {
				return null;
			}

			// get array of items
			if (!obj.containsKey("items")) {
				return null;
			}
			JSONArray items = (JSONArray) obj.get("items");

			// A null or empty items array gives an empty result, not null, so the callback can
			// tell "none found" from failure.
			if (items == null || items.size() == 0) {
				return new App[0];
			}
			App[] apps = new App[items.size()];

			// iter on results
			for (int i = 0; i < items.size(); ++i) {

				// Each item is cast to a JSONObject and each field to a String. Keys missing from
				// an item leave the matching fields null.
				JSONObject item = (JSONObject) items.get(i);

				WorklightApplicationCenter.App a = new App();
				apps[i] = a;
				a.description = (String) item.get("description");
				a.iconLink = (String) item.get("iconLink");
				a.link = (String) item.get("link");
				a.label = (String) item.get("label");
				a.os = (String) item.get("os");
				a.versionName = (String) item.get("versionName");

				if ( iOS.equals(a.os) ) {
					a.instrumentedLink = (String) item.get("instrumentedLink");
				}
			}

			return apps;
		}
	}

	/**
	 * Tracks only the latest fetch, which is the one cancel stops.
	 */
	private GetAppThread t_get_apps;
	
	
	/**
	 * The old thread is not joined. It still calls its callback, with null, once it notices the
	 * canceled monitor.
	 */
	public void cancel() {
		if( t_get_apps!=null ) {
			t_get_apps.cancel();
			t_get_apps = null;
		}
	}
	
	public void getApps(boolean android_apps, final ICallback cb, IProgressMonitor mon) {
		cancel();
		// A new thread is started for each call, and cancel above stops the previous one first.
		t_get_apps =  new GetAppThread(url,user,pwd,android_apps,cb,mon);
		t_get_apps.start();
	}

}
