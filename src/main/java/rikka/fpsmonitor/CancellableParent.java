/*
 * A JobElement that also exposes a CancellationException through getCancellation.
 */
package rikka.fpsmonitor;

import java.util.concurrent.CancellationException;

public interface CancellableParent extends JobElement {
    CancellationException getCancellation();
}
