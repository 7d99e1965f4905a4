/*
 * Gathers the XML Schemas that a parsed WSDL definition depends on into one array of XSDSchema
 * objects, and links them so that references across namespaces resolve. loadXSDSchema drives the
 * work. loadXsdSchemas walks the WSDL imports: it recurses into nested WSDL definitions and
 * fetches plain schema imports by location. loadTypes then turns each embedded schema in the types
 * section into an XSDSchema and follows its import and include directives. Duplicates are kept out
 * by comparing normalized schema locations in alreadySameLocation. After collecting, each
 * namespaced schema receives XSDImport entries for the other namespaces, and imports that have no
 * location are bound to the schema in the list with a matching namespace.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.wsdl.extensions.schema.SchemaImpl;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Types;
import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDImport;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSchemaDirective;
import org.eclipse.xsd.impl.XSDSchemaImpl;
import org.eclipse.xsd.util.XSDParser;

public final class SchemaLoaderUtil {
	
    /**
     * Local name shared by the three schema QNames at the end of the class; an embedded types
     * element is loaded only if its element type equals one of them.
     */
    static final String SCHEMA = "schema"; //$NON-NLS-1$

	/**
	 * Not instantiable; every member is static.
	 */
	private SchemaLoaderUtil() {}
	
	/**
	 * Downloads the SOAP encoding schema and adds it to the list.
	 * 
	 * @param list
	 */
	public static final void addSoapEncoding( List<XSDSchema> list ) {
		// Any exception, such as an unreachable host or a parse failure, is logged and swallowed,
		// so callers still get the other schemas without this one.
		try {
			URL url = new URL("http://schemas.xmlsoap.org/soap/encoding/"); //$NON-NLS-1$
			// Opens a network connection on every call and blocks until the response stream is
			// available.
			InputStream is = url.openConnection().getInputStream();
			if (is != null) {
				try {
					XSDParser parser = new XSDParser(new HashMap<String, Object>());
					parser.parse(is);
					XSDSchema xsdSchema = parser.getSchema();
					list.add(xsdSchema);
				} finally {
					// Closed in finally so the stream is released even when parsing throws.
					is.close();
				}
			}
		} catch (Exception e) {
            LoggingUtil.INSTANCE.error(SchemaLoaderUtil.class, e);
		}
	}		
	
	/**
	 * Tells whether the definition carries any WSDL content.
	 * 
	 * @param def
	 * @return
	 */
	private static boolean isWsdl( Definition def ) {
		// Checked in order, returning at the first hit; when all eight are unset or empty,
		// loadXsdSchemas handles the imported document as a plain XML Schema instead of recursing
		// into it.
		if ( def.getQName() != null ) return true;
		if ( def.getTargetNamespace() != null ) return true;
		if ( def.getDocumentationElement() != null ) return true;
		if ( !def.getBindings().isEmpty() ) return true;
		if ( !def.getImports().isEmpty() ) return true;
		if ( !def.getMessages().isEmpty() ) return true;
		if ( !def.getPortTypes().isEmpty() ) return true;
		if ( !def.getServices().isEmpty() ) return true;
		return false;
	}
	
	/**
	 * Loads every schema reachable from the definition, plus the SOAP encoding schema.
	 * 
	 * @param definition
	 * @param wsdlPath
	 * @return
	 */
    public static XSDSchema[] loadXSDSchema( Definition definition, String wsdlPath ) {
		// The SOAP encoding schema is appended after loadXsdSchemas has finished linking, so it
		// gets no generated imports and is always the last element of the array.
		List<XSDSchema> schemas = new ArrayList<XSDSchema>();
		loadXsdSchemas(definition, wsdlPath, schemas);
		addSoapEncoding(schemas);
		XSDSchema[] all = schemas.toArray ( new XSDSchema[schemas.size()] );
		return all;
	}
		

	/**
	 * For each top-level XSDImport with no schemaLocation, binds it to the first listed schema
	 * whose target namespace equals the import namespace, then recurses into that schema;
	 * alreadyDone holds the visited target namespaces so a cycle such as A importing B importing A
	 * stops.
	 */
	private static void fillResolvedSchemas( XSDSchema xsdSchema, List schemas, ArrayList<String> alreadyDone ) {
		if ( xsdSchema == null ) return;
		alreadyDone.add ( xsdSchema.getTargetNamespace() );
		Iterator it = xsdSchema.getContents().iterator();
		while ( it.hasNext()) {
			Object obj = it.next();
			if ( obj instanceof XSDImport ) {
				XSDImport imp = (XSDImport) obj;
				// Imports without schema location must be imports on
				// already defined namespace 
				if ( imp.getSchemaLocation() == null ) {
					String ns = imp.getNamespace();
					XSDSchema importedSchema = null;
					for ( int j = 0; j < schemas.size(); j++ ) {
						XSDSchema oneSc = (XSDSchema) schemas.get(j);
						// Schemas without a target namespace never match; matching is exact string
						// equality.
						if ( oneSc != null && oneSc.getTargetNamespace() != null && oneSc.getTargetNamespace().equals( ns )) {
							importedSchema = oneSc;
							break;
						}
					}
					if ( importedSchema != null ) {
						// The binding is set even when the namespace was already visited; only the
						// recursion is skipped.
						imp.setResolvedSchema( importedSchema );
						if ( !alreadyDone.contains( importedSchema.getTargetNamespace())) {
							fillResolvedSchemas(importedSchema, schemas, alreadyDone);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the directory part of the absolute file path.
	 * 
	 * @param filePath
	 * @return
	 */
	private static String extractRootPath ( String filePath ) {
		// For a URL, keeps everything up to and including the last slash. For a file, the name
		// length is cut from the absolute path, so the result keeps its trailing separator:
		// /data/svc/a.wsdl gives /data/svc/.
		File file = new File(filePath);
		if ( isUrl( filePath ) ) return filePath.substring( 0, filePath.lastIndexOf('/') + 1 );
		String absolutePath = file.getAbsolutePath();
		return absolutePath.substring(0, absolutePath.length() - file.getName().length());
	}
		
	/**
	 * Collects the schemas of the definition and its imports, then links them together.
	 * 
	 * @param definition
	 * @param wsdlPath
	 * @param schemas
	 */
	private static void loadXsdSchemas( Definition definition, String wsdlPath, List<XSDSchema> schemas ) {
		// WSDL imports 
		Iterator iter = definition.getImports().values().iterator();
		// The imports map holds one list of Import per namespace, hence two nested loops.
		while (iter.hasNext()) {
			Iterator iterImport = ((List) iter.next()).iterator();
			while (iterImport.hasNext()) {
				Import imp = (Import) iterImport.next();
				// Relative import locations resolve against the importing document's directory:
				// wsdlPath /svc/main.wsdl with location types/a.xsd gives /svc/types/a.xsd.
				String wsdlRelPath = extractRootPath(wsdlPath);
				String locURI = 
					isRelative(imp.getLocationURI()) ? getFullWsdlPath(wsdlRelPath, imp.getLocationURI() ) : imp.getLocationURI();
				Definition def = imp.getDefinition();
				if ( isWsdl(def) ) {
					// The recursion uses the nested document's own location as its base, and it
					// also runs the type loading and linking passes on the same shared list.
					loadXsdSchemas( imp.getDefinition(), locURI, schemas );
				} else {
					//////////////////////////
					// import is a XML Schema
					//////////////////////////
					try {
						// A failed fetch or parse is only logged, so the remaining imports are
						// still processed.
						XSDSchema schema = getSchemaFromLocationURI( locURI );
						if ( !alreadySameLocation( schema, schemas ) ) {
							schemas.add ( schema );
						}
					} catch ( java.lang.Exception e ) {	
			            LoggingUtil.INSTANCE.error(SchemaLoaderUtil.class, e);
					}
				}
			}
		}
		
		// Types
		loadTypes( definition, wsdlPath, schemas );

		// First linking pass: for every ordered pair of schemas with different non-null target
		// namespaces, an XSDImport of the second is added to the first unless one already points
		// at that same object. For example, three schemas in namespaces A, B and C get two
		// generated imports each.
		for ( int i = 0; i < schemas.size(); i++ ) {
			XSDSchema xsdSchema = schemas.get(i);
			if ( xsdSchema != null ) {
				// Skip if it is a not schema targetNamespace
				if ( xsdSchema.getTargetNamespace() == null ) continue;
	
				// Add import directive for each schema
				for ( int j = 0; j < schemas.size(); j++ ) {
					XSDSchema schemaToImport = schemas.get(j);
					if ( schemaToImport != null ) {
						if ( schemaToImport.getTargetNamespace() == null ) 
							continue;
						if ( xsdSchema.getTargetNamespace().compareTo( schemaToImport.getTargetNamespace() ) != 0
								&& !hasImport( xsdSchema, schemaToImport ) ) {
							XSDImport imp = XSDFactory.eINSTANCE.createXSDImport();
							imp.setNamespace( schemaToImport.getTargetNamespace() );
							imp.setResolvedSchema( schemaToImport );
							// Inserted at index 0 so the imports come before the declarations, as
							// the XML Schema grammar requires for import elements.
							xsdSchema.getContents().add( 0, imp );
						}
					}
				}
				
				// Makes the XSD model re-analyze the schema after its contents changed.
				xsdSchema.update();
			}
		}
		
		// Fill resolved imports
		for ( int i = 0; i < schemas.size(); i++ ) {
			XSDSchema xsdSchema = schemas.get(i);
			if ( xsdSchema != null ) {
				// A fresh visited list per starting schema, so each schema's location-less imports
				// are resolved on their own.
				fillResolvedSchemas(xsdSchema, schemas, new ArrayList<String>());
				xsdSchema.update();
			}
		}
	}
	
	/**
	 * Loads the schemas embedded in the types section of the definition.
	 * 
	 * @param definition
	 * @param wsdlPath
	 * @param schemas
	 */
	private static void loadTypes( Definition definition, String wsdlPath, List<XSDSchema> schemas ) {
		Types types = definition.getTypes();
		ResourceSet resourceSet = new ResourceSetImpl();			
		String resourcePath = wsdlPath.replaceAll("http://","./"); //$NON-NLS-1$ //$NON-NLS-2$
		// Numbers the placeholder resources #embeddedSchema0, #embeddedSchema1 and so on. Because
		// each embedded schema takes its resource URI as its location, sibling schemas get
		// distinct locations and alreadySameLocation does not drop them as duplicates.
		int cnt = 0;
		
		if (types != null) {
			Iterator iter = types.getExtensibilityElements().iterator();
			// An empty types section falls back to the schema-for-schema, the same as a missing
			// types section.
			if (types.getExtensibilityElements().size() == 0 ) {
				addXSDSchema( definition, schemas );
			} else {
				while (iter.hasNext()) {
					Object o = iter.next();
					if (o instanceof SchemaImpl) {
						SchemaImpl schemaElement = (SchemaImpl) o;
						if (schemaKindList.contains(schemaElement.getElementType())) {
							// Create fake resource to attach to each embedded schema
							Resource res = new ResourceImpl();
							res.setURI(URI.createFileURI(resourcePath + "#embeddedSchema" + cnt++)); //$NON-NLS-1$
							resourceSet.getResources().add(res);
							// First pass : create selected schemas from content
							XSDSchema xsdSchema = loadEmbeddedSchema(schemaElement, res);
							if ( xsdSchema != null ) {
								if ( !alreadySameLocation( xsdSchema, schemas ) ) {
									schemas.add( xsdSchema );

									// Second pass : parse schema directives and add to list
									try {
										// Directives are resolved against the WSDL directory; a
										// failure is logged, and the embedded schema stays in the
										// list.
										loadSchemaDirective( xsdSchema, extractRootPath(wsdlPath), schemas );
									} catch (java.lang.Exception e) {
							            LoggingUtil.INSTANCE.error(SchemaLoaderUtil.class, e);
									}
								}
							}
						}
					}
				}
			}
		} else {
			addXSDSchema( definition, schemas );
		}
	}
	
	/**
	 * Creates an XSDSchema from the embedded schema element and attaches it to the resource.
	 * 
	 * @param schemaElement
	 * @param resource
	 */
	private static XSDSchema loadEmbeddedSchema( SchemaImpl schemaElement, Resource resource ) {
		try {
			XSDSchema xsdSchema = XSDFactory.eINSTANCE.createXSDSchema();
			// The schema is added to the resource before its location is read from the resource
			// URI; any exception returns null, which loadTypes skips.
			resource.getContents().add(xsdSchema);
			xsdSchema.setSchemaLocation(resource.getURI().toString());
			xsdSchema.setElement(schemaElement.getElement());
			return xsdSchema;
		} catch (Exception e) {
	        LoggingUtil.INSTANCE.error(SchemaLoaderUtil.class, e);
		}
		return null;
	}
	
	/**
	 * Add XSDSchema without location
	 * 
	 * @param definition
	 * @param schemas
	 */
	private static void addXSDSchema(Definition definition, List<XSDSchema> schemas){
		// Takes the namespace bound to the xsd prefix in the definition and adds the matching
		// built-in schema-for-schema unless one with the same location is already listed.
		String nameSpaces = definition.getNamespace("xsd"); //$NON-NLS-1$
		XSDSchema schema = XSDSchemaImpl.getSchemaForSchema(nameSpaces);
		if ( !alreadySameLocation( schema, schemas ) ) {
			schemas.add ( schema );
		}
	}
	
	// A location is taken as relative when it is neither a URL nor an absolute file path
	private static boolean isRelative(String locationURI) {
	
		// A null location counts as relative, because the File check is reached only for non-null
		// values.
		return !isUrl( locationURI ) && ( locationURI == null || !new File( locationURI ).isAbsolute() );

	}

	/**
	 * Any string that java.net.URL rejects, including null or a path with no known protocol,
	 * counts as not a URL.
	 */
	private static boolean isUrl(String location) {
		try {
			new URL( location );
			return true;
		} catch ( Exception e ) {
			return false;
		}
	}

	/**
	 * Compares resolved schemas by identity, not by namespace.
	 */
	private static boolean hasImport( XSDSchema xsdSchema, XSDSchema schemaToImport ) {
		for ( Object content : xsdSchema.getContents() ) {
			if ( content instanceof XSDImport && ((XSDImport) content).getResolvedSchema() == schemaToImport ) return true;
		}
		return false;
	}

	/**
	 * Spaces become %20 and backslashes become slashes so Windows paths parse as URIs; normalize
	 * removes . and .. segments, so dir/./a.xsd equals dir/a.xsd. Other illegal characters throw,
	 * and alreadySameLocation logs that as not equal.
	 */
	private static final boolean sameURI(String locURI, String locURI2) throws Exception {
        java.net.URI uri = null;
		java.net.URI uri2 = null;
        if ( locURI == null || locURI2 == null ) {
            return false;
        }
        
        locURI = locURI.replace(" ", "%20");
        locURI2 = locURI2.replace(" ", "%20");
        
        uri = new java.net.URI( locURI.replace('\\', '/') ).normalize();
        uri2 = new java.net.URI( locURI2.replace('\\', '/') ).normalize();        
        if (uri.compareTo(uri2) == 0)
			return true;
		else
			return false;
	}

	private static final XSDSchema getSchemaFromLocationURI(String locURI) throws Exception {
		// First tries the built-in schema-for-schema keyed by this location, and only fetches when
		// that gives null.
		XSDSchema xsdSchema = XSDSchemaImpl.getSchemaForSchema(locURI);
		
		if (xsdSchema == null) {
			URL url = null;
			// Strings starting with http, which includes https, are opened as URLs; any other
			// string is opened as a local file path.
			if (locURI.startsWith("http")){ //$NON-NLS-1$
				url = new URL(locURI);
			}else{
				url = new File(locURI).toURL();
			}
			InputStream is = url.openConnection().getInputStream();
			if (is != null) {
				try {
					XSDParser parser = new XSDParser( new HashMap<String, Object>());
					parser.parse(is);
					xsdSchema = parser.getSchema();
					// Stores the location as a URL string so later duplicate checks compare like
					// with like.
					xsdSchema.setSchemaLocation( url.toString() );
				} finally {
					is.close();
				}
			}
		} 
		return xsdSchema;
	}

	/**
	 * Load nested imports of the schema recursively.
	 * 
	 * @param xsdSchema
	 */
	private static final void loadSchemaDirective( XSDSchema xsdSchema, String xsdSchemaURL, List<XSDSchema> toPush ) {
		// If xsdSchema is null we have finish parsing
		if (xsdSchema == null) return;
		
		// Parse schema to load unresolved XSDSchemaDirective
		List xsdSchemaContents = xsdSchema.getContents();
		Iterator it = xsdSchemaContents.iterator();
		while (it.hasNext()) {
			Object content = it.next();
			if (content instanceof XSDSchemaDirective) {
				XSDSchemaDirective xsdSchemaDirectiveVal = (XSDSchemaDirective) content;
				// Directives with no schemaLocation are left to fillResolvedSchemas, which binds
				// them by namespace.
				if (xsdSchemaDirectiveVal.getSchemaLocation() == null) {
					// No schemalocation is available
					continue;
				}
				
				// Computed against the parent schema's URL, so nested relative locations chain
				// correctly.
				String xsdSchemaDirectiveURL = getURLForDirective( xsdSchemaDirectiveVal, xsdSchemaURL );

				if ( xsdSchemaDirectiveVal instanceof XSDImport ) {
					// Ensure that all resolved imports are OK
					xsdSchema.resolveElementDeclaration ( ((XSDImport) xsdSchemaDirectiveVal).getNamespace(), "pipo" ); //$NON-NLS-1$ 
				}
				
				// Read after the lookup above; when the XSD model did not resolve the directive,
				// the schema is fetched from the computed URL instead.
				XSDSchema resolvedSchema = xsdSchemaDirectiveVal.getResolvedSchema();
				
				if (resolvedSchema == null 
						&& xsdSchemaDirectiveURL.length() > 0) {
					try {
						resolvedSchema = SchemaLoaderUtil.getSchemaFromLocationURI( xsdSchemaDirectiveURL.toString() );
						// The location is overwritten with the computed URL so that later
						// references to the same file are recognized as duplicates.
						resolvedSchema.setSchemaLocation( xsdSchemaDirectiveURL.toString() );
					} catch (Exception e) {
			            LoggingUtil.INSTANCE.error(SchemaLoaderUtil.class, e);
					} 
				}
				// Adding the schema before recursing stops cycles: a schema reached again at the
				// same location is neither added nor walked a second time.
				if ( resolvedSchema != null && !alreadySameLocation( resolvedSchema, toPush ) ) {
					toPush.add ( resolvedSchema );
					loadSchemaDirective( resolvedSchema, xsdSchemaDirectiveURL.toString(), toPush );
				}
			}
		}
	}

	/**
	 * Linear scan of the list; a null schema never matches, and a comparison error is logged while
	 * the scan goes on.
	 */
	private static final boolean alreadySameLocation( XSDSchema resolved, List schemas ) {
		Iterator iter = schemas.iterator();
		while (iter.hasNext()) {
			XSDSchema schema = (XSDSchema) iter.next();
			try {
				if ( ( resolved != null && schema != null )
						&& sameURI(resolved.getSchemaLocation(), schema.getSchemaLocation())) {
					return true;
				}
			} catch (java.lang.Exception e ) {
	            LoggingUtil.INSTANCE.error(SchemaLoaderUtil.class, e);
			}
		}
		return false;
	}
	
	/**
	 * Prefixes the base only when the directive location has no colon and the base has one. With
	 * base C:/x/a.xsd and location b.xsd the result is C:/x/b.xsd; a base without a slash gets one
	 * appended. Otherwise the location is returned unchanged.
	 */
	private static String getURLForDirective(XSDSchemaDirective xsdSchemaDirective, String xsdSchemaURL) {
		StringBuffer xsdSchemaDirectiveURL = new StringBuffer();
		String xsdSchemaDirectiveLocation = xsdSchemaDirective.getSchemaLocation();
		if (xsdSchemaDirectiveLocation != null
				&& xsdSchemaDirectiveLocation.indexOf(':') == -1 
				&& xsdSchemaURL != null
				&& xsdSchemaURL.indexOf(':') != -1) {
			int index = xsdSchemaURL.lastIndexOf('/');
			if ( index != -1 ) {
				xsdSchemaDirectiveURL.append( xsdSchemaURL.substring(0, index + 1) );
			} else {
				xsdSchemaDirectiveURL.append( xsdSchemaURL );
				xsdSchemaDirectiveURL.append( '/' );
			}
		}
		xsdSchemaDirectiveURL.append( xsdSchemaDirectiveLocation );
		return xsdSchemaDirectiveURL.toString();
	}
	
	private static String getFullWsdlPath(String rootPath, String relativePath){
		
		// Plain concatenation; extractRootPath already ends the root with a separator.
		return rootPath + relativePath;
		
	}
	
    static QName SCHEMA_1999 = new QName(
        "http://www.w3.org/1999/XMLSchema", //$NON-NLS-1$
        SCHEMA);
    static QName SCHEMA_2000 = new QName(
        "http://www.w3.org/2000/10/XMLSchema", //$NON-NLS-1$
        SCHEMA);
    static QName SCHEMA_2001 = new QName(
        "http://www.w3.org/2001/XMLSchema", //$NON-NLS-1$
        SCHEMA);
	
    /**
     * Filled by the static block below; loadTypes uses it to choose which embedded elements to
     * load.
     */
    static List<QName> schemaKindList = new ArrayList<QName>(3);
	
	static {		
		schemaKindList.add(SCHEMA_1999);
		schemaKindList.add(SCHEMA_2000);
		schemaKindList.add(SCHEMA_2001);
	}
}
