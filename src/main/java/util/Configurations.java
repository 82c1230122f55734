package util;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

/**
 * Reads the application's settings (application.conf, overridable by system properties).
 */
public class Configurations {
    /**
     * Loaded once; system properties set after class load are not seen.
     */
    private static final Config config = ConfigFactory.load();

    public static String getString(String key) {
        // Throws ConfigException.Missing when the key is absent.
        return config.getString(key);
    }
}
