/*
 * A marker interface with no methods, implemented by the API-level platform services.
 */
package app.service;

public interface PlatformService {
}
