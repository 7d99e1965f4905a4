// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

/** A version of a folder. */
public interface FolderVersion extends Version, Folder {

    java.util.Map<String, Resource> getChildMap() throws WvcmException;
}
