// Stand-in for ShareSDK's WechatClientNotExistException: the error for a WeChat client that is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
