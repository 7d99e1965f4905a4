// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

/** Where a resource is, as its provider writes it. */
public interface Location {

    String string();

    Location parent();

    Location child(String bindingName) throws WvcmException;

    String lastSegment();
}
