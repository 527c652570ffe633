package th.co.melneren.sc2.client.model.simple;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A reply of the Security Center REST service: its status, with the user or the system ACL that
 * was asked for, or the error messages when the status is NG.
 */
@XmlRootElement
public class CSC22110Payload implements Serializable {

	private static final long serialVersionUID = -2215936370417385412L;

	private ECSC22110ServiceStatus status;
	private CSC22110UserInfo userInfo;
	private CSC22110AccessControlList systemAcl;
	private List<String> errorMessages;

	@XmlElement
	public ECSC22110ServiceStatus getStatus() {
		return status;
	}

	public void setStatus(ECSC22110ServiceStatus status) {
		this.status = status;
	}

	@XmlElement
	public CSC22110UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(CSC22110UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@XmlElement
	public CSC22110AccessControlList getSystemAcl() {
		return systemAcl;
	}

	public void setSystemAcl(CSC22110AccessControlList systemAcl) {
		this.systemAcl = systemAcl;
	}

	@XmlElement
	public List<String> getErrorMessages() {
		return errorMessages;
	}

	public void setErrorMessages(List<String> errorMessages) {
		this.errorMessages = errorMessages;
	}

}
