// Stand-in for Umeng social share: the share service's configuration. Listeners are handed to each share
// call here and never registered on the configuration, so there are none to clean.
package com.umeng.socialize.bean;

public class SocializeConfig {

    public void cleanListeners() {
    }
}
