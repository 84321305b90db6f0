package com.zenrolio.foundation.tasks;

/**
 * Результат выполнения задачи
 */
public interface TaskResult {
    /**
     * Исключение, возникшее при выполнении задачи
     */
    Exception getException();

    /**
     * Наименование задачи
     */
    String getTaskName();
}
