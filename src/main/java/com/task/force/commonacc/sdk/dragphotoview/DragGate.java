/*
 * Contract for a component that reports whether a drag may start.
 */
package com.task.force.commonacc.sdk.dragphotoview;

public interface DragGate {
    /**
     * 判断是否可以拖动
     *
     * @return 是否可以拖动
     */
    boolean isDragAllowed();
}
