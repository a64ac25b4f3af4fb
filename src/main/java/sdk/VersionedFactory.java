/*
 * Picks the PlatformService implementation by API level. Only a known level below 34 gets the
 * legacy one; an unknown (null) level gets the modern one.
 */
package sdk;

import app.factory.ServiceFactory;
import app.service.LegacyPlatformService;
import app.service.PlatformService;

public class VersionedFactory extends ServiceFactory {


    @Override
    public final PlatformService create() {
        // Known API levels below 34 get the legacy implementation
        if (SdkVersion.sdkInt != null && SdkVersion.sdkInt < 34) {
            return new LegacyPlatformService();
        } else {
            return new app.service.modern.ModernPlatformService();
        }
    }
}
