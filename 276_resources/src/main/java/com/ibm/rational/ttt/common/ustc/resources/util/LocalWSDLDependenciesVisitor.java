/*
 * Collects the workspace files a local WSDL depends on by parsing it with SAX and following
 * relative import and include locations depth-first. Every file reached is appended to a list
 * before it is parsed, which both fixes the result order and stops cycles. The list and the base
 * folder live in fields of one lazily created instance that every call to getDependencies reuses.
 */
package com.ibm.rational.ttt.common.ustc.resources.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LocalWSDLDependenciesVisitor {

	/**
	 * Created on first use. Its files and base fields are overwritten at the start of each run.
	 */
	private static LocalWSDLDependenciesVisitor INSTANCE = null;
	
	private IContainer base;
	private List<IResource> files;
	
	private LocalWSDLDependenciesVisitor() {}
	
	private boolean sourceCtrlUri(URI uri){
		if (uri == null) {
			return false;
		}
		if(uri.toString().startsWith("sourcecontrol"))
			return true;
		return false;
	}
	
	/**
	 * The returned list starts with the WSDL itself, followed by its dependencies in the order
	 * found.
	 */
	public static List<IResource> getDependencies(IFile localWsdlFile) {
		if(INSTANCE == null)
			INSTANCE = new LocalWSDLDependenciesVisitor();
		INSTANCE.run(localWsdlFile);
		return INSTANCE.files;
	}
	
	private void run(IFile localWsdlFile) {
		files = new ArrayList<IResource>();
		files.add(localWsdlFile);
		base = localWsdlFile.getParent();			
		// Parsing uses the raw location unless that is a sourcecontrol URI, in which case the
		// resolved location is used instead.
		saxParse(sourceCtrlUri(localWsdlFile.getRawLocationURI())?localWsdlFile.getLocationURI():localWsdlFile.getRawLocationURI());
		// A companion file named after the WSDL location with .emfws appended is added last, and
		// only when it exists.
		IFile emfws = base.getFile(localWsdlFile.getLocation().addFileExtension("emfws")); //$NON-NLS-1$
		if (emfws.exists()) {
			files.add(emfws);
		}		
	}
	
	private class MySaxHandler extends DefaultHandler {
		
		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			String location;
			// Only these elements in the WSDL, XML Schema and BPEL namespaces are followed. The
			// same local name in any other namespace is ignored.
			if (localName.equals("import")) {
				if (uri.equals("http://schemas.xmlsoap.org/wsdl/")) {
					location = attributes.getValue("location");
					if (location != null) {
						parseUri(location);
					}
				}
				else if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
					location = attributes.getValue("schemaLocation");
					if (location != null) {
						parseUri(location);
					}
				}
				else if (uri.equals("http://schemas.xmlsoap.org/ws/2004/03/business-process/")) {
					location = attributes.getValue("location");
					if (location != null) {
						parseUri(location);
					}
				}
			} 
			else if (localName.equals("include")) {
				if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
					location = attributes.getValue("schemaLocation");
					if (location != null) {
						parseUri(location);
					}
				}
			}
		}
	}
	
	private boolean saxParse(URI uri) {
		try {
			if(uri.toString().startsWith("sourcecontrol"))
				return false;
				
			SAXParserFactory f = SAXParserFactory.newInstance();
			// Namespace processing must be on so that startElement receives the namespace URI and
			// local name the handler compares.
			f.setFeature("http://xml.org/sax/features/namespaces", true);
			f.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
			// External DTDs and external entities are not loaded, so parsing reads only the
			// document itself.
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) ;
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser p = f.newSAXParser();
			try {
				// The handler's parseUri calls recurse into saxParse, so this call returns only
				// after every dependency below this document has been visited.
				p.parse(uri.toString(), new MySaxHandler());
				return true;
		    } catch (MalformedURLException e) {
		    	LoggingUtil.INSTANCE.write(uri.toString()+" "+ e.getMessage(), this.getClass()); //$NON-NLS-1$  
				return false; 
		    }
		} catch (FileNotFoundException e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
			return false;
		} catch( Exception e ) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
			return false;
		}
	}

	private boolean parseUri(String location) {
		try {
			IResource res = null;
			try {
				URI uri = new URI(location);
				// Absolute locations such as http URLs are neither followed nor added.
				if (uri.isAbsolute()) { 
					return false; // attribute is to be resolved
				}
				if (location.contains("..")) {//$NON-NLS-1$ 
					// Relative paths are always looked up under the top WSDL's folder, not the
					// importing file's. Every .. is removed first, so ../types/a.xsd is looked up
					// as /types/a.xsd.
					res = base.findMember(location.replace("..", ""));//$NON-NLS-1$//$NON-NLS-2$
				} else {
					res = base.findMember(location);
				}
			} catch (Throwable e) {
				LoggingUtil.INSTANCE.error(this.getClass(), e);
				return false;
			}
			
			// Checking membership before adding means a file imported twice, or reached through a
			// cycle, is parsed only once.
			if (files.contains(res)) {
				return false; //file already visited
			}
			
			if (res == null) {
				return false; //file not found
			}
			
			files.add(res);			
			return saxParse(sourceCtrlUri(res.getRawLocationURI())?res.getLocationURI():res.getRawLocationURI());			
		} catch (Throwable e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
			return false;
		}
	}
}
