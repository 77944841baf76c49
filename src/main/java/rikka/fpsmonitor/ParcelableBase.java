/*
 * Declares an abstract Parcelable base with no members of its own.
 */
package rikka.fpsmonitor;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {}
