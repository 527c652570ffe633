package th.co.melneren.sc2.client.offline;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Button Information for Offline Mode.
 * 
 */
@XmlRootElement
public class ButtonInfo {
	
	/** The button id. */
	private String buttonId;
	
	/** The access right. */
	private Integer accessRight;
	
	/**
	 * Gets the button id.
	 * 
	 * @return the button id
	 */
	public String getButtonId() {
		return buttonId;
	}
	
	/**
	 * Sets the button id.
	 * 
	 * @param buttonId the new button id
	 */
	@XmlAttribute
	public void setButtonId(String buttonId) {
		this.buttonId = buttonId;
	}
	
	/**
	 * Gets the access right.
	 * 
	 * @return the access right
	 */
	public Integer getAccessRight() {
		// Null when the accessRight attribute is absent from the XML; that null is passed
		// unchanged to addButtonAcl.
		return accessRight;
	}
	
	/**
	 * Sets the access right.
	 * 
	 * @param accessRight the new access right
	 */
	@XmlAttribute
	public void setAccessRight(Integer accessRight) {
		// Read from the accessRight attribute of each buttonInfo element in offline-acl.xml.
		this.accessRight = accessRight;
	}
}
