/*
 * Serves user, contributor and group management as REST operations. Each operation unpacks its
 * Params object and forwards the values to the repository's IUserManagementService. Most
 * parameterized operations share one error shape. A null parameters object, or any
 * IllegalArgumentException from the service, leaves as a new IllegalArgumentException whose reason
 * comes from UserServiceHelper given the operation name and the original message. Every other
 * failure is logged and leaves as a TeamRepositoryException, either the original one or a wrapper.
 * The service is looked up once and cached by getUserManagementService, except in getAllUsers and
 * getAllUserAttributes, which look it up on every call. Small helpers turn a project area id into
 * an IProjectArea and turn profile fields into the attribute map the service takes.
 */
package com.ibm.rational.user.service;

import com.ibm.rational.user.common.IGroup;
import com.ibm.rational.user.common.IUser;
import com.ibm.rational.user.common.IUserAttribute;
import com.ibm.rational.user.common.IUserManagementService;
import com.ibm.rational.user.common.IUserRestService;
import com.ibm.rational.user.service.internal.UserServiceMessages;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.osgi.util.NLS;

/**
 * REST API entry points for user management.
 *
 */
public class UserRestService extends AbstractService implements IUserRestService
{

    /**
     * Static, so it is shared by every instance of this service; messages go to the
     * commons-logging category named after this class.
     */
    private static Log logger = LogFactory.getLog( UserRestService.class );
    
    /**
     * Filled lazily by getUserManagementService and null until the first lookup returns a service;
     * once non-null it is never replaced.
     */
    private IUserManagementService userManagementService;
    
    /**
     * Passes excludeJazzAdmin straight to a service fetched with getService on each call, not the
     * cached one. There is no parameter check and no exception translation here, so a null
     * parameters object or any service failure reaches the caller unchanged.
     */
    public IUser[] getAllUsers( ParamsGetAllUsers parameters ) throws TeamRepositoryException
    {
       return this.getService( IUserManagementService.class ).getAllUsers( parameters.excludeJazzAdmin );
       
    }

     /**
      * Forwards the name pattern, the resolved project area, the parsed contributor flag,
      * startIndex and length to the service in one call; startIndex and length are passed on
      * without any range check in this method.
      */
     public IUserAttribute[] getAllUserAttributes( ParamsGetAllUserAttributes params ) throws TeamRepositoryException
    {

        IUserAttribute[] results = null;
        
        try
        {
            // Thrown inside the try on purpose: the IllegalArgumentException handler below then
            // logs it and rethrows it with the operation name, the same path that argument errors
            // raised by the service take.
            if ( params == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }

            // The guard skips the debug call when debug logging is off; the exit line is logged
            // only on the successful path, because any exception jumps past it.
            if ( logger.isDebugEnabled() )
            {
                logger.debug( "getAllUserAttributes enter" ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getService( IUserManagementService.class );

            // An id that cannot be resolved gives a null project area rather than an error,
            // because getProjectArea catches every Exception.
            IProjectArea projectArea = getProjectArea( params.projectAreaId );
            
            // The flag arrives as text, and only a case-insensitive match of "true" enables it:
            // "TRUE" gives true, while "yes" or null give false, since equalsIgnoreCase(null) is
            // false.
            boolean contributersOnly = "true".equalsIgnoreCase(params.contributersOnly); //$NON-NLS-1$

            results = ums.getAllUserAttributes( params.namePattern, projectArea, contributersOnly, params.startIndex, params.length );
          
            if ( logger.isDebugEnabled() )
            {
                logger.debug( "getAllUserAttributes exit" ); //$NON-NLS-1$
            }

        }
        catch( IllegalArgumentException ex )
        {
            // The original message is not passed to this log call; it travels only inside the
            // exception thrown next.
            UserServiceHelper.logInternalApplicationError( logger );
            // An exception thrown from this handler is not caught by the catch (Exception) clause
            // of the same try, so the new IllegalArgumentException goes straight to the caller.
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "getAllUserAttributes", ex.getMessage() ) ); //$NON-NLS-1$
        }
        catch( Exception ex )
        {
            logger.error( UserServiceMessages.getString( "getUsersAndAttributes_errmsg" ) ); //$NON-NLS-1$
            // A TeamRepositoryException is rethrown as the same object, keeping its type and
            // cause; runtime and other checked exceptions are wrapped in a new
            // TeamRepositoryException.
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
        // Every failure leaves through a throw above, so reaching this line means the service call
        // returned; results is null only if the service returned null.
        return results;
    }

    /**
     * Unlike getAllUserAttributes, this uses the cached service, and nonContributersOnly is passed
     * through without the string-to-boolean step used for contributersOnly.
     */
    public IUser[] getUsers( ParamsGetUsers parameters ) throws TeamRepositoryException
    {

        IUser[] results = null;
        
        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }

            if ( logger.isDebugEnabled() )
            {
                logger.debug( "getUsers enter" ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();

            // Same lookup as above, so an unknown projectAreaId yields a null project area instead
            // of failing the call.
            IProjectArea projectArea = getProjectArea( parameters.projectAreaId );
            

            results = ums.getUsers( parameters.namePattern, projectArea, parameters.nonContributersOnly );
          
            if ( logger.isDebugEnabled() )
            {
                logger.debug( "getUsers exit" ); //$NON-NLS-1$
            }

        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "getUsers", ex.getMessage() ) ); //$NON-NLS-1$
        }        
        catch( Exception ex )
        {
            // The log line carries no detail from the exception itself; only the exception thrown
            // afterwards does.
            logger.error( UserServiceMessages.getString( "getUsers_errmsg" ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
        return results;
    }


    /**
     * Does not catch a missing user itself; whatever the service does for an unknown name, null or
     * an exception, reaches the caller through the handlers below.
     */
    public IUser getUser( ParamsGetUser parameters ) throws TeamRepositoryException
    {
        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
                        
            // Returning from inside the try keeps lookup failures on the shared translation path
            // below.
            return this.getUserManagementService().getUser( parameters.name );
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "getUser", ex.getMessage() ) ); //$NON-NLS-1$
        }        
        catch( Exception ex )
        {
            // Here parameters is non-null. A null parameters object raises
            // IllegalArgumentException, which the earlier handler takes, so binding
            // parameters.name cannot fail for that reason.
            logger.error( NLS.bind( UserServiceMessages.getString( "getUser_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
    }


    /**
     * This and the next three lookups forward directly to the cached service, with no parameter,
     * no logging and no exception translation.
     */
    public IUser getAuthenticatedUser() throws TeamRepositoryException
    {
        return this.getUserManagementService().getAuthenticatedUser();
    }


    public IUser getAdminUser() throws TeamRepositoryException
    {
        return this.getUserManagementService().getAdminUser();
    }


    public IUser[] getAdminUsers() throws TeamRepositoryException
    {
        return this.getUserManagementService().getAdminUsers();
    }
    
    
    public IUser getGuestUser() throws TeamRepositoryException
    {
        return this.getUserManagementService().getGuestUser();
    }


    /**
     * Two service calls: the name is first resolved to an IUser, and that object is then passed to
     * isProjectLead.
     */
    public boolean getIsProjectLead( ParamsIsProjectLead parameters ) throws TeamRepositoryException
    {

        // Starts false, but every failure path below throws, so false is returned only when the
        // service itself answers false.
        boolean results = false;

        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();
            IUser user = ums.getUser( parameters.name );
            
            results = ums.isProjectLead( user );
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "getIsProjectLead", ex.getMessage() ) ); //$NON-NLS-1$
        }        
        catch( Exception ex )
        {
            logger.error( NLS.bind( UserServiceMessages.getString( "checkProjectLead_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );

        }

        return results;
    }


    /**
     * Same two-step shape as getIsProjectLead: the user is looked up by name and the resulting
     * object is passed to isAdminUser.
     */
    public boolean getIsAdmin( ParamsIsAdmin parameters ) throws TeamRepositoryException
    {
        // As in getIsProjectLead, this default is only returned if the service answers false,
        // because every error leaves by a throw.
        boolean results = false;

        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();
            IUser user = ums.getUser( parameters.name );
            
            results = ums.isAdminUser( user );
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "getIsAdmin", ex.getMessage() ) ); //$NON-NLS-1$
        }        
        catch( Exception ex )
        {
            logger.error( NLS.bind( UserServiceMessages.getString( "checkProjectLead_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }

        return results;
    }
    
    /**
     * Forwards to the cached service; exceptions pass through untranslated.
     */
    public boolean getIsReadOnlyUserRegistry() throws TeamRepositoryException {
        return this.getUserManagementService().isReadOnlyUserRegistry();
    }


    /**
     * Returns the service's answer for the name and password pair; the check itself happens
     * entirely in the service.
     */
    public boolean getValidatePassword( ParamsValidatePassword parameters ) throws TeamRepositoryException
    {
        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            return this.getUserManagementService().validatePassword( parameters.name, parameters.password );
            
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "getValidatePassword", ex.getMessage() ) ); //$NON-NLS-1$
        }        
        catch( Exception ex )
        {
            // Only the name is bound into the logged message, so the password never reaches the
            // log.
            logger.error( NLS.bind( UserServiceMessages.getString( "validatePassword_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
    }


    /**
     * Creates the user from three pieces: the name, the password as its own argument, and the
     * optional profile fields gathered by the ParamsNewUser overload of getUserAttributes, which
     * leaves the password out of the map.
     */
    public IUser postNewUser( ParamsNewUser parameters ) throws TeamRepositoryException
    {
        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();            
            
            // The ParamsNewUser helper is chosen at compile time because parameters is declared as
            // ParamsNewUser.
            return ums.createUser( parameters.name, parameters.password, getUserAttributes( parameters ) );
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "postNewUser", ex.getMessage() ) ); //$NON-NLS-1$
        }
        catch( Exception ex )
        {
            logger.error( NLS.bind( UserServiceMessages.getString( "createUser_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
    }


    /**
     * Deletion works on an object, so the name is first resolved through getUser and the resulting
     * IUser is passed to deleteUser.
     */
    public void postDeleteUser( ParamsDeleteUser parameters ) throws TeamRepositoryException
    {
        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();
            IUser user = ums.getUser( parameters.name );
            
            ums.deleteUser( user );
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "postDeleteUser", ex.getMessage() ) ); //$NON-NLS-1$
        }               
        catch( Exception ex )
        {
            logger.error( NLS.bind( UserServiceMessages.getString( "deleteUser_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
    }


    /**
     * Creates all named contributors in one service call and returns the array the service gives
     * back.
     */
    public IContributor[] postNewContributors( ParamsNewContributors parameters ) throws TeamRepositoryException
    {
        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();            
            
            return ums.createContributors( parameters.names );
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "postNewContributors", ex.getMessage() ) ); //$NON-NLS-1$
        }               
        catch( Exception ex )
        {
            // No name is bound into this message because the request covers several names; the
            // single-name variants bind parameters.name instead.
            logger.error( UserServiceMessages.getString( "createContributors_errmsg" ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
    }
    
    
    /**
     * Single-name counterpart of postNewContributors, following the same validation and error
     * path.
     */
    public IContributor postNewContributor( ParamsNewContributor parameters ) throws TeamRepositoryException
    {
        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();            
            
            return ums.createContributor( parameters.name );
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "postNewContributor", ex.getMessage() ) ); //$NON-NLS-1$
        }               
        catch( Exception ex )
        {
            logger.error( NLS.bind( UserServiceMessages.getString( "createContributor_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
    }
    
    
    /**
     * Unlike postDeleteUser, contributors are removed by name, so no lookup happens before the
     * service call.
     */
    public void postDeleteContributors( ParamsDeleteContributors parameters ) throws TeamRepositoryException
    {
        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();            
            
            ums.deleteContributors( parameters.names );
            
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "postDeleteContributors", ex.getMessage() ) ); //$NON-NLS-1$
        }
        catch( Exception ex )
        {
            logger.error( UserServiceMessages.getString( "deleteContributors_errmsg" ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
    }
    
    
    /**
     * Single-name counterpart of postDeleteContributors; the name goes to the service as is.
     */
    public void postDeleteContributor( ParamsDeleteContributor parameters ) throws TeamRepositoryException
    {
        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();            
            
            ums.deleteContributor( parameters.name );
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "postDeleteContributor", ex.getMessage() ) ); //$NON-NLS-1$
        }
        catch( Exception ex )
        {
            logger.error( NLS.bind( UserServiceMessages.getString( "deleteContributor_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
    }
    
    
    /**
     * Shares its name with the two static map builders below; Java tells the three apart only by
     * parameter type. This public one returns the stored attributes for one user name.
     */
    public IUserAttribute getUserAttributes( ParamsGetUserAttributes parameters ) throws TeamRepositoryException
    {

        IUserAttribute results = null;
        
        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();            
            
            results = ums.getUserAttributes( parameters.name );
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "getUserAttributes", ex.getMessage() ) ); //$NON-NLS-1$
        }
        catch( Exception ex )
        {
            logger.error( NLS.bind( UserServiceMessages.getString( "getUserAttributes_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
        
        return results;
    }
    
    
    /**
     * The password reaches the service twice: once as its own argument and, when non-null, under
     * user_password inside the map built by the ParamsUpdateUserAttributes overload.
     */
    public void postUpdateUserAttributes( ParamsUpdateUserAttributes parameters ) throws TeamRepositoryException
    {
        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();            
            
            ums.updateUserAttributes( parameters.name, parameters.password, getUserAttributes(parameters) );
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "postUpdateUserAttributes", ex.getMessage() ) ); //$NON-NLS-1$
        }
        catch( Exception ex )
        {
            logger.error( NLS.bind( UserServiceMessages.getString( "updateUserAttributes_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
    }
    
    
    /**
     * Forwards to the cached service with no logging or exception translation.
     */
    public IGroup[] getAllGroups() throws TeamRepositoryException
    {
        return this.getUserManagementService().getAllGroups();
    }
    
    
    /**
     * Looks a group up by name through the cached service, with the shared validation and error
     * path.
     */
    public IGroup getGroup( ParamsGetGroup parameters ) throws TeamRepositoryException
    {
        IGroup results = null;

        try
        {

            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();            
            
            results = ums.getGroup(parameters.name);
            
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "getGroup", ex.getMessage() ) ); //$NON-NLS-1$
        }
        catch( Exception ex )
        {
            logger.error( NLS.bind( UserServiceMessages.getString( "getGroup_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }

        return results;
    }
    
    
    /**
     * Creates a group from its name alone and returns the object the service creates.
     */
    public IGroup postNewGroup( ParamsNewGroup parameters ) throws TeamRepositoryException
    {
        try
        {
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }
            
            IUserManagementService ums = this.getUserManagementService();            
            
            return ums.createGroup( parameters.name );
        }       
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "postNewGroup", ex.getMessage() ) ); //$NON-NLS-1$
        }
        catch( Exception ex )
        {
            logger.error( NLS.bind( UserServiceMessages.getString( "createGroup_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
    }
    
    
	/**
	 * Finds the group by name, builds a member array from memberNames, and hands both to
	 * updateGroup together with the same name used for the lookup.
	 */
	public void postUpdateGroup( ParamsUpdateGroup parameters ) throws TeamRepositoryException
    {
        try
        {
            
            if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            } 
            
            IUserManagementService ums = this.getUserManagementService();            
 
            IGroup group = ums.getGroup(parameters.name);
            
            // unknown member names are skipped
            List<IUser> iMembers = new ArrayList<IUser>();
            // A null memberNames makes this loop throw NullPointerException, which the catch
            // (Exception) handler below wraps in a TeamRepositoryException.
            for (String memberName : parameters.memberNames){
            	IUser user = ums.getUser(memberName);
            	if (user != null)
            		iMembers.add(user);
            }
             
            // The presized toArray keeps input order and holds only resolved users: for names a,
            // b, c where b is unknown, the array is [user a, user c], length 2.
            ums.updateGroup(group, parameters.name, iMembers.toArray(new IUser[iMembers.size()]));
             
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "postUpdateGroup", ex.getMessage() ) ); //$NON-NLS-1$
        }
        catch( Exception ex )
        {
            logger.error( NLS.bind( UserServiceMessages.getString( "updateGroup_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
    }
    
    
    /**
     * Like postDeleteUser, the name is resolved to an IGroup first and the group is then deleted
     * by object.
     */
    public void postDeleteGroup( ParamsDeleteGroup parameters ) throws TeamRepositoryException
    {
        try
        {            
        	if ( parameters == null )
            {
                throw new IllegalArgumentException( UserServiceMessages.getString( "emptyRESTParameters_errmsg" ) ); //$NON-NLS-1$
            }

        	IUserManagementService ums = this.getUserManagementService();         
        	
        	IGroup group = ums.getGroup(parameters.name);
            
            ums.deleteGroup( group );
 
            
        }
        catch( IllegalArgumentException ex )
        {
            UserServiceHelper.logInternalApplicationError( logger );
            throw new IllegalArgumentException( UserServiceHelper.getRESTServiceErrorReason( "postDeleteGroup", ex.getMessage() ) ); //$NON-NLS-1$
        }
        catch( Exception ex )
        {
            logger.error( NLS.bind( UserServiceMessages.getString( "deleteGroup_errmsg" ), parameters.name ) ); //$NON-NLS-1$
            if ( ex instanceof TeamRepositoryException )
            {
                throw ( TeamRepositoryException ) ex;
            }
            throw new TeamRepositoryException( ex );
        }
    }
       
    /**
     * Resolves a project area id through UserServiceHelper. Any Exception is caught and turned
     * into null, so a missing or malformed id never fails the calling operation; it only reaches
     * the service as a null project area.
     */
    protected IProjectArea getProjectArea( String name )
    {
        try
        { 
            return UserServiceHelper.getProjectArea( this, name );
        }
        catch( Exception ex )
        {
            return null;        }
    }
    
    /**
     * The first call fetches the service with getService and caches it, and later calls return the
     * cached reference. If getService returns null, the field stays null and the next call tries
     * again. Synchronization stops two first calls from racing on the field, at the cost of taking
     * the lock on every call.
     */
    protected synchronized IUserManagementService getUserManagementService() {
    	if (userManagementService != null)
    		return userManagementService; 
    	userManagementService = getService( IUserManagementService.class);
    	return userManagementService;
    }

    
    /**
     * Adds only the profile fields that are non-null. For example, firstName "Ann" with the other
     * fields null gives {user_first_name=Ann}, and all-null fields give an empty map. parameters
     * must be non-null; postNewUser checks that before calling.
     */
    protected static Map<String,Object> getUserAttributes( ParamsNewUser parameters )
    {
        Map<String,Object> attributes = new HashMap<String,Object>();
        
        if ( parameters.firstName != null )
        {
            attributes.put( "user_first_name", parameters.firstName ); //$NON-NLS-1$
        }
        if ( parameters.lastName != null )
        {
            attributes.put( "user_last_name", parameters.lastName ); //$NON-NLS-1$
        }
        if ( parameters.screenName != null )
        {
            attributes.put( "user_display_name", parameters.screenName ); //$NON-NLS-1$
        }
        if ( parameters.email != null )
        {
            attributes.put( "user_email", parameters.email ); //$NON-NLS-1$
        }
        
       return attributes;
    }
    
    /**
     * Same as the ParamsNewUser version, plus user_password when a password is set. For example,
     * password and email set with the rest null gives a map of two entries.
     */
    protected static Map<String, Object> getUserAttributes( ParamsUpdateUserAttributes parameters )
    {
        Map<String,Object> attributes = new HashMap<String,Object>();
        
        if ( parameters.password != null )
        {
            attributes.put( "user_password", parameters.password ); //$NON-NLS-1$
        }
        if ( parameters.firstName != null )
        {
            attributes.put( "user_first_name", parameters.firstName ); //$NON-NLS-1$
        }
        if ( parameters.lastName != null )
        {
            attributes.put( "user_last_name", parameters.lastName ); //$NON-NLS-1$
        }
        if ( parameters.screenName != null )
        {
            attributes.put( "user_display_name", parameters.screenName ); //$NON-NLS-1$
        }
        if ( parameters.email != null )
        {
            attributes.put( "user_email" , parameters.email ); //$NON-NLS-1$
        }
        
       return attributes;
    }
    

	/************************************************************
	 * Support for user and group synchronization
	 ***********************************************************/

	@Override
	public void postRefreshUserRegistry() throws TeamRepositoryException {
		// Forwards to the cached service; nothing is logged or translated here.
		this.getUserManagementService().refreshUserRegistry();
	}

	/**
	 * Unlike the other parameterized post operations, there is no null check or error translation.
	 * A null parameters object fails with NullPointerException, and service errors reach the
	 * caller unchanged.
	 */
	@Override
	public void postUpdateUserCredential(ParamsUpdateUserCredential parameters)
			throws TeamRepositoryException {
        this.getUserManagementService().updateUserCredential(parameters.name, parameters.password);
	}

}
