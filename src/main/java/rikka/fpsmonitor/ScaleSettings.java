package rikka.fpsmonitor;

public final class ScaleSettings extends ScaleBase {
  public int widthUnits = 1;
  public int heightUnits = 1;

  public ScaleSettings() {
    // Size is Units.convert(4.0F); width and height units default to 1.
    this.size = Units.convert(4.0F);
  }
}
