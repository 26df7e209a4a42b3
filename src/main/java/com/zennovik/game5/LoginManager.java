/*
 * Holds the chosen login channel in a static field, -1 until LoginActivity sets 0 or 1; instance
 * and static calls share that value.
 */
package com.zennovik.game5;

public class LoginManager {
	private static LoginManager _loginmanger;
	private static int loginChannel = -1;
	public static LoginManager getInstance() {
		if(_loginmanger==null)
		{
			_loginmanger = new LoginManager();
		}
		return _loginmanger;
	}
	public static int getLoginChannel() {
		return loginChannel;
	}
	public static void setLoginChannel(int loginChannel) {
		LoginManager.loginChannel = loginChannel;
	}
}
