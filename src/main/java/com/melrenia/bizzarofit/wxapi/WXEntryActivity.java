/*
 * Inherits all behaviour from WXCallbackActivity and adds no members of its own.
 */
package com.melrenia.bizzarofit.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
