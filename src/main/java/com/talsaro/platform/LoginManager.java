package com.talsaro.platform;

import android.app.Activity;

public abstract class LoginManager {

    public abstract boolean isLoggedIn();

    public abstract void login(Activity activity, LoginCallback callback);

    public abstract void logout();
}
