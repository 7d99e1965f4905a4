/*
 * Records user actions inside a WebView when the app runs in recording mode. The constructor finds
 * the WebView's onDraw method, obtains the action recorder, and puts recorder wrappers around the
 * installed chrome and view clients. If WebView rejects a wrapper, it falls back to reflective
 * setters. recordEvent passes each web event to the action recorder. dumpEvent then renders the
 * page into a bitmap through onDraw, stores the snapshot and page hierarchy, and writes an index
 * entry. The recordingEvent flag, checked under the helper's monitor, keeps a new event waiting
 * until the previous dump has finished on the UI thread.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ibm.rational.test.mobile.android.runtime.WebConstants;
import com.ibm.rational.test.mobile.android.runtime.recorder.ActionRecorder;
import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.recorder.LaunchConfig;
import com.ibm.rational.test.mobile.android.runtime.recorder.StorageEngine;
import com.ibm.rational.test.mobile.android.runtime.webkit.WebChromeClientWrapper;
import com.ibm.rational.test.mobile.android.runtime.webkit.WebViewClientWrapper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helper wrapper installed in the WebView. 
 * This implementation is tailored for Rational
 */
public class RMoTWebViewHelper implements IRMoTWebViewHelper {
	/**
	 * Boolean.getBoolean is true only when the system property is set to "true".
	 */
	private static final boolean debug = Boolean.getBoolean("RMOT_INSTR_ENGINES_DEBUG_WVH");
	
	private WebView webView;
	private Method onDrawMethod;
	private WebChromeClientWrapper webChromeClientWrapper;
	private WebViewClientWrapper webViewClientWrapper;
	private RMoTJSInterface rmotJSInterface;
	private ActionRecorder actionRecorder;
	/**
	 * Name of the last stored snapshot. It is kept between events, so a dump taken without a
	 * picture passes the previous snapshot's name.
	 */
	private String currentSnapshot;
	/**
	 * Set by recordEvent and cleared by the dump runnable; while it is true, later recordEvent
	 * calls wait.
	 */
	private boolean recordingEvent;
	private RMoTJSInterface.WebviewSettings webviewSettings;
	/**
	 * True only while the original client is re-installed in the fallback path, so
	 * setWrappedClient calls made during that step do not replace the wrapped client.
	 */
	private boolean avoidRecursiveSetWrappedClient;

	/**
	 * Constructor called by the WebView; the recorder wrappers are only installed when recording
	 * @param webView = the WebView wrapped by this Helper
	 */
	public RMoTWebViewHelper(WebView webView) {
		this.webView = webView;
		// Outside recording mode only webView is set; no wrapper, recorder or JS interface is
		// created.
		if (LaunchConfig.isRecordingMode()) {
			if(debug) System.out.println("RMoTWVH: Creating RMoTWebViewHelper for "+webView.getClass());
			lookupOnDrawMethod(webView.getClass());
			startUIRecorder();
			rmotJSInterface = new RMoTJSInterface(this);
			
			webChromeClientWrapper = new WebChromeClientRecorderWrapper(rmotJSInterface);
			// The existing client is read before setWebChromeClient replaces it, so the wrapper
			// can delegate to it.
			WebChromeClient installedWebChromeClient = WebChromeClientWrapper.getInstalledWebChromeClient(webView);
			setWrappedClient(installedWebChromeClient);
			
			try {
				webView.setWebChromeClient(webChromeClientWrapper);
			} catch (ClassCastException cce) {
				// sorry ...try another way to setWebChromeClient
				if (installedWebChromeClient != null) {
					// this time, setWrappedClient will be called recursively. Avoid it
					avoidRecursiveSetWrappedClient = true;
					webView.setWebChromeClient(installedWebChromeClient);
					avoidRecursiveSetWrappedClient = false;
				}
				// The reflective setter installs the wrapper when the public setter threw
				// ClassCastException.
				WebChromeClientWrapper.setWebChromeClient(webView, webChromeClientWrapper);
			}
			webViewClientWrapper =  new WebViewClientRecorderWrapper();

			// The view client follows the same sequence: capture the installed client, wrap it,
			// and fall back to the reflective setter.
			WebViewClient installedWebViewClient = WebViewClientWrapper.getInstalledWebViewClient(webView);
			setWrappedClient(installedWebViewClient);
			
			try {
				webView.setWebViewClient(webViewClientWrapper);
			} catch (ClassCastException cce) {
				// sorry ...try another way to setWebViewClient
				if (installedWebViewClient != null) {
					// this time, setWrappedClient will be called recursively. Avoid it
					avoidRecursiveSetWrappedClient = true;
					try {
						webView.setWebViewClient(installedWebViewClient);
					} catch (ClassCastException cce2) {
						// ignored, fall back to the reflective setter below
					}
					avoidRecursiveSetWrappedClient = false;
				}
				WebViewClientWrapper.setWebViewClient(webView, webViewClientWrapper);
			}
							
		}
		
	}
	
	/**
	 * Discover the "onDraw" method from the super-classes of a WebView.
	 * This method will be called to render the WebView as a bitmap.
	 */
	protected void lookupOnDrawMethod(Class<? extends WebView> webViewClass) {
		// getDeclaredMethod sees only methods declared by that exact class. On
		// NoSuchMethodException the search moves up one superclass at a time until WebView itself.
		// If nothing is found, onDrawMethod stays null and screenshots are skipped.
		try {
			onDrawMethod = webViewClass.getDeclaredMethod("onDraw", Canvas.class);
			onDrawMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			if (webViewClass.equals(WebView.class)) {
				System.err.println(webViewClass+" doesn't define onDraw(Canvas)");
				e.printStackTrace();
			} else {
				try {
					lookupOnDrawMethod((Class<? extends WebView>) webViewClass.getSuperclass());
				} catch (NullPointerException npe) {
					System.err.println("While looking in "+webViewClass);
					npe.printStackTrace();
				} catch (java.lang.ClassCastException cce) {
					System.err.println("While looking in "+webViewClass);
					cce.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Registers the client wrapped by the chrome client wrapper,
	 * unless a recursive call is being avoided.
	 */
	public void setWrappedClient(WebChromeClient clientToWrap) {
		if (debug) System.out.println("RMoTWVH: setWrappedClient (Chrome) for client "
				+ (clientToWrap==null? null : clientToWrap.getClass())
				+ " avoidRecursiveSetWrappedClient=" + avoidRecursiveSetWrappedClient);
		if (!avoidRecursiveSetWrappedClient) {
			webChromeClientWrapper.setWrappedClient(clientToWrap);
		}	
	}
	
	/**
	 * Registers the client wrapped by the WebView client wrapper,
	 * unless a recursive call is being avoided.
	 */
	public void setWrappedClient(WebViewClient clientToWrap) {
		if (debug) System.out.println("RMoTWVH: setWrappedClient (WebView) for client "
				+ (clientToWrap==null? null : clientToWrap.getClass())
				+ " avoidRecursiveSetWrappedClient=" + avoidRecursiveSetWrappedClient);
		if (!avoidRecursiveSetWrappedClient) {
			webViewClientWrapper.setWrappedClient(clientToWrap);
		}
	}	
	
	@Override
	public synchronized void recordEvent(RMoTJSInterface.WebEvent event, RMoTJSInterface.WebviewSettings webviewSettings) {
		if (debug) System.out.println("RMoTWVH: entering recordEvent, recordingEvent="+recordingEvent);
		// Stored for the dump runnable, which reads the page width and height from it.
		this.webviewSettings = webviewSettings;
		while(recordingEvent) {
			if (debug) System.out.println("RMoTWVH: looping while recordingEvent is still true");
			try {
				// wait releases the monitor, and the 100 ms timeout makes the loop recheck
				// recordingEvent regularly.
				wait(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		recordingEvent = true;
		if (debug) System.out.println("RMoTWVH: setting recordingEvent="+recordingEvent);
		
		// oninput and onswipe never get a screenshot. onchange gets one only on a select or
		// jqmselect tag, so onchange on an input element gets none.
		boolean addScreenShot = true;
		if(event.eventName.equals("oninput") || event.eventName.equals("onswipe")){
			addScreenShot = false;
		}
		
		if(event.eventName.equals("onchange") && !(event.tagName.equals("select") || event.tagName.equals("jqmselect"))){
			addScreenShot = false;
		}
		
		// Events in WebConstants.ignoredEvents are not sent to webkitEvent, but their hierarchy is
		// still dumped with index 0.
		int hierarchyIndex = 0;
		
		if (!WebConstants.ignoredEvents.contains(event.eventName))
			hierarchyIndex = actionRecorder.webkitEvent(this.webView, event.tagName, event.eventName, event.path, event.parameters);
		recordWebViewHierarchy(event.eventName, event.hierarchy, addScreenShot, hierarchyIndex);
	
		
		if (debug) System.out.println("RMoTWVH: leaving recordEvent, recordingEvent="+recordingEvent);
		
	}

	private void recordWebViewHierarchy(String eventName, String hierarchy, boolean takePicture, int hierarchyIndex) {
		// Builds names from the storage engine's base name. If BuildName("") returned "N",
		// prefixName is "NWK", fullName for onclick is "NWK_onclick", and the index text is
		// "NWKNWK_onclick".
		String datename = actionRecorder.getStorageEngine().BuildName("");
		String prefixName = datename+"WK";
		String fullName = prefixName +"_"+eventName;
		String mess=dumpEvent(prefixName,fullName,takePicture, hierarchy, hierarchyIndex);
		
		try {
			// The index entry is written only while storage is open; an IOException is printed.
			if(actionRecorder.getStorageEngine().isOpen()) {
				actionRecorder.getStorageEngine().getIndexStream().write(mess.getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the index text at once, even when the dump has only been posted and has not yet run.
	 */
	private String dumpEvent(final String name,final String fullName,final boolean takePicture,final String hierarchy, final int hierarchyIndex){		
		final Runnable dumpScreenshotRunnable = new Runnable() {
			@Override
			public synchronized void run() {
				if (debug) System.out.println("RMoTWVH: entering dumpScreenshotRunnable.run()");
				float scale = webView.getScale();
				
				// The page size is scaled by the WebView zoom; for example, 360x640 at scale 2.0
				// gives a 720x1280 bitmap. A zero size skips the picture.
				int w = (int) (webviewSettings.width*scale); 
				int h = (int) (webviewSettings.height*scale);
				
				if (takePicture && onDrawMethod != null && w>0 && h>0) {
					try {
						if (StorageEngine.traceScreenshotPerf) StorageEngine.traceTime(0);
						
						Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
						
						Canvas canvas = new Canvas(bitmap);
						
						// Shifting by the negative scroll offset places the visible area at the
						// bitmap's origin.
						canvas.translate( - webView.getScrollX() , - webView.getScrollY());
		     		  			   
						onDrawMethod.invoke(webView, canvas); // this is where the work is done
						
						if (bitmap != null && actionRecorder.getStorageEngine().isOpen()) {
							if (StorageEngine.traceScreenshotPerf) StorageEngine.traceTime(1);
							currentSnapshot = actionRecorder.getStorageEngine().snapshotWebApp(name, bitmap);
						}
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
		        // The hierarchy is dumped even when no picture was taken, together with
		        // currentSnapshot.
		        actionRecorder.dumpWebViewHierarchy(name, hierarchy, webView, currentSnapshot, hierarchyIndex);
				// Clearing the flag lets a waiting recordEvent call go ahead.
				recordingEvent = false;
				if (Looper.myLooper() != Looper.getMainLooper())
					synchronized (RMoTWebViewHelper.this) {
						RMoTWebViewHelper.this.notify();
					}
				if (debug) System.out.println("RMoTWVH: leaving dumpScreenshotRunnable.run(), recordingEvent="+recordingEvent);
			}
		};
		// Rendering touches the view, so off the main thread the work is posted to the WebView; on
		// the main thread it runs inline before this method returns.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			webView.post(dumpScreenshotRunnable);
		}
		else {
			dumpScreenshotRunnable.run();
		}
		return name+fullName;
	}



	private void startUIRecorder() {
		// Reuse the running recorder if there is one
		actionRecorder = ActionRecorder.instance();
		if (actionRecorder == null)
			actionRecorder = ActivityRecorderMonitor.getActionRecorder();
	}

	@Override
	public Context getContext() {
		return webView.getContext();
	}

	@Override
	public String getUrl() {
		return webView.getUrl();
	}

	@Override
	public WebView getWebview() {
		return webView;
	}
	
	public void onDetachedFromWindow() {
	}
	
}
