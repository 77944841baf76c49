/*
 * Holds one shared java.util.logging Logger registered under the name okio.Okio.
 */
package rikka.fpsmonitor;

import java.util.logging.Logger;

public final class OkioLogger {
    public static final Logger LOGGER = Logger.getLogger("okio.Okio");
}
