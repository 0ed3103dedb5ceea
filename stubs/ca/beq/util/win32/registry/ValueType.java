/*
 * Stand-in for the Windows registry library (ca.beq.util.win32.registry). Only the value type the
 * project writes.
 */
package ca.beq.util.win32.registry;

public enum ValueType {
    REG_SZ
}
