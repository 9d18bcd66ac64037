// Stand-in for the com.imhuayou.task executor library (not served): how urgent a task is.
package com.imhuayou.task;

public enum TaskPriority {
    UI_TOP, UI_NORMAL, BACKGROUND
}
