/*
 * Collects a system's access control data: button rights, screens with their resources, sets of
 * group, subgroup, function and screen ids, and legacy groupings of screens and buttons, all
 * exposed for XML binding. addScreenAcl feeds the screen map and the id sets together, while
 * addButtonAcl and the two addInLegacy methods each touch a single map. The id sets are HashMaps
 * whose key and value are the same string, so a containsKey check answers membership. Getters
 * return the live maps, so changes made by a caller reach this object, and setters swap a map out
 * whole.
 */
package th.co.melneren.sc2.client.model.simple;

import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CSC22110AccessControlList implements Serializable {

	private static final long serialVersionUID = 3760525225769089515L;

	private String systemDn;
	private String systemUrl;

	// key = button, value = access right
	private HashMap<CSC22110AccessControlButton, Integer> mapButtonAcl = new HashMap<CSC22110AccessControlButton, Integer>();

	// key = screen, value = screen resource
	private HashMap<CSC22110AccessControlScreen, String> mapScreenAcl = new HashMap<CSC22110AccessControlScreen, String>();

	// key = value of GroupId
	private HashMap<String, String> mapGroupId = new HashMap<String, String>();

	// key = value of subGroupId
	private HashMap<String, String> mapSubGroupId = new HashMap<String, String>();

	// key = value of functionId
	private HashMap<String, String> mapFunctionId = new HashMap<String, String>();

	// key = value of screenId
	private HashMap<String, String> mapScreenId = new HashMap<String, String>();

	/**
	 * Null until setRoleList is called; unlike the maps it has no starting value.
	 */
	private List<String> roleList;

	private HashMap<String, CSC22110AccessControlScreen[]> legacyGroup = new HashMap<String, CSC22110AccessControlScreen[]>();
	private HashMap<CSC22110AccessControlScreen, CSC22110AccessControlButton[]> legacyButtons = new HashMap<CSC22110AccessControlScreen, CSC22110AccessControlButton[]>();

	/**
	 * Copies any existing array for the group into a list, appends the screen and stores a new
	 * array. Order of addition and duplicates are kept, and each call costs time in proportion to
	 * the array length.
	 */
	public void addInLegacyGroup(String group,
			CSC22110AccessControlScreen aclScreen) {
		CSC22110AccessControlScreen[] list = this.legacyGroup.get(group);
		List<CSC22110AccessControlScreen> tmp = new ArrayList<CSC22110AccessControlScreen>();
		if (list != null) {
			for (CSC22110AccessControlScreen acls : list) {
				tmp.add(acls);
			}
		}
		tmp.add(aclScreen);
		this.legacyGroup.put(group, tmp.toArray(new CSC22110AccessControlScreen[0]));
	}

	/**
	 * Uses the same copy-and-append scheme per screen key; since screen equality ignores group and
	 * subGroup, buttons added under screens that differ only there land in one array.
	 */
	public void addInLegacyButtons(CSC22110AccessControlScreen aclScreen,
			CSC22110AccessControlButton aclButton) {
		CSC22110AccessControlButton[] list = this.legacyButtons.get(aclScreen);
		List<CSC22110AccessControlButton> tmp = new ArrayList<CSC22110AccessControlButton>();
		if (list != null) {
			for (CSC22110AccessControlButton aclb : list) {
				tmp.add(aclb);
			}
		}
		tmp.add(aclButton);
		this.legacyButtons.put(aclScreen, tmp.toArray(new CSC22110AccessControlButton[0]));
	}

	@XmlElement
	public String getSystemDn() {
		return systemDn;
	}

	public void setSystemDn(String systemDn) {
		this.systemDn = systemDn;
	}

	public void addButtonAcl(String functionId, String screenId,
			String buttonId, Integer accessRight) {
		CSC22110AccessControlButton aclButton = new CSC22110AccessControlButton(
				functionId, screenId, buttonId, accessRight);
		// If an equal button (same three ids) is already a key, HashMap keeps the old key object
		// and replaces only the value, so the map value, not the key's accessRight field, holds
		// the latest right.
		this.mapButtonAcl.put(aclButton, accessRight);
	}

	public void addScreenAcl(String functionId, String group, String subGroup,
			String screenId, String screenResource) {
		CSC22110AccessControlScreen aclScreen = new CSC22110AccessControlScreen(
				functionId, group, subGroup, screenId, screenResource);
		// Likewise, an equal screen keeps its first key object, so its group and subGroup stay as
		// first added even though the id sets below still record the new ones.
		this.mapScreenAcl.put(aclScreen, screenResource);
		// Null or empty ids are skipped, so addScreenAcl never adds an empty string to an id set.
		if (Strings.isNullOrEmpty(group) == false) {
			this.mapGroupId.put(group, group);
		}
		if (Strings.isNullOrEmpty(subGroup) == false) {
			this.mapSubGroupId.put(subGroup, subGroup);
		}
		if (Strings.isNullOrEmpty(functionId) == false) {
			this.mapFunctionId.put(functionId, functionId);
		}
		if (Strings.isNullOrEmpty(screenId) == false) {
			this.mapScreenId.put(screenId, screenId);
		}
	}

	public HashMap<CSC22110AccessControlButton, Integer> getMapButtonAcl() {
		return mapButtonAcl;
	}

	public void setMapButtonAcl(
			HashMap<CSC22110AccessControlButton, Integer> map) {
		this.mapButtonAcl = map;
	}

	@XmlElement
	public HashMap<CSC22110AccessControlScreen, String> getMapScreenAcl() {
		return mapScreenAcl;
	}

	public void setMapScreenAcl(
			HashMap<CSC22110AccessControlScreen, String> map) {
		this.mapScreenAcl = map;
	}

	@XmlElement
	public HashMap<String, String> getMapFunctionId() {
		return mapFunctionId;
	}

	public void setMapFunctionId(HashMap<String, String> mapFunctionId) {
		this.mapFunctionId = mapFunctionId;
	}

	public HashMap<String, String> getMapScreenId() {
		return mapScreenId;
	}

	public void setMapScreenId(HashMap<String, String> mapScreenId) {
		this.mapScreenId = mapScreenId;
	}

	@XmlElement
	public List<String> getRoleList() {
		return roleList;
	}

	public void setRoleList(List<String> roleList) {
		this.roleList = roleList;
	}

	@XmlElement
	public HashMap<CSC22110AccessControlScreen, CSC22110AccessControlButton[]> getLegacyButtons() {
		return legacyButtons;
	}

	public void setLegacyButtons(
			HashMap<CSC22110AccessControlScreen, CSC22110AccessControlButton[]> legacyButtons) {
		this.legacyButtons = legacyButtons;
	}

	@XmlElement
	public HashMap<String, CSC22110AccessControlScreen[]> getLegacyGroup() {
		return legacyGroup;
	}

	public void setLegacyGroup(
			HashMap<String, CSC22110AccessControlScreen[]> legacyGroup) {
		this.legacyGroup = legacyGroup;
	}

	@XmlElement
	public String getSystemUrl() {
		return systemUrl;
	}

	public void setSystemUrl(String systemUrl) {
		this.systemUrl = systemUrl;
	}

	public HashMap<String, String> getMapGroupId() {
		return mapGroupId;
	}

	public void setMapGroupId(HashMap<String, String> mapGroupId) {
		this.mapGroupId = mapGroupId;
	}

	public HashMap<String, String> getMapSubGroupId() {
		return mapSubGroupId;
	}

	public void setMapSubGroupId(HashMap<String, String> mapSubGroupId) {
		this.mapSubGroupId = mapSubGroupId;
	}

}
