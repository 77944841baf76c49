package rikka.fpsmonitor;

/** The call a {@link CallConverter} converts. */
public interface RemoteCall {
}
