/*
 * Stand-in for the Windows registry library (ca.beq.util.win32.registry): one named value of a key.
 */
package ca.beq.util.win32.registry;

public class RegistryValue {

    private final String name;
    private final ValueType type;
    private final Object data;

    public RegistryValue(String name, ValueType type, Object data) {
        this.name = name;
        this.type = type;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getStringValue() {
        return data == null ? null : data.toString();
    }
}
