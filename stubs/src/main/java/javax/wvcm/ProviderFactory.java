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

    /**
     * The provider whose class has the given name, made with its constructor that takes the
     * callback (or, lacking one, its no-argument constructor).
     */
    public static Provider createProvider(String providerName, Callback callback) throws WvcmException {
        try {
            Class<?> type = Class.forName(providerName, true, ProviderFactory.class.getClassLoader());
            Object provider;
            try {
                provider = type.getConstructor(Callback.class).newInstance(callback);
            } catch (NoSuchMethodException e) {
                provider = type.getConstructor().newInstance();
            }
            return (Provider) provider;
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            throw new WvcmException("Cannot create provider " + providerName + ": " + e, WvcmException.ReasonCode.NOT_FOUND, e);
        }
    }
}
