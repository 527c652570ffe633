package th.co.melneren.sc2.client.offline;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Screen Information.
 * 
 */
@XmlRootElement
public class ScreenInfo {

	/** The screen id. */
	private String screenId;
	
	/** The screen resource. */
	private String screenResource;
	
	/** The buttons. */
	private List<ButtonInfo> buttons;

	/**
	 * Gets the screen id.
	 * 
	 * @return the screen id
	 */
	@XmlAttribute
	public String getScreenId() {
		// The attribute mapping is placed on the getter here rather than the setter. It still
		// binds screenId to an attribute of the screenInfo element.
		return screenId;
	}

	/**
	 * Sets the screen id.
	 * 
	 * @param screenId the new screen id
	 */
	public void setScreenId(String screenId) {
		this.screenId = screenId;
	}

	/**
	 * Gets the buttons.
	 * 
	 * @return the buttons
	 */
	public List<ButtonInfo> getButtons() {
		return buttons;
	}

	/**
	 * Sets the buttons.
	 * 
	 * @param buttons the new buttons
	 */
	@XmlElement(name="buttonInfo")
	public void setButtons(List<ButtonInfo> buttons) {
		// Each button is a repeated buttonInfo child element, and each one becomes one
		// addButtonAcl call keyed by function id and screen id.
		this.buttons = buttons;
	}

	/**
	 * Gets the screen resource.
	 * 
	 * @return the screen resource
	 */
	public String getScreenResource() {
		return screenResource;
	}

	/**
	 * Sets the screen resource.
	 * 
	 * @param screenResource the new screen resource
	 */
	@XmlAttribute
	public void setScreenResource(String screenResource) {
		this.screenResource = screenResource;
	}
}
