/*
 * Runs the offline filter alone with mock servlet objects and checks that it fills the session
 * with a user, the offline ticket and an access control list read from resource files, and that
 * the chain still runs when those files cannot be found.
 */
package th.co.melneren.sc2.client.offline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import th.co.melneren.sc2.client.model.simple.CSC22110AccessControlButton;
import th.co.melneren.sc2.client.model.simple.CSC22110AccessControlList;
import th.co.melneren.sc2.client.model.simple.CSC22110UserInfo;

class CSC22110OfflineFilterTest {

	private MockFilterChain filter(MockHttpServletRequest request) throws Exception {
		CSC22110OfflineFilter filter = new CSC22110OfflineFilter();
		// Passing null works here only because this filter's init does not read its config.
		filter.init(null);
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		return chain;
	}

	@Test
	void offlineFilesFillTheSession() throws Exception {
		// The user and ACL come from offline resource files on the test classpath.
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/orders");
		MockFilterChain chain = filter(request);

		HttpSession session = request.getSession();
		CSC22110UserInfo user = (CSC22110UserInfo) session.getAttribute("tscuserinfo");
		assertEquals("somchai", user.getUserId());
		assertEquals("Jaidee", user.getLastName());
		assertEquals("Bangkok", user.getLocation());
		assertEquals("OFFLINE-TICKET", session.getAttribute("ticket"));

		CSC22110AccessControlList acl = (CSC22110AccessControlList) session.getAttribute("tscsysacl");
		assertEquals("ou=ORDERS,o=MELNEREN", acl.getSystemDn());
		assertEquals(Arrays.asList("ORDER_CLERK"), acl.getRoleList());
		assertEquals(2, acl.getMapScreenAcl().size());
		// Three button entries, one of them F02/S0201/btnExport with access right 1, as read from
		// the offline ACL file.
		assertEquals(3, acl.getMapButtonAcl().size());
		assertEquals(Integer.valueOf(1), acl.getMapButtonAcl().get(new CSC22110AccessControlButton("F02", "S0201", "btnExport")));
		assertTrue(acl.getMapScreenId().containsKey("S0201"));
		assertNotNull(chain.getRequest());
	}

	@Test
	void missingFilesStoreNothingAndTheChainRuns() throws Exception {
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		// A class loader with no URLs and a null parent finds no resources, so files read through
		// the context class loader look absent.
		thread.setContextClassLoader(new URLClassLoader(new URL[0], null));
		try {
			MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/orders");
			MockFilterChain chain = filter(request);

			assertNull(request.getSession().getAttribute("tscuserinfo"));
			assertNull(request.getSession().getAttribute("tscsysacl"));
			assertNotNull(chain.getRequest());
		} finally {
			// Restored in finally so that later tests on this thread see the normal class loader
			// again.
			thread.setContextClassLoader(loader);
		}
	}
}
