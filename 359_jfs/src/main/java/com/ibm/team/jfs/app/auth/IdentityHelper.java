package com.ibm.team.jfs.app.auth;

import com.ibm.team.jfs.app.http.HttpBadRequestException;
import com.ibm.team.jfs.app.http.HttpForbiddenException;
import com.ibm.team.jfs.app.http.HttpInternalServerErrorException;
import com.ibm.team.jfs.app.http.HttpMethodNotAllowedException;
import com.ibm.team.jfs.app.http.HttpNotAcceptableException;
import com.ibm.team.jfs.app.http.HttpNotFoundException;
import com.ibm.team.jfs.app.http.HttpUnauthorizedException;
import com.ibm.team.jfs.app.http.JfsHttpException;
import com.ibm.team.jfs.app.http.client.JazzHttpClient;
import com.ibm.team.jfs.app.http.util.DateUtil;
import com.ibm.team.jfs.app.http.util.UriUtil;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.jfs.app.oauth.OAuthHelper;
import com.ibm.team.jfs.app.util.LogUtil;
import com.ibm.team.jfs.app.util.nls.NLS;
import com.ibm.team.jfs.internal.app.auth.nls.Messages;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Static helper that establishes request identities through the check-authentication service. Its
 * token and identity caches and its end points are shared by all callers in the class loader.
 */
public class IdentityHelper {
	/**
	 * Returns a populated {@link Identity} given the specified
	 * {@link HttpServletRequest}.
	 * 
	 * @param request
	 *            The request to be inspected
	 * @param consumer
	 *            Properties for the application as a consumer of the TPS
	 * @param discoveryUri
	 *            A URI which describes the end-points of the JAuth
	 *            or jazz auth service; must not be <code>null</code>
	 * 
	 * @return An instance of {@link Identity}
	 * @throws AuthenticationException
	 *             If the identity of the request could not be established
	 * 
	 * @throws JfsHttpException
	 * @throws IOException
	 */
	public static Identity getIdentityFromRequest(
			HttpServletRequest request, OAuthConsumerProperties consumer, String discoveryUri) 
					throws AuthenticationException, JfsHttpException, IOException {
		try {
			_logger.traceEnter("getIdentityFromRequest"); //$NON-NLS-1$
			if (null == request) {
				throw new IllegalArgumentException("request must not be null"); //$NON-NLS-1$
			}
			
			if (null == discoveryUri) {
				throw new IllegalArgumentException("discoveryUri must not be null"); //$NON-NLS-1$
			}
			
			// see if we have an identity token for the request
			IdentityToken identityToken = getIdentityToken(request);
	
			// if there is an identity token and the token and identity are in our cache, let's use it
			if (null != identityToken) {
				// does the token exist in our token cache?
				IdentityToken cachedToken = fromTokenCache(identityToken);
				// A cached identity is used only when the token is in both caches and fresh in
				// each. Otherwise the request falls through to check-authentication.
				if (null != cachedToken) {
					// is there an entry for the token in our identity cache?
					Identity identity = fromIdentityCache(identityToken);
					if (null != identity) {
						_logger.debug("Value of cached identity: %s", identity); //$NON-NLS-1$
						return identity;
					}
				}
			}
			
			// identityToken may be null here, for example when the request has no jauth header and
			// no cookies. In that case only the request's own headers go to the server.
			Identity identity = doCheckAuth(request, consumer, identityToken, discoveryUri);
			// Only a non-blank auth token is cached. A functional user gets an empty token from
			// doCheckAuth, so every request by a functional user goes to the check-authentication
			// service again.
			if (identity.getAuthToken().trim().length() > 0) {
				_logger.debug("Updating the identity cache"); //$NON-NLS-1$
				// The cache key is rebuilt from the token and secret the identity server returned,
				// not from the token found on the request. A later request must present that
				// returned token to hit the cache.
				identityToken = IdentityToken.fromTokenSecret(identity.getAuthToken(), identity.getAuthSecret());
				updateTokenCache(identityToken);
				updateIdentityCache(identityToken, identity);
			}

			_logger.debug("Value of returned identity: %s", identity); //$NON-NLS-1$
			return identity;
		} finally {
			_logger.traceLeave("getIdentityFromRequest"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Returns a populated {@link Identity} given the specified
	 * {@link HttpServletRequest} or <code>null</code> if the request does not
	 * contain a cached identity.
	 * 
	 * @param request
	 *            The request to be inspected
	 * 
	 * @return An instance of {@link Identity} or <code>null</code> if the
	 *         request does not contain a cached identity
	 */
	public static Identity getCachedIdentityFromRequest(HttpServletRequest request) {
		try {
			_logger.traceEnter("getCachedIdentityFromRequest"); //$NON-NLS-1$
			if (null == request) {
				throw new IllegalArgumentException("request must not be null"); //$NON-NLS-1$
			}
			
			// see if we have an identity token for the request
			IdentityToken identityToken = getIdentityToken(request);
			// Unlike getIdentityFromRequest, this never calls the identity server. Any cache miss
			// returns null.
			if (null == identityToken) {
				_logger.debug("Identity not recognized in request"); //$NON-NLS-1$
				return null;
			}
			
			// does the token exist in our token cache?
			IdentityToken cachedToken = fromTokenCache(identityToken);
			if (null == cachedToken) {
				_logger.debug("Identity credentials not found in token cache"); //$NON-NLS-1$
				return null;
			}
			
			// is there an entry for the token in our identity cache?
			Identity identity = fromIdentityCache(identityToken);
			if (null == identity) {
				_logger.debug("Identity for credentials token not found in identity cache"); //$NON-NLS-1$
				return null;
			}

			_logger.debug("Value of cached identity: %s", identity); //$NON-NLS-1$
			return identity;
		} finally {
			_logger.traceLeave("getCachedIdentityFromRequest"); //$NON-NLS-1$
		}
	}

	/**
	 * Wraps the specified request in a {@link PostEncodedRequestWrapper}
	 * instance if the specified request uses the HTTP POST method and its
	 * content type is "application/x-www-form-urlencoded".
	 * 
	 * @param request
	 *            The HTTP request object
	 * 
	 * @return The same HTTP request object or a {@link PostEncodedRequestWrapper}
	 *         instance which wraps the specified request.
	 * 
	 * @throws IOException
	 */
	public static HttpServletRequest wrapRequestForIdentity(HttpServletRequest request) throws IOException {
		try {
			_logger.traceEnter("wrapRequest"); //$NON-NLS-1$
			if (null == request) {
				throw new IllegalArgumentException("request must not be null"); //$NON-NLS-1$
			}
			
			// An already-wrapped request is returned as is, so calling this twice does not wrap
			// twice.
			if (request instanceof PostEncodedRequestWrapper) {
				_logger.debug("Specified request is already wrapped - returning original request"); //$NON-NLS-1$
				return request;
			}
			
			// See if we need to wrap the request
			if ( !request.getMethod().equalsIgnoreCase("POST") //$NON-NLS-1$
					|| null == request.getContentType()
					|| !request.getContentType().toLowerCase().startsWith("application/x-www-form-urlencoded")) { //$NON-NLS-1$
				_logger.debug("Returning original request"); //$NON-NLS-1$
				return request;
			}
			
			// request is not yet wrapped - create a new wrapper
			_logger.debug("Returning wrapped request"); //$NON-NLS-1$
			// If the body was already read, wrapping is not possible and the unwrapped request is
			// returned instead of failing.
			try {
				request = new PostEncodedRequestWrapper(request);
			} catch (RequestReadException e) {
				// the request has already been read - fall back to the original request
				_logger.debug("The referenced request appears to have already been read - returning that"); //$NON-NLS-1$
			}
			
			return request;
		} finally {
			_logger.traceLeave("wrapRequest"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Checks auth on the requested resource with the identity server described
	 * by <code>discoveryUri</code>.  The request line and headers of the request are
	 * passed to the check-authentication service.  If the request has no Authorization
	 * header and no OAuth credentials, then if the specified <code>identityToken</code>
	 * has a secret, OAuth credentials using that token and secret are passed to the
	 * identity server in an Authorization header.  Otherwise, the token is passed to
	 * the identity server as a JAuth credential in an Authorization header.
	 *   
	 * @param request The request with the credentials
	 * @param consumer Properties for the application as a consumer
	 * @param identityToken credentials to be used to make the identity check call
	 * @param discoveryUri The URI which describes the end points of the JAuth or jazz auth service
	 * 
	 * @return the identity
	 * 
	 * @throws AuthenticationException 
	 * @throws JfsHttpException 
	 * @throws IOException 
	 */
	@SuppressWarnings("deprecation")
	private static Identity doCheckAuth(
			HttpServletRequest request, OAuthConsumerProperties consumer, IdentityToken identityToken, String discoveryUri) 
					throws AuthenticationException, JfsHttpException, IOException {
		_logger.traceEnter("doCheckAuth"); //$NON-NLS-1$
		HttpResponse authResponse = null;
		String authUri = null;
		try {
			// Determine the URI for check-authentication
			authUri = getCheckAuthUri(discoveryUri);
			HttpPost authRequest = new HttpPost(authUri);
			
			StringBuilder requestBuf = new StringBuilder(255);
			
			// Synthesize the request line
			String requestUrl = request.getRequestURL().toString();
			if (null != request.getQueryString()) {
				requestUrl += "?" + request.getQueryString(); //$NON-NLS-1$
			}
			// The request line always states HTTP/1.1, whatever protocol the request arrived on.
			// Lines end in a bare "\n".
			String requestLine = String.format("%s %s %s\n", //$NON-NLS-1$
					request.getMethod(),
					requestUrl,
					"HTTP/1.1" ); //$NON-NLS-1$
			requestBuf.append(requestLine);
			
			// Transfer headers to the request
			for (Enumeration<?> headerNames = request.getHeaderNames(); headerNames.hasMoreElements();) {
				String name = (String)headerNames.nextElement();
				String val = request.getHeader(name);
				requestBuf.append(String.format("%s: %s\n", name, val)); //$NON-NLS-1$
			}
			
			// See if we can build an OAuth header
			if (null == request.getHeader("Authorization") //$NON-NLS-1$
					&& !OAuthUtil.hasOAuthAuthorization(request)
					&& null != identityToken ) {
				// Build an OAuth or JAuth Authorization header
				String authHeader;
				// A token with a secret, such as one built from the OAuth cookies, is sent as an
				// OAuth header. Without a secret it is sent as JAuth.
				if (identityToken.getSecret() != null) {
					authHeader = OAuthUtil.buildOAuthAuthorizationHeader(
							request.getRequestURL().toString(),
							request.getMethod(),
							consumer,
							identityToken.getToken(),
							identityToken.getSecret());
					_logger.debug("Unrecognized authentication information in request - requesting oauth authentication with cached token"); //$NON-NLS-1$
				} else {
					// For token abc this yields "jauth user_token=abc".
					authHeader = String.format("%s %s=%s", "jauth", USER_TOKEN_PARM, identityToken.getToken()); //$NON-NLS-1$ //$NON-NLS-2$
					_logger.debug("Unrecognized authentication information in request - requesting jauth authentication with cached token"); //$NON-NLS-1$
				}
				
				requestBuf.append(String.format("%s: %s\n", "Authorization", authHeader)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			// Add the original post request parms as the X-Jazz-Body header
			addXJazzBodyHeader(request, requestBuf);
			
			// Declares the synthesized request text as "text/plain;charset=UTF-8".
			String contentType = String.format("%s;charset=%s", "text/plain", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			StringEntity requestEntity = new StringEntity(requestBuf.toString(), "UTF-8"); //$NON-NLS-1$
			requestEntity.setContentType(contentType);
			authRequest.setEntity(requestEntity);

			// set any headers
			authRequest.setHeader("Content-Type", contentType); //$NON-NLS-1$
			// consumer is not checked for null above, but it must be non-null whenever
			// check-authentication is reached.
			authRequest.setHeader(APPLICATION_KEY_OVERRIDE_HEADER, consumer.consumerKey);
			
			authResponse = _jtsHttpClient.execute(authRequest);

			int responseStatusCode = authResponse.getStatusLine().getStatusCode();
			// Any status other than 200 fails the check. 400, 401, 403, 404, 405 and 406 map to
			// matching exceptions; anything else, such as 302 or 503, is reported as an internal
			// server error.
			if (200 != responseStatusCode) {
				_logger.debug("Identity server returned a %d status", responseStatusCode); //$NON-NLS-1$
				String msg = NLS.bind(Messages.getServerString("IdentityHelper_0"), //$NON-NLS-1$
						authUri, request.getRequestURI(), responseStatusCode, authResponse.getStatusLine().getReasonPhrase());
				switch (responseStatusCode) {
					case 400:
						throw new HttpBadRequestException(msg);
					case 401:
						throw new HttpUnauthorizedException(msg);
					case 403:
						throw new HttpForbiddenException(msg);
					case 404:
						throw new HttpNotFoundException(msg);
					case 405:
						throw new HttpMethodNotAllowedException(msg);
					case 406:
						throw new HttpNotAcceptableException(msg);
					default:
						throw new HttpInternalServerErrorException(msg);
				}
			}

			String checkAuthErrorMsg = 
					NLS.bind(Messages.getServerString("IdentityHelper_1"),authUri,request.getRequestURI()); //$NON-NLS-1$

			HttpEntity entity = authResponse.getEntity();
			if (null == entity) {
				String reasonMsg = Messages.getServerString("IdentityHelper_2"); //$NON-NLS-1$
				String msg = NLS.bind(checkAuthErrorMsg,authUri,request.getRequestURI(),reasonMsg);
				throw new HttpInternalServerErrorException(msg);
			}
			// The body is parsed as a query string, for example
			// "authenticated=true&user_principal=bob&user_roles=...". Only the first value of each
			// parameter is used below.
			String authInfo = EntityUtils.toString(entity, "UTF-8"); //$NON-NLS-1$
			authInfo = authInfo.trim();

			Map<String, String[]> parms = UriUtil.parseQueryParameters(authInfo);
			String[] authParm = parms.get(AUTH_PARM);
			if (null == authParm || 0 == authParm.length) {
				String reasonMsg = NLS.bind(Messages.getServerString("IdentityHelper_3"),AUTH_CHALLENGE_PARM); //$NON-NLS-1$
				String msg = NLS.bind(checkAuthErrorMsg,authUri,request.getRequestURI(),reasonMsg);
				throw new HttpInternalServerErrorException(msg);
			}

			// decode the authenticated parm value
			Boolean authenticated = Boolean.valueOf(UriUtil.decode(authParm[0]));
			if (!(boolean)authenticated) {
				_logger.debug("Identity server returned false for authentication of request identity"); //$NON-NLS-1$
				String[] challenge = parms.get(AUTH_CHALLENGE_PARM);
				if (null == challenge || 0 == challenge.length) {
					String reasonMsg = NLS.bind(Messages.getServerString("IdentityHelper_3"), AUTH_CHALLENGE_PARM); //$NON-NLS-1$
					String msg = NLS.bind(checkAuthErrorMsg,authUri,request.getRequestURI(),reasonMsg);
					throw new HttpInternalServerErrorException(msg);
				}
				String authHeader = UriUtil.decode(challenge[0]);
				String msg = NLS.bind(Messages.getServerString("IdentityHelper_5"), authUri, request.getRequestURI(), authHeader); //$NON-NLS-1$
				// The decoded challenge header is carried on the exception so the caller can
				// return it to the client.
				throw new AuthenticationException(msg, authHeader);
			}

			// decode the user_principal parm value
			String[] userParm = parms.get(USER_PRINCIPAL_PARM);
			if (userParm == null || userParm.length == 0) {
				throw new HttpInternalServerErrorException(String.format(
						"Unexpected missing \"%s\" parm response from service \"%s\"", USER_PRINCIPAL_PARM, authUri)); //$NON-NLS-1$
			}
			String userId = UriUtil.decode(userParm[0]);
			_logger.debug("User Principal: %s", userId); //$NON-NLS-1$

			// decode the user_roles parm value
			String[] rolesParm = parms.get(USER_ROLES_PARM);
			if (rolesParm == null || rolesParm.length == 0) {
				throw new HttpInternalServerErrorException(String.format(
						"Unexpected missing \"%s\" parm response from service \"%s\"", USER_ROLES_PARM, authUri)); //$NON-NLS-1$
			}
			String userRoles = UriUtil.decode(rolesParm[0]);
			_logger.debug("User roles: %s", userRoles); //$NON-NLS-1$

			// optional expiration parm
			String[] expiration = parms.get(EXPIRATION_PARM);
			Timestamp expirationDate = null;
			// Expiration is optional and stays null when absent. A present but unparsable value
			// fails the whole check.
			if (expiration != null && expiration.length > 0) {
				try {
					expirationDate = DateUtil.parseTimeISO8601(UriUtil.decode(expiration[0]));
				} catch (ParseException ex) {
					String reasonMsg = NLS.bind(Messages.getServerString("IdentityHelper_6"), EXPIRATION_PARM); //$NON-NLS-1$
					String msg = NLS.bind(checkAuthErrorMsg, authUri, request.getRequestURI(), reasonMsg);
					throw new HttpInternalServerErrorException(msg);
				}
			}

			// optional user_token parm or oauth_token parm
			String token = null;
			String secret = null;
			String authType = null;
			String appId = null;
			String[] userToken = parms.get(USER_TOKEN_PARM);
			if (userToken != null && userToken.length > 0) {
				token = UriUtil.decode(userToken[0]);
				authType = Identity.SCHEME_JAUTH;
			}
			// This runs after user_token, so when both are present oauth_token wins and the scheme
			// becomes OAuth 1.
			String[] oauthToken = parms.get(OAUTH_TOKEN_PARM);
			if (oauthToken != null && oauthToken.length > 0) {
				token = UriUtil.decode(oauthToken[0]);
				authType = Identity.SCHEME_OAUTH1;
			}
			String[] oauthSecret = parms.get(OAUTH_SECRET_PARM);
			if (oauthSecret != null && oauthSecret.length > 0) {
				secret = UriUtil.decode(oauthSecret[0]);
			}
			
			_logger.debug("Token is non-null: %s", Boolean.toString(null != token)); //$NON-NLS-1$
			_logger.debug("Secret is non-null: %s", Boolean.toString(null != secret)); //$NON-NLS-1$
			
			// without a token, the response must identify a functional user
			if (null == token) {
				String[] functionalUserParm = parms.get(FUNCTIONAL_USER_PARM);
				if (functionalUserParm == null || functionalUserParm.length == 0) {
					String reasonMsg = NLS.bind(Messages.getServerString("IdentityHelper_3"), USER_TOKEN_PARM); //$NON-NLS-1$
					String msg = NLS.bind(checkAuthErrorMsg,authUri,request.getRequestURI(),reasonMsg);
					throw new HttpInternalServerErrorException(msg);
				}
				token = ""; //$NON-NLS-1$
				authType = Identity.SCHEME_OAUTH1;
			}
			_logger.debug("Value of authType: %s", authType); //$NON-NLS-1$

			// if app principal exists in the response, use it; otherwise it stays null
			String[] appIdParm = parms.get(APP_PRINCIPAL_PARM);
			if (appIdParm != null && appIdParm.length > 0) {
				appId = UriUtil.decode(appIdParm[0]);
			}
			_logger.debug("Value of appId: %s", appId); //$NON-NLS-1$

			// create the identity instance
			Identity identity =
					new Identity(userId, userRoles, token, secret, authType, appId, expirationDate);
			return identity;
		} finally {
			// The response entity is consumed on every exit, including the exception paths above,
			// so its connection is released. A null entity is allowed here.
			if (null != authResponse) {
				// make sure that response is consumed
				EntityUtils.consume(authResponse.getEntity());
			}
			
			_logger.traceLeave("doCheckAuth"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Returns an identity token for the specified request.  If one does not
	 * exist, then <code>null</code> is returned.
	 * 
	 * @param request
	 * @return idToken
	 */
	private static IdentityToken getIdentityToken(HttpServletRequest request) {
		try {
			_logger.traceEnter("getIdentityToken"); //$NON-NLS-1$

			// First check all the authorization headers for a jauth request
			String[] authHeaders = getAuthHeaders(request);
			if (JAuthUtil.isJAuthAuthorization(authHeaders)) {
				// this is a JAuth authorization
				Map<String, String[]> parsedHeader = JAuthUtil.parseJAuthHeaders(authHeaders);
				String[] tokens = parsedHeader.get(USER_TOKEN_PARM);
				if (null != tokens) {
					// Only the first user_token value from the jauth headers is used. A jauth
					// header without user_token falls through to the cookies.
					IdentityToken identityToken = IdentityToken.fromString(tokens[0]);
					_logger.debug("Identity token from JAuth header: %s", identityToken);	 //$NON-NLS-1$
					_logger.traceLeave("getIdentityToken"); //$NON-NLS-1$
					return identityToken;
				}
			}
			
			// Not JAuth data in header; get data from cookies
			IdentityToken identityToken = getIdentityFromCookies(request);
			_logger.debug("Identity token from cookies: %s", identityToken);	 //$NON-NLS-1$
			
			return identityToken;
		} finally {
			_logger.traceLeave("getIdentityToken"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Returns all the Authorization headers from the specified request as an array of
	 * strings.  If the request has no Authorization headers, then an empty array is
	 * returned.
	 * 
	 * @param request
	 * @return the Authorization headers or an empty array if none were in the request
	 */
	private static String[] getAuthHeaders(HttpServletRequest request) {
		ArrayList<String> authHeaders = new ArrayList<String>(3);
		for (Enumeration<?> headers = request.getHeaders("Authorization"); headers.hasMoreElements();) { //$NON-NLS-1$
			authHeaders.add((String)headers.nextElement());
		}
		
		return authHeaders.toArray(new String[authHeaders.size()]);
	}
	
	/**
	 * Returns an identity token for the request if one is available; otherwise, <code>null</code> is returned.
	 * @param request
	 * @return idToken
	 */
	private static IdentityToken getIdentityFromCookies(HttpServletRequest request) {
		IdentityToken identityToken = null;
		try {
			_logger.traceEnter("getIdentityFromCookies"); //$NON-NLS-1$
			Cookie[] cookies = request.getCookies();
			// A request with no cookies, or an empty cookie array, yields no token.
			if (null == cookies || 0 == cookies.length) {
				_logger.debug("No cookies found on request"); //$NON-NLS-1$
				return null;
			}
			
			for (Cookie c : cookies) {
				// The first jazz auth cookie with a non-empty value wins and takes precedence over
				// the OAuth cookies.
				if (c.getName().equals(JazzTokenCookie.JAZZ_AUTH_TOKEN_COOKIE_NAME)) {
					String val = c.getValue();
					if (null != val && val.length() > 0) {
						_logger.debug("Identity found in jazz auth cookie"); //$NON-NLS-1$
						identityToken = IdentityToken.fromString(c.getValue());
						break;
					}
				}
			}
			
			// if identity still empty, see if there's an OAuth identity cookie
			if (null == identityToken) {
				String token = null;
				String secret = null;
				// If a cookie name repeats, its last value wins. The secret may stay null, which
				// later selects the JAuth header form.
				for (Cookie c : cookies) {
					if (c.getName().equals(OAuthHelper.JAF_ACCESS_TOKEN)) {
						token = c.getValue();
					} else if (c.getName().equals(OAuthHelper.JAF_ACCESS_TOKEN_SECRET)) {
						secret = c.getValue();
					}
				}

				if (null != token && token.length() > 0) {
					_logger.debug("Identity found in oauth cookies"); //$NON-NLS-1$
					identityToken = IdentityToken.fromTokenSecret(token, secret);
				}
			}
			
			_logger.debug("Value of identity from cookies: %s", identityToken);	//$NON-NLS-1$
			return identityToken;
		} finally {
			_logger.traceLeave("getIdentityFromCookies"); //$NON-NLS-1$
		}
	}


	private static String getCheckAuthUri(String discoveryUri) throws IOException {
		return getJAuthEndPoints(discoveryUri).getCheckAuthUrl().toASCIIString();
	}
	private static JAuthEndPoints getJAuthEndPoints(String discoveryUri) throws IOException {
		// The end points are resolved once and then shared by every caller. A later call with a
		// different discoveryUri still gets the end points of the first one.
		if (null == _jauthEndPoints) {
			_jauthEndPoints = JAuthEndPoints.get(discoveryUri);
		}
		return _jauthEndPoints;
	}

	private static JAuthEndPoints _jauthEndPoints = null;
	private static JazzHttpClient _jtsHttpClient = new JazzHttpClient();
	private static final LogUtil _logger = new LogUtil(IdentityHelper.class);

	// parm names returned by the identity server
	private static final String AUTH_PARM = "authenticated"; //$NON-NLS-1$
	private static final String AUTH_CHALLENGE_PARM = "auth_challenge_header"; //$NON-NLS-1$
	private static final String USER_PRINCIPAL_PARM = "user_principal"; //$NON-NLS-1$
	private static final String USER_ROLES_PARM = "user_roles"; //$NON-NLS-1$
	private static final String USER_TOKEN_PARM = "user_token"; //$NON-NLS-1$
	private static final String OAUTH_TOKEN_PARM = "oauth_token"; //$NON-NLS-1$
	private static final String OAUTH_SECRET_PARM = "oauth_secret"; //$NON-NLS-1$
	private static final String EXPIRATION_PARM = "expiration"; //$NON-NLS-1$
	private static final String FUNCTIONAL_USER_PARM = "functional_user"; //$NON-NLS-1$
	private static final String APP_PRINCIPAL_PARM = "app_principal"; //$NON-NLS-1$
	
	private static final String APPLICATION_KEY_OVERRIDE_HEADER = "X-com-ibm-team-repository-auth-application-id-override";//$NON-NLS-1$
	
	/**
	 * Attach the request entity as a header in the request if the request uses
	 * the HTTP POST method and its content type is
	 * "application/x-www-form-urlencoded".
	 * 
	 * @param request
	 *            The HTTP request
	 * @param requestBuf
	 *            The string buffer which is receiving the HTTP request version of
	 *            the HttpServletRequest
	 * @throws IOException 
	 */
	private static void addXJazzBodyHeader(HttpServletRequest request, StringBuilder requestBuf) throws IOException  {
		// if this is not an HTTP post with application/x-www-form-urlencoded body, then
		// there is no X-Jazz-Body header to be written
		if ( !request.getMethod().equalsIgnoreCase("POST") //$NON-NLS-1$
				|| null == request.getContentType()
				|| !request.getContentType().toLowerCase().startsWith("application/x-www-form-urlencoded")) { //$NON-NLS-1$
			return;
		}
		
		// read the form-urlencoded request body so that it can be passed to check-auth
		// as the value of the X-Jazz-Body header
		_logger.debug("Adding request entity body as \"X-Jazz-Body\" header"); //$NON-NLS-1$
		InputStreamReader reader;
		// Without a declared character encoding the reader uses the platform default charset.
		if (null != request.getCharacterEncoding()) {
			reader = new InputStreamReader(request.getInputStream(), Charset.forName(request.getCharacterEncoding()));
		} else {
			reader = new InputStreamReader(request.getInputStream());
		}
		requestBuf.append("X-Jazz-Body: "); //$NON-NLS-1$
		
		// Reads the request input stream to its end, so the form body is consumed by this call.
		char[] buffer = new char[4096];
		int len;
		
		while (-1 != (len = reader.read(buffer))) {
			requestBuf.append(buffer, 0, len);
		}
		requestBuf.append("\n"); //$NON-NLS-1$
	}
	
	/**
	 * Updates the token cache with the specified token. Returns the new token that
	 * was added to the cache.
	 * 
	 * @param token
	 * @return the new token that was added to the cache.
	 */
	private static IdentityToken updateTokenCache(IdentityToken token) {
		if (null == token) {
			throw new IllegalArgumentException("token must not be null"); //$NON-NLS-1$
		}
		
		for (Iterator<IdentityToken> it = _tokenMap.values().iterator(); it.hasNext();) {
			if (it.next().isStale()) {
				it.remove();
			}
		}
		// A token built by fromToken is stored under the string form of the token, which is also
		// the lookup key in fromTokenCache.
		IdentityToken newToken = IdentityToken.fromToken(token);
		_tokenMap.put(newToken.toString(), newToken);
		return newToken;
	}
	
	/**
	 * Returns the token if it exists in the token cache, else null.
	 * @param token
	 * @return the cached token or null
	 */
	private static IdentityToken fromTokenCache(IdentityToken token) {
		String tokenKey = token.toString();
		IdentityToken identityToken = _tokenMap.get(tokenKey);
		
		if (null != identityToken) {
			// A stale entry is removed and the map is read again. If another thread stored a fresh
			// token between the two calls, that token is returned; otherwise the result is null.
			if (identityToken.isStale()) {
				_tokenMap.remove(tokenKey);
				return _tokenMap.get(tokenKey);
			}
		}
		
		return identityToken;
	}
	/**
	 * 127 is only the initial capacity. The map grows as tokens are added.
	 */
	private static final ConcurrentHashMap< String, IdentityToken > _tokenMap = new ConcurrentHashMap< String, IdentityToken >(127);

	/**
	 * Returns the identity that is associated with the specified token.
	 * 
	 * @param token
	 *
	 * @return the identity or null if no such token exists.
	 */
	private static Identity fromIdentityCache(IdentityToken token) {
		// An Identity is cached using its token as a key.  If the same token arrives
		// again, the cached identity is applied without calling the check-authentication service
		
		_logger.traceEnter("getIdentity"); //$NON-NLS-1$
		if (null == token) {
			throw new IllegalArgumentException("token must not be null"); //$NON-NLS-1$
		}
		// Keys here are IdentityToken objects, unlike the token cache, which keys on toString.
		// Hits therefore depend on IdentityToken equality.
		WrappedIdentity wrappedIdentity = _identityMap.get(token);
		if (null != wrappedIdentity) {
			// Same stale-removal pattern as the token cache. Stale entries in either map are also
			// removed whenever a new entry is cached.
			if (wrappedIdentity.isStale()) {
				_identityMap.remove(token);
				wrappedIdentity = _identityMap.get(token);
			}
		}
		if (null != wrappedIdentity) {
			_logger.debug("Found identity in cache: %s", wrappedIdentity._identity); //$NON-NLS-1$
			_logger.traceLeave("getIdentity"); //$NON-NLS-1$
			return wrappedIdentity._identity;
		} else {
			_logger.debug("Identity not found in cache"); //$NON-NLS-1$
		}
		_logger.traceLeave("getIdentity"); //$NON-NLS-1$
		
		return null;
	}
	
	/**
	 * Updates the identity cache with the specified identity for the specified
	 * token. Returns the new identity that was added to the cache.
	 * 
	 * @param token
	 * @param identity
	 * 
	 * @return the new identity that was added to the cache
	 */
	private static Identity updateIdentityCache(IdentityToken token, Identity identity) {
		_logger.traceEnter("updateIdentityCache"); //$NON-NLS-1$
		if (null == token) {
			throw new IllegalArgumentException("token must not be null"); //$NON-NLS-1$
		}
		if (null == identity) {
			throw new IllegalArgumentException("identity must not be null"); //$NON-NLS-1$
		}
		
		for (Iterator<WrappedIdentity> it = _identityMap.values().iterator(); it.hasNext();) {
			if (it.next().isStale()) {
				it.remove();
			}
		}
		WrappedIdentity wrappedIdentity = new WrappedIdentity(identity);
		_identityMap.put(token, wrappedIdentity);
		
		_logger.traceLeave("updateIdentityCache"); //$NON-NLS-1$
		return identity;
	}
	private static class WrappedIdentity {
	
		private final long _expiration;
		private final Identity _identity;

		public WrappedIdentity(Identity identity) {
			_identity = identity;
			// An entry lives a fixed 600000 ms from when it was cached. For example, an entry
			// cached at time 1,000,000 becomes stale after 1,600,000, however often it is read.
			_expiration = System.currentTimeMillis() + _identityExpiration;
		}
		
		public boolean isStale() {
			// The comparison is strict, so an entry is still fresh at exactly its expiration
			// millisecond.
			if (System.currentTimeMillis() > _expiration) {
				return true;
			}
			return false;
		}
	}
	private static final ConcurrentHashMap< IdentityToken, WrappedIdentity > _identityMap = new ConcurrentHashMap< IdentityToken, WrappedIdentity >(127);
	private static final long _identityExpiration = 600000;	// 10 minutes
}
