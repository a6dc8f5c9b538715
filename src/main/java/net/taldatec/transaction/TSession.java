package net.taldatec.transaction;

import java.io.Serializable;
import java.util.Date;

/** session that encapsulates the current logged in user info. 
 *  userName and computerName are imortant tot attach to rows for audit trails.
 */
public class TSession implements Serializable {
	/**
	 * Transaction holds a session and is Serializable, so the session travels with every
	 * transaction and every field here must stay serializable.
	 */
	private static final long serialVersionUID = 1L;
	private String sessionId;
	private java.lang.Integer userId;
	private String userName;
	private String userPassword;
	private java.util.Date loginTs;
	private String computerName;
	/**
	 * TView binds this as the first SQL parameter when the table has a client id column. In that
	 * case it must not be null, or unboxing it throws.
	 */
	private java.lang.Integer clientNo;
	private String ipAddress;
	private String javaVersion;
	private java.lang.Integer uiVersion;

	/**
	 * sets sessionID.
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * gets sessionID
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param computerName the computerName to set
	 */
	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}
	/**
	 * @return the computerName
	 */
	public String getComputerName() {
		return computerName;
	}
	/**
	 * @param loginTs the loginTs to set
	 */
	public void setLoginTs(java.util.Date loginTs) {
		this.loginTs = loginTs;
	}
	/**
	 * @return the loginTs
	 */
	public java.util.Date getLoginTs() {
		return loginTs;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(java.lang.Integer userId) {
		this.userId = userId;
	}
	/**
	 * @return the userId
	 */
	public java.lang.Integer getUserId() {
		return userId;
	}
	/**
	 * @param clientNo the clientNo to set
	 */
	public void setClientNo(java.lang.Integer clientNo) {
		this.clientNo = clientNo;
	}
	/**
	 * @return the clientNo
	 */
	public java.lang.Integer getClientNo() {
		return clientNo;
	}
	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}
	/**
	 * @return the userPassword
	 */
	public String getUserPassword() {
		return this.userPassword;
	}
	/**
	 * @param userPassword the userPassword to set
	 */
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	/**
	 * @return the java Version of the client
	 */
	public String getJavaVersion() {
		// Callers always get a non-null string from this getter. An unset version reads as "0.0".
		return this.javaVersion == null ? "0.0" : this.javaVersion;
	}
	/**
	 * set the java version of the client.
	 * @param java the version of the java on the client
	 */
	public void setJavaVersion(String java) {
		this.javaVersion = java;
	}

	/**
	 * get uiVersion
	 * @return the uiVersion.
	 */
	public java.lang.Integer getUiVersion() {
		// Unlike getJavaVersion, this returns null when it was never set.
		return uiVersion;
	}
	/**
	 * set uiVersion
	 * @param uiVersion the uiVersion to set.
	 */
	public void setUiVersion(java.lang.Integer uiVersion) {
		this.uiVersion = uiVersion;
	}
}
