/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the account a platform is signed in with.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	String userId;
	String userName;
	String userIcon;
	String token;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getToken() {
		return token;
	}

	public boolean isValid() {
		return token != null;
	}
}
