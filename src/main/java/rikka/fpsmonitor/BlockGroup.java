/*
 * Immutable pairing of an integer id with its array of block items.
 */
package rikka.fpsmonitor;

public final class BlockGroup {
  public final int id;
  public final BlockItem[] items;

  @Deprecated public BlockGroup(int id, BlockItem[] items) {
    this.id = id;
    this.items = items;
  }
}
