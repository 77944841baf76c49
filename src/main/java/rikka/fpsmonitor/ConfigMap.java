/*
 * Config node whose entries keep insertion order in a LinkedHashMap.
 */
package rikka.fpsmonitor;

import java.util.LinkedHashMap;

public final class ConfigMap extends ConfigBase {
  public final LinkedHashMap entries = new LinkedHashMap();
}
