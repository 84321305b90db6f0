package com.zenrolio.foundation.tasks;

/**
 * Интерфейс фоновой задачи
 */
public interface Task {
    /**
     * Запуск обработки
     */
    void run();
}
