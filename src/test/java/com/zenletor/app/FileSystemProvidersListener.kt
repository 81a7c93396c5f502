package com.zenletor.app

import java.nio.file.spi.FileSystemProvider
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Loads the JVM's file-system providers once, before Robolectric starts (surefire adds this listener).
 * Robolectric first opens its own jar as a zip file system on its sandbox thread, where the test
 * classpath's SFTP provider (sshd-sftp, for the test server) would be built with the sandbox's class
 * loader and fail to cast its own classes; loaded here, the provider list is already made.
 */
class FileSystemProvidersListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        FileSystemProvider.installedProviders()
    }
}
