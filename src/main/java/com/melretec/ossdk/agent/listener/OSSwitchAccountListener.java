package com.melretec.ossdk.agent.listener;

/**
 * Receives the outcome of a switch-account login; the callbacks are those of a login.
 */
public interface OSSwitchAccountListener extends OSLoginListener {
}
