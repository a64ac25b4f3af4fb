/*
 * Reads the platform API level once, by reflection. sdkInt is left null when the Build class is
 * missing or unreadable, or when the level is not a positive Integer.
 */
package sdk;

public abstract class SdkVersion {
    public static final Integer sdkInt;
    static {
        Integer value;
        try {
            Class<?> clazz = Class.forName("android.os.Build$VERSION");
            Object result = clazz.getField("SDK_INT").get(null);
            value = result instanceof Integer ? (Integer) result : null;
        } catch (Throwable throwable) {
            value = null;
        }

        sdkInt = (value != null && value > 0) ? value : null;
    }
}
