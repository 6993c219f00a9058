/*
 * Abstract base whose only state is a private byte array that starts empty.
 */
package com.ixvoro.light.cache;

public abstract class CacheBase {

    private byte[] data = new byte[0];

}
