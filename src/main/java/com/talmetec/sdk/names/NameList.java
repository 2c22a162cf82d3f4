package com.talmetec.sdk.names;

import java.util.ArrayList;
import java.util.List;

/**
 * 名单: the names the SDK registers, and those registered only for debugging.
 */
public final class NameList {

    private static final List<String> names = new ArrayList<>();
    private static final List<String> debugNames = new ArrayList<>();

    public static List<String> getNames() {
        return names;
    }

    public static List<String> getDebugNames() {
        return debugNames;
    }
}
