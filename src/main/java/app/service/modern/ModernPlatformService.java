package app.service.modern;

import app.service.PlatformService;

/** The platform service for API level 34 and up, and for an unknown level. */
public final class ModernPlatformService implements PlatformService {
}
