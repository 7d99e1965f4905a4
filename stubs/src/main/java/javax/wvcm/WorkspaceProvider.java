// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

/** A provider of workspaces and the resources in them. */
public interface WorkspaceProvider extends Provider {

    void clearCache(Feedback feedback);

    ControllableFolder controllableFolder(Location location);

    ControllableResource controllableResource(Location location);

    Workspace workspace(Location location);

    Baseline baseline(Location location);

    Component component(Location location);

    Configuration configuration(Location location);

    ControllableSymbolicLink controllableSymbolicLink(Location location);

    Stream stream(Location location);

    Task task(Location location);

    Version version(Location location);

    VersionHistory versionHistory(Location location);
}
