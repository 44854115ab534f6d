// Stand-in for Umeng social share: the share's entity, handed to the listener with the outcome.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
