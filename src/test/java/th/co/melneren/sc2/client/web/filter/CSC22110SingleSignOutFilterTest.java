package th.co.melneren.sc2.client.web.filter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Runs the single sign-out filter on mock requests: ticket requests record their sessions, a CAS
 * logout request ends the session of its ticket together with sessions idle past their timeout,
 * and a request for the SC2 logo image ends the caller's own session.
 */
class CSC22110SingleSignOutFilterTest {

	/**
	 * One filter, so the storage of its handler holds the sessions of all the sign-ins within a
	 * test; init is called again at the start of each test.
	 */
	private final CSC22110SingleSignOutFilter filter = new CSC22110SingleSignOutFilter();

	private MockFilterChain run(MockHttpServletRequest request) throws Exception {
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		return chain;
	}

	/**
	 * Signs in by passing a request with the ticket in both the query and the parameter through
	 * the filter, which records the session under that ticket.
	 */
	private MockHttpServletRequest signIn(String ticket, MockHttpSession session) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/orders");
		request.setQueryString("ticket=" + ticket);
		request.setParameter("ticket", ticket);
		request.setSession(session);
		// 1800 seconds of allowed inactivity, which the idle session below exceeds.
		session.setMaxInactiveInterval(1800);
		assertNotNull(run(request).getRequest());
		return request;
	}

	@Test
	void casLogoutEndsTheTicketsSessionAndIdleOnes() throws Exception {
		filter.init(new MockFilterConfig());
		MockHttpSession session = new MockHttpSession();
		MockHttpSession active = new MockHttpSession();
		// Reports its last access one hour earlier, 3600 seconds, past the 1800-second timeout.
		MockHttpSession idle = new MockHttpSession() {
			@Override
			public long getLastAccessedTime() {
				return super.getLastAccessedTime() - 3600 * 1000;
			}
		};
		signIn("ST-1", session);
		signIn("ST-2", active);
		signIn("ST-3", idle);
		MockHttpSession lasting = new MockHttpSession();
		signIn("ST-4", lasting);
		// Set after sign-in; -1 means the session never times out, so it must survive the
		// clean-up.
		lasting.setMaxInactiveInterval(-1);

		MockHttpServletRequest logout = new MockHttpServletRequest("POST", "/app/orders");
		// The SessionIndex ST-1 names the ticket whose session the logout ends.
		logout.setParameter("logoutRequest", "<samlp:LogoutRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\">"
				+ "<samlp:SessionIndex>ST-1</samlp:SessionIndex></samlp:LogoutRequest>");
		// A logout request is handled entirely by the filter and never reaches the chain.
		assertNull(run(logout).getRequest());

		assertTrue(session.isInvalid());
		assertTrue(idle.isInvalid());
		assertFalse(active.isInvalid());
		assertFalse(lasting.isInvalid());
	}

	@Test
	void sc2LogoImageEndsTheCallersSession() throws Exception {
		filter.init(new MockFilterConfig());
		MockHttpSession session = new MockHttpSession();
		// The image path that the filter matches as the SC2 logo request; the chain still runs
		// after the session is invalidated.
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/images/sc2logoimg.gif");
		request.setSession(session);

		assertNotNull(run(request).getRequest());
		assertTrue(session.isInvalid());
	}
}
