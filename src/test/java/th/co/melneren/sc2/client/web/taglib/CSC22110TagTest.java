/*
 * Tests how the CSC22110Button and CSC22110Menu tags render HTML into a MockPageContext. Each tag
 * is given the mock page, configured through setters, run with doTag, and then checked against the
 * mock response's body. The button tests place the ACL in the session under "tscsysacl".
 */
package th.co.melneren.sc2.client.web.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.tagext.JspFragment;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import th.co.melneren.sc2.client.model.simple.CSC22110AccessControlList;

class CSC22110TagTest {

	/**
	 * JUnit Jupiter makes a new instance for each test method, so each test starts with an empty
	 * response.
	 */
	private final MockPageContext page = new MockPageContext();

	/**
	 * getContentAsString returns everything written to the response so far, so calls that render
	 * nothing must come first in a test.
	 */
	private String drawButton(String buttonId, Boolean secured) throws Exception {
		CSC22110Button button = new CSC22110Button();
		button.setJspContext(page);
		button.setFunctionId("F01");
		button.setScreenId("S0101");
		button.setButtonId(buttonId);
		button.setValue("Save");
		button.setSecured(secured);
		button.doTag();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	@Test
	void buttonIsDrawnOnlyWhenTheAclHoldsIt() throws Exception {
		CSC22110AccessControlList acl = new CSC22110AccessControlList();
		// Only btnSave on F01/S0101 is listed, so btnDelete renders an empty string.
		acl.addButtonAcl("F01", "S0101", "btnSave", 1);
		page.getSession().setAttribute("tscsysacl", acl);

		assertEquals("", drawButton("btnDelete", null));
		assertEquals("<input type=\"button\" id=\"btnSave\" name=\"btnSave\" value=\"Save\" onClick=\"showLoading();\" class=\"button\"/>",
				drawButton("btnSave", null).trim());
	}

	@Test
	void unsecuredButtonIsDrawnWithoutAcl() throws Exception {
		// With secured TRUE and no ACL in the session, nothing is drawn, while FALSE draws btnBack
		// anyway.
		assertEquals("", drawButton("btnSave", Boolean.TRUE));
		assertTrue(drawButton("btnBack", Boolean.FALSE).contains("id=\"btnBack\""));
	}

	@Test
	void menuWrapsItsBody() throws Exception {
		CSC22110Menu menu = new CSC22110Menu();
		menu.setJspContext(page);
		menu.setIdContainer("menuContainer");
		menu.setIdMenu("menu");
		menu.setJspBody(new JspFragment() {
			@Override
			public void invoke(Writer out) throws IOException {
				out.write("<a href=\"orders\">Orders</a>");
			}

			@Override
			public JspContext getJspContext() {
				return page;
			}
		});
		menu.doTag();

		String html = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		assertTrue(html.contains("<img id=\"unpin\""));
		// The expected markup puts the fragment's output inside the menu div, which sits inside
		// the container div.
		assertTrue(html.contains("<div id=\"menuContainer\"><div id=\"menu\" class=\"menu\"><a href=\"orders\">Orders</a></div></div>"));
	}
}
