// Stand-in for Umeng social share: what can be set as a share's media.
package com.umeng.socialize.media;

public interface UMediaObject {
}
