/*
 * Executor-side step for a success listener: if the OnSuccessCompletionListener still returns one
 * from getListener, it is called with the task's getResult value.
 */
package app.tasks;

public final class SuccessNotifyRunnable implements Runnable {
    public Task2 task;
    public OnSuccessCompletionListener taskSource;

    public SuccessNotifyRunnable(OnSuccessCompletionListener taskSource, Task2 task) {
        this.taskSource = taskSource;
        this.task = task;
    }

    @Override
    public final void run() {
        if (taskSource.getListener() != null) {
            taskSource.getListener().onSuccess(task.getResult());
        }
    }
}
