/*
 * Defines two distinct int constants, Post as 1 and Header as 2.
 */
package com.renvirio.common;

public class ItemType {
    public static final int Post = 1;
    public static final int Header = 2;
}
