/*
 * Reuses the WeChat entry activity base class unchanged under this app's package.
 */
package com.talsaro.riding.wxapi;

import com.talsaro.open.wechat.WXEntryActivityBase;

public class WXEntryActivity extends WXEntryActivityBase
{
}
