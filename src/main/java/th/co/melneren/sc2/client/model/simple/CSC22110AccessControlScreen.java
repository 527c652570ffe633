/*
 * Describes one screen entry: its function id, screen id, resource string, group and subgroup,
 * serializable as XML through JAXB or as JSON through toString. equals and hashCode use screenId,
 * screenResource and functionId only, so entries that differ just in group or subGroup are one key
 * in the access list's maps.
 */
package th.co.melneren.sc2.client.model.simple;

import java.io.IOException;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.map.ObjectMapper;

@XmlRootElement
public class CSC22110AccessControlScreen implements Serializable {

	private static final long serialVersionUID = 5259928150652905008L;

	private String functionId;
	private String screenId;
	private String screenResource;
	private String group;
	private String subGroup;

	public CSC22110AccessControlScreen() {
	}

	@Override
	public String toString() {
		return jsonify();
	}

	/**
	 * Builds the JSON with a fresh Jackson ObjectMapper; on an IOException it prints the stack
	 * trace and returns null.
	 */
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

	/**
	 * The parameter order is function, group, subGroup, screenId, screenResource, which differs
	 * from the field order, so callers must pass group before screenId.
	 */
	public CSC22110AccessControlScreen(String functionId, String group,
			String subGroup, String screenId, String screenResource) {
		this.functionId = functionId;
		this.screenId = screenId;
		this.screenResource = screenResource;
		this.group = group;
		this.subGroup = subGroup;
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
	public String getScreenResource() {
		return screenResource;
	}

	public void setScreenResource(String screenResource) {
		this.screenResource = screenResource;
	}

	@Override
	public boolean equals(Object other) {
		boolean result = false;
		if (this == other) {
			result = true;
		} else if (other == null) {
			result = false;
		} else if (!(other instanceof CSC22110AccessControlScreen)) {
			result = false;
		} else {
			CSC22110AccessControlScreen pk = (CSC22110AccessControlScreen) other;
			// A null-safe match on the three key fields: a pair of nulls matches, but a null
			// against a value does not.
			result = (this.getScreenId() == pk.getScreenId() || (this
					.getScreenId() != null
					&& pk.getScreenId() != null && this.getScreenId().equals(
					pk.getScreenId())))
					&& (this.getScreenResource() == pk.getScreenResource() || (this
							.getScreenResource() != null
							&& pk.getScreenResource() != null && this
							.getScreenResource().equals(
									pk.getScreenResource())))
					&& (this.getFunctionId() == pk.getFunctionId() || (this
							.getFunctionId() != null
							&& pk.getFunctionId() != null && this
							.getFunctionId().equals(pk.getFunctionId())));
		}
		return result;
	}

	@Override
	public int hashCode() {
		int result = 17;

		// Combines the screenId, screenResource and functionId hashes as 37*result+hash starting
		// from 17, using 0 for null; with all three null this gives 861101. It stays consistent
		// with equals because both use the same fields.
		result = 37 * result
				+ (getScreenId() == null ? 0 : this.getScreenId().hashCode());
		result = 37
				* result
				+ (getScreenResource() == null ? 0 : this.getScreenResource()
						.hashCode());
		result = 37 * result
				+ (getFunctionId() == null ? 0 : this.getFunctionId().hashCode());
		return result;
	}

	@XmlElement
	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	@XmlElement
	public String getSubGroup() {
		return subGroup;
	}

	public void setSubGroup(String subGroup) {
		this.subGroup = subGroup;
	}

}
