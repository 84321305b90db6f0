package com.zenrolio.foundation.tasks;

import delegates.Action;

/**
 * Интерфейс диспетчера задач
 */
public interface TaskScheduler {
    /**
     * @param task       Задача
     * @param onComplete Обработчик завершения
     * @param name       Название задачи
     */
    TaskResult submit(Task task, Action<TaskResult> onComplete, String name);

    /**
     * @param task       Задача для выполнения
     * @param onComplete Обработчик завершения
     * @param name       Название задачи
     */
    TaskResult submitAsync(Task task, Action<TaskResult> onComplete, String name);
}
