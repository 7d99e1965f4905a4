package com.ibm.rational.test.lt.models.wscore.utils.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;
import org.eclipse.xsd.util.XSDResourceImpl;

/**
 * Class providing utility functions related to EMF.
 */
public class EmfUtils {

	/**
	 * Map of EMF default serialization configurations.
	 */
	public static final Map<String, Object> DEFAULT_SERIALIZATION_OPTIONS = new HashMap<String, Object>();

	/**
	 * UTF-8 encoding name.
	 */
	public static final String UTF_8 = "UTF-8";

	/**
	 * Generic type of the kind of resource to save.
	 */
	public static final String XMI_RESOURCE = "xmi";

	/**
	 * Generic type of the kind of resource to save.
	 */
	public static final String XSD_RESOURCE = "xsd";

	/**
	 * Default HREF attribute value.
	 */
	public static final String DEFAULT_HREF = "fileref";

	static {

		// Every save and load in this class passes this same map. An entry added here, or by any
		// caller, applies to all of them.
		DEFAULT_SERIALIZATION_OPTIONS.put(XMLResource.OPTION_DECLARE_XML, Boolean.TRUE); // output the XML declaration
		DEFAULT_SERIALIZATION_OPTIONS.put(XMLResource.OPTION_ENCODING, UTF_8); // encoding
		DEFAULT_SERIALIZATION_OPTIONS.put(XMLResource.OPTION_FORMATTED, Boolean.TRUE); // human readable indented form
		
	}

	/**
	 * Saves an array of EObjects.
	 *
	 * @param eobjects The elements to save
	 * @param out The stream in which to output the XMI
	 * @param resourceKind The kind of resource we are saving
	 * @param href The URI to reference the resource being saved	 
	 * @throws IOException
	 *         If an error occurs during writing
	 */	
	public static void saveAsUriKind(EObject[] eobjects, OutputStream out, String resourceKind, String href)
		throws IOException{

		// The kind picks the resource implementation. The href only becomes the resource URI; the
		// bytes are written to out, not to that path.
		Resource res = getResource(resourceKind,href);
		
		// Copies are added so that the given objects stay in their own containers and resources.
		// References among the given objects are kept between their copies.
		for(EObject copy : EcoreUtil.copyAll(Arrays.asList(eobjects))){
			res.getContents().add(copy); 
		}

		// The objects are written as top-level roots, in array order.
		res.save(out, DEFAULT_SERIALIZATION_OPTIONS);

	}

	/**
	 * Saves an EObject.
	 *
	 * @param eobject The EObject to save
	 * @param out The stream in which to output the XMI
	 * @param resourceKind The kind of resource we are saving
	 * @param href The URI to reference the resource being saved	 
	 * @throws IOException
	 *         If an error occurs during writing
	 */
	public static void saveAsUriKind(EObject eobject, OutputStream out, String resourceKind, String href)
		throws IOException{

		// The single object is wrapped so that both overloads share one save path.
		saveAsUriKind(new EObject[] {eobject},out,resourceKind,href);

	}

	/**
	 * Loads an array of EObjects with a default href ("fileref").
	 *
	 * @param in The stream from which to load the XMI
	 * @param resourceKind The kind of resource we are loading
	 * @return The objects loaded from the stream
	 * @throws Exception
	 *         If an error occurs during reading or parsing the stream
	 */	
	public static EObject[] loadAsUriKind(InputStream in, String resourceKind)
		throws Exception{

		// "fileref" only names the resource URI; the data still comes from the stream.
		return loadAsUriKind(in, resourceKind, DEFAULT_HREF);

	}

	/**
	 * Loads an array of EObjects.
	 *
	 * @param in The stream from which to load the XMI
	 * @param resourceKind The kind of resource we are loading
	 * @param href The URI to reference the resource being loaded
	 * @return The objects loaded from the stream
	 * @throws Exception
	 *         If an error occurs during reading or parsing the stream
	 */
	public static EObject[] loadAsUriKind(InputStream in, String resourceKind, String href)
		throws Exception{

		Resource res = getResource(resourceKind,href);

		// This reads from the stream with the shared options; the href does not locate the data.
		res.load(in, DEFAULT_SERIALIZATION_OPTIONS);

		EList contents = res.getContents();
		// The array is presized to the root count, so toArray fills it in place. A resource with
		// no roots gives an empty array.
		EObject[] toReturn = new EObject[contents.size()];
		
		toReturn = (EObject[]) contents.toArray(toReturn);

		return toReturn;

	}

	/**
	 * "xmi" gives an XMI resource and "xsd" gives an XSD resource. Any other kind, including null,
	 * gives a plain XML resource. Each call makes a new resource that is not added to any resource
	 * set.
	 */
	private static Resource getResource(String kind, String href){

		Resource res = null;
		
		if(XMI_RESOURCE.equals(kind)){
			res = new XMIResourceImpl(URI.createFileURI(href));
		}else if(XSD_RESOURCE.equals(kind)){
			res = new XSDResourceImpl(URI.createFileURI(href));
		}else{
			res = new XMLResourceImpl(URI.createFileURI(href));
		}

		return res;
	}

	/**
	 * This method serializes an EObject into a String.
	 *
	 *
	 * @param eobject EObject to serialize.
	 * @return Serialized EObject, or null if the parameter is null.
	 * @throws Exception If an error occurs during serialization.
	 */
	public static String serializeEObject(EObject eobject) throws Exception {

		ByteArrayOutputStream bos = null;

		String toReturn = null;

		try {

			bos = new ByteArrayOutputStream();

			// A null object yields a null result, though the stream is still created and closed.
			if (eobject != null) {

				saveAsUriKind(eobject, bos,XMI_RESOURCE,DEFAULT_HREF);
				// This is decoded as UTF-8 to match the OPTION_ENCODING in the default options
				// used for the save.
				toReturn = new String(bos.toByteArray(), UTF_8);

			}

		} finally {

			if (bos != null) {

				bos.close();

			}

		}

		return toReturn;
	}


	/**
	 * Serializes an EObject as XMI (UTF-8) into the stream, which is left open.
	 */
	public static void serializeEObject(EObject eobject, OutputStream os) throws Exception {
		saveAsUriKind(eobject, os, XMI_RESOURCE, DEFAULT_HREF);
	}

	/**
	 * This method deserializes a String into an EObject.
	 *
	 * @param str String to deserialize.
	 * @return Deserialized EObject.
	 * @throws Exception If an error occurs during deserialization.
	 */
	public static EObject deserializeEObject(String str) throws Exception {
         
           // Null input gives null output before any stream is built.
           if(str==null){
              return null;
           }
            
		EObject[] eobjects = null;

		ByteArrayInputStream bis = null;

		try {

			// This is encoded as UTF-8, the same encoding the serializer writes and the loader
			// expects.
			bis = new ByteArrayInputStream(str.getBytes(UTF_8));
			
			eobjects = loadAsUriKind(bis,XMI_RESOURCE);

		} finally {

			if (bis != null) {

				bis.close();

			}

		}
		
		// Only the first root is returned and any others are dropped. Content with no roots makes
		// this index throw ArrayIndexOutOfBoundsException.
		return eobjects[0];
	}
	
	/**
	 * This method will walk the model, starting with the given EObject
	 * and return the list of all nested IResourceProxy elements.
	 * 
	 * @param model - EObject on which to apply the search
	 * 
	 * @return an array of the IResourceProxys contained in the given EObject
	 */
	public static IResourceProxy[] getIResourceProxy( EObject model ) {
		
		// A null model gives an empty array instead of an exception.
		if ( model == null ) {
			return new IResourceProxy[ 0 ];
		}
		
		// eAllContents visits descendants only, never the model itself, so the model is checked
		// separately below. The model comes first in the result, then its descendants in tree
		// order.
		TreeIterator iter = model.eAllContents();
		List<IResourceProxy> list = new ArrayList<IResourceProxy>();
		
		if ( model instanceof IResourceProxy ) {
			list.add( (IResourceProxy) model );
		}
		
	    while (iter.hasNext()) {
	        EObject obj = (EObject)iter.next();
	        if ( obj instanceof IResourceProxy ) {
	        	list.add( (IResourceProxy) obj );
	        }
	    }
	    
		return list.toArray( new IResourceProxy[ list.size() ] );
	}

	/**
	 * This method will walk the model, starting with the given EObject
	 * and return the list of all nested IElementReferencable elements.
	 * 
	 * @param model - EObject on which to apply the search
	 * 
	 * @return an array of the IElementReferencables contained in the given EObject
	 */
	public static IElementReferencable[] getIElementReferencable( EObject model ) {
		
		List<IElementReferencable> list = new ArrayList<IElementReferencable>();
		
		// The model itself is included when it matches, ahead of its descendants.
		if ( model instanceof IElementReferencable ) {
			list.add( (IElementReferencable) model );
		}
		
		TreeIterator iter = model.eAllContents();
		
	    while (iter.hasNext()) {
	        EObject obj = (EObject)iter.next();
	        if ( obj instanceof IElementReferencable ) {
	        	list.add( (IElementReferencable) obj );
	        }
	    }
	    
		return list.toArray( new IElementReferencable[ list.size() ] );
	}
	
	/**
	 * This method will walk the model, starting with the given EObject
	 * and return the list of all nested WsdlPort elements.
	 * 
	 * @param model - EObject on which to apply the search
	 * 
	 * @return an array of the WsdlPorts contained in the given EObject
	 */
	public static WsdlPort[] getWsdlPort( EObject model ) {
		// Only descendants are searched; the model itself is never included, even if it is a
		// WsdlPort.
		TreeIterator iter = model.eAllContents();
		List<WsdlPort> list = new ArrayList<WsdlPort>();
		
	    while (iter.hasNext()) {
	        EObject obj = (EObject)iter.next();
	        if ( obj instanceof WsdlPort ) {
	        	list.add( (WsdlPort) obj );
	        }
	    }
	    
		return list.toArray( new WsdlPort[ list.size() ] );
	}
	
	/** The WSDL parts nested in the given EObject, in the model's order. */
	public static WsdlPart[] getWsdlPart( EObject model ) {
		TreeIterator iter = model.eAllContents();
		List<WsdlPart> list = new ArrayList<WsdlPart>();
		while (iter.hasNext()) {
			EObject obj = (EObject)iter.next();
			if ( obj instanceof WsdlPart ) {
				list.add( (WsdlPart) obj );
			}
		}
		return list.toArray( new WsdlPart[ list.size() ] );
	}

	/**
	 * This method will walk the model, starting with the given EObject
	 * and return the IElementReferencable element that has the same ID
	 * given.
	 * 
	 * @param model - EObject on which to apply the search
	 * 
	 * @param rptId - ID of the element we are looking for
	 * 
	 * @return IElementReferencable object with the given ID
	 */
	public static IElementReferencable getIElementReferencableById( EObject model, String rptId ) {
		
		// The model is checked before its descendants. When IDs repeat, the first match in this
		// order is returned.
		if ( model instanceof IElementReferencable
		  && rptId.equals( ( (IElementReferencable) model).getId() ) ) {
			return (IElementReferencable) model;
		}
		
		TreeIterator iter = model.eAllContents();
		
	    while (iter.hasNext()) {
	        EObject obj = (EObject)iter.next();
	        if ( obj instanceof IElementReferencable
	          && rptId.equals( ( (IElementReferencable) obj).getId() ) ) {
	        	return (IElementReferencable) obj;
	        }
	    }
	    
		// No element with this ID was found in the model or below it.
		return null;
	}

	/**
	 * 
	 * This method will open an input stream as UTF-8, read the full content and return it 
	 * as a string
	 * 
	 * @param in InputStrean to read
	 * 
	 * @return IString resulting from the input stream fully read
	 * 
	 * @throws IOException
	 */
	public static String toStringFromUTF8Stream( InputStream in ) 
	throws IOException{
		
		// Collect all bytes first so multi-byte characters spanning buffer boundaries decode correctly
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The buffer size only sets the chunk length; the bytes are decoded once, at the end.
		byte[] b = new byte[4096];
		
		// This reads until end of stream. The stream is not closed here, so the caller keeps
		// ownership of it.
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
			
		}
		return new String(out.toByteArray(), "UTF-8"); //$NON-NLS-1$
	}
	
}
