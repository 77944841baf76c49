/*
 * Class holding one private boolean field, override, with no methods.
 */
package rikka.fpsmonitor;

public class OverrideFlags {
  private boolean override;
}
