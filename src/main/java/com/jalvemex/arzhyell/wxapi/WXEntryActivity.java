/*
 * Receives WeChat callbacks, inheriting all behavior from Umeng's WXCallbackActivity.
 */
package com.jalvemex.arzhyell.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public  class WXEntryActivity extends WXCallbackActivity{
}
