package com.garlaren.ipdsdk.internal.request;

import com.garlaren.ipdsdk.internal.config.AdConfig;

/**
 * A channel entry as the content loaders read it: the channel's pos id and its params.
 */
public class ChannelRequest extends AdConfig {
    public final String channelPosId;
    public final Settings params;

    public ChannelRequest(AdConfig config) {
        super(config.channel, config.slotId, config.settings);
        channelPosId = slotId;
        params = settings;
    }
}
