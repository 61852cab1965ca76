// Stand-in for the Ping++ payment SDK's log switch (com.pingplusplus.android.PingppLog).
package com.pingplusplus.android;

public class PingppLog {
    public static boolean DEBUG = false;
}
