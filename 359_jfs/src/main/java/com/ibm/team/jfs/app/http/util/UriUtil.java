package com.ibm.team.jfs.app.http.util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *         Utility class for manipulating URIs
 */
public class UriUtil {
  public static String normalize(final String uri, final boolean decode) throws URISyntaxException {
    if ((null == uri) || (uri.length() == 0)) {
      throw new IllegalArgumentException("uri must not be null or empty");
    }
    final StringBuilder strBuilder = new StringBuilder();

    // first get the components out
    final URI workingUri = new URI(uri);

    // Relative URIs, opaque ones such as "mailto:x" and ones without a host are rejected, since a
    // host and a path are needed below.
    if (!workingUri.isAbsolute() || workingUri.isOpaque() || (null == workingUri.getHost())) {
      throw new IllegalArgumentException("uri must be absolute, not opaque and have a host");
    }

    // get scheme and normalize its case to lowercase
    final String scheme = workingUri.getScheme().toLowerCase(Locale.ENGLISH);
    strBuilder.append(scheme);

    // scheme delimeter
    strBuilder.append(UriUtil.SCHEME_POSTFIX);
    strBuilder.append(workingUri.getHost().toLowerCase(Locale.ENGLISH));

    // explicitly provide port
    strBuilder.append(UriUtil.COLON);
    final int port = workingUri.getPort();
    if (-1 == port) {
      // add default port
      strBuilder.append(scheme.equals("https") ? 443 : 80);
    } else {
      // add provided port
      strBuilder.append(port);
    }

    String path = workingUri.getRawPath();
    if ((null == path) || (path.length() == 0)) {
      path = "/"; // assume a root path
    }
    // optionally decode the path element
    strBuilder.append(decode ? decode(path) : path);

    // optionally decode and append a query element
    String query = workingUri.getRawQuery();
    // Decoding may put '&' or '=' into the query where they were escaped before.
    if ((null != query) && (query.length() > 0)) {
      // optionally decode the query values
      query = decode ? decode(query) : query;

      strBuilder.append('?');
      strBuilder.append(query);
    }
    return strBuilder.toString();
  }

  public static String trimTrailingSlash(final String uri) {
    if (uri == null) {
      return uri;
    }

    String trimmed = uri.trim();
    // Only one slash is removed, after whitespace is trimmed, so "a//" gives "a/". A lone "/"
    // gives "".
    if (trimmed.endsWith("/") || trimmed.endsWith("\\")) {
      final int len = trimmed.length();
      if (len > 1) {
        return trimmed.substring(0, len - 1);
      } else {
        return new String();
      }
    }

    return trimmed;
  }

  public static String trimLeadingSlash(final String uri) {
    if (uri == null) {
      return uri;
    }

    String trimmed = uri.trim();
    if (trimmed.startsWith("/") || trimmed.startsWith("\\")) {
      if (trimmed.length() > 1) {
        return trimmed.substring(1);
      } else {
        return new String();
      }
    }
    return trimmed;
  }

  public static String trimSlashes(final String uri) {
    return trimTrailingSlash(trimLeadingSlash(uri));
  }
  private static final Log _logger = LogFactory.getLog(UriUtil.class.getName());
  private static final String URL_ENCODED_SPACE = "%20";
  private static final String UTF_8 = "UTF-8";
  private static final char AMPERSAND = '&';
  private static final String EMPTY_STRING = "";
  private static final char EQUALS = '=';
  private static final char COLON = ':';
  private static final String SCHEME_POSTFIX = "://";
  private static final char FWD_SLASH = '/';
  private static final char QUESTION_MARK = '?';
  private static final char HASH = '#';

  // prevent instantiation of utility class
  private UriUtil() {
    throw new UnsupportedOperationException("Instance creation is not supported.");
  }

  public static String encode(final String str) {
    if (null == str) {
      throw new IllegalArgumentException("str must not be null");
    }
    String newStr = null;
    try {
      // URLEncoder escapes '/', '?' and '&' too, so this suits single components, not whole URIs.
      // A literal '+' is already "%2B" here, so the replace touches only spaces: "a b+c" gives
      // "a%20b%2Bc".
      newStr = URLEncoder.encode(str, UTF_8);
    } catch (final UnsupportedEncodingException e) {
      final String msg = String.format("An encoding error occurred during the %s encoding of string \"%s\". The exception message is \"%s\".",
          UTF_8, str, e.getMessage());
      _logger.error(msg);
      // On failure the log message itself is returned in place of the encoded string.
      return msg;
    }

    // URLEncoder encodes spaces as '+'; percent-encode them as %20 instead
    return newStr.replace("+", "%20");
  }

  public static String decode(final String str) {
    if (null == str) {
      throw new IllegalArgumentException("str must not be null");
    }

    // URLDecoder turns '+' into a space; map %20 onto '+' before decoding
    final String newStr = str.replace(URL_ENCODED_SPACE, "+"); // use the + now

    try {
      // A literal '+' in the input also decodes to a space, not only "%20".
      return URLDecoder.decode(newStr, UTF_8);
    } catch (final UnsupportedEncodingException e) {
      final String msg = String.format("An encoding error occurred during the %s encoding of string \"%s\". The exception message is \"%s\".",
          UTF_8, newStr, e.getMessage());
      _logger.error(msg);
      return msg;
    }
  }

  public static URI toRelativeUri(final String str) throws URISyntaxException {
    final URI uri = new URI(str);
    return fromComponents(null, null, -1, uri.getRawPath(), uri.getRawQuery(), uri.getRawFragment());
  }

  public static String toRelativeUri(final String str, final boolean decode) throws URISyntaxException {
    final URI uri = new URI(str);
    final URI relUri = fromComponents(null, null, -1, uri.getRawPath(), uri.getRawQuery(), uri.getRawFragment());
    // Decoding covers the whole relative form, query and fragment included.
    return decode ? UriUtil.decode(relUri.toString()) : relUri.toString();
  }

  /**
   * Constructs a normal URI from the URI components provided as strings.
   * Note: Assumes that all parameters are encoded and adds no encoding of its own
   *
   * @param scheme
   *          [scheme:]returned
   * @param hostname
   *          [//hostname]returned
   * @param port
   *          [:port]returned
   * @param path
   *          [/path]returned
   * @param query
   *          [?query]returned
   * @param fragment
   *          [#fragment]returned
   * @return the created URI
   * @throws URISyntaxException
   */
  public static URI fromComponents(final String scheme, final String hostname, final int port, final String path, final String query,
      final String fragment) throws URISyntaxException {

    final StringBuilder strBuilder = new StringBuilder();
    // Scheme and host are used only when both are non-blank. Otherwise the result is a relative
    // URI starting with "/".
    if ((null != scheme) && (null != hostname) && (scheme.trim().length() > 0) && (hostname.trim().length() > 0)) {
      strBuilder.append(scheme.trim());
      strBuilder.append(UriUtil.SCHEME_POSTFIX);
      strBuilder.append(hostname.trim());
      if (port != -1) {
        strBuilder.append(UriUtil.COLON);
        strBuilder.append(Integer.toString(port));
      }
    }

    final String p = trimLeadingSlash(path);
    strBuilder.append(UriUtil.FWD_SLASH);// required
    if ((null != p) && (p.length() > 0)) {
      strBuilder.append(p);
    }

    // append a query parameter?
    if ((null != query) && (query.trim().length() > 0)) {
      strBuilder.append(UriUtil.QUESTION_MARK);
      strBuilder.append(query.trim());
    }

    // append a fragment parameter?
    if ((null != fragment) && (fragment.trim().length() > 0)) {
      strBuilder.append(UriUtil.HASH);
      strBuilder.append(fragment.trim());
    }
    final URI uri = new URI(strBuilder.toString());
    return uri;
  }

  public static Map<String, String[]> parseQueryParameters(final String query) {
    final HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();

    if ((query == null) || (query.length() == 0)) {
      return new HashMap<String, String[]>();
    }

    String inQuery = query;

    // ensure that the query string begins with AMPERSAND
    if (inQuery.charAt(0) != UriUtil.AMPERSAND) {
      // The leading '&' lets each pass skip exactly one separator. "a=1&b" becomes "&a=1&b" and
      // yields "a=1" and "b". An empty segment, as in "a&&b", is stored under the key "".
      inQuery = UriUtil.AMPERSAND + inQuery;
    }

    // separate the query string into its name=value components
    int masterNdx = 0; // start looking at the first char
    while (masterNdx < inQuery.length()) {
      masterNdx++; // increment past the AMPERSAND
      String parm = UriUtil.EMPTY_STRING;

      // query begins at masterNdx
      final int startNdx = masterNdx;

      // look for start of next parm
      final int endNdx = inQuery.indexOf(UriUtil.AMPERSAND, startNdx);

      if (endNdx == -1) { // query is last or only parm
        parm = inQuery.substring(startNdx); // get to last char
        masterNdx = inQuery.length(); // ensure the while loop terminates
      } else { // query has more than one parameter
        parm = inQuery.substring(startNdx, endNdx);
        masterNdx = endNdx; // set array position for next iteration of loop
      }

      // add the parm to the map
      UriUtil.loadParmInMap(parm, map);
    }

    // construct the replacement map - remove arraylist for values
    final HashMap<String, String[]> newMap = new HashMap<String, String[]>(map.size());
    final Iterator<String> iter = map.keySet().iterator();
    while (iter.hasNext()) {
      final String key = iter.next();
      final ArrayList<String> list = map.get(key);
      final String[] strings = new String[list.size()];
      for (int i = 0; i < list.size(); i++) {
        strings[i] = list.get(i);
      }
      newMap.put(key, strings);
    }
    return newMap;
  }

  public static String queryString(final Map<String, String[]> parmMap) {
    return queryString(parmMap, null); // no restriction of query string parms
  }

  public static boolean hasQuery(final String uri) {
    URI requestUri = null;
    try {
      requestUri = new URI(uri);
    } catch (final URISyntaxException e) {
      throw new IllegalArgumentException(String.format("Invalid URI \"%s\" specified in request. Exception message: \"%s\"", uri,
          e.getMessage()));
    }
    if (requestUri.getQuery() != null) {
      return true;
    }
    return false;
  }

  /**
   * assembles the query

   * string parameter header for an http request from the
   * parameter map.  Excludes parameters listed in the exclude parameter
   * @param parmMap
   * @param exclude
   * @return the constructed query string
   */
  public static String queryString(final Map<String, String[]> parmMap, final String[] exclude) {
    if (null == parmMap) {
      throw new IllegalArgumentException("parmMap must not be null");
    }
    final StringBuffer buf = new StringBuffer(256);

    final Iterator<Map.Entry<String, String[]>> iter = parmMap.entrySet().iterator();
    while (iter.hasNext()) {
      final Map.Entry<String, String[]> entry = iter.next();
      final String key = entry.getKey();
      boolean includeParm = true;

      if (null != exclude) {
        for (final String parm : exclude) {
          // Exclusion is by exact, case-sensitive match on the name.
          if (key.equals(parm)) {
            includeParm = false;
            break;
          }
        }
      }
      if (includeParm) {
        final String[] values = entry.getValue();
        // Each value becomes its own key=value pair, unencoded, in the map's iteration order. A
        // key with an empty array adds nothing.
        for (final String value : values) {
          if (0 != buf.length()) {
            buf.append('&');
          }
          buf.append(key);
          buf.append('=');
          buf.append(value);
        }
      }
    }
    return buf.toString();
  }

  public static String getAppContext(final URI uri) {
    if (null == uri) {
      return null;
    }
    if (!uri.isAbsolute()) {
      return null;
    }
    final String path = uri.getPath();
    if ((null == path) || (path.length() == 0)) {
      return null;
    }
    // The search starts past the leading '/'. "/jfs/teams" gives "/jfs", and "/" gives "/". The
    // path is the decoded form.
    final int ndx = path.indexOf('/', 1); // look for the next /
    if (ndx == -1) {
      return path; // this was a request with no resource, just an app context
    }
    return path.substring(0, ndx);
  }

  public static boolean isAbsoluteUri(final String string) {
    try {
      final URI uri = new URI(string);
      return uri.isAbsolute();
    } catch (final Exception e) {
      // Null input and parse errors both count as not absolute.
      return false;
    }
  }

  private static void loadParmInMap(final String parm, final HashMap<String, ArrayList<String>> map) {

    // Only the first '=' splits. "a=b=c" gives key "a", value "b=c". "a" and "a=" both give the
    // value "". Names and values are not decoded.
    final int equals = parm.indexOf(UriUtil.EQUALS);
    String key = null;
    String value = UriUtil.EMPTY_STRING;

    // parse the parm & its value
    if (equals == -1) { // not found
      key = parm;
    } else { // extract name and value
      if (equals == (parm.length() - 1)) { // couldn't find value
        key = parm.substring(0, equals);
      } else { // found value
        key = parm.substring(0, equals);
        value = parm.substring(equals + 1);
      }
    }

    // get the arrayList of values for this key parm
    ArrayList<String> mapValue = map.get(key);
    if (mapValue == null) { // 1st occurrence of this parm
      mapValue = new ArrayList<String>();
      map.put(key, mapValue); // parm added to map
    }
    // A repeated name keeps its values in order, so "a=1&a=2" maps "a" to ["1","2"].
    mapValue.add(value);
  }

  // Check whether one path is a strict prefix of another, i.e., whether str1 is a prefix
  // of str2 and str1 and str2 are not equal.  if either str1 or str2 is null
  // this routine will return false.
  public static boolean isStrictPathPrefix(String str1, final String str2) throws URISyntaxException {
    if ((null == str1) || (null == str2)) {
      return false;
    }
    if (!isAbsoluteUri(str1) || (!isAbsoluteUri(str2))) {
      return false;
    }
    if (str1.equals(str2)) {
      return false;
    }

    // In general a URI string may not have explicit port number (i.e., ":port")
    // e.g., "http://127.0.0.1/jfs/teams", then later the client may refer to
    // the same URI explicitly:
    // e.g., "http://127.0.0.1:80/jfs/teams/asset/24234", probably via querying the server.
    // the following case handles this special case.
    try {
      final URI uri1 = new URI(str1);
      final URI uri2 = new URI(str2);
      if ((uri1.getPort() == -1) && (uri2.getPort() >= 0)) {
        final URL url1 = new URL(str1);
        final int defaultPort = url1.getDefaultPort();
        if (defaultPort != -1) {
          final URI newUri1 = new URI(uri1.getScheme(), uri1.getUserInfo(), uri1.getHost(), defaultPort, uri1.getPath(), uri1.getQuery(),
              uri1.getFragment());
          final String uri1WithExplicitPort = newUri1.toString();
          // Once the default port is written out, equal strings name the same resource, so this is
          // not a strict prefix.
          if (uri1WithExplicitPort.equals(str2)) {
            return false;
          }
          if (!str2.startsWith(uri1WithExplicitPort)) {
            return false;
          }
          str1 = uri1WithExplicitPort;
        }
      }
    } catch (final MalformedURLException ex) {
      // ignore
    }
    if (!str2.startsWith(str1)) {
      return false;
    }

    // make sure that "/foo" is a strict path prefix of "/foo/bar" and not of
    // "/foobar".
    int uri1Length = str1.length();
    if ((uri1Length > 1) && ((str1.charAt(uri1Length - 1) == '/') || (str1.charAt(uri1Length - 1) == ':'))) {
      str1 = str1.substring(0, uri1Length - 1);
    }
    if ((str2.charAt(str1.length()) == '/') || (str2.charAt(str1.length()) == ':')) {
      return true;
    }

    return false;
  }
}
