/*
 * Finds an annotation file attached to a test run and reads byte ranges from it. getURI climbs
 * from an execution event through its containers and takes a file name from the user-start event
 * it meets. At the schedule-start event it returns the file URI of the annotation whose URI ends
 * in that name. getData opens such a URI as a local file.
 */
package com.ibm.rational.test.lt.ui.sap.views;

import java.io.FileInputStream;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public class AnnotatedEventPropertyUtil {

	public static URI getURI(TPFExecutionEvent executionEvent, final int fileNameIndex) {
		EObject current = (EObject)executionEvent;
		String filename = null;
		// A user-start event must be met before the schedule-start event on the way up; reaching
		// schedule start with no name logs an error and returns null.
		while(current != null) {
			if (current instanceof TPFExecutionEvent) {
				executionEvent = (TPFExecutionEvent)current;
				if ("com.ibm.rational.test.lt.userStart".equals(executionEvent.getEventType())) {
					// Index 0 uses the single annotationFileName property, and a higher index
					// picks from the comma-separated list: index 1 of "a.dat,b.dat" gives "b.dat".
					// A list without a comma, or an index past its end, leaves the name null.
					if (fileNameIndex > 0) {
						String fileNameList = getPropertyValue(executionEvent, "annotationFileNameList");
						if (fileNameList != null && fileNameList.indexOf(',') > -1) {
							String []files = fileNameList.split(",");
							if (fileNameIndex < files.length) {
								filename = files[fileNameIndex];
							}
						}
					} else {
						filename = getPropertyValue(executionEvent, "annotationFileName");							
					}
				} else if ("com.ibm.rational.test.lt.scheduleStart".equals(executionEvent.getEventType())) {
					if (filename==null) {
						System.err.println("Error in AnnotationUtils.getURI(), filename == null");
						return null;
					}
					
					Iterator iterator = executionEvent.getAnnotations().iterator();
					while (iterator.hasNext())
					{
						Object object = iterator.next();
						CMNAnnotation annotation = (CMNAnnotation)object;
				        String name = annotation.getURI();
				        if (name != null) {
				        	// Keeps only the last path segment, so a URI ending in ".../b.dat"
				        	// matches "b.dat".
				        	name = name.substring(name.lastIndexOf("/") + 1);
				        } 
				        if (name != null && name.equals(filename)) {
							try {
								return annotation.getFileAnnotation();
							} catch (Exception e) {
								e.printStackTrace();
								return null;
							}
						}
						
					}
					return null;
				}
			}
			current = current.eContainer();
		}
		return null;
	}

	private static String getPropertyValue(TPFExecutionEvent executionEvent, String name) {
		CMNExtendedProperty property = getProperty(executionEvent.getProperties(), name);
		if(property == null)
			return null;

		return property.getValue();
	}	

	private static CMNExtendedProperty getProperty(EList properties, String name) {
		try {
		for(Object object:properties)
		{
			CMNExtendedProperty property = (CMNExtendedProperty)object;
			// Names match case-insensitively and the first match wins; any exception while
			// scanning is printed and yields null.
			if(property.getName().equalsIgnoreCase(name))
				return property;
		}
		}catch(Exception exception) {exception.printStackTrace();}
		return null;
	}


	public static byte[] getData(URI uri, int offset, int length) {
		FileInputStream fileInputStream = null;
		byte[] buffer = new byte[0];

		try {
			String filepath = uri.toFileString();
			fileInputStream = new FileInputStream(filepath);
			// Skips offset bytes, then reads up to length bytes into a buffer of that size; any
			// failure, such as a URI with no file path, returns an empty array.
			fileInputStream.skip(offset);
			buffer = new byte[length];
			fileInputStream.read(buffer, 0, length);
			fileInputStream.close();
			
		} catch(Throwable ioException) {
			buffer = new byte[0];
			ioException.printStackTrace();
		} finally {
			try {
				if(fileInputStream != null)
					fileInputStream.close();
			} catch(Throwable ioException) {
			}
		}
		
		return buffer;
	}

}
