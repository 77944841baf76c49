package rikka.fpsmonitor;

/** State shared by the rows of one solver. */
public class SolverCache {
}
