/*
 * Stand-in for the crash-reporting kit (a reporting service is not rebuilt here): it does nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
