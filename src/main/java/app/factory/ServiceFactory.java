/*
 * Abstract factory; each subclass decides which PlatformService create() returns.
 */
package app.factory;

import app.service.PlatformService;

public abstract class ServiceFactory {
    public abstract PlatformService create();
}
