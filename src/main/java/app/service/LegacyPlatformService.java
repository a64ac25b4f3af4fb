package app.service;

/** The platform service for API levels below 34. */
public final class LegacyPlatformService implements PlatformService {
}
