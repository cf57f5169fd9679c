/*
 * Caller details kept in static fields, set before any call screen opens.
 */
package com.zennevan.jess.adapter;

/**
 * The caller chosen for the fake call: the call screens read these fields.
 */
public class FakeCallAdapter {
    public static String name, image, video;
}
