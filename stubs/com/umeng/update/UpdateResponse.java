// Stand-in for Umeng self-update: the update server's answer, handed to the listener when a newer version is out.
package com.umeng.update;

public class UpdateResponse {
}
