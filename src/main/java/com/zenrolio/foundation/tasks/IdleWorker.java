package com.zenrolio.foundation.tasks;

/**
 * Интерфейс простаивающего обработчика
 */
public interface IdleWorker {
    /**
     * Вызывается, когда предполагается,
     * что процессор свободен
     */
    boolean hasMore();

    /**
     * Returns a short status text, such as queue size and running state.
     */
    String describe();
}
