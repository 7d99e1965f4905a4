package com.ibm.team.repository.servlet;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IContributorIdentity;
import com.ibm.team.repository.common.IContributorRecord;
import com.ibm.team.repository.common.IContributorRecordHandle;
import com.ibm.team.repository.common.IContributorUserId;
import com.ibm.team.repository.common.IDefaultLicenseProviderService;
import com.ibm.team.repository.common.IExternalUser;
import com.ibm.team.repository.common.ILicenseAdminService;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.model.ContributorIdentity;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.model.ContributorUserId;
import com.ibm.team.repository.common.model.ExternalUser;
import com.ibm.team.repository.common.model.FetchUserDTO;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.service.IContributorService;
import com.ibm.team.repository.common.service.IExternalUserRegistryService;
import com.ibm.team.repository.common.transport.ITeamServiceContext;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.ServiceNotFoundException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IBaseServerDescriptionService;
import com.ibm.team.repository.service.IMailerService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.ITransactionRunnable;
import com.ibm.team.repository.service.MailSender;
import com.ibm.team.repository.service.internal.IInternalContributorService;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.auth.TeamServletUtil;
import com.ibm.team.repository.service.permission.SecurityHelper;
import com.ibm.team.repository.service.productregistry.ProductRegistry;
import com.ibm.team.repository.servlet.internal.Messages;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TeamServerServlet extends AbstractTeamServerServlet { 
	
	private static final Logger LOGGER = Logger.getLogger(TeamServerServlet.class);
	
	private static final String ALLOWING_IDENTITY_ASSERTION = "TeamServerServlet.AllowingIdentityAssertion"; //$NON-NLS-1$
	private static final String ALLOWING_ADMIN_ACCESS = "TeamServerServlet.AllowingAdminAccess"; //$NON-NLS-1$
	private static final String CREATING_NEW_USER_RECORD = "TeamServerServlet.CreatingNewUserRecord"; //$NON-NLS-1$
	private static final String EMAIL_UNSPECIFIED = "TeamServerServlet.EmailUnspecified"; //$NON-NLS-1$
	private static final String UNABLE_TO_CONTACT_DIRECTORY = "TeamServerServlet.UnableToContactDirectory"; //$NON-NLS-1$
	private static final String PRODUCT_DETAILS = "TeamServerServlet.ProductDetails"; //$NON-NLS-1$

	private static final String NEW_LINE = "\n"; //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;
	

	static {
		LOGGER.setLevel(Level.INFO);
	}
	private final List<String> loggedUserIds = new ArrayList<String>();

	
	/**
	 * Checks if a warning has already been issued for this userId
	 * If not, it returns true and records the userId for future checks.
	 * @param userId the userId to check for
	 * @return true, if should record a warning
	 */
	private boolean shouldLogAuthWarningForUserId(String userId) {
		boolean unseen;
		synchronized(loggedUserIds) {
			unseen = !loggedUserIds.contains(userId);
			if (unseen) {
				loggedUserIds.add(userId);
			}
		}
		return unseen;
	}


	/**
	 * Returns the contributor record for the given record id, a spoofed
	 * admin or guest record as a fallback, or null if the user is not allowed one.
	 */
	protected ContributorRecord getContributorRecordFor(ITeamServiceContext context,final String userId,final UUID recordId)
			throws TeamRepositoryException {

		IContributorRecordHandle recordHandle = (IContributorRecordHandle)IContributorRecord.ITEM_TYPE.createItemHandle(recordId, null);
	
		try {
			IRepositoryItemService itemService = getItemService();
			//If we have a valid item service, fetch the user by the identity value.
			if (itemService != null) {
				return (ContributorRecord) itemService.fetchItem(recordHandle, IRepositoryItemService.COMPLETE);
			}
			
			/* If we have no item service available, then this does not depend upon
			 * if we are authenticated or not.  Log a warning and return a spoofed
			 * contributor record if the user is an admin or guest.
			 */
			if (!context.isUserInRole("JazzAdmins") //$NON-NLS-1$
					&& recordId != ContributorRecord.GUEST_UUID) {
				//User is neither admin nor guest, simply return null.
				String message = NLS.bind(Messages.getServerString("TeamServerServlet.AuthenticatedButNotFound"), //$NON-NLS-1$
						userId);
				LOGGER.warn(message);
				return null;
			}
		
		} catch (TeamServiceRegistryException e) {
			if (!context.isUserInRole("JazzAdmins") //$NON-NLS-1$
					&& recordId != ContributorRecord.GUEST_UUID) {
				//User is neither admin nor guest, simply return null.
				String message = NLS.bind(Messages.getServerString("TeamServerServlet.AuthenticatedButNotFound"), //$NON-NLS-1$
						userId);
				LOGGER.warn(message, e);
				return null;
			}
		} catch (ItemNotFoundException e) {
			if (!context.isUserInRole("JazzAdmins")) { //$NON-NLS-1$
				//User is not an admin, simply return null.
				String message = NLS.bind(Messages.getServerString("TeamServerServlet.AuthenticatedButNotFound"), //$NON-NLS-1$
						userId);
				LOGGER.warn(message, e);
				return null;
			}
		} 
		
		
		if (context.isUserInRole("JazzAdmins")) { //$NON-NLS-1$
			return spoofContributorRecordForUUID(Contributor.ADMIN_UUID);
		} else {
			return spoofContributorRecordForUUID(Contributor.GUEST_UUID);
		}
	}
	
	/**
	 * Spoofing a contributor record based on just the UUID... if we have no repository
	 * @param recordId the item id and identity id of the spoofed record
	 */
	private ContributorRecord spoofContributorRecordForUUID(UUID recordId) {
		ContributorRecord cr = RepositoryFactory.eINSTANCE.createContributorRecord();
		cr.setItemId(recordId);
		ContributorIdentity cid = RepositoryFactory.eINSTANCE.createContributorIdentity();
		cid.setId(recordId);
		cr.getIdentities().add(cid);
		return cr;
	}

	/**
	 * Returns the contributor record associated with the authenticated user.
	 * Returns the GUEST contributor, if the user has not authenticated the connection.
	 * Returns the ADMIN contributor, as appropriate
	 */
	@Override
	protected ContributorRecord getContributorRecord(ITeamServiceContext teamServiceContext,String userId) throws TeamRepositoryException, ServiceNotFoundException {
		if (teamServiceContext == null)
			throw new IllegalArgumentException("teamServiceContext must not be null"); //$NON-NLS-1$
		
		
		IInternalContributorService contribService;
		if (userId == null || userId.length() == 0) {
			// no user id still go through the getContributorRecordFor as other components may want to do some special handling
			UUID uuid = ContributorRecord.GUEST_UUID;
			return getContributorRecordFor(teamServiceContext, "GUEST", uuid); //$NON-NLS-1$
		}
		
		try {
			contribService = getInternalContributorService();
			
			//Try to lookup contributor record for this user id.
			UUID uuid = contribService.fetchContributorRecordItemIdByUserId(userId);

			//If we ended up with a null uuid, try to register the user if self registration is enabled.
			if (uuid == null) {
				uuid = attemptUserSelfRegistration(userId);
			}
			
			/* If we ended up with a null UUID, we need to try a failsafe.  Check
			 * if we are an admin.  If we are an admin, then return a contributor
			 * object that will make us an admin.  This is an attempt to prevent
			 * getting locked out of a fresh repository.
			 */
			if (uuid == null && teamServiceContext.isUserInRole("JazzAdmins")) { //$NON-NLS-1$
				uuid = ContributorRecord.ADMIN_UUID;
				 if (shouldLogAuthWarningForUserId(userId)) {
					String message = NLS.bind(Messages.getServerString("TeamServerServlet.UserMissingFailoverToAdmin"), //$NON-NLS-1$
							userId, "ADMIN"); //$NON-NLS-1$
					LOGGER.warn(message);
				}
				 return getContributorRecordFor(teamServiceContext, userId, uuid);
			} else if (uuid == null) {
				 //We have failed to find a contributor record.  Simply return.
				return null;
			}
			
			//If we are here, we have found a valid uuid.
			ContributorRecord cr = getContributorRecordFor(teamServiceContext, userId, uuid);
			return cr;
			
		} catch (TeamServiceRegistryException exp) {
			if (teamServiceContext.isUserInRole("JazzAdmins")) { //$NON-NLS-1$
				UUID uuid = ContributorRecord.ADMIN_UUID;
				String message = NLS.bind(Messages.getServerString("TeamServerServlet.DbDownFailoverToAdmin"), //$NON-NLS-1$
						userId, "ADMIN"); //$NON-NLS-1$
				if(shouldLogAuthWarningForUserId(userId)) {
					LOGGER.warn(message);
				}
				return getContributorRecordFor(teamServiceContext, userId, uuid);
			}
			String message = NLS.bind(Messages.getServerString("TeamServerServlet.AuthenticatedButNotFound"), //$NON-NLS-1$
					userId);
			LOGGER.warn(message, exp);
			return null;
		}
	}
	
	/**
	 * Given a userId, attempts to register a new user corresponding to the one
	 * found in the user registry if self registration is enabled.
	 * 
	 * @param userIdString - the userId to attempt to register
	 * @return - the UUID of the newly registered user, or the UUID of a user
	 * that was registered in the meantime, or null if no contributor is registered for 
	 * the given userId.
	 * @throws TeamRepositoryException
	 */
	private UUID attemptUserSelfRegistration(final String userIdString) throws TeamRepositoryException, TeamServiceRegistryException{
		boolean selfRegistrationEnabled = TeamServletUtil.isSelfRegistrationEnabled();
		UUID uuid = null;
		if(selfRegistrationEnabled) {
			//Let's check the user registry
			FetchUserDTO dto = fetchUserAsAdmin(userIdString);
			String name = getFullNameFromUserDTO(dto, userIdString);
			String emailAddress = getEmailAddressFromUserDTO(dto, userIdString);

			IContributorRecord newContrib = (IContributorRecord)IContributorRecord.ITEM_TYPE.createItem();
			ContributorUserId userId = RepositoryFactory.eINSTANCE.createContributorUserId();
			userId.setUserId(userIdString);
			newContrib.getUserIds().add(userId);
			newContrib.setName(name);
			newContrib.setEmailAddress(emailAddress);
			newContrib.setContextId(IContext.PUBLIC);

			// Give the new record an identity with fresh ids
			ContributorIdentity newIdentity = RepositoryFactory.eINSTANCE.createContributorIdentity();
			newIdentity.setId(UUID.generate());
			newIdentity.setStateId(UUID.generate());
			newContrib.getIdentities().add(newIdentity);
			
			boolean success = false;
			try {
				UUID newUserId = saveNewContributorRecordAsAdmin(newContrib);
				String pattern = Messages.getServerString(CREATING_NEW_USER_RECORD);
				String message = NLS.bind(pattern, userIdString);
				LOGGER.info(message);
				uuid = newUserId;
				success = true;
			} catch (InternalRepositoryException e) {
				/* If a save threw an InternalRepositoryException, it might be
				 * because another thread registered the user after we did the check 
				 * at the top of this method. Try once more to get the UUID of the user
				 * we are looking for.
				 */
				uuid = getInternalContributorService().fetchContributorRecordItemIdByUserId(userIdString);
				if (uuid == null) {
					//If we didn't find the uuid this time, throw the original exception
					throw e;
				}
				success = true;
			}
			finally{
				// If the self-registration feature email is set up, send an email to the registered administrators.
				sendEmailNotificationOfSelfRegistration(userIdString, emailAddress, success);
			}
		}
		//Otherwise, do nothing but return null.
		return uuid;
	}
	
	
	/**
	 * Notifies the configured administrators by email about a self-registration.
	 * @param userId
	 * @param emailAddress
	 * @param success
	 * @throws TeamServiceRegistryException
	 */
	private void sendEmailNotificationOfSelfRegistration(String userId, String emailAddress, boolean success) throws TeamServiceRegistryException 
	{
		String adminEmailList = TeamServletUtil.getSelfRegistrationAdminEmailList();
		if (adminEmailList != null && !adminEmailList.equals("")) //$NON-NLS-1$
		{
			IMailerService mailerService = null;
			IBaseServerDescriptionService serverDescriptionService = null;
			try 
			{
				mailerService = getMailerService();
			} 
			catch (TeamServiceRegistryException ex) 
			{
				LOGGER.error("Error occurred trying to acquire the mailer service", ex); //$NON-NLS-1$
				return;
			}
			
			try 
			{
				serverDescriptionService = getServerDescriptionService();
			} 
			catch (TeamServiceRegistryException ex) 
			{
				LOGGER.error("Error occurred trying to acquire the base server description service", ex); //$NON-NLS-1$
				return;
			}
			
			
			StringBuffer message = new StringBuffer(NLS.bind(Messages.getClientString("TeamServerServlet.SelfRegistrationNotificationEmailMessage.info"), userId, emailAddress)); //$NON-NLS-1$
			message.append(NEW_LINE);
			
			String status = success ? Messages.getClientString("TeamServerServlet.SelfRegistrationNotificationEmailMessage.status.success") : Messages.getClientString("TeamServerServlet.SelfRegistrationNotificationEmailMessage.status.error"); //$NON-NLS-1$ //$NON-NLS-2$
			message.append(NLS.bind(Messages.getClientString("TeamServerServlet.SelfRegistrationNotificationEmailMessage.status"), status)); //$NON-NLS-1$

			String subject = NLS.bind(Messages.getClientString("TeamServerServlet.SelfRegistrationNotificationEmailMessage.subject"),  serverDescriptionService.getPublicUriRoot()); //$NON-NLS-1$
							
			MailSender defaultSender = mailerService.getDefaultSender();
			try {
				mailerService.sendMail(defaultSender, adminEmailList, subject, message.toString(), null);
			} catch (MessagingException e) {
				LOGGER.error(Messages.getServerString("TeamServerServlet.SelfRegistrationNotificationEmailMessage.sendError"), e); //$NON-NLS-1$
			}
		}
		else{
			LOGGER.warn(Messages.getServerString("TeamServerServlet.SelfRegistrationNotificationEmailMessage.adminEmailsNotSpecified")); //$NON-NLS-1$
		}
	}

	private FetchUserDTO fetchUserAsAdmin(final String userId) throws TeamRepositoryException,
			TeamServiceRegistryException {
		try {
			return TeamServiceContext.runAsAdmin(new ITransactionRunnable<FetchUserDTO>() {

				@Override
				public FetchUserDTO run() throws TeamRepositoryException {
					Boolean oldValue = SecurityHelper.setCouldBeSCRFAttack(false);
					try {
						// if we have the IExternalUserRegistryService - use it
						IExternalUserRegistryService externalUserRegistryService = getExternalUserRegistryService();
						if (externalUserRegistryService == null){
							//No IExternalUserRegistryService installed.. so return empty ExternalUser with the userId set.
							return buildDefaultUserDTO(userId);
						}

						return externalUserRegistryService.fetchUser2(userId);
					} catch (TeamServiceRegistryException e) {
						throw new WrappedTeamServiceRegistryException(e);
					} finally {
						SecurityHelper.setCouldBeSCRFAttack(oldValue);
					}
				}
			});
		} catch (WrappedTeamServiceRegistryException e) {
			throw e.getWrappedException();
		}
	}
	
	/**
	 * Builds a blank ExternalUser model object in a FetchUserDTO.  The only field populated
	 * is the user id field.
	 * @param userId the userId
	 */
	private FetchUserDTO buildDefaultUserDTO(String userId) {
		ExternalUser user = RepositoryFactory.eINSTANCE.createExternalUser();
		user.getUserIds().add(userId);
		FetchUserDTO fetchUserDTO = RepositoryFactory.eINSTANCE.createFetchUserDTO();
		fetchUserDTO.setExternaluser(user);
		return fetchUserDTO;
	}
	
	/**
	 * Obtains the name from the external user. 
	 * If for whatever reason the name cannot be found, it will use the userId
	 * @param dto the FetchUserDTO retrieved from the user registry
	 * @param userId the userId (in case we have to fall back to it)
	 * @return the name, or the userId
	 * @throws TeamRepositoryException
	 */
	private String getFullNameFromUserDTO(FetchUserDTO dto, String userId) throws TeamRepositoryException {
		IExternalUser externalUser = dto.getExternaluser();
		if (externalUser == null) {
			String pattern = Messages.getServerString(UNABLE_TO_CONTACT_DIRECTORY);
			String message = NLS.bind(pattern, userId);
			throw new TeamRepositoryException(message);
		}
		
		List<String> names = externalUser.getFullNames();
		if (names.size() >= 1) {
			return names.get(0);
		}
		return userId;
		
	}
	
	/**
	 * Obtains the email address from the external user.
	 * If for whatever reason the email cannot be found, it will use a default string
	 * @param dto the FetchUserDTO retrieved from the user registry
	 * @param userId the userId (used in case an exception occurs)
	 * @return the email address
	 * @throws TeamRepositoryException
	 */
	private String getEmailAddressFromUserDTO(FetchUserDTO dto, String userId) throws TeamRepositoryException {
		IExternalUser externalUser = dto.getExternaluser();
		if (externalUser == null) {
			String pattern = Messages.getServerString(UNABLE_TO_CONTACT_DIRECTORY);
			String message = NLS.bind(pattern, userId);
			throw new TeamRepositoryException(message);
		}
		
		List<String> emailAddresses = externalUser.getEmailAddresses();
		if (emailAddresses.size() >= 1) {
			return emailAddresses.get(0);
		}
		String unspecifiedEmail = Messages.getServerString(EMAIL_UNSPECIFIED);
		return unspecifiedEmail;
	}
	
	//exception wrapper to throw from inside a transaction
	private static class WrappedTeamServiceRegistryException extends TeamRepositoryException {
	
		private static final long serialVersionUID = -8906474526609346019L;

		public WrappedTeamServiceRegistryException(TeamServiceRegistryException ex) {
			super(ex);
		}
		
		public TeamServiceRegistryException getWrappedException() {
			return (TeamServiceRegistryException)getCause();
		}
		
	}
	
	/**
	 * Takes the given contrib record and saves it to the repository as an Administrator.
	 * This allows you to create a contrib, that you have a UUID for.
	 * @param contrib the new contributor to save
	 * @return the UUID of the saved contributor
	 * @throws TeamRepositoryException
	 * @throws TeamServiceRegistryException
	 */
	private UUID saveNewContributorRecordAsAdmin(final IContributorRecord contrib) throws TeamRepositoryException, TeamServiceRegistryException {
		if (contrib.getPredecessorState() != null) {
			throw new IllegalArgumentException("Only new contributors should be saved with this method."); //$NON-NLS-1$
		}
		
		try {
			//If we aren't being run as an admin, we will not be able to save the new user.
			return TeamServiceContext.runAsAdmin(new ITransactionRunnable<UUID>() {
				@Override
				public UUID run() throws TeamRepositoryException {
					IContributorRecord[] recordsToSave = { contrib };
					
					IContributorRecord[] saveResults = null;
					Boolean oldValue = SecurityHelper.setCouldBeSCRFAttack(false);
					try {
						try { 
							saveResults = getContributorService().updateContributorRecords(recordsToSave, null);
						} catch(StaleDataException ex) {//optimistic lock issue
							IContributorRecordHandle existingRecord = getContributorService().fetchContributorRecordByUserId((IContributorUserId) contrib.getUserIds().get(0));
							return existingRecord.getItemId();
						} finally {
							SecurityHelper.setCouldBeSCRFAttack(oldValue);
						}
					} catch (TeamServiceRegistryException e) {
						throw new WrappedTeamServiceRegistryException(e);  // wraps TeamServiceRegistryException as a TeamRepositoryException
					}

					if(saveResults.length != 1) {
						throw new TeamRepositoryException("Should have resulted in only one save");
					}
					IContributorRecord savedRecord = saveResults[0];

					String userId = ((IContributorUserId) savedRecord.getUserIds().get(0)).getUserId();
					//Check if we should assign default licenses
					String [] defaultLicenseIds = null;
					try {
						defaultLicenseIds = getDefaultLicenseProviderService().getDefaultLicenseIds();
					} catch (Throwable t) {
						LOGGER.warn(NLS.bind(
								Messages.getServerString("TeamServerServlet.ErrorGettingDefaultLicenseId"),  //$NON-NLS-1$
								userId), t);
					}
					
					if (defaultLicenseIds != null && defaultLicenseIds.length != 0) {							
						IContributorHandle contribHandle = (IContributorHandle)IContributor.ITEM_TYPE.createItemHandle(((IContributorIdentity) savedRecord.getIdentities().get(0)).getId(), null);
						for (String defaultLicenseId : defaultLicenseIds){
							if (defaultLicenseId != null && defaultLicenseId.trim().length() != 0) { 
								try {
									getLicenseAdminService().assignLicense(contribHandle, defaultLicenseId);
								} catch (Throwable t) {
									LOGGER.warn(NLS.bind(
											Messages.getServerString("TeamServerServlet.ErrorAssigningLicenseToUser"),  //$NON-NLS-1$
											userId, defaultLicenseId), t);
								}
							}
						}
					} 
					
					return savedRecord.getItemId();
				}
			});
		} catch (WrappedTeamServiceRegistryException e) {
			throw e.getWrappedException();
		}
	}

	private IMailerService getMailerService() throws TeamServiceRegistryException 
	{
		return getService(IMailerService.class);
	}
	
	private IBaseServerDescriptionService getServerDescriptionService() throws TeamServiceRegistryException 
	{
		return getService(IBaseServerDescriptionService.class);
	}
	
	private IContributorService getContributorService() throws TeamServiceRegistryException {
		return (IContributorService)getService(IContributorService.class);
	}

	protected final IExternalUserRegistryService getExternalUserRegistryService() throws TeamServiceRegistryException {
		return (IExternalUserRegistryService) getService(IExternalUserRegistryService.class);
	}
	
	private final ILicenseAdminService getLicenseAdminService() throws TeamServiceRegistryException {
		return (ILicenseAdminService) getService(ILicenseAdminService.class);
	}
	
	private final IDefaultLicenseProviderService getDefaultLicenseProviderService() throws TeamServiceRegistryException {
		return (IDefaultLicenseProviderService)getService(IDefaultLicenseProviderService.class);
	}
	
	/**
	 * Overridden method to include a different authentication mechanism, such as
	 * a header or some other integration.
	 * 
	 * @param request - the HTTP request to get the UserId from
	 * @return the authenticated UserId, or null if no user ID is authenticated
	 */
	@Override
	protected String getUserId(HttpServletRequest request) {
		String userId = super.getUserId(request);
		if (userId != null) {
			return userId;
		}
		
		//Check if we are in assertion configured state.
		boolean identityAssertionAllowed = TeamServletUtil.isIdentityAssertionConfigured();
		if (identityAssertionAllowed) {
			userId = request.getHeader("X-com-ibm-team-userid"); //$NON-NLS-1$
			if (userId != null) {
				try {
					return URLDecoder.decode(userId, "UTF-8"); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
					return null;
				}
			}
		}	
		return null;
	}

	@Override
	public void init() throws ServletException {
		//Call the super init
		super.init();
		//Log all the log messages in the form of "This server..."
		logSecuritySettings();
		//Add Product Details to the log file
		logProductDetails();
		
	}

	private void logProductDetails() {
		//Put in Product Details String
		String pattern = Messages.getServerString(PRODUCT_DETAILS);
		String details = ProductRegistry.toDetailsString();
		String message = NLS.bind(pattern, details);
		LOGGER.info(message);
	}


	/**
	 * Logs to warn about the security setting.
	 */
	private void logSecuritySettings() {
		try {
			boolean adminAccessAllowed = isAdminAccessAllowed();
			if (adminAccessAllowed) {
				LOGGER.warn(Messages.getServerString(ALLOWING_ADMIN_ACCESS));
			}
		} catch (TeamServiceRegistryException e) {
			LOGGER.warn("Unable to determine if we allow admin access", e);//$NON-NLS-1$
		}
		boolean idenityAssertionAllowed = TeamServletUtil.isIdentityAssertionConfigured();
		if  (idenityAssertionAllowed) {
			LOGGER.warn(Messages.getServerString(ALLOWING_IDENTITY_ASSERTION));
		}
	}
	

}
