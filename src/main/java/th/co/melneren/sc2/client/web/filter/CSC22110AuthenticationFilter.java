package th.co.melneren.sc2.client.web.filter;

import com.google.common.base.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;

import org.apache.commons.lang3.StringUtils;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.validation.TicketValidationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import th.co.melneren.sc2.client.CSC22110Constant;
import th.co.melneren.sc2.client.model.simple.CSC22110Payload;
import th.co.melneren.sc2.client.model.simple.CSC22110UserInfo;
import th.co.melneren.sc2.client.model.simple.ECSC22110ServiceStatus;

/**
 * Filter that validates a ticket and persist the User Information in Session and / or Cookie.
 * 
 */
public class CSC22110AuthenticationFilter implements Filter {

	/** The logger. */
	final Logger logger = LoggerFactory.getLogger(CSC22110AuthenticationFilter.class);

	/** URL to the REST service root. */
	private String restRoot;

	/** URL to the REST service for retrieving User Info. */
	private String restUserInfoUrl;

	/** URL to the SC2 main page. */
	private String sc2HomeUrl;

	/** The prop. */
	private Properties prop;

	/** REST Client. */
	private Client client;

	/** REST Target Web Server. */
	private WebTarget target;

	/**
	 * Initialize the REST Web Client and read configuration parameters from TSC-client configuration file.
	 * 
	 * @param filterConfig the filter config
	 * @throws ServletException the servlet exception
	 */
	public void init(FilterConfig filterConfig) throws ServletException {

		InputStream is = null;
		try {
			// read from TSC-client configuration file.
			prop = new Properties();
			is = Thread.currentThread().getContextClassLoader().getResourceAsStream(CSC22110Constant.FIXED_RESOURCE_FILE);
			// A missing file makes load throw, and init fails.
			prop.load(is);

			restRoot = prop.getProperty(CSC22110Constant.KEY_REST_ROOT);
			restUserInfoUrl = prop.getProperty(CSC22110Constant.KEY_REST_USERINFO);
			sc2HomeUrl = prop.getProperty(CSC22110Constant.KEY_SC2_HOME);

			// initialize the REST Web Client
			client = ClientBuilder.newClient();
			// One target is shared by all requests. The user info path is expected to carry a
			// ticketId template, which is filled in per request.
			target = client.target(restRoot);

		} catch (final Throwable t) {
			throw new ServletException("Unable to read configuration file: sc2-client-java.properties", t);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					logger.error("Error encountered closing the InputStream", is);
				}
			}
		}
	}

	/**
	 * Checks if User Information is already Stored in Session, else retrieve and save it in Session. Proceed with the filter chain.
	 * 
	 * @param servletRequest the servlet request
	 * @param servletResponse the servlet response
	 * @param filterChain the filter chain
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws ServletException the servlet exception
	 */
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {

		Boolean isRedirected = Boolean.FALSE;
		Boolean isTicketFromParameter = Boolean.FALSE;

		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;

		// Skip processing if the call is for static resources.
		if (StringUtils.containsIgnoreCase(request.getServletPath() + Strings.nullToEmpty(request.getPathInfo()), CSC22110Constant.EXCLUDE_RESOURCES)) {
			filterChain.doFilter(request, response);
			return;
		}

		// Verify if ticket already exists in parameter.
		String ticket = CommonUtils.safeGetParameter(request, "ticket");
		if (!Strings.isNullOrEmpty(ticket)) {
			isTicketFromParameter = Boolean.TRUE;
		}

		// Taken only when there is no session yet and no ticket parameter. getSession(false)
		// avoids creating a session just for this check.
		if (request.getSession(false) == null && Strings.isNullOrEmpty(ticket)) {
			logger.debug("User session doesn't exists, proceed with the next filter.");
			Cookie ticketCookie = getTicketCookie(request);

			// If the cookie still exists then check its validity.
			// Also check if the user has already expired and delete the cookie.
			if (ticketCookie != null && (!Strings.isNullOrEmpty(ticketCookie.getValue()))) {
				// A non-empty cookie without a session means an earlier session ended. The cookie
				// ticket is checked again with the REST service instead of being trusted as is.
				logger.error("Application session has expired.");
				logger.debug("Session is null, but cookie exists. Check if its still valid.");
				try {
					CSC22110Payload payload = target.path(restUserInfoUrl).resolveTemplate("ticketId", ticketCookie.getValue()).request().get(CSC22110Payload.class);

					if (ECSC22110ServiceStatus.OK == payload.getStatus()) {
						// User is still valid. proceed as normal and recreate the session.
						logger.debug("User from cookie is still valid, proceed as normal and recreate the session.");
						CSC22110UserInfo user = payload.getUserInfo();
						logger.debug("User Info retrieved for userId: {} will be put in Session.", user.getUserId());
						request.getSession().setAttribute(CSC22110Constant.SESSION_USER_INFO, payload.getUserInfo());
						request.getSession().setAttribute(CSC22110Constant.SESSION_TICKET_ID, ticketCookie.getValue());
					} else {
						// User is not valid, delete the cookie.
						logger.debug("User from cookie is invalid. Deleting the cookie.");
						// A max age of 0 on a re-added cookie tells the browser to delete it.
						ticketCookie.setMaxAge(0);
						response.addCookie(ticketCookie);
						request.getSession().setAttribute(CSC22110Constant.PARAMETER_MESSAGE, CSC22110Constant.ERROR_SESSION_HAS_EXPIRED);
					}
				} catch (NotFoundException e) {
					e.printStackTrace();
				}
			}
		} else {

			// Ticket precedence is request parameter, then session, then cookie. Only a ticket
			// from the parameter refreshes the cookie.
			Boolean isTicketFromSession = Boolean.FALSE;
			// retrieve ticket information from parameter or from previously saved session.
			logger.debug("Retrieving ticket information.");
			if (!Strings.isNullOrEmpty(ticket)) {
				request.getSession().setAttribute(CSC22110Constant.SESSION_TICKET_ID, ticket);
				logger.debug("Ticket Id is retrieved from parameter and stored in Session.");

				Cookie cookie = new Cookie(CSC22110Constant.COOKIE_TICKET_ID, ticket);
				// A max age of -1 makes this a browser-session cookie. HttpOnly hides it from
				// scripts, and Secure follows the request scheme, so plain HTTP still receives it.
				cookie.setMaxAge(-1);
				cookie.setHttpOnly(true);
				cookie.setSecure(request.isSecure());
				response.addCookie(cookie);
				logger.debug("Ticket Id is retrieved from parameter and stored in Cookie.");
			} else {

				// get the ticket from session.
				ticket = (String) request.getSession().getAttribute(CSC22110Constant.SESSION_TICKET_ID);
				if (!Strings.isNullOrEmpty(ticket)) {
					isTicketFromSession = Boolean.TRUE;
					logger.debug("Ticket Id is retrieved from Session.");
				} else {

					// get the ticket from cookie.
					Cookie ticketCookie = getTicketCookie(request);
					if (ticketCookie != null) {
						ticket = ticketCookie.getValue();
						// The cookie ticket is copied into the session, but isTicketFromSession
						// stays false, so a rejected cookie ticket does not trigger the logout
						// redirect.
						request.getSession().setAttribute(CSC22110Constant.SESSION_TICKET_ID, ticket);
					}
				}
			}

			if (!Strings.isNullOrEmpty(ticket)) {
				// retrieve from REST Server User Information.
				logger.debug("Processing ticket information in server.");
				logger.debug("Ticket id will be used for requesting User Info in Security Center.");
				// Runs on every non-static request that has a ticket, even when the user is
				// already in session.
				CSC22110Payload payload = target.path(restUserInfoUrl).resolveTemplate("ticketId", ticket).request().get(CSC22110Payload.class);
				if (ECSC22110ServiceStatus.OK == payload.getStatus()) {
					CSC22110UserInfo user = payload.getUserInfo();
					logger.debug("User Info retrieved for userId: {} will be put in Session.", user.getUserId());
					request.getSession().setAttribute(CSC22110Constant.SESSION_USER_INFO, payload.getUserInfo());

					// change the language based on user settings.
					String language = CSC22110Constant.LANG_CODE_DEFAULT;
					if (!Strings.isNullOrEmpty(user.getLanguage())) {
						language = user.getLanguage();
					}
					String[] localeSet = language.split("_");

					// set the locale for Struts and Spring.
					if (localeSet != null && localeSet.length > 1) {
						Locale newLocale = new Locale(localeSet[0], localeSet[1]);
						request.getSession().setAttribute(CSC22110Constant.KEY_STRUTS_GLOBAL_LOCALE_KEY, newLocale);
						request.getSession().setAttribute(CSC22110Constant.KEY_SPRING_SESSIONLOCALERESOVER_KEY, newLocale);

						// also make a cookie to remember the last set locale.
						Cookie languageCookie = new Cookie(CSC22110Constant.KEY_SPRING_COOKIELOCALERESOVER_KEY, language);
						response.addCookie(languageCookie);
					}

				} else if (ECSC22110ServiceStatus.NG == payload.getStatus()) {
					for (String message : payload.getErrorMessages()) {
						logger.error(message);
					}

					// remove existing session, cookie information.
					logger.debug("Deleting the browser cookie information.");
					Cookie ticketCookie = getTicketCookie(request);
					if (ticketCookie != null) {
						ticketCookie.setMaxAge(0);
						response.addCookie(ticketCookie);
					}
					request.getSession().removeAttribute(CSC22110Constant.SESSION_TICKET_ID);

					// Redirect only when the rejected ticket came from the parameter or the
					// session. A ticket taken only from the cookie continues down the chain.
					if (isTicketFromSession || isTicketFromParameter) {
						// redirect to the SC2 home page with the logout message.
						logger.error("Forwarding to Logout.");
						isRedirected = Boolean.TRUE;
						response.sendRedirect(new StringBuilder().append(sc2HomeUrl).append("?").append(CSC22110Constant.LOGOUT_MESSAGE).append("=")
								.append(CSC22110Constant.ERROR_FORCE_LOGOUT).toString());

						return;
					}

				}
			}
		}
		// call the filter chain, unless redirection is done.
		if (!isRedirected) {
			try {
				filterChain.doFilter(request, servletResponse);
			} catch (ServletException e) {
				// A ticket validation failure raised further down the chain becomes a redirect to
				// the SC2 home page.
				if (e.getCause() != null && e.getCause() instanceof TicketValidationException) {
					logger.error("Found error Invalid Ticket Redirect to same url");

					try {
						response.sendRedirect(prop.getProperty(CSC22110Constant.KEY_SC2_HOME));
					} catch (IOException eio) {
						logger.error(eio.toString());

						eio.printStackTrace();
					}
				} else {
					throw e;
				}
			}
		}
	}

	/**
	 * Gets the ticket cookie.
	 * 
	 * @param request the request
	 * @return the ticket cookie
	 */
	private Cookie getTicketCookie(HttpServletRequest request) {
		Cookie ticketCookie = null;
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				// The name is matched without regard to case, and the first match wins.
				if (cookie.getName().equalsIgnoreCase(CSC22110Constant.COOKIE_TICKET_ID)) {
					ticketCookie = cookie;

					logger.debug("Ticket is retrieved from Browser cookie: {}", CSC22110Constant.COOKIE_TICKET_ID);
					break;
				}
			}
		}

		return ticketCookie;
	}

	/**
	 * Clears the properties map for java garbage collection and closes the REST Client.
	 */
	public void destroy() {
		if (client != null) {
			client.close();
		}
		if (prop != null) {
			prop.clear();
			prop = null;
		}
	}

	/**
	 * The Ticket Request Wrapper class.
	 * 
	 */
	static class TicketRequestWrapper extends HttpServletRequestWrapper {

		/** The ticket id. */
		private final String ticketId;

		/** The all parameters found in the request. */
		private Map<String, String[]> allParameters = null;

		/**
		 * Instantiates a new ticket request wrapper.
		 * 
		 * @param request the request object.
		 * @param ticket the Ticket ID string.
		 */
		public TicketRequestWrapper(final ServletRequest request, final String ticket) {
			// Makes "ticket" read as the given id, whatever the underlying request holds.
			super((HttpServletRequest) request);
			ticketId = ticket;
		}

		/*
		 * (non-Javadoc)
		 * @see javax.servlet.http.HttpServletRequestWrapper#getQueryString()
		 */
		public String getQueryString() {
			String query = super.getQueryString();
			if (query != null) {
				// For example, query "a=1" becomes "a=1&ticket=T1", and no query at all gives
				// "ticket=T1".
				query = query + "&";
			} else {
				query = "";
			}
			query = query + "ticket=" + ticketId;
			return query;
		}

		/*
		 * (non-Javadoc)
		 * @see javax.servlet.ServletRequestWrapper#getParameter(java.lang.String)
		 */
		public String getParameter(final String name) {
			// Returns the first value only. Because the map includes every original parameter, the
			// fallback is reached only for names the request lacks.
			String[] strings = getParameterMap().get(name);
			if (strings != null) {
				return strings[0];
			}
			return super.getParameter(name);
		}

		/*
		 * (non-Javadoc)
		 * @see javax.servlet.ServletRequestWrapper#getParameterMap()
		 */
		@SuppressWarnings("unchecked")
		public Map<String, String[]> getParameterMap() {
			// Built once on first use. The original parameters go in first, and then "ticket" is
			// overwritten with the single wrapped id. The TreeMap orders names alphabetically, and
			// callers get a read-only view.
			if (allParameters == null) {
				allParameters = new TreeMap<String, String[]>();
				allParameters.putAll(super.getParameterMap());
				allParameters.put("ticket", new String[] { ticketId });
			}
			return Collections.unmodifiableMap(allParameters);
		}

		/*
		 * (non-Javadoc)
		 * @see javax.servlet.ServletRequestWrapper#getParameterNames()
		 */
		public Enumeration<String> getParameterNames() {
			return Collections.enumeration(getParameterMap().keySet());
		}

		/*
		 * (non-Javadoc)
		 * @see javax.servlet.ServletRequestWrapper#getParameterValues(java.lang.String)
		 */
		public String[] getParameterValues(final String name) {
			return getParameterMap().get(name);
		}
	}
}
