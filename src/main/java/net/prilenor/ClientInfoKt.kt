/*
 * Returns the PlatformBridge instance's listener as the client's VersionProvider.
 */
package net.prilenor

import app.core.PlatformBridge
import app.core.VersionProvider

fun clientInfo(): VersionProvider = defaultClientInfo()

fun defaultClientInfo(): VersionProvider =
    PlatformBridge.instance.listener
