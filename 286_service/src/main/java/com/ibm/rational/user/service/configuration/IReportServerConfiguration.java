/*
 * Defines a key/value configuration store with raw get and set, typed getters that parse stored
 * text, key enumeration, and an init() lifecycle call. It also holds the property names passed as
 * keys, grouped by user registry back end (LDAP and CQ) and by report viewer settings. A shared
 * DEFAULT instance serves lookups such as DEFAULT.getInteger(LDAP_PORT).
 */
package com.ibm.rational.user.service.configuration;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public interface IReportServerConfiguration {

    /**
     * In the property-file implementation this discards the cached values, so the next lookup
     * reloads them.
     */
    void init();

    IReportServerConfiguration subset(String prefix);

    boolean isEmpty();

    boolean containsKey(String key);

    /**
     * Unlike setProperty, this appends to any value already under the key rather than replacing
     * it.
     */
    void addProperty(String key, Object value);

    void setProperty(String key, Object value);

    Object getProperty(String key);

    Iterator getKeys(String prefix);

    Iterator getKeys();

    Properties getProperties(String prefix);

    /**
     * In the shown base class, an absent key yields false, and any text other than true or false,
     * in any letter case, throws ConversionException.
     */
    Boolean getBoolean(String key);

    Double getDouble(String key);

    Float getFloat(String key);

    Integer getInteger(String key);

    Long getLong(String key);

    Short getShort(String key);

    BigDecimal getBigDecimal(String key);

    String getString(String key);

    String[] getStringArray(String key);

    List getList(String key);

    /**
     * Created once when the interface is initialised and shared by all callers. It reads values
     * from a property file and from JVM system properties, with system properties taking
     * precedence.
     */
    final static IReportServerConfiguration DEFAULT = new PropertyFileReportServerConfiguration();

    /**
     * These key names are plain strings; the same name can also be given as a JVM system property,
     * which overrides the file value on lookup.
     */
    final static String TRACE_ON = "trace.on";

    /**
     * Unlike the other keys, this value does not start with the "user.registry." prefix.
     */
    final static String USER_REGISTRY_SERVICE = "com.ibm.rational.user.service";
    final static String USER_REGISTRY_READ_ONLY = "user.registry.readonly";
    final static String JAZZ_PASSWORD_DIGEST_ALGORITHM = "user.registry.jazz.password.digest.algorithm";
    final static String JAZZ_PASSWORD_DIGEST_SALT = "user.registry.jazz.password.digest.salt";

    // user registry - LDAP implementation
    public static final String LDAP_HOST = "user.registry.ldap.host";
    public static final String LDAP_PORT = "user.registry.ldap.port";
    public static final String LDAP_USE_SSL = "user.registry.ldap.useSSL";

    public static final String LDAP_CONNECTION_USERNAME = "user.registry.ldap.connectionUsername";
    public static final String LDAP_CONNECTION_PASSWORD = "user.registry.ldap.connectionPassword";
    /**
     * Built by adding a suffix, so the value is "user.registry.ldap.connectionPassword.encrypted";
     * a change to the base key changes this one too.
     */
    public static final String LDAP_CONNECTION_PASSWORD_ENCRYPTED = LDAP_CONNECTION_PASSWORD + ".encrypted";
    public static final String LDAP_PASSWORD_DIGEST_ALGORITHM = "user.registry.ldap.password.digest.algorithm";
    public static final String LDAP_PASSWORD_DIGEST_SALT = "user.registry.ldap.password.digest.salt";

    public static final String LDAP_USER_BASE_DN = "user.registry.ldap.userBaseDN";
    public static final String LDAP_USER_RDN_TYPE = "user.registry.ldap.userRdnType";
    public static final String LDAP_GROUP_BASE_DN = "user.registry.ldap.groupBaseDN";
    public static final String LDAP_GROUP_RDN_TYPE = "user.registry.ldap.groupRdnType";
    public static final String LDAP_ADMIN_USER_DN = "user.registry.ldap.adminUserDN";

    public static final String LDAP_PREFIX = "user.registry.ldap.prefix";

    public static final String LDAP_USER_NAME = "user.registry.ldap.user_name";
    public static final String LDAP_USER_PASSWORD = "user.registry.ldap.user_password";
    public static final String LDAP_USER_DISPLAY_NAME = "user.registry.ldap.user_display_name";
    public static final String LDAP_USER_EMAIL = "user.registry.ldap.user_email";
    public static final String LDAP_USER_FIRST_NAME = "user.registry.ldap.user_first_name";
    public static final String LDAP_USER_LAST_NAME = "user.registry.ldap.user_last_name";
    public static final String LDAP_GROUP_NAME = "user.registry.ldap.group_name";
    public static final String LDAP_GROUP_MEMBER = "user.registry.ldap.group_member";

    // user registry - CQ implementation
    public static final String CQ_DBSET = "user.registry.cq.dbSet";
    public static final String CQ_USERDB = "user.registry.cq.userDb";

    public static final String CQ_CONNECTION_URL = "user.registry.cq.connectionUrl";

    public static final String CQ_CONNECTION_USERNAME = "user.registry.cq.connectionUsername";
    public static final String CQ_CONNECTION_PASSWORD = "user.registry.cq.connectionPassword";
    /**
     * Built the same way as the LDAP form, giving "user.registry.cq.connectionPassword.encrypted".
     */
    public static final String CQ_CONNECTION_PASSWORD_ENCRYPTED = CQ_CONNECTION_PASSWORD + ".encrypted";
    /**
     * These three keys share the "user.registry.cq.auto.generate." prefix.
     */
    public static final String CQ_AUTO_CREATE_JAZZ_GROUPS = "user.registry.cq.auto.generate.jazz.groups";
    public static final String CQ_AUTO_JAZZ_ADMINS = "user.registry.cq.auto.generate.JazzAdmins";
    public static final String CQ_AUTO_JAZZ_PROJECT_LEADS = "user.registry.cq.auto.generate.JazzProjectLeads";
    public static final String CQ_PASSWORD_DIGEST_ALGORITHM = "user.registry.cq.password.digest.algorithm";
    public static final String CQ_PASSWORD_DIGEST_SALT = "user.registry.cq.password.digest.salt";

    /**
     * Report viewer settings live under the separate "report.service.crystal." prefix rather than
     * "user.registry.".
     */
    public static final String CRYSTAL_SERVER_PATH = "report.service.crystal.serverPath";
    public static final String CRYSTAL_SERVER_PORT = "report.service.crystal.serverPort";
    public static final String CRYSTAL_VIEWER_HEIGHT = "report.service.crystal.reportViewerHeight";
}
