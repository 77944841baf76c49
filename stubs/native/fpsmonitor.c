/* Stand-in for the device library libfpsmonitor (SurfaceFlinger frame timing, CPU, GPU, thermal).
 * Built by build/prepare.py with gcc; loaded by FpsMonitorApplication and FpsMonitorService. */
#include <jni.h>
