package com.ibm.rational.test.mt.documentmodel.util;

import com.ibm.rational.test.mt.documentmodel.impl.datapool.RationalTestException;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IAuxiliaryDataManager;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IManageValueClass;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistInNamed;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistOut;
import com.ibm.rational.test.mt.infrastructure.debug.Debug;
import com.ibm.rational.test.mt.infrastructure.messages.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Description : Class XmlPersist provides methods for XML persistency of VM
 * Objects
 */
public class XmlPersist extends DefaultHandler implements IPersistInNamed, IPersistOut, IAuxiliaryDataManager{
	
	
	// The file name of the test script used in xml generation
	private transient String xmlFileName = null;
	
	// The file cache size
	private static final int FILECACHESIZE = 256*1024;

	/*
	 * XML Persist serializer
	 */
	private transient XmlUtfSerializer serializer = null;
	
	/*
	 * Flag that is set for an XML element that contains a primitive value
	 */
	private transient boolean inTypeElement = false;
	
	/*
	 * Type name of current element
	 */
	private transient String typeName = null;
	
	/*
	 * Type tag of the current element
	 */
	private transient String typeTag = null;
	
	/*
	 * Flag to ignore the current end tag element because it has already been 
	 * handle in the start element
	 */
	private transient boolean ignoreEndElement = false;
	
	/*
	 * Flag to indicate that we are currently processing a an illegal char tag
	 */
	private transient boolean isIllegalXmlTag = false;
	

	/*
	 * CDATA for current element
	 */
	private transient String cdata = null;
	
	/*
	 * Interface for the auxiliary data manager that is used to manage
	 * file names for objects that will be serialized to separate streams.
	 * This only occurs when the data being serialized is derived from a
	 * non XML based data source.
	 */
	private transient IAuxiliaryDataManager auxData = this;
	
	/*
	 * Mapping of canonical names to a value managers
	 */
	private transient Hashtable canonicalNameToValueManagerMap = null;

	/*
	 * Mapping of Java class names to value managers that are used to
	 * manage all instances of that class.
	 */
	private transient Hashtable classNameToValueManagerMap = null;
		
	// Tag and attribute type definitions
	public static final String tagComposite = "L";	// VM Object composite; attr is class name; ie. [Ljava.lang.Object;
	public static final String attrName = "N";	// VM Object name attribute
	public static final String tagBoolean = "Z";
	public static final String tagByte = "B";
	public static final String tagChar = "C";
	public static final String tagShort = "S";
	public static final String tagInt = "I";
	public static final String tagLong = "J";
	public static final String tagFloat = "F";
	public static final String tagDouble = "D";
	public static final String tagString = "U";
	public static final String tagType = "Type";
	public static final String tagTypeBrief = "T";
	public static final String tagUByte = "U8";
	public static final String tagUInt32 = "U32";
	public static final String tagUInt64 = "U64";
	public static final String tagDecimal = "Decimal";
	
	// fast reference of class names 
	private static transient Hashtable fullToSimpleClassNames = null;
	private static transient Hashtable simpleToFullClassNames = null;
	
	private static void addClassName( String fullName, String simpleName, boolean symetric ){
		fullToSimpleClassNames.put( fullName, simpleName );
		if ( symetric )
			simpleToFullClassNames.put( simpleName, fullName );
	}
	public static String getSimpleName( String fullName ){
		return (String) fullToSimpleClassNames.get( fullName );
	}

	public static String getFullName( String simpleName ){
		return (String) simpleToFullClassNames.get( simpleName );
	}

	
	static {
		// Primitive names map one way only, so a tag maps back to the wrapper class: "I" gives
		// "java.lang.Integer", never "int".
		fullToSimpleClassNames = new Hashtable(20);
		simpleToFullClassNames = new Hashtable(20);
		addClassName( "boolean", tagBoolean, false );
		addClassName( "java.lang.Boolean", tagBoolean, true );
		addClassName( "byte", tagByte, false );
		addClassName( "java.lang.Byte", tagByte, true );
		addClassName( "char", tagChar, false );
		addClassName( "java.lang.Character", tagChar, true );
		addClassName( "short", tagShort, false );
		addClassName( "java.lang.Short", tagShort, true );
		addClassName( "int", tagInt, false );
		addClassName( "java.lang.Integer", tagInt, true );
		addClassName( "long", tagLong, false );
		addClassName( "java.lang.Long", tagLong, true );
		addClassName( "float", tagFloat, false );
		addClassName( "java.lang.Float", tagFloat, true );
		addClassName( "double", tagDouble, false );
		addClassName( "java.lang.Double", tagDouble, true );
		addClassName( "java.lang.String", tagString, true );
		addClassName( "com.bravoria.test.value.UByte", tagUByte, true);
		addClassName( "com.bravoria.test.value.UInt32", tagUInt32, true);
		addClassName( "com.bravoria.test.value.UInt64", tagUInt64, true);
		addClassName( "com.bravoria.test.value.Decimal", tagDecimal, true);
	}
	
	
	// Composite object class
	protected class CompositeObject {
		private Vector names = new Vector(20);
		private Vector children = new Vector(20);
		private String name = null;
		private String canonicalName = null;

		protected CompositeObject( String name, String canonicalName ){
			this.name = name;
			this.canonicalName = canonicalName;
		}
		
		public String getName(){
			return name;
		}
		
		public String getCanonicalName(){
			return canonicalName;
		}
		
		public void addElement( String name, Object child ){
			this.names.addElement( name );
			this.children.addElement( child );
		}
		
		public String getName( int index ){
			return (String)names.elementAt( index );
		}
		
		public Object getChild( int index ){
			return children.elementAt( index );
		}
		
		public int getSize( ){
			return children.size();
		}
	}
	
	/**
	 * Exception for all xml persist errors
	 */
	static public class RationalTestXmlException extends RationalTestException {
		public RationalTestXmlException( ){
			super( );
		}
		public RationalTestXmlException( String msg ){
			super( msg );
		}
	}
	
	/**
	 * Exception for all xml format reading/persist errors
	 */
	static public class RationalTestXmlFormatException extends RationalTestXmlException {
		public RationalTestXmlFormatException( ){
			super( );
		}
		public RationalTestXmlFormatException( String msg ){
			super( msg );
		}
	}
	
	public XmlPersist(){
		;
	}
	
	/**
	 * Initialize a XmlPersist object with a set of managers for extensible value classes.
	 *  
	 * @param additionalValueManagers
	 * @throws SAXException
	 */
	public XmlPersist(IManageValueClass[] additionalValueManagers) throws SAXException{
		super();
		// A null array leaves both maps null, and lookups then go straight to
		// RegisteredConverters. Null entries are skipped, and a later manager replaces an earlier
		// one with the same name.
		if (additionalValueManagers != null) {
			this.canonicalNameToValueManagerMap = new Hashtable(20);
			this.classNameToValueManagerMap     = new Hashtable(20);
					
			// Store extensible value class manager information in hashtables for future reference 
			for (int pos=0;pos<additionalValueManagers.length;pos++) {
				IManageValueClass currentManager = additionalValueManagers[pos];
				if (currentManager != null) {
					canonicalNameToValueManagerMap.put(currentManager.getCanonicalName(),currentManager);
					classNameToValueManagerMap.put(currentManager.getClassName(),currentManager);
				}
			}
		}
	}
	
	public Object persistIn(String xmlFileName, IAuxiliaryDataManager auxMgr) {

		// A null auxMgr keeps the previous manager, which is initially this object.
		if (auxMgr != null) {
			auxData = auxMgr;
		}
		
		BufferedInputStream input = null;
		
		File xmlFile = new File(xmlFileName);
		
		// A missing or zero-length file is rejected before any stream is opened.
		if (!xmlFile.exists()) {
			throw new RationalTestXmlException( Message.fmt("xml.infileerror", xmlFileName ));
		}
		if (xmlFile.length() <= 0){
			throw new RationalTestXmlException( Message.fmt("xml.fileempty" , xmlFileName ));
		}
		
		try {
			FileInputStream fileInput = new FileInputStream(xmlFile);
			input = new BufferedInputStream(fileInput, FILECACHESIZE );
		} catch (IOException exc){
			Debug.PrintfException(exc);
			throw new RationalTestXmlException( Message.fmt("xml.infileerror", xmlFileName ));
		}

		if(input == null ){
			throw new RationalTestXmlFormatException( Message.fmt("xml.filenotlocated", xmlFileName ));
			
		}
		
    	// Run parser
        try {	
			// A fresh stack and a pseudo-root collect the top-level element. Afterwards the stack
			// must be empty and the root must hold exactly one child.
			compositeObjects = new Stack();
			current = new CompositeObject( "#base", "#baseClass");
			runParser( input );
			
			if(!compositeObjects.empty())
				throw new RationalTestXmlFormatException( Message.fmt("xml.extraelements", xmlFileName ));
			
			if(current.getSize()!=1)
				throw new RationalTestXmlFormatException( Message.fmt("xml.toomanybaseelements", xmlFileName ));
			
			input.close();
		
		} catch (RationalTestXmlException xmlExc) {
			throw xmlExc;

		} catch (Exception exc){
			Debug.PrintfException(exc);
			throw new RationalTestXmlFormatException( Message.fmt("xml.parserfailure", xmlFileName ));	
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				;
			}
		}
		
		// After the checks above the size is 1 here. Unlike persistOut, this method does not set
		// xmlFileName.
		return current.getSize() != 0 ? current.getChild(0) : null;
	}

	/*
	 * Obtain a parser from the XML framework based on the current parser configuration. This
	 * returns null if no XMLReader can be created
	 */
	private SAXParserFactory parserFactory = null;
	private XMLReader getParser(){
		XMLReader parser = null;
		// The factory is built once per instance and reused for later parses.
		if( parserFactory==null ){
			try {
				parserFactory = SAXParserFactory.newInstance();
				parserFactory.setNamespaceAware( true );
				parserFactory.setValidating( false );
			} catch( FactoryConfigurationError e ){
				Debug.PrintfException(e);
			}
			// Each optional feature is set in its own try, so a parser that lacks one is still
			// usable.
			try {
				parserFactory.setFeature("http://xml.org/sax/features/validation", false );
			} catch( Exception e ){
				;
			}
			try {
				parserFactory.setFeature("http://xml.org/sax/features/namespace-prefixes", true );
			} catch( Exception e ){
				;
			}
			// Do not resolve external entities or DTDs
			try {
				parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false );
			} catch( Exception e ){
				;
			}
			try {
				parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false );
			} catch( Exception e ){
				;
			}
			try {
				parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
			} catch( Exception e ){
				;
			}
		}
		if( parserFactory != null ){
			try {
				SAXParser p = parserFactory.newSAXParser();
				if( p != null )
					parser = p.getXMLReader();
			} catch( Exception e ){
				Debug.PrintfException(e);
			}
		}
		// This is null when no factory or reader could be obtained; runParser then throws.
		return parser;
	}
	
	/*
	 * Parse the contents of the specified input stream
	 */
	private void runParser( InputStream input ) throws Exception {
		XMLReader parser = getParser();
		if( parser==null )
			throw new org.xml.sax.SAXException( "XMLReader not found" );
		
		parser.setContentHandler(this);
		parser.setErrorHandler(this);
		
		try {
			// This feature is parser-specific; when it is refused, the failure is only logged and
			// parsing proceeds.
			parser.setFeature("http://apache.org/xml/features/continue-after-fatal-error", true );
		} catch( SAXException e ){
			Debug.PrintfException(e);	// so we know if we need another strategy
		}
						
		parser.parse( new InputSource(input) );
	}
	
	/*
	 * Stack of all composite objects being handled
	 */
	private transient Stack compositeObjects = null;
	
	// Root composite object
	private transient CompositeObject current = null;
	
	public void persistOut(Object dataToPersist, String xmlFileName,
			IAuxiliaryDataManager auxMgr) {
		persistOut(dataToPersist, xmlFileName, auxMgr,false);

	}

	/**
	 * The document is written to a temporary file beside the target and renamed onto it only after
	 * serialization and close have finished.
	 */
	public void persistOut(Object dataToPersist, String xmlFileName,
			IAuxiliaryDataManager auxMgr,boolean indent) {
		this.xmlFileName = xmlFileName;
		if (auxMgr != null) {
			auxData = auxMgr;
		}
		
		File xmlFile = new File(xmlFileName);
		// An existing read-only target is rejected before anything is written.
		if( xmlFile.exists() ){
			if( !xmlFile.canWrite() ){
				throw new RationalTestXmlException( Message.fmt("xml.file.read_only", xmlFile.getPath() ));
			}
		}
		File tempFile = getTemporaryFile(xmlFile);

		BufferedOutputStream output = null;
		try {
			FileOutputStream outputFile = new FileOutputStream(tempFile);
			output = new BufferedOutputStream(outputFile, FILECACHESIZE);
		} catch (IOException exc) {
			Debug.PrintfException(exc);
			throw new RationalTestXmlException( Message.fmt("xml.fileerror", 
														tempFile.getPath(),
														System.getProperty("user.name") ));
		}
		String tempFilePath = tempFile.getPath();
		String xmlFilePath = xmlFile.getPath();
		boolean written = false;

		try {
				// Obtain a serializer to handle generating XML format output
				serializer = new XmlUtfSerializer(output,indent);

				// write the header information
				serializer.startDocument();

				// Null data is written under the tag "DATA" as T="null" and reads back as null.
				if( dataToPersist != null )
					write(FtReflection.ComputeSimpleClassName( dataToPersist ), dataToPersist, true);
				else
					write( "DATA", dataToPersist, true);

				serializer.endDocument();
				output.flush();
				output.close();
				written = true;
				
				//try rename up to 5 times and create no existing file
				// if we cannot rename then throw RationalTestXmlException
				try {
					// File.renameTo does not replace an existing file on every platform, so the
					// target is moved aside first and restored if the rename fails.
					File backupFile = null;
					if( xmlFile.exists() ){
						backupFile = File.createTempFile( "xml", ".bak", xmlFile.getAbsoluteFile().getParentFile() );
						backupFile.delete();
						if( !xmlFile.renameTo( backupFile ) ){
							backupFile = null;
							xmlFile.delete();
						}
					}
					// The rename is tried up to five times with System.gc() between attempts;
					// failing the fifth throws.
					for( int iCount = 0; iCount < 5; iCount++ ) {
						boolean bRename = false;
						try {
							bRename = tempFile.renameTo(xmlFile);
						}
						catch( Throwable t ){
							
						}
						if( bRename ){
							if( backupFile != null )
								backupFile.delete();
							break;  // file renamed
						}
				
						System.gc(); // we cannot rename file try call gc
						if( iCount == 4 ){
							if( backupFile != null )
								backupFile.renameTo( xmlFile );
							throw new RationalTestXmlException( Message.fmt("xml.fileerror",xmlFilePath,
															System.getProperty("user.name") ));
						}
					}		
				} catch( RationalTestException ratl ){
					Debug.PrintfException(ratl);
					throw ratl;
				} catch( Throwable x ){
					Debug.PrintfException(x);
					throw new RationalTestXmlException( Message.fmt("xml.fileerror", xmlFilePath,
													System.getProperty("user.name") ));
				}		
				
		} catch (Exception exc) {
			Debug.PrintfException(exc);
			try {
				output.close();
			} catch (IOException e) {
				;
			}
			if( !written )
				tempFile.delete();
			throw new RationalTestXmlException( Message.fmt("xml.xmlerror", xmlFileName, exc.getMessage() ));
		}
		
		xmlFile = null;
		tempFile = null;
	}
	
	/*
	 * Return a temporary file to be used instead of the specified one 
	 */
	private File getTemporaryFile( File theFile ) {
		//create temp file
		try{
			
			String absolteFilePath = theFile.getPath();
			String tmpfile = FileManager.stripFileSuffix(absolteFilePath);
			String tmpExten = FileManager.getFileSuffix(absolteFilePath);
			String tmpSuffix = tmpExten.toLowerCase();
	
			// A suffix starting with "rft", e.g. "rftdp", gives a temp suffix of ".tmpdp". Any
			// other suffix gives ".rfttemp".
			if((tmpExten != null) && ( tmpExten.toLowerCase().startsWith("rft")))
			  tmpSuffix = ".tmp"+tmpExten.substring(3);
			else
			  tmpSuffix = ".rfttemp";
			
			File tmpFile = new File( tmpfile+tmpSuffix );
				
				if(!tmpFile.exists()){
					return tmpFile;
				}	
		
			//check to see if we have a dangling temp file
			for( int i = 0; i < 10; i++ ){		
				File tmpFileNew = new File(tmpfile+"."+i+tmpSuffix );		
				if(!tmpFileNew.exists()){
						return tmpFileNew;
				}	
			}
		
			//could not create a unique temp file; overwrite temp file and return
			tmpFile.delete();
			return tmpFile;
		} 
		catch(Throwable exc ){
			Debug.PrintfException(exc);
			// On any failure the fallback appends "rfttemp" to the full path without a dot.
			return new File( theFile.getPath() + "rfttemp" );
		}
	}

	/**
	 * Translate the specified object into an XML representation.
	 * 
	 * @param objectToPersist
	 *			The object to convert to an XML stream.
	 * @return
	 *			The specified object converted to XML
	 */
	public String persistToString(Object objectToPersist) {
		// Write to byte stream
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
				
		// Concatenate into strings at the end if necessary
		serializer = new XmlUtfSerializer(stream,false);
		// No startDocument is written, so there is no XML declaration; persistFromString adds one
		// back. The top-level object is not written in data-type form.
		if( objectToPersist != null )
			write(FtReflection.ComputeSimpleClassName( objectToPersist ), objectToPersist);
		else
			write( "DATA", objectToPersist, true);
		try {
			return stream.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return stream.toString();
		}
	}
	
	/**
	 * Reconstruct an object from an XML stream.  It is assumed that the XML stream
	 * completely specifies all information required for reconstruction.  If there is
	 * extra data, it will be ignored.
	 * 
	 * @param xmlText
	 *			The XML stream that describes an object.
	 * @return
	 *			The requested object or null if none could be obtained.
	 */
	public Object persistFromString(String xmlText) {
		// A null text gives null rather than an exception.
		if( xmlText==null )
			return null;
		try {
			// Add the XML declaration to form the XML representation
			final String xmlPrefix = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			String xmlInput = xmlPrefix + xmlText;
			ByteArrayInputStream byteStream = new ByteArrayInputStream(xmlInput.getBytes("UTF-8"));			

			// Unlike persistIn, extra top-level elements and unclosed composites are not checked;
			// the first child is returned.
			compositeObjects = new Stack();
			current = new CompositeObject( "#base", "#baseClass");
			runParser( byteStream );
			byteStream.close();
					
		} catch (RationalTestXmlException xmlExc) {
			throw xmlExc;
		} catch (Exception exc){
			Debug.PrintfException(exc);
			throw new RationalTestXmlFormatException( Message.fmt("xml.string.parserfailure", xmlText ));	
		}
		
		return current.getSize() != 0 ? current.getChild(0) : null;
	}
	
	/**
	 * Get the canonical name for the current data
	 *  
	 * @return
	 */
	public String getCanonicalName() {
		return current.getCanonicalName();
	}
	
	/**
	 * Get the number of items in the current element
	 * 
	 * @return
	 *		The number of items
	 */
	public int getItemCount() {
		return current.getSize();
	}
	
	public String getName( int index ){
		return current.getName(index);
	}
	
	/**
	 * Read the indicated element
	 * 
	 * @param index
	 * @return
	 */
	public Object read(int index) {
		// An index out of range is reported as a format exception with xml.readfailure.
		try {
			return current.getChild(index);
		} catch (RationalTestXmlException ratl) {
			throw ratl;
		} catch (Exception exc) {
			Debug.PrintfException( exc );
			throw new RationalTestXmlFormatException( Message.fmt("xml.readfailure", exc.getMessage()));
		}
	}
	
	/**
	 * Read the indicated element and return it as an int.
	 * 
	 * @param index
	 * @return
	 */
	public int readInt(int index) {
		// Values from attribute-less elements arrive as Strings and are parsed here; typed values
		// arrive already boxed. Any other type fails the cast, and so does a null from
		// read(String).
		Object value = read(index);
		if (value instanceof String) {
			return Integer.parseInt((String) value);
		} else {
			return ((Integer) value).intValue();
		}
	}

	/**
	 * Read the indicated element and return it as a long.
	 * 
	 * @param index
	 * @return
	 */
	public long readLong(int index) {
		Object value = read(index);
		if (value instanceof String) {
			return Long.parseLong((String) value);
		} else {
			return ((Long) value).longValue();
		}
	}

	/**
	 * Read the indicated element and return it as a short.
	 * 
	 * @param index
	 * @return
	 */
	public short readShort(int index) {
		Object value = read(index);
		if (value instanceof String) {
			return Short.parseShort((String) value);
		} else {
			return ((Short) value).shortValue();
		}
	}
	/**
	 * Read the indicated element and return it as a byte.
	 * 
	 * @param index
	 * @return
	 */
	public byte readByte(int index) {
		Object value = read(index);
		if (value instanceof String) {
			return Byte.parseByte((String) value);
		} else {
			return ((Byte) value).byteValue();
		}
	}
	
	/**
	 * Read the indicated element and return it as a character.
	 * 
	 * @param index
	 * @return
	 */
	public char readChar(int index) {
		Object value = read(index);
		if (value instanceof String) {
			String cValue = (String) value;
			// An empty string reads as a space, matching the reader in endElement.
			if( cValue != null && cValue.length() != 0 )
				return cValue.charAt(0);
			else
				return ' ';
		} else {
			return ((Character) value).charValue();
		}
	}
	
	/**
	 * Read the indicated element and return it as a boolean.
	 * 
	 * @param index
	 * @return
	 */
	public boolean readBoolean(int index) {
		Object value = read(index);
		if (value instanceof String) {
			return getBoolean( (String) value );
		} else {
			return ((Boolean) value).booleanValue();
		}
	}

	/**
	 * Read the indicated element and return it as a float.
	 * 
	 * @param index
	 * @return
	 */
	public float readFloat(int index) {
		Object value = read(index);
		if (value instanceof String) {
			return Float.valueOf( (String) value).floatValue();
		} else {
			return ((java.lang.Float) value).floatValue();
		}
	}
	
	/**
	 * Read the indicated element and return it as a double.
	 * 
	 * @param index
	 * @return
	 */
	public double readDouble(int index) {
		Object value = read(index);
		if (value instanceof String) {
			return Double.valueOf( (String) value).doubleValue();
		} else {
			return ((Double) value).doubleValue();
		}
	}
	
	/**
	 * Read the indicated element and return it as a UByte.
	 * 
	 * @param index
	 * @return
	 */
	public UByte readUByte(int index) {
		Object value = read(index);
		if (value instanceof String) {
			return UByte.valueOf((String) value);
		} else {
			return (UByte) value;
		}
	}
 
	/**
	 * Read the indicated element and return it as a UInt32.
	 * 
	 * @param index
	 * @return
	 */
	public UInt32 readUInt32(int index) {
		Object value = read(index);
		if (value instanceof String) {
			return UInt32.valueOf((String) value);
		} else {
			return (UInt32) value;
		}
	}
	
	/**
	 * Read the indicated element and return it as a UInt64.
	 * 
	 * @param index
	 * @return
	 */
	public UInt64 readUInt64(int index) {
		Object value = read(index);
		if (value instanceof String) {
			return UInt64.valueOf((String) value);
		} else {
			return (UInt64) value;
		}
	}
		
	/**
	 * Read the indicated element and return it as a Decimal.
	 * 
	 * @param index
	 * @return
	 */
	public Decimal readDecimal(int index) {
		Object value = read(index);
		if (value instanceof String) {
			return Decimal.valueOf((String) value);
		} else {
			return (Decimal) value;
		}
	}
	
	
	/**
	 * Read the indicated element and return it as an object.
	 * 
	 * @param name
	 * @return
	 */
	public Object read(String name) {
		// With duplicate names the first match wins; an absent name gives null.
		int size = current.getSize();
		for( int i = 0; i < size; i++ ){
			String objName = current.getName( i ) ;
			if( name.equals( objName ))
				return read(i);
		}
		return null;

	}
	
	/**
	 * Read the indicated element and return it as an int.
	 * 
	 * @param name
	 * @return
	 */
	public int readInt(String name) {
		Object value = read(name);
		if (value instanceof String) {
			return Integer.parseInt((String) value);
		} else {
			return ((Integer) value).intValue();
		}
	}

	/**
	 * Read the indicated element and return it as a long.
	 * 
	 * @param name
	 * @return
	 */
	public long readLong(String name) {
		Object value = read(name);
		if (value instanceof String) {
			return Long.parseLong((String) value);
		} else {
			return ((Long) value).longValue();
		}
	}

	/**
	 * Read the indicated element and return it as a short.
	 * 
	 * @param name
	 * @return
	 */
	public short readShort(String name) {
		Object value = read(name);
		if (value instanceof String) {
			return Short.parseShort((String) value);
		} else {
			return ((Short) value).shortValue();
		}
	}
	/**
	 * Read the indicated element and return it as a byte.
	 * 
	 * @param name
	 * @return
	 */
	public byte readByte(String name) {
		Object value = read(name);
		if (value instanceof String) {
			return Byte.parseByte((String) value);
		} else {
			return ((Byte) value).byteValue();
		}
	}
	
	/**
	 * Read the indicated element and return it as a character.
	 * 
	 * @param name
	 * @return
	 */
	public char readChar(String name) {
		Object value = read(name);
		if (value instanceof String) {
			String cValue = (String) value;
			if( cValue != null && cValue.length() != 0 )
				return cValue.charAt(0);
			else
				return ' ';
		} else {
			return ((Character) value).charValue();
		}
	}
	
	/**
	 * Read the indicated element and return it as a boolean.
	 * 
	 * @param name
	 * @return
	 */
	public boolean readBoolean(String name) {
		Object value = read( name );
		if (value instanceof String) {
			return getBoolean( (String) value );
		} else {
			return ((Boolean) value).booleanValue();
		}
	}

	/**
	 * Read the indicated element and return it as a float.
	 * 
	 * @param name
	 * @return
	 */
	public float readFloat(String name) {
		Object value = read( name );
		if (value instanceof String) {
			return Float.valueOf( (String) value).floatValue();
		} else {
			return ((java.lang.Float) value).floatValue();
		}
	}
	
	/**
	 * Read the indicated element and return it as a double.
	 * 
	 * @param name
	 * @return
	 */
	public double readDouble(String name) {
		Object value = read( name );
		if (value instanceof String) {
			return Double.valueOf( (String) value).doubleValue();
		} else {
			return ((Double) value).doubleValue();
		}
	}
	
	/**
	 * Read the indicated element and return it as a UByte.
	 * 
	 * @param name
	 * @return
	 */
	public UByte readUByte(String name) {
		Object value = read( name );
		if (value instanceof String) {
			return UByte.valueOf((String) value);
		} else {
			return (UByte) value;
		}
	}
 
	/**
	 * Read the indicated element and return it as a UInt32.
	 * 
	 * @param name
	 * @return
	 */
	public UInt32 readUInt32(String name) {
		Object value = read( name );
		if (value instanceof String) {
			return UInt32.valueOf((String) value);
		} else {
			return (UInt32) value;
		}
	}
	
	/**
	 * Read the indicated element and return it as a UInt64.
	 * 
	 * @param name
	 * @return
	 */
	public UInt64 readUInt64(String name) {
		Object value = read( name );
		if (value instanceof String) {
			return UInt64.valueOf((String) value);
		} else {
			return (UInt64) value;
		}
	}
		
	/**
	 * Read the indicated element and return it as a Decimal.
	 * 
	 * @param name
	 * @return
	 */
	public Decimal readDecimal(String name) {
		Object value = read( name );
		if (value instanceof String) {
			return Decimal.valueOf((String) value);
		} else {
			return (Decimal) value;
		}
	}
	
	/**
	 * Only "true", in any letter case, gives true; any other text, including null, gives false.
	 */
	private boolean getBoolean( String aBooleanString ){
		if( aBooleanString != null && aBooleanString.toLowerCase().equals( "true" ))
			return true;
		else
			return false;
	}

	
	/**
	 * Write an object
	 * 
	 * @param tag What should the XML tag of the object be?
	 * @param dataToWrite
	 */
	public void write(String tag, Object dataToWrite) {
		write( tag, dataToWrite, false );
	}

	public void write(String tag, Object dataToWrite, boolean isDataType ) {
		// With isDataType a null is written as T="null" and reads back as null. Otherwise it is
		// written as an element with no data.
		if ( dataToWrite == null) {
			if ( isDataType) {
				writeValue( tag, tagTypeBrief, "null", true );
			} else {
				writeValue( tag, null, null, false );
			}
			return;
		}
		Class javaClass = dataToWrite.getClass();
		String className = javaClass.getName();
		String simpleClassName = null;
		
		// If a registered value manager, process using this special interface at this object model level 
		IManageValueClass valueManager = managerForClass(javaClass);

		// Objects with a value manager become a composite element whose attribute is the manager's
		// canonical name. The manager writes the children back through this object's write
		// methods.
		if (valueManager != null) {
			try{
			String canonicalName = valueManager.getCanonicalName();
			serializer.startElement( tag, new String[] {tagComposite, canonicalName}, true);
			serializer.incrementNestingLevel();
			valueManager.persistOut(dataToWrite, this, auxData);
			serializer.decrementNestingLevel();
			serializer.endElement(tag);
			} catch (Exception exc){
				Debug.PrintfException( exc );
				throw new RationalTestXmlFormatException( Message.fmt("xml.writefailure", tag, exc.getMessage() ));
			}

		} else {
			// See if this is a primitive data type
			// The type of objects allowed are determined by the static
			// Hashtable fullToSimpleClassNames which defines which objects can identified as primitives
			if ((simpleClassName=getSimpleName(className))==null) {
				throw new RationalTestXmlFormatException( Message.fmt("xml.novalueclass", className));
		    }
			
			if (isDataType && !(simpleClassName.equals( tagString ))) {
				writeValue(tag, simpleClassName, dataToWrite.toString(), isDataType );
			} else {
				try{
					serializer.startElement( tag, null, true);
					String cdata = dataToWrite.toString();
					serializer.cdata( cdata );
					serializer.endElement(tag);
				} catch (Exception exc){
					throw new RationalTestXmlFormatException( Message.fmt("xml.writefailure2", tag, exc));
				}
			}
		}
	}
	
	/**
	 * Write an int
	 * 
	 * @param tag What should the XML tag of the object be?
	 * @param dataToWrite
	 */
	public void write(String tag, int dataToWrite) {
		 write( tag, dataToWrite, false );
	}

	public void write(String tag, int dataToWrite, boolean isDataType ) {
		writeValue( tag, tagInt, Integer.toString(dataToWrite), isDataType );
	}
	
	/**
	 * Write a long
	 * 
	 * @param tag What should the XML tag of the object be?
	 * @param dataToWrite
	 */
	public void write(String tag, long dataToWrite) {
		write( tag, dataToWrite, false );
	}

	public void write(String tag, long dataToWrite, boolean isDataType ) {
		writeValue( tag, tagLong, Long.toString(dataToWrite), isDataType );
	}
	
	/**
	 * Write a short
	 * 
	 * @param tag What should the XML tag of the object be?
	 * @param dataToWrite
	 */
	public void write(String tag, short dataToWrite) {
		write( tag, dataToWrite, false );
	}

	public void write(String tag, short dataToWrite, boolean isDataType ) {
		writeValue( tag, tagShort, Short.toString(dataToWrite), isDataType );
	}

	/**
	 * Write a byte
	 * 
	 * @param tag What should the XML tag of the object be?
	 * @param dataToWrite
	 */
	public void write(String tag, byte dataToWrite) {
		write( tag, dataToWrite, false );
	}

	public void write(String tag, byte dataToWrite, boolean isDataType) {
		writeValue( tag, tagByte, Byte.toString(dataToWrite), isDataType );
	}
	
	/**
	 * Write a char
	 * 
	 * @param tag What should the XML tag of the object be?
	 * @param dataToWrite
	 */
	public void write(String tag, char dataToWrite) {
		write( tag, dataToWrite, false );
	}
	public void write(String tag, char dataToWrite, boolean isDataType) {
		writeValue( tag, tagChar, String.valueOf(dataToWrite), isDataType );
	}

	/**
	 * Write a boolean
	 * 
	 * @param tag What should the XML tag of the object be?
	 * @param dataToWrite
	 */
	public void write(String tag, boolean dataToWrite) {
		write( tag, dataToWrite, false );
	}
	public void write(String tag, boolean dataToWrite, boolean isDataType) {
		writeValue( tag, tagBoolean, String.valueOf(dataToWrite), isDataType );
	}
	
	/**
	 * Write a float
	 * 
	 * @param tag What should the XML tag of the object be?
	 * @param dataToWrite
	 */
	public void write(String tag, float dataToWrite) {
		write( tag, dataToWrite, false );
	}
	public void write(String tag, float dataToWrite, boolean isDataType) {
		writeValue( tag, tagFloat, Float.toString(dataToWrite), isDataType );
	}
	
	/**
	 * Write a double
	 * 
	 * @param tag What should the XML tag of the object be?
	 * @param dataToWrite
	 */
	public void write(String tag, double dataToWrite) {
		write( tag, dataToWrite, false );
	}
	public void write(String tag, double dataToWrite, boolean isDataType) {
		writeValue( tag, tagDouble, Double.toString(dataToWrite), isDataType );
	}
	
	/*
	 * Write the information for simple values
	 */
	private void writeValue( String tag, String typeTag, String data, boolean isDataType ){
		// In data-type form, characters with codes below 0x0a are written as "ch" plus the code,
		// e.g. tab (9) becomes "ch9"; startElement reverses this.
		if( isDataType && tagChar.equals( typeTag ) && data.charAt(0) < 0x0a ){
			data = "ch" + Integer.toString( (int)data.charAt(0) );
		}
		try{
			if( isDataType){
				serializer.startElement( tag, new String[] {typeTag, data}, false );
			} else {
				// With null data, startElement is told there is no sub data and no endElement is
				// written here.
				boolean hasSubData = (data != null ? true : false );
				serializer.startElement( tag, null, hasSubData );
				if( hasSubData ){
					serializer.cdata(data);
					serializer.endElement(tag);
				}
			}
		} catch (Exception exc) {
			Debug.PrintfException(exc);
		}
	}
		
	/**
	 * Return the filename to use for persisting objects that are derived from
	 * non-xml input data sources (e.g. UFT or Java objects).
	 * 
	 * Currently the file name is just the xml suffix replaced by the specified
	 * suffix.
	 * 
	 * @param fileSuffix
	 * @return
	 */
	public String getAuxiliaryDataFileName( String fileSuffix ) {
		// For "a/test.xml" with suffix "dat" this gives "a/test.dat". A name without a dot, or
		// with its only dot at index 0, gives null. xmlFileName is set only by persistOut.
		String s = null;
		if( xmlFileName != null ){
			int ix = xmlFileName.lastIndexOf('.');
			if( ix > 0 )
				s = xmlFileName.substring( 0, ix+1 ) + fileSuffix;
		}
		return s;
	}
	

	
	/**
	 * Registration of auxiliary files is a no-op in this class.
	 */
	public void registerAuxiliaryData(String auxiliaryFileName) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String nsURI, String nodeName, String qName,
				Attributes attrs) throws SAXException {
		
		// A marker element standing for one character that cannot appear as XML text. Its first
		// attribute is the character code in hex, e.g. "41" gives 65. The length is compared first
		// so most element names are rejected without a string compare.
		if (nodeName.length() == XmlUtfSerializer.XML_ILLEGAL_CHAR_TAG_LENGTH && "xml.illegal.char".equals(nodeName)) {
			char[] charrr = new char[1];
			charrr[0] = ' ';
			// With no attribute the marker stands for a space.
			if (attrs.getLength() >= 1) {
				charrr[0] = (char) Integer.parseInt(attrs.getValue(0), 16);
			}
			// The character is appended to cdata as if it were text, so it joins the text of the
			// enclosing element rather than becoming a child of its own.
			characters(charrr, 0, 1);
			// The next endElement only clears this flag and returns, so the type state of the
			// enclosing element is left intact.
			this.isIllegalXmlTag = true;//this is cleared up in the endElement below
			return ;
		}
				
		String data = null;
		// Text is collected per element; clearing it here keeps text from an earlier sibling out
		// of this element's value.
		cdata = null;
		this.isIllegalXmlTag = false;
		
		String elementTag  = nodeName;
		String attributeName = null;
		String attributeValue = null;
		
		// The format carries at most one attribute. Its local name selects the handling and its
		// value is the class name, type name or data.
		if (attrs.getLength() > 1){
			raiseInvalidFormat( Message.fmt("xml.invalidattrs", nodeName )); 
			
		}
		else if (attrs.getLength() == 1 ) {
			attributeName = attrs.getLocalName(0);
			attributeValue = attrs.getValue(0);
		} else {
			// An element without attributes is treated like T="U", so its text becomes a String
			// value at endElement.
			attributeName = tagTypeBrief;
			attributeValue = "U";
		}
		
		try {
				Class cl = null;
	
				// The composite start pushes the enclosing collector. Children are added to the
				// new one until the matching endElement pops it.
				if( attributeName.equals(tagComposite)) {
					compositeObjects.push( current );
					current = new CompositeObject( elementTag, attributeValue );
					inTypeElement = false;
					ignoreEndElement = false; // informational
				}else {
					if ( attributeName.equals(tagType) || attributeName.equals(tagTypeBrief)){
						// special handling for null composite objects
						if( attributeValue.equals( "null" )){
							current.addElement( elementTag, null );
							ignoreEndElement = true;
						} else {
							// The value for a type element comes from its text and is converted in
							// endElement under this element name.
							typeTag = elementTag;
							// The attribute may be a tag or a full class name. "int" is not a key
							// of simpleToFullClassNames, so it maps "int" to "I" and then "I" to
							// "java.lang.Integer".
							typeName = getFullName(attributeValue);
							if( typeName==null ){
								typeName = getSimpleName(attributeValue);
								if(typeName==null)
									throw new RationalTestXmlFormatException( "Unknown Data Type[" + attributeValue + "]" );
								typeName = getFullName(typeName);
							}
							inTypeElement = true;
							ignoreEndElement = false;
						}
					} else {
						// Here the attribute name is itself a type tag and its value is the data,
						// e.g. I="42".
						cl = getClassForType(attributeName);
						if(cl==null)
							throw new RationalTestXmlFormatException( Message.fmt("xml.unsupportedtype", elementTag));
								
						data = attributeValue;								
						inTypeElement = true;
								
						// Convert the data
						if( data != null ){
							Object c = null;
							if( attributeName.equals( tagChar )){
								int l = data.length();
								// This reverses the escape in writeValue: "ch9" gives the
								// character with code 9. Only one digit is possible because only
								// codes below 0x0a are escaped.
								if( l == 3 && data.startsWith( "ch" )){
									char ch = data.charAt(2);
									if( ch >= '0' && ch <= '9' ){
										ch = (char)(ch - '0');
										c =  new Character( ch );
									}
								}
								// Any other char data keeps its first character; empty data gives
								// a space.
								if( c == null )
									c =  new Character( data.length()>0 ? data.charAt(0) : ' ' );
							} else {
								// Other types are built through a constructor taking one String,
								// e.g. Integer from "42". A null result is taken as a conversion
								// failure.
								c = FtReflection.invokeConstructor( cl, new Object[] {data}, new Class[] {data.getClass()}) ;
								if( c==null ){
									Debug.PrintfError("XMLPersist" + FtReflection.getLastException().getMessage());
									throw new RationalTestXmlFormatException( Message.fmt("xml.typedatamismatch", attributeName, cl.getName(), data.getClass().getName() ));
								}
							}
							current.addElement( elementTag, c );
							inTypeElement = false;
							// The value is complete, so the end tag must not add it again.
							ignoreEndElement = true;
							cdata = null;
						} else {
							// We will try to convert the data at the end element
							typeName="java.lang.String";
							ignoreEndElement = false;
						}
					}
				}
			} catch (Exception exc){
				Debug.PrintfException(exc);
				throw new RationalTestXmlFormatException( Message.fmt("xml.unknownparsefailure", exc ));
			}
		
	}
	
	private Class getClassForType( String xtype ){
		String typename = getFullName(xtype);
		return getClassForName( typename );
	}

	private Class getClassForName( String typename ){
		try{
			return Class.forName( typename ); 
		} catch( Throwable t ){
			Debug.PrintfException(t);
			return null;
		}
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#endElement(String, String, String)
	 */
	public void endElement(String nsURI, String nodeName, String qName)
				throws SAXException {
		
		// This is the end of an illegal-char marker. Returning before the resets below keeps the
		// enclosing element's cdata and type state.
		if (isIllegalXmlTag) {
			isIllegalXmlTag = false;
			return;
		}
		
		// ignoreEndElement is set when startElement has already added the value.
		if( !ignoreEndElement ){
			if( inTypeElement ){
				if( typeName.equals( "java.lang.String" )){
					// A String element with no text reads back as "", not null.
					current.addElement( nodeName, cdata != null ? cdata : "" );
				} else {
					Object c = null;
					if( typeName.equals( "java.lang.Character" )){
						// A Character comes from the first character of the text; empty text gives
						// a space.
						c =  new Character( cdata != null && cdata.length()>0 ? cdata.charAt(0) : ' ' );
					} else {
						c = FtReflection.invokeConstructor(  getClassForName( typeName ), 
																new Object[] {cdata}, 
																new Class[] {cdata.getClass()});
						if( c == null ){
							throw new RationalTestXmlFormatException( Message.fmt("xml.typemismatch", typeName, cdata.getClass().getName() ));
						}
					}
					current.addElement( typeTag, c );
				}
				typeTag = null;
				typeName = null;
			} else {
				// Get manager for value class using the canonical name
				String canonicalName = current.getCanonicalName();
				IManageValueClass manager = managerForCanonicalName(canonicalName);			
				// An unregistered canonical name is only logged at this point.
				if (manager == null) {
				  Debug.PrintfError("Value class is not registered: " + canonicalName);
				}

				Object objectToLoad = null;
				
				try {				
					objectToLoad = manager.persistIn(this, auxData);
				} catch (Exception exc){
					Debug.PrintfException( exc );
					exc.printStackTrace();
					throw new RationalTestXmlException( exc.getClass().getName() + ": " + exc.getMessage() );
				}
				
				// The pop restores the parent collector, which receives the built object under
				// this element's name.
				current = (CompositeObject) compositeObjects.pop();
				current.addElement( nodeName, objectToLoad );

			}
		}
		// These are reset for every end tag so the next element starts without stale type state.
		inTypeElement = false;
		ignoreEndElement = false;
		cdata = null;	
	}

	/**
	 * A fatal error has occurred during the parsing.
	 */
	private void raiseInvalidFormat( String errorMsg ) throws RationalTestXmlFormatException {
		throw new RationalTestXmlFormatException( errorMsg );
	}
  	
  /**
	 * @see org.xml.sax.DocumentHandler#characters(char[]int, int)
	 */
	public void characters(char[] ch, int start, int length)
		throws SAXException {
			// SAX may deliver one element's text in several chunks, and illegal-char markers add
			// to it too, so the pieces are concatenated.
			if( this.cdata==null ) 
				this.cdata = new String( ch, start, length );
			else {
				String s = this.cdata;
				this.cdata = s + new String( ch, start, length );
			}
		}

	 /**
	  * @see org.xml.sax.DocumentHandler#ignorableWhitespace(char[], int, int)
	  */
	 public void ignorableWhitespace(char[] ch, int start, int length)
		 throws SAXException {
	}

	/**
	 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
	 */
	public void error (SAXParseException exception)
		throws SAXException {
		Debug.PrintfError( "XML Parser Error[" + exception.toString() + "]" );
		// Rethrowing ends the parse. persistIn and persistFromString report this as a parser
		// failure.
		throw exception;
	}
	
	/**
	 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	public void fatalError (SAXParseException exception)
		throws SAXException {
		Debug.PrintfError( "XML Parser Fatal Error[" + exception.toString() + "]" );
		throw exception;
	}
	
	/**
	 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
	 */
	public void warning (SAXParseException exception)
		throws SAXException {
		// Warnings are only logged and parsing continues.
		Debug.PrintfWarning( "XML Parser Warning[" + exception.toString() + "]" );
	}

	/**
	 * Return the value manager that is used to control io for the specified class.
	 *
	 * This search is derived from the class of the object to check for a particular
	 * manager that is used to handle it.  If no manager exists specifically for a
	 * class, then the super classes are checked as well.
	 *
	 * @param dataClass The class to search for.
	 * @return The manager to use with the specified class.
	 */
	private IManageValueClass managerForClass(Class dataClass) {
		// Primitive and wrapper classes never get a manager. For other classes the instance map is
		// searched first, then RegisteredConverters, where every array is looked up as Object[],
		// and then the superclass chain. Object's null superclass ends the recursion with null.
		IManageValueClass valueManager = null;
		String cName = dataClass==null? null : dataClass.getName();
		if( cName != null && !fullToSimpleClassNames.containsKey( cName )){
			if (classNameToValueManagerMap != null) {
				valueManager = (IManageValueClass) classNameToValueManagerMap.get(cName);
				if( valueManager != null )
					return valueManager;
			}
			if( dataClass.isArray( ))
				valueManager = RegisteredConverters.managerForClass( Object[].class );
			else
				valueManager = RegisteredConverters.managerForClass(dataClass);
			if (valueManager == null) 
				valueManager = managerForClass(dataClass.getSuperclass());
				
			return valueManager;
		} else {
			// no value manager for primitive data types
			return null;
		}
	}

	/**
	 * Return the value manager that is used to control io for the specified canonical name.
	 *
	 * @param canonicalName The canonical name to find.
	 * @return The manager to use with the specified class.
	 */
	private IManageValueClass managerForCanonicalName(String canonicalName) {
		// Managers passed to the constructor take precedence over RegisteredConverters for the
		// same canonical name.
		IManageValueClass valueManager = null;
		if (canonicalNameToValueManagerMap != null) {
			valueManager = (IManageValueClass) canonicalNameToValueManagerMap.get(canonicalName);
			if( valueManager != null )
				return valueManager;
		}
		return RegisteredConverters.managerForCanonicalName(canonicalName);
	}
}
