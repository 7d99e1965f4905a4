// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

public interface Resource {

    Resource doResolve() throws WvcmException;

    Resource resolve() throws WvcmException;

    Resource readProperties(Feedback feedback) throws WvcmException;

    Resource readProperties(Resource request, Feedback feedback) throws WvcmException;

    Resource writeProperties(Feedback feedback) throws WvcmException;

    Resource writeProperties(Resource update, Feedback feedback) throws WvcmException;
}
