// Stand-in for the ESP-Touch smart-config SDK's task (com.espressif.iot.esptouch.IEsptouchTask).
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);

    void interrupt();
}
