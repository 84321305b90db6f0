package com.zenrolio.foundation.tasks;

/**
 * Интерфейс фабрики простаивающих обработчиков
 */
public interface WorkerFactory {
    /**
     * Создание обработчика
     *
     * @param worker Интерфейс обработчика, который потребитель
     *               использует для вызова кода
     */
    Callback create(IdleWorker worker);
}
