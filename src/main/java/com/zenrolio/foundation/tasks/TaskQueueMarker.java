package com.zenrolio.foundation.tasks;

/**
 * Маркерный интерфейс очереди задач
 */
public interface TaskQueueMarker {
}
