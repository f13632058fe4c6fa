package torsaRa.iuBXM1.sysutil;

/**
 * Declared final with no members, so it holds no state.
 */
public final class EmptyHolder {
}
