/*
 * Mutable static defaults for the channel list's title, subtitle and icon.
 */
package unnamed;

/**
 * 频道列表配置的默认值，空值不会覆盖 ChannelConfig 中已有的值
 */
public class ChannelDefaults {
    public static String title = "视频";
    public static String subtitle = "";
    public static String icon = "";
}
