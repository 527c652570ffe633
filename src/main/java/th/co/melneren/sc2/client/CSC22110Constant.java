/*
 * Gathers shared string constants: resource file names, property keys, session and cookie
 * attribute names, message codes and locale attribute keys. Nothing here is computed. Other code
 * looks values up by these names, so changing a value changes the key it must match in property
 * files, sessions or cookies.
 */
package th.co.melneren.sc2.client;

public class CSC22110Constant {

	public static final String FIXED_RESOURCE_FILE = "sc2-client-java.properties";
	public static final String FIXED_OFFLINE_USER_FILE = "offline-user.xml";
	public static final String FIXED_OFFLINE_ACL_FILE = "offline-acl.xml";
	public static final String KEY_SYSTEMDN = "systemDn";
	public static final String KEY_APP_HOME_URL = "applicationHomeUrl";
	public static final String KEY_REST_ROOT = "rest.rootServiceUrl";
	public static final String KEY_REST_USERINFO = "rest.resource.userInfo";
	public static final String KEY_REST_SYSTEMACL = "rest.resource.systemAcl";
	public static final String KEY_SC2_HOME = "sc2.home.url";
	public static final String KEY_CAS_LOGOUT = "cas.logout.url";
	public static final String SESSION_USER_INFO = "tscuserinfo";
	public static final String SESSION_MESSAGES = "tscmessages";
	public static final String SESSION_TICKET_ID = "ticket";
	public static final String COOKIE_TICKET_ID = "tscsecurityticket";
	public static final String COOKIE_JSESSIONID = "JSESSIONID";
	public static final String SESSION_SYSTEM_ACL = "tscsysacl";
	/**
	 * A one-character string holding a double quote, for building quoted text.
	 */
	public static final String DOUBLE_QUOTE = "\"";
	public static final String PARAMETER_MESSAGE = "parammessage";
	public static final String LOGOUT_MESSAGE = "logoutmsg";

	public static final String ERROR_SESSION_HAS_EXPIRED = "MSC29101AERR";
	public static final String ERROR_FORCE_LOGOUT = "MSCD5031AERR";

	/**
	 * Default language code in the language_COUNTRY form that java.util.Locale prints, such as
	 * en_US.
	 */
	public static final String LANG_CODE_DEFAULT = "en_US";

	/**
	 * These three values match the attribute names Struts and Spring use to hold a locale, so code
	 * reading or writing them shares the locale those frameworks keep.
	 */
	public static final String KEY_STRUTS_GLOBAL_LOCALE_KEY = "org.apache.struts.action.LOCALE";
	public static final String KEY_SPRING_SESSIONLOCALERESOVER_KEY = "org.springframework.web.servlet.i18n.SessionLocaleResolver.LOCALE";
	public static final String KEY_SPRING_COOKIELOCALERESOVER_KEY = "org.springframework.web.servlet.i18n.CookieLocaleResolver.LOCALE";
	
	//////// constant for resource filter ///////////
	public static final String EXCLUDE_RESOURCES = "/resources/";
	public static final String KEY_ENABLE_SCREEN_RESOURCE_FILTER = "sc2.screen.resource.filter.enable";
	
	
	public static final String KEY_SC2_STATUS = "sc2.status.url";
	public static final String MESSAGE_KEY_ID = "scdmessageid";
	
	public static final String ACCESS_NOTALLLOWED_ERR = "MSCD5030AERR";

}
