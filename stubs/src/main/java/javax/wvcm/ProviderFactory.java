// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

/** Makes providers. */
public final class ProviderFactory {

    /** What a provider asks its caller for. */
    public interface Callback {
        /** A login name and password. */
        public interface Authentication {
            String loginName();

            String password();
        }

        Authentication getAuthentication(String realm, int retryCount) throws WvcmException;
    }

    private ProviderFactory() {
    }
}
