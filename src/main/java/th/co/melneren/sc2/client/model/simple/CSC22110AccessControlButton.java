/*
 * Holds one button's access right, identified by function, screen and button ids, and can be
 * written as XML through the JAXB annotations or as JSON through toString. Equality and hash code
 * use the three ids only, so two objects that differ just in accessRight count as the same key.
 * The access list therefore stores the right as the map value.
 */
package th.co.melneren.sc2.client.model.simple;

import java.io.IOException;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.map.ObjectMapper;

@XmlRootElement
public class CSC22110AccessControlButton implements Serializable {

	private static final long serialVersionUID = -6016574582636315341L;

	private String functionId;
	private String screenId;
	private String buttonId;
	/**
	 * Stays null when the three-id constructor is used, which suits building a lookup key.
	 */
	private Integer accessRight;

	public CSC22110AccessControlButton() {
	}

	@Override
	public String toString() {
		// Serializes this object with a new Jackson ObjectMapper on each call; if writing fails,
		// the stack trace is printed and null is returned.
		return jsonify();
	}

	private String jsonify() {
		String jsonConverted = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			jsonConverted = mapper.writeValueAsString(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonConverted;
	}

	public CSC22110AccessControlButton(String functionId, String screenId,
			String buttonId) {
		this.functionId = functionId;
		this.screenId = screenId;
		this.buttonId = buttonId;
	}

	public CSC22110AccessControlButton(String functionId, String screenId,
			String buttonId, Integer accessRight) {
		this.functionId = functionId;
		this.screenId = screenId;
		this.buttonId = buttonId;
		this.accessRight = accessRight;
	}

	@XmlElement
	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	@XmlElement
	public String getScreenId() {
		return screenId;
	}

	public void setScreenId(String screenId) {
		this.screenId = screenId;
	}

	@XmlElement
	public String getButtonId() {
		return buttonId;
	}

	public void setButtonId(String buttonId) {
		this.buttonId = buttonId;
	}

	@Override
	public boolean equals(Object other) {
		boolean result = false;
		if (this == other) {
			result = true;
		} else if (other == null) {
			result = false;
		} else if (!(other instanceof CSC22110AccessControlButton)) {
			result = false;
		} else {
			CSC22110AccessControlButton pk = (CSC22110AccessControlButton) other;
			// Each id matches when both are null or both are equal strings; accessRight is left
			// out of the comparison.
			result = (this.getScreenId() == pk.getScreenId() || (this
					.getScreenId() != null
					&& pk.getScreenId() != null && this.getScreenId().equals(
					pk.getScreenId())))
					&& (this.getButtonId() == pk.getButtonId() || (this
							.getButtonId() != null
							&& pk.getButtonId() != null && this.getButtonId()
							.equals(pk.getButtonId())))
					&& (this.getFunctionId() == pk.getFunctionId() || (this
							.getFunctionId() != null
							&& pk.getFunctionId() != null && this
							.getFunctionId().equals(pk.getFunctionId())));
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Starts at 17 and folds in the screen, button and function id hashes with multiplier 37,
		// counting null as 0; with all three null the result is 17*37*37*37 = 861101.
		int result = 17;

		result = 37 * result
				+ (getScreenId() == null ? 0 : this.getScreenId().hashCode());
		result = 37 * result
				+ (getButtonId() == null ? 0 : this.getButtonId().hashCode());
		result = 37 * result
				+ (getFunctionId() == null ? 0 : this.getFunctionId()
						.hashCode());
		return result;
	}

	@XmlElement
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

}
