/*
 * Sets Game's private static instance field to null by reflection, so the next Game.getInstance()
 * call creates a new Game as a fresh process would.
 */
package com.lanladex.bja.models;

import java.lang.reflect.Field;

/** What tests reset to start as a new process would. */
public final class ProcessStart {

    /** No Game yet (it is a static singleton, kept between tests). */
    public static void noGameYet() throws ReflectiveOperationException {
        Field instance = Game.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
