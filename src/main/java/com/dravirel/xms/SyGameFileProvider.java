/*
 * Empty subclass of the support-library FileProvider; it adds no behaviour.
 */
package com.dravirel.xms;

import android.support.v4.content.FileProvider;

public class SyGameFileProvider  extends FileProvider {
}
