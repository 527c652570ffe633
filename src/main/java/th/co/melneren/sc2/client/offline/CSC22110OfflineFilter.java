package th.co.melneren.sc2.client.offline;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import th.co.melneren.sc2.client.CSC22110Constant;
import th.co.melneren.sc2.client.model.simple.CSC22110AccessControlList;
import th.co.melneren.sc2.client.model.simple.CSC22110UserInfo;

/**
 * Filter that will check and read the Offline ACL and User data XML file and save them to Session so that the application can run fulfilling the
 * client's auth and auth objects for Offline Mode.
 * 
 */
public class CSC22110OfflineFilter implements Filter {

	/** The logger. */
	final Logger logger = LoggerFactory.getLogger(CSC22110OfflineFilter.class);

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {

		// Intentionally put up with nothing for this method.

	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {

		// The cast assumes an HTTP request; any other request type fails here before the chain
		// runs.
		HttpServletRequest request = (HttpServletRequest) servletRequest;

		// If the user information is not yet in session, then read the
		// 'offline-user.xml' and 'offline-acl.xml' from the classpath.
		if (request.getSession().getAttribute(CSC22110Constant.SESSION_USER_INFO) == null) {

			logger.debug("Reading {} to get offline user.", CSC22110Constant.FIXED_OFFLINE_USER_FILE);

			// Looked up through the context class loader, so the file must be on the web
			// application's classpath. A null stream means it was not found, which is only logged.
			InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(CSC22110Constant.FIXED_OFFLINE_USER_FILE);
			CSC22110UserInfo simpleUser = null;
			String ticketId = null;

			if (is != null) {
				try {
					// read the input stream and parse into Java Object User Info.
					JAXBContext ctx = JAXBContext.newInstance(UserInfo.class);
					Unmarshaller umr = ctx.createUnmarshaller();
					// This runs only while the session lacks "tscuserinfo". If loading fails, the
					// attribute stays unset and the file is read again on the next request of that
					// session.
					UserInfo user = (UserInfo) umr.unmarshal(is);

					// convert to simple user info to be stored into session.
					simpleUser = convertToSimpleUser(user);

					// get the ticketID.
					ticketId = user.getTicketId();
				} catch (final Throwable t) {
					// Catching Throwable keeps a malformed or unreadable file from blocking the
					// request; the chain still runs with no user in session.
					logger.error("Error in reading the offline-user.xml file.", t);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							logger.error("Error encountered closing the InputStream", is);
						}
					}
				}
			} else {
				logger.error("Error in reading the {} file.", CSC22110Constant.FIXED_OFFLINE_USER_FILE);
			}

			// save the ticket id in session.
			request.getSession().setAttribute(CSC22110Constant.SESSION_TICKET_ID, ticketId);

			// save the simple user info to User Session.
			if (simpleUser != null) {
				// The ticket was stored above even when it is null, while the user is stored only
				// when the conversion succeeded.
				logger.debug("User Info retrieved for userId: {} will be put in Session.", simpleUser.getUserId());
				request.getSession().setAttribute(CSC22110Constant.SESSION_USER_INFO, simpleUser);
			} else {
				logger.error("No Offline user saved in Session.");
			}
		}

		// if the ACL session information is not yet in session, then retrieve it also and store it in session.
		if (request.getSession().getAttribute(CSC22110Constant.SESSION_SYSTEM_ACL) == null) {

			logger.debug("Reading {} to get offline acl.", CSC22110Constant.FIXED_OFFLINE_ACL_FILE);

			// The ACL check is independent of the user check, so a missing or broken user file
			// does not stop the ACL from loading, and the reverse.
			InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(CSC22110Constant.FIXED_OFFLINE_ACL_FILE);
			CSC22110AccessControlList acl = null;

			if (is != null) {
				try {
					// read the input stream and parse into Java Object System Info.
					JAXBContext ctx = JAXBContext.newInstance(SystemInfo.class);
					Unmarshaller umr = ctx.createUnmarshaller();
					SystemInfo system = (SystemInfo) umr.unmarshal(is);

					// convert to simple acl info to be stored into session.
					acl = convertToSimpleAcl(system);
				} catch (final Throwable t) {
					logger.error("Error in reading the offline-acl.xml file.", t);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							logger.error("Error encountered closing the InputStream", is);
						}
					}
				}
			} else {
				logger.error("Error in reading the {} file.", CSC22110Constant.FIXED_OFFLINE_ACL_FILE);
			}

			// put the simple acl info into User Session.
			if (acl != null) {
				logger.debug("ACL retrieved for systemDn: {} will be put in Session.", acl.getSystemDn());
				request.getSession().setAttribute(CSC22110Constant.SESSION_SYSTEM_ACL, acl);
			} else {
				logger.error("No Offline ACL saved in Session.");
			}
		}

		// Always reached, even when neither file could be read. Later code must cope with
		// "tscuserinfo" or "tscsysacl" being absent.
		filterChain.doFilter(servletRequest, servletResponse);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {

		// Intentionally put up with nothing for this method.

	}

	/**
	 * Convert to simple acl. Since the Offline ACL is represented as nested objects, it is being flattened.
	 * 
	 * @param system System Info Object.
	 * @return the CSC22110 Access Control List Object.
	 * @throws Exception No acl information.
	 */
	private CSC22110AccessControlList convertToSimpleAcl(SystemInfo system) throws Exception {

		// Flattens the nesting into one screen entry per screen and one button entry per button.
		// For example, 2 functions each with 3 screens of 4 buttons give 6 screen entries and 24
		// button entries.
		CSC22110AccessControlList acl = null;

		if (system != null) {
			acl = new CSC22110AccessControlList();
			acl.setSystemDn(system.getSystemDn());

			acl.setRoleList(system.getRoles());

			// Every function needs a screen list and every screen a button list. A null list
			// throws here, and doFilter then stores no ACL.
			for (FunctionInfo fi : system.getFunctions()) {
				for (ScreenInfo si : fi.getScreens()) {
					acl.addScreenAcl(fi.getFunctionId(), fi.getGroup(), fi.getSubGroup(), si.getScreenId(), si.getScreenResource());

					for (ButtonInfo bi : si.getButtons()) {
						acl.addButtonAcl(fi.getFunctionId(), si.getScreenId(), bi.getButtonId(), bi.getAccessRight());
					}
				}
			}
		} else {
			// Caught by doFilter, which logs it and leaves the ACL out of the session.
			throw new Exception("No acl information retrieved.");
		}

		return acl;
	}

	/**
	 * Convert to simple user. Convert the User Info Resource Object into Simple User with a subset of Information. Additionally, excluding the
	 * Authentication data.
	 * 
	 * @param user User Info Object.
	 * @return the CSC22110 User Info Object.
	 * @throws Exception No user information retrieved.
	 */
	private CSC22110UserInfo convertToSimpleUser(UserInfo user) throws Exception {

		CSC22110UserInfo simpleUser = null;

		// Only the fields listed below are copied. The ticket id is taken separately in doFilter.
		if (user != null) {
			simpleUser = new CSC22110UserInfo();
			simpleUser.setCompany(user.getCompany());
			simpleUser.setCompanyType(user.getCompanyType());
			simpleUser.setDepartment(user.getDepartment());
			simpleUser.setDivision(user.getDivision());
			simpleUser.setEmail(user.getEmail());
			simpleUser.setEmployeeNo(user.getEmployeeNo());
			simpleUser.setFirstName(user.getFirstName());
			simpleUser.setLastName(user.getLastName());
			simpleUser.setLocation(user.getLocation());
			simpleUser.setSection(user.getSection());
			simpleUser.setTelephoneNumber(user.getTelephoneNumber());
			simpleUser.setTitle(user.getTitle());
			simpleUser.setUserId(user.getUserId());
		} else {
			throw new Exception("No user information retrieved.");
		}

		return simpleUser;
	}
}
