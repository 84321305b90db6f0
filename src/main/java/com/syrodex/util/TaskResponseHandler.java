package com.syrodex.util;

/**
 * Interface for getting status of task completion
 */
public interface TaskResponseHandler {
	/**
	 * called when a task is completed
	 * 
	 * @param taskId
	 *            task identifier
	 * @param data
	 *            Task completion data
	 * @param reason
	 *            completion or failure reason
	 */
	public void onTaskCompleted(String taskId, Object data, String reason);
}
