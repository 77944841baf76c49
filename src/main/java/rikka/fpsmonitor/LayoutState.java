/*
 * Mutable per-variable record. It holds a value, bookkeeping ints and flags, and a growable list
 * of distinct constraints. That list lives in the first count slots of the separated array.
 */
package rikka.fpsmonitor;

import java.util.Arrays;

public final class LayoutState {

  public final float[] matrix = new float[9];
  public final float[] tempMatrix = new float[9];
  public Constraint[] separated = new Constraint[16];

  public float value;
  public int weight = -1;
  public int index = -1;
  public int priority = 0;
  public boolean inUse = false;
  public int count = 0;
  public int nonSeparatedFlag = 0;
  public boolean dirty;
  public int capacity;

  public LayoutState(int capacity) {
    this.capacity = capacity;
  }

  public final void addConstraint(Constraint constraint) {

    // Membership is checked by identity, so adding the same constraint twice leaves one entry.
    for (int i = 0; i < this.count; i++) {
      if (this.separated[i] == constraint) {
        return;
      }
    }
    // When the array is full its capacity doubles, for example from 16 to 32, before the new
    // constraint is stored.
    if (this.count >= this.separated.length) {
      this.separated = Arrays.copyOf(this.separated, this.separated.length * 2);
    }
    this.separated[this.count] = constraint;
    this.count++;
  }

  public final void removeConstraint(Constraint constraint) {

    int n = this.count;
    for (int i = 0; i < n; i++) {
      // Later entries shift one place left, keeping their order. Only the first identical entry is
      // removed.
      if (this.separated[i]==constraint) {

        for (; i < n -1; i++) {
            this.separated[i]=this.separated[i+1];
        }
        this.count--;
        return;
      }
    }
  }

  /**
   * Restores the fields to their starting values and sets capacity to 5. Used slots are nulled and
   * tempMatrix is zeroed, but matrix is left as is.
   */
  public final void reset() {
    this.capacity = 5;
    this.priority = 0;
    this.weight = -1;
    this.index = -1;
    this.value = 0.0f;
    this.inUse = false;
    for (int i = 0; i < this.count; i++) {
      this.separated[i] = null;
    }
    this.count = 0;

    this.nonSeparatedFlag = 0;
    this.dirty = false;
    Arrays.fill(this.tempMatrix, 0.0f);
  }

  /**
   * Each held constraint is detached from the given one with false as the flag, and then the list
   * is emptied.
   */
  public final void removeAllConstraints(Constraint constraint) {
    for (int i = 0; i < this.count; i++) {
      this.separated[i].detach(constraint, false);
    }
    this.count = 0;
  }

  /**
   * The text form is just the weight, which is "-1" for a fresh or reset instance.
   */
  public final String toString() {
      return "" + weight;
  }
}
