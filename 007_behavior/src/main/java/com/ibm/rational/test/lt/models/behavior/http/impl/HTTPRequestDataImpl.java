/*
 * Models the data part of an HTTP request as an EMF object. The reflective eGet, eSet, eUnset and
 * eIsSet methods route feature ids 0 to 3 (offset, length, binary, charset) to typed accessors and
 * send any other feature to the dynamic handlers. Binary and multipart detection read the headers
 * of the parent, which must be an HTTPRequest. The binary result is cached in a temp attribute,
 * while the mime flag and boundary are cached in private fields that setMime fills on the first
 * isMime or getBoundary call.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTAnnotationImpl;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestData;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPUtil;

import java.io.UnsupportedEncodingException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Request Data</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestDataImpl#isBinary <em>Binary</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestDataImpl#isMime <em>Mime</em>}</li>
 * </ul>
 * </p>
 */
public class HTTPRequestDataImpl extends LTAnnotationImpl implements HTTPRequestData {
    protected HTTPRequestDataImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return HttpPackage.eINSTANCE.getHTTPRequestData();
    }

    /**
     * Offset and length are boxed as Long, and binary comes from isBinary(), which is derived from
     * the headers rather than read straight from the field.
     */
    public Object eGet( EStructuralFeature feature, boolean resolve ) {
        switch(eDerivedStructuralFeatureID(feature)) {
            case 0: {
                return new Long(getOffset());
            }
            case 1: {
                return new Long(getLength());
            }
            case 2: {
                return isBinary() ? Boolean.TRUE : Boolean.FALSE;
            }
            case 3: {
                return getCharset();
            }
            default: {
                return eDynamicGet(feature, resolve);
            }
        }
    }

    /**
     * Offset and length accept any Number box; a null or a value of another type throws at the
     * cast. An UnsupportedEncodingException from setCharset is caught, so eSet still returns
     * normally.
     */
    public void eSet( EStructuralFeature feature, Object newValue ) {
        switch(eDerivedStructuralFeatureID(feature)) {
            case 0: {
                setOffset(((Number)newValue).longValue());
                return;
            }
            case 1: {
                setLength(((Number)newValue).longValue());
                return;
            }
            case 2: {
                setBinary(((Boolean)newValue));
                return;
            }
            case 3: {
                try {
                    setCharset((String)newValue);
                } catch (UnsupportedEncodingException e) {
                    // unsupported charset is ignored
                }
                return;
            }
            default: {
                eDynamicSet(feature, newValue);
                return;
            }
        }
    }

    /**
     * Restores the values eIsSet compares against: offset -1, length 0, binary true and charset
     * "UTF-8".
     */
    public void eUnset( EStructuralFeature feature ) {
        switch(eDerivedStructuralFeatureID(feature)) {
            case 0: {
                setOffset(-1L);
                return;
            }
            case 1: {
                setLength(0L);
                return;
            }
            case 2: {
                setBinary(true);
                return;
            }
            case 3: {
                try {
                    setCharset("UTF-8"); //$NON-NLS-1$
                } catch (UnsupportedEncodingException e) {
                    // unsupported charset is ignored
                }
                return;
            }
            default: {
                eDynamicUnset(feature);
                return;
            }
        }
    }

    /**
     * A feature counts as set when its field differs from the eUnset default, so an offset of 0 is
     * set but an offset of -1 is not.
     */
    public boolean eIsSet( EStructuralFeature feature ) {
        switch(eDerivedStructuralFeatureID(feature)) {
            case 0: {
                return offset != -1L;
            }
            case 1: {
                return length != 0L;
            }
            case 2: {
                return !binary;
            }
            case 3: {
                return !"UTF-8".equals(charset); //$NON-NLS-1$
            }
            default: {
                return eDynamicIsSet(feature);
            }
        }
    }

    private String boundary = null;
    private Boolean mime = null;

    // --- custom methods

    /**
     * Returns whether the Content-Type header looks binary; the result is cached in a temp attribute.
     */
    public boolean isBinary() {
        // A cached value under "isBinary" that is not a Boolean is ignored, and the result is
        // recomputed and overwritten.
        Object o = getTempAttribute("isBinary"); //$NON-NLS-1$
        if (o != null && o instanceof Boolean) {
            return ((Boolean)o).booleanValue();
        }
        // Throws ClassCastException if the parent is not an HTTPRequest.
        boolean isbinary = HTTPUtil.isContentTypeBinary( ((HTTPRequest)getParent()).getHeaders() );
        setTempAttribute("isBinary", new Boolean(isbinary)); //$NON-NLS-1$
        return isbinary;
    }

    /**
     * Once mime is non-null the method returns at once, so the headers are parsed only on the
     * first call and both fields keep those results afterward.
     */
    private void setMime() {
        
        if(mime != null)
            return;
        
        EList hdrs = ((HTTPRequest)getParent()).getHeaders();
        String cType = null;
        
        for (int i = 0; i < hdrs.size(); i++) {
            HTTPHeader hdr = (HTTPHeader)hdrs.get(i);
            // The name match ignores case, and only the first Content-Type header
            // is read.
            if (hdr.getName().equalsIgnoreCase("Content-Type")) { //$NON-NLS-1$
                cType = hdr.getValue();
                break;
            }
        }
                
        if (cType != null) {
            // This is a case-sensitive substring search anywhere in the header value, not a match
            // on the media type alone.
            int idxCurr = cType.indexOf("multipart/form-data"); //$NON-NLS-1$
            if (idxCurr >= 0)
                mime = new Boolean(true);
            // 9 is the length of "boundary=". For "multipart/form-data; boundary=abc def" the
            // boundary is "abc". Without a later space or ';' it runs to the end of the value.
            idxCurr =  cType.indexOf("boundary="); //$NON-NLS-1$
            if (idxCurr >= 0) {
                // The boundary ends at whichever comes first, a space or ';'. For
                // "boundary=xyz;charset=a" no space follows, so the ';' cuts it to "xyz".
                int idxEnd = cType.indexOf(' ', idxCurr+9);
                int idxSemi = cType.indexOf(';', idxCurr+9);
                if (idxSemi >= 0 && (idxEnd < 0 || idxSemi < idxEnd))
                    idxEnd = idxSemi;
                if (idxEnd >= 0) {
                    boundary = new String(cType.substring(idxCurr+9, idxEnd));
                } else {
                    boundary = new String(cType.substring(idxCurr+9));
                }
            }
        }
        
        // mime only when both multipart/form-data and a boundary were found
        if(boundary == null || mime == null)
            mime = new Boolean(false);
        
    }

    /**
     * set to mime if the Content-Type string looks mime.
     */
    public boolean isMime() {
        // Forces the lazy parse, which guarantees mime is non-null before it is unboxed.
        setMime();
        return mime.booleanValue();
    }
    
    public String getBoundary() {
        // The boundary can be non-null even when isMime() is false, for example when the value has
        // "boundary=" but no "multipart/form-data".
        setMime();
        return boundary;
    }
    
} // HTTPRequestDataImpl
