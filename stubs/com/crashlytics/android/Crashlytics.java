/*
 * Stand-in for Crashlytics (a crash-reporting service, not rebuilt here): the kit handed to
 * Fabric.with, with nothing in it.
 */
package com.crashlytics.android;

public class Crashlytics {
}
