package th.co.melneren.sc2.client.web.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filter that hands the requests to CSC22110SingleSignOutHandler, so that CAS single sign-out ends
 * the sessions of this application.
 * 
 */
public class CSC22110SingleSignOutFilter implements Filter {

	/** The logger. */
	final Logger logger = LoggerFactory.getLogger(CSC22110SingleSignOutFilter.class);

	/** The single sign-out handler. */
	private CSC22110SingleSignOutHandler handler;

	/**
	 * Creates the handler with the init-params artifactParameterName and logoutParameterName, where
	 * they are given.
	 * 
	 * @param filterConfig the filter config
	 * @throws ServletException the servlet exception
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		handler = new CSC22110SingleSignOutHandler();
		String artifactParameterName = filterConfig.getInitParameter("artifactParameterName");
		if (artifactParameterName != null) {
			handler.setArtifactParameterName(artifactParameterName);
		}
		String logoutParameterName = filterConfig.getInitParameter("logoutParameterName");
		if (logoutParameterName != null) {
			handler.setLogoutParameterName(logoutParameterName);
		}
		handler.init();
	}

	/**
	 * Records the session of a ticket, ends the session of a CAS logout request without calling the
	 * chain, and ends the caller's session when SC2 asks for its logo image.
	 * 
	 * @param servletRequest the servlet request
	 * @param servletResponse the servlet response
	 * @param filterChain the filter chain
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws ServletException the servlet exception
	 */
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {

		HttpServletRequest request = (HttpServletRequest) servletRequest;

		if (handler.isTokenRequest(request)) {
			handler.recordSession(request);
		} else if (handler.isLogoutRequest(request)) {
			handler.destroySession(request);
			return;
		} else if (handler.isSc2LogoImageRequest(request)) {
			HttpSession session = request.getSession(false);
			if (session != null) {
				logger.debug("SC2 ends session {}.", session.getId());
				session.invalidate();
			}
		}
		filterChain.doFilter(servletRequest, servletResponse);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {

		// Intentionally put up with nothing for this method.

	}
}
