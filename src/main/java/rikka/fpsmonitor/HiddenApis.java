package rikka.fpsmonitor;

import java.util.LinkedHashSet;
import java.util.Set;

import dalvik.system.VMRuntime;

/** Exempts hidden platform APIs from the runtime's restrictions. */
public final class HiddenApis {

    public static final Set<String> exemptionPrefixes = new LinkedHashSet<>();

    public static void setExemptions(String[] prefixes) {
        VMRuntime.getRuntime().setHiddenApiExemptions(prefixes);
    }
}
