/*
 * Stand-in for the channel SDK's screen capture callback, which the game does not call.
 */
package com.melredor.sdk;

public interface IScreenCapturerCallBack {
}
