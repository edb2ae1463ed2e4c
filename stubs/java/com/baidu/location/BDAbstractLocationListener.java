// Stand-in for the Baidu location SDK's BDAbstractLocationListener (outside service, not available
// here). The stand-in client calls onReceiveLocation once per start(); it never sends diagnostics.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
