/*
 * Carries lists of EMF objects through SWT data transfer as a saved EMF resource, encoded as UTF-8
 * bytes. encode puts the objects, copied by default, into a fresh resource in a throwaway resource
 * set, saves it into a string and returns its bytes. decode reverses this by loading the bytes
 * into a new resource and returning its contents. A single shared instance registers one type name
 * and id with SWT, and setContent/getContent keep an object list alongside it.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.test.ui.Log;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.dnd.ByteArrayTransfer;

public class EObjectTransfer extends ByteArrayTransfer
{
    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static EObjectTransfer instance;
    
    public static EObjectTransfer getInstance()
    {
        if ( instance == null)
        {
            instance = new EObjectTransfer();
        }
        return instance;
    }
    
    private final String TYPE_NAME = "com.ibm.rational.testrt.dnd.EObjectTransfer";
    /**
     * registerType maps TYPE_NAME to the platform's transfer id; with the singleton this runs
     * once.
     */
    private final int TYPE_ID = registerType( TYPE_NAME);
    private ArrayList<EObject> objs; 
    
    public void setContent( ArrayList<EObject> c) { objs = c; }
    
    public ArrayList<EObject> getContent() { return objs; } 
    
    protected int[] getTypeIds() { return new int[] {TYPE_ID}; }

    protected String[] getTypeNames() { return new String[] {TYPE_NAME}; }
    
    public static byte[] encode( ArrayList<EObject> objs)
    {
        return encode(objs, true);
    }
    /**
     * With do_copy false the originals are added to the resource's contents, a containment list,
     * so EMF moves them out of their current container or resource. Copying leaves the caller's
     * model as it was.
     */
    public static byte[] encode( ArrayList<EObject> objs, boolean do_copy)
    {
        ResourceSet rs = new ResourceSetImpl();
        URI uri = URI.createURI( "clipboard://eobject.transfert");
        StringWriter sw = new StringWriter();
        URIConverter.WriteableOutputStream uwo = new URIConverter.WriteableOutputStream( sw, "UTF-8");
        Resource res = rs.createResource( uri);
        if ( do_copy)
        {
            for ( EObject obj : objs)
            {
                EObject cpy = EcoreUtil.copy( obj);
                res.getContents().add( cpy);
            }
        }
        else
        {
            for ( EObject obj : objs)
            {
                res.getContents().add( obj);
            }
        }
        try
        {
            res.save( uwo, null);
            // Removes the temporary resource from its set once it has been saved.
            rs.getResources().clear();
        }
        catch (IOException x)
        {
            // A save failure is only logged; whatever text reached the writer is still turned into
            // bytes below.
            Log.log( Log.TSUI0007W_FAILED_ENCODING_MODEL, x);
        }
        byte[] bytes = (byte[]) null;
        try
        {
            bytes = sw.toString().getBytes( "UTF-8");
        }
        catch (UnsupportedEncodingException x)
        {
            Log.log( Log.TSUI0007W_FAILED_ENCODING_MODEL, x);
            // null is returned only when UTF-8 is unsupported; a failed save still yields bytes.
            return null;
        }
        return bytes;
    }

    /**
     * @return the decoded objects, an empty list if the model can't be loaded,
     *         or null if UTF-8 is not supported
     */
    public static List<EObject> decode( byte[] b)
    {

        ArrayList<EObject> objs = new ArrayList<EObject>();
        // null input and inputs shorter than 4 bytes yield an empty list without any parsing.
        if ( b == null || b.length < 4)
        {
            return objs;
        }
        
        String s = null;
        try
        {
            s = new String( b, "UTF-8");
        }
        catch (UnsupportedEncodingException x)
        {
            Log.log( Log.TSUI0008W_FAILED_DECODING_MODEL, x);
            return null;
        }
        StringReader sr = new StringReader( s);
        URIConverter.ReadableInputStream in = new URIConverter.ReadableInputStream( sr);

        ResourceSet rs = new ResourceSetImpl();
        URI uri = URI.createURI( "clipboard://eobject.transfer");
        try
        {
            Resource res = rs.createResource( uri);
            res.load( in, null);
            EList<EObject> list = res.getContents();
            // The list returned is the resource's own contents list, still valid after the
            // resource leaves the set.
            rs.getResources().clear();
            return list;
        }
        catch (IOException x)
        {
            Log.log( Log.TSUI0008W_FAILED_DECODING_MODEL, x);
            // A load failure is logged and gives the empty list, so callers cannot tell it apart
            // from empty input.
            return objs;
        }
    }
}
