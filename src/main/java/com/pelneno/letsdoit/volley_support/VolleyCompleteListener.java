/*
 * Callback for a task's outcome: a result string on success, or an error message on failure, each
 * paired with an integer task id.
 */
package com.pelneno.letsdoit.volley_support;

public interface VolleyCompleteListener
{
   void onTaskCompleted(String result, int taskId);
    void onTaskFailed(String errorMessage, int taskId);
}
