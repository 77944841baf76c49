/*
 * Concrete Worker that adds nothing, so it behaves exactly as Worker does.
 */
package rikka.fpsmonitor;

public class DefaultWorker extends Worker {
}
