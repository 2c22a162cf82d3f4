package com.talmetec.sdk.policy.bw.packages;

/**
 * 包名白名单; AdConfig only holds a reference to one (none is set in this build).
 */
public final class PackageWhitelist {
}
