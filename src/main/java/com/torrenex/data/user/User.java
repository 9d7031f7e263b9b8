/*
 * Holds a server user account as a Bean. Each setter except setViewSettings passes the property
 * name with the old and new value to changed, and stores what changed returns. The account covers
 * login data, a password hash, an access level, JVM group names, two-factor flags and the per-user
 * view settings.
 */
package com.torrenex.data.user;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.user.viewsettings.ViewSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A user account of the server.
 */
public class User extends Bean {

	private String loginName;
	private String fullName;
	private String email;
	/**
	 * Only a hash is held here, and no member takes a plain password.
	 */
	private String passwordHash;
	/**
	 * A new user starts at the lowest level, VIEWER, and has only that level's rights until
	 * raised.
	 */
	private AccessLevel accessLevel = AccessLevel.VIEWER;
	/**
	 * Group names matter only below ADMIN. For ADMIN, isAllGroups is true, so no groups are
	 * picked.
	 */
	private List<String> groupNames = new ArrayList<>();
	private Date lastLogin;
	private boolean mustChangePassword;
	private boolean use2fa;
	private boolean reset2fa;
	private boolean exemptFrom2fa;
	private String totpSecret;
	/**
	 * Starts with fresh settings, so getViewSettings returns non-null unless setViewSettings was
	 * given null.
	 */
	private ViewSettings viewSettings = new ViewSettings();

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = changed("loginName", this.loginName, loginName);
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = changed("fullName", this.fullName, fullName);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = changed("email", this.email, email);
	}

	public String getPasswordHash() {
		return passwordHash;
	}

	public void setPasswordHash(String passwordHash) {
		this.passwordHash = changed("passwordHash", this.passwordHash, passwordHash);
	}

	public AccessLevel getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(AccessLevel accessLevel) {
		this.accessLevel = changed("accessLevel", this.accessLevel, accessLevel);
	}

	public List<String> getGroupNames() {
		return groupNames;
	}

	public void setGroupNames(List<String> groupNames) {
		this.groupNames = changed("groupNames", this.groupNames, groupNames);
	}

	public Date getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(Date lastLogin) {
		this.lastLogin = changed("lastLogin", this.lastLogin, lastLogin);
	}

	public boolean isMustChangePassword() {
		return mustChangePassword;
	}

	public void setMustChangePassword(boolean mustChangePassword) {
		this.mustChangePassword = changed("mustChangePassword", this.mustChangePassword, mustChangePassword);
	}

	public boolean isUse2fa() {
		return use2fa;
	}

	public void setUse2fa(boolean use2fa) {
		this.use2fa = changed("use2fa", this.use2fa, use2fa);
	}

	public boolean isReset2fa() {
		return reset2fa;
	}

	public void setReset2fa(boolean reset2fa) {
		this.reset2fa = changed("reset2fa", this.reset2fa, reset2fa);
	}

	public boolean isExemptFrom2fa() {
		return exemptFrom2fa;
	}

	public void setExemptFrom2fa(boolean exemptFrom2fa) {
		this.exemptFrom2fa = changed("exemptFrom2fa", this.exemptFrom2fa, exemptFrom2fa);
	}

	public String getTotpSecret() {
		return totpSecret;
	}

	public void setTotpSecret(String totpSecret) {
		this.totpSecret = changed("totpSecret", this.totpSecret, totpSecret);
	}

	public ViewSettings getViewSettings() {
		return viewSettings;
	}

	/**
	 * Unlike the other setters, this one assigns the field directly and does not go through
	 * changed.
	 */
	public void setViewSettings(ViewSettings viewSettings) {
		this.viewSettings = viewSettings;
	}
}
