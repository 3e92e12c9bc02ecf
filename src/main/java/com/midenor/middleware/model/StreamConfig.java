package com.midenor.middleware.model;

/**
 * The camera's live stream settings, as handed to ReceiverAdapter.onGetStreamSetting. No caller
 * reads a field of it.
 */
public class StreamConfig {
}
