// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import java.util.Map;

/** Reaches the resources of one repository. */
public interface Provider {

    ProviderFactory.Callback callback();

    String displayName();

    <T extends Resource> T buildProxy(Class<T> type, Location location) throws WvcmException;

    Resource resource(Location location);

    Map<String, String> initArgs();

    Location location(String string) throws WvcmException;

    Location rootLocation();

    <T extends Resource> ResourceList<T> resourceList(T... initialContent);
}
