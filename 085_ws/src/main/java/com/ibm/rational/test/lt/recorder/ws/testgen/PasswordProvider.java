/*
 * Asks the user through a modal dialog on the SWT UI thread for domain, user and password, and
 * caches the answer by URL. Each later getData call for the same URL returns the cached values
 * without prompting, until clear empties the cache.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.testgen.ui.dialog.PasswordPrompt;

import java.util.HashMap;

import org.eclipse.swt.widgets.Display;

public class PasswordProvider {

	private HashMap<String, Credentials>	dataCache;
	private final Display	display;

    private class Credentials {

        String domain;
        String user;
        String password;

		public Credentials(String domain, String user, String password) {
			this.domain   = domain;
			this.user     = user;
			this.password = password;
		}
		String[] toArrayString() {
			String[] ret = new String[3];
			ret[0] = domain;
			ret[1] = user;
			ret[2] = password;
			return ret;
		}
    }


	public PasswordProvider() {
		display = Display.getDefault();
		dataCache = new HashMap<String, Credentials>();
	}

	public void clear() {
		dataCache.clear();
	}

	public String[] getData(String domain, final String user, final boolean isKerb, final String url) {

		// The cache key is only the URL, so a different domain, user or Kerberos flag for a cached
		// URL still returns the first answer.
		Credentials credentials = dataCache.get(url);
		
		if (credentials == null) {

			// Synchronously get the values from the UI thread

			final String ddomain = domain.length() == 0 ? "default" : domain;
			// A blank domain is shown as "default" and a null user as an empty string.
			final String uuser  = user   == null ? "" : user;


			final class PasswordGetter implements Runnable {


				String dName;
				String uName;
				String pWord;

				public void run() {
					PasswordPrompt prompt = new PasswordPrompt(display.getActiveShell(), url, ddomain, uuser, isKerb, !isKerb);
					prompt.open();
					pWord = prompt.getPasswordInput();
					dName = prompt.getDomainNameInput();
					uName = prompt.getUserNameInput();
				}
			}

			PasswordGetter getter = new PasswordGetter();
			// syncExec runs the prompt on the UI thread and blocks until it returns, so the
			// getter's fields are set when it is read below.
			display.syncExec(getter);

			credentials = new Credentials(getter.dName, getter.uName, getter.pWord);
			dataCache.put(url, credentials);

		}

		// Values come back as domain, user and password, in that order.
		return credentials.toArrayString();
	}

}
