// Stand-in for Umeng social share: QQShareContent.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
