/*
 * Build identifiers; SDK_VERSION_FULL is SDK_VERSION and COMMIT_HASH joined by an underscore.
 */
package com.yy.udbauth;

public interface SdkConstants {
    String SDK_VERSION_FULL = "2.7.6-snapshot.3_d94ed947aaef8db06b8419f6728e5489f718b62a";

    String COMMIT_HASH = "d94ed947aaef8db06b8419f6728e5489f718b62a";

    String SDK_VERSION = "2.7.6-snapshot.3";
}
