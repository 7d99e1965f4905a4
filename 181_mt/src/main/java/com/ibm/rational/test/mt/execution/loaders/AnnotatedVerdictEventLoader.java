package com.ibm.rational.test.mt.execution.loaders;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xml.type.internal.DataValue;
import org.eclipse.hyades.loaders.common.XMLverdictEventLoader;
import org.eclipse.hyades.loaders.util.HierarchyContext;
import org.eclipse.hyades.loaders.util.LoadersUtils;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CommonFactory;
import org.eclipse.hyades.models.common.util.FileUtil;

public class AnnotatedVerdictEventLoader extends XMLverdictEventLoader {


	protected static final String EVENT_RMTANNOTATION = "rmtannotation";
	protected static final String EVENT_RMTANNOTATION_FILENAME = "rmtafilename";
	protected static final String EVENT_RMTANNOTATION_TYPE = "rmtatype";

	// the int representation of the above, for performance.
	protected static final int EVENT_RMTANNOTATION_int = -1555043537;
	protected static final int EVENT_RMTANNOTATION_FILENAME_int = 35807592;
	protected static final int EVENT_RMTANNOTATION_TYPE_int = 93157147;

	protected CMNAnnotation annotation = null;
	protected String annotationFilename = null;
	protected char [] annotationCDATA = null;
	/**
	 * Collects this event's annotations until addYourselfInContext. initialize() empties it for
	 * each new event.
	 */
	protected ArrayList annotations = new ArrayList();
	
	public AnnotatedVerdictEventLoader() {
		super();
	}

	public void initialize(HierarchyContext ctx, String parentTag) {
		super.initialize(ctx,parentTag);
		annotation = null;
		annotationFilename = null;
		annotationCDATA = null;
		annotations.clear();
	}

	/**
	 * Handles the annotation attributes; any other attribute goes to the superclass.
	 * 
	 * @param name
	 * @param value
	 */
	public void addAttribute(String name, String value) {
		
		int nameInt = LoadersUtils.getHashCode(name);
	    
		switch (nameInt) {
			// Attributes for annotation.
		    case EVENT_RMTANNOTATION_FILENAME_int:
		    {
		    	// Filename and type are accepted only inside an annotation element; otherwise they
		    	// are ignored.
		    	if (annotation != null) {
		    		annotationFilename = value;
		    	}
		    }
		    break;
		    case EVENT_RMTANNOTATION_TYPE_int:
		    {
		    	if (annotation != null) {
		    		annotation.setType(value);
		    	}
		    }
		    break;
		    default:
		    {
		    	super.addAttribute(name,value);
		    }
		}
	}	
	
	/**
	 * Collects the CDATA of the current annotation.
	 * 
	 * @param buf
	 * @param startPosition
	 * @param length
	 */
	public void addCharacters (char[] buf, int startPosition, int length) {
		if (annotation == null) {
			// Not inside an annotation; ignore.
			return;
		}
		// The parser may split one element's text over several calls, so chunks are concatenated.
		// For example, 5 chars and then 2 chars give 7 chars.
		if (annotationCDATA == null) {
			annotationCDATA = new char[length];
			System.arraycopy(buf,startPosition,annotationCDATA,0,length);
		} else { // If there is more than one contiguous CDATA section
			// add the new cdata to the end of the array.
			char[] newCDATA = new char[annotationCDATA.length+length];
			System.arraycopy(annotationCDATA,0,newCDATA,0,annotationCDATA.length);
			System.arraycopy(buf,startPosition,newCDATA,annotationCDATA.length,length);
			annotationCDATA = newCDATA;
			newCDATA = null; // Let gc this.
		}
	}
	

	/**
	 * The start of a child element of the field.
	 * 
	 * @param tag
	 */
	public void startChild(String tag) {
		int tagInt = LoadersUtils.getHashCode(tag);
		switch (tagInt) {
			// children of an event
			case EVENT_RMTANNOTATION_int:
		    {
		    	// Opening an annotation discards any annotation still in progress.
		    	annotation = CommonFactory.eINSTANCE.createCMNAnnotation();
		    }
		    break;
		    default:
		    {
		    }
		    break;
		}
		super.startChild(tag);
	}
	
		
	/**
	 * The end of a child element of the field.
	 * 
	 * @param tag
	 */
	public void endChild(String tag) {
		
		int tagInt = LoadersUtils.getHashCode(tag);

		switch (tagInt) {
			case EVENT_RMTANNOTATION_int:
		    {
		    	// If writing the file fails, the error is logged and the annotation is still kept,
		    	// possibly with no URI set.
		    	constructAnnotation();
				annotations.add(annotation);
				annotation = null;
				annotationFilename = null;
				annotationCDATA = null;
		    }
		    break;
		    default:
		    {
		    	super.endChild(tag);
		    }
		}
	}
	
	private void constructAnnotation()
	{
		File tmpDirFile = FileUtil.getTempDir();
		
		try
		{
			// Get the temporary file path of this URI
			File tempFile = new File(tmpDirFile, annotationFilename);
			// Canonical paths resolve ".." and links, so a filename that escapes the temp dir is
			// refused.
			if (!isInDirectory(tmpDirFile, tempFile)) {
				throw new IOException("Annotation file is outside the temporary directory: " + annotationFilename); //$NON-NLS-1$
			}
			
			// And write the Base64-decoded CDATA to it.
			FileOutputStream out = new FileOutputStream(tempFile);
			try {
				// With no CDATA, annotationCDATA is null and this throws; the exception is caught and
				// logged.
				String cdataString = new String(annotationCDATA);
				out.write(DataValue.Base64.decode(cdataString));
			} finally {
				out.close();
			}
			
			
			// Create the URL to this external temporary file
			URI generatedURI = URI.createFileURI(tempFile.getAbsolutePath());
				
			// Set the generated URI as the value of the annotation
			annotation.setURI(generatedURI.toFileString());
		} catch (Exception exc) {
			LoadersUtils.log(exc);
		}
	}
	
	private static boolean isInDirectory(File dir, File file) throws IOException
	{
		File base = (dir != null ? dir : new File("")).getAbsoluteFile(); //$NON-NLS-1$
		String basePath = base.getCanonicalPath();
		// Without the trailing separator, a sibling such as "/tmp2" would pass for base "/tmp".
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getAbsoluteFile().getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * Annotated events are a little different cause the annotations need to be handled.
	 */
	public void addYourselfInContext() {
		super.addYourselfInContext();
		if (annotations != null) {			
			Iterator iter = annotations.iterator();
			while (iter.hasNext()) {
				CMNAnnotation ann = (CMNAnnotation) iter.next();
				if (ann != null) {
					// The file is deleted only after putFileAnnotation has received its URI.
					// Reversing these steps would pass a missing file.
					event.getAnnotations().add(ann);
					try
					{
						final String filename = ann.getURI(); 
						  
						// Let the platform put in a file annotation.
						ann.putFileAnnotation(URI.createFileURI(filename));
						
						// Delete the temporary file.
						File f = new File(filename);
						if (f.exists()) {
							f.delete();
						}
					} catch (Exception exc) {
						LoadersUtils.log(exc);
					}
				}
			}
		}
	}

}
