// Stand-in for ShareSDK's SMS platform (cn.sharesdk.system.text.ShortMessage): only its name, which OnekeyShare.setPlatform takes.
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
