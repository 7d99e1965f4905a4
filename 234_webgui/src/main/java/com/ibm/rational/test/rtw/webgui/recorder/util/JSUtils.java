package com.ibm.rational.test.rtw.webgui.recorder.util;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;

/**
 * JSUtils is an utility class that handle the JavaScript related utilities.
 * 
 */
public class JSUtils {

	/**
	 * Gets the js file contents.
	 *
	 * @param jsFileName the js file name
	 * @return the js file contents
	 */
	public static StringBuilder getJSFileContents(String jsFileName) {
		// Returns null both when the file is missing from the bundle and when reading fails, so
		// callers cannot tell the two apart.
		try {
			URL jsFile = FileLocator.find(RecorderActivator.getContext().getBundle(), new Path(jsFileName),
					null);

			if (jsFile == null)
				return null;
			InputStream fis = jsFile.openStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(fis, Charset.forName("UTF-8")));
			String temp = br.readLine();
			StringBuilder tempSB = new StringBuilder();
			while (temp != null) {
				tempSB.append(temp);
				// Every line, the last included, ends with CRLF whatever separators the file uses;
				// an empty file gives an empty builder.
				tempSB.append("\r\n");
				temp = br.readLine();
			}
			br.close();
			return tempSB;
		} catch (Exception e) {
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69))
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0008E_RECORDER_JSEXCEPTION", 69, e);
		}
		return null;

	}

}
