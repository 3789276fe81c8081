// Stand-in for JPush's JPushMessage, the result of a tag/alias/mobile operation (JPush/JCore is not served).
package cn.jpush.android.api;

public class JPushMessage {
}
