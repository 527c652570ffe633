package th.co.melneren.sc2.client.offline;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * System Information.
 * 
 */
@XmlRootElement
public class SystemInfo {

	/**  The TSC System's DN. */
	private String systemDn;

	/**  The functions.  */
	private List<FunctionInfo> functions;

	/**  The roles.  */
	private List<String> roles;

	/**
	 * Gets the system dn.
	 * 
	 * @return the system dn
	 */
	public String getSystemDn() {
		return systemDn;
	}

	/**
	 * Sets the system dn.
	 * 
	 * @param systemDn the new system dn
	 */
	@XmlAttribute
	public void setSystemDn(String systemDn) {
		this.systemDn = systemDn;
	}

	/**
	 * Gets the functions.
	 * 
	 * @return the functions
	 */
	public List<FunctionInfo> getFunctions() {
		// With the default root name, these are the functionInfo children of the systemInfo root
		// element in offline-acl.xml.
		return functions;
	}

	/**
	 * Sets the functions.
	 * 
	 * @param functions the new functions
	 */
	@XmlElement(name="functionInfo")
	public void setFunctions(List<FunctionInfo> functions) {
		this.functions = functions;
	}

	/**
	 * Gets the roles.
	 * 
	 * @return the roles
	 */
	public List<String> getRoles() {
		return roles;
	}

	/**
	 * Sets the roles.
	 * 
	 * @param roles the new roles
	 */
	@XmlElement(name="role")
	public void setRoles(List<String> roles) {
		// Each role is a repeated role text element. The list is handed to setRoleList as it is.
		this.roles = roles;
	}
}
