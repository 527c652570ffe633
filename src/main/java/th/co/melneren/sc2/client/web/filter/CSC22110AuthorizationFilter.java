/*
 * A servlet filter that reads its settings from a classpath properties file once in init. On each
 * request it fetches the user's access control list from a REST service and caches it in the HTTP
 * session. When the screen-filter switch is on, it redirects requests for screens the cached list
 * does not grant to a status page. The REST client built in init is shared by all requests and
 * closed in destroy. The ticket id and user info are read from session attributes that this filter
 * itself never sets.
 */
package th.co.melneren.sc2.client.web.filter;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import th.co.melneren.sc2.client.CSC22110Constant;
import th.co.melneren.sc2.client.model.simple.CSC22110AccessControlList;
import th.co.melneren.sc2.client.model.simple.CSC22110AccessControlScreen;
import th.co.melneren.sc2.client.model.simple.CSC22110Payload;
import th.co.melneren.sc2.client.model.simple.CSC22110UserInfo;

public class CSC22110AuthorizationFilter implements Filter {
	
	final Logger logger = LoggerFactory.getLogger(CSC22110AuthorizationFilter.class);

	private Properties prop;
	/**
	 * Read once in init; a key missing from the file leaves the matching field null.
	 */
	private String applicationSystemDn, restRoot, restSystemAclUrl;
	private Client client;
	/**
	 * Root target built once from restRoot; each request derives its own path from it, so this one
	 * instance is shared across requests.
	 */
	private WebTarget target;
	/**
	 * Boolean.parseBoolean gives false for a missing value or anything but 'true' in any letter
	 * case, so the screen check is off unless the property says true.
	 */
	private boolean isScreenFilterEnabled;
	private String sc2StatusUrl;

	@Override
	public void init(FilterConfig fConfig) throws ServletException {
		InputStream inputStream = null;
		try {
			prop = new Properties();
			// getResourceAsStream returns null when the file is absent, so Properties.load throws,
			// and the catch turns that into a ServletException that stops the filter from being
			// put in service.
			inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(CSC22110Constant.FIXED_RESOURCE_FILE);
			prop.load(inputStream);
			
			applicationSystemDn = prop.getProperty(CSC22110Constant.KEY_SYSTEMDN);
			restRoot = prop.getProperty(CSC22110Constant.KEY_REST_ROOT);
			restSystemAclUrl = prop.getProperty(CSC22110Constant.KEY_REST_SYSTEMACL);
			isScreenFilterEnabled = Boolean.parseBoolean(prop.getProperty(CSC22110Constant.KEY_ENABLE_SCREEN_RESOURCE_FILTER));
			sc2StatusUrl = prop.getProperty(CSC22110Constant.KEY_SC2_STATUS);
			
			client = ClientBuilder.newClient();
			target = client.target(restRoot);
			
		} catch (Throwable t) {
			throw new ServletException("Unable to read configuration file: sc2-client-java.properties", t);
		} finally {
		    // The stream is closed whether loading succeeded or not; a close failure is only
		    // logged, so it cannot hide the outcome of init.
		    if (inputStream != null) {
		        try {
		            inputStream.close();
		        } catch (IOException e) {
		            logger.error("Error encountered closing the InputStream", inputStream);
		        }
		    }
		}
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		
		// Requests whose servlet path plus path info contains the excluded-resource text, ignoring
		// case, pass straight through before any session lookup, so they get neither an ACL fetch
		// nor a screen check; a null path info is tested as an empty string.
		if (StringUtils.containsIgnoreCase(httpRequest.getServletPath() + Strings.nullToEmpty(httpRequest.getPathInfo()), CSC22110Constant.EXCLUDE_RESOURCES)) {
			chain.doFilter(httpRequest, httpResponse);
			return;
		}
		
		// The ACL is fetched only once per session; when the DN or ticket is missing nothing is
		// stored, so the fetch is tried again on every later request.
		if(httpRequest.getSession().getAttribute(CSC22110Constant.SESSION_SYSTEM_ACL) == null) {
			if (!Strings.isNullOrEmpty(applicationSystemDn)) {
				
				String ticket = (String) httpRequest.getSession().getAttribute(CSC22110Constant.SESSION_TICKET_ID);
				if (!Strings.isNullOrEmpty(ticket)) {
					
					logger.debug("System DN {} will be used for requesting ACL in Security Center.", applicationSystemDn );
					
					// Fills the ticketId and systemDn templates in the configured ACL path, with a
					// period appended to the DN; a non-success response makes get throw, which
					// leaves doFilter without calling the chain.
					CSC22110Payload payload = target.path(restSystemAclUrl)
						.resolveTemplate("ticketId", ticket)
						.resolveTemplate("systemDn", applicationSystemDn + ".")
						.request()
						.get(CSC22110Payload.class);
					
					CSC22110AccessControlList acl = payload.getSystemAcl();
					logger.debug("ACL retrieved for systemDn: {} will be put in Session.",applicationSystemDn);
					httpRequest.getSession().setAttribute(CSC22110Constant.SESSION_SYSTEM_ACL, acl);
					
				} else {
					logger.error("Unable to acquire the ticket id for validation use.");
				}

			} else {
				logger.error("Cannot retrieve {} attribute from property file. ACL retrieval will not be executed", CSC22110Constant.KEY_SYSTEMDN);
			}
		}
			
		//SC22110 custom implementation
		if(isScreenFilterEnabled) {
			if (!Strings.isNullOrEmpty(applicationSystemDn)) {
				
				// These three values are only logged; the decision below does not depend on them.
				String header = httpRequest.getHeader("Accept");
				String contentType = httpRequest.getContentType();
				String contentDisposition = httpRequest.getHeader("Content-Disposition");
				logger.debug("HEADER: {}", header);
				logger.debug("CONTENT TYPE: {}", contentType);
				logger.debug("CONTENT DISPOSITION: {}", contentDisposition);
				
				//requests are checked whatever their content type
				CSC22110AccessControlList acl = (CSC22110AccessControlList) httpRequest.getSession().getAttribute(CSC22110Constant.SESSION_SYSTEM_ACL);
				CSC22110UserInfo user = (CSC22110UserInfo) httpRequest.getSession().getAttribute(CSC22110Constant.SESSION_USER_INFO);
				
				// An ACL that is present but has no role list is treated as no access to the
				// system, so the request is redirected to the status page with the not-allowed
				// message id; a missing ACL skips this and is handled by the screen match below.
				if(acl != null && acl.getRoleList() == null) {
					logger.error("User {} is not authorized to access system {}", user.getUserId(), applicationSystemDn);
					StringBuilder redirectSb = new StringBuilder().append(sc2StatusUrl).append("?").append(CSC22110Constant.MESSAGE_KEY_ID).append("=").append(CSC22110Constant.ACCESS_NOTALLLOWED_ERR);
					httpResponse.sendRedirect(redirectSb.toString());
					return;
				}
				
				//check screen authorization
				String uri = httpRequest.getRequestURI();
				// Only the last path segment is compared, lowercased: '/app/screen/OrderList'
				// becomes 'orderlist', while '/app/js/util.js' becomes 'util.js', which holds a
				// dot and skips the screen check, as does a URI ending in '/', which leaves an
				// empty segment.
				uri = uri.substring(uri.lastIndexOf('/') + 1);
				if(uri.indexOf('?') != -1) {
					uri = uri.substring(0, uri.indexOf('?'));
				}
				if(uri != null) {
					uri = uri.toLowerCase();
				}
				
				if(!Strings.isNullOrEmpty(uri)) {
					if(!uri.contains(".")) {
						
						boolean isAllowed = false;
						// With no ACL in the session the loop runs over an empty set, so isAllowed
						// stays false and the request is redirected. Each screen's resource string
						// may list several names split on ';' and trimmed: 'orderList; orderEdit'
						// matches 'orderlist' or 'orderedit', ignoring case.
						for (CSC22110AccessControlScreen screen : acl != null ? acl.getMapScreenAcl().keySet() : Collections.<CSC22110AccessControlScreen>emptySet() ) {
							Iterable<String> screenResources = Splitter.on(";").trimResults().split(screen.getScreenResource());
							for(String scrResource : screenResources) {
								if(uri.equalsIgnoreCase(Strings.nullToEmpty(scrResource))) {
									isAllowed = true;
									break;
								}
							}
						}
						
						if(!isAllowed) {
							logger.error("SC2_ScreenFilter: User {} is not authorized to access uri {}", user != null ? user.getUserId() : null, httpRequest.getRequestURI());
							StringBuilder redirectSb = new StringBuilder().append(sc2StatusUrl).append("?").append(CSC22110Constant.MESSAGE_KEY_ID).append("=").append(CSC22110Constant.ACCESS_NOTALLLOWED_ERR);
							httpResponse.sendRedirect(redirectSb.toString());
							return;
						}
					}
				}
			}
		}
		//SC22110 custom implementation		
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
		// Releases the client created in init; it is null only if init failed before building it.
		if (client != null) {
			client.close();
		}
	}

}
