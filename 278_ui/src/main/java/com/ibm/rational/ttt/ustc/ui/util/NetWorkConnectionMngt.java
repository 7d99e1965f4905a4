/*
 * Turns off both the system and the manual proxy settings through the OSGi proxy service so
 * connections go direct, and does nothing outside the RCP configuration.
 */
package com.ibm.rational.ttt.ustc.ui.util;

import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.ustc.ui.Activator;

import org.eclipse.core.net.proxy.IProxyService;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class NetWorkConnectionMngt
{
    static public void setDirectMode()
    {
    	if (!Configurer.isRCP)
    		return;
    	
        BundleContext bc = Activator.getDefault().getBundle().getBundleContext() ;
        ServiceReference sr = bc.getServiceReference( IProxyService.class.getName() );        
        IProxyService service = ( IProxyService )bc.getService( sr );
        
        // configure the service to deactivate proxy
        try {
            service.setSystemProxiesEnabled( false ) ;
            service.setProxiesEnabled( false ) ;
        } finally {
            // Runs in finally so the service reference obtained above is released even when
            // disabling a proxy setting throws.
            bc.ungetService( sr ) ;
        }
    }
}
