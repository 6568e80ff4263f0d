// Stand-in for Aria's com.arialyy.annotations.Download: marks the methods of a registered object that
// receive download task events. Aria reaches them through the object's generated
// <class>$$DownloadListenerProxy, which calls them directly.
package com.arialyy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public @interface Download {
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskRunning {
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskComplete {
    }
}
