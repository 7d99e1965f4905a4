// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

public interface ControllableResource extends Resource {

    /** How a checkin goes. */
    enum CheckinFlag { KEEP_CHECKED_OUT, FORK_OK }

    /** How a checkout goes. */
    enum CheckoutFlag { FORK_OK }
}
