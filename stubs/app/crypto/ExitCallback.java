// Stand-in for the ad SDK's exit-dialog callback, under the name the app's ExitListener extends; see SDKAgent.
package app.crypto;

public abstract class ExitCallback {
    public abstract void onExit();

    public abstract void onNo();
}
