// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

/** The version history of a configuration. */
public interface Component extends VersionHistory {
}
