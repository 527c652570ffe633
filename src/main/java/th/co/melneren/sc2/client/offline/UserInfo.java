package th.co.melneren.sc2.client.offline;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * User Information for Offline Mode.
 * 
 */
@XmlRootElement
public class UserInfo {

	/** The ticket id. */
	private String ticketId;

	/** The user id. */
	private String userId;

	/** The first name. */
	private String firstName;

	/** The last name. */
	private String lastName;

	/** The title. */
	private String title;

	/** The email. */
	private String email;

	/** The telephone number. */
	private String telephoneNumber;

	/** The employee no. */
	private String employeeNo;

	/** The company. */
	private String company;

	/** The company type. */
	private String companyType;

	/** The division. */
	private String division;

	/** The department. */
	private String department;

	/** The section. */
	private String section;

	/** The location. */
	private String location;

	/**
	 * Gets the ticket id.
	 * 
	 * @return the ticket id
	 */
	public String getTicketId() {
		return ticketId;
	}

	/**
	 * Sets the ticket id.
	 * 
	 * @param ticketId the new ticket id
	 */
	@XmlAttribute
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	/**
	 * Gets the user id.
	 * 
	 * @return the user id
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Sets the user id.
	 * 
	 * @param userId the new user id
	 */
	@XmlAttribute
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Gets the first name.
	 * 
	 * @return the first name
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * Sets the first name.
	 * 
	 * @param firstName the new first name
	 */
	@XmlAttribute
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * Gets the last name.
	 * 
	 * @return the last name
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * Sets the last name.
	 * 
	 * @param lastName the new last name
	 */
	@XmlAttribute
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title.
	 * 
	 * @param title the new title
	 */
	@XmlAttribute
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets the email.
	 * 
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Sets the email.
	 * 
	 * @param email the new email
	 */
	@XmlAttribute
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Gets the telephone number.
	 * 
	 * @return the telephone number
	 */
	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	/**
	 * Sets the telephone number.
	 * 
	 * @param telephoneNumber the new telephone number
	 */
	@XmlAttribute
	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	/**
	 * Gets the employee no.
	 * 
	 * @return the employee no
	 */
	public String getEmployeeNo() {
		return employeeNo;
	}

	/**
	 * Sets the employee no.
	 * 
	 * @param employeeNo the new employee no
	 */
	@XmlAttribute
	public void setEmployeeNo(String employeeNo) {
		this.employeeNo = employeeNo;
	}

	/**
	 * Gets the company.
	 * 
	 * @return the company
	 */
	public String getCompany() {
		return company;
	}

	/**
	 * Sets the company.
	 * 
	 * @param company the new company
	 */
	@XmlAttribute
	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Gets the company type.
	 * 
	 * @return the company type
	 */
	public String getCompanyType() {
		return companyType;
	}

	/**
	 * Sets the company type.
	 * 
	 * @param companyType the new company type
	 */
	@XmlAttribute
	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}

	/**
	 * Gets the division.
	 * 
	 * @return the division
	 */
	public String getDivision() {
		return division;
	}

	/**
	 * Sets the division.
	 * 
	 * @param division the new division
	 */
	@XmlAttribute
	public void setDivision(String division) {
		this.division = division;
	}

	/**
	 * Gets the department.
	 * 
	 * @return the department
	 */
	public String getDepartment() {
		return department;
	}

	/**
	 * Sets the department.
	 * 
	 * @param department the new department
	 */
	@XmlAttribute
	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * Gets the section.
	 * 
	 * @return the section
	 */
	public String getSection() {
		return section;
	}

	/**
	 * Sets the section.
	 * 
	 * @param section the new section
	 */
	@XmlAttribute
	public void setSection(String section) {
		this.section = section;
	}

	/**
	 * Gets the location.
	 * 
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Sets the location.
	 * 
	 * @param location the new location
	 */
	@XmlAttribute
	public void setLocation(String location) {
		this.location = location;
	}
}
