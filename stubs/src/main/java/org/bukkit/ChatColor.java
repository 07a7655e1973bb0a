package org.bukkit;

// Stand-in for Bukkit's ChatColor: the colours the plug-in names, and the colour-code helpers.
public enum ChatColor {
    GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fA-Fk-oK-OrR])", "\u00a7");
    }

    public static String stripColor(String input) {
        return input.replaceAll("\u00a7.", "");
    }
}
