/*
 * Poolable, runnable base that holds animation state. This covers a two-element position, start
 * and end values, an Animator, a listener and the target view.
 */
package rikka.fpsmonitor;

import android.animation.Animator;
import android.view.View;

public abstract class PositionAnimator extends Pool.Entry implements Runnable {
  public final float[] position = new float[2];
  public Animator animator = null;
  public float startValue = 0;
  public float endValue = 0;
  public PositionListener listener = null;
  public View target = null;

}
