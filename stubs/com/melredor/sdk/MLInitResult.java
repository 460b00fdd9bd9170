/*
 * Stand-in for the channel SDK's init result, which the game does not read.
 */
package com.melredor.sdk;

public class MLInitResult {
}
