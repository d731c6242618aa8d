/*
 * An empty final class; GameSession keeps one as network and mostly tests it against null.
 */
package com.valdarix.session;

public final class EmptyHolder {}
