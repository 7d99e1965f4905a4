/*
 * Models the content of an HTTP response as an EMF object whose reflective accessors handle only
 * the binary and charset features. Every other feature is passed to the dynamic handlers. Whether
 * the content is binary is worked out from the headers of the parent HTTPResponse and cached in a
 * temp attribute.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTAnnotationImpl;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseContent;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPUtil;

import java.io.UnsupportedEncodingException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>HTTP Response Content</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseContentImpl#isBinary <em>Binary</em>}</li>
 * </ul>
 * </p>
 */
public class HTTPResponseContentImpl extends LTAnnotationImpl implements HTTPResponseContent {
    protected HTTPResponseContentImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return HttpPackage.eINSTANCE.getHTTPResponseContent();
    }

    /**
     * The binary value comes from isBinary(), which reads the headers and the cache rather than
     * the binary field itself.
     */
    public Object eGet( EStructuralFeature feature, boolean resolve ) {
        // The features binary and charset; the others go to the dynamic handlers.
        switch(eDerivedStructuralFeatureID(feature)) {
            case HttpPackage.HTTP_RESPONSE_CONTENT__BINARY: {
                return isBinary() ? Boolean.TRUE : Boolean.FALSE;
            }
            case HttpPackage.HTTP_RESPONSE_CONTENT__CHARSET: {
                return getCharset();
            }
            default: {
                return eDynamicGet(feature, resolve);
            }
        }
    }

    /**
     * The new value is cast straight to Boolean or String, so a value of the wrong type throws
     * ClassCastException. A charset rejected by setCharset is swallowed, and eSet still returns
     * normally.
     */
    public void eSet( EStructuralFeature feature, Object newValue ) {
        switch(eDerivedStructuralFeatureID(feature)) {
            case HttpPackage.HTTP_RESPONSE_CONTENT__BINARY: {
                setBinary(((Boolean)newValue));
                return;
            }
            case HttpPackage.HTTP_RESPONSE_CONTENT__CHARSET: {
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
     * Resets binary to true and charset to "UTF-8", the same defaults that eIsSet treats as unset.
     */
    public void eUnset( EStructuralFeature feature ) {
        switch(eDerivedStructuralFeatureID(feature)) {
            case HttpPackage.HTTP_RESPONSE_CONTENT__BINARY: {
                setBinary(true);
                return;
            }
            case HttpPackage.HTTP_RESPONSE_CONTENT__CHARSET: {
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
     * Binary counts as set only when the field is false, and charset only when it is not exactly
     * "UTF-8". A null charset therefore counts as set.
     */
    public boolean eIsSet( EStructuralFeature feature ) {
        switch(eDerivedStructuralFeatureID(feature)) {
            case HttpPackage.HTTP_RESPONSE_CONTENT__BINARY: {
                return !binary;
            }
            case HttpPackage.HTTP_RESPONSE_CONTENT__CHARSET: {
                return !"UTF-8".equals(charset); //$NON-NLS-1$
            }
            default: {
                return eDynamicIsSet(feature);
            }
        }
    }

    /**
     * Returns whether the Content-Type header looks binary; the result is cached in a temp attribute.
     */
    public boolean isBinary() {
        // A cached value under "isBinary" that is not a Boolean falls through and is recomputed
        // from the headers.
        Object o = getTempAttribute("isBinary"); //$NON-NLS-1$
        if (o != null && o instanceof Boolean)
            return ((Boolean)o).booleanValue();

        // The parent must be an HTTPResponse, or the cast throws. The result is stored so later
        // calls skip the header scan.
        boolean isbinary = HTTPUtil.isContentTypeBinary( ((HTTPResponse)getParent()).getHeaders() );
        setTempAttribute("isBinary", new Boolean(isbinary)); //$NON-NLS-1$

        return isbinary;
    }

} // HTTPResponseContentImpl
