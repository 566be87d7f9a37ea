/*
 * Replacement for the app's task runner, which is not on any registry: a unit of background work.
 */
package com.xyz.network.task;

public interface Worker {
    void work();
}
