// Stands in for the leaderboard service's user (login and email address).
package com.scoreloop.client.android.core.model;

public class User {

	private String mLogin;

	private String mEmailAddress;

	public User(String login, String emailAddress) {
		mLogin = login;
		mEmailAddress = emailAddress;
	}

	public String getLogin() {
		return mLogin;
	}

	public void setLogin(String login) {
		mLogin = login;
	}

	public String getEmailAddress() {
		return mEmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		mEmailAddress = emailAddress;
	}
}
