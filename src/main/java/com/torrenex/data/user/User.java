package com.torrenex.data.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A user account of the server.
 */
public class User implements Serializable {

	private Long id;
	private String loginName;
	private String fullName;
	private String email;
	private String passwordHash;
	private AccessLevel accessLevel = AccessLevel.VIEWER;
	private List<String> groupNames = new ArrayList<>();
	private Date lastLogin;
	private boolean mustChangePassword;
	private boolean use2fa;
	private boolean reset2fa;
	private boolean exemptFrom2fa;
	private String totpSecret;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPasswordHash() {
		return passwordHash;
	}

	public void setPasswordHash(String passwordHash) {
		this.passwordHash = passwordHash;
	}

	public AccessLevel getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(AccessLevel accessLevel) {
		this.accessLevel = accessLevel;
	}

	public List<String> getGroupNames() {
		return groupNames;
	}

	public void setGroupNames(List<String> groupNames) {
		this.groupNames = groupNames;
	}

	public Date getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(Date lastLogin) {
		this.lastLogin = lastLogin;
	}

	public boolean isMustChangePassword() {
		return mustChangePassword;
	}

	public void setMustChangePassword(boolean mustChangePassword) {
		this.mustChangePassword = mustChangePassword;
	}

	public boolean isUse2fa() {
		return use2fa;
	}

	public void setUse2fa(boolean use2fa) {
		this.use2fa = use2fa;
	}

	public boolean isReset2fa() {
		return reset2fa;
	}

	public void setReset2fa(boolean reset2fa) {
		this.reset2fa = reset2fa;
	}

	public boolean isExemptFrom2fa() {
		return exemptFrom2fa;
	}

	public void setExemptFrom2fa(boolean exemptFrom2fa) {
		this.exemptFrom2fa = exemptFrom2fa;
	}

	public String getTotpSecret() {
		return totpSecret;
	}

	public void setTotpSecret(String totpSecret) {
		this.totpSecret = totpSecret;
	}
}
