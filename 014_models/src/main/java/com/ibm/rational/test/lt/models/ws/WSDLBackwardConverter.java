package com.ibm.rational.test.lt.models.ws;

import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

import org.eclipse.emf.ecore.EObject;

public class WSDLBackwardConverter implements IEmfBackwardCompatibility {

    /**
     * Convert the content fron the given productVersion to new emf.
     * 
     * @param wsdlContainer
     * @return
     */
    @Override
    public EObject convert(String wsdlContainer) {
        // Any deserialization exception is logged and gives null, so callers must check the
        // result.
        try {
            EObject deserializeEObject = EmfUtils.deserializeEObject(wsdlContainer);
            return deserializeEObject;
        } catch (Exception e) {
            LoggingUtil.INSTANCE.error(this.getClass(), e);
        }
        return null;
    }

    /**
     * Convert the content from the given productVersion to new emf.
     * 
     * @param productContainer
     * @param productversion
     * @return
     */
    @Override
    public EObject convert(String productContainer, String productversion) {
        // Only the single-argument form works for WSDL content; this one always throws.
        throw new UnsupportedOperationException("use the other method for wsdl model"); //$NON-NLS-1$

    }

}
