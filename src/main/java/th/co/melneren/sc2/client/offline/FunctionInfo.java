package th.co.melneren.sc2.client.offline;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Function Information.
 * 
 */
@XmlRootElement
public class FunctionInfo {

	/** The function id. */
	private String functionId;
	
	/** The group. */
	private String group;
	
	/** The subgroup. */
	private String subGroup;
	
	/** The screens. */
	private List<ScreenInfo> screens;

	/**
	 * Gets the function id.
	 * 
	 * @return the function id
	 */
	public String getFunctionId() {
		return functionId;
	}

	/**
	 * Sets the function id.
	 * 
	 * @param functionId the new function id
	 */
	@XmlAttribute
	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	/**
	 * Gets the group.
	 * 
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * Sets the group.
	 * 
	 * @param group the new group
	 */
	@XmlAttribute
	public void setGroup(String group) {
		// group and subGroup are passed, together with the function id, to addScreenAcl for every
		// screen of this function.
		this.group = group;
	}

	/**
	 * Gets the subgroup.
	 * 
	 * @return the subgroup
	 */
	public String getSubGroup() {
		return subGroup;
	}

	/**
	 * Sets the subgroup.
	 * 
	 * @param subGroup the new subgroup
	 */
	@XmlAttribute
	public void setSubGroup(String subGroup) {
		this.subGroup = subGroup;
	}

	/**
	 * Gets the screens.
	 * 
	 * @return the screens
	 */
	public List<ScreenInfo> getScreens() {
		return screens;
	}

	/**
	 * Sets the screens.
	 * 
	 * @param screens the new screens
	 */
	@XmlElement(name="screenInfo")
	public void setScreens(List<ScreenInfo> screens) {
		// Each screen is a repeated screenInfo child element of functionInfo. Renaming it would
		// stop existing offline-acl.xml files from mapping.
		this.screens = screens;
	}
}
