/*
 * Parses a platform name once in the constructor into a prefix and a trailing number, then only
 * exposes them. The several getters are aliases for those two values.
 */
package com.meizu.comm.core;

/**
 * Splits a platform name such as "GDT_Video2" into its name part ("GDT_Video") and trailing
 * number (2; 1 when there is none).
 */
public class PlatformIdParser {
    private final String rawId;
    private final int index;

    public PlatformIdParser(String id) {
        // A null id is treated as "", which gives rawId "" and number 1.
        String name = id == null ? "" : id;
        int end = name.length();
        // Walks back over trailing digits. For "GDT_Video2" (length 10), end stops at 9, so "2" is
        // parsed and rawId is "GDT_Video".
        while (end > 0 && Character.isDigit(name.charAt(end - 1))) {
            end--;
        }
        int number = 1;
        if (end < name.length()) {
            try {
                // A digit run too long for an int, such as eleven nines, throws here. Number then
                // stays 1, but rawId still drops those digits.
                number = Integer.parseInt(name.substring(end));
            } catch (NumberFormatException ignore) {
            }
        }
        this.rawId = name.substring(0, end);
        this.index = number;
    }

    public String getRawId() {
        return rawId;
    }

    public String getPlatformId() {
        return rawId;
    }

    public String getPlatform() {
        return rawId;
    }

    public String getType() {
        return rawId;
    }

    public int getIndex() {
        return index;
    }

    public int getVersion() {
        return index;
    }

    public int getPriority() {
        return index;
    }
}
