/*
 * Reads a gesture library file, parses its contents, and tags the file with the gesture library
 * resource type, carrying the parsed library as its data.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import com.ibm.rational.test.lt.core.moeb.gestures.GestureIO;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLibrary;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;

public class MoebGestureLibraryContributor implements ITestResourceContributor {

	public static final String MOEB_GESTURE_LIBRARY_FILE = "moeb.gestureLibraryFile"; //$NON-NLS-1$
	
	public void contribute(IFile file, ITestFileMetadata metadata, Object data) {

		try {
			InputStream contents = file.getContents();
			// The inner finally closes the stream whether parsing succeeds or throws.
			try {
				GestureLibrary lib = GestureIO.read(contents);
				metadata.setResourceType(MOEB_GESTURE_LIBRARY_FILE, lib);
			}
			finally {
				contents.close();
			}
		}
		catch (Exception x) {
			// Any read, parse or close failure is logged; if it happens before setResourceType,
			// the file gets no resource type.
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
		}
	}
}
