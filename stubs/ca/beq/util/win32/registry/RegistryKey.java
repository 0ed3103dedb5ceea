/*
 * Stand-in for the Windows registry library (ca.beq.util.win32.registry), which needs Windows.
 * The registry is a Java properties file named by the system property "wes.registry.file"; each
 * entry is  <ROOT_KEY>\<key location>\<value name>=<value>  (backslashes doubled in the file), e.g.
 *   HKEY_LOCAL_MACHINE\\SOFTWARE\\Welrizo\\WES\\Database\\DashboardDSN=OtherDashboard
 * With no such property or file the registry is empty. Errors are unchecked, as in the library.
 */
package ca.beq.util.win32.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class RegistryKey {

    public static final String REGISTRY_FILE_PROPERTY = "wes.registry.file";

    private final String path;

    public RegistryKey(RootKey rootKey, String keyLocation) {
        this.path = rootKey + "\\" + keyLocation;
    }

    public boolean exists() {
        String prefix = path + "\\";
        for (String name : load().stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Keys have no entry of their own here: a key exists once it holds a value. */
    public void create() {
    }

    public boolean hasValue(String name) {
        return load().containsKey(path + "\\" + name);
    }

    public RegistryValue getValue(String name) {
        String value = load().getProperty(path + "\\" + name);
        if (value == null) {
            throw new IllegalArgumentException("No registry value " + path + "\\" + name);
        }
        return new RegistryValue(name, ValueType.REG_SZ, value);
    }

    public void setValue(RegistryValue value) {
        Properties registry = load();
        registry.setProperty(path + "\\" + value.getName(), value.getStringValue());
        store(registry);
    }

    public void deleteValue(String name) {
        Properties registry = load();
        registry.remove(path + "\\" + name);
        store(registry);
    }

    private static File file() {
        String name = System.getProperty(REGISTRY_FILE_PROPERTY);
        return name == null || name.isEmpty() ? null : new File(name);
    }

    private static Properties load() {
        Properties registry = new Properties();
        File file = file();
        if (file != null && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                registry.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read registry file " + file, e);
            }
        }
        return registry;
    }

    private static void store(Properties registry) {
        File file = file();
        if (file == null) {
            throw new IllegalStateException("No registry file set in " + REGISTRY_FILE_PROPERTY);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            registry.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write registry file " + file, e);
        }
    }
}
