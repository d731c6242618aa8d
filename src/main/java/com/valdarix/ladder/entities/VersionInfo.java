package com.valdarix.ladder.entities;

/**
 * A newer app version offered by a sync. The offline ladder never offers one, so profiles keep it
 * null.
 */
public class VersionInfo {
}
