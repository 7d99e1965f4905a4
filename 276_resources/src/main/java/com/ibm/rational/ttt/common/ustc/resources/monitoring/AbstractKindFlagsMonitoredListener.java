package com.ibm.rational.ttt.common.ustc.resources.monitoring;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.ttt.common.ustc.resources.resolver.EclipseResourceResolverImpl;
import com.ibm.rational.ttt.common.ustc.resources.resolver.IEclipseResourceResolver;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.net.URLDecoder;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.xsd.XSDSchema;

/**
 * This class map up a {@link IResourceProxy} and its modification as well as
 * {@link IResourceDelta} that implies its modification or deletion.
 */
public abstract class AbstractKindFlagsMonitoredListener implements IMonitoredRessourceListener {

    /**
     * Masks of IResourceDelta kinds and flags. Each entry matches a delta when all of its bits are
     * set in the delta's value.
     */
    private int[] deltaEventKind;
    private int[] deltaEventFlags;
    protected IResourceProxy proxy;
    /**
     * Local timestamp of the resource when it was last recorded. satisfyesPath reports a change
     * only when the current stamp differs from it.
     */
    protected long lastStamp = 0;

    /**
     * Constructor
     *
     * @param deltaEventKind
     *            the list of {@link IResourceDelta}'s kinds you want to catch.
     * @param flagsEventKind
     *            the list of {@link IResourceDelta}'s flags you want to catch.
     * @param proxy
     *            the proxy you want to keep informed of the modification.
     */
    public AbstractKindFlagsMonitoredListener (IResourceProxy proxy, int[] deltaEventKind, int[] flagsEventKind) {
        this.deltaEventKind = deltaEventKind;
        deltaEventFlags = flagsEventKind;
        this.proxy = proxy;
        // The resolver is cast to the Eclipse implementation. The stamp taken here is the
        // baseline, so the resource's state at construction does not count as a change.
        IResource resource = ((EclipseResourceResolverImpl) ResourceProxyResolverAccess.getResourceResolver())
                .getResource(proxy);
        setModificationStamp(resource.getLocalTimeStamp());
    }

    @Override
    public boolean applyesto (IResourceDelta event) {
        return satisfyesEvents(event);
    }

    /**
     *
     * @param event
     * @return true whether the passed {@link IResourceDelta} satisfyes the kind
     *         and flag lists and false otherwise.
     */
    protected boolean satisfyesEvents (IResourceDelta event) {
        // An entry matches when (mask & value) == mask. Mask 0x4 matches value 0x4 or 0x6, but
        // mask 0x5 does not match 0x4. A zero mask matches everything. The kind test and the flag
        // test must both succeed.
        boolean resultKIND = false;
        for (int index = 0; index < deltaEventKind.length; index++) {
            if ((deltaEventKind[index] & event.getKind()) == deltaEventKind[index]) {
                resultKIND = true;
            }
        }
        boolean resultFLAGS = false;
        for (int index = 0; index < deltaEventKind.length; index++) {
            if ((deltaEventFlags[index] & event.getFlags()) == deltaEventFlags[index]) {
                resultFLAGS = true;
            }
        }

        return (resultFLAGS && resultKIND);
    }

    @Override
    public abstract void doAction (IResourceDelta delta);

    /**
     * True when the resource is one of the schemas stored for the proxy's WSDL location. Both
     * paths are made absolute and URL-decoded before comparing, so "a%20b.xsd" equals "a b.xsd". A
     * failure on one schema skips only that schema. A failure reading the WSDL gives false.
     */
    private boolean isImportedXSD (IResource resource, IResourceProxy wsdlProxy) {
        WSDLStore store = WSDLInformationContainerManager.getInstance().getWsdlStore();
        WSDLInformationContainer container = store.getWsdlInformationContainerFor(wsdlProxy);
        IResource wsdlResource = ResourcesPlugin.getWorkspace().getRoot()
                .getFile(Path.fromPortableString(wsdlProxy.getPortablePath()));
        // Without a local location there is no key for the schema lookup.
        if (wsdlResource.getLocation() == null) {
            return false;
        }
        Wsdl wsdl = null;
        try {
            wsdl = container.getWsdl();
            XSDSchema[] schemas = wsdl.getWsdlInformationContainer()
                    .getXSDSchema(wsdlResource.getLocation().toString());
            for (int i = 0; i < schemas.length; i++) {
                XSDSchema oneSchema = schemas[i];
                try {
                    String file1 = Path.fromPortableString(oneSchema.getSchemaLocation()).makeAbsolute()
                            .toPortableString();
                    String file2 = Path.fromPortableString(resource.getLocationURI().toString()).makeAbsolute()
                            .toPortableString();
                    file1 = URLDecoder.decode(file1, "UTF-8"); //$NON-NLS-1$
                    file2 = URLDecoder.decode(file2, "UTF-8"); //$NON-NLS-1$
                    if (file1.compareTo(file2) == 0) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * -1 is the IResource stamp for "no timestamp". It is ignored so the previous stamp is kept.
     */
    protected void setModificationStamp (long stamp) {
        if (stamp != -1) {
            lastStamp = stamp;
        }
    }

    /**
     *
     * Return true whether the passed {@link IResource} match the path
     * {@link Object} (target) attached to the given proxy, or is an XSD
     * imported by it, and was modified since the last stamp.
     *
     * @param resource
     * @param proxy
     */
    protected final boolean satisfyesPath (IResource resource, IResourceProxy proxy) {
        if (resource != null && resource.getFullPath() != null) {
            // The extension test is a substring check, so any extension containing "xsd" reaches
            // the import lookup.
            if (resource.getFullPath().toPortableString().equals(getTarget(proxy)) || (resource.getFileExtension() != null
                    && resource.getFileExtension().contains("xsd") && isImportedXSD(resource, proxy))) { //$NON-NLS-1$
                // An equal stamp means nothing changed since the stamp was recorded.
                if (lastStamp != resource.getLocalTimeStamp()) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     *
     * @return the {@link Object} associated to it
     */
    protected final Object getTarget (IResourceProxy proxy) {
        // Returns the workspace full path as a portable string. Returns null for a null proxy or
        // one without a portable path.
        if (proxy == null) {
            return null;
        }
        if (proxy.getPortablePath() == null) {
            return null;
        }
        return ((IEclipseResourceResolver) ResourceProxyResolverAccess.getResourceResolver()).getResource(proxy)
                .getFullPath().toPortableString();
    }
}
