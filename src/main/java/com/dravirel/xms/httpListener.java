/*
 * A callback pair; getPlat calls exactly one of these per request.
 */
package com.dravirel.xms;

/**
 * Receives the result of ParseXml.getPlat.
 */
public interface httpListener {
    void success(String result);

    void fail(String msg);
}
