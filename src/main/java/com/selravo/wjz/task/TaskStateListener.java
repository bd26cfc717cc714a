package com.selravo.wjz.task;

/**
 * Told when the screen a task shows its prompts on goes to the background and comes back, so the
 * task can show its prompt again.
 */
public interface TaskStateListener {

    void onPause();

    void onResume();
}
