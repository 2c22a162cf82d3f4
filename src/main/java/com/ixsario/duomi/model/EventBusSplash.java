package com.ixsario.duomi.model;

/**
 * Event telling the splash screen to go on without the ad SDK.
 */
public class EventBusSplash {
}
