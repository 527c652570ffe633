/*
 * Checks how the access control list indexes screens and buttons: which fields take part in the
 * equality of a screen or button key, and that the legacy group and button tables grow by new
 * arrays instead of altering the arrays they already handed out.
 */
package th.co.melneren.sc2.client.model.simple;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CSC22110AccessControlListTest {

	@Test
	void screensAreIndexedAndGroupPlaysNoPartInTheirKey() {
		CSC22110AccessControlList acl = new CSC22110AccessControlList();
		acl.addScreenAcl("F01", "SALES", "ORDERS", "S0101", "orders");
		// Same function and screen as the first add but another group and subgroup; the map still
		// holds two screens and keeps SALES, so group and subgroup play no part in the screen key
		// and a later duplicate does not replace the stored one.
		acl.addScreenAcl("F01", "ARCHIVE", "", "S0101", "orders");
		acl.addScreenAcl("F02", null, null, "S0201", "reports");

		assertEquals(2, acl.getMapScreenAcl().size());
		assertEquals("SALES", acl.getMapScreenAcl().keySet().stream()
				.filter(s -> s.getFunctionId().equals("F01")).findFirst().get().getGroup());
		assertEquals(2, acl.getMapGroupId().size());
		assertEquals(1, acl.getMapSubGroupId().size());
		assertEquals(2, acl.getMapFunctionId().size());
		assertTrue(acl.getMapScreenId().containsKey("S0201"));
	}

	@Test
	void buttonKeysMatchWhateverTheirAccessRight() {
		CSC22110AccessControlList acl = new CSC22110AccessControlList();
		acl.addButtonAcl("F01", "S0101", "btnSave", 2);

		CSC22110AccessControlButton key = new CSC22110AccessControlButton("F01", "S0101", "btnSave");
		assertEquals(Integer.valueOf(2), acl.getMapButtonAcl().get(key));
		// Access right 2 on the stored key and 7 here give the same hash, so the access right is
		// no part of a button's key.
		assertEquals(key.hashCode(), new CSC22110AccessControlButton("F01", "S0101", "btnSave", 7).hashCode());
		// The three-argument constructor leaves the access right null, and toString renders the
		// button as JSON.
		assertEquals("{\"functionId\":\"F01\",\"screenId\":\"S0101\",\"buttonId\":\"btnSave\",\"accessRight\":null}", key.toString());
	}

	@Test
	void legacyEntriesAppendWithoutAlteringStoredArrays() {
		CSC22110AccessControlList acl = new CSC22110AccessControlList();
		CSC22110AccessControlScreen screen = new CSC22110AccessControlScreen("F01", "SALES", null, "S0101", "orders");
		acl.addInLegacyGroup("SALES", screen);
		// Taken before the second add; its length staying 1 shows that appending builds a new
		// array.
		CSC22110AccessControlScreen[] first = acl.getLegacyGroup().get("SALES");
		acl.addInLegacyGroup("SALES", screen);
		acl.addInLegacyButtons(screen, new CSC22110AccessControlButton("F01", "S0101", "btnSave"));

		assertEquals(1, first.length);
		assertEquals(2, acl.getLegacyGroup().get("SALES").length);
		assertArrayEquals(new CSC22110AccessControlButton[] { new CSC22110AccessControlButton("F01", "S0101", "btnSave") },
				acl.getLegacyButtons().get(new CSC22110AccessControlScreen("F01", "OTHER", null, "S0101", "orders")));
	}
}
