/*
 * Runs queued tasks one at a time whenever the idle worker is polled. The constructor hands an
 * inner IdleWorker to the WorkerFactory. Each hasMore call that finds nothing running takes the
 * head of the queue and submits it to the TaskScheduler with a fresh TaskWatchdog as its
 * completion handler. The returned TaskResult is then held in runningTask, the state shared by
 * both inner classes. The watchdog's complete clears that field, so the next poll can start the
 * following task. If completion has not come within 5000 ms, the watchdog's own timer logs the
 * overrun.
 */
package com.zenrolio.foundation.tasks;

import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import delegates.Action;

/**
 * Очередь фоновых задач, обрабатывается, если процессор простаивает
 */
public class IdleAsyncTaskQueue implements TaskQueueMarker {
    public static boolean enabled = true;

    private static final Logger LOG = LogFactory.getLog("IdleAsyncTaskQueue");

    /**
     * Коллбек простаивания
     */
    private final Callback workerHandle;

    /**
     * Планировщик запуска задач
     */
    private final TaskScheduler scheduler;

    /**
     * Очередь задач
     */
    private final LinkedList<QueuedTask> queue;

    /**
     * Текущая задача
     */
    private TaskResult runningTask;

    /**
     * Конструктор очереди
     *
     * @param scheduler Планировщик фоновых задач
     * @param factory   Фабрика обработчиков задач
     */
    public IdleAsyncTaskQueue(TaskScheduler scheduler, WorkerFactory factory) {
        // The factory wraps the inner worker into the Callback that consumers invoke to poll
        // hasMore.
        this.workerHandle = factory.create(new IdleQueueWorker());
        this.scheduler = scheduler;
        this.queue = new LinkedList<>();
    }

    /**
     * Признак работы
     */
    private boolean isRunning() {
        // The queue counts as busy exactly while runningTask is non-null: hasMore sets it and
        // TaskWatchdog.complete clears it.
        return runningTask != null;
    }

    /**
     * Задача для очереди
     */
    private class QueuedTask implements Task {
        /**
         * Задача
         */
        private Task task;

        /**
         * Её имя
         */
        private String name;

        /**
         * Pairs a task with the name that is passed to the scheduler and shown in the timeout
         * message.
         */
        public QueuedTask(Task task, String name) {
            this.task = task;
            this.name = name;
        }

        @Override
        public void run() {
            task.run();
        }

        /**
         * Её имя
         */
        public String getName() {
            return name;
        }
    }

    /**
     * Сторож времени выполнения задачи
     */
    class TaskWatchdog extends TimerTask implements Action {
        /**
         * Таймер обработки
         */
        private Timer timer;

        /**
         * Stays null until setResult runs after submit returns; until then, run logs nothing and
         * complete compares runningTask against null.
         */
        private TaskResult result;
        /**
         * Set by complete; hasMore reads it to tell whether the task already finished inside
         * submit.
         */
        private boolean invoked;
        /**
         * Holds TimerTask.cancel's return value, which is true only if the timeout had not fired
         * yet.
         */
        private boolean canceled;

        @Override
        public void Invoke(Object param) {
            // The scheduler passes the TaskResult as an untyped parameter, so it is cast back
            // here.
            complete((TaskResult) param);
        }

        /**
         * Each watchdog starts its own Timer thread and arms a one-shot 5000 ms timeout on itself,
         * so the clock starts before submit is called.
         */
        TaskWatchdog() {
            timer = new Timer();
            timer.schedule(this, 5000);
        }

        /**
         * Disarms the timeout, stops the timer thread and frees the queue only if runningTask is
         * this watchdog's result, so a late watchdog cannot clear a newer task.
         */
        public void complete(TaskResult result) {
            invoked = true;
            canceled = cancel();
            // Останавливаем поток таймера, иначе он остаётся жить после каждой задачи
            timer.cancel();
            // When the task completes inside submit, result and runningTask are both still null,
            // so this clears nothing that is live.
            if (runningTask == this.result)
                runningTask = null;
        }

        @Override
        public void run() {
            // Logs an error with the exception if the result carries one, otherwise a warning; the
            // invoked and canceled flags show a completion that raced the timeout.
            if (result != null) {
                Exception e = result.getException();
                String message = "Tasks execution time limit. Time for execution of the \"%s\"" +
                        " task is more then 5000 millis (invoked: %b, canceled: %b)";
                message = String.format(message, result.getTaskName(), invoked, canceled);
                if (e != null)
                    LOG.error("IdleAsyncTaskQueue. " + message, e);
                else
                    LOG.warn("IdleAsyncTaskQueue. " + message);
            }
        }

        void setResult(TaskResult result) {
            this.result = result;
        }
    }

    /**
     * Обработчик выполнения очереди
     */
    private class IdleQueueWorker implements IdleWorker {
        @Override
        public boolean hasMore() {
            // Starts nothing while a task runs or the queue is empty. For example, a busy queue
            // with two waiting tasks returns true, and an idle empty queue returns false.
            if (isRunning() || queue.isEmpty())
                return !queue.isEmpty();
            // Запуск следующей задачи из очереди
            QueuedTask queuedTask = queue.removeFirst();
            // Created before submit so its timeout covers the whole submission and it can receive
            // the completion.
            TaskWatchdog watchdog = new TaskWatchdog();
            TaskResult result = scheduler.submit(queuedTask, watchdog, queuedTask.getName());
            watchdog.setResult(result);
            // Marks the queue busy until the watchdog's complete clears it, unless the task already
            // completed inside submit.
            if (!watchdog.invoked)
                runningTask = result;
            // Returning true while tasks still wait tells the caller to keep polling.
            return !queue.isEmpty();
        }

        @Override
        public String describe() {
            return "IdleAsyncTaskQueue - remaining = " + queue.size() + ", isRunningTask = " + isRunning();
        }
    }
}
