// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

/** A failure of a version-control operation, with the reason that the callers test. */
public class WvcmException extends Exception {
    private static final long serialVersionUID = 1L;

    public enum ReasonCode {
        ABORTED, BAD_ARGUMENT_TYPE, CANNOT_CREATE_AT_THIS_LOCATION, CANNOT_HAVE_MULTIPLE_BASELINE_CONTROLLED_FOLDERS,
        CANNOT_MERGE_CHECKOUT_NOT_ALLOWED, CANNOT_MODIFY_VERSION, CANNOT_OVERWRITE, CONFLICT,
        CONTROLLED_CONFIGURATION_ALREADY_EXISTS, CYCLE_NOT_ALLOWED, FORBIDDEN, ILLEGAL_LOCATION_SYNTAX,
        INSUFFICIENT_PERMISSION, METHOD_NOT_SUPPORTED, NO_CHECKED_OUT_BASELINE_CONTROLLED_FOLDER_MEMBERS, NOT_FOUND,
        ONE_CONTROLLED_RESOURCE_PER_HISTORY_PER_WORKSPACE, PROPERTY_NOT_DEFINED_FOR_RESOURCE,
        PROPERTY_NOT_SUPPORTED_BY_SERVER, PROPERTY_OVERWRITE_FORBIDDEN, READ_FAILED,
        RESOURCE_ALREADY_EXISTS_AT_LOCATION, UNAUTHORIZED, WRITE_FAILED
    }

    private final ReasonCode _reasonCode;
    private final Resource _resource;
    private final Throwable[] _nestedExceptions;

    public WvcmException(String message, ReasonCode reasonCode) {
        this(message, null, reasonCode, null, new Throwable[0]);
    }

    public WvcmException(String message, ReasonCode reasonCode, Throwable cause) {
        this(message, null, reasonCode, cause, cause == null ? new Throwable[0] : new Throwable[] { cause });
    }

    public WvcmException(String message, Resource resource, ReasonCode reasonCode) {
        this(message, resource, reasonCode, null, new Throwable[0]);
    }

    public WvcmException(String message, Resource resource, ReasonCode reasonCode, Throwable cause) {
        this(message, resource, reasonCode, cause, cause == null ? new Throwable[0] : new Throwable[] { cause });
    }

    public WvcmException(String message, Resource resource, ReasonCode reasonCode, Throwable cause, Throwable[] nestedExceptions) {
        super(message, cause);
        _resource = resource;
        _reasonCode = reasonCode;
        _nestedExceptions = nestedExceptions == null ? new Throwable[0] : nestedExceptions.clone();
    }

    /** The resource that the failure concerns, or null. */
    public Resource getResource() {
        return _resource;
    }

    /** The failures that this one gathers. */
    public Throwable[] getNestedExceptions() {
        return _nestedExceptions.clone();
    }

    public ReasonCode getReasonCode() {
        return _reasonCode;
    }
}
