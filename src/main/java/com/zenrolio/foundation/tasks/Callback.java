package com.zenrolio.foundation.tasks;

/**
 * Интерфейс простого вызываемого метода
 */
public interface Callback {
    /**
     * Вызов обработчика
     */
    void invoke();
}
