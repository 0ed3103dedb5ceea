/*
 * Stand-in for the Windows registry library (ca.beq.util.win32.registry), which needs Windows and
 * its native library. Only the members the project calls. See RegistryKey for where values live.
 */
package ca.beq.util.win32.registry;

public enum RootKey {
    HKEY_LOCAL_MACHINE,
    HKEY_CURRENT_USER
}
