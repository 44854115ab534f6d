// Stand-in for Umeng self-update: the update server's answer (never received here).
package com.umeng.update;

public class UpdateResponse {
}
