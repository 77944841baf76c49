/*
 * Immutable value pairing a ByteBlock with a count of unused bits; two instances are equal when
 * both parts match, and the hash and string forms come from the same two fields.
 */
package rikka.fpsmonitor;

import kotlin.jvm.internal.Intrinsics;

public final class BitString {
    public final ByteBlock byteString;
    public final int unusedBitsCount;

    public BitString(ByteBlock byteString, int unusedBitsCount) {
        this.byteString = byteString;
        this.unusedBitsCount = unusedBitsCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BitString) {
                BitString bitString = (BitString) other;
                if (Intrinsics.areEqual(this.byteString, bitString.byteString)
                        && unusedBitsCount == bitString.unusedBitsCount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the two fields with the usual 31 multiplier: a byteString hash of 7 with 3
        // unused bits gives 7 * 31 + 3 = 220.
        return byteString.hashCode() * 31 + unusedBitsCount;
    }

    @Override
    public final String toString() {
        return "BitString(byteString=" + byteString + ", unusedBitsCount=" + unusedBitsCount + ")";
    }
}
