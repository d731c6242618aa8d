/*
 * A news item with its text and a path.
 */
package com.valdarix.ladder.entities;

public class SynchronizePlayerResponseNews {
    public String text;
    public String path;
}
