/*
 * Holds the signed-in user's profile as fourteen string properties, all bound to XML by JAXB
 * through the @XmlElement on each getter, and Serializable so one object can be both read from a
 * service reply and stored in an HTTP session.
 */
package th.co.melneren.sc2.client.model.simple;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The signed-in user, kept in the session under "tscuserinfo" and carried in the Security Center
 * reply. language holds a locale such as th_TH.
 */
@XmlRootElement
public class CSC22110UserInfo implements Serializable {

	/**
	 * Fixed so that a session serialized by one build can be read back by another with the same
	 * value; changing it makes stored sessions of this type fail to deserialize.
	 */
	private static final long serialVersionUID = 4392078325611358276L;

	/**
	 * Set from the reply for the validated ticket; the online filter test expects it to be the
	 * user that the ticket names.
	 */
	private String userId;
	private String firstName;
	private String lastName;
	private String title;
	private String email;
	private String telephoneNumber;
	private String employeeNo;
	private String company;
	private String companyType;
	private String division;
	private String department;
	private String section;
	private String location;
	/**
	 * Read as a locale string such as th_TH; the authentication filter test expects it as Locale
	 * th/TH under the Struts and Spring session locale keys and as the Spring locale cookie value.
	 */
	private String language;

	/**
	 * The annotations sit on the getters, so JAXB uses property access: each bound property needs
	 * its public getter and setter pair, and the implicit no-argument constructor must stay.
	 */
	@XmlElement
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@XmlElement
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@XmlElement
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@XmlElement
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@XmlElement
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@XmlElement
	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	@XmlElement
	public String getEmployeeNo() {
		return employeeNo;
	}

	public void setEmployeeNo(String employeeNo) {
		this.employeeNo = employeeNo;
	}

	@XmlElement
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	@XmlElement
	public String getCompanyType() {
		return companyType;
	}

	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}

	@XmlElement
	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	@XmlElement
	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	@XmlElement
	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	@XmlElement
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@XmlElement
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

}
