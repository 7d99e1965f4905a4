package com.ibm.rational.test.lt.models.wscore.utils.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.utils.ExtendedSimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.RawContent;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class provides static methods for the creation of some elements of the Utils package.
 */
public class UtilsCreationUtil {

	/** The model holds binary (raw) contents, so the client offers their editor and its preferences. */
	public static final boolean SOA_BINARY_SUPPORT = true;

	/**
	 * Class constructor.
	 */
	private UtilsCreationUtil() {

		// Utility class with static method
		// Nothing to do.
	}

	/**
	 * Creates a ReferencedString with the given String.
	 * 
	 * @param str The string to put inside the ReferencedString.
	 * @return the ReferencedString containing the given String.
	 */
	public static ReferencedString createReferencedString(String str) {

		// The new element is not added to any container.
		ReferencedString strREF = UtilsFactory.eINSTANCE.createReferencedString();

		strREF.setValue(str);

		// The id is set to null explicitly rather than generated.
		strREF.setId(null);

		return strREF;
	}

	/**
	 * Creates a SimpleProperty with the given String values.
	 * 
	 * @param name Name of the new property.
	 * @param value Value of the new property.
	 * @return new instance of SimpleProperty corresponding to the provided name / value pair
	 */
	public static SimpleProperty createSimpleProperty(String name, String value) {

		SimpleProperty prop = UtilsFactory.eINSTANCE.createSimpleProperty();

		prop.setName(name);

		prop.setValue(value);

		return prop;
	}

	/**
	 * Creates an ExtendedSimpleProperty: a name / value pair with the type of its value (one of
	 * {@link ExtendedSimpleProperty#types}) and whether the user may edit it.
	 */
	public static ExtendedSimpleProperty createExtendedSimpleProperty(String name, String value, String type, boolean editable) {
		ExtendedSimpleProperty prop = UtilsFactory.eINSTANCE.createExtendedSimpleProperty();
		prop.setName(name);
		prop.setValue(value);
		prop.setType(type);
		prop.setEditable(editable);
		return prop;
	}

	/**
	 * Method used to create an object RawContent, with the given byte[] Content.
	 * 
	 * @param content the content of the RawContent.
	 * @return returns an object of type RawContent.
	 */
	public static RawContent createRawContent(byte[] content) {
		
		RawContent rw = UtilsFactory.eINSTANCE.createRawContent();
		
		rw.setStringContent(content);
		
		return rw;
	}

	/**
	 * Method used to create an object RawContent, with the content extracted from the file with
	 * the given path.
	 * 
	 * @param path the full path of the file we want to load the content from
	 * @return returns an object of type RawContent.
	 */
	public static RawContent createRawContentFromFile(String path) {

		try {

			// The whole file is read into memory before the RawContent is built.
			byte[] all = ZipUtil.loadBytes(new File(path));

			return createRawContent(all);

		} catch (IOException e) {

			// Read failures are logged and turned into null, so callers must check for null
			// instead of catching an exception.
			LoggingUtil.INSTANCE.error(UtilsCreationUtil.class,e);

			return null;
		}
	}
	
	/**
	 * Method used to create an object RawContent, with the content extracted from the given stream.
	 * 
	 * @param stream the stream we want to read the content from
	 * @return returns an object of type RawContent.
	 */
	public static RawContent createRawContentFromStream(InputStream stream) {
		
		try {

			// This method does not close the stream; the caller still owns it.
			byte[] all = ZipUtil.getBytes(stream);

			return createRawContent(all);

		} catch (IOException e) {
			
			LoggingUtil.INSTANCE.error(UtilsCreationUtil.class,e);
			
			// The same null-on-failure convention as createRawContentFromFile applies here.
			return null;
		}		
	}

}
