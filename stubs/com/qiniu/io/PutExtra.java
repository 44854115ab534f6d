// Stand-in for the Qiniu Android SDK 6 (com.qiniu.io.PutExtra): the x: parameters sent with an upload.
package com.qiniu.io;

import java.util.HashMap;

public class PutExtra {

    public HashMap<String, String> params = new HashMap<String, String>();
}
