package rikka.fpsmonitor;

public final class ScaleSettings extends AxisValues {
  public int widthUnits = 1;
  public int heightUnits = 1;
  /** Whether the first and last labels are moved inward to stay wholly inside the chart. */
  public boolean keepLabelsInside;

  public ScaleSettings() {
    // Size is ChartUtils.dpToPx(4.0F); width and height units default to 1.
    this.size = ChartUtils.dpToPx(4.0F);
  }

  /** Where the labels go: 1 above the content, 2 below it. */
  public void setHeightUnits(int units) {
    this.heightUnits = units;
  }

  /** Keeps the labels at the ends inside the chart instead of cutting them. */
  public void prepareAxis() {
    this.keepLabelsInside = true;
  }
}
