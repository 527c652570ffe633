/*
 * Drives the authentication and authorization filters with Spring mock requests against a service
 * process started once for the class. The authentication tests cover a ticket in the query, a
 * rejected ticket, a session rebuilt from the ticket cookie, resources and failures of the chain;
 * the authorization tests cover loading the ACL with the session ticket and which screens it lets
 * through. Each run makes a new filter and calls init first, since doFilter needs the state that
 * init sets up.
 */
package th.co.melneren.sc2.client.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.Socket;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;

import org.jasig.cas.client.validation.TicketValidationException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import th.co.melneren.sc2.client.model.simple.CSC22110AccessControlList;
import th.co.melneren.sc2.client.model.simple.CSC22110UserInfo;

/**
 * The two online filters, as a container calls them, against the Security Center stand-in of
 * stubs/security-center on the port that the test sc2-client-java.properties names.
 */
class CSC22110OnlineFiltersTest {

	/**
	 * A ticket the service accepts; the user it names comes back in the user info.
	 */
	private static final String SOMCHAI = "ST-1001-somchai";
	private static final String HOME = "http://127.0.0.1:18089/sc2/home";
	/**
	 * Where the authorization filter redirects a screen it denies.
	 */
	private static final String FORBIDDEN = "http://127.0.0.1:18089/sc2/status?scdmessageid=MSCD5030AERR";

	private static Process securityCenter;

	@BeforeAll
	static void startSecurityCenter() throws Exception {
		// Runs the service source file in a separate JVM on port 18089, which must be the port the
		// test properties name.
		securityCenter = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/security-center/SecurityCenter.java", "18089").inheritIO().start();
		// Polls up to 300 times at 100 ms, about 30 seconds, until the port accepts a connection.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("127.0.0.1", 18089)) {
				// A successful connect means the service is listening; the socket is closed at
				// once.
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("The Security Center stand-in did not start");
	}

	@AfterAll
	static void stopSecurityCenter() {
		// Stops the child JVM so that the port is free for the next run.
		securityCenter.destroy();
	}

	private static MockFilterChain run(Filter filter, MockHttpServletRequest request, MockHttpServletResponse response) throws Exception {
		// An empty MockFilterConfig, so the filter runs with its default parameter names.
		filter.init(new MockFilterConfig());
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		return chain;
	}

	private static MockHttpServletRequest request(String path, MockHttpSession session) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", path);
		request.setContextPath("/app");
		// Strips the context path, so that for example /app/orders gives the servlet path /orders
		// that the filters match screens against.
		request.setServletPath(path.substring("/app".length()));
		request.setSession(session);
		return request;
	}

	/** A ticket in the query string, where CAS's safeGetParameter looks for it. */
	private static MockHttpServletRequest withTicket(MockHttpServletRequest request, String ticket) {
		request.setQueryString("ticket=" + ticket);
		// Both are set because parameter lookup and the query string are separate in the mock.
		request.setParameter("ticket", ticket);
		return request;
	}

	private static MockHttpSession session(String ticket) {
		MockHttpSession session = new MockHttpSession();
		// A null ticket still creates the attribute entry, which the filter treats as no ticket in
		// the session.
		session.setAttribute("ticket", ticket);
		return session;
	}

	@Test
	void ticketParameterSignsTheUserIn() throws Exception {
		// No session at first, so the filter must create one to store the user.
		MockHttpServletRequest request = withTicket(request("/app/orders", null), SOMCHAI);
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = run(new CSC22110AuthenticationFilter(), request, response);

		assertEquals("somchai", ((CSC22110UserInfo) request.getSession().getAttribute("tscuserinfo")).getUserId());
		assertEquals(SOMCHAI, request.getSession().getAttribute("ticket"));
		// The user's language th_TH becomes Locale th/TH for both Struts and Spring.
		assertEquals(new Locale("th", "TH"), request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
		assertEquals(new Locale("th", "TH"), request.getSession().getAttribute("org.springframework.web.servlet.i18n.SessionLocaleResolver.LOCALE"));
		// The ticket is also written to an HttpOnly cookie, which later rebuilds an expired
		// session.
		assertEquals(SOMCHAI, response.getCookie("tscsecurityticket").getValue());
		assertTrue(response.getCookie("tscsecurityticket").isHttpOnly());
		assertEquals("th_TH", response.getCookie("org.springframework.web.servlet.i18n.CookieLocaleResolver.LOCALE").getValue());
		assertNotNull(chain.getRequest());
	}

	@Test
	void rejectedTicketLogsOutUnlessItCameFromTheCookieAlone() throws Exception {
		// A rejected ticket in the parameter, with a cookie holding the same ticket.
		MockHttpServletRequest request = withTicket(request("/app/orders", session(null)), "ST-UNKNOWN");
		request.setCookies(new Cookie("tscsecurityticket", "ST-UNKNOWN"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = run(new CSC22110AuthenticationFilter(), request, response);

		// A rejected ticket that came as a parameter logs the user out: redirect home with a
		// logout message, and the chain is not called.
		assertEquals(HOME + "?logoutmsg=MSCD5031AERR", response.getRedirectedUrl());
		// the cookie that the parameter set is followed by the one that expires it
		Cookie expired = response.getCookies()[response.getCookies().length - 1];
		assertEquals("tscsecurityticket", expired.getName());
		assertEquals(0, expired.getMaxAge());
		assertNull(request.getSession().getAttribute("ticket"));
		assertNull(chain.getRequest());

		// Second case: the same rejected ticket only in the cookie gives no redirect; the ticket
		// is simply not stored and the request goes on.
		request = request("/app/orders", new MockHttpSession());
		request.setCookies(new Cookie("tscsecurityticket", "ST-UNKNOWN"));
		response = new MockHttpServletResponse();
		chain = run(new CSC22110AuthenticationFilter(), request, response);

		assertNull(response.getRedirectedUrl());
		assertNull(request.getSession().getAttribute("ticket"));
		assertNotNull(chain.getRequest());
	}

	@Test
	void expiredSessionIsRebuiltFromAValidTicketCookie() throws Exception {
		// A new request with no session but a valid ticket cookie is signed in again from that
		// cookie.
		MockHttpServletRequest request = request("/app/orders", null);
		request.setCookies(new Cookie("tscsecurityticket", SOMCHAI));
		MockFilterChain chain = run(new CSC22110AuthenticationFilter(), request, new MockHttpServletResponse());

		assertEquals(SOMCHAI, request.getSession().getAttribute("ticket"));
		assertEquals("somchai", ((CSC22110UserInfo) request.getSession().getAttribute("tscuserinfo")).getUserId());
		assertNotNull(chain.getRequest());

		// An unknown ticket in the cookie alone expires the cookie with max age 0 and leaves a
		// message code in the session instead of redirecting.
		request = request("/app/orders", null);
		request.setCookies(new Cookie("tscsecurityticket", "ST-UNKNOWN"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		run(new CSC22110AuthenticationFilter(), request, response);

		assertEquals(0, response.getCookie("tscsecurityticket").getMaxAge());
		assertEquals("MSC29101AERR", request.getSession().getAttribute("parammessage"));
	}

	@Test
	void resourcesPassAndATicketValidationFailureRedirectsHome() throws Exception {
		// A path under /resources passes through even with a bad ticket, and no session is created
		// for it.
		MockHttpServletRequest request = withTicket(request("/app/resources/app.css", null), "ST-UNKNOWN");
		MockFilterChain chain = run(new CSC22110AuthenticationFilter(), request, new MockHttpServletResponse());
		assertNotNull(chain.getRequest());
		assertNull(request.getSession(false));

		MockHttpServletResponse response = new MockHttpServletResponse();
		Filter filter = new CSC22110AuthenticationFilter();
		filter.init(new MockFilterConfig());
		// A chain that fails with a ServletException caused by TicketValidationException is
		// answered with a redirect home.
		FilterChain failing = (req, res) -> {
			throw new ServletException(new TicketValidationException("ticket expired"));
		};
		filter.doFilter(request("/app/orders", null), response, failing);
		assertEquals(HOME, response.getRedirectedUrl());

		// Any other ServletException from the chain is rethrown unchanged.
		ServletException other = new ServletException("the screen failed");
		assertThrows(ServletException.class, () -> filter.doFilter(request("/app/orders", null), new MockHttpServletResponse(), (req, res) -> {
			throw other;
		}));
	}

	@Test
	void systemAclIsLoadedWithTheSessionTicket() throws Exception {
		// The session already holds a valid ticket, so the authorization filter fetches and stores
		// the system ACL for it.
		MockHttpServletRequest request = request("/app/orders", session(SOMCHAI));
		MockFilterChain chain = run(new CSC22110AuthorizationFilter(), request, new MockHttpServletResponse());

		CSC22110AccessControlList acl = (CSC22110AccessControlList) request.getSession().getAttribute("tscsysacl");
		assertEquals("ou=ORDERS,o=MELNEREN", acl.getSystemDn());
		assertEquals(2, acl.getMapScreenAcl().size());
		assertEquals(3, acl.getMapButtonAcl().size());
		assertNotNull(chain.getRequest());
	}

	@Test
	void screenFilterLetsThroughOnlyTheScreensOfTheAcl() throws Exception {
		MockHttpSession session = session(SOMCHAI);
		// A user in the session is set before these screen checks run.
		session.setAttribute("tscuserinfo", new CSC22110UserInfo());
		// /orderlist is a screen in the ACL and /logo.png a static file; both reach the chain.
		assertNotNull(run(new CSC22110AuthorizationFilter(), request("/app/orderlist", session), new MockHttpServletResponse()).getRequest());
		assertNotNull(run(new CSC22110AuthorizationFilter(), request("/app/logo.png", session), new MockHttpServletResponse()).getRequest());

		MockHttpServletResponse response = new MockHttpServletResponse();
		// /admin is no screen of the ACL, so it is redirected to the forbidden status page.
		assertNull(run(new CSC22110AuthorizationFilter(), request("/app/admin", session), response).getRequest());
		assertEquals(FORBIDDEN, response.getRedirectedUrl());

		MockHttpServletRequest posted = request("/app/admin", session);
		// A form post to the same screen is denied the same way.
		posted.setContentType("application/x-www-form-urlencoded");
		response = new MockHttpServletResponse();
		assertNull(run(new CSC22110AuthorizationFilter(), posted, response).getRequest());
		assertEquals(FORBIDDEN, response.getRedirectedUrl());

		// an application deployed at /resources: its screens are no static resources
		MockHttpServletRequest underResources = request("/app/admin", session);
		underResources.setContextPath("/resources");
		underResources.setRequestURI("/resources/admin");
		response = new MockHttpServletResponse();
		assertNull(run(new CSC22110AuthorizationFilter(), underResources, response).getRequest());
		assertEquals(FORBIDDEN, response.getRedirectedUrl());

		// A second ticket; /orders, a screen path, is denied for its session.
		MockHttpSession noRole = session("ST-1002-malee");
		noRole.setAttribute("tscuserinfo", new CSC22110UserInfo());
		response = new MockHttpServletResponse();
		assertNull(run(new CSC22110AuthorizationFilter(), request("/app/orders", noRole), response).getRequest());
		assertEquals(FORBIDDEN, response.getRedirectedUrl());
	}

	@Test
	void screenWithoutAnAclIsDenied() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A session with no ticket has no ACL to load, so any screen is denied.
		assertNull(run(new CSC22110AuthorizationFilter(), request("/app/orders", new MockHttpSession()), response).getRequest());
		assertEquals(FORBIDDEN, response.getRedirectedUrl());

		// the Security Center answers NG for the ACL of an unknown ticket
		response = new MockHttpServletResponse();
		assertNull(run(new CSC22110AuthorizationFilter(), request("/app/orders", session("ST-UNKNOWN")), response).getRequest());
		assertEquals(FORBIDDEN, response.getRedirectedUrl());
	}
}
