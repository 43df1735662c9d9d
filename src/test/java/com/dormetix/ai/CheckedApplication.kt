/*
 * Sets IntegrityCheck.passed before super.onCreate, so everything the application starts in
 * onCreate already sees the check as passed.
 */
package com.dormetix.ai

import integrity.IntegrityCheck

/**
 * The real LimaApplication, its DI included, with only the integrity check's outcome taken as passed:
 * tests and tries start behind the check (robolectric.properties names this class).
 */
class CheckedApplication : LimaApplication() {
    override fun onCreate() {
        IntegrityCheck.passed = true
        super.onCreate()
    }
}
